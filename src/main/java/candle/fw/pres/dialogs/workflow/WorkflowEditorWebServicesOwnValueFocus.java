package candle.fw.pres.dialogs.workflow;

/**
 * Takes the text typed beside a radio button (a value of the user's own) as the parameter's value when
 * that field loses the focus, as the text field of a parameter does.
 */
class WorkflowEditorWebServicesOwnValueFocus extends WorkflowEditorWebServicesTextFocus
{
    WorkflowEditorWebServicesOwnValueFocus(WorkflowEditorWebServicesPanelHandler.Parameter parameter)
    {
        // No behaviour of its own; the text field focus listener does the work.
        super(parameter);
    }
}
