/*
 * Drives several custom Swing widgets through their public listener interfaces with no user
 * involved. Each test finds the inner controls with find, fires them directly and records what the
 * widgets report to their listeners. The popup test shows a real frame and so needs a display. The
 * repaint test swaps the global RepaintManager and restores it afterwards.
 */
package candle.kjr.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class WidgetEventsTest
{
    /** The first component of the given type inside c (depth first). */
    public static <T> T find(Container c, Class<T> type, String text)
    {
        // Scans children in order and descends into each one before moving to the next sibling, so
        // the first match in depth-first order wins; returns null when nothing matches.
        for (Component child : c.getComponents())
        {
            // A text filter casts the candidate to AbstractButton, so a text may only be given
            // with a button type; null accepts any component of the type.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton)child).getText())))
                return type.cast(child);
            if (child instanceof Container)
            {
                T found = find((Container)child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    void nOfMComponentReportsTheEnteredIndex()
    {
        // The second argument is the highest index the field accepts.
        CTnOFmComponent nOfM = new CTnOFmComponent("Page", 5);
        List<Integer> indexes = new ArrayList<>();
        nOfM.addComponentListener(e -> indexes.add(e.getIndex()));
        JTextField field = find(nOfM, JTextField.class, null);
        for (String typed : new String[] { "3", "9", "" })
        {
            field.setText(typed);
            KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            // The Enter press goes straight to the field's key listeners, so no focus or display
            // is needed.
            for (KeyListener l : field.getKeyListeners())
                l.keyPressed(enter);
            // After 9 is entered, the field itself shows the clamped value.
            if (typed.equals("9"))
                assertEquals("5", field.getText());
        }
        assertEquals(List.of(3, 5), indexes, "9 is clamped to the maximum; empty text is ignored");
    }

    @Test
    void textStylePaneTellsOfFontChanges()
    {
        TextStylePane pane = new TextStylePane(new Font("Dialog", Font.PLAIN, 12), false, true, true);
        List<String> changes = new ArrayList<>();
        pane.addTextStyleChangeListener(new TextStyleChangeListener()
        {
            public void fontChanged(TextStyleChangeEvent e) { changes.add("font bold=" + ((TextStylePane)e.getSource()).font().isBold()); }
            public void bgColorChanged(TextStyleChangeEvent e) { changes.add("bg"); }
            public void fgColorChanged(TextStyleChangeEvent e) { changes.add("fg"); }
        });
        // One click on the Bold box must give exactly one font event, carrying a bold font, and no
        // colour events.
        find(pane, JCheckBox.class, "Bold").doClick();
        assertEquals(List.of("font bold=true"), changes);
    }

    @Test
    void messageSenderChoosesAMessageAndSendsToSelectedTargets()
    {
        MessageSenderPanel sender = new MessageSenderPanel("Send", "Messages", "Destinations",
                new Vector<>(List.of("restart", "stop")), new Vector<>(List.of("host1", "host2")));
        List<String> heard = new ArrayList<>();
        sender.addMessageListener(heard::add);
        List<String> sent = new ArrayList<>();
        sender.addActionListener(e -> sent.add(sender.getMessage() + " -> " + List.of(sender.getSelectedDestinations())));

        // Choosing a message in the combo box tells the message listeners at once, before anything
        // is sent.
        find(sender, JComboBox.class, null).setSelectedIndex(1);
        assertEquals(List.of("stop"), heard);
        JButton run = find(sender, JButton.class, "Run");
        // Run is enabled only while the panel is enabled and at least one destination is selected;
        // the first destination starts out selected.
        assertTrue(run.isEnabled(), "the first target is selected");
        run.doClick();
        // The action listener reads the message and the selected destinations at click time.
        assertEquals(List.of("stop -> [host1]"), sent);
        sender.setEnabled(false);
        assertFalse(run.isEnabled(), "a read-only panel sends nothing");
        sender.setEnabled(true);
        find(sender, JList.class, null).clearSelection();
        assertFalse(run.isEnabled());
    }

    @Test
    void aReusedPopupMenuRunsTheClickedItemOnce() throws Exception
    {
        ScrollablePopupMenu menu = new ScrollablePopupMenu();
        JMenuItem hello = new JMenuItem("Hello");
        List<String> runs = new ArrayList<>();
        hello.addActionListener(e -> runs.add(e.getActionCommand()));
        menu.add(hello);
        JFrame frame = new JFrame();
        frame.setVisible(true);
        JList list = find(menu.getContentPane(), JList.class, null);
        for (int shown = 0; shown < 2; shown++)
        {
            // The frame is shown first because a popup is placed relative to a visible invoker.
            // Both the show and the click run on the event thread.
            SwingUtilities.invokeAndWait(() -> menu.show(frame, 0, 0));
            // A single click at (5, 5) lands on the first and only item of the list that holds the
            // menu items.
            SwingUtilities.invokeAndWait(() -> list.dispatchEvent(
                new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        }
        // Two shows with one click each must run the item exactly twice, so a repeated show must
        // not add extra runs.
        assertEquals(List.of("Hello", "Hello"), runs);
        menu.dispose();
        frame.dispose();
    }

    @Test
    void aStateLabelRepaintsWhenItsBoxColourChanges()
    {
        StateLabel label = new StateLabel(Color.green, "Status");
        List<JComponent> dirty = new ArrayList<>();
        RepaintManager manager = RepaintManager.currentManager(label);
        // The replacement records each component marked dirty instead of scheduling a paint, so
        // the test can see which repaint setBoxColor asks for.
        RepaintManager.setCurrentManager(new RepaintManager()
        {
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) { dirty.add(c); }
        });
        try
        {
            // setBoxColor returns the previous colour.
            assertEquals(Color.green, label.setBoxColor(Color.red));
        }
        finally
        {
            // Restored in finally so that later tests run with the real manager even if the
            // assertion fails.
            RepaintManager.setCurrentManager(manager);
        }
        assertEquals(Color.red, label.getBoxColor());
        // Exactly one dirty region is recorded, and it is for the label itself.
        assertEquals(List.of(label), dirty);
    }
}
