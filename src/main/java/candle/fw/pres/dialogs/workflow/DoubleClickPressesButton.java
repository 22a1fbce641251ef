package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Double-clicking an item of a list presses a button while it is enabled (the OK button of a
 * dialogue that chooses from the list).
 */
class DoubleClickPressesButton extends MouseAdapter
{
    private final AbstractButton _button;

    DoubleClickPressesButton(AbstractButton button)
    {
        _button = button;
    }

    public void mouseClicked(MouseEvent e)
    {
        // Only an exact double click acts, and a disabled button is not pressed, so the list can't
        // confirm a choice the button would refuse.
        if (e.getClickCount() == 2 && _button.isEnabled())
            _button.doClick();
    }
}
