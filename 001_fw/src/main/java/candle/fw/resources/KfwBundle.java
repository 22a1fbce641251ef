package candle.fw.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.IntegerVersion;
import candle.kjr.util.PanelLoader;
import candle.kjr.util.SingletonManager;
import candle.kjr.util.Versioned;

import java.util.ListResourceBundle;

/**
 * Provides english text for the framework (bundle id "kfw").
 */
public class KfwBundle extends ListResourceBundle implements KfwIds, Versioned
{
  private static final Object[][] contents = {
    { "KFWa0001", "Tivoli Enterprise Portal" },
    { "KFWa0002", "^File" },
    { "KFWa0003", "^Trace Options..." },
    { "KFWa0004", "E^xit" },
    { "KFWa0005", "Log off the Tivoli Enterprise Portal?" } };

  /**
   * obtain the bundle for this class, creating and registering it on first use
   *
   * @return the bundle for this class
   */
  public static Bundle getBundle()
  {
    if ( bundle == null )
    {
      bundle = register( "kfw", "candle.fw.resources.KfwBundle" );
    }
    return bundle;
  }

  /**
   * Creates a framework bundle with the image and panel loaders and registers it.
   *
   * @param id        the bundle id
   * @param className the bundle class
   * @return the bundle
   */
  static Bundle register( String id, String className )
  {
    Bundle b = new Bundle( id, className, BundleManager.getCurrentLocale() );
    b.addResourceLoader( new ImageLoader() );
    b.addResourceLoader( new PanelLoader() );
    BundleManager.addBundle( b );
    SingletonManager.add( b );
    return b;
  }

  /**
   * @return the ids and their texts
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * @return the version of this bundle
   */
  public Object getVersion()
  {
    return version.getVersion();
  }

  /**
   * Compares a given version to this bundle's version
   *
   * @param object the version to compare
   * @return the relationship of the versions (see Versioned)
   */
  public int compareVersion( Object object )
  {
    return version.compareVersion( object );
  }

  private static final IntegerVersion version = new IntegerVersion( 100 );
  private static Bundle bundle;
}
