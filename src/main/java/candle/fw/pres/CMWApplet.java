/*
 * Runs the client as a Swing applet, either inside a browser or stand-alone through main, and
 * passes its init, start, stop and destroy calls to CNPClientMgr while keeping counters for
 * tracing. A static initializer installs the ice HTTP and HTTPS handlers, a certificate manager,
 * and cookie, authentication and proxy managers once per JVM, guarded by a system property. The
 * lifecycle methods share one static lock. Successive browser applets hand over through a
 * per-instance exit lock: a new applet's init notifies the previous applet, whose stop waits for
 * that signal for up to an overlap time. A CNPAppContext is set by bindAppContext and cleared by
 * detachAppContext or cleanup, and it supplies the window and window name used by these calls.
 */
package candle.fw.pres;

import candle.fw.model.Authorizer;
import candle.fw.model.PBasedException;
import candle.fw.model.SystemStateMgr;
import candle.fw.pres.dialogs.AcceptCertificateHandler;
import candle.fw.pres.dialogs.AcceptCertificateManager;
import candle.fw.resources.KfwBundle;
import candle.fw.util.AppContextBindable;
import candle.fw.util.CNPAppContext;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.FailedOperationException;
import candle.kjr.trace.Client;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SingletonManager;

import ice.net.AuthenticationManager;
import ice.net.CookieManager;
import ice.net.HttpURLConnection;
import ice.net.proxy.ProxyManager;
import ice.ri.swing.storage.DirectoryStorage;
import ice.ssl.CertificateCallback;
import ice.ssl.CertificateManager;
import ice.ssl.SSLSocket;
import ice.ssl.ServerCertificateList;
import ice.util.net.URLStreamHandlerFactory;

import ilog.views.IlvUtil;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

