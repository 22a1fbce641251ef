package candle.fw.pres.dialogs.workflow;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a yes/no flag (YesNoBoolean, SaveResultsBoolean) as a check box.
 */
class YesNoBooleanCellRenderer extends JCheckBox implements TableCellRenderer
{
	public YesNoBooleanCellRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The check box paints its own background, so it copies the table's colours to blend with
		// the row.
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setSelected(isChecked(value));
		return this;
	}

	/** @return true if the cell's value is checked */
	boolean isChecked(Object value)
	{
		// Null and any other type show unchecked.
		return (value instanceof YesNoBoolean) && ((YesNoBoolean)value).isTrue();
	}
}
