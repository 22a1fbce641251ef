package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.security.InvalidParameterException;

/**
 * Implementation for 'Wait' activity in the workflow editor.
 */
class WaitActivityNode extends ActivityNodeBase
{
    /**
     * Trace unit for this class. It is created in the static block below.
     */
    static Unit unit = null;

  // All EC to condition mappings of interest for this type of node.
  static PropertySet EC2Cond = new PropertySet();
  static PropertySet Cond2EC = new PropertySet();

  // All 'condition' values for this type of node.
  static final String COND_RESUME      = WorkflowPolicyModel.bundle.getString("WORKFLOW_CONDITIONAL_RESUME");
  /**
   * These strings are read from the bundle during class initialization. They must stay declared
   * above the static block, which runs after them in textual order and stores them in the maps.
   */
  static final String COND_ERROR       = WorkflowPolicyModel.bundle.getString("WORKFLOW_CONDITIONAL_ERROR");

  static {
    unit = new Unit("WaitActivityNode", "candle.fw.pres.dialogs.workflow", "1.4");

    // EC2Cond
    EC2Cond.putProperty("*SUCCESS",    COND_RESUME);
    // The mapping is many to one. *SUCCESS and *ALWAYS both become the resume condition, and
    // *PROBLEM and *OTHERS both become the error condition.
    EC2Cond.putProperty("*ALWAYS",     COND_RESUME);
    EC2Cond.putProperty("*PROBLEM",    COND_ERROR);
    EC2Cond.putProperty("*OTHERS",     COND_ERROR);

    // The reverse map holds one code per condition. A definition read with *ALWAYS or *PROBLEM is
    // therefore written back as *SUCCESS or *OTHERS.
    Cond2EC.putProperty(COND_RESUME,   "*SUCCESS");
    Cond2EC.putProperty(COND_ERROR,    "*OTHERS");
  }

  /**
   * This field is shared by all instances. The first constructor call stores its rules, and the
   * rules argument of every later instance is ignored.
   */
  static PropertyElement _activityRules;

  /**
   * Constructor.
   * @parms name Label to be displayed beneath icon
   * @parms props Property set describing this activity
   * @parms rules Activity execution rules
   */
  public WaitActivityNode(String name, PropertySet props, PropertyElement rules)
  {
    super(name, props);

    if ( _activityRules==null )
      _activityRules = rules;
    // Icons always come from the stored class-wide rules, not from this call's argument.
    _setIconsFromRules(_activityRules);
  }

  /**
   * Sets amount of time this activity should wait.
   *
   * @parms delay Delay time (in seconds).
   */
  private void _setDelay(String delay)
  {
     // The string must parse as a decimal integer, or the Integer constructor throws
     // NumberFormatException.
     setProperty("Delay", new Integer(delay));
     // This is set after Delay because _getName reads the Delay property to build the label.
     setProperty("name", _getName());
  }

  /**
   * Without a model the properties are set directly. With a model the change goes into the undo
   * history, and only when the delay differs from the current one.
   */
  private void _setDelay(Integer delay, WorkflowPolicyModel model)
  {
    if ( model==null )
      {
        setProperty("Delay", delay);
        setProperty("name", _getName());
      }
    else if ( ! ((Integer)getProperty("Delay")).equals(delay) )
      {
        model.setUndoableObjectProperty(this, "Delay", delay);
        // The label is rebuilt by _getName from the Delay property after the Delay update has been
        // submitted.
        model.setUndoableObjectProperty(this, "name", _getName());
      }
  }

  /**
   * Retrieves the amount of time this activity should wait for.
   *
   * @return Integer object holding amount of time to wait for (in seconds).
   */
  public Integer getDelay()
  {
    return (Integer) getProperty("Delay");
  }

  /**
   * Build text label that indicates delay time in seconds, minutes, or hours.
   */
  private String _getName()
  {
    // Delay must already be set here, because a null Delay fails at floatValue.
    Integer seconds = getDelay();
    float timeValue = seconds.floatValue();
    float roundedTime = 0.0F;

    // A zero delay uses its own message instead of a number.
    if ( timeValue == 0.0 )
    {
      return KfwBundle.getBundle().getString("KFWwf022ae");
     }
    else if ( timeValue>3600 )
      {
        // Above one hour the value is shown in hours, rounded to two decimals. For example, 5400
        // seconds gives 1.5 and 4000 seconds gives 1.11.
        roundedTime = Math.round(timeValue/3600.0F * 100.0F)/100.0F;
        return KfwBundle.getBundle().getString("KFWwf022af", new Float(roundedTime));
     }
    else if ( timeValue>60 )
      {
        // Exactly 3600 seconds falls into this branch and shows as 60 minutes. 90 seconds gives
        // 1.5.
        roundedTime = Math.round(timeValue/60.0F * 100.0F)/100.0F;
        return KfwBundle.getBundle().getString("KFWwf022ag", new Float(roundedTime));
     }

    // A delay of 60 seconds or less is shown as whole seconds.
    return KfwBundle.getBundle().getString("KFWwf022ah", seconds);
  }

