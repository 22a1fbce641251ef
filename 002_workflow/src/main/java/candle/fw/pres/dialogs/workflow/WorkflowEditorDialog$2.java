package candle.fw.pres.dialogs.workflow;

import java.util.Date;

class WorkflowEditorDialog$2 implements Runnable {
	private final WorkflowEditorDialogClosure parent;

	WorkflowEditorDialog$2 (final WorkflowEditorDialogClosure o) {
		parent = o;
	}
    public void run() {
        WorkflowEditorDialog.waitLabel.setText(parent.df.format(new Date()) + parent.owner._msgBundle.getString("WF_MSG_LOADING_PANEL_TEXT"));
    }
}
