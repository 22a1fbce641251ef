/*
 * Tests the trace options dialog against the static Client. With one function registered and the
 * level set to ERROR, the dialog shows that text, and its tree shows component, then unit, then
 * function. OK applies the edited text to Client and disposes the dialog.
 */
package candle.kjr.trace;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TraceOptionsDialogTest
{
    @AfterEach
    void end()
    {
        Client.terminate();
    }

    @Test
    void okSetsTheTraceParametersAndTheTreeShowsTheUnits() throws Exception
    {
        new Unit("DialogUnit", "test.dialog", "1").entry(entryOf.Public, "show");
        Client.initialize(true, null, null, "ERROR", true);
        JFrame frame = new JFrame();
        // The dialog is built and used on the event dispatch thread. invokeAndWait passes any
        // assertion failure back, wrapped in an exception that the test method throws.
        SwingUtilities.invokeAndWait(() -> {
            TraceOptionsDialog d = new TraceOptionsDialog(frame, "Trace", false, true);
            assertEquals("ERROR", d.paramText.getText());
            assertNotNull(child(child(child(d.top, "test.dialog"), "DialogUnit"), "show"));
            // Selecting entry 2 of the list replaces the text with an empty string, before a new
            // level is typed in.
            d.paramList.setSelectedIndex(2);
            assertEquals("", d.paramText.getText());
            d.paramText.setText("ERROR (UNIT:DialogUnit ALL)");
            d.okButton.doClick();
            assertFalse(d.isDisplayable());
        });
        frame.dispose();
        assertEquals("ERROR (UNIT:DialogUnit ALL)", Client.params());
    }

    /**
     * A null node yields null, so nested lookups end in null instead of throwing.
     */
    private static TreeNode child(TreeNode node, String name)
    {
        for (int i = 0; node != null && i < node.getChildCount(); i++)
            if (node.getChildAt(i).toString().equals(name))
                return node.getChildAt(i);
        return null;
    }
}
