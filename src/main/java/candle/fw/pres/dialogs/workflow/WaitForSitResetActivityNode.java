package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import java.security.InvalidParameterException;

import javax.swing.JOptionPane;

/**
 * Implementation for 'Wait For Situation Reset' activity in the
 * workflow editor.
 */
class WaitForSitResetActivityNode extends ActivityNodeBase
{
    /**
     * Trace unit for this class. It is created in the static block below.
     */
    static Unit unit = null;

  // All EC to condition mappings of interest for this type of node.
  static PropertySet EC2Cond = new PropertySet();
  static PropertySet Cond2EC = new PropertySet();

  static final String COND_SIT_HAS_RESET = WorkflowPolicyModel.bundle.getString("KFWwfl009");
  /**
   * These must stay declared above the static block, which reads them when filling the maps.
   */
  static final String COND_ERROR         = WorkflowPolicyModel.bundle.getString("KFWwfl007");

  static {
    unit = new Unit("WaitForSitResetActivityNode", "candle.fw.pres.dialogs.workflow", "1.4");

    // EC2Cond
    EC2Cond.putProperty("*SUCCESS",  COND_SIT_HAS_RESET);
    EC2Cond.putProperty("*ALWAYS",   COND_SIT_HAS_RESET);
    EC2Cond.putProperty("*PROBLEM",  COND_ERROR);
    // Compared with the Wait node, *FAILURE is also accepted here and maps to the error condition.
    EC2Cond.putProperty("*FAILURE",  COND_ERROR);
    EC2Cond.putProperty("*OTHERS",   COND_ERROR);

    // Cond2EC
    Cond2EC.putProperty(COND_SIT_HAS_RESET,   "*SUCCESS");
    // The error condition is always written back as *OTHERS, so *PROBLEM and *FAILURE are not kept
    // on a round trip.
    Cond2EC.putProperty(COND_ERROR,           "*OTHERS");
  }

  static PropertyElement _activityRules;
  /**
   * Both fields are class-wide. They are set once, by the first node constructed.
   */
  static boolean _supportedByCMS = false;


  /**
   * Constructor.
   * @parms name Label to be displayed beneath icon
   * @parms props Property set describing this activity
   * @parms rules Activity execution rules
   */
  public WaitForSitResetActivityNode(
        String name, PropertySet props, PropertyElement rules)
  {
    super(name, props);

    if ( _activityRules==null )
    {
      _activityRules = rules;
      // Support is evaluated only once, together with the first rules, and then applies to every
      // node of this type.
      _supportedByCMS = _isSupportedByCMS();
    }

    // This is checked on every construction, so each node is marked when the feature is
    // unsupported.
    if ( _supportedByCMS==false )
      _showAsUnsupported();

    _setIconsFromRules(_activityRules);
  }

  /**
   * Detirmines the situation name.
   *
   * @return The situation's name or null.
   */
  public String getSituationName()
  {
    return (String) getProperty("SituationName");
  }

  /**
   * Sets the situation name for this activity.
   */
  private void _setSituationName(String name, WorkflowPolicyModel model)
  {
    // name must not be null, because both branches call name.length().
    if ( model==null )
    {
      setProperty("SituationName", name);
      // This is the default label for an empty name. A non-empty name is put into the KFWwf022ab
      // format instead.
      String newName = WorkflowPolicyModel.bundle.getString("KFWwf022aab");
      String newFormat = WorkflowPolicyModel.bundle.getString("KFWwf022ab");
      String wasName = null;
      if ( name.length()>0 )
      {
        String[] args = { name };
        newName = FixMessageFormat.format(newFormat, args);
      }
      setProperty("name", newName);
    }
    else if ( !((String)getProperty("SituationName")).equals(name) )
    {
      // The change goes through the model only when the name differs. The stored SituationName
      // must already be non-null for the cast and equals.
      model.setUndoableObjectProperty(this, "SituationName", name);
      String newName = WorkflowPolicyModel.bundle.getString("KFWwf022aab");
      String newFormat = WorkflowPolicyModel.bundle.getString("KFWwf022ab");
      String wasName = null;
      if ( name.length()>0 )
      {
        String[] args = { name };
        newName = FixMessageFormat.format(newFormat, args);
      }
      // The label is also set through the model, so both changes are recorded there.
      model.setUndoableObjectProperty(this, "name", newName);
    }
  }

  /**
   * Brings up a dialog to customize this activity.
   *
   * @return boolean Returns true if the user confirmed the dialog,
   *                 false otherwise.
   * @param model Workflow policy model implementing this customization.
   */
  public boolean promptForActivityParameters(
    WorkflowPolicyModel model, boolean allowUndo) throws Exception
  {
    // When the feature is unsupported, the user only sees an information message and nothing is
    // changed.
    if ( _supportedByCMS==false )
    {
      String message = WorkflowPolicyModel._getUnsupportedFeatureMsg(super.getActivityVersion());
      JOptionPane.showMessageDialog(null,
                                    message,
                                    WorkflowPolicyModel.bundle.getString("KFWwfdt00r"),
                                    JOptionPane.INFORMATION_MESSAGE);
      return false;
    }

    boolean changed = false;
    PBasedPanelDataPool dp = new PBasedPanelDataPool();
    dp.setInitialValue("SituationName", getSituationName());
    // The model is used even when allowUndo is false, so it must not be null.
    WorkflowEditorSituationListDialog dlg =
      new WorkflowEditorSituationListDialog(null, null, dp, model.isEditable());

    dlg.setVisible(true);
    if ( dlg.okPressed() )
    {
      _setSituationName((String) dp.getCurrentValue("SituationName"),
                           (allowUndo ? model : null));
      // The undo adjustment is ended only when the change went through the model.
      if ( allowUndo )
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
    throws Exception
  {
    boolean bogusLinkType = false;
    // With no proposal the has-reset link is used, and the flag tells _promptForLinkType that this
    // link type was supplied here.
    if ( layerName==null || layerName.length()<1 )
    {
      layerName = COND_SIT_HAS_RESET;
      bogusLinkType = true;
    }

    return _promptForLinkType(layerName, Cond2EC, allowUndo, bogusLinkType);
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
   * Creates a new situation activity.
   */
  public void resetPrototypeDefaults()
  {
    // An empty name gives the default label from KFWwf022aab.
    _setSituationName("", null);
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
    // Key 16950 holds the situation name for this activity.
    String sitName = (String) props.getProperty("16950");
    if ( sitName==null || sitName.length()==0 )
      throw new InvalidParameterException("Situation name is missing");

    // The name must be non-empty here, so the formatted label is always used.
    _setSituationName(sitName, null);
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
    String           sitName = null;
    Function func  = unit.entry(entryOf.Public, "getDefFromProperties()");
    PropertySet      props   = super.getDefFromProperties();

    // The name is written under the same key that _setPropertiesFromDef reads.
    props.putProperty("16950", getSituationName());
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
