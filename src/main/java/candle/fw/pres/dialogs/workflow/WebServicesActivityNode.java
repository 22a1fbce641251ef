package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;

/**
 * Implementation for 'Web Services' activity in the workflow editor.
 */
class WebServicesActivityNode extends ActivityNodeBase {
  /**
   * Trace unit for this class. It is created in the static block below.
   */
  static Unit unit = null;

  // All EC to condition mappings of interest for this type of node.
  private static PropertySet _EC2Cond = new PropertySet();
  private static PropertySet _Cond2EC = new PropertySet();

  // All 'condition' values for this type of node.
  public static final Bundle bundle = KfwBundle.getBundle();
  private static final String _COND_SUCCESS =
    bundle.getString("WORKFLOW_COND_SUCCESS");
  private static final String _COND_ERROR =
    bundle.getString("WORKFLOW_CONDITIONAL_ERROR");

  static {
    unit = new Unit("WebServicesActivityNode", "candle.fw.pres.dialogs.workflow", "1.4");
    // Only *SUCCESS and *FAILURE are mapped, one to one, so both conditions survive a round trip
    // unchanged.
    _EC2Cond.putProperty("*SUCCESS",    _COND_SUCCESS);
    _EC2Cond.putProperty("*FAILURE",    _COND_ERROR);
    _Cond2EC.putProperty(_COND_SUCCESS, "*SUCCESS");
    _Cond2EC.putProperty(_COND_ERROR,   "*FAILURE");
  }


  /**
   * Each instance holds its own rules, unlike the other activity nodes. The field stays null when
   * the node is built with neither props nor rules.
   */
  private PropertyElement _activityRules;


  /**
   * Constructor.
   * @parms name Label to be displayed beneath icon
   * @parms props Property set describing this activity
   * @parms rules Activity execution rules
   */
  public WebServicesActivityNode(
    String name, PropertySet props, PropertyElement rules)
    throws InstantiationException
  {
    super(name, props);
    Function func  = unit.entry(entryOf.Public, "WebServicesActivityNode<init>");

    // With both arguments null, only the base constructor runs and no rules, icons or name are
    // set.
    if ( props!=null || rules!=null ) {
      String activityType;

      if ( rules==null ) {
        // The activity type is taken from key 16956 of the given properties.
        activityType = (String) props.getProperty("16956");
        rules = WorkflowEditorDialog.getRulesForActivity(activityType);
        if ( rules==null ) {
          String msg =
            "Error: can't find rules for Web Service activity type <" +
            activityType + ">";
          if ( func.isTracing(classOf.Error) )
            func.print(msg);
          // The missing type is traced before the exception is thrown, so it appears in the trace.
          throw new InstantiationException(msg);
        }
      }

      _activityRules = rules;
      _setIconsFromRules(_activityRules);
      PropertySet ps = (PropertySet) _activityRules.getValue();
      // The client activity name from the rules is preferred, and the rules name is the fallback.
      setProperty("name", (String) ps.getProperty("CNP_CLIENT_ACTIVITY_NAME",
                                         _activityRules.getName()));
    }

    func.exit();
  }

  /**
   * Return the current Web Service Activity InfoString
   *
   * @return String which is the InfoString
   */
  public String getActInfo() {
    return (String) getProperty("16950");
  }

  /**
   * Return the current Web Service Activity InfoString2
   *
   * @return String which is the InfoString2
   */
  public String getActInfo2() {
    return (String) getProperty("16958");
  }

  /**
   * Return the current Web Service Activity Command
   *
   * @return String which is the Command
   */
  public String getCmd() {
    return (String) getProperty("16954");
  }

  /**
   * Return the current Web Service Activity AutoSOpt
   *
   * @return String which is the AutoSOpt
   */
  public String getAutosOpt() {
    return (String) getProperty("16957");
  }

  /**
   * Return the current Web Service Activity Attributes
   *
   * @return String which is the Attributes
   */
  public String getAttributes() {
    return (String) getProperty("16952");
  }


  public String getTag() {
    // This requires _activityRules to be set. The tag is the base tag, a '.', and the rules name.
    return super.getTag() + '.' + _activityRules.getName();
  }


  /**
   * Sets Web Services ActInfo
   *
   * @param actInfo Web Services activity info string.
   */
  private void _setActInfo(String actInfo, WorkflowPolicyModel model) {
    _setProperty("16950", actInfo, model);
  }

