package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMApplicationInterface;
import ilog.views.sdm.gui.IlvSDMDocumentController;

/**
 * The document controller of the workflow editor dialog.
 */
class WorkflowEditorDialogDocumentController extends IlvSDMDocumentController
{
	/**
	 * Builds the diagram document controller for the given application.
	 */
	WorkflowEditorDialogDocumentController(WorkflowEditorDialog dialog, IlvSDMApplicationInterface application)
	{
		super(application);
	}
}
