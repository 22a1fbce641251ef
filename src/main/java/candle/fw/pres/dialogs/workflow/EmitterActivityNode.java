/*
 * Represents an emitter activity node in the workflow editor; its type, icons, display name and
 * dialog rules come from a rules element held per instance. The constructor resolves those rules,
 * marks the node disabled when the rules say so, and looks up a localized display name. The dialog
 * path checks the disabled mark and the model's attribute groups before it lets the user edit
 * parms, operation mode and attributes. _setPropertiesFromDef reads definition values and
 * getDefFromProperties writes them back under the same keys. getRequiredAttrGroups parses the
 * attributes string into one RequiredGroup per group.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**

 * <code>EmitterActivityNode</code> abstracts activity rules about emitter node in WorkflowEditor.
 */

class EmitterActivityNode extends ActivityNodeBase {
	static Unit unit = null;

	/**
	 * These fixed maps translate between definition codes and the data-emitted and error labels.
	 * They are filled once in the static block and never rewritten afterwards.
	 */
	private static PropertySet _EC2Cond = new PropertySet();
	private static PropertySet _Cond2EC = new PropertySet();

	private static final String _COND_SUCCESS = WorkflowPolicyModel.bundle.getString("WORKFLOW_CONDITIONAL_DATA_EMITTED");

	private static final String _COND_ERROR = WorkflowPolicyModel.bundle.getString("WORKFLOW_CONDITIONAL_ERROR");

	/**
	 * Holds the per-instance rules. It stays null when the constructor gets neither icons nor
	 * rules, yet getTag, the dialog and getDefFromProperties dereference it.
	 */
	private PropertyElement _activityRules = null;

	static {
		unit = new Unit("EmitterActivityNode",
				"candle.fw.pres.dialogs.workflow",
				"1.4");

		_EC2Cond.putProperty("*SUCCESS", _COND_SUCCESS);
		_EC2Cond.putProperty("*ALWAYS", _COND_SUCCESS);
		_EC2Cond.putProperty("*PROBLEM", _COND_ERROR);
		_EC2Cond.putProperty("*FAILURE", _COND_ERROR);
		_EC2Cond.putProperty("*OTHERS", _COND_ERROR);

		_Cond2EC.putProperty(_COND_SUCCESS, "*SUCCESS");
		_Cond2EC.putProperty(_COND_ERROR, "*OTHERS");

	}

	/*
	 * Constructor.
	 */

