/*
 * Ties one parameter to one table, so each table's add button gets its own listener. Every action
 * adds a row through the parameter's _addNewTableRow.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Adds an empty row to a parameter's table (the add button).
 */
class WorkflowEditorWebServicesAddRow implements ActionListener
{
    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;
    private final JTable table;

    WorkflowEditorWebServicesAddRow(WorkflowEditorWebServicesPanelHandler.Parameter parameter, JTable table)
    {
        this.parameter = parameter;
        this.table = table;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The table is passed in and not looked up, so the row always goes to the table this
        // listener was made for.
        parameter._addNewTableRow(table);
    }
}
