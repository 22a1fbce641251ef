package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.ActionAdapterEvent;

/**
 * Runs a policy tool bar action in a worker thread: 1 start, 2 stop, 3 new,
 * 4 copy (the selected row), 5 delete, 6 refresh.
 */
class WorkflowEditorPolicyActionThread extends Thread
{
	private final WorkflowEditorPanelHandler handler;
	private final ActionAdapterEvent event;

	WorkflowEditorPolicyActionThread(WorkflowEditorPanelHandler handler, ActionAdapterEvent event)
	{
		this.handler = handler;
		this.event = event;
	}

	public void run()
	{
		// The action runs here, off the event thread. Copy takes the row selected when this thread
		// runs, not when the action fired; an unknown ID does nothing.
		switch (event.getActionID())
		{
			case 1:
				handler._startStopPolicy(true);
				break;
			case 2:
				handler._startStopPolicy(false);
				break;
			case 3:
				handler._addNewPolicy();
				break;
			case 4:
				handler._copyPolicy(handler._policyDetailsTable.getSelectedRow());
				break;
			case 5:
				handler._deletePolicy();
				break;
			case 6:
				handler._refresh();
				break;
			default:
				break;
		}
	}
}
