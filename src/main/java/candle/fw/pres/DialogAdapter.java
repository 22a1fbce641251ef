package candle.fw.pres;

import candle.fw.pres.dialogs.EditButtonPanel;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the client's dialogs: a JDialog with a client pane for the dialog's own
 * components, an optional status line and a row of buttons (EditButtonPanel ids
 * OK 1, Cancel 2, Apply 4, Help 8). A button press calls editOK, editCancel,
 * editApply or editHelp, which subclasses override; closing the window calls exit().
 */
public class DialogAdapter
{
  static Unit unit = null;

  static
  {
    unit = new Unit("DialogAdapter", "candle.fw.pres", "1.1");
  }

  /** The dialog window. */
  public JDialog dialog;

  /** The buttons. */
  protected EditButtonPanel buttonPanel;

  /** The pane holding the dialog's own components (BorderLayout). */
  protected JPanel clientPane = new JPanel( new BorderLayout() );

  private JLabel _status;
  private boolean _listenersRegistered = false;

  /**
   * The source is compared with each button when the event arrives. An event from any other source
   * calls no handler.
   */
  private ActionListener _buttonListener = new ActionListener()
  {
    public void actionPerformed( ActionEvent e )
    {
      EditEvent event = new EditEvent( DialogAdapter.this );
      Object source = e.getSource();
      if ( source == buttonPanel.getButton( EditButtonPanel.OK ) )
      {
        editOK( event );
      }
      else if ( source == buttonPanel.getButton( EditButtonPanel.CANCEL ) )
      {
        editCancel( event );
      }
      else if ( source == buttonPanel.getButton( EditButtonPanel.APPLY ) )
      {
        editApply( event );
      }
      else if ( source == buttonPanel.getButton( EditButtonPanel.HELP ) )
      {
        editHelp( event );
      }
    }
  };

  private java.awt.event.WindowAdapter _windowListener = new java.awt.event.WindowAdapter()
  {
    public void windowOpened( WindowEvent e )
    {
      // A subclass picks the focused component by overriding getInitialFocusComponent. With null,
      // Swing's default focus applies.
      Component c = getInitialFocusComponent();
      if ( c != null )
      {
        c.requestFocusInWindow();
      }
    }

    public void windowClosing( WindowEvent e )
    {
      // Closing the window is treated as Cancel, through exit().
      exit();
    }
  };

  /**
   * Creates the dialog (not shown).
   *
   * @param owner      a component of the owner frame, or null
   * @param modal      true for a modal dialog
   * @param buttons    the mask of the buttons
   * @param statusLine true to show a status line below the client pane
   */
  public DialogAdapter( Container owner, boolean modal, int buttons, boolean statusLine )
  {
    Function f = unit.entry( entryOf.Public, "DialogAdapter(Container,boolean,int,boolean)" );
    dialog = new JDialog( WindowAdapter.getFrame( owner ), modal );
    // The dialog never closes itself. Closing goes to exit() and then editCancel, and the subclass
    // decides whether to hide or end the dialog.
    dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
    dialog.addWindowListener( _windowListener );
    buttonPanel = new EditButtonPanel( buttons, _buttonListener );
    JPanel body = new JPanel( new BorderLayout() );
    body.add( clientPane, BorderLayout.CENTER );
    if ( statusLine )
    {
      // A single space gives the label its line height while it shows no text; an empty JLabel
      // would take no height.
      _status = new JLabel( " " );
      body.add( _status, BorderLayout.SOUTH );
    }
    Container content = dialog.getContentPane();
    content.setLayout( new BorderLayout() );
    content.add( body, BorderLayout.CENTER );
    // The buttons sit below the body, so the status line lies between the client pane and the
    // buttons.
    content.add( buttonPanel.getComponent(), BorderLayout.SOUTH );
    f.exit();
  }

  /**
   * @return the dialog window
   */
  public Window getWindow()
  {
    return dialog;
  }

  /**
   * @return the dialog window
   */
  public Component getComponent()
  {
    return dialog;
  }

  /**
   * @return the dialog's content pane
   */
  public Container getContainerComponent()
  {
    return dialog.getContentPane();
  }

