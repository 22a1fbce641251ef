package candle.fw.pres.dialogs.workflow;

/**
 * A double click in the CMS list presses OK.
 */
class WorkflowEditorStartStopPolicyDoubleClick extends DoubleClickPressesButton
{
	WorkflowEditorStartStopPolicyDoubleClick(WorkflowEditorStartStopPolicyPanelHandler handler)
	{
		// _OKButton must already be set, because it is taken here.
		super(handler._OKButton);
	}
}