	public EmitterActivityNode(String id, PropertySet icons, PropertyElement rules) throws InstantiationException {
		super(id, icons);
		Function traceVar = unit.entry(entryOf.Public, "EmitterActivityNode<init>");

		// When both icons and rules are null, the whole setup is skipped, so no rules, name or
		// NeedsAttrList property is set.
		if (icons != null || rules != null) {
			if (rules == null) {
				// Without explicit rules, the emitter type is read from icons and its rules are
				// looked up. If none are found, construction fails with InstantiationException.
				String emitterType = (String) icons.getProperty("16956");
				rules = WorkflowEditorDialog.getRulesForActivity(emitterType);

				if (rules == null) {
					String errText = "Error: can't find rules for Emitter type <" + emitterType
							+ ">";
					if (traceVar.isTracing(classOf.Error)) {
						traceVar.print(errText);
					}

					throw new InstantiationException(errText);
				}
			}

			_activityRules = rules;
			_setIconsFromRules(rules);

			PropertySet rulesProps = (PropertySet) rules.getValue();

			// Rules whose 16980 value equals 16982 add a disabled token to the CSS class;
			// promptForActivityParameters later detects that token and refuses to open.
			if (((String) rulesProps.getProperty("16980", "")).equals(
					"16982")) {
				setProperty("CSSclass", ((String) getProperty("CSSclass")) + " " + "disabled");
			}

			/**
			 * Get the bundle name of the emitter's name
			 */
			String emitterName = _activityRules.getName();

			try {
				// The display name comes from the application bundle found through the first
				// option set's required group, under the key doc + application id + :ACTIVITY. +
				// rule name; for example, id abc and rule X give docabc:ACTIVITY.X. Any failure,
				// including a missing option, is only traced, and the rule name stays as the
				// label.
				Array options = (Array) ((PropertySet) _activityRules.getValue()).getProperty("16971");
				PropertySet optionSet = (PropertySet) options.at(0);
				String requiredGroup = (String) optionSet.getProperty("16977");

				Affinity affinity = new Affinity(requiredGroup);
				String appId = affinity.getApplicationId().toLowerCase();

				if (appId != null) {
					BundleManager.loadApplicationBundle(appId);

					String emitterDisplayName = BundleManager.getString("doc" + appId + ":ACTIVITY." + _activityRules.getName());

					if (emitterDisplayName != null && emitterDisplayName.length() > 0) {
						emitterName = emitterDisplayName;
					} else {
						if (traceVar.isTracing(classOf.Error)) {
							traceVar.print("Unable to resolve emitter label from bundle.  " + "appId: " + appId
									+ " emitter: " + _activityRules.getName());
						}
					}

				} else {
					if (traceVar.isTracing(classOf.Error)) {
						traceVar.print("Unable to find appId for emitter type: " + emitterName);
					}
				}

			} catch (Exception e) {
				if (traceVar.isTracing(classOf.Error)) {
					traceVar.print("Error getting bundle label for emitter name: " + emitterName);
					traceVar.print(e, true);
				}
			}

			setProperty("name", emitterName);

			// Stored as a Boolean that the dialog and getRequiredAttrGroups unbox, so both rely on
			// this property existing.
			setProperty("NeedsAttrList", new Boolean(WorkflowEditorEmitterPanelHandler.needsAttrList(rulesProps)));

		}

		traceVar.exit();
	}

	/*
	 * Accessors.
	 * 
	 * getEmitterParms()	getEmitterOpMode()	getEmitterAttributes()
	 * 
	 * 
	 * Private install methods.
	 * _setEmitterParms(String, WorkflowPolicyModel)
	 * _setEmitterOpMode(String, WorkflowPolicyModel)
	 * _setEmitterAttributes(String, WorkflowPolicyModel)
	 * 
	 * Installing the value to the model, if non null or update the member directly , if null
	 */

	public String getEmitterParms() {
		return (String) getProperty("Parms");
	}

	public String getEmitterOpMode() {
		return (String) getProperty("OpMode");
	}

	public String getEmitterAttributes() {
		return (String) getProperty("Attributes");
	}

	public String getTag() {
		// The rule name is appended after a dot, which gives each emitter type its own tag.
		return super.getTag() + '.' + _activityRules.getName();
	}

	private void _setEmitterParms(String parm, WorkflowPolicyModel model) {
		// As in the other two setters here, the value is set directly when there is no model.
		// Otherwise an undoable edit is made only on a change, which needs a non-null current
		// value.
		if (model == null) {
			setProperty("Parms", parm);
		} else if (!((String) getProperty("Parms")).equals(parm)) model.setUndoableObjectProperty(this, "Parms", parm);
	}

	private void _setEmitterOpMode(String opMode, WorkflowPolicyModel model) {
		if (model == null) {
			setProperty("OpMode", opMode);
		} else if (!((String) getProperty("OpMode")).equals(opMode)) model.setUndoableObjectProperty(this,
				"OpMode",
				opMode);
	}

	private void _setEmitterAttributes(String attrList, WorkflowPolicyModel model) {
		if (model == null) {
			setProperty("Attributes", attrList);
		} else if (!((String) getProperty("Attributes")).equals(attrList)) model.setUndoableObjectProperty(this,
				"Attributes",
				attrList);
	}

