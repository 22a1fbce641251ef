package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking selected attributes removes them from the selection.
 */
class WorkflowEditorAttributeSelectionPanelHandlerClosure7 extends MouseAdapter
{
    private final WorkflowEditorAttributeSelectionPanelHandler handler;

    WorkflowEditorAttributeSelectionPanelHandlerClosure7(WorkflowEditorAttributeSelectionPanelHandler handler)
    {
        this.handler = handler;
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
            handler._doRemove();
    }
}
