package candle.fw.pres.dialogs.workflow;

/**
 * Double-clicking a policy of the list chooses it (OK).
 */
class WorkflowEditorChangePolicyPanelHandlerClosure2 extends DoubleClickPressesButton
{
    WorkflowEditorChangePolicyPanelHandlerClosure2(WorkflowEditorChangePolicyPanelHandler handler)
    {
        super(handler._OKButton);
    }
}
