/*
 * Mouse listener that calls _doRemove on the handler it was given at construction when the user
 * double-clicks.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking selected attributes removes them from the selection.
 */
class WorkflowEditorAttributeSelectionRemoveOnDoubleClick extends MouseAdapter
{
    private final WorkflowEditorAttributeSelectionPanelHandler handler;

    WorkflowEditorAttributeSelectionRemoveOnDoubleClick(WorkflowEditorAttributeSelectionPanelHandler handler)
    {
        this.handler = handler;
    }

    public void mouseClicked(MouseEvent e)
    {
        // The count must be exactly 2, so a triple click removes nothing; where the click lands is
        // not checked.
        if (e.getClickCount() == 2)
            handler._doRemove();
    }
}
