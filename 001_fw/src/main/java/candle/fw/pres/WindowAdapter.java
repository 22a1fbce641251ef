package candle.fw.pres;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Window helpers of the presentation layer.
 */
public class WindowAdapter
{
  /**
   * Returns the frame holding a component (a dialog's frame is its owner).
   *
   * @param parent the component, or null
   * @return the frame, or null when there is none
   */
  public static Frame getFrame( Container parent )
  {
    if ( parent instanceof Frame )
    {
      return (Frame) parent;
    }
    return (Frame) SwingUtilities.getAncestorOfClass( Frame.class, parent );
  }
}
