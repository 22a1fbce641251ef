package candle.fw.resources;

import java.util.ListResourceBundle;

/**
 * English messages of the framework, read with <code>ResourceBundle.getBundle</code>.
 */
public class KfwMessageBundle extends ListResourceBundle
{
  private static final Object[][] contents = {
    { "NO_TEPS_HOST_SYS_PROP", "The Tivoli Enterprise Portal Server host is not set.\n"
                             + "Start the client with -Dcnp.http.url.host=<host name of the portal server>." } };

  protected Object[][] getContents()
  {
    return contents;
  }
}
