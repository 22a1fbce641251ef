package candle.fw.pres.dialogs.workflow;

/**
 * A click on the edit button stops editing; the panel handler then opens the
 * row's workflow (the cell's UpdatedWorkflowDefinitions).
 */
class EditJButtonCellEditor extends ButtonCellEditor
{
	public EditJButtonCellEditor()
	{
		// The editor shows a renderer instance, so the button looks the same while editing as when
		// rendered.
		super(new EditJButtonCellRenderer());
	}
}
