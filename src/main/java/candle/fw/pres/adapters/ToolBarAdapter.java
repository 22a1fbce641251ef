package candle.fw.pres.adapters;

import candle.fw.pres.ActionAdapter;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * A fixed tool bar of ActionAdapters.
 */
public class ToolBarAdapter
{
  private JToolBar _toolBar = new JToolBar();

  public ToolBarAdapter()
  {
    // Not floatable, so the bar cannot be dragged out of its layout.
    _toolBar.setFloatable( false );
  }

  /**
   * @param action the action whose button is added
   */
  public void addAction( ActionAdapter action )
  {
    // A Swing component has one parent, so adding the same action twice moves its button rather
    // than adding a second one.
    _toolBar.add( action.getComponent() );
  }

  /**
   * Adds a separator after the last action.
   */
  public void addSeparator()
  {
    _toolBar.addSeparator();
  }

  /**
   * @return the component to add to a layout
   */
  public JComponent getLayoutComponent()
  {
    return _toolBar;
  }
}
