package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.adapters.AbstractCellEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JTable;

/**
 * Edits a cell with a button: a click on it stops editing, and the panel
 * handler (told of the stop) acts on the cell's value.
 */
class ButtonCellEditor extends AbstractCellEditor
{
	final AbstractButton _button;

	ButtonCellEditor(AbstractButton button)
	{
		_button = button;
		_button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Stopping the edit is the button's only job; listeners told of the stop read the
				// row, column and value stored in getTableCellEditorComponent.
				stopCellEditing();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		// The column is kept as a model index, so the value stays tied to the right property after
		// the user moves columns.
		setRowCol(row, table.convertColumnIndexToModel(column));
		setCellEditorValue(value);
		return _button;
	}
}