  /**
   * Sets Web Services ActInfo2
   *
   * @param actInfo2 Web Services activity info string 2.
   */
  private void _setActInfo2(String actInfo2, WorkflowPolicyModel model) {
    _setProperty("16958", actInfo2, model);
  }

  /**
   * Sets Web Services AutoSOpt
   *
   * @param autosOpt Web Services AutoSOpt value.
   */
  private void _setAutosOpt(String autosOpt, WorkflowPolicyModel model) {
    _setProperty("16957", autosOpt, model);
  }

  /**
   * Sets the attributes of this web service activity.
   *
   * @param attributes String The attributes of this activity.
   */
  private void _setAttributes(String attributes, WorkflowPolicyModel model) {
    _setProperty("16952", attributes, model);
  }

  /**
   * Sets the Command field of this web service activity.
   *
   * @param command String The command field of this activity.
   */
  private void _setCmd(String command, WorkflowPolicyModel model) {
    _setProperty("16954", command, model);
  }

  /**
   * Sets a specified workflow activities property.
   *
   * @param key String the property to change.
   *
   * @param value String the new value of the property.
   *
   * @param model WorkFlowPolicyModel that the node is being placed on.
   */
  private void _setProperty(String key, String value,
                            WorkflowPolicyModel model) {
    // Without a model the value is set directly. With one, only a different value is recorded, and
    // the current value must be a non-null String.
    if (model == null)
      setProperty(key, value);
    else if (!((String)getProperty(key)).equals(value))
      model.setUndoableObjectProperty(this, key, value);
  }



  /**
   * Brings up a dialog to customize this activity.
   *
   * @return boolean Returns true if the user confirmed the dialog,
   *                 false otherwise.
   * @param model Workflow policy model implementing this customization.
   */
  public boolean promptForActivityParameters(
    WorkflowPolicyModel model, boolean allowUndo)
    throws Exception{

    boolean changed = false;
    PBasedPanelDataPool dp = new PBasedPanelDataPool();
    // Every field is preloaded so the dialog opens with the current values.
    dp.setInitialValue("name", getProperty("name"));
    dp.setInitialValue("Rules", _activityRules);
    dp.setInitialValue("Icon", getProperty("Icon"));
    dp.setInitialValue("16950", getActInfo());
    dp.setInitialValue("16958", getActInfo2());
    dp.setInitialValue("16957", getAutosOpt());
    dp.setInitialValue("16952", getAttributes());
    dp.setInitialValue("16954", getCmd());

    // The model is used even when allowUndo is false, so it must not be null.
    WorkflowEditorWebServicesDialog dlg =
      new WorkflowEditorWebServicesDialog
        (null, null, dp, model.isEditable());

    dlg.setVisible(true);
    if (dlg.okPressed()) {
      // The dialog value is prefixed with the activity type. For example, rules named Foo and
      // input a=1 store _TYPE=Foo;a=1.
      _setActInfo("_TYPE=" + _activityRules.getName() + ";" +
                  (String)dp.getCurrentValue("16950"),
                     allowUndo ? model : null);
      _setActInfo2((String) dp.getCurrentValue("16958"),
                      allowUndo ? model : null);
      _setAutosOpt((String) dp.getCurrentValue("16957"),
                      allowUndo ? model : null);
      _setAttributes((String) dp.getCurrentValue("16952"),
                        allowUndo ? model : null);
      _setCmd((String) dp.getCurrentValue("16954"),
                 allowUndo ? model : null);
      // The undo adjustment is ended only after all five fields have been submitted, and only when
      // they went through the model.
      if (allowUndo)
        model.setUndoModelAdjusting(false);
      changed = true;
    }

    return changed;
  }


  /**
   * Determines if a particular type of link between this activity node
   * and some next node is valid.
   */
  public String promptForLinkType(String layerName, boolean allowUndo)
    throws Exception {

    boolean bogusLinkType = false;
    if (layerName == null || layerName.length() < 1) {
      // With no proposal the success link is used, and the flag tells _promptForLinkType that this
      // link type was supplied here.
      layerName = _COND_SUCCESS;
      bogusLinkType = true;
    }

    return _promptForLinkType(layerName, _Cond2EC, allowUndo, bogusLinkType);
  }


