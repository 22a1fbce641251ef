/*
 * Represents a workflow node that changes a situation's state. It keeps the situation name and the
 * action as node properties, and turns them to and from the definition's combined 16950 value.
 * Static maps translate link conditions between definition codes such as *SUCCESS and *OTHERS and
 * display labels; the success labels depend on whether the action is *ACTIVE. The dialog path
 * loads current values into a data pool, shows the dialog and writes results back through the
 * private setters, either directly or as undoable model edits. It then retranslates the conditions
 * of outgoing links when the action changed. All instances share one static rules value.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import ilog.views.sdm.model.IlvDefaultSDMLink;

import java.security.InvalidParameterException;
import java.util.Enumeration;

/**
 * <code>ChangeSituationActivityNode</code> abstracts activity rules about Change Situation nodes in WorkflowEditor.
 */

class ChangeSituationActivityNode extends ActivityNodeBase {

	private static final String copyright = "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

	static Unit unit = null;

	/**
	 * Maps definition codes to display labels. The *SUCCESS and *ALWAYS entries hold a placeholder
	 * until translateConditionFromDef overwrites them for the calling node's action, so lookups
	 * are meant to go through that method.
	 */
	static PropertySet EC2Cond = new PropertySet();
	/**
	 * Maps the combined display labels back to definition codes, and is used only to retranslate
	 * existing link conditions when the action changes. Both the started and stopped labels map to
	 * *SUCCESS, so either side can be read back.
	 */
	static PropertySet Cond2EC = new PropertySet();
	/**
	 * These reverse maps each cover one action: Cond2ECStart serves *ACTIVE nodes and Cond2ECStop
	 * serves every other action.
	 */
	static PropertySet Cond2ECStart = new PropertySet();
	static PropertySet Cond2ECStop = new PropertySet();

	public static final Bundle bundle = KfwBundle.getBundle();

	static final String OPT_START_SITUATION = bundle.getString("WORKFLOW_OPT_START_SITUATION");
	static final String OPT_STOP_SITUATION = bundle.getString("WORKFLOW_OPT_STOP_SITUATION");

	static final String COND_SITUATION_STARTED = bundle.getString("WORKFLOW_COND_SITUATION_STARTED");
	static final String COND_SITUATION_STOPPED = bundle.getString("WORKFLOW_COND_SITUATION_STOPPED");
	static final String COND_ERROR = bundle.getString("WORKFLOW_CONDITIONAL_ERROR");

	static final String ACTIVE = "*ACTIVE";
	static final String INACTIVE = "*INACTIVE";

	// rules shared by all change situation nodes, taken from the first node constructed
	static PropertyElement _activityRules = null;

	static {
		unit = new Unit("ChangeSituationActivityNode",
				"candle.fw.pres.dialogs.workflow",
				"1.4");

		EC2Cond.putProperty("*SUCCESS", "?");
		EC2Cond.putProperty("*ALWAYS", "?");
		EC2Cond.putProperty("*PROBLEM", COND_ERROR);
		EC2Cond.putProperty("*FAILURE", COND_ERROR);
		EC2Cond.putProperty("*OTHERS", COND_ERROR);

		Cond2ECStart.putProperty(COND_SITUATION_STARTED, "*SUCCESS");
		Cond2ECStart.putProperty(COND_ERROR, "*OTHERS");

		Cond2ECStop.putProperty(COND_SITUATION_STOPPED, "*SUCCESS");
		Cond2ECStop.putProperty(COND_ERROR, "*OTHERS");

		Cond2EC.putProperty(COND_SITUATION_STARTED, "*SUCCESS");
		Cond2EC.putProperty(COND_SITUATION_STOPPED, "*SUCCESS");
		Cond2EC.putProperty(COND_ERROR, "*OTHERS");

	}

	/*
	 * Constructor.
	 */

	public ChangeSituationActivityNode(String id, PropertySet icons, PropertyElement rules) {

		super(id, icons);
		// Only the first constructed node stores its rules. The rules argument of every later node
		// is ignored, and all nodes use and return that first value.
		if (ChangeSituationActivityNode._activityRules == null) {
			ChangeSituationActivityNode._activityRules = rules;
		}
		_setIconsFromRules(ChangeSituationActivityNode._activityRules);

	}

	/*
	 * Accessors.
	 * 
	 * getSituationName()	getAction()
	 *
	 *
	 * Private install methods.
	 * _setSituationName(String, WorkflowPolicyModel)
	 * _setAction(String, WorkflowPolicyModel)
	 * _setLabel(WorkflowPolicyModel)
	 * 
	 * Installing the value to the model, if non null or update the member directly , if null
	 */

