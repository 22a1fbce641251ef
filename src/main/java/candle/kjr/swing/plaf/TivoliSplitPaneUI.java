package candle.kjr.swing.plaf;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane look of <code>TivoliSplitPane</code>: a basic split pane with
 * a <code>TivoliSplitPaneDivider</code>.
 */
public class TivoliSplitPaneUI extends BasicSplitPaneUI
{
  /**
   * Called by BasicSplitPaneUI when it installs, so every pane with this UI gets the Tivoli
   * one-touch buttons.
   */
  public BasicSplitPaneDivider createDefaultDivider() {
    return new TivoliSplitPaneDivider(this);
  }
}
