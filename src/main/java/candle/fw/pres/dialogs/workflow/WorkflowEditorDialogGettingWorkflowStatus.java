/*
 * Posted to the event thread by the loader, this sets the shared wait label to the current time,
 * in the loader's date format, followed by the bundle message for getting the workflow.
 */
package candle.fw.pres.dialogs.workflow;

import java.util.Date;

class WorkflowEditorDialogGettingWorkflowStatus implements Runnable {
	private final WorkflowEditorDialogLoader parent;

	WorkflowEditorDialogGettingWorkflowStatus (final WorkflowEditorDialogLoader o) {
		parent = o;
	}
    public void run() {
        WorkflowEditorDialog.waitLabel.setText(parent.df.format(new Date()) + parent.owner._msgBundle.getString("WF_MSG_GETTING_WORKFLOW_TEXT"));
    }
}
