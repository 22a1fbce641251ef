package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.UIFeedbackMgr;

import ilog.views.sdm.gui.IlvSDMDocument;

import javax.swing.SwingUtilities;

/**
 * Validates the active workflow outside the event thread: shows the please wait dialogue
 * (WorkflowValidationActionClosure2), saves the document, which validates and records the workflow
 * (WorkflowXMLConnector), then takes the dialogue down.
 */
class WorkflowValidationActionClosure extends Thread
{
    final WorkflowValidationAction action;

    WorkflowValidationActionClosure(WorkflowValidationAction action)
    {
        this.action = action;
    }

    public void run()
    {
        SwingUtilities.invokeLater(new WorkflowValidationActionClosure2(this));
        try
        {
            IlvSDMDocument doc = action.getDocument();
            if (doc != null)
                doc.saveXML();
        }
        finally
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog, false, true, false);
                    WorkflowEditorDialog.plsWaitDialog.setVisible(false);
                }
            });
        }
    }
}
