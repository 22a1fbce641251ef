package candle.fw.pres.dialogs.workflow;

/**
 * Double-clicking a situation of the list chooses it (OK).
 */
class WorkflowEditorChangeSituationDoubleClick extends DoubleClickPressesButton
{
    /**
     * Reads _OKButton now, so create only after completePanelInitialization has assigned it.
     */
    WorkflowEditorChangeSituationDoubleClick(WorkflowEditorChangeSituationPanelHandler handler)
    {
        super(handler._OKButton);
    }
}
