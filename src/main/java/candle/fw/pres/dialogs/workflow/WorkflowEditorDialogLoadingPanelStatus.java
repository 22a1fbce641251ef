/*
 * Posted to the event thread by the loader, this sets the shared wait label to the current time,
 * in the loader's date format, followed by the bundle message for loading the panel.
 */
package candle.fw.pres.dialogs.workflow;

import java.util.Date;

class WorkflowEditorDialogLoadingPanelStatus implements Runnable {
	private final WorkflowEditorDialogLoader parent;

	WorkflowEditorDialogLoadingPanelStatus (final WorkflowEditorDialogLoader o) {
		parent = o;
	}
    public void run() {
        WorkflowEditorDialog.waitLabel.setText(parent.df.format(new Date()) + parent.owner._msgBundle.getString("WF_MSG_LOADING_PANEL_TEXT"));
    }
}
