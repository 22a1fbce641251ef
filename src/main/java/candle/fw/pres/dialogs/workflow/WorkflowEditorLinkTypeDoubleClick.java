package candle.fw.pres.dialogs.workflow;

/**
 * Double-clicking a link condition of the list chooses it (OK).
 */
class WorkflowEditorLinkTypeDoubleClick extends DoubleClickPressesButton
{
    WorkflowEditorLinkTypeDoubleClick(WorkflowEditorLinkTypePanelHandler handler)
    {
        // This listener is added only when sync is enabled, so _OKButton has been set by then.
        super(handler._OKButton);
    }
}
