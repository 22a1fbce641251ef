package candle.fw.pres.dialogs.workflow;

import java.util.Date;

class WorkflowEditorDialog$5 implements Runnable {
	private final WorkflowEditorDialogClosure parent;

	WorkflowEditorDialog$5 (final WorkflowEditorDialogClosure o) {
		parent = o;
	}
    public void run() {
        WorkflowEditorDialog.waitLabel.setText(parent.df.format(new Date()) + parent.owner._msgBundle.getString("WF_MSG_GETTING_WORKFLOW_TEXT"));
    }
}