  /**
   * @return the pane holding the dialog's own components
   */
  public JPanel getClientPane()
  {
    return clientPane;
  }

  /**
   * @return the buttons
   */
  public EditButtonPanel getButtonPanel()
  {
    return buttonPanel;
  }

  /**
   * @param title the dialog title
   */
  public void setTitle( String title )
  {
    dialog.setTitle( title );
  }

  /**
   * @param resizable true to let the user resize the dialog
   */
  public void setResizable( boolean resizable )
  {
    dialog.setResizable( resizable );
  }

  /**
   * Shows a text in the status line (if the dialog has one).
   *
   * @param text the text
   */
  public void setStatus( String text )
  {
    if ( _status != null )
    {
      _status.setText( text );
    }
  }

  /**
   * Moves the dialog to a point, kept on the screen.
   *
   * @param point    the location, on the screen or relative to the component
   * @param relative the component the point is relative to, or null
   */
  public void setSuitableLocation( Point point, Component relative )
  {
    Point p = new Point( point );
    if ( relative != null )
    {
      // The relative component must be showing, or getLocationOnScreen throws
      // IllegalComponentStateException.
      Point origin = relative.getLocationOnScreen();
      p.translate( origin.x, origin.y );
    }
    Dimension screen = dialog.getToolkit().getScreenSize();
    Dimension size = dialog.getSize();
    // The dialog is clamped so it fits on the screen. On a 1024-wide screen with a 300-wide
    // dialog, x 900 becomes 724 and x -20 becomes 0. A dialog wider than the screen goes to x 0.
    p.x = Math.max( 0, Math.min( p.x, screen.width - size.width ) );
    p.y = Math.max( 0, Math.min( p.y, screen.height - size.height ) );
    dialog.setLocation( p );
  }

  /**
   * Shows or hides the dialog; a modal dialog returns when it is hidden. The
   * first time it is shown, registerComponentListeners is called.
   *
   * @param visible true to show
   */
  public void setVisible( boolean visible )
  {
    Function f = unit.entry( entryOf.Public, "setVisible(boolean)" );
    if ( visible && !_listenersRegistered )
    {
      // The flag is set before the call, so a setVisible(true) made from inside
      // registerComponentListeners does not register twice.
      _listenersRegistered = true;
      // Listeners are added before the dialog is shown, because a modal dialog's setVisible(true)
      // blocks until it is hidden.
      registerComponentListeners();
    }
    dialog.setVisible( visible );
    f.exit();
  }

  /**
   * Ends the dialog: cleanup(), then close().
   */
  public void end()
  {
    Function f = unit.entry( entryOf.Public, "end()" );
    // Cleanup runs before dispose. Subclasses that override cleanup must call it to remove the
    // window listener.
    cleanup();
    close();
    f.exit();
  }

  /**
   * Closes (disposes) the dialog window.
   */
  public void close()
  {
    dialog.dispose();
  }

  /**
   * Releases the dialog's listeners; subclasses release their own resources too.
   */
  public void cleanup()
  {
    // After this, closing the window does nothing, because the close operation is
    // DO_NOTHING_ON_CLOSE.
    dialog.removeWindowListener( _windowListener );
  }

  /**
   * Called when the user closes the window; cancels the dialog.
   */
  public void exit()
  {
    editCancel( new EditEvent( this ) );
  }

  /**
   * The OK button was pressed.
   *
   * @param e the event
   */
  public void editOK( EditEvent e )
  {
  }

  /**
   * The Cancel button was pressed, or the window closed.
   *
   * @param e the event
   */
  public void editCancel( EditEvent e )
  {
  }

  /**
   * The Apply button was pressed.
   *
   * @param e the event
   */
  public void editApply( EditEvent e )
  {
  }

  /**
   * The Help button was pressed.
   *
   * @param e the event
   */
  public void editHelp( EditEvent e )
  {
  }

  /**
   * Called the first time the dialog is shown, to add listeners to its components.
   */
  protected void registerComponentListeners()
  {
  }

  /**
   * @return the component that gets the focus when the dialog opens, or null
   */
  protected Component getInitialFocusComponent()
  {
    return null;
  }
}
