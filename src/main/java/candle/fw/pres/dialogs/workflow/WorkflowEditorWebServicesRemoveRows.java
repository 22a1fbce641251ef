package candle.fw.pres.dialogs.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Removes the selected rows of a parameter's table (the remove button), ending any edit first.
 */
class WorkflowEditorWebServicesRemoveRows implements ActionListener
{
    private final JTable table;

    /** @param parameter the parameter the table belongs to */
    WorkflowEditorWebServicesRemoveRows(WorkflowEditorWebServicesPanelHandler.Parameter parameter, JTable table)
    {
        this.table = table;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The running edit is ended first so its value is committed, and the editor is not left on
        // a row that is about to go.
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        int[] rows = table.getSelectedRows();
        // Rows are removed from the highest selected index down. With rows 1 and 3 selected,
        // removing 1 first would move the old row 3 to index 2.
        for (int i = rows.length - 1; i >= 0; i--)
            ((DefaultTableModel)table.getModel()).removeRow(rows[i]);
    }
}