  /**
   * Brings up a dialog to customize this activity.
   *
   * @return boolean Returns true if the user confirmed the dialog,
   *                 false otherwise.
   */
  public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean allowUndo)
    throws Exception
  {
    boolean changed     = false;
    PBasedPanelDataPool dp     = new PBasedPanelDataPool();

    dp.setInitialValue("Delay", getDelay());
    // The model is used here even when allowUndo is false, so it must not be null.
    WorkflowEditorWaitDialog dlg =
      new WorkflowEditorWaitDialog(null, null, dp, model.isEditable());

    dlg.setVisible(true);
    if ( dlg.okPressed() )
      {
        // Without undo the model is not passed on, so the delay is set directly.
        _setDelay((Integer) dp.getCurrentValue("Delay"),
                  (allowUndo ? model : null));
        // The undo adjustment is ended only when the change went through the model.
        if ( allowUndo )
          model.setUndoModelAdjusting(false);
        // This returns true whenever OK was pressed, even if the delay is unchanged.
        changed = true;
        }

    return changed;
  }


  /**
   * Determines if a particular type of link between this activity node
   * and some next node is valid.
   *
   * @param layerName Proposed link type, or null.
   * @param allowUndo Do (true) or do not (false) enable the undo action.
   * @return Returns the resume link type if none was proposed, or
   *         null if no link is to be created.
   */
  public String promptForLinkType(String layerName, boolean allowUndo)
  {
    // Only an empty proposal is accepted, and it becomes the resume link. Any named link type
    // returns null, so no link is created.
    if ( layerName==null || layerName.length()<1 )
      return COND_RESUME;
    else
      return null;
  }


  /**
   * Translate a condition taken from an ActivityDef to an internal
   * condition mnemonic.
   *
   * @param condDef Condition code as appears in an activity definition.
   * @return String which is the internal mnemonic.
   */
  public String translateConditionFromDef(String condDef)
  {
    return (String) EC2Cond.getProperty(condDef);
  }


  /**
   * Translate a condition given an internal mnemonic to the
   * equivalent text for inclusion in an ActivityDef.
   *
   * @param cond Condition mnemonic.
   * @return String which is the equivalent text for an activity def.
   */
  public String translateConditionToDef(String cond)
  {
    return (String) Cond2EC.getProperty(cond);
  }


  /**
   * Resets this wait activity to its default values.
   */
  public void resetPrototypeDefaults()
  {
      // The delay becomes zero, which _getName shows with its dedicated zero message.
      _setDelay("0");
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
    throws InvalidParameterException
  {
    // In a definition the delay is carried as a string under key 16950.
    String delay = (String) props.getProperty("16950");
    if ( delay==null || delay.length()==0 )
      throw new InvalidParameterException("Delay time missing");
    
    _setDelay(delay);
  }


  /**
   * Gets this activity node's corresponding workflow action node
   * (if needed) with data from activity-specific fields on a
   * property set.
   *
   * @return PropertySet containing activity-specific data.
   */
  public PropertySet getDefFromProperties()
  {
    PropertySet      retProps = null;
    Function func  = unit.entry(entryOf.Public, "getDefFromProperties()");
    PropertySet      props    = super.getDefFromProperties();

    // The delay is written back as the decimal string that _setPropertiesFromDef reads under the
    // same key.
    props.putProperty("16950", getDelay().toString());
    props.putProperty("16956", _activityRules.getName());
    // This key is always given the fixed value *NO.
    props.putProperty("16957",           "*NO");
    retProps = props;
    return (PropertySet) func.exitFunction(retProps);
  }

  /**
   * Returns Rules PropertyElement for this node.
   *
   * @return Rules PropertyElement for this node.
   */
  public PropertyElement getRulesPE()
  {
    return _activityRules;
  }
}
