package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Remembers the modifiers of a press on New or Copy (with Alt the table keeps its size).
 */
class WorkflowEditorNewCopyModifiers extends MouseAdapter
{
	WorkflowEditorNewCopyModifiers(WorkflowEditorPanelHandler handler)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		// The modifiers are stored on press, before the button's action runs on release, so New or
		// Copy can check for Alt.
		WorkflowEditorPanelHandler.setEventModifiers(e.getModifiers());
	}
}
