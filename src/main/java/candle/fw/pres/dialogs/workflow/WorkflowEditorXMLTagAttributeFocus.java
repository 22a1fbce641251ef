package candle.fw.pres.dialogs.workflow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Builds the tag again when an attribute field of the graphic builder loses the focus.
 */
class WorkflowEditorXMLTagAttributeFocus extends FocusAdapter
{
    private final WorkflowEditorXMLTagPanelHandler handler;

    WorkflowEditorXMLTagAttributeFocus(WorkflowEditorXMLTagPanelHandler handler)
    {
        this.handler = handler;
    }

    public void focusLost(FocusEvent e)
    {
        // Catches changes that produce no key release, such as a paste from a menu, so the tag
        // still follows the fields.
        handler._buildTag();
    }
}
