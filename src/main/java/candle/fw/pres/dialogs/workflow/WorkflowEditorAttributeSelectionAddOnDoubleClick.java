/*
 * Mouse listener that calls _doAdd on the handler it was given at construction when the user
 * double-clicks.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking available attributes adds them to the selected ones.
 */
class WorkflowEditorAttributeSelectionAddOnDoubleClick extends MouseAdapter
{
    private final WorkflowEditorAttributeSelectionPanelHandler handler;

    WorkflowEditorAttributeSelectionAddOnDoubleClick(WorkflowEditorAttributeSelectionPanelHandler handler)
    {
        this.handler = handler;
    }

    public void mouseClicked(MouseEvent e)
    {
        // The count must be exactly 2, so a triple click adds nothing; where the click lands is
        // not checked.
        if (e.getClickCount() == 2)
            handler._doAdd();
    }
}
