package candle.fw.pres.dialogs;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.util.MnemonicString;

import com.objectspace.jgl.Array;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The button row of a dialog. Buttons are identified by their bit:
 * OK 1, Cancel 2, Apply 4, Help 8; each press goes to the panel's listener.
 */
public class EditButtonPanel
{
  public static final int OK = 1;
  public static final int CANCEL = 2;
  public static final int APPLY = 4;
  public static final int HELP = 8;

  /** Text ids (KjrBundle) of the buttons, by bit position. */
  private static final String[] _textIds = { "KJR030", "KJR020", "KJR045", "KJRa048" };

  private JPanel _panel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
  private Hashtable _buttons = new Hashtable();
  private ActionListener _listener;

  /**
   * Creates the panel with the buttons of a mask, in the order OK, Cancel, Apply, Help.
   *
   * @param buttons  the mask of the buttons (e.g. 11 = OK, Cancel, Help)
   * @param listener told of each press
   */
  public EditButtonPanel( int buttons, ActionListener listener )
  {
    _listener = listener;
    Array ids = new Array();
    // Walks the bits 1, 2, 4 and 8 in turn; other bits of the mask are ignored. E.g. mask 13 gives
    // OK, Apply, Help.
    for ( int id = OK; id <= HELP; id <<= 1 )
    {
      if ( ( buttons & id ) != 0 )
      {
        ids.add( new Integer( id ) );
      }
    }
    setButtonPanel( ids );
  }

  /**
   * Replaces the buttons.
   *
   * @param ids the Integer ids of the new buttons, in display order
   */
  public void setButtonPanel( Array ids )
  {
    Bundle bundle = KjrBundle.getBundle();
    // Old buttons are also removed from the lookup, so getButton sees only the new set.
    _panel.removeAll();
    _buttons.clear();
    for ( Enumeration e = ids.elements(); e.hasMoreElements(); )
    {
      Integer id = (Integer) e.nextElement();
      // The bit's position picks the text: 1 to 0, 2 to 1, 4 to 2, 8 to 3. Ids must be one of the
      // four bits; 16 gives index 4 and ArrayIndexOutOfBoundsException.
      MnemonicString text = bundle.getMnemonicString( _textIds[Integer.numberOfTrailingZeros( id.intValue() )] );
      JButton button = new JButton( text.toString() );
      button.setMnemonic( text.getMnemonic() );
      // All buttons share one listener, which tells them apart by the event source.
      button.addActionListener( _listener );
      _buttons.put( id, button );
      _panel.add( button );
    }
    // Lays the panel out again after its buttons were replaced while it may be showing.
    _panel.revalidate();
  }

  /**
   * @param id the button's bit
   * @return the button, or null when the panel has none with that id
   */
  public JButton getButton( int id )
  {
    return (JButton) _buttons.get( new Integer( id ) );
  }

  /**
   * @return the panel holding the buttons
   */
  public JPanel getComponent()
  {
    return _panel;
  }
}
