package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.SituationHelper;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.graphic.IlvGeneralLink;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.sdm.model.IlvMutableSDMLink;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import java.lang.reflect.Constructor;
import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/** This class represents the data model for a workflow policy.
 */
public class WorkflowPolicyModel extends IlvDefaultSDMModel implements KfwIds
{
  private static final String IBMCopyright =
    "\n" +
    "Licensed Materials - Property of Acme\n" +
    "5724-C04\n" +
    "Copyright Acme 2005 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Acme.\n";

  static Unit unit = null;

	static {
		try {
			// This runs once, when the class is loaded. A look-and-feel failure is only printed
			// and does not stop the class from loading.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println("EXCEPTION: setting default L&F: " + e.toString());
		}
		unit = new Unit("WorkflowPolicyModel", "candle.fw.pres.dialogs.workflow", "1.21");
    Function f = unit.entry(entryOf.NoTrace, "static initializer");
    f.print("1.21");
    f.exit();
	}

  //
  //  Public Class Constants
  //
  public static final String EC_SUCCESS = "*SUCCESS";
  public static final String EC_TRUE = "*TRUE";
  public static final String EC_FALSE = "*FALSE";
  public static final String EC_CHOICE = "*CHOICE";
  public static final String EC_TIMEOUT = "*TIMEOUT";
  public static final String EC_ALWAYS = "*ALWAYS";
  public static final String EC_PROBLEM = "*PROBLEM";
  public static final String EC_FAILURE = "*FAILURE";
  public static final String EC_NOACT = "*NOACT";
  public static final String EC_OTHERS = "*OTHERS";
  
  public static final String FIRST_ALWAYS = "*FIRST *ALWAYS";
  
  public static final String POLICY_SIT_NAMES = "16915";
  public final static String ACTIVITY_ACTINFO = "16950";
  public final static String ACTIVITY_ACTNAME = "16951";
  public final static String ACTIVITY_ATTRIBUTES = "16952";
  public final static String ACTIVITY_CCTKEY = "16953";
  public final static String ACTIVITY_CMD = "16954";
  public final static String ACTIVITY_PREDSPECS = "16955";
  public final static String ACTIVITY_TYPESTR = "16956";
  public final static String ACTIVITY_AUTOSOPT = "16957";
  public final static String ACTIVITY_ACTINFO2 = "16958";

  public static final String CLASS_PATH = "candle.fw.pres.dialogs.workflow.";
  public static final String IMAGE_PATH = "/candle/fw/resources/images/workflow/";
  public static final String CSS_PROPERTY_NAME = "name";
  public static final String CSS_PROPERTY_CSSCLASS = "CSSclass";
  public static final String CSS_PROPERTY_ICON = "Icon";
  public static final String CSS_PROPERTY_ICON_STILL = "Icon-still";
  public static final String CSS_PROPERTY_TOOLTIPTEXT = "tooltiptext";
  public static final String CONDITION_PROPERTY_NAME = "condition";
  public static final String DISABLED = "disabled";
  public static final String UNSUPPORTED = "unsupported";
  public static final String GOOD = "good";
  public static final String BAD = "bad";
  public static final String VALIDATION_ERRORS = "errors";
  public static final String UNSUPPORTED_FEATURE_CLASS = "UnsupportedFeature";
  public static final String ACTIVITY_RULES_KEY = "Rules";
  public static final String DISPLAYNAME_KEY = "DisplayName";
  public static final String TAG_KEY = "Tag";
  public static final String LAYOUT_KEY = "Layout";
  public static final String OPTIONAL_KEY = "Optional";
  public static final String LIST_KEY = "List";
  public static final String GROUP_KEY = "Group";
  public static final String MULTIPLE_KEY = "Multiple";
  public static final String SAVE_KEY = "SaveValue";
  public static final String SOAP_ACTIVITY_TYPE = "SOAP";
  public static final String ACTIVITY_TYPESTR_KEY = "_TYPE";
  public static final String ITERATION_ACTIVITY_KEY = "_ITER_ACT";

  // operational modes
  public static final int NoOperation = 0;
  public static final int PasteInProgress = 1;
  public static final int DropInProgress = 2;

  private UpdatedWorkflowDefinitions _unsavedChanges;
  private WorkflowEditorPanelHandler _handler;
  private String _policyName;
  private int _rowHint;
  private boolean _isModelOK = true;
  private int _operationInProgress = NoOperation;


  public final static Bundle bundle = KfwBundle.getBundle();
	public final static ResourceBundle msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

  /** This constructor creates a model for a workflow policy. \n
   * The constructor loads information about a workflow policy and translates it 
   * into a model that can be used by the SDM library.\n
   * param definitions the definitions of the workflow policy\n
   * param handler the editor panel handler\n
   * param createEmpty if true, create an empty model; if false, load model information from the database 
   */
  public WorkflowPolicyModel(
    UpdatedWorkflowDefinitions definitions,
    WorkflowEditorPanelHandler handler,
    boolean createEmpty,
    int rowHint
  ) throws InstantiationException
  {
    Function function = unit.entry(entryOf.Public, "WorkflowPolicyModel.<init>");
 
    setEditable(WorkflowEditorDialog.USER_CAN_MODIFY);
    
    _unsavedChanges = definitions;
    _handler = handler;
    _policyName = definitions.getPolicyName();
    _rowHint = rowHint;
    Array activityDefinitions = (Array) null;

    // Definitions that are already loaded or edited take precedence over both createEmpty and the
    // database.
    if( definitions.size() > 0 )
    {
      activityDefinitions = definitions;
    }
    else if( createEmpty )
    {
      activityDefinitions = new Array();
    }
    else
    {
      try
      {
        activityDefinitions = getWorkflowForPolicy(_policyName);
      }
      catch (Exception e)
      {
        // Any load failure, including a policy with no activities, becomes InstantiationException,
        // so no partial model is returned.
        throw new InstantiationException(e.toString());
      }
    }
    
    _createModelFromActivities(activityDefinitions);
    _addSDMPropertyChangeListener();

    function.exit();
  } // end constructor


  public static String _getUnsupportedFeatureMsg(Object feature)
  {
    Function f = unit.entry(entryOf.Public, "_getUnsupportedFeatureMsg (Object) ");

    return (String) f.exitFunction(FixMessageFormat.format(
      msgBundle.getString("WF_TOOLTIP_UNSUPPORTEDFEATURE_TEXT"),
      new String[]{feature.toString()}));
  } // end _getUnsupportedFeatureMsg


