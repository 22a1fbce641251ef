package candle.fw.pres.dialogs.workflow;

/**
 * Double-clicking a situation of the list chooses it (OK).
 */
class WorkflowEditorSituationListDoubleClick extends DoubleClickPressesButton
{
    WorkflowEditorSituationListDoubleClick(WorkflowEditorSituationListPanelHandler handler)
    {
        // _OKButton must already be set, because it is taken here.
        super(handler._OKButton);
    }
}
