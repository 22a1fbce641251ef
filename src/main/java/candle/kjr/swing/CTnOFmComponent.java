package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * This class implements the Current Object Index n of Object Unit Name Frame.
 *
 * The component shows the object unit name, a text field holding the current
 * object index and the maximum object index.  Key events of the text field are
 * handled internally.  Further key listeners should be registered with the
 * public method addKeyListener(KeyListener l) of this class, which passes them
 * on to the JTextField curObj.
 *
 * The handled keyCodes are: VK_ENTER (sets the currentObjectIndex from the text
 * and fires objectIndexChanged to the registered listeners) and VK_ESCAPE
 * (reverts the text to the currentObjectIndex).
 *
 * Other typed keys are rejected with a beep, except the numerics, backspace,
 * enter and the VK_ESCAPE, VK_LEFT and VK_RIGHT key codes.
 *
 * @version 1.1
 */
@SuppressWarnings("all")
public class CTnOFmComponent  extends JComponent implements KjrIds
{

  /**
   * Unit for this class.
   */
  static Unit unit = null;
  static
  {
    // Created once when the class loads; every method below opens a Function from it with entry
    // and closes it with exit.
    unit = new Unit( "CTnOFmComponent", "Candle.kjr.swing", "1.1" );
  }

  private Bundle resources = null;

  /**
   * Preformatted word/unit name in the Object Unit Name Frame.
   */
  private   String     objectUnitName = null;

  /**
   * The maximum index of the object in the Object Unit Name Frame.
   */
  private Integer maxObjectIndex = null;

  /**
   * The current index of the object in the Object Unit Name Frame.
   */
  private Integer currentObjectIndex = null;

  /**
   * The list of CTnOFmComponent listeners.
   */
  private EventListenerList listenerList = null;

  private JLabel objUnit = null;
  private JLabel maxObj = null;
  private JTextField curObj = null;

  private KeyListener myKeyListener = null;

  /**
   * Creates the component, which handles the Current object number n of Object Unit Name Frame.
   *@param objectUnitName   the Object Unit Name shown in the frame
   */
  public CTnOFmComponent( String objectUnitName )
  {
    this( objectUnitName, 1 );
  }

  /**
   * Creates the component, which handles the Current object number n of Object Unit Name Frame.
   *@param objectUnitName      the Object Unit Name shown in the frame
   *@param maximumObjectIndex  the maximum Object Index shown and used in the frame
   */
  public CTnOFmComponent( String objectUnitName, int maximumObjectIndex )
  {
    Function function = unit.entry( entryOf.Public, "CTnOFmComponent(String,int)" );

    resources = KjrBundle.getBundle();

    // A null name throws NullPointerException here, as it does in setObjectUnitName.
    this.objectUnitName = new String( objectUnitName );
    this.maxObjectIndex = new Integer( maximumObjectIndex );
    this.currentObjectIndex = new Integer( 1 );
    // layoutPane reads maxObjectIndex and currentObjectIndex, so both must be set before it runs.
    layoutPane();
    listenerList = new EventListenerList();

    function.exit();
  }

  /**
   * This helper method lays out the UI.
   */
  private void layoutPane()
  {
    GridBagConstraints c = null;

    Function function = unit.entry( entryOf.Public, "layoutPane" );

    setLayout(new BorderLayout(6, 0) );

    JPanel tmp = new JPanel( new GridBagLayout() );
    tmp.setBackground( SystemColor.menu );
    add( tmp, BorderLayout.EAST );
    c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 0.0;
    c.weighty = 0.;
    c.fill = GridBagConstraints.NONE;
    c.gridx = GridBagConstraints.RELATIVE;

    String s = maxObjectIndex.toString();
    // The KJR051 label sits between the text field and the maximum, in the order the components
    // are added below.
    JLabel l = new JLabel( resources.getString( "KJR051" ) );

    objUnit = new JLabel( objectUnitName );
    maxObj = new JLabel( s );

    // create the JTextField
    curObj = new JTextField( currentObjectIndex.toString() );
    // One column more than the digits of the maximum; for example, a maximum of 250 gives 4
    // columns.
    curObj.setColumns( s.length() + 1 );
    curObj.setHorizontalAlignment( JTextField.RIGHT );

    // With gridx RELATIVE each add goes to the right of the previous one, giving name, field,
    // label and maximum on one row.
    tmp.add( objUnit, c );
    tmp.add( curObj, c );
    tmp.add( l, c );
    tmp.add( maxObj, c );

    // handle the key events of the text field internally
    myKeyListener = new KeyListener()
    {
      public void keyTyped( KeyEvent ke )
      {
        processKeyTyped( ke );
      }

      public void keyPressed( KeyEvent ke )
      {
        processKeyPressed( ke );
      }

      public void keyReleased( KeyEvent ke )
      {
      }
    };
    // Consuming a key event in this listener keeps it out of the text field's own text handling.
    curObj.addKeyListener( myKeyListener );

    function.exit();
  }

