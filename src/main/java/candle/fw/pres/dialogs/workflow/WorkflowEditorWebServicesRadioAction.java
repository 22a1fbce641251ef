package candle.fw.pres.dialogs.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

/**
 * Takes the value of the radio button chosen as the parameter's value and tells the parameters that
 * depend on it.
 */
class WorkflowEditorWebServicesRadioAction implements ActionListener
{
    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

    WorkflowEditorWebServicesRadioAction(WorkflowEditorWebServicesPanelHandler.Parameter parameter)
    {
        this.parameter = parameter;
    }

    /**
     * The value a radio button or check box stands for: its "Value", else the text of the field beside
     * it, else its label.
     */
    static String valueOf(AbstractButton button)
    {
        String value = (String)button.getClientProperty("Value");
        JTextField field = (JTextField)button.getClientProperty("TextField");
        // The "Value" property wins even when a text field is attached. A field's text is read
        // only at the moment of the click, so typing in it afterwards changes nothing until the
        // next action.
        return value != null ? value : field != null ? field.getText() : button.getText();
    }

    public void actionPerformed(ActionEvent e)
    {
        // The new value is stored before firing so that the dependent parameters read it and not
        // the old one.
        parameter._newValue = valueOf((AbstractButton)e.getSource());
        parameter._fireValueChanged();
    }
}
