package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.UIFeedbackMgr;

import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Simple runnable class that sets up and displays the dialogue to inform the user that validation is taking place
 * currently
 */
class WorkflowValidationPleaseWait implements Runnable
{
	/**
	 * Its action supplies the bundle for the dialogue title.
	 */
	private final WorkflowValidationThread closure;

	WorkflowValidationPleaseWait(WorkflowValidationThread closure)
	{
		this.closure = closure;
	}

	/**
	 * Execute this runnable
	 */
	public void run()
	{
		DateFormat longTime = DateFormat.getTimeInstance();

		WorkflowEditorDialog.plsWaitDialog.setTitle(closure.action._bundle.getString("KFWwfdt00f"));
		// The label starts with the current time, so the text reads as the time followed by the
		// validating message.
		WorkflowEditorDialog.waitLabel.setText(longTime.format(new Date())+
					ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle").getString("WF_MSG_PLSWAIT_VALIDATING_WF_TEXT"));
		// Packed after both texts are set, so the dialogue fits them.
		WorkflowEditorDialog.plsWaitDialog.pack();

		// set the foreground as busy
		UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog, true, true, false);

		WorkflowEditorDialog.plsWaitDialog.setVisible(true);
	}
}
