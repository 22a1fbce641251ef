package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMToolBar;

/**
 * A tool bar of the workflow diagram.
 */
class WorkflowEditorEditToolBar extends IlvSDMToolBar
{
	/**
	 * A diagram tool bar bound to the given document controller.
	 */
	WorkflowEditorEditToolBar(WorkflowEditorPanelHandler handler, IlvSDMDocumentController controller)
	{
		super(controller);
	}
}
