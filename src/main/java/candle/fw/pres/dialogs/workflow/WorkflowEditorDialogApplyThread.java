package candle.fw.pres.dialogs.workflow;

/**
 * Apply: saves the changed workflows and policies, in a worker thread.
 */
class WorkflowEditorDialogApplyThread extends Thread
{
	private final WorkflowEditorDialog owner;

	WorkflowEditorDialogApplyThread(WorkflowEditorDialog dialog)
	{
		owner = dialog;
	}

	/**
	 * The save result is ignored here, so the dialog stays open whatever saveAllChanges returns.
	 */
	public void run()
	{
		owner._handler.saveAllChanges(false, false);
	}
}
