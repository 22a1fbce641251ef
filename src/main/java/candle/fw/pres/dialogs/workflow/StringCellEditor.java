package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.adapters.AbstractCellEditor;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class StringCellEditor extends AbstractCellEditor
{
    //** private member constants
    private final static String ALPHA		    = "abcdefghijklmnopqrstuvwxyz";
    private final static String NUMERIC 	    = "0123456789";
    private final static String SPECIAL 	    = "_";
    /**
     * ALPHA holds only lowercase letters, so names are lowercased before they are checked against
     * these sets.
     */
    private final static String ALPHA_NUMERIC	    = ALPHA + NUMERIC;
    private final static String ALPHA_NUMERIC_SPECIAL = ALPHA_NUMERIC + SPECIAL;


    //** private members
    private JTable _detailsTable;
    private StringCellRenderer _renderer;		// use renderer to host string on editor ...



    //*************************************************************************
    // constructor
    //*************************************************************************
    StringCellEditor ()
    {
        super();
	_renderer = new StringCellRenderer();
    }


    //*************************************************************************
    // method which houses the data
    //*************************************************************************
    public Component getTableCellEditorComponent (JTable table,
			                          Object   value,
			                          boolean  isSelected,
			                          int	   row,
			                          int	   column
			                          )
    {
	// set row/col for later return ...
	setRowCol (row, table.convertColumnIndexToModel(column));
	setCellEditorValue (value);
        // Kept for stopCellEditing, which reads the table's model, so this method has to run
        // first. The model must be a PolicyDetailsTableModel.
        _detailsTable = table;
	// Now, just make the string cell renderer do what he usually does ...
	return _renderer.getTableCellRendererComponent (table,
						        value,
						        isSelected,	    // doesn't matter,
						        true,		    // "has focus", because our current requirements don't indicate selection
						        row,
						        column
						        );
    }


    //*************************************************************************
    // called after editing to put the edit value back in the cell
    //*************************************************************************
    public boolean stopCellEditing ()
    {
	boolean continueEditing = false;
	String newValue = _renderer.getText();

        PolicyDetailsTableModel model = (PolicyDetailsTableModel) _detailsTable.getModel();

        // validate before returning -- if we aren't continuing, then we need to leave
	// the keyboard focus right where it is, so that editing will continue.
	if (getCol() == model.getNameIndex())
	{
	    // Name column: syntax and uniqueness are both checked. Only a valid name is stored,
	    // wrapped as PolicyNameString and keeping its original case.
	    continueEditing = _validatePolicyName (newValue);

	    if (continueEditing)
	    {
		setCellEditorValue (new PolicyNameString(newValue));
	    }
	}
	else if (getCol() == model.getDescIndex())
	{
	    // check length -- can only be 64 chars, so check proposed edit to
	    // validate (no change checking, so allow continuation on edits
	    // that end with same value ...)
	    continueEditing = (newValue.length() < 65);
	    // At most 64 characters: a 64-character text passes, and a 65-character one keeps the
	    // editor open.
	    if (continueEditing)
	    {
		setCellEditorValue (newValue);
	    }
	}

	// Any other column leaves continueEditing false, so the editor stays open there.
	// super.stopCellEditing runs only when the value passed.
	return (continueEditing && super.stopCellEditing());
    }

    //*************************************************************************
    // check the policy name's syntax and that it is unique, reporting errors to the user
    //*************************************************************************
    private boolean _validatePolicyName (String pcyName)
    {
	boolean isGood = false;
	String tmpName = null;
	Bundle bundle  = KfwBundle.getBundle();

	// get a handle on the localized error message...
	ResourceBundle _msgBundle  = ResourceBundle.getBundle ("candle.fw.resources.KfwMessageBundle"); //$NON-NLS-1$

	// Names are 1 to 31 chars: ALPHA first, ALPHA_NUMERIC last,
	// ALPHA_NUMERIC_SPECIAL in between (case insensitive).
	int len;
	// Length must be 1 to 31. "a" passes, because the loop is skipped and the last-character check
	// reads the same letter. "Pol_1" passes, while "pol_" and "1pol" fail.
	if (pcyName != null && (len = pcyName.length()) > 0 && len < 32)
	{
	    tmpName = pcyName.toLowerCase();

	    // now, we know it has at least 1 char ...
	    if (ALPHA.indexOf(tmpName.charAt(0)) >= 0)
	    {
		isGood = true;
		// Only the characters between the first and the last are checked here. The last one gets
		// the stricter check below.
		for (int i = 1; i < len-1; i++)
		{
		    if (ALPHA_NUMERIC_SPECIAL.indexOf (tmpName.charAt(i)) < 0)
		    {
			isGood = false;
			break;
		    }
		}
		if (isGood && (ALPHA_NUMERIC.indexOf (tmpName.charAt(len-1)) < 0))
		{
		    isGood = false;
		}
	    }
	}

	// If we are bad, clip the new value, and force user to edit correctly ...
	if (!isGood)
	{
	    // Either failure shows a dialog and returns false, which leaves the editor open.
	    JOptionPane.showMessageDialog (null,
			     _msgBundle.getString ("WF_MSG_POLICY_NAME_ERROR_TEXT"), //$NON-NLS-1$
					 bundle.getString ("KFWwfmsg028"), //$NON-NLS-1$
					   JOptionPane.ERROR_MESSAGE
					   );
	}
	// If we are good, then make certain that resulting name is unique before returning ...
	else if (!(isGood = WorkflowEditorPanelHandler.nameIsUnique ((PolicyDetailsTableModel)_detailsTable.getModel(), tmpName, getRow())))
	{
	    // Reached when nameIsUnique reports a clash for the lowercased name at this row. isGood is
	    // then false.
	    JOptionPane.showMessageDialog (null,
			     _msgBundle.getString ("WF_MSG_POLICY_NAME_DUPL_TEXT"), //$NON-NLS-1$
					 bundle.getString ("KFWwfmsg02a"), //$NON-NLS-1$
					   JOptionPane.ERROR_MESSAGE
					   );
	}

	return isGood;
    }
}
