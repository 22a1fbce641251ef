package candle.fw.pres.dialogs.workflow;

import com.objectspace.jgl.Pair;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Takes the item chosen in a parameter's combo box as its value (for an application the application, the second of its pair) and tells the parameters that depend on it; items filled in while the dialogue starts are not told.
 */
class WorkflowEditorWebServicesComboItem implements ItemListener
{
    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

    WorkflowEditorWebServicesComboItem(WorkflowEditorWebServicesPanelHandler.Parameter parameter)
    {
        this.parameter = parameter;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // A change also brings a DESELECTED event for the old item. Only the SELECTED one is used,
        // and none while items are refilled during initialization.
        if (e.getStateChange() != ItemEvent.SELECTED || parameter._ignoreStateChanges)
            return;
        parameter._newValue = parameter._CTApplications ? String.valueOf(((Pair)e.getItem()).second)
            : e.getItem().toString();
        parameter._fireValueChanged();
    }
}