/**
* The CMWApplet class defines the CNP client Java Applet.
* 
* When the client is run stand-alone, the system property 'cnp.http.url.host'
* must be set to the host name (including domain, if necessary) of the TEPS.
* 
* The HTML file that includes the Java Applet tag (<APPLET ...) must 
* also include the parameter cnp.cmwapplet.systemout=YES if applet messages
* are to be directed to the Java Console 
*/
public class CMWApplet extends JApplet
                       implements Authorizer, AppContextBindable
{
   /**
   * A member variable that is used to handle SSL certificate handling.
   *
   */
  public static CertificateCallback certHandler;

  /**
   * System property marking that the one-time protocol setup has been done.
   *
   */
  private static String InitializedProperty = "KCJ_INITIALIZED";
	/**
	 * Holds the JVM-wide initialized property as read at class load. If reading it fails it stays
	 * null, but PermissionsAreSufficient is then false, so the null is never compared.
	 */
	private static String AlreadyInitialized = null;
  /**
   * Cleared by the static initializer when a system property call is refused. The constructor then
   * returns early and init returns after checkPermissions, so no tracing or client setup happens.
   */
  private static boolean PermissionsAreSufficient = true;
  /**
   * Trace unit for this class, created in the first static block before any method calls
   * unit.entry.
   */
  static Unit unit = null;
  /**
   * A second trace unit, registered under its own name with the same package and level string.
   */
  static Unit flushEventQueueUnit = null;

  /**
   * Static blocks run in textual order, so this one creates both trace units before the protocol
   * setup block below runs.
   */
  static
  {
    unit    = 
           new Unit("CMWApplet", "candle.fw.pres", "1.10.1.1");
    flushEventQueueUnit = 
           new Unit("CMWApplet.FlushEventQueue", "candle.fw.pres", "1.10.1.1");
  }

  /**
   * Fields declared at the end of the class, such as browserClient and operationInProgress, get
   * their initial values only after this block finishes, and this block reads none of them.
   */
  static
  {
    // Both property calls need property permissions. An exception here, as under a restrictive
    // applet policy, is what marks permissions as insufficient.
    try 
    {
      // The flag is read from the system properties rather than a static field because system
      // properties are shared by the whole JVM, while statics belong to one loaded copy of this
      // class.
      AlreadyInitialized = System.getProperty( InitializedProperty, "false" );
      System.setProperty("ibm.stream.nio","true");  
    }
    catch (Exception e)
    {
      System.err.println("ERROR: Insufficient permissions for TEP to operate successfully");
      System.err.println("ERROR: Please check your java.policy file to ensure that all permissions are granted");
      PermissionsAreSufficient = false;
    }

    if ( PermissionsAreSufficient )
    {
    // java.net.URL is loaded once for the whole JVM, so locking on its class object makes two
    // copies of this class that load at the same time run the check and the setup one after the
    // other.
    synchronized ( classForName("java.net.URL") )
    {
      // Only the first load in the JVM installs the handlers. URL.setURLStreamHandlerFactory below
      // can be called only once per JVM, so a second attempt must not happen.
      if ( AlreadyInitialized.equals("false") )
      {
        try 
        {
            // An English default locale is replaced by the root locale
            if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage()))
            {
            Locale.setDefault(new Locale( "", "", "" ));
            }
          // Add the ice package as the http handler. 
          
          URLStreamHandlerFactory.addStreamHandler("http", "ice.net.HttpURLStreamHandler");
    		
          // Add the https protocol handler. 
          URLStreamHandlerFactory.addStreamHandler("https", "ice.https.HttpsURLStreamHandler");
            
          // Set our certificate manager to handle SSL
          synchronized ( classForName("ice.ssl.CertificateManager") )
          {
            // A certificate manager that is already installed is kept. An AcceptCertificateManager
            // is set only when none is present.
            if ( CertificateManager.getCertificateManager() == null )
            {
              CertificateManager.setCertificateManager( new AcceptCertificateManager() );
            }
          }
          
          // Load trusted root certificates.
          InputStream is = null;
          try 
          {
            is = CMWApplet.class.getResourceAsStream( "/ice/ssl/cacerts.crt" );
            // A missing resource or an IOException only prints a message. Setup then continues
            // without a CA list loaded.
            if ( is != null )
            {
              CertificateManager.getCertificateManager().setCAList( ServerCertificateList.restoreListFromPEM( is ) );
            }
            else
            {
              System.err.println( "Could not find trusted CA file" );
            }
          } 
          catch ( IOException e )
          {
            System.err.println( "Could not load root certificates: " + e );
          }
          finally // close stream when done
          {
            if ( is != null )
            {
              try
              {
                is.close();
              }
              catch ( IOException e )
              {
                //nothing to do here
              }
            }
          }
    			
          // The handler is given storage from DirectoryStorage.inHomeDir, and the public static
          // field keeps it reachable for other classes.
          certHandler = new AcceptCertificateHandler( DirectoryStorage.inHomeDir( "ib6" ) );
          SSLSocket.setCertificateCallback( certHandler );
    			
          // prepare HttpURLConnection
          HttpURLConnection.setGlobalCookieManager(new CookieManager());
          HttpURLConnection.setGlobalAuthenticationManager(new AuthenticationManager());
          HttpURLConnection.setGlobalProxyManager(new ProxyManager());
          
          // After this call every later java.net.URL in the JVM resolves http and https through
          // the handlers added above, so those handlers must be added first.
          URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory());
             
          // The flag is set only after every step above has succeeded. If any step throws, the
          // property stays "false".
          System.setProperty( InitializedProperty, "true" );
        }
        catch (Exception e)
        {
          // A failure is only reported. The applet keeps running with whatever handlers were
          // already in place.
          System.err.println("Exception establishing enhanced http protocol support: " + e.toString() );
          System.err.println("Proxy, Cookie, and/or Proxy support for CNP browser view may not be enabled");
        }
      }
    }
    }

  }
  
  /**
  * Run the CNP Applet in stand-alone mode
  * 
  * This entry point allows the Client to be 
  * executed outside of a web-browser environment.
  */
  public static void main( String[] args )
  {
    // When the TEPS host property is missing, validateEnvironment has already shown an error
    // dialog, so the process exits with status 1.
    if ( !validateEnvironment() )
    {
      System.exit( 1 );
    }
    // Writes client.version and client.build into the system properties before tracing starts.
    setVersion();
    // Marks the process as stand-alone before any applet is built. As a result the constructor
    // traces its entry, and init skips the browser-only thread naming and Client setup, because
    // Client.initialize(null) is called here instead.
    browserClient = false;
    CNPGlobalAppContext.setBrowserClient( browserClient );
    Client.initialize(null);
    Function f = unit.entry( entryOf.Public, "main()" );
    if (args.length == 0)
    {
      if (f.isTracing(classOf.Detail))
      {
        f.print("No arguments to main()");
      }
    }
    else
    {  
      // The static copy is what init passes to CNPClientMgr.initApplet. With no arguments,
      // argsClient stays null.
      argsClient = new String [ args.length ];
      System.arraycopy( args, 0, argsClient, 0, args.length );
      if (f.isTracing(classOf.Detail))
      {
        f.print("Number of arguments to main(): " + args.length);
        for (int i = 0; i < args.length; i++)
        {
          f.print("args[" + i + "]:   " + argsClient[i]);
        }
      }
    }
    makeCMWApplet(); 
    f.exit();
  }
  
  /***************************************
  /* Make a CMWApplet
   * 
   * Creates, initializes and starts a CMWApplet outside of
   * a browser-managed Applet lifecycle.
   ***************************************/
  public static CMWApplet makeCMWApplet()
  {
    // Calls init and then start by hand, the order a browser would use. An exception from either
    // call is printed and traced, and the applet (or null, if the constructor threw) is still
    // returned through the trace exit.
    Function f = unit.entry( entryOf.Public, "makeCMWApplet()" );
    CMWApplet kcjApplet = null;
    try
    {
      
      kcjApplet = new CMWApplet();
      kcjApplet.init();
      kcjApplet.start();
    }
    catch ( Exception e )
    {
      System.err.println( new StringBuffer().append("EXCEPTION: ").append("Unknown exception caught in CMWApplet.makeCMWApplet(): ").append(e.toString()).toString() );
      if ( f.isTracing( classOf.Error) )
      {
        f.print( "EXCEPTION: Unknown exception caught in CMWApplet.makeCMWApplet(): " + e.toString() );
      }
    }
    return (CMWApplet) f.exitFunction( kcjApplet );
  }
  
  /**
  * CMWApplet public constructor
  */
  public CMWApplet()
  {
    super();
    Function f = null;
    // If the static initializer found permissions insufficient, this returns before any counter
    // changes or registration. init later shows the insufficient permissions page instead.
    if (PermissionsAreSufficient == false )
    {
      return;
    }
    // The static count numbers applets in construction order. The first applet gets ID 1, the
    // second ID 2, and so on, until cleanupStatic sets the count back to 0.
    appletConstructionCount++;
    appletID = appletConstructionCount;
    if ( CNPGlobalAppContext.systemOutEnabled)
    {
      System.out.println( "CMWApplet.CMWApplet " + appletID );
    }
    // In a browser, the first applet is constructed before its init calls Client.initialize, so it
    // takes no trace entry. Stand-alone runs and later applets do take one.
    if (!(browserClient) || (appletConstructionCount > 1))
    {
      f = unit.entry( entryOf.Public, "CMWApplet()" );
    }
    // Counts only classes whose name contains CMWApplet. initAppletWorkplace acts only while this
    // count is exactly 1.
    if (this.getClass().getName().indexOf("CMWApplet") >= 0)
    {
      workspaceAppletCount++;
    }
    // Each new applet starts its own lifecycle counters at zero. They only feed
    // reportAppletStatistics.
    appletInitCount = 0;
    appletDestroyCount = 0;
     appletStartCount = 0;
    appletStopCount = 0;
    windowTerminated = false;
    if ( appletConstructionCount == 1 )
    {
      // The shared static lock is handed to SingletonManager once, on the first construction.
      SingletonManager.add(operationInProgress);
    }
    // Pairs with the check above. When f was never set, the constructor returns here before f is
    // used.
    if (browserClient && (appletConstructionCount <= 1))
    {
      return;
    }
    if (f.isTracing(classOf.Detail))
    {
      reportAppletStatistics();
    }
    f.exit();
  }
  
  /**
  * The Applet Init Method.
  * 
  * This method is invoked when the environment initiates an Applet. This Applet environment
  * is based on the Java Applet standard Lifecycle and Startup Sequence interface 
  * with the following control flow:
  *    
  *    1. init
  *    
  *    2. start
  *    
  *    3. stop
  *    
  *    4. destroy
  * <br>           
  * The Init method is invoked on Applet startup.
  * <br>           
  */
  public void init()
  {
    // Returns before anything else, including license registration, when permissions are
    // insufficient.
    if ( !checkPermissions() )
    {
      return;
    }
    // Registers the JViews license keys with IlvUtil before CNPClientMgr.initApplet runs further
    // down.
    IlvUtil.registerKey("JViews-Charts 5.5 LICENSE_KEY_PLACEHOLDER");
    IlvUtil.registerKey("JViews-Gantt-Chart 5.5 LICENSE_KEY_PLACEHOLDER");
    IlvUtil.registerKey("JViews-Graph-Layout 5.5 LICENSE_KEY_PLACEHOLDER");
    IlvUtil.registerKey("JViews-Graphics-Framework 5.5 LICENSE_KEY_PLACEHOLDER");
    IlvUtil.registerKey("JViews-Maps 5.5 LICENSE_KEY_PLACEHOLDER");
    IlvUtil.registerKey("JViews-SDM 5.5 LICENSE_KEY_PLACEHOLDER");
    Function f;
    // Init runs entirely under the static lock that start, destroy and the first part of stop also
    // take, so these sections never interleave between two applets.
    synchronized( operationInProgress )
    {
    // Only the first constructed applet reads the systemout setting. Later applets keep whatever
    // the first one set.
    if ( this.appletConstructionCount == 1 )
    {
        setSystemOutEnabled();
    }
    if ( CNPGlobalAppContext.systemOutEnabled)
    {
      System.out.println( "CMWApplet.init " + appletID );
    }
    // Each init builds a new gray panel, replacing any panel from an earlier init.
    resetPanel =  new JPanel();
    this.resetPanel.setBackground( new Color( 195, 195, 195 ) );
           if ( browserClient )
           {
           // Names the current thread after the class and appletID. For example, the second applet
           // gives Thread-candle.fw.pres.CMWApplet-2.
           Thread.currentThread().setName("Thread-" + this.getClass().getName() + "-" + appletID);
      // Defeat the system event queue check in the root pane
      this.getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
      // Only the first browser applet sets the version properties and starts tracing with itself
      // as the applet. Stand-alone runs did both in main.
      if ( this.firstApplet == true )
      {
      this.setVersion();
        SingletonManager.add(new Client());
        Client.initialize(this);
      }
      }
    // Tracing has been initialized in both modes by this point, so this is where the first browser
    // applet takes its first trace entry.
    f = unit.entry( entryOf.Public, "init()" );
    if (f.isTracing(classOf.Detail))
    {
      f.print("CMWApplet.init " + appletID);
        StringBuffer buffer = new StringBuffer().append(IlvUtil.GetVersion()).append(".").append(IlvUtil.GetMinorVersion()).append(".").append(IlvUtil.GetSubMinorVersion()).append(".").append(IlvUtil.GetPatchLevel());
        f.print("ILOG version: " + buffer.toString());
    }
    // argsClient is set only by main, so in a browser this receives null arguments unless main ran
    // earlier in the same JVM.
    CNPClientMgr.initApplet( this, browserClient, argsClient );
    if ( browserClient )
    {
        if ( appContext != null )
        {
          // Handover step: fetches the applet that owned this context before and notifies its exit
          // lock. That wakes the previous applet's stop, which waits in waitOnExitLock until it
          // gets this signal or the overlap time runs out.
          CMWApplet prevApplet = (CMWApplet) appContext.getPrevApplet();
          if ( prevApplet == null )
          {
            if (f.isTracing(classOf.Detail))
            {
              f.print("CMWApplet " + appletID + " previous CMWApplet not defined" );
            }
          }
          else
          {
            Object o = prevApplet.getExitLock();
            if ( o == null )
            {
              if (f.isTracing(classOf.Error))
              {
               f.print("ExitLock not defined for CNP Applet " + prevApplet.appletID);
              }
            }
            else
            {
              if (f.isTracing(classOf.Detail))
              {
                f.print("Next CNP Applet " + appletID + " entering ExitLock synchronization block");
              }
              synchronized( o )
              {
                if (f.isTracing(classOf.Detail))
                {
                  f.print("Next CNP Applet " + appletID + " signalling previous CNP Applet " + prevApplet.appletID + " to exit" );
                }
                // notify must be called while holding o, hence the synchronized block around it.
                // It wakes one thread waiting on that lock.
                o.notify();
              }
            }
        // Thread.yield is static and affects only the current thread. It gives the woken applet's
        // thread a chance to run before this init continues.
        Thread.currentThread().yield();
          }
      }
    }
            // Counted only on the path that gets past checkPermissions.
            appletInitCount++;
    if (f.isTracing(classOf.Detail))
    {
      reportAppletStatistics();
    }
      // Cleared while the lock is held, so only one browser applet runs the first-applet setup
      // until cleanupStatic sets the flag back to true.
      firstApplet = false;
    }
    f.exit();
   }

   /**
   * Checks to see if the permissions are sufficient for the client to operate properly.
   *
   * @return    boolean indicating whether or not the necessary permissions are granted.
   */
   private boolean checkPermissions()
   {
     boolean permissionsAreSufficient = true;
     // When the static flag is false, this tries to switch the browser's parent frame to
     // insufficient_permissions.html under the code base. Any failure along the way is only
     // printed, and false is still returned.
     if (PermissionsAreSufficient == false )
     {
       // The local java policy file does not allow
       // the CNPClient to operate
       permissionsAreSufficient = false;
       try
       {
         AppletContext appContext = this.getAppletContext();
         if (appContext != null)
         {
           URL codeBase = this.getCodeBase();
           if (codeBase != null)
           {
             // Navigate to insufficient_permissions.html file
             appContext.showDocument( new URL(codeBase.toString() + "insufficient_permissions.html"), "_parent" );
           }
         }
       }
       catch (Exception e)
       {
        System.err.println( "EXCEPTION: Java permissions are insufficient for TEP to operate successfully" );
       }
     }
     return permissionsAreSufficient;
   }
   
   private void setSystemOutEnabled()
   {
     String systemOutEnabled = null;
     // A browser client reads the applet parameter from its HTML page, and a stand-alone client
     // reads the property from CNPGlobalAppContext. A missing value, or anything other than YES in
     // any letter case, leaves system output as it was.
     if ( browserClient )
     {
         systemOutEnabled = getParameter("cnp.cmwapplet.systemout");
     }
     else
     {
       systemOutEnabled = CNPGlobalAppContext.getProperty("cnp.cmwapplet.systemout");
     }
       if (   ( systemOutEnabled != null )
            &&
            ( systemOutEnabled.equalsIgnoreCase("YES") )
         )
         {
           // This method can only turn system output on, never off.
           CNPGlobalAppContext.enableSystemOut( true );
         }
   }

  /***************************************
   /* The Hide Method.
   * 
   * This method is invoked when the environment calls hide.
   ***************************************/
   public void hide()
   {
       if ( CNPGlobalAppContext.systemOutEnabled)
       {
           System.out.println( "CMWApplet.hide " + appletID );
       }
       Function f = unit.entry( entryOf.Public, "hide()" );
       if (f.isTracing(classOf.Detail))
       {
         f.print("CMWApplet.hide " + appletID);
       }
      // Behaviour is the inherited one. The override only adds console and trace output around it.
      super.hide();
       f.exit();
   }
   
  /***************************************
   /* The setVisible Method.
   * 
   * This method is invoked when the environment calls setVisible.
   * 
   * @param  A boolean that indicates if the window should be visible or not.
   ***************************************/
   public void setVisible( boolean flag )
   {
       if ( CNPGlobalAppContext.systemOutEnabled)
       {
           System.out.println( "CMWApplet.setVisible " + appletID + "  " + flag );
       }
       Function f = unit.entry( entryOf.Public, "setVisible()" );
       if (f.isTracing(classOf.Detail))
       {
         f.print("CMWApplet.setVisible " + appletID + "  " + flag );
       }
      // Inherited behaviour, with the flag written to the console and the trace.
      super.setVisible( flag );
       f.exit();
   }
   
  /***************************************
   /* The setContentPane Method.
   * 
   * This method is invoked when the environment calls setContentPane.
   * 
   * @param  Container that will be the new contentPane.
   ***************************************/
   public void setContentPane( Container contentPane )
   {
       if ( CNPGlobalAppContext.systemOutEnabled)
       {
           // contentPane must be non-null while system output is on, since its class name is
           // printed here.
           System.out.println( "CMWApplet.setContentPane " + appletID + "  " + contentPane.getClass().getName() );
       }
       Function f = unit.entry( entryOf.Public, "setContentPane()" );
       if (f.isTracing(classOf.Detail))
       {
         f.print("CMWApplet.setContentPane " + appletID + "  " + contentPane.getClass().getName() );
       }
      super.setContentPane( contentPane );
       f.exit();
   }
   
  /***************************************
   /* The Start Method.
   * 
   * This method is invoked when the applet is started.
   ***************************************/
  public void start()
  {
    Function f;
    synchronized( operationInProgress )
    {
    if ( CNPGlobalAppContext.systemOutEnabled)
    {
        System.out.println( "CMWApplet.start " + appletID);
    }
    f = unit.entry( entryOf.Public, "start()" );
    if (f.isTracing(classOf.Detail))
    {
      f.print("CMWApplet.start " + appletID);
    }
     // Starts the client for the bound context. In stand-alone mode, makeCMWApplet calls start
     // right after init.
     CNPClientMgr.startApplet( appContext );  
    appletStartCount++;
    if (f.isTracing(classOf.Detail))
    {
      reportAppletStatistics();
    }
    }
    f.exit();   
  }
   
  /***************************************
   /* The Stop Method.
   * 
   * This method is invoked when the applet is stopped.
   ***************************************/
  public void stop()
  {
    Function f;
    synchronized( operationInProgress )
    {
    if ( CNPGlobalAppContext.systemOutEnabled)
    {
        System.out.println( "CMWApplet.stop " + appletID);
    }
    f = unit.entry( entryOf.Public, "stop()" );
    if (f.isTracing(classOf.Detail))
    {
      f.print("CMWApplet.stop " + appletID);
    }
      // In a browser, every stop drops the JavaScript window and asks the context to free its
      // window. initStopCount is decremented but floored at 0, so a count of 0 stays 0.
      if ( CNPGlobalAppContext.isBrowserClient() )
      {
      initStopCount--;
        if ( initStopCount < 0 )
        {
          initStopCount = 0;
        }
      jsWindow = null;
        if ( appContext != null )
        {
          appContext.freeWindow();
        }
      }
        Thread.currentThread().yield();
    // Once setWindowTerminated has been called, stopApplet is skipped and only a trace line is
    // written. destroy behaves the same way.
    if ( windowTerminated )  
    {
      if (f.isTracing(classOf.Detail))
      {
        f.print("Stop received after CNP Window terminated. No action");
      }
    }
    else
    {
        CNPClientMgr.stopApplet( appContext );
      if (f.isTracing(classOf.Detail))
      {
        reportAppletStatistics();
      }
      }
      }
      // This part runs after the static lock is released. The next applet's init takes that lock
      // before it notifies, so it is not blocked while this stop waits.
      if ( CNPGlobalAppContext.isURLEnabledBrowserClient() )
      {
        // This is a browser client requiring new URL support
        if ( !SystemStateMgr.isServerConnected() )
        {
          if (f.isTracing(classOf.Error))
          {
            f.print( "CNP ServerUnavailable state detected. New URL cannot be processed" );
          }
          CNPClientMgr.terminate( appContext, false, true );
        }
        else
        {
      // An overlap time of 0 skips the wait. Any other value is used by waitOnExitLock as seconds,
      // so 5 gives a wait of up to 5000 ms.
      if ( CNPClientMgr.CNPAppletOverlapTime == 0 )
      {
        if (f.isTracing(classOf.Detail))
        {
          f.print("CNP Applet " + appletID + " skipping stop() wait due to zero OverlapTime value");
        }
      }
      else
      {
          waitOnExitLock();
        }
      }
      }
      f.exit();
  }
   
  /***************************************
   /* The Destroy Method.
   * 
   * This method is invoked when the applet is destroyed.
   ***************************************/
  public void destroy()
  {
    Function f;
    synchronized( operationInProgress ) 
    {
    if ( CNPGlobalAppContext.systemOutEnabled)
    {
        System.out.println( "CMWApplet.destroy " + appletID);
    }
    f = unit.entry( entryOf.Public, "destroy()" );
    if (f.isTracing(classOf.Detail))
    {
      f.print("CMWApplet.destroy " + appletID);
    }
      Thread.currentThread().yield();
    if ( windowTerminated )  
    {
      if (f.isTracing(classOf.Detail))
      {
        f.print("Destroy received after CNP Window terminated. No action");
      }
    }
    else
    {  
      // With no bound context, destroy goes ahead with a null context. With a context, only the
      // applet whose ID matches the context's applet ID destroys it, so a context bound to a
      // different applet is left alone.
      if ( appContext == null )
      {
          CNPClientMgr.destroyApplet( appContext );
        cleanup();
      }
      else
      {
        int theAppletID = appContext.getAppletID();
        if ( theAppletID != appletID )
        {
          if (f.isTracing(classOf.Detail))
          {
            f.print("CNPAppContext already bound to CNP Applet " + theAppletID);
          }
        }
        else
        {
            CNPClientMgr.destroyApplet( appContext );
          cleanup();
        }
      }
          // Counted whether or not the context was destroyed, but not when the window was
          // terminated.
          appletDestroyCount++;
      if (f.isTracing(classOf.Detail))
      {
        reportAppletStatistics();
      }
      }
    }
    f.exit();
  }
   
  /**
   * Detaches this applet from its context and drops the JavaScript window reference. destroy calls
   * it after CNPClientMgr.destroyApplet.
   */
  public void cleanup()
  {
    Function f = unit.entry( entryOf.Public, "cleanup()" );
    if ( appContext != null )
    {
      appContext.detachObject( this );
    }
    jsWindow = null;
    f.exit();
  }
  
  /**
   * Returns the static state to its class-load values, so the next applet constructed in this JVM
   * is again treated as the first browser applet, with ID 1. The shared lock and the initialized
   * property are not touched, so the handler setup is not repeated.
   */
  public static void cleanupStatic()
  {
    Function f = unit.entry( entryOf.Public, "cleanupStatic()" );
    argsClient = null;
    browserClient = true;
    workspaceAppletCount = 0;
    appletConstructionCount = 0;
    appletFinalizeCount = 0;
    firstApplet = true;
    f.exit();
  }
   
  /***************************************
   /* The Finalize Method.
   *
   * Counts the finalization of the applet.
   * 
   * @throws Throwable
   ***************************************/
  public void finalize() throws Throwable
  {
    // Runs when the garbage collector reclaims this applet. It only counts and traces.
    if ( CNPGlobalAppContext.systemOutEnabled)
    {
        System.out.println( "CMWApplet.finalize " + appletID);
    }
    Function f = unit.entry( entryOf.Public, "finalize()" );
    if (f.isTracing(classOf.Detail))
    {
      f.print("CMWApplet.finalize " + appletID);
    }
    appletFinalizeCount++;
    if (f.isTracing(classOf.Detail))
    {
      reportAppletStatistics();
    }
    f.exit();
  }

   /***************************************
   /* The InitAppletWorkplace Method.
   *
   * This method allows the Workspace layer to indicate that it can
   * properly support the creation of a WorkspaceApplet
   * 
   * @param CNPAppContext
   * @param StatusReporter
   ***************************************/
  public void initAppletWorkplace( CNPAppContext theAppContext, StatusReporter s )
  {
    // Accepts only the context this applet is bound to, compared by identity. CNPClientMgr is
    // asked to set up the workspace only while exactly one CMWApplet-named applet has been
    // constructed since the last cleanupStatic.
    Function f = unit.entry( entryOf.Public, "initAppletWorkplace()" );
    if ( theAppContext != appContext )
    {
      if (f.isTracing(classOf.Error))
      {
        f.print("Error: Input CNPAppContext does not match CNP Applet CNPAppContext. Exiting");
      }
    }
    else
    {
      if ( workspaceAppletCount == 1 )
      {
        CNPClientMgr.initWorkspaceAppletWorkplace( appContext, s );
      }
    }
    f.exit();
  }

   /***************************************
   /* The ReportAppletStatistics Method.
   *
   * This method prints out various counters and identifiers that summarize
   * the current state of the Client Session. This method is used for
   * debugging purposes.
   * 
   ***************************************/
  public void reportAppletStatistics()
  {
    // Every line is written only when detail tracing is on, so calling this otherwise costs only
    // the trace entry and exit.
    Function f = unit.entry( entryOf.Public, "reportAppletStatistics()" );
    if (f.isTracing(classOf.Detail))
    {
      f.print("CMWApplet statistics. appletID:                " + appletID);
      f.print("                      appletWindowName:        " + windowName);
      f.print("                      appletInitCount:         " + appletInitCount);
      f.print("                      appletStartCount:        " + appletStartCount);
      f.print("                      appletStopCount:         " + appletStopCount);
      f.print("                      appletDestroyCount:      " + appletDestroyCount);
      f.print("                      appletConstructionCount: " + appletConstructionCount);
      f.print("                      appletFinalizeCount:     " + appletFinalizeCount);
    }
    f.exit();
  }
   
  /***********************************************************
   * private static void setVersion()
   * 
   * This function sets the version information for the client
   * 
   *
   ***********************************************************/
  private static void setVersion()
  {
    Function f = unit.entry( entryOf.Public, "setVersion()" );
    // The new Properties object takes the current system properties as defaults and then replaces
    // them. Existing values therefore stay visible through getProperty, and the two client keys
    // are added.
    Properties props = new Properties(System.getProperties());;
    String file = "kcj/candle/fw/pres/CMWApplet.java, teps, tepfp1";
    String base = "CJ610";
    String token = "";
    int count = 0;
    // Splits the string on commas and keeps the last of at most three tokens. The string holds
    // three, so count ends at 3 and token is " tepfp1" with its leading space, giving a
    // client.version of "CJ610_ tepfp1".
    for ( StringTokenizer st = new StringTokenizer( file, ",");
          (st.hasMoreTokens()) && (count < 3);
          count++ )
    {
      token = st.nextToken();
    }
    // count stays 0 only when the string has no tokens, in which case base is used unchanged.
    if ( count > 0 )
    {
      base = base + "_" + token;
    }
    props.put("client.version",base);
    props.put("client.build","6062a");
    System.setProperties(props);
    f.exit();
  }

  /**
   * Stops the window of the bound context. Unlike stop, it does not take the lifecycle lock.
   */
  public void browserStop()
  {
    Function f = unit.entry( entryOf.Public, "browserStop()" );
    if ( CNPGlobalAppContext.systemOutEnabled() )
    {
      System.out.println("BrowserStop " + appletID );
    }
    CNPClientMgr.stopCNPWindow( appContext );
    f.exit();
  }

  public void logOut()
  {
    Function f = unit.entry( entryOf.Public, "logOut()" );
    if ( CNPGlobalAppContext.systemOutEnabled )
    {
      System.out.println("logOut " + appletID );
    }
    // Asks the workspace to handle a workspace switch. Any result other than 2 terminates the
    // client for this context.
    int result = CNPClientMgr.getWorkspace( appContext).handleSwitchWorkspace();
    if ( result != 2 )
    {
      CNPClientMgr.terminate( appContext );
    }
    f.exit();
  }

  /**
   * Only writes the string to the console and to the error-level trace. It has no other effect.
   */
  public void logString( String eventString )
  {
    Function f = unit.entry( entryOf.Public, "logString()" );
    if ( CNPGlobalAppContext.systemOutEnabled)
    {
      System.out.println("JavaScript string to be logged: " + eventString );
    }
    if ( f.isTracing( classOf.Error) )
    {
      f.print("JavaScript string to be logged: " + eventString );
    }
    f.exit();
  }

  /**
   * Returns the JavaScript window cached by bindAppContext. It is null before binding, after a
   * browser stop, and after cleanup.
   */
  public JSObject getWindow()
  {
    Function f = unit.entry( entryOf.Public, "getWindow()" );
    return (JSObject) f.exitFunction( jsWindow );
  }
  
  /**
   * Gives other classes the same static lock the lifecycle methods use, so their work can be kept
   * apart from init, start, destroy and the first part of stop.
   */
  public static Object getOperationInProgressLock()
  {
    Function f = unit.entry( entryOf.Public, "getOperationInProgressLock()" );
    return f.exitFunction( operationInProgress );
  }
  
  public int getAppletID()
  {
    Function f = unit.entry( entryOf.Public, "getAppletID()" );
    return f.exitFunction( appletID );
  }


  /**
   * Each applet has its own exit lock. The next applet's init notifies it, and this applet's stop
   * waits on it.
   */
  public Object getExitLock()
  {
    Function f = unit.entry( entryOf.Public, "getExitLock()" );
    return f.exitFunction( exitLock );
  }

  /**
   * Nothing in this class resets the flag. Once it is set, stop and destroy skip their
   * CNPClientMgr calls.
   */
  public void setWindowTerminated()
  {
    Function f = unit.entry( entryOf.Public, "setWindowTerminated()" );
    this.windowTerminated = true;
    f.exit();
  }
  
  public boolean isWindowTerminated()
  {
    Function f = unit.entry( entryOf.Public, "isWindowTerminated()" );
    if (f.isTracing(classOf.Detail))
    {
      if ( windowTerminated )
      {
        f.print("CNP Window for CNP Applet " + appletID + " in terminated state");
      }
      else
      {
        f.print("CNP Window for CNP Applet " + appletID + " not in terminated state");
      }
    }
    return f.exitFunction( windowTerminated );
  }
  /**
   * With no bound context, this just sleeps 5 seconds. Otherwise it waits on the workspace's
   * ContextGroup for up to CONTEXT_GROUP_RESTORE_WAIT ms, unless the group already reports its
   * expected requests complete. A missing workspace or group ends it without waiting.
   */
  private void waitOnRequestThreads()
  {
    Function f = unit.entry( entryOf.Public, "waitOnRequestThreads()" );
    if ( this.appContext == null )
    {
      if (f.isTracing(classOf.Detail))
      {
        f.print("Warning: CMWApplet " + appletID + " not bound to CNP Window.");
      }
      try
      {
        Thread.sleep( 5000);
      }
      catch (Exception e) { }
    }
    else
    {
      Workspace workspace = CNPClientMgr.getWorkspace( appContext );
      if ( workspace == null )
      {
        if (f.isTracing(classOf.Error))
        {
          f.print("Error: CNP Window " + appContext.getWindowName() + "missing bound Workspace. Not waiting");
        }
      }
      else
      {
        CNPAppContext theAppContext = workspace.getAppContext();
        ContextGroup theGroup = workspace.getContextGroup();
        if ( theGroup == null )
        {
          if (f.isTracing(classOf.Error))
          {
            f.print("Error: CNP Window " + appContext.getWindowName() + "Workspace missing ContextGroup. Not waiting");
          }
        }
        else
        {
          synchronized( theGroup )
          {
          int timeWaited = 0;
          // Millisecond times are cut to int. Subtracting two cut values still gives the right
          // difference for short waits, because the wrap-around cancels out.
          int initialTime = (int) Calendar.getInstance().getTime().getTime();
          try
          {
            if ( CNPGlobalAppContext.systemOutEnabled)
            {
                System.out.println("CMWApplet.waitOnRequestThreads entered  " + appletID );
              if (f.isTracing(classOf.Detail))
              {
                f.print("CMWApplet.waitOnRequestThreads entered  " + appletID );
              }
            }
            else if (f.isTracing(classOf.Detail))
            {
              f.print("CMWApplet.waitOnRequestThreads entered  " + appletID );
            }
            if ( theGroup.isExpectedRequestsComplete() )
            {
              if (f.isTracing(classOf.Detail))
              {
                f.print("ContextGroup has already completed requests. Skipping wait");
              }
            }
            else
            {
              // wait releases the monitor on theGroup while waiting. It returns on notify, on
              // timeout, or spuriously.
              theGroup.wait( CONTEXT_GROUP_RESTORE_WAIT );
            }
            timeWaited = (int) Calendar.getInstance().getTime().getTime() - initialTime;
            if ( CNPGlobalAppContext.systemOutEnabled)
            {
                System.out.println("CMWApplet " + appletID + " waitOnRequestThreads exited. " + "Wait time: " + timeWaited + " ms" );
            }
            if (f.isTracing(classOf.Detail))
            {
              f.print("CMWApplet " + appletID + " waitOnRequestThreads exited. " + "Wait time: " + timeWaited + " ms" );
            }
          }
          catch ( InterruptedException e )
          {
            timeWaited = (int) Calendar.getInstance().getTime().getTime() - initialTime;
            if ( CNPGlobalAppContext.systemOutEnabled)
            {
                System.out.println("CMWApplet " + appletID + " waitOnRequestThreads interrupted. " + "Wait time: " + timeWaited + " ms" );
            }
            if (f.isTracing(classOf.Error))
            {
              f.print("CMWApplet " + appletID + " waitOnRequestThreads interrupted. " + "Wait time: " + timeWaited + " ms" );
            }
          }
          catch ( Exception e )
          {
            timeWaited = (int) Calendar.getInstance().getTime().getTime() - initialTime;
            if ( CNPGlobalAppContext.systemOutEnabled)
            {
                System.out.println("CMWApplet " + appletID + " waitOnRequestThreads exception. " + "Wait time: " + timeWaited + " ms" );
            }
            if (f.isTracing(classOf.Error))
            {
              f.print("CMWApplet " + appletID + " waitOnRequestThreads exception. " + "Wait time: " + timeWaited + " ms" );
            }
          }
          // Object.wait does not report whether it timed out, so elapsed time decides. With the
          // 30000 ms limit, a 29995 ms wait gives 30005 > 30000 and counts as a timeout, and the
          // window's busy state is then set to false.
          if ( (timeWaited + 10) > CONTEXT_GROUP_RESTORE_WAIT )
          {
            if ( CNPGlobalAppContext.systemOutEnabled)
            {
                System.out.println("CMWApplet " + appletID + " waitOnRequestThreads timeout. " + "Wait time: " + timeWaited + " ms" );
            }
            if (f.isTracing(classOf.Error))
            {
              f.print("CMWApplet " + appletID + " waitOnRequestThreads timeout. " + "Wait time: " + timeWaited + " ms" );
            }
            UIFeedbackMgr.setCNPWindowBusy( "CMWApplet.waitOnRequestThreads Timeout", theAppContext, false );
          }
        }
      }
    }
    }
    f.exit();
  }
  
  /**
   * Defaults to browser mode. main sets it to false and cleanupStatic sets it back to true.
   */
  public static boolean browserClient = true;
  public static String[ ] argsClient = null;
  /**
   * Set by bindAppContext and cleared by detachAppContext. Stop, destroy and the handover in init
   * all depend on it.
   */
  private CNPAppContext appContext;
  /**
   * True until the first browser init runs its one-time setup.
   */
  private static boolean firstApplet = true;
  private boolean windowTerminated = false;
  /**
   * One lock shared by every instance, which serializes their lifecycle sections.
   */
  private static final Object operationInProgress = new Object();
  private static int workspaceAppletCount = 0;
  public JSObject jsWindow;
  public int appletID;
  public JPanel resetPanel = null;
  public String windowName;
  /**
   * Decremented by each browser stop, never below zero.
   */
  public int initStopCount = 0;
  private Object exitLock = new Object();
  public static int appletConstructionCount = 0;
  public int appletInitCount;
  public int appletStartCount;
  public int appletStopCount;
  public int appletDestroyCount;
  public static int appletFinalizeCount = 0;

  /**
   * Without a bound context, this sleeps for CNPAppletOverlapTime passed straight as milliseconds.
   * With a context, it waits on exitLock for CNPAppletOverlapTime multiplied by 1000 ms, which is
   * ended early by the next applet's notify in init.
   */
  private void waitOnExitLock()
  {
    Function f = unit.entry( entryOf.Public, "waitOnExitLock()" );
    if ( this.appContext == null )
    {
      if (f.isTracing(classOf.Detail))
      {
        f.print("Warning: CMWApplet " + appletID + " not bound to CNP Window.");
      }
      if ( CNPGlobalAppContext.systemOutEnabled)
      {
          System.out.println("CMWApplet.waitOnExitLock entered  " + appletID );
      }
      try
      {
        Thread.sleep( CNPClientMgr.CNPAppletOverlapTime );
      }
      catch (Exception e) { }
    }
    else
    {
      if ( exitLock == null )
      {
        if (f.isTracing(classOf.Error))
        {
          f.print("ExitLock not defined for CNP Applet " + appletID);
        }
      }
      else
      {
        if (f.isTracing(classOf.Detail))
        {
          f.print("CMWApplet " + appletID + " entering ExitLock");
        }
        synchronized( exitLock )
        {
          boolean interruptedException = false;
          if (f.isTracing(classOf.Detail))
          {
            f.print("CMWApplet " + appletID + " waiting for next CNP Applet to signal");
          }
          if ( CNPGlobalAppContext.systemOutEnabled)
          {
              System.out.println("CMWApplet.waitOnExitLock entered  " + appletID );
          }
          int timeWaited = 0;
          int initialTime = (int) Calendar.getInstance().getTime().getTime();
          try
          {
            exitLock.wait( CNPClientMgr.CNPAppletOverlapTime * 1000);
            timeWaited = (int) Calendar.getInstance().getTime().getTime() - initialTime;
          }
          catch ( InterruptedException e )
          {
          interruptedException = true;
            timeWaited = (int) Calendar.getInstance().getTime().getTime() - initialTime;
            if ( CNPGlobalAppContext.systemOutEnabled)
            {
                System.out.println("CMWApplet " + appletID + " waitOnExitLock interrupted. " + "Wait time: " + timeWaited + " ms" );
            }
            if (f.isTracing(classOf.Error))
            {
              f.print("CMWApplet " + appletID + " waitOnExitLock interrupted. " + "Wait time: " + timeWaited + " ms" );
            }
          }
          catch ( Exception e )
          {
          interruptedException = true;
            timeWaited = (int) Calendar.getInstance().getTime().getTime() - initialTime;
            if ( CNPGlobalAppContext.systemOutEnabled)
            {
                System.out.println("CMWApplet " + appletID + " waitOnExitLock exception. " + "Wait time: " + timeWaited + " ms" );
            }
            if (f.isTracing(classOf.Error))
            {
              f.print("EXCEPTION: CMWApplet " + appletID + " waitOnExitLock exception. " + "Wait time: " + timeWaited + " ms" );
              f.print("EXCEPTION: " + e.toString() );
            }
          }
        // An interrupted or failed wait skips both the timeout handling and the signalled message.
        if ( !interruptedException )
        {
          // Same timing rule as in waitOnRequestThreads. With an overlap of 5, a 4995 ms wait
          // gives 5005 > 5000 and counts as a timeout, meaning no next applet signalled in time.
          if ( (timeWaited + 10 ) > ( CNPClientMgr.CNPAppletOverlapTime * 1000 ) )
          {
              if ( CNPGlobalAppContext.systemOutEnabled)
              {
                System.out.println("CMWApplet " + appletID + " waitOnExitLock timeout. " + "Wait time: " + timeWaited + " ms" );
              }
            if (f.isTracing(classOf.Error))
            {
              f.print("CMWApplet " + appletID + " waitOnExitLock timeout. " + "Wait time: " + timeWaited + " ms" );
            }
              // On a timeout, a disconnected server terminates the client. Otherwise the window's
              // busy state is set to false.
              if ( !SystemStateMgr.isServerConnected() )
              {
                if (f.isTracing(classOf.Error))
                {
                  f.print( "CNP ServerUnavailable. New URL cannot be processed. Terminating CNP Client" );
                }
                CNPClientMgr.terminate( appContext, false, true );
              }
              else
              {
                UIFeedbackMgr.setCNPWindowBusy( "CMWApplet.waitOnExitLock Timeout", appContext, false );
              }
          }
          else
          {
              if ( CNPGlobalAppContext.systemOutEnabled)
              {
                System.out.println("CMWApplet " + appletID + " waitOnExitLock signalled. " + "Wait time: " + timeWaited + " ms" );
              }
            if (f.isTracing(classOf.Detail))
            {
              f.print("CMWApplet " + appletID + " waitOnExitLock signalled. " + "Wait time: " + timeWaited + " ms" );
            }
          }
        }
        }
      }
    }
    f.exit();
  }

  
  /**
   * Turns the checked ClassNotFoundException into an Error, so this can be called in static
   * initializer lock expressions. It fetches class objects used as JVM-wide locks.
   */
  static Class classForName( String className )
  {
    try
    {
      return Class.forName( className );
    }
    catch( ClassNotFoundException e )
    {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
  
  /**
   * Upper limit, in milliseconds, of the ContextGroup wait in waitOnRequestThreads.
   */
  public static final int CONTEXT_GROUP_RESTORE_WAIT = 30000;

  public Object authorize(Object command)
    throws SecurityException, FailedOperationException, ConnectException, PBasedException
  {
    // Delegates with no parent component.
    return authorize( command, null );
  }
  
  /**
  * Authorize a command.
  *
  * No authorization is done here, since it is handled by the Workplace;
  * the passed command is returned unchanged.
  *
  * @param     command The command to authorize.
  * @return    Object
  */ 
  public Object authorize(Object command, Component parent)
    throws SecurityException, FailedOperationException, ConnectException, PBasedException
  {
    Function f = unit.entry( entryOf.Public, "authorize()" );
    if (f.isTracing(classOf.Detail))
    {
      f.print("No action for CMWApplet. Authorization handled by Workplace");
    }
    return f.exitFunction( command );
  }
  
  /**
   * Replaces any earlier context without detaching it, and caches the context's window and name.
   * The context must be non-null, since its getters are called at once. Always returns true.
   */
  public boolean bindAppContext( CNPAppContext theAppContext )
  {
    Function f = unit.entry( entryOf.Public, "bindAppContext()" );
    appContext = theAppContext;
    jsWindow = appContext.getWindow();
    windowName = appContext.getWindowName();
    if (f.isTracing(classOf.Detail))
    {
     f.print("CNP Applet " + appletID + " bound to CNPAppContext");
    }
    return f.exitFunction( true );
  }
  /**
   * Clears the binding only when given the same instance. A different context leaves the binding
   * in place and returns false.
   */
  public boolean detachAppContext( CNPAppContext theAppContext )
  {
    Function f = unit.entry( entryOf.Public, "detachAppContext()" );
    boolean bOK = true;
    if ( theAppContext == appContext )
    {
      appContext = null;
      if (f.isTracing(classOf.Detail))
      {
       f.print("CNP Applet " + appletID + " detached from CNPAppContext");
      }
    }
    else
    {
      if (f.isTracing(classOf.Error))
      {
        f.print("Request to detach CNPAppContext not matching CNP Applet " + appletID);
      }
      bOK = false;
    }
    return f.exitFunction( bOK );
  }
  
  
  /**
   * Changes no state and always returns true.
   */
  public boolean updateAppContext( CNPAppContext theAppContext )
  {
    Function f = unit.entry( entryOf.Public, "updateAppContext()" );
    if (f.isTracing(classOf.Detail))
    {
     f.print("CMWApplet requires no action");
    }
    return f.exitFunction( true );
  }
  
  public CNPAppContext getAppContext()
  {
    Function f = unit.entry( entryOf.Public, "getAppContext()" );
    if (f.isTracing(classOf.Detail))
    {
      if ( appContext == null )
      {                                   f.print("CMWApplet " + appletID + " has null CNPAppContext");
      }
      else
      {
        f.print("Returning CNPAppContext for CNP Applet: " + appContext.getAppletID());
      }
    }
    // May return null, when the applet is not bound or has been detached.
    return (CNPAppContext) f.exitFunction( appContext );
  }
  
  /**
   * Validate that the TEPS host system property has been set.
   *
   * @return the boolean value of the TEPS host system property check.
   */
  private static boolean validateEnvironment()
  {
    // A missing or empty host property shows an error dialog and returns false. The dialog uses
    // the system look and feel, a title from KfwBundle and a message from KfwMessageBundle.
    Function f = unit.entry( entryOf.Public, "validateEnvironment()" );
    // Is the TEPS hostname system property set?
    String tepsHost = System.getProperty( "cnp.http.url.host" );
    if ( tepsHost != null && tepsHost.length() != 0 )
    {
      return true;
    }
    else
    {
      try
      {
        // A failure to set the look and feel is ignored, so the dialog still appears with the
        // default look.
        UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
      }
      catch ( Exception e ) 
      {
      }
      String title_bar = KfwBundle.getBundle().getString( "KFWa0001" );
      JOptionPane.showMessageDialog(
        null,
        ResourceBundle.getBundle
        ( 
          "candle.fw.resources.KfwMessageBundle" 
        ).getString( "NO_TEPS_HOST_SYS_PROP" ), title_bar, JOptionPane.ERROR_MESSAGE );
      f.print( "ERROR - TEPS hostname system property not set" );
      return false;
    }
  }
}
