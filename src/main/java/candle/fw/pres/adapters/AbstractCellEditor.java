package candle.fw.pres.adapters;

import javax.swing.table.TableCellEditor;

/**
 * Base of the table cell editors: keeps the edited value and the cell (row and
 * model column) it belongs to. stopCellEditing tells the listeners, with this
 * editor as the source of the ChangeEvent.
 */
public abstract class AbstractCellEditor extends javax.swing.AbstractCellEditor implements TableCellEditor
{
  private Object _value;
  /**
   * -1 for both row and column means no cell has been recorded; only setRowCol sets them.
   */
  private int _row = -1;
  private int _col = -1;

  /**
   * @return the edited value
   */
  public Object getCellEditorValue()
  {
    // The value last passed to setCellEditorValue, null before the first call.
    return _value;
  }

  /**
   * @param value the edited value
   */
  public void setCellEditorValue( Object value )
  {
    _value = value;
  }

  /**
   * Records the cell being edited.
   *
   * @param row the row
   * @param col the column in the table model
   */
  public void setRowCol( int row, int col )
  {
    // The column is a model index, so it still names the same column after the user moves columns.
    _row = row;
    _col = col;
  }

  /**
   * @return the row being edited, or -1
   */
  public int getRow()
  {
    return _row;
  }

  /**
   * @return the model column being edited, or -1
   */
  public int getCol()
  {
    return _col;
  }
}
