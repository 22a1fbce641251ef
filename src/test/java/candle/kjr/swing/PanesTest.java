/*
 * Tests two Swing panes. The first is the one-touch buttons that TivoliSplitPane places in its
 * divider, and the action commands it reports when they are clicked. The second is
 * NamedValueEditorPanel, which shows name and value pairs from an Array of Pair objects in a
 * table.
 */
package candle.kjr.swing;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.swing.ui.TivoliSplitPane;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.junit.jupiter.api.Test;

class PanesTest
{
    @Test
    void splitPaneOneTouchButtonsCollapseAndTell()
    {
        TivoliSplitPane split = new TivoliSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel());
        split.setOneTouchDirection("left");
        // The pane is given a size and laid out with the divider at 200, which is the location the
        // middle action later returns to.
        split.setSize(400, 200);
        split.setDividerLocation(200);
        split.doLayout();
        List<String> actions = new ArrayList<>();
        split.addOneTouchActionListener(e -> actions.add(e.getActionCommand()));
        Container divider = ((BasicSplitPaneUI)split.getUI()).getDivider();
        Component[] buttons = divider.getComponents();
        assertEquals(2, buttons.length);

        ((JButton)buttons[0]).doClick();
        assertTrue(split.getDividerLocation() <= split.getInsets().left);
        split.doLayout();
        ((JButton)buttons[1]).doClick();
        assertEquals(200, split.getDividerLocation());
        split.doLayout();
        ((JButton)buttons[1]).doClick();
        assertEquals(List.of(TivoliSplitPane.ONE_TOUCH_MIN_ACTION, TivoliSplitPane.ONE_TOUCH_MID_ACTION,
                TivoliSplitPane.ONE_TOUCH_MAX_ACTION), actions);
    }

    @Test
    void namedValueEditorEditsTheValuesOnly()
    {
        Array params = new Array();
        params.add(new Pair("host", "a"));
        params.add(new Pair("port", "1"));
        NamedValueEditorPanel editor = new NamedValueEditorPanel("Name", "Value", params, true);
        JTable table = editor.getTable();
        assertEquals("Value", table.getColumnName(1));
        // The name column is never editable. The value column is editable only when the last
        // constructor argument is true, as the last line of this test shows.
        assertFalse(table.isCellEditable(0, 0));
        assertTrue(table.isCellEditable(1, 1));
        // The edit stays in the table until getNamedValues copies it into the same Array object
        // and returns that object.
        table.setValueAt("2", 1, 1);
        assertEquals("1", ((Pair)params.at(1)).second, "kept apart until read back");
        assertSame(params, editor.getNamedValues());
        assertEquals("2", ((Pair)params.at(1)).second);
        assertFalse(new NamedValueEditorPanel("Name", "Value", params, false).getTable().isCellEditable(1, 1));
    }
}
