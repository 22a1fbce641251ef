package candle.fw.pres.dialogs.workflow;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Keeps the selected values of a check box parameter in step with the text typed beside its check
 * box: the text the field had when it got the focus is replaced by the text it has when it loses it.
 */
class WorkflowEditorWebServicesCheckBoxTextFocus implements FocusListener
{
    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;
    private String _old = "";

    WorkflowEditorWebServicesCheckBoxTextFocus(WorkflowEditorWebServicesPanelHandler.Parameter parameter)
    {
        this.parameter = parameter;
    }

    public void focusGained(FocusEvent e)
    {
        // Remembered so the old text can be swapped out when the focus leaves.
        _old = ((JTextField)e.getSource()).getText();
    }

    /**
     * Only a checked box's text counts. For example, a checked box whose text went from "abc" to
     * "abd" swaps "abc" for "abd" in the selected values.
     */
    public void focusLost(FocusEvent e)
    {
        Component[] comps = ((JPanel)parameter._component).getComponents();
        for (int i = 0; i < comps.length; i++)
            if (comps[i] instanceof JCheckBox && ((JCheckBox)comps[i]).getClientProperty("TextField") == e.getSource()
                && ((JCheckBox)comps[i]).isSelected())
            {
                parameter._selectedValues.remove(_old);
                parameter._selectedValues.add(((JTextField)e.getSource()).getText());
            }
    }
}
