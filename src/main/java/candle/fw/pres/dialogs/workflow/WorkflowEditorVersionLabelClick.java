package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the version show/hide label shows or hides the version details.
 */
class WorkflowEditorVersionLabelClick extends MouseAdapter
{
	private final WorkflowEditorPanelHandler handler;

	WorkflowEditorVersionLabelClick(WorkflowEditorPanelHandler handler)
	{
		this.handler = handler;
	}

	public void mouseClicked(MouseEvent e)
	{
		handler._toggleVersionInfoState();
		// The details change size, so the label's container is laid out again.
		e.getComponent().getParent().revalidate();
	}
}
