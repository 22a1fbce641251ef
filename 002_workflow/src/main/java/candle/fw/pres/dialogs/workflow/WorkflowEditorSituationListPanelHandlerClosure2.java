package candle.fw.pres.dialogs.workflow;

/**
 * Double-clicking a situation of the list chooses it (OK).
 */
class WorkflowEditorSituationListPanelHandlerClosure2 extends DoubleClickPressesButton
{
    WorkflowEditorSituationListPanelHandlerClosure2(WorkflowEditorSituationListPanelHandler handler)
    {
        super(handler._OKButton);
    }
}