  /**
   * Sets the Object Unit Name shown in the frame
   *@param s   the String value used as new Object Unit Name
   *@return        the old(previous) value of the Object Unit Name
   */
  public String setObjectUnitName( String s )
  {
    Function function = unit.entry( entryOf.Public, "setObjectUnitName(String)" );

    String   oldName = new String( objectUnitName );

    objectUnitName = new String( s );
    objUnit.setText( objectUnitName );

    // Revalidate because the new name may change the label's width and so the row layout.
    invalidate();
    validate();

    repaint();

    return ((String)(function.exitFunction( oldName )));
  }

  /**
   * Sets the Current Object Index shown in the frame
   *@param i   the int (Integer primitive type) value used as new Object Index
   *@return        the old(previous) value of the Object Index
   */
  public int setCurrentObjectIndex( int i )
  {
    Function function = unit.entry( entryOf.Public, "setCurrentObjectIndex(int)" );

    // Auto-unboxing; currentObjectIndex is set in the constructor and never becomes null
    // afterwards.
    int   oldIndex = currentObjectIndex;

    currentObjectIndex = new Integer( i );
    // check the boundaries
    int tmp = maxObjectIndex;
    // Clamp into 1..max, but only when the maximum is positive; a negative maximum (shown as n+)
    // sets no upper bound. With a maximum of 10, 15 gives 10, and 0 or -3 gives 1.
    if ( tmp > 0 && i > tmp ) currentObjectIndex = new Integer( maxObjectIndex.intValue() );
    if ( i < 1 ) currentObjectIndex = new Integer( 1 );

    curObj.setText( currentObjectIndex.toString() );

    invalidate();
    validate();

    repaint();

    return function.exitFunction( oldIndex );
  }

  /**
   * Sets the Maximum Object Index shown in the frame.
   * A negative value is shown as its magnitude followed by "+".
   *@param i   the int (Integer primitive type) value used as new Maximum Object Index
   *@return    the old(previous) value of the Maximum Object Index
   */
  public int setMaximumObjectIndex( int i )
  {
    Function function = unit.entry( entryOf.Public, "setMaximumObjectIndex(int)" );

    int   oldMax = maxObjectIndex;

    // The signed value is stored, so setCurrentObjectIndex sees a negative maximum and skips the
    // upper clamp.
    maxObjectIndex = new Integer( i );

    boolean isNegative = false;

    if ( i < 0 )
    {
      isNegative = true;
      // Integer.MIN_VALUE stays negative when negated, so its text keeps the minus sign.
      i = -i;
    }

    Integer   tmpObj = null;

    tmpObj = new Integer( i );
    String   s = tmpObj.toString();

    // A trailing space on a positive maximum keeps the text as wide as the "+" form: 25 shows "25
    // " and -25 shows "25+", both 3 characters.
    String   signToBePostfixed = isNegative ? "+" : " ";
    s = new StringBuffer().append( s ).append( signToBePostfixed ).toString();
    maxObj.setText( s );

    // Field width follows the shown maximum, here without the extra column layoutPane adds; for
    // example, "25+" gives 3 columns.
    curObj.setColumns( s.length() );

    tmpObj = null;

    invalidate();
    validate();

    repaint();

    return function.exitFunction( oldMax );
  }

  // Events support

  /**
   * Adds a CTnOFmComponentListener to the component.
   *@param listener   instance of a CTnOFmComponentListener
   */
  public void addComponentListener( CTnOFmComponentListener listener )
  {
    Function function = unit.entry( entryOf.Public, "addComponentListener" );

    listenerList.add( CTnOFmComponentListener.class, listener );
    function.exit();
  }

  /**
   * Removes a CTnOFmComponentListener from the component.
   *
   *@param listener the CTnOFmComponentListener to be removed
   */
  public void removeComponentListener( CTnOFmComponentListener listener )
  {
    Function function = unit.entry( entryOf.Public, "removeComponentListener" );

    listenerList.remove( CTnOFmComponentListener.class, listener );
    function.exit();
  }

