package candle.fw.pres.dialogs.workflow;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Selects a row added to a parameter's table and scrolls it into view, so the user fills it in next.
 */
class WorkflowEditorWebServicesRowAdded implements TableModelListener
{
    private final JTable table;

    /** @param parameter the parameter the table belongs to */
    WorkflowEditorWebServicesRowAdded(WorkflowEditorWebServicesPanelHandler.Parameter parameter, JTable table)
    {
        this.table = table;
    }

    public void tableChanged(TableModelEvent e)
    {
        // Only insertions matter here. Updates and deletions leave the selection as it is.
        if (e.getType() != TableModelEvent.INSERT)
            return;
        // When several rows are inserted at once, only the last of them is selected and scrolled
        // to.
        table.getSelectionModel().setSelectionInterval(e.getLastRow(), e.getLastRow());
        table.scrollRectToVisible(table.getCellRect(e.getLastRow(), 0, true));
    }
}