  /**
   * Translate a condition taken from an ActivityDef to an internal
   * condition mnemonic.
   *
   * @param condDef Condition code as appears in an activity definition.
   * @return String which is the internal mnemonic.
   */
  public String translateConditionFromDef(String condDef) {
    return (String) _EC2Cond.getProperty(condDef);
  }


  /**
   * Translate a condition given an internal mnemonic to the
   * equivalent text for inclusion in an ActivityDef.
   *
   * @param cond Condition mnemonic.
   * @return String which is the equivalent text for an activity def.
   */
  public String translateConditionToDef(String cond) {
    return (String) _Cond2EC.getProperty(cond);
  }


  /**
   * Creates a new web service activity with all default values.
   */
  public void resetPrototypeDefaults() {
    // These are empty strings rather than null, so the later equals comparisons in _setProperty
    // have a value to call on.
    _setActInfo("", null);
    _setActInfo2("", null);
    _setAutosOpt("", null);
    _setAttributes("", null);
    _setCmd("", null);
  }

  /**
   * Sets this activity node's corresponding workflow action node
   * (if needed) with data from activity-specific fields on a
   * property set.
   *
   * @param props Property set containing activity-specific data.
   * @exception InvalidParameterException Mandatory field is missing.
   */
  protected void _setPropertiesFromDef(PropertySet props)
  {
    // The four mandatory fields are checked and stored one at a time. A missing later field throws
    // after the earlier ones have already been set.
    String info1 = (String) props.getProperty("16950");
    if (info1 == null || info1.length() == 0)
      throw new
        InvalidParameterException("Web Services ACTINFO parameter is missing");

    _setActInfo(info1, null);

    String info2 = (String) props.getProperty("16958");
    if (info2 == null || info2.length() == 0)
      throw new
        InvalidParameterException("Web Services ACTINFO2 parameter is missing");

    _setActInfo2(info2, null);

    String autosopt = (String) props.getProperty("16957");
    if (autosopt == null || autosopt.length() == 0)
      throw new
        InvalidParameterException("Web Services AUTOSOPT parameter is missing");

    _setAutosOpt(autosopt, null);

    String command = (String) props.getProperty("16954");
    if (command == null || command.length() == 0)
      throw new
        InvalidParameterException("Web Services CMD parameter is missing");

    _setCmd(command, null);

    // Attributes are optional and default to an empty string.
    String attributes = (String) props.getProperty("16952", "");

    _setAttributes(attributes, null);
  }


  /**
   * Gets this activity node's corresponding workflow action node
   * (if needed) with data from activity-specific fields on a
   * property set.
   *
   * @return PropertySet containing activity-specific data.
   */
  public PropertySet getDefFromProperties() {

    PropertySet retProps = null;
    Function func  = unit.entry(entryOf.Public, "getDefFromProperties()");
    PropertySet props = super.getDefFromProperties();

    // This is always SOAP, whatever rules the node was built with. A node rebuilt from this
    // definition without rules looks up the rules for SOAP.
    props.putProperty("16956", "SOAP");
    // These are the same keys that _setPropertiesFromDef reads back.
    props.putProperty("16950",
                      getActInfo());
    props.putProperty("16958",
                      getActInfo2());
    props.putProperty("16957",
                      getAutosOpt());
    props.putProperty("16952",
                      getAttributes());
    props.putProperty("16954",
                      getCmd());

    retProps = props;
    return (PropertySet) func.exitFunction(retProps);
  }


  /**
   * Returns the situation group names required by this node.
   *
   * @return Always null; this node requires none.
   */
  public Array getRequiredAttrGroups() {
    // This returns null, whereas getProvidedAttrGroups returns an empty list, so callers must
    // handle both.
    return null;
  }


  /**
   * Returns a list of situation group names provided by this node.
   *
   * @param appName Name of the application that would receive the attribute
   *        group data generated by this activity node as its only input, or
   *        null.
   * @return An empty list.
   */
  public Array getProvidedAttrGroups(String appName) {
    // This is a new empty list on every call, whatever appName is.
    return new Array();
  }

  /**
   * Returns Rules PE for this node.
   *
   * @return Rules PE for this node.
   */
  public PropertyElement getRulesPE() {
    return _activityRules;
  }
}
