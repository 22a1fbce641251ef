package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMToolBar;

/**
 * A tool bar of the workflow diagram.
 */
class WorkflowEditorViewToolBar extends IlvSDMToolBar
{
	WorkflowEditorViewToolBar(WorkflowEditorPanelHandler handler, IlvSDMDocumentController controller)
	{
		super(controller);
	}
}
