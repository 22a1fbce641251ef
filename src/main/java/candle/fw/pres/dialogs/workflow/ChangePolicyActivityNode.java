package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import ilog.views.sdm.model.IlvDefaultSDMLink;

import java.security.InvalidParameterException;
import java.util.Enumeration;

/**
 * Activity node for a "change policy" activity in a workflow policy.
 */
class ChangePolicyActivityNode extends ActivityNodeBase {

	/**
	 * Copyright notice embedded in the class.
	 */
	private static final String copyright = "\nLicensed Materials - Property of Example Corp.\n"
			+ "0000-X00\n" + "Copyright Example Corp. 2005 All Rights Reserved\n"
			+ "Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by contract with\n"
			+ "Example Corp.\n";

	/**
	 * Construct a new ChangePolicyActivityNode object.
	 *
	 * @param _label
	 *            the label for this activity
	 * @param _def
	 *            a PropertySet with the activity definition, or null for a new
	 *            prototype activity
	 * @param _rs
	 *            PropertyElement with the rules for this activity set.
	 */
	public ChangePolicyActivityNode(String _label, PropertySet _def,
			PropertyElement _rs) {
		// The two-argument constructor parses no extensions. Before this body runs, it has already
		// called _setPropertiesFromDef or resetPrototypeDefaults, and these use the static bundle,
		// not _activityRules.
		super(_label, _def);

		// _activityRules is static, so the first non-null rules are kept for every node of this
		// class and later _rs values are ignored.
		if (_activityRules == null)
			_activityRules = _rs;

		// set the object to use the correct CNP icons for this activity
		_setIconsFromRules(_activityRules);
	}

	/**
	 * Get the name of the policy to start or stop.
	 */
	public String getPolicyName() {
		return (String) getProperty("PolicyName");
	}

	/**
	 * Get the action attribute of this activity
	 * 
	 * @return The value of the action setting
	 */
	public String getAction() {
		return (String) getProperty("Action");
	}

	/**
	 * Set the policy name of this activity
	 * 
	 * @param policyName
	 *            the new value
	 * @param model
	 *            the model for an undoable change, or null
	 */
	private void _setPolicyName(String policyName, WorkflowPolicyModel model) {

		// With a model, the current value must already be non-null; resetPrototypeDefaults and
		// _setPropertiesFromDef set it first through the null-model path. An equal value records
		// no undo step.
		if (model == null)
			setProperty("PolicyName", policyName);
		else {
			if (!((String) getProperty("PolicyName")).equals(policyName))
				model.setUndoableObjectProperty(this, "PolicyName", policyName);
		}
	}

	/**
	 * set the action type for this activity
	 * 
	 * @param action
	 *            the new action type
	 * @param model
	 *            the model for an undoable change, or null
	 */
	private void _setAction(String action, WorkflowPolicyModel model) {

		if (model == null)
			setProperty("Action", action);
		else {
			if (!((String) getProperty("Action")).equals(action))
				model.setUndoableObjectProperty(this, "Action", action);
		}

	}

	/**
	 * Set the label on this object from the action and policy name
	 * 
	 * @param model
	 *            the model for an undoable change, or null
	 */
	private void _setLabel(WorkflowPolicyModel model) {

		String action = getAction(), policyName = getPolicyName(), label;

		if (action == null || action.length() == 0 || policyName == null
				|| policyName.length() == 0)
			label = bundle.getString("KFWwf022ai");
		else {
			// Any action other than *ACTIVE, including *INACTIVE, gets the stop label.
			if (action.equals(ACTIVE)) {
				String optionName = OPT_START_POLICY;
				label = bundle.getString("KFWwf022aq", policyName);
			} else {
				String optionName = OPT_STOP_POLICY;
				label = bundle.getString("KFWwf022ar", policyName);
			}
		}

		// The setters' rule applies here too: with a model, the name must already be set, and an
		// unchanged label records no undo step.
		if (model == null)
			setProperty("name", label);
		else if (!((String) getProperty("name")).equals(label))
			model.setUndoableObjectProperty(this, "name", label);

	}