  /**
   * Fire the objectIndexChanged event to registered listeners.
   *
   *@param index   the object index carried by the event
   */
  protected void fireComponentListener( int index )
  {
    Function function = unit.entry( entryOf.Public, "fireComponentListener" );

    CTnOFmComponentEvent event = new CTnOFmComponentEvent( this, index );

    Object[] listeners = listenerList.getListenerList();

    // The listener list stores pairs of the listener's Class followed by the
    // listener itself; listeners are notified in reverse order of registration.
    for ( int i = listeners.length - 2; i >= 0; i -= 2 )
    {
      if ( listeners[ i ] == CTnOFmComponentListener.class )
      {
        ((CTnOFmComponentListener)(listeners[ i + 1 ])).objectIndexChanged( event );
      }
    }
    listeners = null;
    function.exit();
  }

  /**
   * Helper method.
   * Handles with setting the object index to the correct value and fires objectIndexChanged,
   * if some keyCode indicates this.
   *@param e the key event
   */
  private void processKeyPressed( KeyEvent e )
  {
    Function function = unit.entry( entryOf.Public, "processKeyPressed(KeyEvent)" );

    switch ( e.getKeyCode() )
    {
      case KeyEvent.VK_ESCAPE:
        // resets the text to the current object index and leaves the current object
        // unchanged
        curObj.setText( currentObjectIndex.toString() );
        e.consume();
        break;

      case KeyEvent.VK_ENTER:
        // the returned previous index is ignored here; out of range values
        // are clamped by setCurrentObjectIndex
        if ( curObj.getText().trim().length() > 0 )
        {
          try
          {
            // The text is not trimmed, so " 5" fails like letters or a number beyond the int
            // range, and control goes to the catch.
            setCurrentObjectIndex( new Integer( curObj.getText() ) );
          }
          catch ( NumberFormatException nfe )
          {
            // not a valid int: revert the text to the current object index
            curObj.setText( currentObjectIndex.toString() );
            Toolkit.getDefaultToolkit().beep();
            e.consume();
            // Leaves the switch, so listeners are not notified of a rejected entry.
            break;
          }
          // make a new event and fire the objectIndexChanged to the listeners
          fireComponentListener( currentObjectIndex );
          e.consume();
        }
        break;
    }
    function.exit();
  }

  /**
   * This is a helper method.
   * Accepts only numerics, backspace and enter typed into the text field curObj;
   * other keys are consumed with a beep.
   */
  private void processKeyTyped( KeyEvent e )
  {
    Function function = unit.entry( entryOf.Public, "processKeyTyped(KeyEvent)" );

    char c = e.getKeyChar();
    int   vk = e.getKeyCode();

    switch ( c )
    {
      // The typed char is compared with VK codes, which works because '\b', '\n' and '0' to '9'
      // have the same values as VK_BACK_SPACE, VK_ENTER and VK_0 to VK_9.
      case KeyEvent.VK_BACK_SPACE:
      case KeyEvent.VK_ENTER:
      case KeyEvent.VK_0:
      case KeyEvent.VK_1:
      case KeyEvent.VK_2:
      case KeyEvent.VK_3:
      case KeyEvent.VK_4:
      case KeyEvent.VK_5:
      case KeyEvent.VK_6:
      case KeyEvent.VK_7:
      case KeyEvent.VK_8:
      case KeyEvent.VK_9:
        break;
      default:
        // test for keyCode
        switch ( vk )
        {
          case KeyEvent.VK_ESCAPE:
          case KeyEvent.VK_RIGHT:
          case KeyEvent.VK_LEFT:
            break;
          default:
            // Consuming a typed event keeps the JTextField from inserting the character.
            e.consume();
            Toolkit.getDefaultToolkit().beep();
        }
        break;
    }
    function.exit();
  }

  /**
   * Releases the references held by the component and removes the internal
   * key listener from the text field.
   */
  protected void finalize()
  {
    Function function = unit.entry( entryOf.Public, "finalize" );

    listenerList = null;
    resources = null;
    objUnit = null;
    maxObj = null;
    // curObj is set by both constructors through layoutPane.
    curObj.removeKeyListener( myKeyListener );
    myKeyListener = null;
    curObj = null;
    function.exit();
  }

  /**
   * Adds a KeyListener to this component and in fact to it's text field used for text
   * input of the object index.
   *@param listener          the KeyListener instance
   */
  public void addKeyListener( KeyListener listener )
  {
    // Listeners go to the text field, so their events have curObj as source, not this component.
    curObj.addKeyListener( listener );
  }

  /**
   * Removes the KeyListener, previously registered.
   *@param listener         the KeyListener to remove from the component
   */
  public void removeKeyListener( KeyListener listener )
  {
    curObj.removeKeyListener( listener );
  }
}
