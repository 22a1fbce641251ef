package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.swing.wizard.Slide;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;

/**
 *
 * The slide of the link filters: a table whose rows each compare an
 * attribute of the link target with a value (attribute, operator, value)
 * and join the next row with And/Or. The attributes, and the values known
 * for an attribute, are the leaves of the link's attribute trees.
 */
public class LinkFiltersSlide extends Slide
{
  final static long serialVersionUID = 0x40000L;

  /**
   * The table has exactly ROWS rows; data is sized once and never grows.
   */
  static final int ROWS = 8;
  static final String[] COLUMNS = { "", "Attribute", "Operator", "Value", "And/Or" };
  static final String[] OPERATORS = { "==", "!=", "<", "<=", ">", ">=" };

  private JComboBox attributes = new JComboBox();
  private JComboBox values     = new JComboBox();
  private Object[][] data      = new Object[ROWS][COLUMNS.length];
  private JTable table;

  public LinkFiltersSlide(Hashtable context)
  {
    super(context);
    for (int row = 0; row < ROWS; row++)
    {
      // Column 0 shows a 1-based row number. Every row starts with "==", so completeness only
      // waits on attribute and value.
      data[row][0] = Integer.toString(row + 1);
      data[row][2] = OPERATORS[0];
    }
    table = new JTable(new LinkFiltersTableModel(this, COLUMNS, data));
    // Editable, so a value that is not among the known leaves can be typed.
    values.setEditable(true);
    TableColumnModel columns = table.getColumnModel();
    for (int col = 0; col < COLUMNS.length; col++)
      columns.getColumn(col).setCellRenderer(new DefaultTableCellRenderer());
    // The attributes and values boxes are shared by all rows, so they must be refilled for the row
    // about to be edited.
    columns.getColumn(1).setCellEditor(new DefaultCellEditor(attributes));
    columns.getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(OPERATORS)));
    columns.getColumn(3).setCellEditor(new DefaultCellEditor(values));
    columns.getColumn(4).setCellEditor(new DefaultCellEditor(new JComboBox(new String[] { "And", "Or" })));
    add(new JScrollPane(table), BorderLayout.CENTER);
  }

  /** Ends the edit of the cell being edited, if any. */
  public void stopCellEditing()
  {
    if (table != null && table.isEditing())
      table.getCellEditor().stopCellEditing();
  }

  /** Fills the attribute choice with the leaves of the link's attribute tree. */
  public void loadAttributeList(int row)
  {
    fill(attributes, null);
  }

  /** Fills the value choice with the values known for the row's attribute. */
  public void loadValueList(int row)
  {
    // Column 1 holds the row's attribute; with none yet, the value list stays empty.
    fill(values, data[row][1]);
  }

  /** A row is complete when it has an attribute, an operator and a value. */
  public boolean isRowComplete(int row)
  {
    for (int col = 1; col <= 3; col++)
      if (data[row][col] == null || data[row][col].equals(""))
        return false;
    return true;
  }

  public boolean isNextRowComplete(int row)
  {
    // The last row has no next row and gives false, with no index past the data.
    return row + 1 < ROWS && isRowComplete(row + 1);
  }

  private void fill(JComboBox box, Object attribute)
  {
    // Cleared first, so with no link in the context the box is left empty.
    box.removeAllItems();
    LinkPeer link = (LinkPeer) context.get("link");
    // A null attribute empties only the values box. For the attributes box, null asks for the
    // attribute tree itself.
    if (link == null || (attribute == null && box == values))
      return;
    TreeNode root = (TreeNode) link.getAttributeTree((LinkTargetPeer) context.get("target"), attribute).getModel().getRoot();
    addLeaves(box, root);
  }

  private static void addLeaves(JComboBox box, TreeNode node)
  {
    if (node == null)
      return;
    // Only leaves are listed, in depth-first order. Leaves with equal text are each added.
    if (node.isLeaf())
      box.addItem(node.toString());
    for (Enumeration e = node.children(); e.hasMoreElements(); )
      addLeaves(box, (TreeNode) e.nextElement());
  }
}
