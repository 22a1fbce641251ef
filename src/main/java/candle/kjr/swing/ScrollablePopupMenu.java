package candle.kjr.swing;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * <code>ScrollablePopupMenu</code> is a JWindow subclass that displays a mouse
 * popup menu on the screen. PopupMenuListeners are notified when the popup
 * is shown, closed or canceled.
 * <p>
 * When there is not enough room to display all of the menu items,
 * the list is shown in a scroll pane so that the menu can scroll.
 * Another interesting fact about this menu is that it can become visible
 * at any point on the screen, it doesn't try to fit on the screen
 * like java.awt.PopupMenu does.
 * <p>
 * The way you use this class is to first construct it, adding
 * as many components/menu items to it as you want.  Then
 * call show() with the component that you want your popup to
 * be shown for, along with some offset to position yourself.
 * You can reuse the menu as many times as you like, you only
 * need to call the show() method each time you want to show it.
 * <p>
 * When the user makes a mouse selection (clicks on) or hits
 * return on an item, the menu system will fire off an
 * ActionEvent for the Object corresponding to the selected
 * item, that Object will be a Component of the class that
 * you have added(), and then hide itself.
 * <p>
 * Escape will cause the menu to go away without doing anything
 * (not even selecting where your mouse is).
 * <p>
 * The reason that you would use this class instead of the standard
 * AWT or Swing popup menu class is because those menus try _really_
 * hard to fit on the screen, and do not support scrolling, which all
 * makes them pretty unusable for really large lists of items,
 * and needlessly complex (in terms of menu adjust code) for your common
 * run of the mill popups.
 * <p>
 * Example usage:<pre>
 *     ScrollablePopupMenu menu = new ScrollablePopupMenu() ;
 * 
 *     menu.add(new JMenuItem("Hello")) ;
 *     menu.add(new JMenuItem("World")) ;
 *     menu.add(new JMenuItem("What's")) ;
 *     menu.add(new JMenuItem("Up")) ;
 *     menu.add(new JMenuItem("Doctor")) ;
 *
 *     menu.show(component, mouseEvent.getX(), mouseEvent.getY()) ;
 * </pre>
 *
 */
