// Stand-in for the doc bundle of the portal server stand-in's Event_Console application (id KEC),
// which came with that application's support: the texts of its emitter.
package candle.kec.resources;

import java.util.ListResourceBundle;

/**
 * Provides english text of the application "kec" (bundle id "dockec", loaded by
 * BundleManager.loadApplicationBundle): its emitter activity and its palette tab.
 */
public class DocKecBundle extends ListResourceBundle
{
  private static final Object[][] contents = {
    { "ACTIVITY.CNP_CLIENT_PALETTE_TAB.Emitters", "Emitters" },
    { "ACTIVITY.Emit_TEC_Event", "Emit TEC Event" } };

  /**
   * @return the ids and their texts
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
