package candle.kjr.swing;

import candle.kjr.trace.Unit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *
 * This class implements some methods from java.awt.event in order to manage
 * various events.
 *
 * @version 1.2
 */
@SuppressWarnings("all")
public abstract class BaseDialog
extends JDialog
implements DocumentListener, FocusListener, KeyListener, WindowListener {

    /**
     * Unit for this class.
     */
    static Unit unit = null;
    static
    {
        unit = new Unit("BaseDialog","candle.kjr.swing","1.2");
    }


    /**
     * Exit type for cancel.
     */
    public static final int CANCEL = 0;

    /**
     * Exit type for ok.
     */
    public static final int OK = 1;

    /**
     * Default font face.
     */
    private static final String FONT_FACE = "SansSerif";

    /**
     * Default font size.
     */
    private static final int FONT_SIZE = 12;

    /**
     * Default font from FONT_FACE and FONT_SIZE.
     */
    private static Font font = new Font(FONT_FACE,Font.PLAIN,FONT_SIZE);

    /**
     * Parent frame.
     */
    private Container frame = null;

    /**
     * Reentrant busy state.
     */
    private int depth = 0;

    /**
     * Controls disabled when busy.
     */
    private Vector controls = null;

    /**
     * Exit action type.
     * The valid options are CANCEL or OK.
     */
    private int action = CANCEL;

    /**
     * Constructor for base dialog.
     * This constructor resets the busy depth, sets the default font,
     * sets up the key and window listeners.
     * @param parent Parent container.
     * @param modal The dialog modal behavior.
     */
    public BaseDialog(Container parent, boolean modal)
    {
        // getFrame is static so it can run before super; it resolves the nearest enclosing Frame,
        // or null when there is none.
        super( getFrame(parent), modal );

        // Keeps the caller's original container, not the Frame resolved for the superclass.
        frame = parent;
        depth = 0;
        controls = new Vector();
        action = CANCEL;

        // Every dialog shares one static Font instance, plain SansSerif at size 12.
        setFont(getBaseFont());

        // The window is disposed on close, and windowClosing also routes through close(CANCEL), so
        // a closed dialog always reports CANCEL unless close was called with another action.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        addKeyListener(this);
        addWindowListener(this);
    }


    /**
     * Add a control component.
     * Control components are disabled when the busy state is activated.
     * @param c The component to disable.
     * @see #busy
     * @see #ready
     */
    public void addControl(Component c)
    {
        // A component is stored at most once, so busy and ready toggle it once per transition.
        if ( !controls.contains( c ) )
        {
            controls.addElement( c );
        }
    }

    /**
     * Set busy state.
     * This method can be called multiple times (reentrant) but will only
     * disable controls when first called.  Be sure to call ready ()
     * the same number of times as call to busy () have been made.
     * @return The current busy depth.
     * @see #ready
     * @see #isBusy
     * @see #addControl
     * @see #getBusy
     */
    public int busy()
    {
        // Post-increment compares the old depth: only the 0 to 1 transition sets the wait cursor
        // and disables controls. Nested calls just count, e.g. two calls return 1 then 2.
        if (depth++ < 1 )
        {
            Enumeration e = controls.elements();
            Component   c = null;

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            while ( e.hasMoreElements() )
            {
                c = (Component)(e.nextElement());
                c.setEnabled(false);
            }
        }

        return depth;
    }

    /**
     * The text attribute has changed.
     * @param e Event describing the attribute change.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }

    /**
     * Cleanup from event handlers.
     */
    public void cleanup()
    {
        // Clears the parent reference and detaches the listeners added in the constructor; end()
        // relies on this.
        frame = null;

        removeKeyListener(this);
        removeWindowListener(this);
    }

    /**
     * Close the window.
     * @param action The action state, CANCEL or OK.
     */
    public void close(int action)
    {
        // The action is stored before hiding and disposing, so getAction() still returns it after
        // the dialog is gone.
        this.action = action;
        setVisible(false);
        dispose();
    }

    /**
     * The callbacks for all events have been made.
     */
    public void end()
    {
        cleanup();
    }

    /**
     * A component has gained focus.
     * Text field contents are selected and combo box popups are shown.
     * @param e Event describing focus event.
     */
    public void focusGained(FocusEvent e)
    {
        // Temporary focus changes are ignored, so text is not reselected and popups are not
        // reopened when focus merely leaves the window and returns.
        if (!e.isTemporary() )
        {
            Component   c = e.getComponent();

            if (c instanceof JTextField )
            {
                ((JTextField)c).selectAll();
            }
            else
            if (c instanceof JComboBox )
            {
                ((JComboBox)c).showPopup();
            }
        }
    }

    /**
     * A component has lost focus.
     * Some components need special handling.
     * @param e Event describing focus event.
     */
    public void focusLost(FocusEvent e)
    {
        if (!e.isTemporary() )
        {
            Component   c = e.getComponent();

            if (c instanceof JComboBox )
            {
                ((JComboBox)c).hidePopup();
            }
        }
    }

    /**
     * Get action type.
     * A dialog could be closed in multiple ways and this provides the reason.
     * It is up to the derived class to provide meanings for this value.
     * @return Action value.
     * @see #close(int)
     */
    public int getAction()
    {
        return action;
    }

    /**
     * Get the base font for the dialog.
     * @return The base font.
     */
    public Font getBaseFont()
    {
        return font;
    }

    /**
     * Get the busy count.
     * @return The reentrant busy depth.
     * @see #busy
     * @see #ready
     */
    public int getBusy()
    {
        return depth;
    }

    /**
     * Get top level frame from the given Container.
     * @param parent Parent to use to get frame from.
     * @return Top level frame.
     */
    public static Frame getFrame(Container parent)
    {
        Container frame = parent;

        // Climbs the parent chain until a Frame is found; a null parent, or a chain with no Frame,
        // yields null.
        while (frame != null && !(frame instanceof Frame) )
        {
            frame = frame.getParent();
        }

        if (frame != null )
        {
            return (Frame)frame;
        }

        return null;
    }

    /**
     * The text attribute has been added.
     * @param e Event describing the attribute change.
     */
    public void insertUpdate(DocumentEvent e)
    {
    }

    /**
     * State of busy.
     * @return true if dialog is busy.
     */
    public boolean isBusy()
    {
        return depth > 0;
    }

    /**
     * Some key has been pressed.
     * Escape closes the dialog with CANCEL.
     * @param e Event describing key event.
     */
    public void keyPressed(KeyEvent e)
    {
        switch (e.getKeyCode() )
        {
            // Only Escape is acted on; all other keys are left untouched.
            case KeyEvent.VK_ESCAPE:
                close( CANCEL );
                break;
        }
    }

    /**
     * Some key has been released.
     * @param e Event describing key event.
     */
    public void keyReleased(KeyEvent e)
    {
    }

    /**
     * Some key has been typed.
     * @param e Event describing key event.
     */
    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Set ready state.
     * The ready call is reentrant and must be balanced to busy calls.
     * @return The busy depth.
     * @see #busy
     * @see #addControl
     * @see #getBusy
     */
    public int ready()
    {
        // Pre-decrement: controls are re-enabled only when depth falls to zero or below. With busy
        // called twice, the first ready returns 1 and the controls stay disabled.
        if (--depth < 1 )
        {
            Enumeration e = controls.elements();
            Component   c = null;

            setCursor(Cursor.getDefaultCursor());
            // Clamps the count, so a ready() without a matching busy() cannot drive depth
            // negative. Such a call still re-enables the controls and calls synchronize again.
            depth = 0;
            while ( e.hasMoreElements() )
            {
                c = (Component)(e.nextElement());
                c.setEnabled(true);
            }

            // Subclasses are synchronized only after the outermost ready, once controls are
            // enabled again.
            synchronize();
        }

        return depth;
    }

    /**
     * Remove a control component.
     * Control components are disabled when the busy state is activated.
     * @param c The component to disable.
     * @see #busy
     * @see #ready
     */
    public void removeControl(Component c)
    {
        controls.removeElement( c );
    }

    /**
     * The text attribute has been removed.
     * @param e Event describing the removal.
     */
    public void removeUpdate(DocumentEvent e)
    {
    }

    /**
     * Set focus to the given component.
     * @param c Focus component.
     */
    public void setFocus(Component c)
    {
        if (c != null)
        {
            // Requests focus first, then brings the first Window ancestor to the front. That
            // ancestor may be this dialog itself.
            c.requestFocus();
            while (c != null)
            {
                if (c instanceof Window)
                {
                    ((Window)(c)).toFront();
                    break;
                }

                c = c.getParent();
            }
        }
    }

    /**
     * Synchronize the model to the view components.
     * This method is intended to be overridden by derived classes.
     */
    public void synchronize()
    {
    }

    /**
     * Window has been activated.
     * @param e Event describing window state change.
     */
    public void windowActivated(WindowEvent e)
    {
    }

    /**
     * Window has been closed.
     * @param e Event describing window state change.
     */
    public void windowClosed(WindowEvent e)
    {
    }

    /**
     * Window is closing.
     * The dialog is closed with CANCEL.
     * @param e Event describing window state change.
     */
    public void windowClosing(WindowEvent e)
    {
        close(CANCEL);
    }

    /**
     * Window has been deactivated.
     * @param e Event describing window state change.
     */
    public void windowDeactivated(WindowEvent e)
    {
    }

    /**
     * Window has been deiconified.
     * @param e Event describing window state change.
     */
    public void windowDeiconified(WindowEvent e)
    {
    }

    /**
     * Window has been iconified.
     * @param e Event describing window state change.
     */
    public void windowIconified(WindowEvent e)
    {
    }

    /**
     * Window has been opened.
     * The focus component is set from getInitialFocusComponent ().
     * @param e Event describing window state change.
     */
    public void windowOpened(WindowEvent e)
    {
        // A null result leaves the initial focus to Swing's default choice.
        Component   c = getInitialFocusComponent();

        if (c != null )
        {
            c.requestFocus();
        }
    }

    /**
     * Get the component to use as default focus when dialog is opened.
     * This method can be overridden to change the initial focus component.
     * Returning null means no default will be set.
     * @return The component to set focus to.
     */
    public Component getInitialFocusComponent()
    {
        return null;
    }
}
