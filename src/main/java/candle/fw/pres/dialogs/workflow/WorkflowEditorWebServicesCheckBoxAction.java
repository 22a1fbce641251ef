package candle.fw.pres.dialogs.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Adds the value of a check box to the parameter's selected values when it is checked, removes it
 * when it is cleared; the clicks that restore a saved selection change nothing.
 */
class WorkflowEditorWebServicesCheckBoxAction implements ActionListener
{
    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

    WorkflowEditorWebServicesCheckBoxAction(WorkflowEditorWebServicesPanelHandler.Parameter parameter)
    {
        this.parameter = parameter;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Set while saved selections are clicked back in. Those values are added directly, so the
        // clicks must not change the set.
        if (parameter._ignoreStateChanges)
            return;
        AbstractButton box = (AbstractButton)e.getSource();
        // The set holds each value once, so checking a box whose value is already present changes
        // nothing.
        if (box.isSelected())
            parameter._selectedValues.add(WorkflowEditorWebServicesRadioAction.valueOf(box));
        else
            parameter._selectedValues.remove(WorkflowEditorWebServicesRadioAction.valueOf(box));
    }
}
