package candle.fw.pres;

import candle.fw.resources.KfwBundle;

/**
 * Texts of the presentation layer, from the framework bundle (KfwBundle).
 */
public class ResString
{
  /**
   * @param id the text id
   * @return the text, or an empty string when the id is unknown
   */
  public static String getString( String id )
  {
    // Every text comes from KfwBundle; texts of other bundles need their own lookup.
    return KfwBundle.getBundle().getString( id );
  }
}
