package candle.fw.pres.dialogs.workflow;

/**
 * Double-clicking a link condition of the list chooses it (OK).
 */
class WorkflowEditorLinkTypePanelHandlerClosure2 extends DoubleClickPressesButton
{
    WorkflowEditorLinkTypePanelHandlerClosure2(WorkflowEditorLinkTypePanelHandler handler)
    {
        super(handler._OKButton);
    }
}
