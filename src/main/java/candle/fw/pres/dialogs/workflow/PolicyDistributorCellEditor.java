package candle.fw.pres.dialogs.workflow;

import java.awt.Component;

import javax.swing.JTable;

/**
 * A click on the distribution cell stops editing; the panel handler then asks
 * for the distribution (WorkflowEditorPolicyDistributionDialog).
 */
class PolicyDistributorCellEditor extends ButtonCellEditor
{
	public PolicyDistributorCellEditor()
	{
		super(new PolicyDistributorCellRenderer());
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The editor shows the renderer's check box drawn as selected and focused, so the cell
		// looks the same while editing as when shown.
		return ((PolicyDistributorCellRenderer)_button).getTableCellRendererComponent(table, value, true, true, row, column);
	}
}
