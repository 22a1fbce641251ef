package candle.fw.pres.dialogs.workflow;

import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import javax.swing.table.DefaultTableModel;

//
// table model implementation which describes the model for the policy details panel.
//
class PolicyDetailsTableModel extends DefaultTableModel implements KfwIds
{
    //**************************************************************
    // Unit for tracing
    //**************************************************************
    static private Unit unit = null;

    static
    {
        unit = new	Unit("PolicyDetailsTableModel",  // $NON-NLS-1$
                            "candle.fw.pres.dialogs.workflow",
                            "1.23"		     // $NON-NLS-1$ // $NON-NLS-2$
                            );
    }

    // localized bundle ...
    private static 	Bundle _bundle;

    // cache copy of column rep for support of deferred construction
    private static 	ColumnDescription [] _PolicyDetailsColumns;


    /**
     * The handler, the column cache and all column indices are static. Every model shares them,
     * and the latest two-argument construction overwrites them.
     */
    private static WorkflowEditorPanelHandler _handler;

    // column indices...
    static private int _pcyNameIndex = -1;
    static private int _corrIndex    = -1;
    static private int _undoIndex    = -1;
    static private int _editIndex    = -1;
    static private int _distIndex    = -1;
    static private int _descIndex    = -1;
    static private int _dateIndex    = -1;
    static private int _autoIndex    = -1;
    static private int _saveIndex    = -1;
    static private int _limitIndex   = -1;
    static private int _restartIndex = -1;
    static private int _versionIndex = -1;



    //**************************************************************
    // getValueAt
    // ensure that we return any string column indirections that
    // might be present in the cell.
    //**************************************************************
    public Object getValueAt(int row, int col)
    {
	Function fun = unit.entry (entryOf.Public, "getValueAt()"); //$NON-NLS-1$

	Object cellValue = super.getValueAt (row, col);
	// Only strings are resolved. Other cell objects, such as the modification bit set, come back
	// unchanged.
	if (cellValue instanceof String)
	{
	    String cellText = NamedAttributeHelper.resolveText ( (String) cellValue);
	    // A string that resolves to null or empty is returned as stored.
	    if (cellText != null && cellText.length() > 0)
	    {
		fun.exitFunction(cellText);
		return cellText;
	    }
	}
	fun.exitFunction(cellValue);
	return cellValue;
    }



    //**************************************************************
    // constructor
    //**************************************************************
    public PolicyDetailsTableModel (WorkflowEditorPanelHandler handler, ColumnDescription [] columnDescriptions)
    {
	// The descriptions serve as column identifiers, and the model starts with no rows.
	super (columnDescriptions, 0);  // first just do configuration and go ...

	_bundle = KfwBundle.getBundle();
	_PolicyDetailsColumns = columnDescriptions;

	_handler	= handler;
	// findColumn compares these localized labels with the column names, which DefaultTableModel
	// takes from each ColumnDescription's toString(). A label with no match leaves the index at
	// -1.
	_pcyNameIndex	= findColumn (_bundle.getString("KFWwf010")); //$NON-NLS-1$
	_corrIndex	= findColumn (_bundle.getString("KFWwf014")); //$NON-NLS-1$
	_undoIndex	= findColumn (_bundle.getString("KFWwf020")); //$NON-NLS-1$
	_editIndex	= findColumn (_bundle.getString("KFWwf021")); //$NON-NLS-1$
	_distIndex	= findColumn (_bundle.getString("KFWwf011")); //$NON-NLS-1$
	_descIndex	= findColumn (_bundle.getString("KFWwf017")); //$NON-NLS-1$
	_versionIndex	= findColumn (_bundle.getString("KFWwf022")); //$NON-NLS-1$
	_dateIndex	= findColumn (_bundle.getString("KFWwf019")); //$NON-NLS-1$
	_autoIndex	= findColumn (_bundle.getString("KFWwf012")); //$NON-NLS-1$
	_saveIndex	= findColumn (_bundle.getString("KFWwf013")); //$NON-NLS-1$
	_limitIndex	= findColumn (_bundle.getString("KFWwf015"));  // $NON-NLS-1$
	_restartIndex	= findColumn (_bundle.getString("KFWwf016"));  // $NON-NLS-1$
    }

