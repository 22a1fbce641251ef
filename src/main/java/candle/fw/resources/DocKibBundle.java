package candle.fw.resources;

import java.util.ListResourceBundle;

/**
 * Provides english text of the application "kib" (bundle id "dockib", loaded by
 * BundleManager.loadApplicationBundle): the palette tabs of the workflow editor.
 */
public class DocKibBundle extends ListResourceBundle
{
  /**
   * The keys must match what the palette looks up; a changed key leaves that tab without this
   * text.
   */
  private static final Object[][] contents = {
    { "ACTIVITY.CNP_CLIENT_PALETTE_TAB.Situations", "Situations" },
    { "ACTIVITY.CNP_CLIENT_PALETTE_TAB.Policies", "Policies" },
    { "ACTIVITY.CNP_CLIENT_PALETTE_TAB.Actions", "Actions" },
    { "ACTIVITY.CNP_CLIENT_PALETTE_TAB.Activities", "Activities" } };

  /**
   * @return the ids and their texts
   */
  public Object[][] getContents()
  {
    // The array itself is returned, not a copy.
    return contents;
  }
}
