package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.SituationHelper;
import candle.fw.resources.KfwBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;

// represents EVALUATE_SITUATION node
class EvaluateSituationActivityNode extends ActivityNodeBase
{
    //****************
    //Member Variables
    //****************

    static Unit unit = null;

    /**
     * EC2Cond maps def condition codes to link display text, and Cond2EC maps display text back.
     * Both are static and shared by every node.
     */
    static PropertySet	 EC2Cond	   = new PropertySet();
    static PropertySet	 Cond2EC	   = new PropertySet();

    final static String COND_SIT_IS_TRUE    = WorkflowPolicyModel.bundle.getString("KFWwfl008");
    final static String COND_SIT_IS_FALSE   = WorkflowPolicyModel.bundle.getString("KFWwfl009");
    final static String COND_ERROR	    = WorkflowPolicyModel.bundle.getString("KFWwfl007");

    // reference to the Policy Execution Engine's description of the
    // predefined conditions that this activity supports ...
    static PropertyElement _activityRules = null;


    /**
     * The COND_* strings are declared above this block, so they already hold their text when the
     * maps are filled. Declared below it, they would still be null here.
     */
    static
    {
	// initialize tracing
        unit = new	Unit("EvaluateSituationActivityNode", "candle.fw.pres.dialogs.workflow", // $NON-NLS-1$ // $NON-NLS-2$
                            "1.4"		     // $NON-NLS-1$
			    );

	// The predefined conditions in the Policy Execution Engine's activity rules don't match
	// the separate links of the diagram one to one, so we map them back and forth. For
	// going back and forth between the _pe definition and the internal representation, we use EC2Cond here.
	EC2Cond.putProperty ("*TRUE", //$NON-NLS-1$
			     COND_SIT_IS_TRUE);
	EC2Cond.putProperty ("*FALSE", //$NON-NLS-1$
			     COND_SIT_IS_FALSE);
	// Four def codes collapse onto the single error link, so the diagram cannot tell them apart.
	EC2Cond.putProperty ("*ALWAYS", //$NON-NLS-1$
			     COND_ERROR);
	EC2Cond.putProperty ("*PROBLEM", //$NON-NLS-1$
			     COND_ERROR);
	EC2Cond.putProperty ("*FAILURE", //$NON-NLS-1$
			     COND_ERROR);
	EC2Cond.putProperty ("*OTHERS", //$NON-NLS-1$
			     COND_ERROR);

	// Then ... for going back and forth between internal display representation and def, use Cond2EC
	Cond2EC.putProperty (COND_SIT_IS_TRUE,
			     "*TRUE"); //$NON-NLS-1$
	Cond2EC.putProperty (COND_SIT_IS_FALSE,
			     "*FALSE"); //$NON-NLS-1$
	// The error link always goes back out as "*OTHERS". A def read with "*FAILURE" is written
	// again as "*OTHERS".
	Cond2EC.putProperty (COND_ERROR,
			     "*OTHERS"); //$NON-NLS-1$
    }



    //******************
    //Public Interface
    //******************

    public EvaluateSituationActivityNode (String nodeName, PropertySet ps, PropertyElement activityRules)
    {
        super (nodeName, ps);

	// The rules are static. The first constructor call with non-null rules sets them for all
	// nodes, and rules passed to later nodes are ignored.
	if (_activityRules == null)
	{
	    _activityRules = activityRules;
	}
	// Icons come from the shared rules, not from the activityRules argument.
	_setIconsFromRules (_activityRules);
    }


    public String getSituationName ()
    {
        return (String) getProperty ("SituationName"); //$NON-NLS-1$
    }




    // Set the situation name and its display name, through the undo model when one is given.
    private void _setSituationName (String sitName,
			            WorkflowPolicyModel undoModel)
    {
	// Without an undo model, both properties are set on every call, even when the name is
	// unchanged. With one, nothing is recorded when the name is the same.
	if (undoModel == null)
	{
	    // no undo model, just set the name in the bg
	    setProperty ("SituationName", sitName); //$NON-NLS-1$
	    String dispName;
	    // An empty name shows the placeholder text instead of the wrapped name.
	    if (sitName.length() == 0)
	    {
		// With an empty string, nicer to just put the actual name here, ratherthan the
		// wrapper.
		dispName = KfwBundle.getBundle().getString("KFWwf022ad"); // placeholder which tells them to enter name
	    }
	    else
	    {
		dispName = KfwBundle.getBundle().getString("KFWwf022ac", sitName); // wrapper which puts the name in
	    }
	    setProperty ("name", dispName); //$NON-NLS-1$
	}
	else if (!((String) getProperty("SituationName")).equals(sitName)) //$NON-NLS-1$
	{
	    // turn changes into undoable state changes
	    undoModel.setUndoableObjectProperty(this,
	                                  "SituationName", //$NON-NLS-1$
			                  sitName
			                  );

	    String dispName;
	    if (sitName.length() == 0)
	    {
		// With an empty string, nicer to just put the actual name here, ratherthan the
		// wrapper.
		dispName = KfwBundle.getBundle().getString("KFWwf022ad"); // placeholder which tells them to enter name
	    }
	    else
	    {
		dispName = KfwBundle.getBundle().getString("KFWwf022ac", sitName); // wrapper which puts the name in
	    }
	    // The display name is recorded as a second undoable change, after SituationName.
	    undoModel.setUndoableObjectProperty(this,
	                                  "name", //$NON-NLS-1$
	                                  dispName
			                  );
	}
    }