	public String getSituationName() {
		return (String) getProperty("SituationName");
	}

	public String getAction() {
		return (String) getProperty("Action");
	}

	private void _setSituationName(String parm, WorkflowPolicyModel model) {
		// With no model the property is set directly, with no undo. With a model, an undoable edit
		// is recorded only when the value differs, so the current value must then be non-null
		// because equals is called on it. _setAction and _setLabel follow the same pattern.
		if (model == null) {
			setProperty("SituationName", parm);
		} else if (!((String) getProperty("SituationName")).equals(parm)) model.setUndoableObjectProperty(this,
				"SituationName",
				parm);
	}

	private void _setAction(String opMode, WorkflowPolicyModel model) {
		if (model == null) {
			setProperty("Action", opMode);
		} else if (!((String) getProperty("Action")).equals(opMode)) model.setUndoableObjectProperty(this,
				"Action",
				opMode);
	}

	private void _setLabel(WorkflowPolicyModel model) {
		String opModeStr = getAction();
		String label = getSituationName();
		// A missing or empty action or name gives the generic label. Otherwise the name is
		// formatted into the *ACTIVE label or the other one; for example, name Disk_Full with
		// action *INACTIVE takes the KFWwf022at branch with Disk_Full as its argument.
		if (opModeStr == null || opModeStr.length() == 0 || label == null || label.length() == 0) {
			label = bundle.getString("KFWwf022aj");
		} else if (opModeStr.equals(ACTIVE)) {
			label = bundle.getString("KFWwf022as", label);
		} else {
			label = bundle.getString("KFWwf022at", label);
		}

		if (model == null) {
			setProperty("name", label);
		} else if (!((String) getProperty("name")).equals(label)) model.setUndoableObjectProperty(this, "name", label);
	}

