package candle.fw.pres.dialogs.workflow;

/**
 * Double-clicking a policy of the list chooses it (OK).
 */
class WorkflowEditorChangePolicyDoubleClick extends DoubleClickPressesButton
{
    /**
     * Reads _OKButton now, so create only after completePanelInitialization has assigned it.
     */
    WorkflowEditorChangePolicyDoubleClick(WorkflowEditorChangePolicyPanelHandler handler)
    {
        super(handler._OKButton);
    }
}
