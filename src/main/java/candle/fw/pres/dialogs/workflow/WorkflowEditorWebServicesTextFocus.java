package candle.fw.pres.dialogs.workflow;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Takes the text of a parameter's text field as its value when the field loses the focus, and tells the
 * parameters that depend on it.
 */
class WorkflowEditorWebServicesTextFocus implements FocusListener
{
    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

    WorkflowEditorWebServicesTextFocus(WorkflowEditorWebServicesPanelHandler.Parameter parameter)
    {
        this.parameter = parameter;
    }

    public void focusGained(FocusEvent e)
    {
    }

    /**
     * The value is taken only when the focus leaves the field, not on each key. Dependants are
     * told even when the text did not change.
     */
    public void focusLost(FocusEvent e)
    {
        parameter._newValue = ((JTextField)e.getSource()).getText();
        parameter._fireValueChanged();
    }
}
