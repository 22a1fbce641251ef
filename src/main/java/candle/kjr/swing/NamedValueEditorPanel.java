package candle.kjr.swing;

import candle.kjr.KjrConstants;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * <code>NamedValueEditorPanel</code> is a component that allows editing 
 * of pairs of values. The values are characterized by names and
 * names cannot be edited.
 * <p>
 * This class could be used to implement editing of parameters to a 
 * service, for example environment parameters in an archive. It can be
 * easily used in <code>JPanels</code> containing labels and wrappers to be used
 * by PropertyEditors.
 * <p>
 * A simple usage example follows.
 * <pre>
 * Array names   = ...; // contains primitive objects such as String defining names of properties
 * Array values  = ...; // values associated with the names
 * // the outer array here is the description of parameters 
 * // as: parameter's name, description, and one of its values 
 * Array params  = ...;
 * boolean valuesAreEditable = true;
 * NamedValueEditorPanel nvep =
 *      new NamedValueEditorPanel("Names", "Values", params, valuesAreEditable);
 * JFrame frame = new JFrame();
 * frame.getContentPane().add(nvep);
 * frame.addWindowListener(new WindowAdapter() {
 *      public void windowClosing(WindowEvent e) {
 *          Array a = nvep.getNamedValues();
 *          Enumeration e1 = a.elements();
 *          while (e1.hasMoreElements()) {
 *              Pair pd = (Pair)e1.nextElement();
 *              System.out.println(pd.second.toString());
 *            }
 *            System.exit(0);
 *        }
 *    } );
 *  frame.pack();
 *  frame.setVisible(true);  
 * </pre> 
 */
public class NamedValueEditorPanel extends JPanel implements KjrConstants {
    private static final int DEFAULT_COLUMN_WIDTH = 75;

    private transient JTable namedValueTable = null;
    private transient TableModel dataModel;

    /** Parameter names and values formatted as a com.objectspace.jgl.Array. */
    transient Array namedValues;

    /** Array of values for modification. */
    transient Array workValues;

    /** Flag showing if values are modifiable (names can't be modified). */
    transient boolean editable;

    /** Displayed identifying string for names of parameters. */
    transient String nameCaption;
    /** Displayed identifying string for values of parameters. */
    transient String valueCaption;

    /** This constructor must be used in property editors implementing swing's PropertyEditor techniques. */
    public NamedValueEditorPanel() {
        // would require the initialize() 
    }   // end of default constructor

    // NamedValueEditorPanel constructor --------------------------------------
    /** Conventional constructor used from client's code. */
    public NamedValueEditorPanel(String nameType, String valueType,
        Array params, boolean valueFieldEditable) {

        initialize(nameType, valueType, params, valueFieldEditable);
    } // end of constructor with arguments

