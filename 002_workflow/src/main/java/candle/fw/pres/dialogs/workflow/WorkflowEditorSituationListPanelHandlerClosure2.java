package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking a situation of the list chooses it (OK).
 */
class WorkflowEditorSituationListPanelHandlerClosure2 extends MouseAdapter
{
    private final WorkflowEditorSituationListPanelHandler handler;

    WorkflowEditorSituationListPanelHandlerClosure2(WorkflowEditorSituationListPanelHandler handler)
    {
        this.handler = handler;
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2 && handler._OKButton.isEnabled())
            handler._OKButton.doClick();
    }
}
