package candle.fw.pres;

import candle.fw.resources.KfwImageBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;

import java.awt.Image;

/**
 * Images of the presentation layer, from the image bundle of a product group
 * (group "FW": KfwImageBundle, id "kfwi").
 */
public class ResImage
{
  /**
   * Runs once, when the class is first used, so the framework image bundle is loaded before the
   * first lookup.
   */
  static
  {
    KfwImageBundle.getBundle();
  }

  /**
   * @param id the image id in the framework image bundle
   * @return the image (empty when the id is unknown)
   */
  public static Image getImage( String id )
  {
    return getImage( id, "FW" );
  }

  /**
   * @param id    the image id
   * @param group the product group, e.g. "FW"
   * @return the image (empty when the id is unknown), or null when the group has no image bundle
   */
  public static Image getImage( String id, String group )
  {
    // The bundle id is "k" + the lower-cased group + "i": "FW" gives "kfwi". A null group throws
    // NullPointerException.
    Bundle bundle = BundleManager.getBundle( "k" + group.toLowerCase() + "i" );
    return bundle == null ? null : bundle.getImage( id );
  }
}
