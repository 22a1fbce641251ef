package candle.fw.pres.adapters;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Gives the tables of the client their standard look.
 */
public class TableHelper
{
  /**
   * Font objects are immutable, so this one instance serves every table.
   */
  private static final Font _stdFont = new Font( "Dialog", Font.PLAIN, 12 );

  /**
   * @return the standard font of tables
   */
  public static Font getStdFont()
  {
    return _stdFont;
  }

  /**
   * Sets the standard font, single selection and column sizing of a table.
   *
   * @param table      the table
   * @param showHeader false to remove the column headers
   */
  public static void prepStdTable( JTable table, boolean showHeader )
  {
    table.setFont( _stdFont );
    // The row height follows the font: its height plus 4 pixels, e.g. a 15-pixel font gives
    // 19-pixel rows.
    table.setRowHeight( table.getFontMetrics( _stdFont ).getHeight() + 4 );
    table.setSelectionMode( javax.swing.ListSelectionModel.SINGLE_SELECTION );
    // Keeps the widths set by resizeTableColumns instead of stretching columns to the view; wide
    // tables then need a scroll pane to be seen whole.
    table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    if ( !showHeader )
    {
      // Without a header, resizeTableColumns sizes by cells only and prepStdHeaderRenderer does
      // nothing.
      table.setTableHeader( null );
    }
  }

  /**
   * Shows the column headers in the bold standard font.
   *
   * @param table the table
   */
  public static void prepStdHeaderRenderer( JTable table )
  {
    JTableHeader header = table.getTableHeader();
    if ( header != null )
    {
      header.setFont( _stdFont.deriveFont( Font.BOLD ) );
    }
  }

  /**
   * Sizes each column to its widest content: header or cell.
   *
   * @param table  the table
   * @param margin pixels added to each column
   */
  public static void resizeTableColumns( JTable table, int margin )
  {
    JTableHeader header = table.getTableHeader();
    for ( int col = 0; col < table.getColumnCount(); col++ )
    {
      TableColumn column = table.getColumnModel().getColumn( col );
      int width = 0;
      if ( header != null )
      {
        // A column's own header renderer wins over the header's default one.
        TableCellRenderer r = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : header.getDefaultRenderer();
        // Row -1 tells the renderer that this is the header cell.
        width = r.getTableCellRendererComponent( table, column.getHeaderValue(), false, false, -1, col ).getPreferredSize().width;
      }
      for ( int row = 0; row < table.getRowCount(); row++ )
      {
        // prepareRenderer gives the component the cell's value and font, so the measured width
        // matches what is drawn. The cost grows with rows times columns.
        Component c = table.prepareRenderer( table.getCellRenderer( row, col ), row, col );
        width = Math.max( width, c.getPreferredSize().width );
      }
      // E.g. widest content 80, margin 10 and spacing 1 give a preferred width of 91.
      column.setPreferredWidth( width + margin + table.getIntercellSpacing().width );
    }
  }
}
