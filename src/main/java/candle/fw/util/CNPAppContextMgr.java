package candle.fw.util;

import java.applet.Applet;

/**
 * Keeps the current CNPAppContext, the one created last.
 */
public class CNPAppContextMgr
{
  /** The current context; set by each new CNPAppContext. */
  static CNPAppContext _current = null;

  /**
   * Returns the applet of the current context without failing.
   *
   * @return the applet, or null when there is no context or applet
   */
  public static Applet getSafeApplet()
  {
    // The field is read once into a local, so the null test and the call use the same context even
    // if _current changes in between.
    CNPAppContext context = _current;
    return context == null ? null : context.getApplet();
  }
}