  /** This static method gets all of the activities for a policy.\n
   * param policyName the name of the policy to retrieve\n
   * return an array of all of the activities for the policy
   */
  public static Array getWorkflowForPolicy(String policyName) throws Exception
  {
    Function f = unit.entry(entryOf.Public, "getWorkflowForPolicy");

    Array activities = null;
    PropertySet request = new PropertySet(1);
    request.putProperty("16941", policyName);

    try
    {
      activities = (Array)WorkflowEditor.makeRequest(
          "POLICY", 0, "16901", request);

      // A null reply is treated as an error. It is wrapped again by the catch below, so its text
      // ends up nested in the final message.
      if (activities == null)
      {
          String errMsg = "Error : policy <"+policyName+"> contains no activities";
          if (f.isTracing(classOf.Error)) f.print(errMsg);
          throw new Exception(errMsg);
      }
    }
    catch(Exception e)
    {
      String errMsg = "Error: exception caught while executing getWorkflowForPolicy request for <"+policyName+">: " + e.toString();
      if (f.isTracing(classOf.Error)) f.print(errMsg);
      throw new Exception(errMsg);
    }

    return ((Array) f.exitFunction(activities));

  } // end getWorkflowForPolicy


  /** This method converts the database definition of a policy into into a representation that
   * can be used by the SDM package, instantiating the appropriate classes, and
   * linking them by their predecessor specs. \n
   * param a list of property sets with each property set containing the definition of one activity
   */
  private void _createModelFromActivities(
    Array activities
  ) throws InstantiationException
  {
    Function f = unit.entry(entryOf.Public, "_createModelFromActivities");

    for (Enumeration e = activities.elements(); e.hasMoreElements();)
    {
        PropertySet processed_act = (PropertySet) e.nextElement();
        String activityType = (String)processed_act.getProperty(ACTIVITY_TYPESTR);
        
        if (activityType == null)
        {
            String errMsg =
              "Error: activity type property missing <" + ACTIVITY_TYPESTR + 
              "> in policy <"  + _policyName + ">";
            // The model is marked bad before throwing, so isModelOK reports the failure even if
            // the caller keeps the object.
            _isModelOK = false;
            if (f.isTracing(classOf.Error)) f.print(errMsg);
            throw new InstantiationException(errMsg);
        }

        // SOAP need some special processing
        if( activityType.equals(SOAP_ACTIVITY_TYPE) )
        {
        	// Get the activity type 
        	String webservices = (String)processed_act.
          				getProperty(ACTIVITY_ACTINFO);
        	if (webservices == null || webservices.length() == 0)
        	{
                String errMsg = "Error: Web Services <" + ACTIVITY_ACTINFO + 
                				"> missing in policy <"  + _policyName + ">";
                _isModelOK = false;
                if (f.isTracing(classOf.Error)) f.print(errMsg);
                throw new InstantiationException(errMsg);        		
        	}
            WorkflowEditorWebServicesPanelHandler.HashtableFormatted servicesTable = new WorkflowEditorWebServicesPanelHandler.HashtableFormatted();
            servicesTable.fromString(webservices);
            // A SOAP activity is built from the type stored under _TYPE in its ACTINFO table, not
            // from "SOAP" itself.
            activityType = (String)servicesTable.get(ACTIVITY_TYPESTR_KEY);
            if (activityType == null || activityType.length() == 0)
            {
                String errMsg = "Error: activity type missing from <" + ACTIVITY_ACTINFO + 
    					"> in policy <"  + _policyName + ">";
                _isModelOK = false;
                if (f.isTracing(classOf.Error)) f.print(errMsg);
                throw new InstantiationException(errMsg);        		
            }
        }


        // Get the rules for the type of activity
        PropertyElement the_rules_element = WorkflowEditorDialog.getRulesForActivity(activityType);  

        if( the_rules_element == null )
        {
            String errMsg = "Error: can't find rule for activity type <" + activityType + 
            				"> in policy <"  + _policyName + ">";
            _isModelOK = false;
            if (f.isTracing(classOf.Error)) f.print(errMsg);
            throw new InstantiationException(errMsg);
        }

        // Get the class for the activity.
        String className =
          (String) ((PropertySet) the_rules_element.getValue())
            .getProperty("16970");

        // If the class is NULL, throw exception.
        if (className == null)
        {
            String errMsg = "Error: can't find class rule for activity type <" +
    						activityType + 
    						"> in policy <"  + _policyName + ">";
            _isModelOK = false;
            if (f.isTracing(classOf.Error)) f.print(errMsg);
            throw new InstantiationException(errMsg);
        }

        // Create the object for the activity type.
        ActivityNodeBase newActivityNode = makeNewObjectForClass(className,
           processed_act, the_rules_element);
          
        addObject(newActivityNode, null, null);
      
    } // end for

    // Once we have created all of the connectable activities we need to
    // parse the predecessor spec of the activities now and then create
    // links between the connectable activities driven by the links specs
	
    for( Enumeration e = getObjects(); e.hasMoreElements();)
    {
    	IlvDefaultSDMNode the_obj = (IlvDefaultSDMNode) e.nextElement();
    	
    	if( the_obj instanceof IlvMutableSDMLink  )
    	{
    		continue;
    	}

    	// The predecessor spec is read as whitespace-separated pairs, for example "A B" gives
    	// predecessor A with endcode B. "*FIRST *ALWAYS" creates no links.
    	StringTokenizer st = new StringTokenizer((String)getObjectProperty(
        
        /* The current activity */
    		the_obj,
        
        /* The property setting, the predecessor specs */
    		ACTIVITY_PREDSPECS) );

    	// Parse the predecessor specs string as pairs of predecessor name and
    	// endcode. "*FIRST" means that the activity has no predecessor.

    	while (st.hasMoreTokens())
    	{
    		// Get the name of the predecessor.
    		String pred_name = new String (st.nextToken());
              
    		// Ignore the case in which there is no predecessor.
    		if (pred_name.equals("*FIRST") || !st.hasMoreTokens())
    		{
    			break;
    		}
          
    		// Get the object for the predecessor.
    		ActivityNodeBase predecessor = 
                (ActivityNodeBase)(getObject(pred_name));
              
    		// If the predecessor does not exist, we ignore it with an error trace.
    		if (predecessor == null)
    		{
    			if (f.isTracing(classOf.Error)) 
    				f.print("Error: invalid database definition for policy <"
    					+ _policyName + ">; activity <" + pred_name + 
    					"> does not exist but it was specified as a predecessor of activity <" + the_obj.getID() + ">");
    			// The bad reference is skipped and loading goes on, but the model is marked as not
    			// OK.
    			_isModelOK = false;
    			// The missing predecessor's endcode token is skipped so the tokenizer stays on
    			// "name endcode" boundaries for the next pair.
    			st.nextElement();		// consumes one element before looping again
    			continue;
    		}
	
    		// Get the the "condition" (endcode) for the link. We need to translate it
    		// to the condition name. 
    		String endcode = st.nextToken();
    		String effectiveCondition = predecessor.translateConditionFromDef(endcode);
    		if (effectiveCondition == null)
    		{
    			if (f.isTracing(classOf.Error)) 
    				f.print("Error: invalid database definition for policy <"
    					+ _policyName + ">; endcode <" + endcode +
    					"> is not valid for class <"+
    					predecessor.getClass().getName() + ">");
    			_isModelOK = false;
    			// The endcode was already consumed by nextToken above, so continuing here keeps
    			// the pairs aligned without an extra skip.
    			continue;
	    	}  
          
            // Create link and the property sheet for the link.
            IlvDefaultSDMLink link = new IlvDefaultSDMLink("connector");
            
            // Connect the objects to the link and set the link parameters
            addObject(link, null, null);
            // The link runs from the predecessor to the current activity and carries the
            // translated condition, not the raw endcode from the definition.
            setFrom(link, predecessor); // The link is connected "from" the entry "to" the current object = the_obj.
			setTo(link, the_obj);
			setObjectProperty(link, CONDITION_PROPERTY_NAME, effectiveCondition);

        } // end while
    }

    f.exit();
  } // end _createModelFromActivities