public class ScrollablePopupMenu extends JWindow
        implements FocusListener,
        ListSelectionListener,
        MouseMotionListener,
        ChangeListener,
        KeyListener {
    /**
     * Every public method opens a Function from this unit on entry and closes it with exit() or
     * exitFunction() before it returns.
     */
    static Unit unit;
    static {
        unit = new Unit("ScrollablePopupMenu", "candle.kjr.swing", "1.3");
    }
    //----------------------------------------------------------------------

    private static final String copyright = "\nLicensed Materials - Property of Acme Software\n5724-C04\nCopyright Acme Software 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Software.\n";


    //----------------------------------------------------------------------
    //  Manifest Constants
    //----------------------------------------------------------------------

    private static Font popupFont = new Font("SansSerif", Font.PLAIN, 12);

    //----------------------------------------------------------------------
    // private and protected fields 
    //----------------------------------------------------------------------
    private JList theList = null;
    private JScrollPane scroller = null;
    private DefaultListModel myModel = null;
    private Array listeners = null;
    /**
     * Makes focusLost ignore the first focus loss after construction or after each closePopup();
     * only a later loss cancels the menu.
     */
    private boolean created = false;
    /**
     * Set just before a selection change made by the menu itself (hover, arrow keys, the initial
     * row), so that valueChanged treats it as movement and not as a pick.
     */
    private boolean justPositioning = false;
    /**
     * Upper limit on rows shown; show() may lower the list's own row count below it, but this
     * field keeps the requested limit.
     */
    private int visibleElementCount = 0;
    /**
     * Replaced on every show(); the previous one is removed first so a single click never runs
     * doClick() more than once.
     */
    private MouseAdapter listMouseListener = null;
    //----------------------------------------------------------------------
    // private constants
    //----------------------------------------------------------------------
    private static final int WILL_BE_VISIBLE = 0;
    private static final int WILL_BE_INVISIBLE = 1;
    private static final int POPUP_CANCELED = 2;
    /**
     * Extra pixels added to the measured text and icon width in add().
     */
    private static final int CELL_WIDTH_PADDING = 10;
    /**
     * Empty insets inside the raised bevel around the list.
     */
    private static final int BORDER_TOP_INDENT = 5;
    private static final int BORDER_LEFT_INDENT = 10;
    private static final int BORDER_BOTTOM_INDENT = 5;
    private static final int BORDER_RIGHT_INDENT = 20;

    //----------------------------------------------------------------------
    // public access methods
    //----------------------------------------------------------------------

    /**
     * Class Construction
     */

    public ScrollablePopupMenu() {
        // A null owner makes JWindow use Swing's shared hidden owner frame.
        this(null);
    }

    public ScrollablePopupMenu(Frame parent) {
        super(parent);
        Function function = unit.entry(entryOf.Public, "ScrollablePopupMenu()") ;
        listeners = new Array();
        myModel = new DefaultListModel();
        this.theList = new JList(this.myModel);
        // Takes the JList default row count as the limit until setVisibleElementCount() changes
        // it.
        this.visibleElementCount = this.theList.getVisibleRowCount();
        this.theList.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createEmptyBorder(BORDER_TOP_INDENT,
                        BORDER_LEFT_INDENT,
                        BORDER_BOTTOM_INDENT,
                        BORDER_RIGHT_INDENT)));
        this.theList.setBackground(SystemColor.menu);
        this.theList.setFont(popupFont);
        // Items are drawn by this renderer from their text and icon; the buttons are never added
        // as child components.
        this.theList.setCellRenderer(
                new PopupItemCellRenderer(this));
        this.scroller = new JScrollPane(this.theList);
        // Single selection, so getSelectedIndex() names the one item to click.
        this.theList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this.scroller, BorderLayout.CENTER);
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Cleanup
     *------------------------------------------------------------------------*/
    public void finalize()
            throws Throwable {
        Function function = unit.entry(entryOf.Public, "finalize()") ;
        this.listeners.clear();
        this.listeners = null;
        this.myModel.clear();
        this.myModel = null;
        this.scroller.removeAll();
        this.scroller = null;
        this.theList = null;
        dispose();
        super.finalize();
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * How many elements can show at once
     *------------------------------------------------------------------------*/
    public void setVisibleElementCount(int visibleSize) {
        Function function = unit.entry(entryOf.Public, "setVisibleElementCount(int)") ;
        // Zero or negative sizes are ignored and the previous limit stays.
        if (visibleSize > 0) {
            this.visibleElementCount = visibleSize;
            this.theList.setVisibleRowCount(visibleSize);
        }
        function.exit() ;
    }

    public int getVisibleElementCount() {
        Function function = unit.entry(entryOf.Public, "getVisibleElementCount()") ;
        // Returns the list's current row count, which after show() can be below the limit, e.g. 3
        // items with a limit of 8 gives 3.
        return function.exitFunction(this.theList.getVisibleRowCount()) ;
    }

    /*------------------------------------------------------------------------
     * Add a menu item to the popup
     *------------------------------------------------------------------------*/
    public void add(AbstractButton item) {
        Function function = unit.entry(entryOf.Public, "add(AbstractButton)") ;
        // The item's own font is overwritten so the width measured below matches the list font the
        // renderer uses.
        item.setFont(this.theList.getFont());
        this.myModel.addElement(item);

        //------------------------------------------------------------------
        // Adjust the minimum width, but don't shrink it;
        // the width of here is the text width, plus the width of the icon,
        // plus the padding;
        //------------------------------------------------------------------

        int width = this.theList.getFontMetrics(this.theList.getFont()).stringWidth(item.getText());
        Icon icon = item.getIcon();
        if (icon != null) {
            width += icon.getIconWidth();
        }
        width += CELL_WIDTH_PADDING;
        if (width > this.theList.getFixedCellWidth()) {
            this.theList.setFixedCellWidth(width);
        }

        //------------------------------------------------------------
        // Force a pack of the window to signal that something changed
        //------------------------------------------------------------

        pack();
        function.exit() ;
    }

    public void removeAll() {
        Function function = unit.entry(entryOf.Public, "removeAll()") ;
        this.myModel.clear();

        //----------------------------------------------------------------
        // Force a pack of the window to signal that something changed
        //----------------------------------------------------------------

        pack();
        function.exit() ;
    }

    public void remove(int index) {
        Function function = unit.entry(entryOf.Public, "remove(int)") ;
        // The window is not repacked here; its size is recomputed by pack() in the next show().
        this.myModel.removeElementAt(index);
        function .exit();
    }

    /*------------------------------------------------------------------------
     * Return how many components there are
     *------------------------------------------------------------------------*/
    public int getComponentCount() {
        // Reports list items, not the window's child components.
        Function function = unit.entry(entryOf.Public, "getComponentCount()") ;
        return function.exitFunction(this.myModel.size()) ;
    }

    /*------------------------------------------------------------------------
     * Show the popup given the component and (x, y) offset from its
     * top left corner
     *------------------------------------------------------------------------*/
    public void show(Component comp, int x, int y) {
        Function function = unit.entry(entryOf.Public, "show(Component,int,int)") ;
        // Rows shown are the smaller of item count and limit: 3 items with a limit of 8 show 3
        // rows, while 20 items show 8 rows with a scrollbar.
        int numComp = Math.min(this.myModel.size(), this.visibleElementCount);
        if (numComp != this.theList.getVisibleRowCount()) {
            this.theList.setVisibleRowCount(numComp);
            this.theList.revalidate();
        }

        // Prepare to show popup
        pack();

        // comp must be showing on screen, or getLocationOnScreen() throws
        // IllegalComponentStateException; x and y are offsets from its top-left corner.
        Point pt = comp.getLocationOnScreen();
        pt.x += x;
        pt.y += y;

        // These listeners are added on each show() and removed by closePopup(), except the mouse
        // listener, which stays until the next show() replaces it.
        this.theList.addListSelectionListener(this);
        this.theList.removeMouseListener(this.listMouseListener);
        this.listMouseListener =
                new MouseAdapter() {
                    public void mouseClicked(MouseEvent mouseEvent) {
                        clickSelectedAndDismiss();
                    }

                    // Leaving the list onto its own scrollbar keeps the menu open; only leaving
                    // the scroll pane closes it, and no cancel event is fired.
                    public void mouseExited(MouseEvent mouseEvent) {
                        if (!scroller.contains(SwingUtilities.convertPoint(
                                theList, mouseEvent.getPoint(), scroller))) {
                            closePopup();
                        }
                    }
                };
        this.theList.addMouseListener(this.listMouseListener);
        this.theList.addMouseMotionListener(this);
        this.scroller.getViewport().addChangeListener(this);
        // Show Popup
        setLocation(pt);
        // Listeners are told before the window appears.
        firePopupMenuListener(WILL_BE_VISIBLE);
        setVisible(true);

        addFocusListener(this);
        addKeyListener(this);
        // Focus must move to this window for the key and focus handlers to act.
        requestFocus();

        // The first row is selected after the current event finishes, with the flag set so that
        // this selection is not taken as a pick.
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        justPositioning = true;
                        setSelectedIndex(0);
                    }
                });
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Set the selected menu item index
     *------------------------------------------------------------------------*/
    public void setSelectedIndex(int index) {
        Function function = unit.entry(entryOf.Public, "setSelectedIndex(int)") ;
        // Callers outside the menu that do not set justPositioning first will have this selection
        // clicked and the menu closed by valueChanged.
        this.theList.setSelectedIndex(index);
        this.theList.ensureIndexIsVisible(index);
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Get the selected menu item index
     *------------------------------------------------------------------------*/
    public int getSelectedIndex() {
        return this.theList.getSelectedIndex();
    }

    /*------------------------------------------------------------------------
     * Add a listener to this class
     *------------------------------------------------------------------------*/
    public void addPopupMenuListener(PopupMenuListener listener) {
        Function function = unit.entry(entryOf.Public, "addPopupMenuListener(PopupMenuListener)") ;
        this.listeners.add(listener);
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Remove a listener from this class
     *------------------------------------------------------------------------*/
    public void removePopupMenuListener(PopupMenuListener listener) {
        Function function = unit.entry(entryOf.Public, "removePopupMenuListener(PopupMenuListener)") ;
        this.listeners.remove(listener);
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Fires events to the listeners
     *------------------------------------------------------------------------*/
    private void firePopupMenuListener(int eventType) {
        Function function = unit.entry(entryOf.Public, "firePopupMenuListener(int)") ;
        // Each listener runs inside its own try block, so an exception from one still lets the
        // rest run; all of them receive the same event object.
        if (this.listeners.size() > 0) {
            PopupMenuEvent event = new PopupMenuEvent(this);
            Enumeration enu = this.listeners.elements();
            PopupMenuListener listener;
            while (enu.hasMoreElements()) {
                listener = (PopupMenuListener) enu.nextElement();
                try {
                    switch (eventType) {
                        case WILL_BE_VISIBLE:
                            listener.popupMenuWillBecomeVisible(event);
                            break;
                        case WILL_BE_INVISIBLE:
                            listener.popupMenuWillBecomeInvisible(event);
                            break;
                        case POPUP_CANCELED:
                            listener.popupMenuCanceled(event);
                            break;
                        default:
                            throw new IllegalStateException(
                                "Bad event passed to firePopupMenuListener");
                    }
                }
                catch (Exception e) {
                }
            }
            listener = null;
            enu = null;
            event = null;
        }
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Keyboard processing
     *------------------------------------------------------------------------*/
    public void keyPressed(KeyEvent e) {
        Function function = unit.entry(entryOf.Public, "keyPressed(KeyEvent)") ;
            switch (e.getKeyCode()) {
                case KeyEvent.VK_DOWN:
                    selectItem(1);
                    break;
                case KeyEvent.VK_UP:
                    selectItem(-1);
                    break;
                case KeyEvent.VK_ENTER:
                    clickSelectedAndDismiss();
                    break;
                case KeyEvent.VK_ESCAPE:
                    // Listeners see a cancel event first, then the will-become-invisible event
                    // fired by closePopup().
                    firePopupMenuListener(POPUP_CANCELED);
                    closePopup();
                    break;
            }

        function.exit() ;
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /*------------------------------------------------------------------------
     * Focus processing
     *------------------------------------------------------------------------*/
    public void focusLost(FocusEvent event) {
        // The first loss after a show only arms the flag; the next one cancels and closes the
        // menu.
        if (this.created == false) {
            this.created = true;
        } else {
            firePopupMenuListener(POPUP_CANCELED);
            closePopup();
        }
    }

    public void focusGained(FocusEvent event) {
    }

    /*------------------------------------------------------------------------
     * List selection has occured, honor the selection
     *------------------------------------------------------------------------*/
    public void valueChanged(ListSelectionEvent event) {
        Function function = unit.entry(entryOf.Public, "valueChanged(ListSelectionEvent)") ;
        // Adjusting events arrive while a mouse drag is in progress; only the settled selection is
        // acted on.
        if (event.getValueIsAdjusting()) {
            function.exit();
            return;
        }

        // The flag is used up by exactly one settled event.
        if (this.justPositioning) {
            this.justPositioning = false;
        } else {
            clickSelectedAndDismiss();
        }
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Private class method that handles the presser selecting a menu item
     *------------------------------------------------------------------------*/
    final void clickSelectedAndDismiss() {
        Function function = unit.entry(entryOf.Public, "clickSeletedAndDismiss") ;
        int selected = getSelectedIndex();
        AbstractButton comp = null;
        // With no selection the index is -1; nothing is clicked, but the menu still closes.
        if (selected >= 0) {
            comp = (AbstractButton) this.myModel.elementAt(selected);
        }

        if (comp != null) {
            // The button's action runs before closePopup(), while the menu is still visible.
            comp.doClick();
        }

        closePopup();
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Select next item as called from the keyboard handler
     *------------------------------------------------------------------------*/
    private void selectItem(int increment) {
        Function function = unit.entry(entryOf.Public, "selectItem") ;
        int index = getSelectedIndex();
        int count = this.myModel.getSize();
        // With nothing selected, Down jumps to the last item and Up to the first; otherwise moves
        // wrap, so Down on the last item goes to 0.
        if (index < 0) {
            index = increment > 0 ? count - 1 : 0;
        } else {
            index += increment;
            if (index < 0) {
                index = count - 1;
            } else if (index >= count) {
                index = 0;
            }
        }
        this.justPositioning = true;
        setSelectedIndex(index);
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Mouse movements
     *------------------------------------------------------------------------*/
    public void mouseMoved(MouseEvent event) {
        // Hovering selects the row nearest the pointer without picking it.
        Object o = event.getSource();
        if (o instanceof JList) {
            Point point = event.getPoint();
            JList list = (JList) o;
            int index = list.locationToIndex(point);
            if (index > -1) {
                this.justPositioning = true;
                setSelectedIndex(index);
            }
        }
    }

    public void mouseDragged(MouseEvent event) {
        // Do Nothing
    }

    /*------------------------------------------------------------------------
     * Scrolling pane change events - ignore
     *------------------------------------------------------------------------*/
    public void stateChanged(ChangeEvent event) {
        // Ignore
    }

    /*------------------------------------------------------------------------
     * Hide the pulldown
     *------------------------------------------------------------------------*/
    final void closePopup() {
        Function function = unit.entry(entryOf.Public, "closePopup()") ;
        // Undoes the registrations made by show() so that reusing the menu does not stack
        // duplicate listeners.
        removeFocusListener(this);
        removeKeyListener(this);
        this.theList.removeListSelectionListener(this);
        this.theList.removeMouseMotionListener(this);
        this.scroller.getViewport().removeChangeListener(this);
        this.created = false;
        // Fired before the window hides; it also follows the cancel event on Escape and on focus
        // loss.
        firePopupMenuListener(WILL_BE_INVISIBLE);
        setVisible(false);
        function.exit() ;
    }

    /*------------------------------------------------------------------------
     * Class that paints a list cell
     *------------------------------------------------------------------------*/
    private static class PopupItemCellRenderer
            extends DefaultListCellRenderer {
        private final ScrollablePopupMenu owner;

        private PopupItemCellRenderer(ScrollablePopupMenu owner) {
            this.owner = owner;
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object obj,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean isFocused) {
            // The renderer component is shared by all rows, so the icon of a previous row must be
            // cleared first.
            setIcon(null);
            if (isSelected) {                                     // set hilighting
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }                                     // set hilighting
            // Values that are not buttons fall back to the default rendering.
            if (obj instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) obj;
                setIcon(button.getIcon());
                setText(button.getText());
                // Enabled state follows the list, not the button, so disabled buttons are drawn
                // like enabled ones.
                setEnabled(list.isEnabled());
                setFont(list.getFont());
            }
            else {                                     // not a menu item
                return super.getListCellRendererComponent(list, obj, index, isSelected,
                        isFocused);
            }
            return this;
        }
    
    }
}
