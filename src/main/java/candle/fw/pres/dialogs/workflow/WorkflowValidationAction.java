package candle.fw.pres.dialogs.workflow;

import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.action.ActionStateChangedEvent;
import ilog.views.sdm.gui.action.IlvSDMAction;
import ilog.views.sdm.gui.action.IlvSDMNotifiedAction;

import java.awt.event.ActionEvent;

/**
 * This action is used to validate the workflow.
 */
class WorkflowValidationAction extends IlvSDMAction 
	implements IlvSDMNotifiedAction, KfwIds {

    final Bundle _bundle;


    /**
     * Creates a new WorkflowValidationAction.
     * @param controller the controller this action is bound to.
     * @param bundle     the current framework resource bundle
     * @param iconName       the filename for the actual icon
     */
    public WorkflowValidationAction(IlvSDMDocumentController controller, Bundle bundle, String iconName) {
        // label, text, icon etc.
        super(bundle.getString("KFWwfb007_S_TEXT"), bundle.getString("KFWwfb007_TEXT"), iconName, controller);
        // adjust the enable state of the action

        setEnabled(isActionEnabled());
        // Kept for WorkflowValidationPleaseWait, which takes the please wait dialogue's title from
        // this bundle.
        _bundle = bundle;
    }

    
    /**
     * Validates the workflow in a worker thread, or brings the please wait
     * dialogue to the front if that thread is still running.
     * @param event the action event.
     */
    public void actionPerformed(ActionEvent event) {

		// The worker thread is shared through WorkflowEditorDialog and must be set before the
		// first click, since isAlive is called on it directly.
		if (WorkflowEditorDialog.workerThread.isAlive())
		{
			// display please wait already running ... !
			WorkflowEditorDialog.plsWaitDialog.setVisible(true);
			WorkflowEditorDialog.plsWaitDialog.toFront();
		}
		else
		{
			// A finished thread cannot be restarted, so each validation gets a new one.
			WorkflowEditorDialog.workerThread = new WorkflowValidationThread(this);
			WorkflowEditorDialog.workerThread.start();
		}
	
	}
	

    /**
     * Updates the enable state of this action -- if there is something to save,
     * this action is enabled; otherwise not.
     * @retrun  	<CODE>ture</CODE> if there is some sorts of flow map to validate.
     */
    public boolean isActionEnabled() {
        // Any failure, such as a missing document, counts as nothing to validate.
        try {
            return ( getDocument().isSaveXMLEnabled() );
        }
        catch (Exception  e) {
            return false;
        }
    }


    /**
     * updates the action's status.
     */
    public void updateState(ActionStateChangedEvent e) {
		// With a document, it must also be editable; without one, isActionEnabled decides alone,
		// and that yields false.
		if (getDocument() != null)
		{
			setEnabled(isActionEnabled() && getDocument().isEditable());
		}
		else
		{
			setEnabled(isActionEnabled());
		}
	}

    
    
}
