/*
 * Runs one Applet inside a Swing frame as a standalone program, with the frame acting as the
 * applet's AppletContext and the inner Stub acting as its AppletStub. Callers first use setApplet:
 * in APPLICATION mode it builds the frame, which installs the stub and fills the static _frame and
 * _applet, while other modes only store the applet. execute then takes the launch parameters,
 * sizes and centres the frame, registers the applet, adds CODE and CODEBASE, and runs init and
 * start. The static fields are shared by the whole process, so getApplet, getDocumentFile and the
 * mode tests work without a frame reference, and closing the window stops and destroys the applet.
 */
package candle.kjr.util;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;

//-------------------------------------------------------------
// AppletFrame is used to provide the AppletContext needed by
// the applet being executed as an application.
//-------------------------------------------------------------
public class AppletFrame 
  extends JFrame 
//-------------------------------------------------------------
  implements AppletContext, WindowListener {
  //-------------------------------------------------------------
  // Data
  //-------------------------------------------------------------
  public static Bundle bundle = KjrBundle.getBundle();
  /**
   * Message texts are looked up by literal key names; ResourceBundle.getString throws
   * MissingResourceException when a key is absent.
   */
  public static ResourceBundle msgBundle=ResourceBundle.getBundle("candle.kjr.resources.KjrMessageBundle");
  public static final String CLASSID = "AppltFrm";
  /**
   * IDs are built by concatenation, so this one is "AppltFrm100".
   */
  public static final String MSG_INVALID_WIDTH_OR_HEIGHT = CLASSID + 100;
  public static final String MSG_UNABLE_TO_LAUNCH_BROWSER = CLASSID + 102;
  public static final String MSG_BROWSER_NOT_DEFINED = CLASSID + 104;
  /**
   * Mode codes compared by isApplet and isApplication; _mode starts as APPLICATION until setApplet
   * changes it.
   */
  public static final int UNKNOWN = 0;
  public static final int APPLET = 1;
  public static final int APPLICATION = 2;
  public static final String CODE = "CODE";
  public static final String CODEBASE = "CODEBASE";

  private static final String HEIGHT = "HEIGHT";
  private static final String NAME = "NAME";
  private static final String WIDTH = "WIDTH";
  
  /**
   * getApplet polls every SLEEP ms until TIMEOUT, so it waits through at most 30 sleeps of one
   * second.
   */
  private static final int SLEEP = 1000;
  private static final int TIMEOUT = 30000;

  /**
   * Static state is shared by all callers; each new frame replaces _frame and _applet.
   */
  private static int _mode = APPLICATION;
  private static AppletFrame _frame = null;
  private static Applet _applet = null;
  private static String _browser = null;

  /**
   * _execute replaces this with the caller's Properties object, so the WIDTH, HEIGHT, CODE and
   * CODEBASE values written later land in the caller's object.
   */
  private Properties _params = null;
  /**
   * Keys are the NAME given at registration, or the Applet itself when the name is null or empty.
   */
  private Hashtable _applets = null;
  //-------------------------------------------------------------
   private class Stub implements AppletStub {
    //-------------------------------------------------------------
    // Required by AppletStub.
    public void appletResize(int width, int height) {
      // The applet's resize requests resize the whole frame.
      AppletFrame.this.setSize(width, height); 
      return; 
    }
    public AppletContext getAppletContext() {return AppletFrame.this;}
    /**
     * Builds a file URL from the working directory with each ':' replaced by '|', so "C:\work"
     * becomes "file:/C|\work" before Utility.getStandardFilename processes it; any exception
     * leaves the result null.
     */
    public URL getCodeBase() {
      URL url = null;
      
      try {
        String d = System.getProperty("user.dir",".");
        String s = "file:/";
        s += d.replace(':', '|');
        url = new URL(Utility.getStandardFilename(s));
      }
      catch(Exception e) {
        //Ignore
      }
      
      return url;
    }
    /**
     * Turns the applet's package into a path plus ".html": class "a.b.Demo" is cut to "a.b",
     * becomes "a/b" and yields "file:/<dir>/a/b.html"; getApplet may block up to 30 seconds first.
     */
    public URL getDocumentBase() {
      URL url = null;
      Applet applet = AppletFrame.getApplet();
      String s = applet.getClass().getName();
      int i = 0;
      
      if((i=s.lastIndexOf('.')) >= 0)
        s = s.substring(0, i);
      
      s = s.replace('.', '/');
      
      try {
        String d = System.getProperty("user.dir",".");
        String s1 = "file:/";
        s1 += d.replace(':', '|');
        s1 += "/" + s + ".html";
        url = new URL(Utility.getStandardFilename(s1));
      }
      catch(Exception e) {
        //Ignore
      }
      
      return url;
    }
    /**
     * Returns "" rather than null for a null name, a missing key, or before parameters are set.
     */
    public String getParameter(String name) {
      String value = "";
      
      if(_params != null && name != null)
        value = _params.getProperty(name, value);
      
      return value;
    }
    public boolean isActive() {return true;}
  }
  //-------------------------------------------------------------
  private AppletFrame(Applet applet) {
    // The stub is installed first so the applet can already reach its code base and parameters;
    // the static fields then point at this frame and applet.
    String name = System.getProperty("os.name");

    applet.setStub(new Stub());
    _frame = this;
    _applet = applet;
    _browser = null;
    _params = new Properties();
    _applets = new Hashtable();

    if(name.startsWith("Windows"))
      _browser = null;
  }
  //-------------------------------------------------------------
  private void _execute(Properties params, Image image) {
    // Default size is 80% of screen width by three quarters of that: a 1920x1080 screen gives
    // 1536x1152, and the clamp below cuts height to 1080.
    JComponent content = (JComponent)this.getContentPane();
    Dimension size = this.getToolkit().getScreenSize();
    Class clas = _applet.getClass();
    _params = params;
    
    //Check WIDTH and HEIGHT
    int w = (int)(size.width * 0.80);
    int h = (int)(w * 0.75);
    
    try {
      // Both values are parsed before either is assigned, so if either fails the defaults are kept
      // for both.
      Integer ww = new Integer(_params.getProperty(WIDTH, Integer.toString(w)));
      Integer hh = new Integer(_params.getProperty(HEIGHT, Integer.toString(h)));
      
      w = ww.intValue();
      h = hh.intValue();
    }
    catch(NumberFormatException e) {
      // Use hardcoded default value.
      Utility.log(msgBundle.getString("MSG_INVALID_WIDTH_OR_HEIGHT"));
    }
    
    // Clamped values are written back so the applet reads the same WIDTH and HEIGHT the frame
    // uses.
    if(w > size.width) {
      w = size.width;
      _params.put(WIDTH, Integer.toString(w));
    }
    
    if(h > size.height) {
      h = size.height;
      _params.put(HEIGHT, Integer.toString(h));
    }
    
    if(image != null)
      this.setIconImage(image);
    
    this.setSize(w,h);
    this.setLocation((size.width - w)/2, (size.height - h)/2);
    // Closing only fires windowClosing, which stops and destroys the applet; the frame itself is
    // not disposed.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.addWindowListener(this);
    
    // A 1x1 grid makes the applet fill the whole content pane.
    content.setLayout(new GridLayout(1, 1));
    content.add(_applet);
    
    // Registered under the NAME parameter, or under the applet itself when NAME is missing.
    this.addApplet(_applet, _params.getProperty(NAME, ""));
    
    // CODE and CODEBASE are added before init so the applet can read them through getParameter.
    _params.put(CODE, clas.getName() + ".class");
    _params.put(CODEBASE, _applet.getCodeBase().toString());
    
    // init runs before setTitle, so the title reflects any name the applet sets during init; start
    // follows once the frame is visible.
    _applet.init();
    this.setTitle(_applet.getName());
    this.setVisible(true);
    _applet.start();
  }
  //-------------------------------------------------------------
  public static void addApplet(Applet applet) {addApplet(applet, "");}
  //-------------------------------------------------------------
  public static void addApplet(Applet applet, String name) {
    // Without a frame nothing is registered; Hashtable.put replaces an earlier applet under the
    // same key.
    if(_frame != null) {
      Object o = name;
      
      if(name == null || name.length() < 1)
        o = applet;
      
      _frame._applets.put(o, applet);
    }
    
    return;
  }
  //-------------------------------------------------------------
  public static void execute(Properties params) {execute(params, null);}
  //-------------------------------------------------------------
  public static void execute(Properties params, Image image) {
    // Builds the frame from the applet stored by setApplet if none exists yet.
    if(_frame == null)
      new AppletFrame(_applet);
    
    _frame._execute(params, image);
    return;
  }
  //-------------------------------------------------------------
  public static Applet getApplet() {
    // Blocks the caller until an applet is set, returning null after 30 seconds; interruptions are
    // ignored and polling continues.
    for(int sleep = 0; _applet == null && sleep < TIMEOUT; sleep += SLEEP) {
      try {Thread.sleep(SLEEP);}
      catch(InterruptedException e) {/*Ignore*/}
    }
    
    return _applet;
  }
  //-------------------------------------------------------------
  // Required by AppletContext
  public Applet getApplet(String name) {return (Applet)_applets.get(name);}
  // Required by AppletContext
  public Enumeration getApplets() {return _applets.elements();}
  //-------------------------------------------------------------
  public static AppletFrame getAppletFrame() {return _frame;}
  //-------------------------------------------------------------
  public AudioClip getAudioClip(URL url) {return null;}
  //-------------------------------------------------------------
  public static String getBrowser() {return _browser;}
  //-------------------------------------------------------------
  public Image getImage(URL url) {return this.getToolkit().getImage(url);}
  //-------------------------------------------------------------
  public static URL getDocumentFile(String name) {
    // Resolves name relative to the applet's document base; null when no applet is set or the URL
    // is malformed.
    URL url = null;
    
    if(_applet != null) {
      try {url = new URL(_applet.getDocumentBase(), name);}
      catch(MalformedURLException e) {/*Ignore*/}
    }
    
    return url;
  }
  //-------------------------------------------------------------
  public static boolean isApplet() {return _mode == APPLET;}
  //-------------------------------------------------------------
  public static boolean isApplication() {return _mode == APPLICATION;}
  //-------------------------------------------------------------	
  public static void removeApplet(Applet applet) {removeApplet(applet, "");}
  //-------------------------------------------------------------
  public static void removeApplet(Applet applet, String name) {
    // Acts only when the applet is a registered value; it then removes the given name key, or the
    // applet key when name is empty.
    if(_frame != null && _frame._applets.contains(applet)) {
      Object o = name;
      
      if(name == null || name.length() < 1)
        o = applet;
      
      _frame._applets.remove(o);
    }
    
    return;
  }
  //-------------------------------------------------------------
  public static void setApplet(Applet applet, int mode) {
    // Only APPLICATION mode builds a frame, which also sets _applet; other modes store the applet
    // alone, so addApplet and removeApplet do nothing.
    _mode = mode;

    if(mode == APPLICATION)
      new AppletFrame(applet);
    else
      _applet = applet;
  }
  //-------------------------------------------------------------
  public static void setBrowser(String browser) {
    // The browser string is a command template; a "%1" in it marks where the file name goes.
    _browser = browser;
    return;
  }
  //-------------------------------------------------------------
  // Required by AppletContext
  public void setStream(String key, InputStream stream) {return;}
  //-------------------------------------------------------------
  // Required by AppletContext
  public InputStream getStream(String key) {return null;}
  //-------------------------------------------------------------
  // Required by AppletContext
  public Iterator getStreamKeys() {return null;}
  //-------------------------------------------------------------
  public void showDocument(URL url) {
    // The target argument does not affect the command built in the overload below.
    this.showDocument(url, "_self");
    return;
  }
  //-------------------------------------------------------------
  public void showDocument(URL url, String target) {
    if(_browser != null && _browser.length() > 0) {
      Runtime runtime = Runtime.getRuntime();
      String filename = Utility.getStandardFilename(url);
      String command = "";
      int i;
      
      // Only the first "%1" is replaced: for "viewer %1 -new" i is 7, the prefix is "viewer ", i
      // steps to 9, and the suffix is " -new".
      if((i = _browser.indexOf("%1")) >= 0) 
		command = _browser.substring(0, i++) + filename + _browser.substring(++i);
      else {
		// Without a placeholder the file name is appended, quoted when it contains a space.
		if(filename.indexOf(' ') >= 0)
	  	  filename = "\"" + filename + "\"";

		command = _browser + " " + filename;
      }

      try { runtime.exec(command);}
      catch(IOException e) {
		// The message is formatted with the command as its one argument, formatting errors are
		// ignored, and the stack trace is printed.
		String message = msgBundle.getString("MSG_UNABLE_TO_LAUNCH_BROWSER");
	
		if(!message.equals("")) {
	  	  Object args[] = new Object[1];
	  	  args[0] = command;
	  		try {FixMessageFormat.format(message, args);} catch ( java.lang.IllegalArgumentException ex1 ) {/*Ignore*/}
		}
	
		e.printStackTrace();
      }
    }
    else
      System.err.println(msgBundle.getString("MSG_BROWSER_NOT_DEFINED"));
    return;
  }
  //-------------------------------------------------------------
  public void showStatus(String message) {return;}
  //-------------------------------------------------------------
  // WindowListener interface implementation.
  public void windowActivated(WindowEvent event) {return;}
  public void windowClosed(WindowEvent event) {return;}
  public void windowClosing(WindowEvent event) {
    // getApplet may wait up to 30 seconds; stop precedes destroy, in applet lifecycle order.
    Applet applet = getApplet();
    applet.stop();
    applet.destroy();
  }
  public void windowDeactivated(WindowEvent event) {return;}
  public void windowDeiconified(WindowEvent event) {return;}
  public void windowIconified(WindowEvent event) {return;}
  public void windowOpened(WindowEvent event) {return;}
  //-------------------------------------------------------------
}
