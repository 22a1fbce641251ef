package candle.fw.pres.dialogs.workflow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the workflow editor window cancels it (asking first when there are unsaved changes).
 */
class WorkflowEditorDialogWindowCloser extends WindowAdapter
{
	private final WorkflowEditorDialog owner;

	WorkflowEditorDialogWindowCloser(WorkflowEditorDialog dialog)
	{
		owner = dialog;
	}

	/**
	 * Routes the window close to the dialog's cancel handling, with no edit event.
	 */
	public void windowClosing(WindowEvent e)
	{
		owner.editCancel(null);
	}
}
