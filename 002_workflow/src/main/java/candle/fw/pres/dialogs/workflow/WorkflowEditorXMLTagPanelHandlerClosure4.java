package candle.fw.pres.dialogs.workflow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Builds the tag again when an attribute field of the graphic builder loses the focus.
 */
class WorkflowEditorXMLTagPanelHandlerClosure4 extends FocusAdapter
{
    private final WorkflowEditorXMLTagPanelHandler handler;

    WorkflowEditorXMLTagPanelHandlerClosure4(WorkflowEditorXMLTagPanelHandler handler)
    {
        this.handler = handler;
    }

    public void focusLost(FocusEvent e)
    {
        handler._buildTag();
    }
}