    // prompt user for the actual situation name ...
    public boolean promptForActivityParameters(WorkflowPolicyModel undoModel, boolean useUndoModel) throws Exception
    {
	boolean bOKHit = false;
	// undoModel.isEditable() is called below even when useUndoModel is false, so undoModel must
	// not be null here.
	PBasedPanelDataPool panelDataPool = new PBasedPanelDataPool();
	panelDataPool.setInitialValue ("SituationName", //$NON-NLS-1$
				       getSituationName());
	// let doc editing code in list dialog know to filter by available event analysis situations.
	panelDataPool.setInitialValue ("FilterPureEventSits", //$NON-NLS-1$
				       new Boolean (true));

	// since we are doing automatic change bar tracking, no real need to calculate return value
	// at popup. Just set property and set flag so that model will know to save undo state
	// if values ever get validated ...
	WorkflowEditorSituationListDialog sitDlg = new WorkflowEditorSituationListDialog (null,
									  null,
									  panelDataPool,
									  undoModel.isEditable()
									  );

	sitDlg.setVisible(true);

	// The OK state is read as soon as setVisible returns. On cancel nothing is changed and false
	// is returned.
	if (sitDlg.okPressed())
	{

	    // Indicate that things are dirty, and we will need an undo state for
	    // in the case of later validate operation ...
	    // Applying the undo model here ensures that the subsequent reroutes
	    // will be grouped into the undo state (so, when we undo, things will leave
	    // without traces of secondary effects dangling about ...)
	    _setSituationName((String) panelDataPool.getCurrentValue("SituationName"), //$NON-NLS-1$
		                                (useUndoModel) ? undoModel : null
								);
	    if (useUndoModel)
	    {
		// wait until popup is definitely saved before forcing immediate sync-ness ...
		undoModel.setUndoModelAdjusting(false);
	    }
	    bOKHit = true;
	}
        return bOKHit;
    }

    // prompt user for link type ...
    public String promptForLinkType(String initialValue, boolean isEditable) throws Exception
    {
	boolean use_default = false;
	// A null or empty initial value starts the prompt on the situation-true link and marks it as a
	// default.
	if (initialValue == null || initialValue.length()<1)
	{
	    initialValue = COND_SIT_IS_TRUE;
	    use_default = true;
	}

	// return prompt result, converting to def form on the way out ...
	return _promptForLinkType (initialValue, Cond2EC, isEditable, use_default);
    }

    // translate link type def value into its link display value ...
    public String translateConditionFromDef (String def)
    {
        return (String) EC2Cond.getProperty(def);
    }

    // translate link type display value into its def equivalent ...
    public String translateConditionToDef (String text)
    {
        return (String) Cond2EC.getProperty(text);
    }


    // For something like this, there aren't really prototype defaults-- the situation name is something
    // that the user has to enter him/herself, so we just clear the name.
    public void resetPrototypeDefaults ()
    {
	// No undo model is passed, so the reset cannot be undone and always clears the name.
	_setSituationName ("", //$NON-NLS-1$
	                           null			    // undo model
			           );
    }




    //******************
    //Protected Interface
    //******************


    // rehydrate from def
    protected void _setPropertiesFromDef (PropertySet nodepset)
    {
	String sitName = (String)nodepset.getProperty("16950"); //$NON-NLS-1$
	// A def without a situation name is rejected. InvalidParameterException is unchecked, so
	// callers are not forced to handle it.
	if (sitName == null || sitName.length() == 0)
	{
	    throw new InvalidParameterException ("Situation name is missing"); //$NON-NLS-1$
	}


	_setSituationName (sitName, // use incoming name
	                           null			    // undo model
	                   );

    }


    //*************************************************************************
    // getDefFromProperties
    // garner attributes into a def PropertySet.
    //*************************************************************************
    public PropertySet getDefFromProperties()
    {
        Function fun = unit.entry (entryOf.Public, "getDefFromProperties()"); //$NON-NLS-1$
	// _activityRules must have been set by an earlier constructor call with non-null rules, or the
	// getName() call below throws NullPointerException.
	PropertySet temppset = super.getDefFromProperties();
	temppset.putProperty("16950", // $NON-NLS-1$
			    getSituationName()
			    );
	// Put in fake parameters for the ActivityRules, so that everything looks cosher when we go
	// to export this as the RTE EVALUATE_SITUATION node.
	temppset.putProperty("16956", // $NON-NLS-1$
			    _activityRules.getName()
			    );

	// These two activity-rules keys get fixed values, not anything the user edited.
	temppset.putProperty("16957", // $NON-NLS-1$
			     "*NO" //$NON-NLS-1$
			     );
	return (PropertySet) fun.exitFunction (temppset);
    }


    public Array getProvidedAttrGroups(String linkType)
    {
        Function fun = unit.entry (entryOf.Public, "getProvidedAttrGroups( String )"); //$NON-NLS-1$

        // groups provided are the cursors named by the situation ...
	Array _groupNames = null;
	//Default or TRUE links to specify name
	if(linkType == null || linkType.equals(COND_SIT_IS_TRUE))
	{
	    try
	    {
		_groupNames 	= SituationHelper.GetSituationGroupNames(getSituationName(),
									false
									);
	    }
	    catch (Exception e)
	    {
		if (fun.isTracing(classOf.Error))
		{
		    StringBuffer errMsg = new StringBuffer ();
		    errMsg.append ("Error : unable to retrieve group names for <") //$NON-NLS-1$
			  .append (getSituationName())
			  .append (">"); //$NON-NLS-1$
		    if (fun.isTracing(classOf.Error))
		    {
			errMsg.append (" : ") //$NON-NLS-1$
			      .append (e.toString());
		    }
		    fun.print(errMsg.toString());
		}
	    }
	}
	// _groupNames is still null for any link type other than null or situation-true, and also when
	// the lookup threw.
	return (Array) fun.exitFunction (_groupNames);
    }

    public PropertyElement getRulesPE()
    {
        return _activityRules;
    }
}