    //**************************************************************
    // constructor
    // uses the column descriptions cached by the 2-arg constructor,
    // which therefore has to have been called first.
    //**************************************************************
    public PolicyDetailsTableModel()
    {
	super(_PolicyDetailsColumns, 0);
    }


    //****************************************************************************
    // getColumnClass
    // return value from descriptor to ensure that render/editor rules get adhered.
    //****************************************************************************
    public Class getColumnClass(int colIndex)
    {
	// Indexed by model column, so the cached descriptions must cover every column.
	return _PolicyDetailsColumns[colIndex].getColClass();
    }

    //****************************************************************************
    // isCellEditable
    // return whether the cell can be edited. Since this cell model is used for
    // multiple purposes, some of which are read only (e.g. compare view), ensure
    // that edits come back false when the view is in a state where it doesn't make
    // sense to change things.
    //****************************************************************************
    public boolean isCellEditable (int row, int col)
    {
	boolean editable = false;
	// A column with no cell editor is never editable.
	if (_PolicyDetailsColumns[col].getCellEditor() != null)
	{
	    if (col == _pcyNameIndex || col == _corrIndex || col == _undoIndex)
	    {
		// The checks below need the undo column to hold a wfmBitSet and the version column a
		// VersionHandler.
		wfmBitSet pcyModState = (wfmBitSet) this.getValueAt(row, _undoIndex);

		if (col == _undoIndex)
		{
		    // The undo cell is editable only when its bit set reports a length above zero.
		    if (pcyModState.length() > 0)
			editable = true;
		}
		//
		// For policy name, can only edit for new policies.
		// For correlation options, some version policies are OK to edit, but others aren't
		//   (e.g. the live policy may have correlation options
		//         which aren't displayable in the editor, but we want them to survive
		//	   through a save action. So, we don't dare show the content of the pcyoptions
		//         in a new version policy either, or it might get clobbered. User
		//         has to rollout, than create new version, if it's important to select
		//	   some correlation action.)
		else if (col == _pcyNameIndex)
		{
		    if (pcyModState.isNewPolicy())
			editable = true;
		}
		else if (col == _corrIndex)
		{
		    VersionHandler version = (VersionHandler) this.getValueAt(row, _versionIndex);
		    if (version.canEdit())
			editable = true;
		}
	    }
	    else
	    {
		// Any other column that has an editor is always editable.
		editable = true;
	    }
	}

	return editable;
    }


    public int getNameIndex()	 {   return _pcyNameIndex;  }
    public int getCorrIndex()	 {   return _corrIndex;  }
    public int getUndoIndex()	 {   return _undoIndex;  }
    public int getEditIndex()	 {   return _editIndex;  }
    public int getDistIndex()	 {   return _distIndex;  }
    public int getDescIndex()	 {   return _descIndex;  }
    public int getVersionIndex() {   return _versionIndex;  }
    public int getDateIndex()	 {   return _dateIndex;  }
    public int getAutoIndex()	 {   return _autoIndex;  }
    public int getSaveIndex()	 {   return _saveIndex;  }
    public int getLimitIndex()	 {   return _limitIndex;  }
    public int getRestartIndex() {   return _restartIndex; }




    //****************************************************************************
    // isNewPolicy
    // return whether the policy in the given row is a new policy.
    //****************************************************************************
    public boolean isNewPolicy (int row)
    {
	// Assumes the undo column was found and holds a wfmBitSet for this row.
	wfmBitSet pcyModState = (wfmBitSet) this.getValueAt(row, _undoIndex);
	return pcyModState.isNewPolicy();
    }
}
