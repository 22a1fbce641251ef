package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMToolBar;

/**
 * A tool bar of the workflow diagram.
 */
class WorkflowEditorPanelHandlerClosure10 extends IlvSDMToolBar
{
	WorkflowEditorPanelHandlerClosure10(WorkflowEditorPanelHandler handler, IlvSDMDocumentController controller)
	{
		super(controller);
	}
}
