package candle.fw.pres.dialogs.workflow;

/**
 * Double-clicking a situation of the list chooses it (OK).
 */
class WorkflowEditorChangeSituationPanelHandlerClosure2 extends DoubleClickPressesButton
{
    WorkflowEditorChangeSituationPanelHandlerClosure2(WorkflowEditorChangeSituationPanelHandler handler)
    {
        super(handler._OKButton);
    }
}
