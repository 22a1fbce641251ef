package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking a link condition of the list chooses it (OK).
 */
class WorkflowEditorLinkTypePanelHandlerClosure2 extends MouseAdapter
{
    private final WorkflowEditorLinkTypePanelHandler handler;

    WorkflowEditorLinkTypePanelHandlerClosure2(WorkflowEditorLinkTypePanelHandler handler)
    {
        this.handler = handler;
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2 && handler._OKButton.isEnabled())
            handler._OKButton.doClick();
    }
}
