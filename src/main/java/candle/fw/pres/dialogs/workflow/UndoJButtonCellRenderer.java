/*
 * One button serves as the renderer for every cell of its column. Each call restyles it with the
 * table's selection or normal colours, then enables it only when the cell's wfmBitSet has a length
 * above zero.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.ResImage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class UndoJButtonCellRenderer extends JButton implements TableCellRenderer{
	public UndoJButtonCellRenderer(){
		this.setIcon(new ImageIcon(ResImage.getImage(
				"KFWd057", "FW")));
		// start disabled
		this.setEnabled(false);
		// The width is the icon width plus 10 pixels; the height stays as the button's own
		// preferred height.
		Dimension dim = this.getPreferredSize();
		dim.setSize(this.getIcon().getIconWidth()+10, dim.getHeight());
		this.setPreferredSize(dim);
		
	}
	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column) {
		Color fgColor;
		Color bgColor;
		if (isSelected) {
			fgColor=table.getSelectionForeground();
			bgColor=table.getSelectionBackground();
			this.setForeground(fgColor);
			super.setBackground(bgColor);
		} else {
			fgColor=table.getForeground();
			bgColor=table.getBackground(); 
			this.setForeground(fgColor);
			this.setBackground(bgColor);
		}
		// Sanity Check
		if (null==value){
			return  this;
		}
		// A non-null value must be a wfmBitSet, or this cast throws ClassCastException.
		if (((wfmBitSet) value).length()>0){
			this.setEnabled(true);
		} else {
			this.setEnabled(false);
		}
		return this;
	}

}
