package candle.fw.resources;

import candle.kjr.resource.Bundle;

/**
 * Provides the image files of the framework (bundle id "kfwi"), named relative to candle/fw/resources.
 */
public class KfwImageBundle extends KfwBundle
{
  /**
   * This hides KfwBundle.contents. getContents is overridden as well, because the inherited method
   * would return the text table. Keys such as KFWwfb000_ICONKFWwfis002 are used exactly as
   * written.
   */
  private static final Object[][] contents = {
    { "KFWwfb000_ICON", "images/workflow/wfeditor.gif" },
    { "KFWd049", "images/d049.gif" },
    { "KFWwfb007_ICON", "images/workflow/validate.gif" },
    { "KFWwfb000_ICONKFWwfis002", "images/workflow/showversion.gif" },
    { "KFWwfb000_ICONKFWwfis003", "images/workflow/hideversion.gif" },
    { "KFWd011", "images/d011.gif" },
    { "KFWd012", "images/d012.gif" },
    { "KFWd057", "images/d057.gif" },
    { "KFWwfb001_ICON", "images/workflow/b001.gif" },
    { "KFWwfb002_ICON", "images/workflow/b002.gif" },
    { "KFWwfb003_ICON", "images/workflow/b003.gif" },
    { "KFWwfb004_ICON", "images/workflow/b004.gif" },
    { "KFWwfb005_ICON", "images/workflow/b005.gif" },
    { "KFWwfb006_ICON", "images/workflow/b006.gif" } };

  /**
   * obtain the bundle for this class, creating and registering it on first use
   *
   * @return the bundle for this class
   */
  public static Bundle getBundle()
  {
    // This hides KfwBundle.getBundle. Calling it through KfwImageBundle gives the "kfwi" bundle.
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

  /**
   * This cache is separate from KfwBundle's, so both bundles can exist together.
   */
  private static Bundle bundle;
}
