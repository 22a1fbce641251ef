package candle.fw.pres;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A tool bar action: a button that reports its action id to a listener.
 */
public class ActionAdapter
{
  private ActionAdapterListener _listener;
  private int _actionID;
  private JButton _button = new JButton();

  /**
   * @param listener the listener told of each press
   * @param actionID the id passed in each ActionAdapterEvent
   */
  public ActionAdapter( ActionAdapterListener listener, int actionID )
  {
    _listener = listener;
    _actionID = actionID;
    // The listener and id are fixed at construction; every press sends the same id.
    _button.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        // The source is the adapter, not the button, so listeners can compare it with their
        // adapters.
        _listener.actionPerformed( new ActionAdapterEvent( ActionAdapter.this, _actionID ) );
      }
    } );
  }

  /**
   * Takes the button's icon and tool tip from a resource group.
   *
   * @param group the resources
   */
  public void setResourceGroup( ResourceGroup group )
  {
    // Icon and tool tip are replaced on each call.
    _button.setIcon( new ImageIcon( group.getImage() ) );
    _button.setToolTipText( group.getText() );
  }

  /**
   * @param enabled true to enable the action
   */
  public void setEnabled( boolean enabled )
  {
    _button.setEnabled( enabled );
  }

  /**
   * @return the button
   */
  public Component getComponent()
  {
    return _button;
  }
}
