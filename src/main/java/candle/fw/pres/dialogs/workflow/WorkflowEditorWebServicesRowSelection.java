package candle.fw.pres.dialogs.workflow;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the remove button of a parameter's table while rows are selected.
 */
class WorkflowEditorWebServicesRowSelection implements ListSelectionListener
{
    private final JButton removeButton;

    /** @param parameter the parameter the table belongs to */
    WorkflowEditorWebServicesRowSelection(WorkflowEditorWebServicesPanelHandler.Parameter parameter, JButton removeButton)
    {
        this.removeButton = removeButton;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Waits until the selection has settled, so a drag does not toggle the button at every
        // step. The source is cast to ListSelectionModel, so this must listen on the table's
        // selection model.
        if (!e.getValueIsAdjusting())
            removeButton.setEnabled(!((ListSelectionModel)e.getSource()).isSelectionEmpty());
    }
}
