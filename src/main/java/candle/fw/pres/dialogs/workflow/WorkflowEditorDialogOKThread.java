package candle.fw.pres.dialogs.workflow;

import javax.swing.SwingUtilities;

/**
 * OK: saves the changed workflows and policies, in a worker thread, and
 * closes the dialog when all were saved.
 */
class WorkflowEditorDialogOKThread extends Thread
{
	private final WorkflowEditorDialog owner;

	WorkflowEditorDialogOKThread(WorkflowEditorDialog dialog)
	{
		owner = dialog;
	}

	/**
	 * Closes and ends the dialog only when saveAllChanges returns false. The close is posted to
	 * the event thread.
	 */
	public void run()
	{
		if (!owner._handler.saveAllChanges(true, false))
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					owner.close();
					owner.end();
				}
			});
		}
	}
}