	/**
	 * open up the prompt dialog so the user can supply parameters for this
	 * activity.
	 * 
	 * @param model
	 *            the model containing this activity
	 * @param undoable
	 *            is true if the changes are to be made as undoable changes
	 *            through the model
	 * @return true if the dialog was taken down normally
	 * @exception an
	 *                Exception must be caught by the invoker.
	 */
	public boolean promptForActivityParameters(WorkflowPolicyModel model,
			boolean undoable) throws Exception {

		boolean taken = false;
		String action;

		PBasedPanelDataPool data = new PBasedPanelDataPool();
		data.setInitialValue("PolicyName", getPolicyName());
		data.setInitialValue("Action", getAction());
		// model is dereferenced here even when undoable is false, so it must not be null.
		data.setInitialValue("PolicyList", model.getPolicyList());

		WorkflowEditorChangePolicyDialog dialog = new WorkflowEditorChangePolicyDialog(
				null, null, data, model.isEditable());
		dialog.setVisible(true);
		if (dialog.okPressed()) {

			_setPolicyName((String) data.getCurrentValue("PolicyName"),
					undoable ? model : null);

			taken = true;

			// capture the previous action, and set the new one
			action = getAction();
			// The old action was read before _setAction so it can be compared with the new one.
			String theNewAction = (String) data.getCurrentValue("Action");

			_setAction(theNewAction, undoable ? model : null);
			// The label is derived from both the name and the action, so it is set after both.
			_setLabel(undoable ? model : null);

			// the action changed - retranslate the conditions of the links
			// leaving this activity
			if (action != null && action.length() > 0
					&& !action.equals(theNewAction)) {
				// Runs only when there was a previous action. A new activity starts with "", so
				// its links are not retranslated.
				Enumeration objs = model.getObjects();
				Object anObj;
				while (objs.hasMoreElements()) {
					anObj = objs.nextElement();
					if (model.isLink(anObj)) {
						// The source of every link is cast to ActivityNodeBase and matched by ID.
						if (((ActivityNodeBase) model.getFrom(anObj))
								.getID().equals(getID())) {
							IlvDefaultSDMLink aLink = (IlvDefaultSDMLink) anObj;
							// The link text is converted back to definition form through Cond2EC,
							// which holds both actions' labels, and then forward under the new
							// action. Example: changing *ACTIVE to *INACTIVE turns
							// COND_POLICY_STARTED into *SUCCESS and then into COND_POLICY_STOPPED,
							// while COND_ERROR stays COND_ERROR.
							if (undoable)
								model
										.setUndoableObjectProperty(
												aLink,
												"condition",
												translateConditionFromDef((String) Cond2EC
														.getProperty((String) aLink
																.getProperty("condition"))));
							else
								model
										.setObjectProperty(
												aLink,
												"condition",
												translateConditionFromDef((String) Cond2EC
														.getProperty((String) aLink
																.getProperty("condition"))));
						}
					}
				}
			}

			if (undoable)
				model.setUndoModelAdjusting(false);

		}
		return taken;
	}

	/*
	 * Prompt the user for a new link type. The choices depend on whether the
	 * action of this activity is *ACTIVE or *INACTIVE.
	 */
	public String promptForLinkType(String curType, boolean undoable)
			throws Exception {

		String linkType;
		// getAction must be non-null; a new prototype holds "", which counts as not *ACTIVE.
		boolean activity = getAction().equals(ACTIVE), initialType = false;

		// An empty current type defaults to this action's success label and is flagged initial, so
		// an unchanged choice is still returned.
		if (curType == null || curType.length() < 1) {
			curType = activity ? COND_POLICY_STARTED : COND_POLICY_STOPPED;
			initialType = true;
		}

		if (activity)
			linkType = _promptForLinkType(curType, Cond2ECStart, undoable, initialType);
		else
			linkType = _promptForLinkType(curType, Cond2ECStop, undoable,
					initialType);

		return linkType;
	}

	/**
	 * Reset the attributes of this object to default values. The method is
	 * typically used on an object just created from a prototype and the
	 * properties need to be initialized.
	 */
	public void resetPrototypeDefaults() {

		// Empty strings rather than null let the undoable setters compare values later.
		_setPolicyName("", null);

		// the label depends on the policy name and action, so it is set last
		_setAction("", null);
		_setLabel(null);
	}

	/**
	 * set the properties of this object based on the definition. The
	 * definition has the form "policyName *ACTION".
	 * 
	 * @param _def
	 *            a PropertySet already parsed out as a definition
	 */
	protected void _setPropertiesFromDef(PropertySet _def) {

		// Example: "POL1 *ACTIVE" has its space at 4, giving the name "POL1", then '*' at 5 and
		// the action "*ACTIVE". No space, or a leading space (offset 0), means the name is
		// missing. Any text between the name and the first '*' is dropped.
		String theDef = (String) _def.getProperty("16950");
		int offset = theDef.indexOf(' ');

		if (offset < 1)
			throw new InvalidParameterException("Policy name is missing");
		_setPolicyName(theDef.substring(0, offset), null);

		// The search starts at the space, so a '*' inside the name is never taken; -1 means no
		// action follows.
		offset = theDef.indexOf('*', offset);
		if (offset < 1)
			throw new InvalidParameterException("Action type is missing");
		_setAction(theDef.substring(offset), null);

		// just default it now
		_setLabel(null);
	}

	/**
	 * Get the activity definition contained in the properties of this object.
	 * 
	 * @return a PropertySet with the activity definition
	 */
	public PropertySet getDefFromProperties() {

		Function f = unit.entry(entryOf.Public, "getDefFromProperties()");
		PropertySet td = super.getDefFromProperties();

		// Rebuilds the "name *ACTION" form that _setPropertiesFromDef parses.
		td.putProperty("16950", getPolicyName() + " " + getAction());

		// _activityRules must be non-null here.
		td.putProperty("16956", _activityRules.getName());

		td.putProperty("16957", "*NO");

		return (PropertySet) f.exitFunction(td);
	}

