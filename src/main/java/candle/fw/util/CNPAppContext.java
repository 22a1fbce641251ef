package candle.fw.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.applet.Applet;

import netscape.javascript.JSObject;

/**
 * The context of one CNP window: the applet bound to it and the applet that was
 * current before it. JDK 17 has no browser plug-in (JSObject.getWindow is gone),
 * so a context has no browser window.
 */
public class CNPAppContext
{
  static Unit unit = null;

  static
  {
    // The trace unit is created once, when the class loads.
    unit = new Unit("CNPAppContext", "candle.fw.util", "1.1");
  }

  /**
   * This counts every context created in the JVM. It is never decreased, so window names are not
   * reused.
   */
  private static int _windowCount = 0;

  private Applet _applet;
  private Applet _prevApplet;
  private int _appletID;
  private String _windowName;

  /**
   * Creates the context of a new CNP window and makes it the current one.
   *
   * @param applet   the applet of the window
   * @param appletID the applet's id
   */
  public CNPAppContext( Applet applet, int appletID )
  {
    Function f = unit.entry( entryOf.Public, "CNPAppContext(Applet,int)" );
    _applet = applet;
    _appletID = appletID;
    // This must run before _current is replaced below, so that it yields the applet of the
    // previous context.
    _prevApplet = CNPAppContextMgr.getSafeApplet();
    // The counter is increased before use, so the first window is "CNPWindow1".
    _windowName = "CNPWindow" + ( ++_windowCount );
    // The newest context always becomes the current one.
    CNPAppContextMgr._current = this;
    f.exit();
  }

  /**
   * @return the applet bound to this context, or null once it is detached
   */
  public Applet getApplet()
  {
    return _applet;
  }

  /**
   * @return the applet that was current before this context was created, or null
   */
  public Applet getPrevApplet()
  {
    return _prevApplet;
  }

  /**
   * @return the id of the applet this context was created for
   */
  public int getAppletID()
  {
    return _appletID;
  }

  /**
   * @return the browser window holding the applet: none (null)
   */
  public JSObject getWindow()
  {
    return null;
  }

  /**
   * @return the name of the CNP window
   */
  public String getWindowName()
  {
    return _windowName;
  }

  /**
   * Releases the browser window; there is none to release.
   */
  public void freeWindow()
  {
  }

  /**
   * Detaches an object from this context.
   *
   * @param object the object
   */
  public void detachObject( AppContextBindable object )
  {
    Function f = unit.entry( entryOf.Public, "detachObject(AppContextBindable)" );
    // The object is told first. The bound applet is cleared only when the object is that same
    // applet instance, and getApplet returns null after that.
    object.detachAppContext( this );
    if ( object == _applet )
    {
      _applet = null;
    }
    f.exit();
  }
}
