package candle.fw.pres.dialogs.workflow;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * A text field showing a cell's text; StringCellEditor edits in it.
 */
class StringCellRenderer extends JTextField implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The table's font makes this field match the other cells; this one instance is reused for
		// every cell.
		setFont(table.getFont());
		// A null value shows as empty text.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
