/*
 * Checks that DurationSpinner holds a duration in seconds, splits it into days, hours, minutes and
 * seconds, and clamps it to its minimum and maximum. It also checks that key presses on its field
 * spin the value and notify listeners of overflow and underflow.
 */
package candle.kjr.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class DurationSpinnerTest
{
    /**
     * The KEY_PRESSED event goes straight to each key listener, so no focus and no visible window
     * are needed.
     */
    private static void press(JTextField field, int key)
    {
        KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : field.getKeyListeners())
            l.keyPressed(e);
    }

    @Test
    void holdsADurationInSeconds()
    {
        DurationSpinner spinner = new DurationSpinner();
        // Worked example: 93784 = 86400 + 7200 + 180 + 4, which is 1 day, 2 hours, 3 minutes and 4
        // seconds.
        spinner.setDuration(93784);
        assertEquals(1, spinner.getDays());
        assertEquals(2, spinner.getHours());
        assertEquals(3, spinner.getMinutes());
        assertEquals(4, spinner.getSeconds());
        assertEquals(93784, spinner.getDuration());
        assertEquals("1d / 2h : 3m : 4s", spinner.toString());

        spinner.setMinDuration(60);
        spinner.setMaxDuration(3600);
        // 7200 is above the maximum and becomes 3600, and 5 is below the minimum and becomes 60.
        spinner.setDuration(7200);
        assertEquals(3600, spinner.getDuration());
        spinner.setDuration(5);
        assertEquals(60, spinner.getDuration());
    }

    @Test
    void spinsTheFieldAndCarriesOver()
    {
        DurationSpinner spinner = new DurationSpinner();
        List<String> events = new ArrayList<>();
        spinner.addSpinListener(new SpinAdapter()
        {
            public void spinnerOverFlow(SpinEvent e) { events.add("over"); }
            public void spinnerUnderFlow(SpinEvent e) { events.add("under"); }
        });
        spinner.setDuration(59);
        // Going up from 59 carries into the next unit and fires an overflow; going back down fires
        // an underflow.
        press(spinner.getField(), KeyEvent.VK_UP);
        assertEquals(60, spinner.getDuration(), "59s + 1 rolls into a minute");
        assertEquals(List.of("over"), events);
        press(spinner.getField(), KeyEvent.VK_DOWN);
        assertEquals(59, spinner.getDuration());
        assertEquals(List.of("over", "under"), events);
    }
}
