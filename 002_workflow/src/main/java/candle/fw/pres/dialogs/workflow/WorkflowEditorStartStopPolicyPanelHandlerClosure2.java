package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click in the CMS list presses OK.
 */
class WorkflowEditorStartStopPolicyPanelHandlerClosure2 extends MouseAdapter
{
	private final WorkflowEditorStartStopPolicyPanelHandler handler;

	WorkflowEditorStartStopPolicyPanelHandlerClosure2(WorkflowEditorStartStopPolicyPanelHandler handler)
	{
		this.handler = handler;
	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2 && handler._OKButton.isEnabled())
			handler._OKButton.doClick();
	}
}
