/*
 * Shows an information box on the event thread with the redistribute message. Its title is a
 * bundle prefix followed by the policy name taken from the bit set of the notice thread that
 * posted it.
 */
package candle.fw.pres.dialogs.workflow;

import javax.swing.JOptionPane;

class WorkflowEditorRedistributeNotice
    implements Runnable
{
    /**
     * Read only for its bit set, which supplies the policy name for the title.
     */
    private final WorkflowEditorRedistributeNoticeThread outer;

    WorkflowEditorRedistributeNotice(WorkflowEditorRedistributeNoticeThread outer)
    {
        this.outer = outer;
    }

    public void run()
    {
        JOptionPane.showMessageDialog(null,
            WorkflowEditorPanelHandler._msgBundle.getString("WF_MSG_INFO_DLG_REDIST_TEXT"),
            WorkflowEditorPanelHandler._bundle.getString("KFWwfdt00t") + outer.bs.getPolicyName(),
            JOptionPane.INFORMATION_MESSAGE);
    }
}