  /** This method stores the definitions of activities in the workflow model into the local repository.\n 
   * Activity definitions are stored as the workflow editor panel dialog's getWorkflow method
   * is eventually called. Validation of the model is also performed.\n
   * return true if the updates of the current model in the given engine are validated and succeeded; false otherwise.
   */
  public boolean recordModelChanges(IlvSDMEngine engine)
  {
    Function f = unit.entry(entryOf.Public, "recordModelChanges");
    
    // Assigned exactly once in each branch below so that the Runnable posted at the end can
    // capture it.
    final String statusMsg; // Effectively final
    
    _handler.setCursorBusy(true);
    
    // Set the status bar message on the event dispatch thread

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _handler.setDialogStatusMsg(msgBundle.getString("WF_MSG_DLGSTATUS_VALIDATING_TEXT"));
      }});
    
    boolean status = true;
    String errMsgs = new String ();
    Array definitions = new Array ();
    Array activities = new Array ();
    Array links = new Array ();
    Array childless = new Array ();
    PropertySet dependents = new PropertySet();
    VersionHandler vrm = null;
    PcyCorrelationMode corrModeForPolicy = _handler.getCorrelationModeForPolicy(_policyName, _rowHint);
    boolean verifyStarters;
    // With no correlation mode for the policy, starters are always verified. A mode of '0' turns
    // the starter check off.
    if( corrModeForPolicy == null )
    {
    	verifyStarters = true;
    }
    else 
    {
    	verifyStarters = (corrModeForPolicy.getCorrelationMode() != '0');
    }
    
    try
    {
    	for (Enumeration e = getObjects(); e.hasMoreElements();)
      {
        IlvDefaultSDMNode the_obj = (IlvDefaultSDMNode) e.nextElement();
        
        // Is current object a link?
        if (the_obj instanceof IlvMutableSDMLink)
        {
          IlvDefaultSDMLink the_link = (IlvDefaultSDMLink)the_obj;
          
          // Only links that have both ends and whose end IDs are not the same object are recorded.
          // Other links add no predecessor spec and feed no validation.
          if (the_link.getFrom() != null && 
            the_link.getTo() != null && 
            the_link.getFrom().getID() != the_link.getTo().getID())
          {
            links.add(the_obj);
          }

          continue;
        }
        else  // Implied: (!(the_obj instanceof IlvMutableSDMLink))
        {
          
          // Current object is an activity.  Clear state and create an array of activities
          // and childless activities.
          
          setObjectState(the_obj, GOOD);
          
          ActivityNodeBase anAct = (ActivityNodeBase) the_obj;

          // Predecessor specs are reset here and rebuilt from the links further down. Without the
          // reset, setPredSpec would add to the specs of an earlier run.
          anAct.initPredSpecs();

          activities.add(the_obj);

          // User-choice activities start out as childless. The links loop below removes one only
          // when one of its outgoing links is a choice link.
          if( the_obj instanceof UserChoiceActivityNode )
          {
            childless.add(the_obj);
          }
          
          Array attrs = anAct.getRequiredAttrGroups();
          
          if( attrs != null )
          {
            dependents.putProperty(the_obj.getID(), attrs);
          }
 
          // Check the current activity version in the activity node
          // to see that it's not any higher than the current CMS version.
          
          VersionHandler currACT = new VersionHandler(anAct.getActivityVersion());
          long nodeVR = currACT.getVersionVR();

          // A node VR equal to Integer.MAX_VALUE is reported as a bad activity version, separately
          // from a version that is higher than the CMS version.
          if (nodeVR == Integer.MAX_VALUE)
          {
            status = false;
            String msg = "<" + anAct.getID() + "> : <" + 
            anAct.getProperty(CSS_PROPERTY_NAME) + ">: " + 
            msgBundle.getString("WF_MSG_VALIDATION_DLG_BAD_ACT_VER");
            errMsgs = errMsgs + msg;
            anAct.setProperty(VALIDATION_ERRORS, msg);
            setObjectState(anAct, BAD);
          }
          else if (nodeVR > WorkflowEditorDialog.CMS_VERSION.getVersionVR())
          {
            status = false;
            String msg =  "<" + anAct.getID() + "> : <" + 
            anAct.getProperty(CSS_PROPERTY_NAME) + ">: " + 
            msgBundle.getString("WF_MSG_VALIDATION_DLG_ACTGTCMSVER");
            errMsgs = errMsgs + msg;
            anAct.setProperty(VALIDATION_ERRORS, msg);
            setObjectState(anAct, BAD);
          }
          else
          {
            // Keep the highest VRM of all activities.

            if( vrm == null ||
              currACT.getVersionVRM() > vrm.getVersionVRM() )
            {
              vrm = currACT;
            }
          }

        } // end if else
      } // end for
    
      // Validation the policy should have at least one activity.  
      if( activities.size() < 1 )
      {
        status = false;
        errMsgs = errMsgs + 
        msgBundle.getString("WF_MSG_VALIDATION_DLG_MISSING_TEXT");
      }
      
      // Validate that all actvities required attributes can be satisfied
      MessageBuffer mb = new MessageBuffer();
      // The check passes when no activity requires attribute groups or when the verification
      // succeeds. mb only gets a message on failure.
      if( (dependents.isEmpty() ||
          _verifyRequiredAttrsAvailable(dependents, links, mb) == true) == false 
        )
      {
        status = false;
        errMsgs = errMsgs + mb.getMessage();
      }
      
      // Validate that there are no mutual exclusivity issues between parallel paths
      if( _verifyNoMutuallyExclusivePaths(engine, activities, mb) == false )
      {
        status = false;
        errMsgs = errMsgs + mb.getMessage();
      }
      
      // Canonicalize and store the UpdatedWorkflowDefinitions...
      //
      for (Enumeration l = links.elements(); l.hasMoreElements();)
      {
        IlvDefaultSDMLink link = (IlvDefaultSDMLink) l.nextElement();

        ActivityNodeBase targetAct = (ActivityNodeBase) link.getTo();
        ActivityNodeBase sourceAct = (ActivityNodeBase) link.getFrom();

        String endcode = sourceAct.translateConditionToDef(
                (String)link.getProperty(CONDITION_PROPERTY_NAME));
        
        // This writes the pair "<source ID> <endcode>" into the target's predecessor spec. It is
        // the same format that _createModelFromActivities parses when a model is loaded.
        targetAct.setPredSpec(sourceAct.getID() + " " + endcode);
        
        // Only user-choice nodes are put in childless, so in practice an entry is removed only
        // when one of its outgoing links passes isChoiceLink.
        if( 
        childless.contains(sourceAct) && 
          ((sourceAct instanceof UserChoiceActivityNode) == false ||
            ((UserChoiceActivityNode) sourceAct).isChoiceLink((String)link.getProperty(CONDITION_PROPERTY_NAME)) == true) 
        )
        {
          childless.remove(sourceAct);
        }
        
      }
      
      // Is the model otherwise constructed correctly?
      
      if( childless.size() > 0 )
      {

          status = false;

          for (Enumeration e = childless.elements(); e.hasMoreElements();)
          {
        ActivityNodeBase anAct = (ActivityNodeBase) e.nextElement();
        
        String msg =
          FixMessageFormat.format(
          msgBundle.getString("WF_MSG_VALIDATION_DLG_CHILD_TEXT"), 
          new String[] {
            anAct.getID().toString(),
              (String) anAct.getProperty(CSS_PROPERTY_NAME),
              anAct instanceof UserChoiceActivityNode? bundle.getString("KFWwfmsg011") : ""});

        errMsgs = errMsgs + msg;
        anAct.setProperty(VALIDATION_ERRORS, msg);
        setObjectState(anAct, BAD);
          }
      }
      
      // Now convert the activities to "UpdatedWorkflowDefinitions" array.

      for (Enumeration e = activities.elements(); e.hasMoreElements();)
      {
      
          ActivityNodeBase anAct = (ActivityNodeBase) e.nextElement();
          
          // When the policy's correlation mode is not '0', an activity whose spec is still "*FIRST
          // *ALWAYS", meaning no incoming link was recorded, must be a wait-on-situation activity.
          if (
            verifyStarters == true &&
        anAct.getPredSpec().equals(FIRST_ALWAYS) &&
            (anAct instanceof WaitOnSituationActivityNode) == false
            )
          {
        status = false;
        
        String msg =
                "<" + anAct.getID() + "> : <" + 
                anAct.getProperty(CSS_PROPERTY_NAME) + ">: ";
        msg = FixMessageFormat.format(
        msgBundle.getString("WF_MSG_VALIDATION_DLG_STARTER_TEXT"), 
        new String[] {msg});
        
        errMsgs = errMsgs + msg;
        
        anAct.setProperty(VALIDATION_ERRORS, msg);
        
        setObjectState(anAct, BAD);
          }
          
          // Definitions are only collected while no error has been found. Once status turns false
          // the array is discarded anyway.
          if( status == true )
          {
        
        definitions.add(anAct.getDefFromProperties());
          }
      }

    } // end try
    catch (Exception e)
    {
    	status = false;
    	String msg = FixMessageFormat.format(msgBundle.getString("WF_MSG_VALIDATION_DLG_UNKNOWN_TEXT"), 
        new String[] {e.toString()});
    	
    	errMsgs = errMsgs + msg;
    	e.printStackTrace();
    }

    if (status == true)
    {

        // Update the unsaved def class with the updated workflow definitions.
        
        _unsavedChanges.clear();
        // The unsaved definitions are replaced as a whole only after full validation passes. A
        // failed validation leaves them as they were.
        _unsavedChanges.copy(definitions);

        // Get the VRM info, if the current version is NOT the same
        // as that of the current data stored in the table, then reset
        // the object.
        
        if( vrm.getVersionVRM() != _unsavedChanges.getVersionHandler().getVersionVRM() )
        {
          _unsavedChanges.setVersionHandler(vrm);
        }
        
        _handler.editingStopped( new ChangeEvent(this) );
        
        statusMsg = bundle.getString("KFWwfmsg00c");
    }
    else
    {
        statusMsg = msgBundle.getString("WF_MSG_DLGSTATUS_VALIDATE_ERR_TEXT");
    }
    
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          _handler.setDialogStatusMsg(statusMsg);
        }});

    // Every failure found above is shown in one dialog, in the order the checks ran.
    if( status == false )
    {
      JOptionPane.showMessageDialog( 
        null,
        errMsgs,
        bundle.getString("KFWwfdt00o"), 
        JOptionPane.ERROR_MESSAGE);
    }
    
    _handler.setCursorBusy(false);
    
    return f.exitFunction(status);

  } // end recordModelChanges


  public UpdatedWorkflowDefinitions getWorkflow()
  {
    return (_unsavedChanges);
  }

  
  private void _addSDMPropertyChangeListener()
  {
  	// The trace function is created once and shared by every event the listener receives.
  	Function f = unit.entry(entryOf.NoTrace, "SDMPropertyChangeListener.propertyChanged");  	

    // Any property change other than the position or the CSS class
    // clears the validation state of the node

    addSDMPropertyChangeListener( new SDMPropertyChangeListener() {

      public void propertyChanged(SDMPropertyChangeEvent event) { 
				
				// Moving a node must not clear its validation result, so x and y changes return at
				// once.
				if( event.getPropertyName().equals("x") || 
					event.getPropertyName().equals("y") )
				{
					return;
				}
				else if( 
					(event.getObject() instanceof IlvDefaultSDMNode) &&
					(event.getObject() instanceof IlvDefaultSDMLink  == false) &&
					(event.getPropertyName().equals("CSSclass") == false) 
				)
				{
			    setObjectState((IlvDefaultSDMNode) event.getObject(),"");
			  }
			  
			  if( f.isTracing(classOf.Detail) )
			  {
			    f.print(
			      "object <" + event.getObject() + 
			      ">; property <" + event.getPropertyName() + 
			      ">; old value <" + event.getOldValue() + 
			      ">; new value <" + event.getNewValue() + ">");
			  }
			}});
    
    f.exit();
  } // end _addSDMPropertyChangeListener


  /**
   * Only the "good" and "bad" tokens in the CSS class are replaced; any other class tokens are
   * kept. For example "node bad" with GOOD gives "node good", and with "" gives "node". A node
   * with no CSS class is left alone.
   */
  public void setObjectState(IlvDefaultSDMNode anAct, String newState)
  {
    // Assume "newState" is an appropriate CSSClass.
    
    String oldState = (String) anAct.getProperty(CSS_PROPERTY_CSSCLASS);
    
    if( oldState != null )
    {
      String oldStyles = new String();
      
      for(StringTokenizer st = new StringTokenizer(oldState); st.hasMoreTokens();)
      {
          String token = st.nextToken();
          
          if( token.equals(GOOD) || token.equals(BAD) )
          {
            continue;
          }
          
          oldStyles += token + " ";
      }
      
      newState = (oldStyles + newState).trim();
      
      // The property is written only when it changes, so that no needless change events are
      // raised.
      if( newState.equals(oldState) == false )
      {
          if (SwingUtilities.isEventDispatchThread()) 
          {
              setObjectProperty(anAct, CSS_PROPERTY_CSSCLASS, newState);
          }
          else 
          {
              final String fNewState = newState;
              
              try
              {
                SwingUtilities.invokeAndWait(
                  new Runnable() {
                      public void run() {
                    setObjectProperty(anAct, CSS_PROPERTY_CSSCLASS, fNewState);
                      }});
              }
              catch (Exception ie)
              {
              }
          }
      }
    }
  }

  /** This method returns a new object for a particular class,
   * 	given a specific type of activity and the property set.
   * 	param type - the activity type \n
   * 	param anActDef - the property set
   *	return the object for the new node
   */
  public static ActivityNodeBase makeNewObjectForClass(
    String type,
    /* Policy-specific values */
    PropertySet anActDef,
    /* Ruleset for this activity */
    PropertyElement anActRuleSet
  ) throws InstantiationException
  {
    Function f = unit.entry(entryOf.Public,
      "makeNewObjectForClass( String , PBased , PropertyElement )");    

    ActivityNodeBase newActivityNode = (ActivityNodeBase) null;
    Class NodeClassArgTypes[] = 
      new Class[] {String.class, PropertySet.class, PropertyElement.class};
  
    // Get the object for the activity based on the class name.
    try
    {
        // The loaded class is CLASS_PATH + type + "ActivityNode", so "Foo" loads
        // candle.fw.pres.dialogs.workflow.FooActivityNode. That class needs a public (String,
        // PropertySet, PropertyElement) constructor.
        Class theClass = Class.forName(CLASS_PATH + type + "ActivityNode");
  
        Constructor NodeClassCons = theClass.getConstructor(NodeClassArgTypes);
      
        newActivityNode = (ActivityNodeBase)NodeClassCons.newInstance(new Object[]{type, anActDef, anActRuleSet});
    }
    catch( Exception e )
    {
        // Any reflection failure, such as a missing class or constructor or a constructor that
        // throws, is reported to callers as InstantiationException.
        e.printStackTrace();
        throw new InstantiationException(e.toString());
    }

    f.exitFunction(newActivityNode);
    return (newActivityNode);

  } // end makeNewObjectForClass


  protected void addObjectImpl(Object object, Object arg1, Object arg2)
  {
    Function f = unit.entry(entryOf.Public, "addObjectImpl( Object x 3 )");

    // Only activity nodes and default SDM links may enter this model. Anything else is refused
    // with InvalidParameterException before the base class sees it.
    if( (object instanceof ActivityNodeBase || object instanceof IlvDefaultSDMLink) == false )
    {
      InvalidParameterException iae = (new InvalidParameterException("Node does not inherit from base class"));        
    	throw iae;
    }

    super.addObjectImpl(object, arg1, arg2);

    f.exit();
  } // end addObjectImpl


  public Object createNode(String className)
  {
    Function f = unit.entry(entryOf.Public, "createNode( String )");

    Object newNode = null;

    try
    {
      // Obtain the class name, and the activity type

      PropertySet anActProp = null;

      // A name of the form "X.Y" creates class X with activity type Y stored under
      // ACTIVITY_TYPESTR. Without a dot the node gets no property set. In both cases there are no
      // rules.
      int suffix_i = className.indexOf('.');

      if( suffix_i > -1 )
      {
        String activityType = className.substring(suffix_i+1);

        className = className.substring(0, suffix_i);

        anActProp = new PropertySet(1);
        anActProp.putProperty(ACTIVITY_TYPESTR, activityType);
      }


      newNode = makeNewObjectForClass(className, anActProp, (PropertyElement) null);
    }
    catch (Exception e)
    {
      if( f.isTracing(classOf.Error) )
      {
        f.print("Error : cannot create object for class <" + className + ">");
      }

      // If the activity cannot be built, the node comes from the base model instead.
      newNode = super.createNode(""); // cannot create :(
    }

    return (f.exitFunction(newNode));
  } // end createNode


  /**
   * Steps through the workflow policy information
   *     collected and builds an array of situation names.\n
   * returns an array of situation names for the policy
   */
  public Array getSituationNamesForPolicy()
  {
  	Function f = unit.entry(entryOf.Public, "getSituationNamesForPolicy()");
  
  	Array situationNames = new Array();

  	for( Enumeration e = getObjects(); e.hasMoreElements();)
  	{
  		Object anAct = e.nextElement();
  		String sitName;

  		if (anAct instanceof WaitOnSituationActivityNode) 
  		{
  			sitName = ((WaitOnSituationActivityNode) anAct).getSituationName();
  		}
      else if( anAct instanceof EvaluateSituationActivityNode )
      {
        sitName = ((EvaluateSituationActivityNode) anAct).getSituationName();
  		}
      else
  		{
  			continue;
  		}
    
  		// Each situation name is kept once, in the order first seen, whether it comes from a wait
  		// node or an evaluate node.
  		if( situationNames.contains(sitName) == false )
  		{
  			situationNames.add(sitName);
  		}
  	}

    return ( (Array) f.exitFunction(situationNames));
  }



  /** This method returns pairs of attribute group names and their aliases
   * 	for the situations used in the policy.\n 
   * 	@return an array of name/alias pairs
   */
  public Array getAttrGroupsFromModel() 
  {
    Function f = unit.entry(entryOf.Public, "getAttrGroupsFromModel()");
		
    Array sitNames = getSituationNamesForPolicy();

    Array nameAliasPairs = new Array();

    // Since there are several Alias/Custom conditions available in here,
    // we need to gather as a single set. However, there would be
    // a case where more than one same conditions named are available
    // in different situations. Therefore, we need to eliminate redundancy...

    Array tmp[] = new Array[2];     // Keep both values when further processing
    if (sitNames.size()>0)
    {                 
      // With Situation names in string, obtain possible conditions
      Enumeration sitEnum = sitNames.elements();
      
      while( sitEnum.hasMoreElements() ) 
      {
        String aSit = (String) sitEnum.nextElement();

        // Get the group names and their aliases for the situation.
			  try
        {
          tmp[0] = SituationHelper.GetSituationGroupNames(aSit, false);
          tmp[1] = SituationHelper.GetSituationGroupNames(aSit, true);
          
          Enumeration name_enum = tmp[0].elements();
          // Names and aliases are paired by position. This relies on both calls returning the
          // groups in the same order and with the same count.
          Enumeration alias_enum = tmp[1].elements(); // CAUTION!! Depends on order.
          
          String conds[] = new String[2];

          while( name_enum.hasMoreElements() )
          {
            conds[0] = (String) name_enum.nextElement();
            conds[1] = (String) alias_enum.nextElement();

            if (nameAliasPairs.contains(conds[0]) == false)
            {
              nameAliasPairs.add(new Pair(conds[0], conds[1]));
            }
          } //  end while (more group names)
        }
        catch( Exception exc )
        {
          if (f.isTracing(classOf.Error))
          {
            f.print("Error : unable to retrieve situation group names: for Situation " + aSit);
            f.print("Exception caught: " + exc);
          }
        }
      } // end while (more situation names)
    } // end if (Situation names)
    
    f.exitFunction(nameAliasPairs);
      
    return nameAliasPairs;
  } // end getAttrGroupsFromModel


  /** This method examines a proposed link between two activities,
   * 	making sure that it is a valid link.
   * 	A link is not valid if it duplicates an existing link or would create a cycle.
   * 	return boolean that indicates whether or not the link is valid.
   */
  public boolean linkIsValid(IlvSDMEngine engine, IlvGraphic fromObject, IlvGraphic toObject)
  {

    Function f = unit.entry(entryOf.Public, "linkIsValid( IlvEngine , IlvGraphic , IlvGraphic )");
    
    boolean result = true;
    
    IlvGrapher grapher = engine.getGrapher();

    String errMsg = msgBundle.getString("WF_MSG_ERROR_DLG_BAD_LINK_TEXT");
    
    // A second link between the same two nodes is refused with the duplicate-link message. A cycle
    // is refused with the generic bad-link message.
    if (grapher.isLinkBetween(fromObject, toObject))
    {
      errMsg = msgBundle.getString("WF_MSG_ERROR_DLG_DUP_LINK_TEXT");
      result = false;
    }
    else
    {
      // The new link would close a cycle if fromObject can already be reached downstream of
      // toObject.
      IlvGraphicEnumeration outputs = grapher.getLinksFrom(toObject);
      IlvGeneralLink IlvSDMlnk = (IlvGeneralLink)null;
      while( outputs.hasMoreElements() )
      {
        IlvSDMlnk = (IlvGeneralLink)outputs.nextElement();
        if( findNodeOnPath(grapher, IlvSDMlnk, fromObject) == true )
        {
          result = false;
          break;
        }
      }
    }
    
    if( result == false )
    {
      JOptionPane.showMessageDialog( 
        null,
        errMsg,
        bundle.getString("KFWwfdt00p"),
        JOptionPane.ERROR_MESSAGE);
    }
    
    return f.exitFunction(result);
  }// End linkIsValid

  /** This method finds a node along a given path.\n
   *    param IlvGrapher grapher - grapher object\n
   *    param IlvGeneralLink link - link on the tree\n
   *    param IlvGraphic targetNode - destination during traversal for analysis\n
   *    return wasNodeFound - true means match; false means no match.
   */
  public boolean findNodeOnPath(IlvGrapher grapher, IlvGeneralLink link,
    IlvGraphic targetNode)
  {
  	Function f = unit.entry(entryOf.Public, "findNodeOnPath( IlvGrapher , IlvGeneralLink , IlvGraphic )");
  	
    boolean wasNodeFound = false;
    
    // This matches when the target is at either end of the link, then searches depth-first along
    // outgoing links. There is no visited set, so termination relies on the graph staying acyclic,
    // which linkIsValid keeps for new links.
    if( link.getFrom() == targetNode || link.getTo() == targetNode )
    {
    	wasNodeFound = true;
    }
    else
    {
      IlvGraphicEnumeration e = grapher.getLinksFrom(link.getTo());
      
      while( e.hasMoreElements() )
      {
        if (findNodeOnPath(grapher, (IlvGeneralLink)e.nextElement(), targetNode) == true)
        {
          wasNodeFound = true;
          break;
        }
      }
    }
    
    return f.exitFunction(wasNodeFound);
  } // end findNodeOnPath


  /** This method gets a list of all of the policies in CMS that may
   * 	be used as sub-policies for an activity in the policy being edited.
   */
  public String[] getPolicyList()
  {
    return _handler.getPolicyList();
  } // end getPolicyList


  public boolean isModelOK()
  {
    // This is false after any load problem. No shown code sets it back to true.
    return _isModelOK;
  }
  

  /** This method verifies that activities dependencies of attribute groups can be satisfied.\n
   * This method analyzes the dependencies for a policy to verify that attribute groups that
   * are required by activities can be supplied by predecessors of those activities. If they
   * cannot all be satisfied verification errors will be returned.\n
   * param dependents the required attribute groups keyed by activity ID\n
   * param links the links of the model\n
   * param mb the buffer to receive error messages\n
   * return a flag indicating the success of the validation.
   */
  private boolean _verifyRequiredAttrsAvailable(PropertySet dependents, Array links, MessageBuffer mb)
  {
    Function f = unit.entry(entryOf.Public, "_verifyRequiredAttrsAvailable");
    
    boolean status = true;
    
    String mesg = new String();
    
    for (Enumeration dep_enum = dependents.propertyElements(); dep_enum.hasMoreElements();)
    {
      PropertyElement elem = (PropertyElement) dep_enum.nextElement();
      String currActName = elem.getName();

      if( f.isTracing(classOf.Detail) )
      {
        f.print("Processing dependent <" + currActName + ">");
      }
      
      Array attrs = (Array) elem.getValue();
      
      Array providers = new Array();
      Array linktype = new Array();
      Array visited = new Array();
        
      // Ancestor check
      
      Array ancestors = new Array();
        
      // The walk goes up one level of predecessors per outer pass. visited keeps any source from
      // being added as a provider twice for the same dependent.
      ancestors.add((ActivityNodeBase) getObject(currActName));
        
      while( attrs.isEmpty() == false && ancestors.isEmpty() == false )
      {
        Enumeration link_enum = links.elements();

        while( link_enum.hasMoreElements() )
        {
          IlvDefaultSDMLink currLink = 
            (IlvDefaultSDMLink) link_enum.nextElement();

          // A link counts when it ends at the current level or at a provider already found in this
          // sweep. The order of links can therefore reach more than one level per pass.
          if( (ancestors.contains(currLink.getTo()) == true ||
            providers.contains(currLink.getTo()) == true ) &&
            visited.contains(currLink.getFrom()) == false )
          {
            providers.add(currLink.getFrom());
            linktype.add((String) currLink.getProperty(CONDITION_PROPERTY_NAME));
            
            visited.add(currLink.getFrom());
            
            if( f.isTracing(classOf.Detail) )
            {
              f.print(
                "Added ancestor <" + currLink.getFrom() + 
                "> link type <" + currLink.getProperty(CONDITION_PROPERTY_NAME) + ">");
            }
          }
        }
        
        ancestors.clear();
        
        for( int i = 0; attrs.isEmpty() == false && i < providers.size(); i++ )
        {
          ActivityNodeBase currAct = (ActivityNodeBase) providers.at(i);
           
          // Provided groups depend on the condition of the link through which the provider was
          // reached.
          Array myGroups = currAct.getProvidedAttrGroups((String) linktype.at(i));
        
          if( myGroups != null )
          {
          Array remains = new Array();
          
          while( attrs.isEmpty() == false )
          {
            RequiredGroup elemR = (RequiredGroup) attrs.popFront();
            
            // A required group is met when its activity name is null or equals the provider's ID,
            // and either its group is null, or its group is "*" and the provider supplies any
            // group, or the provider's groups contain its table. Unmet entries go into remains for
            // the next provider.
            if( ((elemR.activityName() == null || elemR.activityName().equals(currAct.getID())) &&
                (         
              (elemR.group() == null) ||
              (
                ((elemR.group().equals("*") == false) && (myGroups.contains(elemR.table()) == true)) ||
                ((elemR.group().equals("*") == true) && (myGroups.isEmpty() == false))
              ) == true) 
            ) == false )
            {
              // Another round
              
                remains.add(elemR);
            }
            else if( f.isTracing(classOf.Detail) == true )
            {
              if( elemR.group() == null || elemR.group().equals("*") )
              {
                f.print("Found activity <" + currAct + "> in ancestor tree");
              }
              else
              {
                f.print("Found group <" + elemR.group() + "> from ancestor <" + currAct + ">");
              }
            }
          }
          
          attrs = remains;
          }
          
          // Only providers checked before every requirement was met become the next level, so the
          // outer loop stops once attrs is empty or no ancestors are left.
          ancestors.add(currAct);
        } // end for - ancestors
        
        providers.clear();
        linktype.clear();
        
      } // end loop - ancestors
      
      if( attrs.isEmpty() == false ) // still groups remained not supplied
      {
        status = false;
        
        String gps = new String();
      
          for (int j = 0; j < attrs.size(); j++)
          {
            RequiredGroup elemR = (RequiredGroup) attrs.at(j);
          
            gps = 
              gps +
              (j > 0 ? ", \"" : "\"") +
              (elemR.group() != null ? elemR.group() : bundle.getString("KFWwfmsg01j")) +
              "\"";
            
            if( elemR.activityName() != null )
            {
              gps = 
              gps +
              FixMessageFormat.format(bundle.getString("KFWwfmsg01i"), 
            new String[] {elemR.activityName()});
            }
          }
        
          ActivityNodeBase anAct = (ActivityNodeBase) getObject(currActName);
          
          String tempStr = null;
          
          // One unmet group uses the singular message and several use the plural message, both
          // filled with the ID, name and quoted group list.
          if( attrs.size() > 1 )
          {
            tempStr = msgBundle.getString("WF_MSG_VALIDATE_MISSING_RSRCS_TEXT");
          }
          else
          {
          tempStr = msgBundle.getString("WF_MSG_VALIDATE_MISSING_RSRC_TEXT");
          }   	 
          gps = FixMessageFormat.format(tempStr, 
                                        new String[] {currActName, 
                                                      (String) anAct.getProperty(CSS_PROPERTY_NAME),
                                                      gps});
          
        mesg = mesg + gps;
        anAct.setProperty(VALIDATION_ERRORS, gps);
        setObjectState(anAct, BAD);
      } 
    }
    
    if( status == false )
    {
      mb.setMessage(mesg);
    }
    
    return f.exitFunction(status);
  } // end _verifyRequiredAttrsAvailable


  /** This method verifies that there are no mutually exclussive paths that would lead an
   * instance of a policy not to complete.
   * This method detects situations where an activity can be scheduled to run but
   * will never be able to run because of mutual exclusivity conditions between parent
   * activities that completed and the required conditions for the instance to
   * dispatch the activity.
   * param engine the engine to use to get the grapher from
   * param activities the activities to check for mutually exclusive path problems
   * param mb the buffer to receive error messages
   * return a flag indicating the success of verification.
   */
  private boolean _verifyNoMutuallyExclusivePaths(IlvSDMEngine engine, Array activities, MessageBuffer mb)
  {
    Function f = unit.entry(entryOf.Public, "_verifyNoMutuallyExclusivePaths");
    
    boolean status = true;
    
    String mesg = new String();
    
    //
    // Check for path conflicts. There are three ways to cause
    // a conflict:
    //
    // 1: set a choice and "normal" flow and then to the same dependent
    //    from the choice and the normal flow traversal
    //
    // 2: have multiple flows (that are not choices, but like complete or
    //    complete warning, etc) and then have another feed the dependent
    //    that is off a different flow.
    //
    // 3: multiple choices
    // 
    // All of these checks rely on the condition that more than one link
    // is going to the destination
    //
    
    IlvGrapher grapher = engine.getGrapher();

    for( int i = 0; i < activities.size(); i++ )
    {
      IlvGraphic node = engine.getGraphic((ActivityNodeBase) activities.at(i), false);
      
      // A conflict needs at least two incoming links, so nodes with one or no incoming link are
      // skipped.
      if( grapher.getLinksToCount(node) > 1 )
      {
        IlvGraphicEnumeration link_enum = grapher.getLinksTo(node);
        
        Array ancestors = new Array();
        Array conflicts = new Array();
        
        //
        // First, populate the initially set of dependents and
        //   let's walk up
        //
        
        while( link_enum.hasMoreElements() )
        {
          ancestors.add(link_enum.nextElement());
        }
        
        while( ancestors.isEmpty() == false )
        {
        IlvGeneralLink theLink = (IlvGeneralLink) ancestors.popFront();

        // Now move curr link to the source activity
        IlvGraphic currNode = theLink.getFrom();
        
        // Each branching ancestor is examined once per destination. Non-branching ancestors are
        // only passed through on the way up.
        if( grapher.getLinksFromCount(currNode) > 1 &&          // Can choose and about to run
          (conflicts.contains(currNode) == false) )             // has not been processed yet
        {
          conflicts.add(currNode);                              // processed
        
          ActivityNodeBase anAct = (ActivityNodeBase) engine.getObject(currNode);
          String theEndcode = (String) ((IlvDefaultSDMLink) engine.getObject(theLink)).getProperty(CONDITION_PROPERTY_NAME);
          IlvGraphicEnumeration out_enum = grapher.getLinksFrom(currNode);
          
          while( out_enum.hasMoreElements() )
          {
            IlvGeneralLink sibling = (IlvGeneralLink) out_enum.nextElement();

            if( sibling != theLink )
            {
              // Every other branch of a user-choice node conflicts. For other nodes only a branch
              // with a different condition than the one being walked conflicts.
              boolean processIt = (anAct instanceof UserChoiceActivityNode);
              String endcode = null;
              
              if( processIt == false )
              {
                endcode = (String) ((IlvDefaultSDMLink) engine.getObject(sibling)).getProperty(CONDITION_PROPERTY_NAME);
              
                processIt = (theEndcode.equals(endcode) == false);
              }

              // This is a conflict when the other branch also reaches the destination. The
              // destination then waits on outcomes that cannot all happen.
              if(
                processIt == true &&                        // Conflict?
                findNodeOnPath(grapher, sibling, node) == true ) // Are destination and source on the same path?
              {
                status = false;
                
                ActivityNodeBase anAct2 = (ActivityNodeBase) engine.getObject(node);
        
                String moreInfo = 
                FixMessageFormat.format(msgBundle.getString("WF_MSG_VALIDATE_MUTEX_NORUN_TEXT"),
                  new String[] {anAct2.getID().toString(), (String) anAct2.getProperty(CSS_PROPERTY_NAME)});
                
                if( anAct instanceof UserChoiceActivityNode )
                {
                moreInfo += 
                FixMessageFormat.format(msgBundle.getString("WF_MSG_VALIDATE_MUTEX_CHOICE_TEXT"),
                new String[] {anAct.getID().toString()});
                }
                else
                {
                moreInfo += 
                FixMessageFormat.format(msgBundle.getString("WF_MSG_VALIDATE_MUTEX_CONFLCT_TEXT"),
                new String[] {anAct.getID().toString(), theEndcode, endcode});
                }
            
                mesg = mesg + moreInfo;
                anAct2.setProperty(VALIDATION_ERRORS, moreInfo);
                setObjectState(anAct2, BAD);
              } // end if - conflict found
            }
          }
        }
        
        // Next...
        IlvGraphicEnumeration in_enum = grapher.getLinksTo(currNode);
        
        while( in_enum.hasMoreElements() )
        {
          ancestors.add(in_enum.nextElement());
        }
        }
      }
    }
    
    if( status == false )
    {
      mb.setMessage(mesg);
    }
     
    return f.exitFunction(status);

  } // end _verifyNoMutuallyExclusivePaths


  /**
   * setOperationInProgress
   * 
   * @return int previous operation in progress
   *
   */
  public int setOperationInProgress(int op)
  {
    // The previous operation is returned so the caller can restore it when its own operation ends.
    int oldOp = _operationInProgress;
    _operationInProgress = op;
    return oldOp;
  }
  

  /**
   * getOperationInProgress
   * 
   * @return int
   *
   */
  public int getOperationInProgress()
  {
    return _operationInProgress;
  }
  
  
  /**
   * setUndoModel
   * 
   * @return void
   *
   */
  private IlvSDMUndoManager.UndoSDMModel _undoModel;
  
  public void setUndoModel(IlvSDMUndoManager.UndoSDMModel um)
  {
    _undoModel = um;
  }


  /**
   * setUndoableObjectProperty
   * 
   * @return void
   *
   */
  public void setUndoableObjectProperty(Object o, String propertyName, Object value)
  {
    // Adjusting is left on after the write. setUndoModel must have been called before this method
    // is used.
    setUndoModelAdjusting(true);
    _undoModel.setObjectProperty(o, propertyName, value);
  }
  
  public void setUndoModelAdjusting(boolean adj)
  {
    // The undo model is only touched when the flag actually changes.
    if( _undoModel.isAdjusting() != adj )
    {
      _undoModel.setAdjusting(adj);
    }
  }

	/**
	 * setObjectProperty - overridden so that during a drop operation
	 * only the x,y properties are changed.
	 * 
	 * @param  o - object
	 * @param  propertyName - property name
	 * @param  value - new value
	 * @return void
	 *
	 */
	public void setObjectProperty(Object o, String propertyName, Object value)
	{
		// During a drop only position changes get through. Every other property write is silently
		// dropped, and that includes the CSS class writes made by setObjectState.
		if (_operationInProgress == DropInProgress) 
		{
			if (!propertyName.equals("x")
				&& !propertyName.equals("y")) 
			{
				return;
			}
		}
		super.setObjectProperty(o, propertyName, value);
	}

  /**
   * allocID 
   * 
   * @return String
   *
   */
  public String allocID(String strPrefix)
  {
    final String delim = new String("0123456789");
    String strTrimmed = null;
    int i = 0;

    if( strPrefix != null )
    {
      // For example the prefix "pkg.Name12" becomes "Name". A prefix made only of digits is kept
      // whole, because the loop then stops at 0 and no substring is taken.
      i = strPrefix.indexOf('.');
      if( i > -1 )
      {
        // keep only the part after the '.'
        strPrefix = strPrefix.substring(i+1);
      }

      // strip trailing digits from the prefix

      String strID = strPrefix;
      int last = strID.length();

      while( last > 0 && delim.indexOf(strID.charAt(last - 1)) > -1 )
      {
        last--;
      }
      if( last > 0 && last < strID.length() )
      {
        strID = strID.substring(0, last);
      }
      strPrefix = strID;
    }

    strTrimmed = super.allocID(strPrefix);
    // IDs longer than 29 characters are shortened. If super.allocID returns 31 characters, i is
    // 29, so the root becomes the first 29 characters and an ID is allocated again. Each further
    // pass cuts the root by one more character.
    i = strTrimmed.length()-2; // cycle through any 'unique' names

    while( strTrimmed.length() > 29 )
    {
      String root = strTrimmed.substring(0, i);
      strTrimmed = super.allocID(root);
      i--;
    }
    return strTrimmed;
  } // end allocID
  

  /**
   * getProviderList
   * 
   * @return Vector - list of DataProviders 
   *
   */
  public Vector getProviderList()
  {
    Vector providerList = new Vector();
    
    for (Enumeration e = getObjects(); e.hasMoreElements();)
    {
      Object anAct = e.nextElement();
      
      // Only wait-on-situation, evaluate-situation and web-services activities supply data, so
      // only they become DataProviders.
      if ((anAct instanceof WaitOnSituationActivityNode) ||
          (anAct instanceof EvaluateSituationActivityNode) ||
          (anAct instanceof WebServicesActivityNode)) 
      {
        ActivityNodeBase currAct = (ActivityNodeBase)anAct;
        DataProvider dataProv = new DataProvider(currAct);
        providerList.add(dataProv);
      }
    } // end for each object in model

    return providerList;
  }
  
  
  public void changePolicyName(String right_name)
	{
    // This changes only the name used for the correlation-mode lookup and in trace and error
    // messages.
    _policyName = right_name;
	}

} // end WorkflowPolicyModel
