package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.UIFeedbackMgr;

import ilog.views.sdm.gui.IlvSDMDocument;

import javax.swing.SwingUtilities;

/**
 * Validates the active workflow outside the event thread: shows the please wait dialogue
 * (WorkflowValidationPleaseWait), saves the document, which validates and records the workflow
 * (WorkflowXMLConnector), then takes the dialogue down.
 */
class WorkflowValidationThread extends Thread
{
    final WorkflowValidationAction action;

    WorkflowValidationThread(WorkflowValidationAction action)
    {
        this.action = action;
    }

    public void run()
    {
        // Queued, not waited for; both runnables come from this thread, so the dialogue is always
        // shown before the finally block hides it.
        SwingUtilities.invokeLater(new WorkflowValidationPleaseWait(this));
        try
        {
            IlvSDMDocument doc = action.getDocument();
            if (doc != null)
                doc.saveXML();
        }
        finally
        {
            // In finally, so the dialogue comes down even when saveXML throws.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Busy state is cleared before the dialogue is hidden.
                    UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog, false, true, false);
                    WorkflowEditorDialog.plsWaitDialog.setVisible(false);
                }
            });
        }
    }
}
