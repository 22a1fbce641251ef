package candle.fw.pres.dialogs.workflow;

import java.awt.Component;

import javax.swing.JTable;

/**
 * A click on the undo button stops editing; the panel handler then restores
 * the saved values of the row's changed columns (the cell's wfmBitSet).
 */
class UndoJButtonCellEditor extends ButtonCellEditor
{
	public UndoJButtonCellEditor()
	{
		super(new UndoJButtonCellRenderer());
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Shown as the focused cell. The constructor always sets _button to an
		// UndoJButtonCellRenderer, so this cast holds.
		return ((UndoJButtonCellRenderer)_button).getTableCellRendererComponent(table, value, isSelected, true, row, column);
	}
}
