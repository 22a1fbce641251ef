package candle.fw.resources;

import candle.kjr.resource.Bundle;

/**
 * Provides the image files of the framework (bundle id "kfwi"), named relative to candle/fw/resources.
 */
public class KfwImageBundle extends KfwBundle
{
  private static final Object[][] contents = {};

  /**
   * obtain the bundle for this class, creating and registering it on first use
   *
   * @return the bundle for this class
   */
  public static Bundle getBundle()
  {
    if ( bundle == null )
    {
      bundle = register( "kfwi", "candle.fw.resources.KfwImageBundle" );
    }
    return bundle;
  }

  /**
   * @return the ids and their image files
   */
  public Object[][] getContents()
  {
    return contents;
  }

  private static Bundle bundle;
}
