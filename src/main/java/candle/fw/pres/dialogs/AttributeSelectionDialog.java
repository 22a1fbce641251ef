package candle.fw.pres.dialogs;

import candle.fw.model.Attribute;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user pick attributes of attribute groups: a group list, the attributes of the chosen
 * group (several may be selected), OK and Cancel. run() shows it; getSelectedAttributes() then gives
 * the Attributes picked, or null when the user cancelled.
 */
public class AttributeSelectionDialog extends JDialog
{
    private JComboBox _groups = new JComboBox();
    private JList _attributes = new JList();
    /**
     * null means cancelled or not yet closed with OK; run() resets it.
     */
    private Vector _selected = null;

    static Unit unit = new Unit("AttributeSelectionDialog", "candle.fw.pres.dialogs", "1.1");

    /**
     * @param owner    the frame the dialog belongs to
     * @param affinity the affinity of the groups offered (the groups are given by setGroupList)
     * @param source   unused
     */
    public AttributeSelectionDialog(Frame owner, String affinity, Object source)
    {
        // This constructor makes a dialog that is not modal, so run() only waits for the user
        // after setModal(true).
        super(owner, "Attributes");
        _attributes.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
                boolean focus)
            {
                // Every entry must be an Attribute; it is shown by its "-1022" property. Any other
                // element type throws ClassCastException.
                return super.getListCellRendererComponent(list, ((Attribute)value).getProperty("-1022"), index,
                    selected, focus);
            }
        });
        // Fires whenever the chosen group changes, including when the first group is added to the
        // empty box, so its attributes show at once. Each refill drops the current selection.
        _groups.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _showGroup();
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // An empty selection gives an empty Vector, not null, so OK with nothing picked
                // still differs from Cancel.
                _selected = new Vector(Arrays.asList(_attributes.getSelectedValues()));
                setVisible(false);
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel, like closing the window, leaves _selected null.
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(_groups, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_attributes), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** A group of the list: its table, shown by its name. */
    private static class Group
    {
        final String _table;
        final String _shown;

        Group(String table, String shown)
        {
            _table = table;
            _shown = shown;
        }

        public String toString()
        {
            return _shown;
        }
    }

    /**
     * @param groups  the groups offered, Pairs of table and name
     * @param byAlias true to show each group by its name, false by its table
     */
    public void setGroupList(Array groups, boolean byAlias)
    {
        // Appends to the groups already listed; calling this twice lists each group twice.
        for (Enumeration e = groups.elements(); e.hasMoreElements();)
        {
            Pair p = (Pair)e.nextElement();
            // The table (first) is always kept for the lookup; the second element is only the
            // shown name. Entries that are not Pairs of Strings throw ClassCastException.
            _groups.addItem(new Group((String)p.first, (String)(byAlias ? p.second : p.first)));
        }
    }

    /** Lists the attributes of the group chosen. */
    private void _showGroup()
    {
        Group g = (Group)_groups.getSelectedItem();
        Vector attrs = new Vector();
        // With no group chosen the attribute list is emptied.
        if (g != null)
            for (Enumeration e = Attribute.getAttributesInGroup(null, g._table).elements(); e.hasMoreElements();)
                attrs.add(e.nextElement());
        _attributes.setListData(attrs);
    }

    /** Shows the dialog; a modal one returns once the user closed it. */
    public void run()
    {
        Function f = unit.entry(entryOf.Public, "run()");
        // Reset so that a later run ending in Cancel does not return the previous pick.
        _selected = null;
        // Packed first, so the dialog's size is known when it is centred on its owner.
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        f.exit();
    }

    /** @return the Attributes picked, or null when the dialog was cancelled */
    public Vector getSelectedAttributes()
    {
        return _selected;
    }

    public void cleanup()
    {
        dispose();
    }
}