	/*
	 * promptForActivityParameters() display WorkflowEditorEmitterDialog.
	 */
	public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean refresh) throws Exception {
		boolean result = false;

		// Any disabled token in the CSS class shows a message and throws, so no dialog opens for
		// an emitter its rules marked disabled.
		StringTokenizer iconClass = new StringTokenizer((String) getProperty("CSSclass"));

		// Check if the activity type disabled
		while (iconClass.hasMoreTokens()) {
			String token = iconClass.nextToken();

			if (token.equals("disabled")) {
				JOptionPane.showMessageDialog(null,
						FixMessageFormat.format(WorkflowPolicyModel.msgBundle.getString("WORKFLOW_PRODUCT_NOT_IMSTALLED"),
								new String[]{_activityRules.getName()}),
						WorkflowPolicyModel.bundle.getString("WORKFLOW_PRODUCT_NOT_INSTALLED"),
						JOptionPane.INFORMATION_MESSAGE);
				throw new Exception("Product Not Installed");
			}
		}

		PBasedPanelDataPool dataPool = new PBasedPanelDataPool();

		boolean needsAttrList = ((Boolean) getProperty("NeedsAttrList")).booleanValue();

		// An emitter that needs an attribute list requires at least one attribute group in the
		// model. With none, an error is shown and an exception is thrown before the dialog
		// appears.
		if (needsAttrList) {
			Array availableAttrGroups = model.getAttrGroupsFromModel();

			if (availableAttrGroups == null || availableAttrGroups.size() < 1) {
				JOptionPane.showMessageDialog(null,
						FixMessageFormat.format(WorkflowPolicyModel.msgBundle.getString("WORKFLOW_EMITTER_REQUIRES"),
								new String[]{_activityRules.getName()}),
						WorkflowPolicyModel.bundle.getString("WORKFLOW_ACTIVITY_DEF_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				throw new Exception("No attribute groups for emitter");
			}

			dataPool.setInitialValue("Attributes", getProperty("Attributes"));
			dataPool.setInitialValue("AttrGroups", availableAttrGroups);
		}

		dataPool.setInitialValue("Type", _activityRules.getName());
		dataPool.setInitialValue("Rules", _activityRules.getValue());
		dataPool.setInitialValue("Icon", getProperty("Icon"));
		dataPool.setInitialValue("Parms", getProperty("Parms"));
		dataPool.setInitialValue("OpMode", getProperty("OpMode"));

		WorkflowEditorEmitterDialog dlg = new WorkflowEditorEmitterDialog(null,
				null,
				dataPool,
				model.isEditable());

		dlg.setVisible(true);

		// Values are written only on OK, and attributes only when the list was offered. On cancel,
		// false is returned and nothing changes.
		if (dlg.okPressed()) {
			_setEmitterParms((String) dataPool.getCurrentValue("Parms"),
					refresh ? model : null);
			_setEmitterOpMode((String) dataPool.getCurrentValue("OpMode"),
					refresh ? model : null);
			if (needsAttrList) _setEmitterAttributes((String) dataPool.getCurrentValue("Attributes"),
					refresh ? model : null);

			if (refresh) {
				model.setUndoModelAdjusting(false);
			}

			result = true;
		}
		return result;
	}

	public String promptForLinkType(String linkType, boolean refresh) throws Exception {
		String result = linkType;

		boolean linkCreated = false;

		// A new link defaults to the data-emitted label and is flagged as created.
		if (result == null || result.length() < 1) {
			result = _COND_SUCCESS;
			linkCreated = true;
		}

		return _promptForLinkType(result, _Cond2EC, refresh, linkCreated);
	}

	public String translateConditionFromDef(String cond_i) {
		// Codes missing from this map, like labels missing from the reverse map, give null.
		return (String) _EC2Cond.getProperty(cond_i);
	}

	public String translateConditionToDef(String cond_i) {
		return (String) _Cond2EC.getProperty(cond_i);
	}

	/*
	 * resetPrototypeDefaults() where we reset ourselves to prototype values.
	 */

	public void resetPrototypeDefaults() {
		// Only parms, operation mode and attributes are emptied; the name is left unchanged.
		_setEmitterParms("", null);
		_setEmitterOpMode("", null);
		_setEmitterAttributes("", null);
	}

	/*
	 * _setPropertiesFromDef(PropertySet) 		Method that sets the emitter parameters, operation mode and
	 * 											attributes from the node definition.
	 */

	protected void _setPropertiesFromDef(PropertySet def) {

		// Emitter Specific Properties

		String tmp = (String) def.getProperty("16950");

		// Parms (16950) and operation mode (16957) must be non-empty, or InvalidParameterException
		// is thrown. Attributes (16952) are optional and default to empty.
		if ((tmp == null) || (tmp.length() == 0)) {
			throw new InvalidParameterException("Emitter parameters are missing");
		}
		_setEmitterParms(tmp, null);

		tmp = (String) def.getProperty("16957");
		if ((tmp == null) || (tmp.length() == 0)) {
			throw new InvalidParameterException("Emitter operation mode is missing");
		}
		_setEmitterOpMode(tmp, null);

		_setEmitterAttributes((String) def.getProperty("16952",
				""), null);
	}

	/*
	 * getDefFromProperties() Method that returns a property set suitable for generating node definition.
	 */
	public PropertySet getDefFromProperties() {

		Function tf = unit.entry(entryOf.Public, "getDefFromProperties()");

		// Call the default implementation of getDefFromProperties()
		PropertySet pset = super.getDefFromProperties();

		// Add the property set members as appropriate
		pset.putProperty("16956", _activityRules.getName());

		pset.putProperty("16950", getEmitterParms());
		pset.putProperty("16957", getEmitterOpMode());
		pset.putProperty("16952", getEmitterAttributes());

		return (PropertySet)tf.exitFunction(pset);
	}

	/*
	 * return Array of RequiredGroup for the attributes used by the emitter
	 */
	public Array getRequiredAttrGroups() {
		Function f = unit.entry(entryOf.Public, "getRequiredAttrGroups()");

		Array result = null;

		// Returns null when no attribute list is needed; otherwise it returns an Array, which may
		// be empty.
		if (((Boolean) getProperty("NeedsAttrList")).booleanValue() == true) {
			result = new Array();
			// The attribute string is split on semicolons and spaces. Each token must be
			// group.attribute with text on both sides of the first dot, or it is skipped.
			StringTokenizer attrNames = new StringTokenizer(getEmitterAttributes(), "; ");

			while (attrNames.hasMoreTokens()) {
				String nextAttrName = null;
				String groupName = null;
				String token = attrNames.nextToken();
				int dotIndex = token.indexOf('.');

				if (dotIndex > 0 && dotIndex + 1 < token.length()) {
					nextAttrName = token.substring(dotIndex + 1, token.length());
					groupName = token.substring(0, dotIndex);
					RequiredGroup rg = new RequiredGroup(null, groupName);

					// A group already in the result, as judged by RequiredGroup's equals, is
					// skipped, so only its first attribute is used to find the table.
					if (!result.contains(rg)) {
						String ucasenextAttrName = nextAttrName.toLowerCase();

						// get just attrName from the complete attribute name which may
						// include extra info
						int j = 0;
						// Keeps the leading run of letters, digits and _/-%, compared in lower
						// case while the original case is kept. For Disk.Free_Space>10, the part
						// Free_Space>10 stops at '>' with j = 10, which leaves Free_Space.
						while (j < nextAttrName.length()) {
							if ("abcdefghijklmnopqrstuvwxyz0123456789_/-%".indexOf(ucasenextAttrName.charAt(j)) < 0) {
								break;
							}
							j++;
						}
						if (j > 0) {
							nextAttrName = nextAttrName.substring(0, j);
							Attribute attr = null;

							// Lookup failures are ignored, and the group is still added without a
							// table.
							try {
								attr = Attribute.getAttribute(null, groupName, nextAttrName);

								if (attr != null) {

									String tableName = attr.getProperty("-16002").toString();

									rg.table(tableName);

									if (f.isTracing(classOf.Detail)) {
										f.print("Activity <" + getTag() + ":" + getID()
												+ "> requires attribute group <" + groupName
												+ "> (table <" + rg.table() + ">)>");
									}
								}
							} catch (Exception e) {

							}
						}
						// The group is added even when the name run was empty or no attribute was
						// found.
						result.add(rg);
					}

				}

			}

		}

		return (Array)f.exitFunction(result);

	}

	public PropertyElement getRulesPE() {
		return _activityRules;
	}

}
