package candle.fw.pres.dialogs.workflow;

import javax.swing.SwingUtilities;

/**
 * OK: saves the changed workflows and policies, in a worker thread, and
 * closes the dialog when all were saved.
 */
class WorkflowEditorDialogClosure11 extends Thread
{
	private final WorkflowEditorDialog owner;

	WorkflowEditorDialogClosure11(WorkflowEditorDialog dialog)
	{
		owner = dialog;
	}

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
