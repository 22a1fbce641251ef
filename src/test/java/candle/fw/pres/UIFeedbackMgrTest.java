/*
 * Checks that setForegroundBusy with the third argument true puts the wait cursor on the enclosing
 * frame and leaves the frame enabled. With it false, the cursor goes on the component itself, and
 * a true fourth argument disables the component. Passing false as the second argument undoes each
 * of these.
 */
package candle.fw.pres;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class UIFeedbackMgrTest
{
    @Test
    void busyShowsTheWaitCursorOnTheWindowOrTheComponent()
    {
        JFrame frame = new JFrame();
        JButton button = new JButton();
        frame.getContentPane().add(button);

        UIFeedbackMgr.setForegroundBusy(button, true, true, false);
        assertEquals(Cursor.WAIT_CURSOR, frame.getCursor().getType());
        assertTrue(frame.isEnabled());
        UIFeedbackMgr.setForegroundBusy(button, false, true, false);
        assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());

        UIFeedbackMgr.setForegroundBusy(button, true, false, true);
        assertEquals(Cursor.WAIT_CURSOR, button.getCursor().getType());
        assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
        assertFalse(button.isEnabled());
        UIFeedbackMgr.setForegroundBusy(button, false, false, true);
        assertTrue(button.isEnabled());

        // Null targets are only required to return without throwing; nothing is asserted for them.
        UIFeedbackMgr.setForegroundBusy(null, true, true, false);
        UIFeedbackMgr.setCNPWindowBusy("no window", null, true);
        frame.dispose();
    }
}
