/*
 * Opens the workflow of one policy on a worker thread, while a please-wait dialog whose message
 * names the policy is shown. The open gets a new UpdatedWorkflowDefinitions built from the one
 * given, together with the new-policy flag and the current row, and the dialog is dismissed when
 * the open returns.
 */
package candle.fw.pres.dialogs.workflow;

import candle.kjr.util.FixMessageFormat;

class WorkflowEditorOpenWorkflowThread
    extends Thread
{
    private final UpdatedWorkflowDefinitions uwd;

    private final boolean newPolicy;

    private final int currRow;

    private final WorkflowEditorPanelHandler handler;

    WorkflowEditorOpenWorkflowThread(WorkflowEditorPanelHandler handler,
            UpdatedWorkflowDefinitions uwd,
            boolean newPolicy,
            int currRow)
    {
        this.handler = handler;
        this.uwd = uwd;
        this.newPolicy = newPolicy;
        this.currRow = currRow;
    }

    public void run()
    {
        String msg = WorkflowEditorPanelHandler._msgBundle.getString("WF_MSG_PLSWAIT_OPENING_WF_TEXT" );

        String policyNameParam[] =
            {
                uwd.getPolicyName()
            };

        // The policy name is the only argument formatted into the message.
        String pmsg = FixMessageFormat.format(msg, policyNameParam);

        handler.showPleaseWaitDialog(WorkflowEditorPanelHandler._bundle.getString("KFWwfdt00f"), pmsg);
        handler._openWFEForPolicy(new UpdatedWorkflowDefinitions(uwd), newPolicy, currRow);
        handler.dismissPleaseWaitDialog();
    }
}
