package candle.fw.pres.dialogs.workflow;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Edits a yes/no flag with a check box; a click changes a copy of the flag and stops editing.
 */
class YesNoBooleanCellEditor extends ButtonCellEditor
{
	public YesNoBooleanCellEditor()
	{
		super(new YesNoBooleanCellRenderer());
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		// Editing works on a copy of the flag, so the row's own flag is untouched until the edited
		// value is taken.
		super.getTableCellEditorComponent(table, ((YesNoBoolean)value).clone(), isSelected, row, column);
		// The check box starts from the cell's current flag and is drawn as selected and focused.
		return ((YesNoBooleanCellRenderer)_button).getTableCellRendererComponent(table, value, true, true, row, column);
	}

	/** Takes the check box's state into the edited flag. */
	public boolean stopCellEditing()
	{
		((YesNoBoolean)getCellEditorValue()).setValue(_button.isSelected());
		// The flag is updated before editing ends, so the table receives the new state.
		return super.stopCellEditing();
	}

	/** @return the edited flag */
	boolean isTrue()
	{
		return ((YesNoBoolean)getCellEditorValue()).isTrue();
	}
}
