/*
 * Stands in for a rule that the editor cannot edit or that the CMS does not support. The
 * constructor finds the rule, sets the node's name and a tooltip naming the rule's version, swaps
 * in a fixed icon, and adds the "unsupported" CSS class. The editing methods do nothing useful:
 * the parameter prompt only shows a message and returns false, the link prompt returns null, both
 * condition translations return empty strings and getDefFromProperties returns null.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwIds;

import java.security.InvalidParameterException;

import javax.swing.JOptionPane;

class UnsupportedFeatureActivityNode extends ActivityNodeBase implements
		KfwIds {
	public UnsupportedFeatureActivityNode(String name, PropertySet activityDef, PropertyElement rule)
															throws InstantiationException {
		super(name, activityDef);
		// With no rule given, the rule is looked up by the activity name stored under "16956".
		if (rule == null) {
			String activityName = (String)activityDef.getProperty(
					"16956");
			rule = WorkflowEditorDialog.getRulesForActivity(activityName);
		}
		_activityRules = rule;
		setProperty("name", _activityRules.getName());
		PropertySet ps = (PropertySet)_activityRules.getValue();
		// A rule with no "169704" version is reported as "Unknown" in the tooltip.
		String version = (String) ps.getProperty("169704", "Unknown");
		setProperty("tooltiptext", 
				WorkflowPolicyModel._getUnsupportedFeatureMsg(version) + WorkflowPolicyModel.msgBundle.getString("WF_TOOLTIP_BACKLEVELED_CMS_ED_TEXT"));
		// override the rule's image info with the unsupported-feature icon
		ps.putProperty("169706", "../kg0039b.gif");	//$NON-NLS-1$
		ps.removeProperty("169707");
		_setIconsFromRules(_activityRules);
		// mark the node as unsupported
		setProperty("CSSclass",
				((String)getProperty("CSSclass")) + " " +
				"unsupported");
	}
	/**
	 * Adding the rule name keeps the tags of nodes for different unsupported rules distinct.
	 */
	public String getTag() {
		return super.getTag() + '.' + _activityRules.getName();
	}
	public boolean promptForActivityParameters(WorkflowPolicyModel model,
			boolean undoable) throws Exception {
		String name = WorkflowPolicyModel._getUnsupportedFeatureMsg(getActivityVersion()) +
		WorkflowPolicyModel.msgBundle.getString("WF_TOOLTIP_BACKLEVELED_CMS_ED_TEXT");
		JOptionPane.showMessageDialog(null, name,
				WorkflowPolicyModel.bundle.getString("KFWwfdt00r"), JOptionPane.INFORMATION_MESSAGE);
		// Returning false tells the caller that nothing was changed.
		return false;
	}
	public String promptForLinkType(String inputType, boolean undoable) {
		return null;
	}
	public String translateConditionFromDef(String condition) { return ""; } //$NON-NLS-1$
	public String translateConditionToDef(String condition) { return ""; } //$NON-NLS-1$
	public void resetPrototypeDefaults() {};
	protected void _setPropertiesFromDef(PropertySet propertySet)
														throws InvalidParameterException {
		// don't look for standard stuff; we don't even know it
	}
	public PropertySet getDefFromProperties() {
		return null; // not supposed to get this so just return null
	}
	public PropertyElement getRulesPE() { return _activityRules; }
	PropertyElement _activityRules;
}
