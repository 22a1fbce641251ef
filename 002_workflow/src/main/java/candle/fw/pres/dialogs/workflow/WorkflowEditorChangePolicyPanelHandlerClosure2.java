package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking a policy of the list chooses it (OK).
 */
class WorkflowEditorChangePolicyPanelHandlerClosure2 extends MouseAdapter
{
    private final WorkflowEditorChangePolicyPanelHandler handler;

    WorkflowEditorChangePolicyPanelHandlerClosure2(WorkflowEditorChangePolicyPanelHandler handler)
    {
        this.handler = handler;
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2 && handler._OKButton.isEnabled())
            handler._OKButton.doClick();
    }
}