	/**
	 * Translate a condition from the activity definition into the link
	 * condition shown for this activity's action.
	 * 
	 * @param pCond
	 * @return the translated string
	 */
	public String translateConditionFromDef(String pCond) {

		// Always need to retranslate - the success label depends on the
		// current action
		if (getAction().equals(ACTIVE)) {
			// EC2Cond is static and shared by all nodes, so the success entries are rewritten for
			// this node's action on every call, just before the lookup.
			EC2Cond.putProperty("*SUCCESS", COND_POLICY_STARTED);
			EC2Cond.putProperty("*ALWAYS", COND_POLICY_STARTED);
		} else {
			EC2Cond.putProperty("*SUCCESS", COND_POLICY_STOPPED);
			EC2Cond.putProperty("*ALWAYS", COND_POLICY_STOPPED);
		}

		// A condition that is not in the table returns null.
		return (String) EC2Cond.getProperty(pCond);
	}

	/**
	 * Translate a link condition shown for this activity into the activity
	 * definition form.
	 * 
	 * @param pcond
	 * @return the translated string
	 */
	public String translateConditionToDef(String pcond) {

		if (getAction().equals(ACTIVE))
			return (String) Cond2ECStart.getProperty(pcond);

		return (String) Cond2ECStop.getProperty(pcond);
	}

	/*
	 * Rules for this activity type.
	 */
	public PropertyElement getRulesPE() {
		return _activityRules;
	}

	/**
	 * Action value to start a specific policy.
	 */
	static final String ACTIVE = "*ACTIVE";

	/**
	 * Action value to stop a specific policy.
	 */
	static final String INACTIVE = "*INACTIVE";

	/**
	 * static object used to log messages of this particular class
	 */
	static Unit unit = null;

	/*
	 * Resource bundle for the localized strings
	 */
	public final static Bundle bundle = KfwBundle.getBundle();

	/*
	 * Translations from definition conditions to link conditions.
	 */
	static PropertySet EC2Cond = new PropertySet();

	/*
	 * Translations from the link conditions of either action to definition
	 * conditions.
	 */
	static PropertySet Cond2EC = new PropertySet();

	/*
	 * Translations from link conditions to definition conditions for the
	 * *ACTIVE action.
	 */
	static PropertySet Cond2ECStart = new PropertySet();

	/*
	 * Translations from link conditions to definition conditions for the
	 * *INACTIVE action.
	 */
	static PropertySet Cond2ECStop = new PropertySet();

	/*
	 * Option text if *INACTIVE is set for the activity.
	 */
	final static String OPT_STOP_POLICY = bundle
			.getString("WORKFLOW_OPT_STOP_POLICY");

	/*
	 * Option text if *ACTIVE is set for the activity.
	 */
	final static String OPT_START_POLICY = bundle
			.getString("WORKFLOW_OPT_START_POLICY");

	/*
	 * String. What to call link definition option for *SUCCESS on a STOP policy
	 * activity.
	 */
	final static String COND_POLICY_STOPPED = bundle
			.getString("WORKFLOW_COND_POLICY_STOPPED");

	/*
	 * String. What to call link definition option for *SUCCESS on a START
	 * policy activity.
	 */
	final static String COND_POLICY_STARTED = bundle
			.getString("WORKFLOW_COND_POLICY_STARTED");

	/*
	 * String. What to call link definition option for all unsuccessful (error
	 * type) conditions.
	 */
	final static String COND_ERROR = bundle
			.getString("WORKFLOW_CONDITIONAL_ERROR");

	/*
	 * Set up trace objects and the condition translation tables.
	 */
	static {

		// The bundle-derived labels are declared above this block, and static initialization runs
		// in textual order, so they are set before they are used here.
		unit = new Unit("ChangePolicyActivityNode",
				"candle.fw.pres.dialogs.workflow", "1.4");

		EC2Cond.putProperty("*SUCCESS", "?");
		EC2Cond.putProperty("*ALWAYS", "?");
		EC2Cond.putProperty("*PROBLEM", COND_ERROR);
		EC2Cond.putProperty("*FAILURE", COND_ERROR);
		EC2Cond.putProperty("*OTHERS", COND_ERROR);

		// End of translation pairs, beginning of reverse translations
		Cond2ECStart.putProperty(COND_POLICY_STARTED, "*SUCCESS");
		// *PROBLEM, *FAILURE and *OTHERS all display as COND_ERROR and map back to *OTHERS when
		// saved.
		Cond2ECStart.putProperty(COND_ERROR, "*OTHERS");
		Cond2ECStop.putProperty(COND_POLICY_STOPPED, "*SUCCESS");
		Cond2ECStop.putProperty(COND_ERROR, "*OTHERS");

		// This translation set is the combination of Cond2ECStart and
		// Cond2ECStop.
		Cond2EC.putProperty(COND_POLICY_STARTED, "*SUCCESS");
		// Both success labels map to *SUCCESS, so a link can be translated back after the action
		// has changed.
		Cond2EC.putProperty(COND_POLICY_STOPPED, "*SUCCESS");
		Cond2EC.putProperty(COND_ERROR, "*OTHERS");

	}

	/**
	 * static PropertyElement to hold the rules for this type of activity
	 */
	
	static PropertyElement _activityRules = null;

}
