package candle.kjr.swing.wizard.link;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a caller-supplied array. The array fixes the row and column counts, and edits
 * are written straight into it.
 */
class LinkFiltersTableModel extends AbstractTableModel {

  private final LinkFiltersSlide slide;
  private final String[] columnNames;
  private final Object[][] data;

  // Constructor
  LinkFiltersTableModel(LinkFiltersSlide slide, String[] columnNames, Object[][] data) {
    this.slide = slide;
    this.columnNames = columnNames;
    this.data = data;
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public int getRowCount() {
    return data.length;
  }

  // return the specific data value; empty strings are returned as null
  public Object getValueAt(int row, int col) {
    Object value = null;
    if(data[row][col] == null || data[row][col].equals(""))
      value = null;
    else
      value = data[row][col];

    return value;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  /**
   * Takes the class from row 0, so the table needs at least one row. A null or empty cell in row 0
   * gives a null class for the whole column.
   */
  public Class getColumnClass(int column) {
    Object value = getValueAt(0, column);
    if(value == null)
      return null;
    return value.getClass();
  }

  // This method is called to determine of a cell is editable
  public boolean isCellEditable(int row, int col) {
    boolean editable = false;

    // cancel any previous cell editing
    slide.stopCellEditing();

    // set the editable state based on column and row
    switch(col) {
      case 0:
        editable = false;  // this is never editable
        break;
      case 1:
        // load the attribute list
        slide.loadAttributeList(row);
        editable = true;
        break;
      case 2:
        editable = slide.isRowComplete(row);
        break;
      case 3:
        // load the value list
        slide.loadValueList(row);
        editable = true;
        break;
      case 4:
        if(slide.isRowComplete(row) && slide.isNextRowComplete(row))
          editable = true;
        else
          editable = false;
        break;
    }

    return editable;
  }

  public void setValueAt(Object value, int row, int col) {
    data[row][col] = value;
  }
}
