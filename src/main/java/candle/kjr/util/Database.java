/*
 * Loads a key/value property store in a background thread, from a local file when
 * AppletFrame.isApplication() is true or otherwise from a URL relative to the applet's document
 * base, and writes it back to that file on request. The constructors record the file and header
 * and start run; waitForLoading polls the shared _thread field until run clears it, and update
 * calls it first so the save follows a finished load.
 */
package candle.kjr.util;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

//-------------------------------------------------------------
// Database provides a way to manage an application's database.
//-------------------------------------------------------------
public class Database extends Properties implements Runnable {
  //-------------------------------------------------------------
  // Data
  //-------------------------------------------------------------
  private static final int SLEEP = 1000;
  private String _file = null;
  /**
   * Written as the comment line at the top of the saved file.
   */
  private String _header = null;
  /**
   * Non-null only while a load is in progress; run sets it back to null when done.
   */
  private Thread _thread = null;

  //-------------------------------------------------------------
  public Database(String file) {this(file, "");}
  //-------------------------------------------------------------
  public Database(Properties properties, String file, String header, boolean force) {
    _file = file;
    _header = header;

    // Copying a given table means no loader thread is started, so _thread stays null and
    // waitForLoading returns at once.
    if(properties != null) {
      Enumeration keys = properties.propertyNames();

      while(keys.hasMoreElements()) {
        Object o = keys.nextElement();
        this.put(o, properties.get(o));
      }
    }
    else {
      _file = file;
      _header = header;

      if(AppletFrame.isApplication() && force) {
        // Check to see if file exists
	try {
	  File f = new File(file);
	  
	  // With header "Scores" the new file holds just "#Scores", which load reads as a comment,
	  // giving an empty database instead of a missing file.
	  if(!f.exists()) {
	    FileWriter writer = new FileWriter(f);
            writer.write("#" + header);
            writer.close();
	  }
	}
	catch(IOException e) {
          
          //Will be caught later
	}
      }

      // Loading runs after the constructor returns, so callers must call waitForLoading before
      // relying on the contents.
      _thread = new Thread(this, "Database Loader");
      _thread.start();
    }
    
    return;
  }
  //-------------------------------------------------------------
  public Database(String file, String header) {this(file, header, false);}
  //-------------------------------------------------------------
  public Database(String file, String header, boolean force) {
    _file = file;
    _header = header;

    if(AppletFrame.isApplication() && force) {
	  // Check to see if file exists
	  try {
		File f = new File(file);

		if(!f.exists()) {
	  	FileWriter writer = new FileWriter(f);
          	writer.write("#" + header);
          	writer.close();
		}
	  }
 	  catch(IOException e) {
          	//Will be caught later
	  }
	}

	_thread = new Thread(this, "Database Loader");
	_thread.start();
	return;
  }
  //-------------------------------------------------------------
  public String getFile() {return _file;}
  //-------------------------------------------------------------
  public synchronized void run() {
    // Low priority by default; waitForLoading raises it when a caller is blocked on the load.
    _thread.setPriority(Thread.MIN_PRIORITY);
    
    try {
      InputStream stream = null;

      if(AppletFrame.isApplication())
        stream = new FileInputStream(_file);
      else {
        Applet applet = AppletFrame.getApplet();
        stream = new URL(applet.getDocumentBase(), _file).openStream();
      }
      
      // Loaded entries are added on top of any already present.
      load(stream);
      stream.close();
    }
    catch(FileNotFoundException e) {
      // Ignore - we couldn't find the file, it probably just doesn't exist
    }
    catch(MalformedURLException e) {
       System.out.println("MalformedURLException caught trying to load '" + _file + "' database");
       e.printStackTrace();
    }
    catch(IOException e) {
      System.out.println("IOException caught trying to load '" + _file + "' database");
      e.printStackTrace();
    }
    
    // Cleared whether loading succeeded or failed, which is what ends the polling loop in
    // waitForLoading.
    _thread = null;
    
    return;
  }
  //-------------------------------------------------------------
  public void update() {
    // Outside application mode nothing is saved.
    if(AppletFrame.isApplication()) {
      this.waitForLoading();
	  
	  try {
	    FileOutputStream out = null;

      	// Save to the file that the loader reads
	    out = new FileOutputStream(_file);

        // Overwrites the whole file with the current entries, headed by _header.
        save(out, _header);
        out.close();
      }
      catch(IOException e) {e.printStackTrace();}
    }
    
    return;
  }
  //-------------------------------------------------------------
  public void waitForLoading() {
    Thread thread = _thread;
    
    if(thread != null)
      thread.setPriority(Thread.MAX_PRIORITY);
    
    try {
      // Checks every SLEEP (1000) milliseconds, so a wait can last up to a second past the end of
      // loading; an interrupt ends the wait early with no error.
      while(_thread != null)
        Thread.sleep(SLEEP);
    }
    catch(InterruptedException e) {}
    
    return;
  }
  //-------------------------------------------------------------
}
