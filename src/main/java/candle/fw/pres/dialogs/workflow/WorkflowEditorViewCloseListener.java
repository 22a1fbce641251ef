package candle.fw.pres.dialogs.workflow;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * When the last workflow view closes, the policy table gets its room back.
 */
class WorkflowEditorViewCloseListener extends InternalFrameAdapter
{
	private final WorkflowEditorPanelHandler handler;

	WorkflowEditorViewCloseListener(WorkflowEditorPanelHandler handler)
	{
		this.handler = handler;
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
		// A frame no longer in a desktop counts as the last one; the policy table then gets its
		// room back.
		if (e.getInternalFrame().getDesktopPane() == null || e.getInternalFrame().getDesktopPane().getAllFrames().length == 0)
			handler._setSplitPaneDividerLocation(true);
	}
}
