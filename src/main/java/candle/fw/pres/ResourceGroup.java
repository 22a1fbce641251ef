package candle.fw.pres;

import candle.fw.resources.KfwBundle;

import java.awt.Image;

/**
 * The resources of one action: its text (id + "_TEXT" in KfwBundle) and its
 * icon (id + "_ICON" in KfwImageBundle).
 */
public class ResourceGroup
{
  /**
   * The prefix of both resource ids, used as given.
   */
  private String _id;

  /**
   * @param id the id the resource ids start with
   */
  public ResourceGroup( String id )
  {
    _id = id;
  }

  /**
   * @return the text of the action
   */
  public String getText()
  {
    // For id "X" the text id is "X_TEXT"; the icon uses "X_ICON" in the framework image bundle.
    return KfwBundle.getBundle().getString( _id + "_TEXT" );
  }

  /**
   * @return the icon of the action
   */
  public Image getImage()
  {
    return ResImage.getImage( _id + "_ICON" );
  }
}
