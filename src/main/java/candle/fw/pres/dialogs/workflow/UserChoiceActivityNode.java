/*
 * Represents a user-choice activity whose work group, escalation group, timeout and message are
 * held as node properties. _setPropertiesFromDef parses them from the definition's "16950" string.
 * promptForActivityParameters edits them through a dialog, optionally as undoable model changes.
 * getDefFromProperties writes them back as "*WRKL workGroup escalGroup timeout message". The
 * static EC2Cond and Cond2EC tables map between execution-condition codes and the link conditions
 * shown to the user.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;
import java.util.StringTokenizer;

class UserChoiceActivityNode extends ActivityNodeBase {
	
	static Unit unit = null;
	static PropertySet EC2Cond = new PropertySet();
	static PropertySet Cond2EC = new PropertySet();
	/**
	 * These are loaded from WorkflowPolicyModel.bundle in the static block, so that bundle must be
	 * usable when this class loads.
	 */
	static final String COND_UC_CHOICE;
	static final String COND_UC_TIMEOUT;
	static final String COND_ERROR;
	/**
	 * These constants index UC_PROPERTY_NAMES and are also the token positions in the "16950"
	 * string. Index 0 is the leading token, which is not stored.
	 */
	private static final int WORKGROUP=1;
    private static final int ESCALATIONGROUP=2;
    private static final int TIMEOUT=3;
    private static final int MESSAGE=4;
	static final private String[] UC_PROPERTY_NAMES = {
		"", "workGroup", "escalGroup", "timeout", "message" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	
	static {
		unit = new Unit("UserChoiceActivityNode",
				"candle.fw.pres.dialogs.workflow", "1.4"); //$NON-NLS-1$
		
		COND_UC_CHOICE = WorkflowPolicyModel.bundle.getString(
				"WORKFLOW_CONDITIONAL_CHOICE"); // $NON-NLS-1$
		COND_UC_TIMEOUT = WorkflowPolicyModel.bundle.getString(
				"WORKFLOW_CONDITIONAL_TIMEOUT"); // $NON-NLS-1$
		COND_ERROR = WorkflowPolicyModel.bundle.getString(
				"WORKFLOW_CONDITIONAL_ERROR"); // $NON-NLS-1$
		// correlations between execution condition and conditional fields
		//	of user choice activity def
		EC2Cond.putProperty("*CHOICE", COND_UC_CHOICE); //$NON-NLS-1$
		EC2Cond.putProperty("*TIMEOUT", COND_UC_TIMEOUT); //$NON-NLS-1$
		EC2Cond.putProperty("*PROBLEM", COND_ERROR); //$NON-NLS-1$
		EC2Cond.putProperty("*FAILURE", COND_ERROR); //$NON-NLS-1$
		EC2Cond.putProperty("*SUCCESS", COND_ERROR); //$NON-NLS-1$
		EC2Cond.putProperty("*OTHERS", COND_ERROR); //$NON-NLS-1$
		// inverse correlations
		Cond2EC.putProperty(COND_UC_CHOICE, "*CHOICE"); //$NON-NLS-1$
		Cond2EC.putProperty(COND_UC_TIMEOUT, "*TIMEOUT"); //$NON-NLS-1$
	}
	
	static PropertyElement _activityRules;
	public UserChoiceActivityNode(String name, PropertySet activityDef, PropertyElement rule) {
		super(name, activityDef);
		setProperty("name", KfwBundle.getBundle().getString("KFWwf022ak"));
		// _activityRules is static, so only the first node's rule is kept; every later instance
		// ignores its rule argument and uses that shared one.
		if (_activityRules == null) {
			_activityRules = rule;	// whatever the caller passed
		}
		_setIconsFromRules(_activityRules);
	}

	public String getWorkGroup() {
		return (String)getProperty(UC_PROPERTY_NAMES[WORKGROUP]);
	}
	public String getEscalationGroup() {
		return (String)getProperty(UC_PROPERTY_NAMES[ESCALATIONGROUP]);
	}
	public Integer getTimeout() {
		return (Integer)getProperty(UC_PROPERTY_NAMES[TIMEOUT]);
	}
	public String getMessage() {
		return (String)getProperty(UC_PROPERTY_NAMES[MESSAGE]);
	}
	/**
	 * With a null model the value is set directly, as during loading or resetting. Otherwise only
	 * a changed value goes through setUndoableObjectProperty, so an unchanged field records no
	 * undo step.
	 */
	private void _setWorkGroup(String wg, WorkflowPolicyModel model) {
		if (model == null) {
			setProperty(UC_PROPERTY_NAMES[WORKGROUP], new String(wg));
		} else if (!((String)getProperty(UC_PROPERTY_NAMES[WORKGROUP])).equals(wg)) {
			model.setUndoableObjectProperty(this, UC_PROPERTY_NAMES[WORKGROUP], new String(wg));
		}
	}
	private void _setEscalGroup(String eg, WorkflowPolicyModel model) {
		if (model == null) {
			setProperty(UC_PROPERTY_NAMES[ESCALATIONGROUP], new String(eg));
		} else if (!((String)getProperty(UC_PROPERTY_NAMES[ESCALATIONGROUP])).equals(eg)) {
			model.setUndoableObjectProperty(this,
				UC_PROPERTY_NAMES[ESCALATIONGROUP], new String(eg));
		}
	}
	/**
	 * The parser and resetPrototypeDefaults use this overload; new Integer throws
	 * NumberFormatException for a non-numeric timeout token.
	 */
	private void _setTimeout(String t) {
		setProperty(UC_PROPERTY_NAMES[TIMEOUT], new Integer(t));
	}
	private void _setTimeout(Integer t, WorkflowPolicyModel model) {
		if (model == null) {
			setProperty(UC_PROPERTY_NAMES[TIMEOUT], t);
		} else if (!((Integer)getProperty(UC_PROPERTY_NAMES[TIMEOUT])).equals(t)) {
			model.setUndoableObjectProperty(this, UC_PROPERTY_NAMES[TIMEOUT], t);
		}
	}
	private void _setMessage(String msg, WorkflowPolicyModel model) {
		if (model == null) {
			setProperty(UC_PROPERTY_NAMES[MESSAGE], new String(msg));
		} else if (!msg.equals(getProperty(UC_PROPERTY_NAMES[MESSAGE]))) {
			model.setUndoableObjectProperty(this, UC_PROPERTY_NAMES[MESSAGE], new String(msg));
		}
	}
	public boolean promptForActivityParameters(WorkflowPolicyModel model,
			boolean undoable) throws Exception {
		boolean changed = false;
		// The pool carries the current values and the group list from WorkflowEditor.makeRequest
		// into the dialog, and it carries the edited values back out.
		PBasedPanelDataPool dpool = new PBasedPanelDataPool();
		dpool.setInitialValue("Message", getMessage()); //$NON-NLS-1$
		dpool.setInitialValue("Workgroup", getWorkGroup()); //$NON-NLS-1$
		dpool.setInitialValue("EscalGroup", getEscalationGroup()); //$NON-NLS-1$
		dpool.setInitialValue("Timeout", getTimeout()); //$NON-NLS-1$
		dpool.setInitialValue("GroupList", //$NON-NLS-1$
			(Array) WorkflowEditor.makeRequest("POLICY", 0,//$NON-NLS-1$
			"16904", null)); //$NON-NLS-1$
		WorkflowEditorUserChoiceDialog dlg = new WorkflowEditorUserChoiceDialog(null, null, dpool, model.isEditable());
		dlg.setVisible(true);
		// This returns true whenever OK is pressed, even if the user changed no field.
		if (dlg.okPressed()) {
			// Each setter gets the model only when undoable is true; after all four,
			// setUndoModelAdjusting(false) is called only in that case.
			_setMessage((String)dpool.getCurrentValue("Message"), undoable ? model : null);
			_setWorkGroup((String)dpool.getCurrentValue("Workgroup"), undoable ? model : null); //$NON-NLS-1$
			_setEscalGroup((String)dpool.getCurrentValue("EscalGroup"), undoable ? model : null); //$NON-NLS-1$
			_setTimeout((Integer)dpool.getCurrentValue("Timeout"), undoable ? model : null); //$NON-NLS-1$ 
			if (undoable) model.setUndoModelAdjusting(false);
			changed = true;
		}
		return changed;
	}
	public String promptForLinkType(String inputType, boolean undoable) throws Exception {
		boolean newLink = false;
		// A null or empty type means the user has just drawn a link, so it defaults to the choice
		// condition and is flagged as new.
		if (inputType == null || inputType.length() < 1) {
			inputType = COND_UC_CHOICE;	// the user has just drawn a new link
			newLink = true;
		}
		return _promptForLinkType(inputType, Cond2EC, undoable, newLink);
	}
	public String translateConditionFromDef(String conditionalValue) {
		return (String)EC2Cond.getProperty(conditionalValue);
	}
	public String translateConditionToDef(String conditionalValue) {
		return (String)Cond2EC.getProperty(conditionalValue);
	}
	public boolean isChoiceLink(String linkType) { return linkType.equals(COND_UC_CHOICE); }
	/*
	 * the following methods are for workflow prototype support
	 */
	public void resetPrototypeDefaults() {
		// The defaults are empty groups, an empty message and a timeout of 0, all set directly
		// with no undo.
		_setWorkGroup("", null); //$NON-NLS-1$
		_setEscalGroup("", null); //$NON-NLS-1$
		_setTimeout("0"); //$NON-NLS-1$
		_setMessage("", null); //$NON-NLS-1$
	}
	protected void _setPropertiesFromDef(PropertySet propertySet)
														throws InvalidParameterException {
        int ii = 0;
		// grab the extended stuff for a user choice activity node; it is required
		String actInfo = (String)propertySet.getProperty(
				"16950");
		// A missing string, or one with fewer than four space-separated tokens, throws
		// InvalidParameterException.
		if (actInfo == null || actInfo.length() == 0) {
			throw new InvalidParameterException("ActInfo data missing for User Choice activity"); //$NON-NLS-1$
		} else {
			StringTokenizer st = new StringTokenizer(actInfo);
			if (st.countTokens() < 4) {
				throw new InvalidParameterException("Invalid User Choice data : " + actInfo); //$NON-NLS-1$
			}
			// the first token is skipped; the message is the rest of the line
			_setMessage("", null); //$NON-NLS-1$
			// Example: "*WRKL grpA grpB 30 please confirm now". Token 0 is "*WRKL", which no case
			// handles. Tokens 1 to 3 give grpA, grpB and Integer 30. At token 4 the delimiter
			// switches to "\n", so the token is " please confirm now" with its leading space, and
			// substring(1) yields "please confirm now".
			for (ii = 0; st.hasMoreTokens() && ii < 5; ++ii) {
				String val = st.nextToken(ii == 4 ? "\n" : " "); //$NON-NLS-1$ //$NON-NLS-2$
				switch (ii) {
				case WORKGROUP:
					_setWorkGroup(val, null);
					break;
				case ESCALATIONGROUP:
					_setEscalGroup(val, null);
					break;
				case TIMEOUT:
					_setTimeout(val);
					break;
				case MESSAGE:
					_setMessage(val.substring(1), null);
					break;
				}
			}
		}
	}
	public PropertySet getDefFromProperties() {
		Function function = unit.entry(entryOf.Public,"getDefFromProperties()"); //$NON-NLS-1$
		PropertySet ps = super.getDefFromProperties();
		// This needs _activityRules to be set, and "16957" is always written as "*NO".
		ps.putProperty("16956", _activityRules.getName());
		ps.putProperty("16957", "*NO"); //$NON-NLS-1$
		// The fields are written in the order _setPropertiesFromDef reads them, so a saved
		// definition parses back to the same values.
		ps.putProperty("16950",
				"*WRKL " + getWorkGroup() + " " + getEscalationGroup() + 
					" " + getTimeout().toString() + " " + getMessage());
		return (PropertySet) function.exitFunction(ps);
	}
	public PropertyElement getRulesPE() { return _activityRules; }
}
