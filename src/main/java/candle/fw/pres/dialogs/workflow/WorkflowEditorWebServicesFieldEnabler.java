package candle.fw.pres.dialogs.workflow;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Enables the text field beside a radio button or check box while the button is selected.
 */
class WorkflowEditorWebServicesFieldEnabler implements ChangeListener
{
    WorkflowEditorWebServicesFieldEnabler(WorkflowEditorWebServicesPanelHandler.Parameter parameter)
    {
    }

    public void stateChanged(ChangeEvent e)
    {
        // Called on every model change, such as a press or rollover, so the field simply follows
        // the selected state each time.
        AbstractButton button = (AbstractButton)e.getSource();
        ((JTextField)button.getClientProperty("TextField")).setEnabled(button.isSelected());
    }
}
