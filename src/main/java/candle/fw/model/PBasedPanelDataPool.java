package candle.fw.model;

import candle.kjr.panel.PanelDataPool;

/**
 * The data pool of the framework dialogs: the keys of a dialog with the
 * values (property sets, lists, strings) it is loaded with and returns.
 */
public class PBasedPanelDataPool extends PanelDataPool
{
  public PBasedPanelDataPool()
  {
    // It behaves as a plain PanelDataPool; only its type differs.
    super();
  }
}
