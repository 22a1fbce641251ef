/*
 * Renders every cell of its column as this single icon button and ignores the value.
 * EditJButtonCellEditor uses a fresh instance as its editing button.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.resources.KfwImageBundle;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the button that opens a policy's workflow.
 */
class EditJButtonCellRenderer extends JButton implements TableCellRenderer
{
	public EditJButtonCellRenderer()
	{
		super(new ImageIcon(KfwImageBundle.getBundle().getImage("KFWwfb000_ICON")));
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Only the background varies, following the row's selection, since one instance paints
		// every row.
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