	/*
	 * promptForActivityParameters() display WorkflowEditorChangeSituationDialog.
	 */
	public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean refresh) throws Exception {
		boolean result = false;

		PBasedPanelDataPool dataPool = new PBasedPanelDataPool();

		dataPool.setInitialValue("SituationName", getSituationName());
		dataPool.setInitialValue("Action", getAction());

		// The situation request carries one clause holding a single-value array, and the returned
		// list fills the dialog's choices.
		Array nonIntegers = new Array(1, "-1022");

		PropertySet clauses = new PropertySet(1);
		clauses.putProperty("-2007", nonIntegers);

		final Object list = WorkflowEditor.makeRequest("SITUATION", 0, "", clauses);

		dataPool.setInitialValue("SituationList", list);

		// The model is used here and in the link loop even when refresh is false, so it must be
		// non-null on this path.
		WorkflowEditorChangeSituationDialog dlg = new WorkflowEditorChangeSituationDialog(null,
				null,
				dataPool,
				model.isEditable());

		dlg.setVisible(true);

		// On cancel nothing is written and false is returned.
		if (!dlg.okPressed()) return result;

		String tmpString;

		tmpString = (String) dataPool.getCurrentValue("SituationName");
		// With refresh, the edits are recorded in the model as undoable edits; without refresh,
		// the properties are set directly.
		_setSituationName(tmpString, refresh ? model : null);

		// The old action is read before the setter runs, so the comparison below sees the value
		// from before the dialog. An empty old action, as on a fresh node, skips the link pass.
		String oldAction = getAction();
		String newAction = (String) dataPool.getCurrentValue("Action");
		_setAction(newAction, refresh ? model : null);
		_setLabel(refresh ? model : null);

		// the action changed, so retranslate the conditions of the links leaving this node
		if (oldAction != null && oldAction.length() > 0 && !oldAction.equals(newAction)) {

			// Each link leaving this node has its condition label turned back into a definition
			// code through Cond2EC, then forward again under the new action. For example, going
			// from *ACTIVE to *INACTIVE, the started label becomes *SUCCESS and then the stopped
			// label, while the error label stays the error label.
			Enumeration eChildren = model.getObjects();
			while (eChildren.hasMoreElements()) {

				Object child = eChildren.nextElement();

				if (!model.isLink(child)) {
					continue;
				}

				// Every link's source is cast to ActivityNodeBase, so each link in the model must
				// start at such a node.
				ActivityNodeBase from = (ActivityNodeBase) model.getFrom(child);

				if (from.getID().equals(this.getID())) {

					IlvDefaultSDMLink link = (IlvDefaultSDMLink) child;

					if (refresh) {

						String tempCondition = (String) Cond2EC.getProperty((String) link.getProperty("condition"));

						model.setUndoableObjectProperty(link, "condition", translateConditionFromDef(tempCondition));
					} else {
						String tempCondition = (String) Cond2EC.getProperty((String) link.getProperty("condition"));
						model.setObjectProperty(link, "condition", translateConditionFromDef(tempCondition));
					}

				}
			}

		}

		result = true;

		if (refresh) {
			// The model's undo-adjusting flag is cleared only on the refresh path.
			model.setUndoModelAdjusting(false);
		}

		return result;
	}

	/*
	 * promptForLinkType
	 */

	public String promptForLinkType(String linkType, boolean refresh) throws Exception {
		String result = linkType;

		boolean linkCreated = false;

		String opModeStr = getAction();

		// The action must already be set, since equals is called on it.
		boolean active = opModeStr.equals(ACTIVE);

		// An empty link type marks a new link. It defaults to the started label for *ACTIVE nodes
		// and the stopped label otherwise, and it is flagged as created.
		if (result == null || result.length() < 1) {

			result = (active) ? COND_SITUATION_STARTED : COND_SITUATION_STOPPED;

			linkCreated = true;

		}

		if (active) return _promptForLinkType(result, Cond2ECStart, refresh, linkCreated);
		else return _promptForLinkType(result, Cond2ECStop, refresh, linkCreated);
	}

	/*
	 * resetPrototypeDefaults() where we reset ourselves to prototype values.
	 */

	public void resetPrototypeDefaults() {
		// An empty name and action make _setLabel fall back to the generic label.
		_setSituationName("", null);
		_setAction("", null);
		_setLabel(null);
	}

	/*
	 * _setPropertiesFromDef(PropertySet) 		Method that sets the situation name, action and label from the
	 * 											node definition.
	 */

	protected void _setPropertiesFromDef(PropertySet def) {
		String tmp = null;

		tmp = (String) def.getProperty("16950");

		// The value is the name, one space, then the action starting at '*', the same form
		// getDefFromProperties writes. For "Disk_Full *ACTIVE" the space is at 9, which gives the
		// name Disk_Full, and the '*' at 10 gives the action *ACTIVE. A missing space (-1) or a
		// leading space (0) is rejected.
		int wordEnd = tmp.indexOf(' ');

		if (wordEnd < 1) throw new InvalidParameterException("Situation name is missing");
		_setSituationName(tmp.substring(0, wordEnd), null);

		// The search for '*' starts at the space, so it returns -1 when no '*' follows. The action
		// is everything from the '*' to the end.
		wordEnd = tmp.indexOf('*', wordEnd);
		if (wordEnd < 1) throw new InvalidParameterException("Action type is missing");

		_setAction(tmp.substring(wordEnd), null);

		_setLabel(null);
	}

	/*
	 * getDefFromProperties() Method that returns a property set suitable for generating node definition.
	 */
	public PropertySet getDefFromProperties() {

		Function tf = unit.entry(entryOf.Public, "getDefFromProperties()");

		// Call the default implementation of getDefFromProperties()
		PropertySet pset = super.getDefFromProperties();

		// Add the property set members as appropriate
		pset.putProperty("16950", getSituationName() + " " + getAction());
		// The shared rules' name is written as the type, and a fixed *NO is written under 16957.
		pset.putProperty("16956", ChangeSituationActivityNode._activityRules.getName());
		pset.putProperty("16957", "*NO");

		return (PropertySet)tf.exitFunction(pset);
	}

	public String translateConditionFromDef(String cond_i) {
		// The shared *SUCCESS and *ALWAYS entries are rewritten for this node's action before the
		// lookup, so the answer depends on the calling node. Codes not in the map give null.
		if (getAction().equals("*ACTIVE")) {
			EC2Cond.putProperty("*SUCCESS", COND_SITUATION_STARTED);
			EC2Cond.putProperty("*ALWAYS", COND_SITUATION_STARTED);
		} else {
			EC2Cond.putProperty("*SUCCESS", COND_SITUATION_STOPPED);
			EC2Cond.putProperty("*ALWAYS", COND_SITUATION_STOPPED);
		}

		return (String) EC2Cond.getProperty(cond_i);
	}

	public String translateConditionToDef(String cond_i) {
		// A label that belongs to the other action's map is absent here, so it gives null.
		if (getAction().equals("*ACTIVE")) {
			return (String) Cond2ECStart.getProperty(cond_i);
		} else {
			return (String) Cond2ECStop.getProperty(cond_i);
		}
	}

	public PropertyElement getRulesPE() {
		return ChangeSituationActivityNode._activityRules;
	}

}
