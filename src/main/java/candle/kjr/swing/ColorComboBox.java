package candle.kjr.swing;

import candle.kjr.util.Threshold;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 *
 * The color combo box class.
 *
 * <br>
 * <b>This class:</b><br>
 * ColorComboBox extends JComponent and creates a combo box with
 * color choice. Threshold items in the popup list are rendered with
 * their name and background color.
 */
@SuppressWarnings("all")
public class ColorComboBox
extends JComponent
{

    /**
     * combo box
     */
    private JComboBox component = new JComboBox();

    /**
     * color combo box class constructor
     */
    public ColorComboBox()
    {
        // super() runs before the component field is initialized, so overrides such as isEnabled
        // called from the JComponent constructor would find component null; the null checks cover
        // that case.
        super();

        component.setOpaque( true );

        // The delegate needs the owner to ask whether the inner combo box's popup is open. A
        // look-and-feel change calls updateUI on the JComboBox, which replaces this delegate.
        MyComboUI   uiDelegate = new MyComboUI( this );

        component.setUI( uiDelegate );

        // Draws both the popup rows and, through MyComboUI, the closed box; a new label is made on
        // each call.
        component.setRenderer( new ListCellRenderer()
        {
            public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean hasFocus )
            {

                JLabel   retval = null;

                // Threshold is tested first, so a value that is also a ColorCombo shows its
                // Threshold colour and name. Null, as with no selection, gets an empty label.
                if ( ( value != null ) && ( value instanceof Threshold ) )
                {
                    Threshold t = (Threshold)value;
                    StateLabel label = new StateLabel( t.backgroundColor(), t.name() );
                    retval = label;
                }
                else
                if ( value instanceof ColorCombo )
                {
                    ColorCombo cc = (ColorCombo)value;
                    retval = new StateLabel( cc.getColorForColorCombo(), cc.getNameForColorCombo() );
                }
                else
                {
                    retval = new JLabel( "" );
                }
                return retval;
            }
        } );

        this.setLayout( new BorderLayout() );
        this.add( component, BorderLayout.CENTER );
    }

    /**
     * addItem
     * adds a colored name to the popup list
     *
     * @param name the name of the item
     * @param color the color of the item
     */
    public void addItem( String name, Color color )
    {
        addItem( new ColorComboItem( name, color ) );
    }

    /**
     * @param item item which contains the name and the color
     *  of the threshold level.
     */
    public void addItem( ColorCombo item )
    {
        if ( component != null )
        {
            component.addItem( item );
        }
    }

    /**
     * getSelectedItem
     * This method returns the currently selected item
     * @return item The currently selected item
     */
    public ColorCombo getSelectedItem()
    {
        if ( component != null )
        {
            // Items only enter through addItem(ColorCombo), so the cast holds; the result is null
            // when nothing is selected.
            return (ColorCombo)component.getSelectedItem();
        }
        else
        {
            return null;
        }
    }

    /**
     * getSelectedItemColor
     * This method returns the currently selected items color
     * @return retval The currently selected items color.
     */
    public Color getSelectedItemColor()
    {
        if ( component != null )
        {
            // An item must be selected here, since getSelectedItem returns null otherwise.
            return ( (ColorCombo)component.getSelectedItem() ).getColorForColorCombo();
        }
        else
        {
            return Color.white;
        }
    }

    /**
     * getSelectedItemName
     * This method returns the currently selected items name
     * @return retval The currently selected items name.
     */
    public String getSelectedItemName()
    {
        if ( component != null )
        {
            return ( (ColorCombo)component.getSelectedItem() ).getNameForColorCombo();
        }
        else
        {
            return "";
        }
    }

    /**
     * setSelectedIndex
     * This method sets the currently selected item
     * @param i The item
     */
    public void setSelectedIndex( int i )
    {
        if ( component != null )
        {
            // JComboBox accepts -1 to clear the selection and throws IllegalArgumentException for
            // indexes outside -1 to size-1.
            component.setSelectedIndex( i );
        }
    }

    /**
     * This method returns the currently selected items index
     * @return retval The currently selected items index
     */
    public int getSelectedIndex()
    {
        if ( component != null )
        {
            return component.getSelectedIndex();
        }
        else
        {
            return -1;
        }
    }

    /**
     * setSelectedItem
     * This method sets the currently selected item
     * @param obj The selected item
     */
    public void setSelectedItem( Object obj )
    {
        // Strings and Colors are wrapped in a ColorComboItem and passed back in; other types and
        // null are ignored.
        if ( obj instanceof ColorCombo )
        {
            // A non-editable JComboBox selects only an item of its list equal to this one, so a
            // wrapped name or colour matches only through ColorComboItem's equals.
            component.setSelectedItem( (ColorCombo)obj );
        }
        else
        if ( obj instanceof String )
        {
            ColorComboItem   item = new ColorComboItem( (String)obj );

            setSelectedItem( item );
        }
        else
        if ( obj instanceof Color )
        {
            ColorComboItem   item = new ColorComboItem( (Color)obj );

            setSelectedItem( item );
        }
    }

    /**
     * setEnabled
     * This method sets the enabled state for the combo box
     * @param b Enabled flag, true = enabled and false = disabled
     */
    public void setEnabled( boolean b )
    {
        if ( component != null )
        {
            // Only the inner combo box is enabled or disabled; the wrapper's own enabled flag is
            // left alone.
            component.setEnabled( b );
        }
    }

    /**
     * isEnabled
     * Tests the enabled state for the combo box
     * @return retval determines wether the combo box is enabled or not
     */
    public boolean isEnabled()
    {
        if ( component != null )
        {
            return component.isEnabled();
        }
        else
        {
            return false;
        }
    }

    /**
     * addFocusListener
     * This method adds a FocusListener to the combo box
     * @param l The FocusListener to add
     */
    public void addFocusListener( FocusListener l )
    {
        try
        {
            if ( component != null )
            {
                // Listeners go to the inner combo box, so events carry the JComboBox as source,
                // not this wrapper; the same holds for the item and action listeners.
                component.addFocusListener( l );
            }
        }
        catch ( Exception e )
        {
            // ignored
        }
    }

    /**
     * removeFocusListener
     * This method removes a FocusListener from the combo box
     * @param l The FocusListener to remove
     */
    public void removeFocusListener( FocusListener l )
    {
        if ( component != null )
        {
            component.removeFocusListener( l );
        }
    }

    /**
     * addItemListener
     * This method adds an ItemListener to the combo box
     * @param l The ItemListener to add
     */
    public void addItemListener( ItemListener l )
    {
        if ( component != null )
        {
            component.addItemListener( l );
        }
    }

    /**
     * removeItemListener
     * This method removes an ItemListener from the combo box
     * @param l The ItemListener to remove
     */
    public void removeItemListener( ItemListener l )
    {
        if ( component != null )
        {
            component.removeItemListener( l );
        }
    }

    /**
     * addActionListener
     * This method adds an ActionListener to the combo box
     * @param l The ActionListener to add
     */
    public void addActionListener( ActionListener l )
    {
        if ( component != null )
        {
            component.addActionListener( l );
        }
    }

    /**
     * removeActionListener
     * This method removes an ActionListener from the combo box
     * @param l The ActionListener to remove
     */
    public void removeActionListener( ActionListener l )
    {
        if ( component != null )
        {
            component.removeActionListener( l );
        }
    }

    /**
     *
     * MyCombo UI delegate.
     *
     * This class paints the currently selected value of the combo box.
     */
    static class MyComboUI
    extends BasicComboBoxUI
    {

        /**
         * The owning ColorComboBox, used to check whether the popup of its
         * combo box is visible. See <code>paintCurrentValue</code> method.
         */
        private final ColorComboBox owner;

        /****** construction ******/

        /**
         * MyComboUI constructor
         * @param owner the ColorComboBox in which this UI delegate is plugged
         */
        public MyComboUI( ColorComboBox owner )
        {
            super();

            this.owner = owner;
        }

        public void paintCurrentValue( Graphics g, Rectangle bounds, boolean hasFocus )
        {

            ListCellRenderer renderer = comboBox.getRenderer();
            Component   c = null;

            // The closed box is drawn as selected only while it has focus and the popup is closed.
            if ( hasFocus && !isPopupVisible( owner.component ) )
            {
                // Index -1 asks the renderer for the display area, not a list row.
                c = renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, true, false );
            }
            else
            {
                c = renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, false, false );
            }

            // currentValuePane paints the renderer component into the bounds without keeping it in
            // the component tree.
            currentValuePane.paintComponent( g, c, comboBox, bounds.x, bounds.y, bounds.width, bounds.height );
        }
    }
}
