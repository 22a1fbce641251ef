package candle.fw.pres.dialogs.workflow;

/**
 * Apply: saves the changed workflows and policies, in a worker thread.
 */
class WorkflowEditorDialogClosure10 extends Thread
{
	private final WorkflowEditorDialog owner;

	WorkflowEditorDialogClosure10(WorkflowEditorDialog dialog)
	{
		owner = dialog;
	}

	public void run()
	{
		owner._handler.saveAllChanges(false, false);
	}
}
