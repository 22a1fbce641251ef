/*
 * Checks DialogAdapter through a Recorder subclass that logs each callback. The button mask
 * decides which buttons appear, and each button calls its own handler. A replaced button set still
 * calls back, and closing the window cancels unless exit is overridden. end releases a blocked
 * modal setVisible, and the status line and on-screen placement work.
 */
package candle.fw.pres;

import static candle.kjr.swing.WidgetEventsTest.find;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.pres.dialogs.EditButtonPanel;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DialogAdapterTest
{
    /** Records the callbacks it gets. */
    static class Recorder extends DialogAdapter
    {
        List<String> calls = new ArrayList<>();

        Recorder(int buttons, boolean modal)
        {
            // Passes no owner, with the given button mask and modality.
            super(null, modal, buttons, true);
        }

        public void editOK(EditEvent e) { calls.add("OK " + (e.getSource() == this)); }
        public void editCancel(EditEvent e) { calls.add("Cancel"); }
        public void editApply(EditEvent e) { calls.add("Apply"); }
        public void editHelp(EditEvent e) { calls.add("Help"); }
        /**
         * Logs first and then delegates, so the base cleanup still runs.
         */
        public void cleanup() { calls.add("cleanup"); super.cleanup(); }
        /**
         * Logs instead of registering anything, which shows when the adapter calls it.
         */
        protected void registerComponentListeners() { calls.add("listeners"); }
    }

    @Test
    void buttonsFollowTheMaskAndCallTheirCallback()
    {
        // Ids are 1 OK, 2 Cancel, 4 Apply and 8 Help. Mask 11 is 1+2+8, so there is no Apply
        // button, getButton(4) is null, and three buttons show in id order.
        Recorder d = new Recorder(11, false);
        EditButtonPanel panel = d.getButtonPanel();
        assertNull(panel.getButton(4));
        Component[] shown = panel.getComponent().getComponents();
        assertArrayEquals(new Component[] {panel.getButton(1), panel.getButton(2), panel.getButton(8)}, shown);
        assertEquals("OK", panel.getButton(1).getText());

        d = new Recorder(15, false);
        // id doubles through 1, 2, 4 and 8, one click per button, and OK's event source must be
        // the adapter itself.
        for (int id = 1; id <= 8; id <<= 1)
            d.getButtonPanel().getButton(id).doClick();
        assertEquals(List.of("OK true", "Cancel", "Apply", "Help"), d.calls);
    }

    @Test
    void replacedButtonsStillCallBack()
    {
        Recorder d = new Recorder(0, false);
        assertEquals(0, d.getButtonPanel().getComponent().getComponentCount());
        Array ids = new Array();
        ids.add(Integer.valueOf(8));
        ids.add(Integer.valueOf(1));
        // Given ids 8 then 1, Help shows first, and both new buttons still reach the same
        // callbacks.
        d.getButtonPanel().setButtonPanel(ids);
        JButton help = (JButton)d.getButtonPanel().getComponent().getComponent(0);
        help.doClick();
        d.getButtonPanel().getButton(1).doClick();
        assertEquals(List.of("Help", "OK true"), d.calls);
    }

    @Test
    void closingTheWindowCancelsUnlessExitIsOverridden()
    {
        Recorder d = new Recorder(3, false);
        // With the default exit, closing the window calls editCancel.
        d.dialog.dispatchEvent(new WindowEvent(d.dialog, WindowEvent.WINDOW_CLOSING));
        assertEquals(List.of("Cancel"), d.calls);

        Recorder kept = new Recorder(3, false)
        {
            // Overriding exit replaces the cancel path, so editCancel is not called.
            public void exit() { calls.add("exit"); }
        };
        kept.dialog.dispatchEvent(new WindowEvent(kept.dialog, WindowEvent.WINDOW_CLOSING));
        assertEquals(List.of("exit"), kept.calls);
    }

    @Test
    void endReleasesAModalDialog() throws Exception
    {
        Recorder d = new Recorder(3, true);
        // A modal setVisible(true) blocks its thread, so it runs off the test thread. end, run on
        // the event thread, must let it return and dispose of the dialog, with listeners logged
        // while showing and cleanup logged at the end.
        Thread shower = new Thread(() -> d.setVisible(true));
        shower.start();
        while (!d.dialog.isShowing())
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(d::end);
        shower.join(5000);
        assertFalse(shower.isAlive(), "setVisible(true) returned");
        assertFalse(d.dialog.isDisplayable());
        assertEquals(List.of("listeners", "cleanup"), d.calls);
    }

    @Test
    void statusAndLocation()
    {
        Recorder d = new Recorder(2, false);
        d.setStatus("Ready");
        assertEquals("Ready", find(d.dialog, JLabel.class, null).getText());
        // Built with the last argument false, and setStatus must still not throw.
        new DialogAdapter(null, false, 2, false).setStatus("no status line");

        d.getWindow().setSize(200, 100);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Asking for x -50 and y at the screen's bottom moves the 200 by 100 window to x 0 and y
        // screen height minus 100, fully on screen.
        d.setSuitableLocation(new Point(-50, screen.height), null);
        assertEquals(new Point(0, screen.height - 100), d.getWindow().getLocation());
    }
}
