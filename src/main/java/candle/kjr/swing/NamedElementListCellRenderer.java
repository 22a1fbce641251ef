package candle.kjr.swing;

import candle.kjr.model.Identifiable;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each list element by its name: <code>getName()</code> of an
 * <code>Identifiable</code>, else its <code>toString()</code>.
 */
public class NamedElementListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus)
    {
        // Identifiable elements are swapped for their name before the default renderer formats
        // them; other values keep toString().
        if (value instanceof Identifiable)
            value = ((Identifiable)value).getName();
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
