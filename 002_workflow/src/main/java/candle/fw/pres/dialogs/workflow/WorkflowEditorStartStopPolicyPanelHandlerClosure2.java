package candle.fw.pres.dialogs.workflow;

/**
 * A double click in the CMS list presses OK.
 */
class WorkflowEditorStartStopPolicyPanelHandlerClosure2 extends DoubleClickPressesButton
{
	WorkflowEditorStartStopPolicyPanelHandlerClosure2(WorkflowEditorStartStopPolicyPanelHandler handler)
	{
		super(handler._OKButton);
	}
}
