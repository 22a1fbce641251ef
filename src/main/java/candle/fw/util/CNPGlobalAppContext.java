package candle.fw.util;

/**
 * Settings shared by every CNP window of the client: browser or stand-alone
 * mode, console messages and the client properties.
 */
public class CNPGlobalAppContext
{
  /**
   * True when the client writes its messages to the console (System.out).
   */
  public static boolean systemOutEnabled = false;

  /**
   * The client counts as a browser client until setBrowserClient(false) is called.
   */
  private static boolean _browserClient = true;

  /**
   * @return true when the client writes its messages to the console
   */
  public static boolean systemOutEnabled()
  {
    // The public field and this accessor share one flag, so setting the field directly is the same
    // as enableSystemOut.
    return systemOutEnabled;
  }

  /**
   * Turns the console messages on or off.
   *
   * @param enable true to write messages to the console
   */
  public static void enableSystemOut( boolean enable )
  {
    systemOutEnabled = enable;
  }

  /**
   * Returns a client property. The stand-alone client takes its properties
   * from the system properties (-Dname=value).
   *
   * @param name the property name
   * @return the value, or null
   */
  public static String getProperty( String name )
  {
    // System properties are read in every mode, not only stand-alone. A null name throws
    // NullPointerException and an empty name throws IllegalArgumentException.
    return System.getProperty( name );
  }

  /**
   * Records whether the client runs in a browser.
   *
   * @param browserClient true for the browser client, false for stand-alone
   */
  public static void setBrowserClient( boolean browserClient )
  {
    _browserClient = browserClient;
  }

  /**
   * @return true when the client runs in a browser
   */
  public static boolean isBrowserClient()
  {
    return _browserClient;
  }

  /**
   * The browser client gives each workspace its own URL: going to another URL
   * loads a new page whose applet takes over the CNP window.
   *
   * @return true when the client runs in a browser
   */
  public static boolean isURLEnabledBrowserClient()
  {
    // This reads the same flag as isBrowserClient, so every browser client counts as URL-enabled.
    return _browserClient;
  }
}
