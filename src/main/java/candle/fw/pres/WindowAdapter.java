package candle.fw.pres;

import candle.kjr.swing.BaseDialog;

import java.awt.Container;
import java.awt.Frame;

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
    // Delegates to BaseDialog.getFrame, so both follow the same rule for dialogs and null.
    return BaseDialog.getFrame( parent );
  }
}
