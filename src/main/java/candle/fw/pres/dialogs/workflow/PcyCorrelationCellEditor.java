package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.adapters.AbstractCellEditor;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JTable;

class PcyCorrelationCellEditor extends AbstractCellEditor implements KfwIds
{
    //
    // private members
    //
    private static final Bundle _bundle	 = KfwBundle.getBundle();
    private static final ResourceBundle _msgBundle = ResourceBundle.getBundle ("candle.fw.resources.KfwMessageBundle"); //$NON-NLS-1$


    //
    // public members
    //
    public static final String CorrByHostText	 = _bundle.getString ("KFWwf033");
    public static final String CorrByAddrText	 = _bundle.getString ("KFWwf032");
    public static final String CorrByBAGText	 = _bundle.getString ("KFWwf034");
    public static final String UncorrText	 = _bundle.getString ("KFWwf030");





    //
    // private members
    //
    private JComboBox	    _corrModes = new JComboBox();
    private PcyCorrelationMode _prevSelection;




    //
    // public member functions
    //
    public PcyCorrelationCellEditor ()
    {
	// The combo holds exactly these four display strings. A value whose toString() matches none of
	// them leaves the previous selection in place, since a non-editable JComboBox ignores items it
	// does not hold.
	_corrModes.addItem (CorrByHostText);
	_corrModes.addItem (CorrByAddrText);
	_corrModes.addItem (CorrByBAGText);
	_corrModes.addItem (UncorrText);

	// Only DESELECTED is handled, so each change of choice commits once rather than twice.
	_corrModes.addItemListener (
	    new ItemListener ()
	    {
		public void	itemStateChanged (ItemEvent ie)
		{
		    if (ie.getStateChange() == ItemEvent.DESELECTED)
		    {
			// commit the new selection and notify listeners of changes
			stopCellEditing();
		    }
		}
	    }
	    );
    }



    //*************************************************************************
    // getTableCellEditorComponent
    // method which houses the data
    //*************************************************************************
    public Component	getTableCellEditorComponent (JTable table,
					 Object value,
					 boolean isSelected,
					 int row,
					 int column
					 )
    {
	setRowCol (row, table.convertColumnIndexToModel(column));
	// The editor value is set before the selection, because changing the selection can fire
	// DESELECTED and run stopCellEditing, which reads this value.
	setCellEditorValue (value);

	// Set selection to match input value...
	_corrModes.setSelectedItem ( ((PcyCorrelationMode)value).toString() );

	return _corrModes;
    }



    //*************************************************************************
    // stopCellEditing
    //*************************************************************************
    public boolean	stopCellEditing ()
    {
	// Overwritten on every call, even when the mode does not change.
	_prevSelection = (PcyCorrelationMode)getCellEditorValue(); // save previous selection -- may need it when getting validated
	// The copy is the one changed, so the saved previous selection stays as it was.
	PcyCorrelationMode newSel = new PcyCorrelationMode(_prevSelection);
	newSel.changeMode( (String)_corrModes.getSelectedItem() );


	// check to make sure the value has changed, so that we don't keep
	// setting the table model, if value hasn't really changed.
	if (_prevSelection.getCorrelationMode() != newSel.getCorrelationMode())
	{
	    // modify value in the enclosing PropertySet
	    setCellEditorValue(newSel);

	    // Now popdown this cell editor, and signal listeners
	    return super.stopCellEditing();
	}
	// With no change, listeners are not notified and super.stopCellEditing is skipped.
	return true;    // ok, stop editing remains true even if we didn't change selections.
    }


    //*************************************************************************
    // prevSelection
    // return previous correlation mode for this policy...
    //*************************************************************************
    public PcyCorrelationMode   prevSelection ()
    {
	return _prevSelection;
    }
}
