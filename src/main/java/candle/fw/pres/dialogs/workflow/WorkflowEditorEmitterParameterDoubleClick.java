package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking a parameter edits it again (an attribute list parameter opens its attribute selection once more).
 */
class WorkflowEditorEmitterParameterDoubleClick extends MouseAdapter
{
    private final WorkflowEditorEmitterPanelHandler handler;

    WorkflowEditorEmitterParameterDoubleClick(WorkflowEditorEmitterPanelHandler handler)
    {
        this.handler = handler;
    }

    public void mouseClicked(MouseEvent e)
    {
        // Only a double click with a parameter selected edits it; a double click with nothing
        // selected is ignored.
        if (e.getClickCount() == 2)
            if (handler._parameterJList.getSelectedValue() != null)
                handler._editParm((WorkflowEditorEmitterPanelHandler.ParmListItem)handler._parameterJList.getSelectedValue());
    }
}