    // initialize -------------------------------------------------------------
    /** Table creation and update. */
    public void initialize(
        String nameType, String valueType, Array params, boolean valueFieldEditable)
    {
        final Font df = new Font("dialog", Font.PLAIN, 12);

        // The caller's Array is kept by reference. Edits land only in workValues and reach the
        // Pairs only when getNamedValues is called.
        namedValues = params; // save the model
        workValues = new Array(); // and the working copy

        nameCaption = nameType;
        valueCaption = valueType;
        editable = valueFieldEditable;

        // fill the working copy of values
        Enumeration enu = namedValues.elements();
        // workValues index i holds the value for row i, matching namedValues index i.
        while (enu.hasMoreElements()) {
            Pair thisPair = (Pair)enu.nextElement();
            workValues.add(thisPair.second);
        }

        // create the table on first use, otherwise just stop any editing
        if (namedValueTable == null) {

            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            dataModel = new AbstractTableModel() {
                public int getColumnCount() { return 2; }
                public int getRowCount()    { return namedValues.size();}
                public Object getValueAt(int row, int col) {
                    if (col == 0)
                        return ((Pair)namedValues.at(row)).first;
                    else
                        return workValues.at(row);
                }   // end of getValueAt()
                public String getColumnName(int column) {
                    if (column == 0)
                        return nameCaption;
                    else
                        return valueCaption;
                }   // end of getColumnName()
                // Every column reports String, so cells use the table's default String editor
                // configured below.
                public Class getColumnClass(int columnIndex) {
                    return String.class;
                }   // end of getColumnClass()
                public boolean isCellEditable(int row, int column) {
                    return (column == 1 && editable) ? true : false;
                }   // end of isCellEditable()
                // Writes go only to the working copy, so the caller's Pairs stay untouched until
                // getNamedValues.
                public void setValueAt(Object aValue, int rowIndex, int
                    columnIndex) {
                    workValues.put(rowIndex, aValue);
                }   // end of setValueAt()
            };  //  end of this subclass

            // create new table using the above dataModel
            namedValueTable = new JTable(dataModel);

            /** Add one-click editing */
            DefaultCellEditor dce =
                    (DefaultCellEditor)namedValueTable.getDefaultEditor(String.class);
            dce.setClickCountToStart(1);

            // get the column corresponding to value and add listener to notice losing
            // the focus
            TableColumn column = namedValueTable.getColumn(valueCaption);
            // set up the default editor
            column.setCellEditor(dce);
            // Any property change on the value column, such as a width change, commits an edit in
            // progress.
            column.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    if (namedValueTable.isEditing())
                        namedValueTable.getCellEditor().stopCellEditing();
                }   // end of propChange()
            });     // end of PCListener

            namedValueTable.setRowHeight(namedValueTable.getRowHeight()+2);
            namedValueTable.setRowSelectionAllowed(false);
            namedValueTable.setColumnSelectionAllowed(false);
            namedValueTable.setCellSelectionEnabled(false);
            namedValueTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

            // insert the JTable into JScrollPane and add to center
            add(new JScrollPane(namedValueTable), BorderLayout.CENTER);
        } else {
            // An open editor is dropped without committing, so a pending edit is not written into
            // the new workValues.
            namedValueTable.removeEditor();
            ((AbstractTableModel)dataModel).fireTableDataChanged();
            // Headers are set by index because the caption identifiers may have changed.
            namedValueTable.getColumnModel().getColumn(0).setHeaderValue(nameCaption);
            namedValueTable.getColumnModel().getColumn(1).setHeaderValue(valueCaption);
            namedValueTable.getTableHeader().repaint();
        }   // end of if (table==null) ...else

        // adjust the column widths
        setColumnSizes(namedValueTable);

    } // end of initialize()


    // getPreferredSize -------------------------------------------------------
    public Dimension getPreferredSize() {
    // The table must exist, so initialize must have run first. With row height 18 and 3 rows,
    // height is 18+4 + 3*(18+1) = 79.
    final int MIN_WIDTH = 250;
        int totalWidth = namedValueTable.getColumnModel().getTotalColumnWidth();
        if (totalWidth < MIN_WIDTH)
            totalWidth = MIN_WIDTH;

        int totalHeight = namedValueTable.getRowHeight()+4;
        int rowCnt = namedValueTable.getRowCount();
        totalHeight = totalHeight + (rowCnt*(namedValueTable.getRowHeight()+1));

        return new Dimension(totalWidth, totalHeight);
    } // end of getPreferredSize()

    // getNamedValues ---------------------------------------------------------
    /** Save current values into Array, return it. */
    public Array getNamedValues() {
    // Stop editing first so the value being typed reaches workValues through setValueAt before it
    // is copied back.
    TableCellEditor cellEditor = namedValueTable.getCellEditor();
    if (namedValueTable.isEditing() && cellEditor != null) {
        cellEditor.stopCellEditing();
    }
    // read data from workValues, update namedValues
    int k = 0;
    Enumeration enu = workValues.elements();
    while (enu.hasMoreElements()) {
        Object o = enu.nextElement();
        ((Pair)namedValues.at(k)).second = o;
        k++;
    }   // end of while ()
    return namedValues;
    } // end of getNamedValues()


    // setColumnSizes ---------------------------------------------------------
    private void setColumnSizes(JTable table) {
    int columnCnt = table.getColumnCount();
    for (int i = 0; i < columnCnt; i++) {
        TableColumn column = table.getColumnModel().getColumn(i);

        Pair headerWidth = getHeaderWidth(table, column, i);
        Pair dataWidth   = getDataWidth(table, column, i);

        int headerPreferred = ((Integer)headerWidth.first).intValue();
        int dataPreferred   = ((Integer)dataWidth.first).intValue();
        int temp = (headerPreferred > dataPreferred) ? headerPreferred : dataPreferred;
        column.setWidth(temp+5);
        column.setPreferredWidth(temp+5);

        if (column.getCellEditor() == null) {
            int headerMax = ((Integer)headerWidth.second).intValue();
            int dataMax   = ((Integer)dataWidth.second).intValue();
            temp = (headerMax > dataMax) ? headerMax : dataMax;
            column.setMaxWidth(temp+5);
        } // end col-size setting
    } // end for
    } // end of setColumnSizes()


    // getHeaderWidth ---------------------------------------------------------
    private Pair getHeaderWidth(JTable table, TableColumn column, int columnIndex) {
    Component comp = null;
    int trueWidth = 0;
    Pair widths = new Pair(new Integer(DEFAULT_COLUMN_WIDTH),
        new Integer(DEFAULT_COLUMN_WIDTH));

    TableCellRenderer headerRenderer = column.getHeaderRenderer();
    if (headerRenderer == null)
        headerRenderer = table.getDefaultRenderer(String.class);
    if (headerRenderer != null) {
        // Row -1 marks a header render request to the renderer.
        comp = headerRenderer.getTableCellRendererComponent(table,
            column.getHeaderValue(), false, false,
            -1, columnIndex);
        if (comp instanceof JLabel && ((JLabel)comp).getText().trim().length() > 0) {
            JLabel l = (JLabel)comp;
            trueWidth = l.getPreferredSize().width;
            if (l.getText().length() > 64)
                l.setText(l.getText().substring(0, 64)); // hack -- not user settable!
            int maxWidth = l.getPreferredSize().width;
            if (maxWidth > DEFAULT_COLUMN_WIDTH) {
                widths = new Pair(new Integer(maxWidth), new Integer(trueWidth));
            } else {
                widths = new Pair(new Integer(DEFAULT_COLUMN_WIDTH),
                    new Integer(DEFAULT_COLUMN_WIDTH));
            }   // end of maxWidth>DEFAULT
        }   // end of instanceof JLabel
    }   // end of headerRenderer!=null

    return widths;

    } // end of getHeaderWidth()


    // getDataWidth -----------------------------------------------------------
    private Pair getDataWidth(JTable table, TableColumn column, int columnIndex)
    {
    Component comp = null;
    int trueWidth = 0;
    int maxWidth = 0;
    Pair widths = null;

    TableCellRenderer cellRenderer = column.getCellRenderer();
    int rowCnt = table.getRowCount();
    if (cellRenderer == null)
        cellRenderer = table.getDefaultRenderer(table.getColumnClass(columnIndex));
    if (cellRenderer != null) {
        for (int r = 0; r < rowCnt; r++) {
            comp = cellRenderer.getTableCellRendererComponent(table,
                table.getValueAt(r, columnIndex),
                false, false, r, columnIndex);
            if (comp instanceof JLabel && ((JLabel)comp).getText().trim().length() > 0) {
                JLabel l = (JLabel)comp;
                int _maxWidth = l.getPreferredSize().width;
                if (_maxWidth > maxWidth) {
                    maxWidth = _maxWidth;
                    if (l.getText().length() > 64)
                        l.setText(l.getText().substring(0, 64)); // hack -- not user settable!
                    trueWidth = l.getPreferredSize().width;
                }   // end of bigger width
            }   // end of instanceof JLabel
        } // end of for()
        widths = new Pair(new Integer(trueWidth), new Integer(maxWidth));
    }   // end of cellRenderer != null

    return widths;

    } // end of getDataWidth()


    // getValueColumn ---------------------------------------------------------
    /** Get the column containing parameter values for, for example, 
      * keyboard interaction.
      */
    public TableColumn getValueColumn() {
        return namedValueTable.getColumn(valueCaption);
    } // end of getValueColumn()

    // getTable ---------------------------------------------------------------
    /** Returns the underlying JTable. */
    public JTable getTable() {
        return namedValueTable;
    } // end of getTable()

} // end of NamedValueEditorPanel class
