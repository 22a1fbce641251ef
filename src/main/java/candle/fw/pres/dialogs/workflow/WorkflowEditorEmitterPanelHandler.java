package candle.fw.pres.dialogs.workflow;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;
import candle.fw.model.ExpressionHelper;
import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.pres.WindowAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.AffinityHelper;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.PanelDataElement;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handle the dialog for editing trigger emitter properties
 * 
 * In this case the emitter parms are localized but they come over in English. We use the emitter parm information (namely the affinity) 
 * to load the correct application bundle
 * 
 * In this dialog, parameters that are lists of attributes are displayed in a special way. The value that is stored in the list item
 * is the set of attributes chosen, instead of the currently selected one.
 */
public class WorkflowEditorEmitterPanelHandler extends CPanelBaseHandler implements KfwIds {
	
	private   static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
	
	/**
	 * Operation-mode values stored under "OpMode": ONCE_ONLY for the once radio button, EACH_ROW
	 * for the multiple one.
	 */
	public static final String ONCE_ONLY = "*NO";
	public static final String EACH_ROW = "*YES";
	/**
	 * Separator for attribute lists. Saved lists also end with one, as in "a;b;".
	 */
	public static final String ATTRIBUTEDELIM = ";";


	/**
	 * resource bundle
	 */
	private static Bundle _bundle = KfwBundle.getBundle();

	private static ResourceBundle _msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
	
	/**
	 * The dialog which is associated with this handler.
	 */
	private WorkflowEditorEmitterDialog _theDialog;
	
	private PBasedPanelDataPool _thePool;

	
	/**
	 * List of ParmListItems.
	 */
	private Vector _parameters = new Vector();
	
	/**
	 * true if this dialog is editable (vs READ_ONLY)
	 */
	private boolean _isEditable = true;
	
	
	/**
	 * Target Application identifier
	 * Will be used to retrieve the right app bundle for translating certain names like the emitter type and activity parms
	 * The symbolic name will be all lower case
	 */
	private String _appId;

	private static Unit unit = new Unit("WorkflowEditorEmitterPanelHandler",
			"candle.fw.pres.dialogs.workflow",
			"kcj/candle/fw/pres/dialogs/workflow/WorkflowEditorEmitterPanelHandler.java, teps, tepfp1 1.8 11/7/05 16:40:42");
	
	public WorkflowEditorEmitterPanelHandler() {
		super();
	}

	/**
	 * perform work BEFORE panel is built
	 */
	@Override
    public void beforePanelBuilt( CPanelDialog panelDialog )
	{
		super.beforePanelBuilt( panelDialog );
		
	}

	/**
	 * Perform work AFTER panel is built This will allow access to the
	 * components of the GUI.
	 */
	@Override
    public void afterPanelBuilt()
	{
		Function function = unit.entry(entryOf.Public, "afterPanelBuilt()");
		super.afterPanelBuilt();
		
		// These names must match the component names in the serialized panel definition.
		_opModeOnceRadio = (JRadioButton)tPanel.getComponent("OpModeOnceRadio");
		_opModeMultipleRadio = (JRadioButton)tPanel.getComponent("OpModeMultipleRadio");
		_valuePanel = (JPanel)tPanel.getComponent("ValuePanel");
		_parameterJList = (JList)tPanel.getComponent("ParameterList");
		_emitterTypeLabel = (JLabel)tPanel.getComponent("EmitterTypeLabel");
		
		// Multiple is the default mode until setData applies the saved one.
		_opModeMultipleRadio.doClick();
		
        // Connect the parameters JList control.
        _parameterJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // added mouse listener
        _parameterJList.addMouseListener(new WorkflowEditorEmitterParameterDoubleClick(this));

        // edit the parameter whenever the selection changes
        _parameterJList.addListSelectionListener(new ListSelectionListener() {
        	@Override
            public void valueChanged(ListSelectionEvent event)
            {
                // Skips intermediate events, so each selection change edits the parameter once.
                if (event.getValueIsAdjusting())
                    return;
                // find out what JList value was chosen
                JList event_JList = (JList) event.getSource();
                ParmListItem selectedParm = (ParmListItem) event_JList.getSelectedValue();

                // Saves the previously edited value, then shows the editor for the newly selected
                // item.
                _editParm( selectedParm);
            }
        });
		function.exit();
	}
	
	/**
	 * perform work AFTER data is loaded (but before panel is displayed This
	 * will allow access to the components of the GUI.
	 */
	@Override
    public void afterDataLoaded()
	{
		Function function = unit.entry( entryOf.Public, "afterDataLoaded()" );
		function.exit();
	}

	/**
	 * Extract the data from the object passed in and set it to the object As
	 * dialog data can be extracted from multiple objects, be sure to test the
	 * class type before attempting to set data to an object
	 */
	@Override
    public void setData( Object data )
	{
		Function function = unit.entry( entryOf.Public, "setData" );
		
		// Data of any other type is ignored.
		if ( data instanceof PBasedPanelDataPool )
		{
			// Order matters. The rules must be present, the app bundle is loaded before any label
			// lookup, and the parameter list is built before the operation mode is set.
			_thePool = (PBasedPanelDataPool)data;
			_emitterType = (String)_thePool.getInitialValue( "Type" );
			_emitterRules = (PropertySet)_thePool.getInitialValue( "Rules" );

			if (_emitterRules == null)
			{
				String errorMessage = new StringBuffer().append("Error: no rules found for emitter type <").append(_emitterType).append(">").toString();
				if (function.isTracing(classOf.Error))
					function.print(errorMessage);
				throw new InvalidParameterException(errorMessage);
			}
			
			_emitterParms = (Array)_emitterRules.getProperty("16971");
			
			// Loads the app bundle from the first parameter's affinity, so that the type label and
			// the parameter names below can be translated.
			_loadAppResourceBundle();
			
			if (_emitterParms == null)
			{
				String errorMessage = new StringBuffer().append("Error: no parameters found for emitter type <").append(_emitterType).append(">").toString();
				if (function.isTracing(classOf.Error))
					function.print(errorMessage);
				throw new InvalidParameterException(errorMessage);
			}
			
			
			// look up this emitter in the app bundle
			String emitterKey = new StringBuffer().append("ACTIVITY.").append(_emitterType).toString();
			
			// Falls back to the raw type when the key ACTIVITY.<type> has no translation.
			String typeName = _lookupAppBundleString(emitterKey, _emitterType);
			_emitterTypeLabel.setText(typeName);
			
			// The icon is optional.
			URL iconURL = (URL)_thePool.getInitialValue( "Icon" );
			if (iconURL != null)
				_emitterTypeLabel.setIcon(new ImageIcon(iconURL));
			

			// The saved string holds the type followed by the parameter values, separated by
			// spaces.
			String parmOpsString = (String)_thePool.getInitialValue("Parms");
			_populateParameterControls(parmOpsString);

			String opMode = (String)_thePool.getInitialValue("OpMode");
			_initOperationMode(opMode);
		}
		
		function.exit();
	}
	
	/**
	 * For this component, the emitter affinity is the key to use to load the correct app bundle
	 * So we will use the first parameter and get the affinity from it
	 * Then we will be able to call BundleManager to load the correct app bundle
	 */
	private void _loadAppResourceBundle() {
		Function function = unit.entry(entryOf.Private, "_loadAppResourceBundle");
		try {
			// Only the first parameter's affinity is used. Every failure here is only traced and
			// leaves _appId unchanged, so lookups return their defaults.
			if (_emitterParms.size() > 0)
			{
				PropertySet pset = (PropertySet)_emitterParms.at(0);
		
				String affinityStr = (String)pset.getProperty("16977");
				if (affinityStr != null) {
					Affinity a = new Affinity(affinityStr);
					_appId = a.getApplicationId();
					if (_appId != null && _appId.length() > 0) {
						// Lower-cased to form the bundle name built in _lookupAppBundleString.
						_appId = _appId.toLowerCase();
						BundleManager.loadApplicationBundle(_appId);
					} else {
						if (function.isTracing(classOf.Error))
							function.print(new StringBuffer().append("Unable to retrieve app bundle.  No app for emitter affinity ").append(affinityStr).toString());
					}
				} else {
					if (function.isTracing(classOf.Error))
						function.print("Unable to retrieve app bundle.  No emitter affinity in emitter parms.");
				}
			} else {
				if (function.isTracing(classOf.Error))
					function.print ("Unable to retrieve app bundle.  No emitter parms.");
			}
		}
		catch(AffinityException ae) {
			if (function.isTracing(classOf.Error)) {
				function.print("Invalid affinity for emitter affinity");
				function.print(ae, true);
			}
		}
			
		function.exit();
		return;
	}
	
	/**
	 * Returns the NLS string for the input key in the application bundle<br>
	 * Returns the default data if the application bundle is not loaded
	 * Or if the string can't be retrieved from the bundle 
	 * 
	 * @param key					The key for which the string is to be retrieved
	 * @param defaultData	The data to return as default
	 * @return				the default data or the NLS string if it can retrieved.
	 */
	private String _lookupAppBundleString(String key, String defaultData) {
		
		// Do not look for translation if the app bundle is not loaded.
		if (_appId == null)
			return defaultData;
		
		// The key has the form doc<appId>:<key>. For example, appId abc and key ACTIVITY.T give
		// docabc:ACTIVITY.T.
		StringBuffer name = new StringBuffer();

		// Add the bundle name as specified by the "doc" prefix
		name.append("doc").append(_appId);
		name.append(":");
		name.append(key);
		
		String displayString = BundleManager.getString(name.toString());
		
		// If NLS string returned is null or an empty string, return the default data 
		return (displayString == null || displayString.length() == 0) ? defaultData : displayString;
	}

	/**
	 * Splits the saved parameter string into one value per emitter parameter, in order.
	 * Attribute-list parameters take their value from the "Attributes" pool entry and consume no
	 * token.
	 */
	private void _populateParameterControls(String parmOpsString) {
		Function function = unit.entry(entryOf.Public, "_populateParameterControls");
		
		// Splits on whitespace, so every value except the last must be free of spaces.
		StringTokenizer st = new StringTokenizer(parmOpsString);
		
		// skip the leading emitter type
		if (st.hasMoreTokens())
			st.nextToken();
		
		for (int i = 0; i < _emitterParms.size(); i++)
		{
			PropertySet pset = (PropertySet)_emitterParms.at(i);
			String parmtype = (String)pset.getProperty("16978");
			String parmstr = "";
			
			if (parmtype.equals("16975"))
			{
				parmstr = (String)_thePool.getInitialValue("Attributes");
			}
			else
			{
				// A parameter with no token left gets an empty saved value, so its default
				// applies.
				if (st.hasMoreTokens())
				{
					boolean isLastParm = false;
					
					// The last parameter, or the last one before a trailing attribute-list
					// parameter, takes the rest of the string with its spaces. For example, "T ms1
					// a b c" with two plain parameters gives ms1 and "a b c".
					if (i+1 == _emitterParms.size())
					{
						isLastParm = true;
					} else if (i+2 == _emitterParms.size()) {
						String parmtype2 = (String)((PropertySet)_emitterParms.at(i+1)).getProperty("16978");
						if (parmtype2.equals("16975"))
							isLastParm = true;
					}
					// the last parameter takes the rest of the string
					if (!isLastParm)
					{
						parmstr = st.nextToken();
					} else {
						// An empty delimiter set returns everything left. That remainder starts
						// with the one separating space, which substring(1) drops.
						parmstr = st.nextToken("").substring(1);
					}
				}
			}
			_addParmToList(pset, parmtype, parmstr);
		}
		// Selecting the first item fires the selection listener, which opens its editor.
		_parameterJList.setListData(_parameters);
		if (_parameters.size() > 0)
		{
			_parameterJList.setSelectedIndex(0); //select top item on list
		}
		
		function.exit();
	}
	
	/**
	 * Builds the list item for one parameter by its type. Items are appended, so the list order
	 * follows _emitterParms.
	 */
	private void _addParmToList(PropertySet parm, String type, String savedData)
	{
		Function function = unit.entry( entryOf.Public, "_addParmToList" );
		ParmListItem pli = null;
		
		String parmName = "";
		String stringParmVal = "";
		Array po = null;

		if(type.equals("16972"))
		{
			pli = _addManagedSystemParm(parm, savedData);
		}
		else if (type.equals("16975"))
		{
			pli = _addSelectionOption(parm, savedData);
		}
		else
		{
			// For other types, the type string also serves as the parameter name.
			parmName = type;
			stringParmVal = savedData;
			// An empty saved value falls back to the value stored under "16973".
			if (stringParmVal.length() <= 0)
				stringParmVal = (String)parm.getProperty("16973", "");
			po = (Array)parm.getProperty("16974");
			
			pli = new ParmListItem(parmName, stringParmVal, po, false);	
		}
		_parameters.addElement (pli);

		function.exit();
		
	}
	
	/**
	 * Offers the managed systems that match the parameter's affinity as options. Throws
	 * InvalidParameterException when the affinity is missing or no system matches; when none
	 * matches, an error dialog is shown first.
	 */
	private ParmListItem _addManagedSystemParm(PropertySet parm, String savedData)
	{
		Function function = unit.entry( entryOf.Public, "_addManagedSystemParm" );
		String affinity = (String)parm.getProperty("16977");
		
		if (affinity == null || affinity.length() == 0)
		{
			String errorMessage = new StringBuffer().append("Error: missing affinity for emitter type <").append(_emitterTypeLabel.getText()).append(">").toString();
			
			if (function.isTracing(classOf.Error))
				function.print(errorMessage);
			
			throw new InvalidParameterException(errorMessage);
		}
		
		Array list = null;
		
		PBased target = ManagedSystemListHelper.GetManagedSystemLists("-16601", affinity);
		if(target != null)
			list = (Array) target.getProperty("-1043");

		if (list == null || list.size() == 0)
		{
			String errorMessage = FixMessageFormat.format(
					_msgBundle.getString("WORKFLOW_NO_EMITTER_TARGETS"),
					new String[] { _emitterTypeLabel.getText() });

			if (function.isTracing(classOf.Error))
				function.print(errorMessage);
	
			// Show a dialog with this error message
			JOptionPane.showMessageDialog(				
					WindowAdapter
							.getFrame((Container) _theDialog.getComponent()),
					errorMessage, // message
					_bundle.getString("WORKFLOW_ACTIVITY_DEF_ERROR"),
					JOptionPane.ERROR_MESSAGE); // type

			throw new InvalidParameterException(errorMessage);
		}
		
		// Make a local copy of the list of ms names
		Enumeration en = list.elements();
		Array names = new Array();
		// Rebuilt on each call. Maps each offered system name to its affinity string for
		// _validateNLSEmitter.
		_emitterTargetAffinityMap = new HashMap();
		
		while (en.hasMoreElements())
		{
			PropertySet ps = (PropertySet)en.nextElement();
			String sname = (String)ps.getProperty("-1020");
			String affinityStr = (String)ps.getProperty("-1032");
			
			names.add(sname);
			
			// Store the combination. This will be used to compute affinity bitset for NLS emitter later in _validateNLSEmitter()
			_emitterTargetAffinityMap.put(sname, affinityStr);
		}
		return (ParmListItem)function.exitFunction( new ParmListItem(_bundle.getString("KFWz003303a"), savedData,names, false));
	}
	
	/**
	 * add parameter option for parameters that require selection options
	 * @param parm
	 */
	private ParmListItem _addSelectionOption(PropertySet parm, String val)
	{
		Function function = unit.entry( entryOf.Public, "_addSelectionOption" );
		
		ParmListItem retVal = null;
		
		// first off, let's see if we even know what this type is.
		String method = (String)parm.getProperty("16973");
		// Any method other than "16976", including a missing or empty one, is rejected.
		if (method == null || method.length() == 0 || !method.equals("16976"))
		{
			String errorMessage = new StringBuffer().append("Error: invalid Selection Option requested for emitter type <").append(_emitterTypeLabel.getText()).append(">").toString();
			
			if (function.isTracing(classOf.Error))
				function.print(errorMessage);
			
			throw new InvalidParameterException(errorMessage);
		} else {
			Array attrs = new Array();
			
			// The saved value is split on ';', so "a;b;" gives the options a and b. The item keeps
			// the raw string as its value.
			StringTokenizer st = new StringTokenizer(val, ATTRIBUTEDELIM);
			while (st.hasMoreTokens())
				attrs.pushBack(st.nextToken());
			
			retVal = new ParmListItem(_bundle.getString("KFWz003303b"), val, attrs, true);
			
			// remember the attribute groups for the attribute selection dialog
			_attrGroups = (Array)this._thePool.getInitialValue("AttrGroups");
		}
		
		return (ParmListItem)function.exitFunction(retVal);
	}
	
	/**
	 * Any value other than ONCE_ONLY selects the multiple mode.
	 */
	private void _initOperationMode(String opMode)
	{
		Function function = unit.entry( entryOf.Public, "_initOperationMode" );
		if (opMode.equals(ONCE_ONLY))
		{
			_opModeOnceRadio.doClick();
		} else
		{
			_opModeMultipleRadio.doClick();
		}
		function.exit();
	}

	private String _getNewOpMode()
	{
		Function function = unit.entry( entryOf.Public, "_getNewOpMode" );
		String opMode = null;
		
		if (_opModeMultipleRadio.isSelected())
			opMode = EACH_ROW;
		else
			opMode = ONCE_ONLY;
		
		return (String)function.exitFunction( opMode );
	}
	
	/**
	 * Get data from the panel and place it into the data object specified
	 * 
	 */
	@Override
    public void getData() throws IllegalStateException
	{
		// Commits the open editor first so its value is in the list items. Throws
		// IllegalStateException when a value is missing, no attribute is chosen, or the target
		// cannot take NLS attributes. Values written to the pool before the throw stay there.
		Function function = unit.entry( entryOf.Public, "getData" );
		
		_saveLastValue();
		_thePool.setCurrentValue("OpMode", _getNewOpMode());
		_thePool.setCurrentValue("Parms", _getNewParms());

		// Runs after Parms and Attributes are written, because it reads their current values.
		if (!_validateNLSEmitter()) {
			JOptionPane.showMessageDialog(				
					WindowAdapter
							.getFrame((Container) _theDialog.getComponent()),
							_msgBundle.getString("WF_EMITTERDIALOG_ERR_MSG1_TEXT"), 
					_bundle.getString("KFWwfsc008"),
					JOptionPane.QUESTION_MESSAGE); // type
			throw new IllegalStateException("The emitter target does not support NLS attributes");
		}
		
		function.exit();
	}
	
	/**
	 * Returns false only when the chosen target lacks the internationalization feature and a
	 * selected attribute has the NLS flag set. Affinity parse errors are traced and count as
	 * valid.
	 */
	private boolean _validateNLSEmitter() {
		Function function = unit.entry( entryOf.Public, "_validateNLSEmitter" );
		boolean retVal = true;
		boolean eligibleForNLS = false;
		
		try {
			// 1. Check whether the emitter target lacks the internationalization feature
			PanelDataElement el = _thePool.getProperty ("Parms");
			if (el != null) {
				Object obj = el.getCurrentValue();
				if (obj != null) {
					String parmstring = (String)obj;
					StringTokenizer st = new StringTokenizer(parmstring);
					// The second token is the first parameter value, used as the target system
					// name. For example, "T ms1 x" gives ms1.
					if (st.countTokens() >= 2) {
						st.nextToken();
						String msName = st.nextToken();
						String emitterTargetAffinityStr = (String) _emitterTargetAffinityMap.get(msName);
						if (emitterTargetAffinityStr != null) {
							Affinity nlsFeatReqmt = AffinityHelper.getAffinityMask("AFF_FEAT_INTERNATIONALIZATION");
							Affinity emitterTargetAffinity = new Affinity (emitterTargetAffinityStr);
							// The feature counts as absent when the target affinity masked with
							// the feature mask does not equal the mask.
							if (!emitterTargetAffinity.and(nlsFeatReqmt).equals(nlsFeatReqmt)) {
								eligibleForNLS = true;
							}
						}
					}				
				}
			}
			// 2. See if any of the attributes have the NLS flag turned on
			if (eligibleForNLS) {
				el = _thePool.getProperty ("Attributes");
				if (el != null) {
					Object obj = el.getCurrentValue();
					if (obj != null) {
						String attrString  	 = (String)obj;
						// Aliases that resolve to no attribute are skipped.
						StringTokenizer st = new StringTokenizer(attrString, ";");
						while (st.hasMoreTokens()) {
							// Build the attribute from its alias
							Attribute attr = ExpressionHelper.getAttribute(st.nextToken());
							if (attr != null) {
								Boolean isNLSEnabled = (Boolean)attr.getProperty("-16050");
								if (isNLSEnabled != null && isNLSEnabled.booleanValue()) {
									retVal = false;
									break;
								}
							}
						}
					}
				}
	
			} 
		} catch (AffinityException ae) {
			if (function.isTracing(classOf.Error))
				function.print(ae, true);
		}
		return function.exitFunction(retVal);
	}
	
	
	/**
	 * Joins the type and each plain value with single spaces, reversing
	 * _populateParameterControls. For example, type T with values ms1 and x gives "T ms1 x".
	 * Attribute lists go to the "Attributes" entry instead. An empty value shows a message and
	 * throws.
	 */
	private String _getNewParms() throws IllegalStateException
	{
		Function function = unit.entry( entryOf.Public, "_getNewParms" );
		String parms = new String(_emitterType);
		
		ListModel lm = _parameterJList.getModel();
		for (int i = 0; i < lm.getSize(); i++)
		{
			ParmListItem pli = (ParmListItem)lm.getElementAt(i);
			if (pli.isAttrList())
			{
				_getNewAttrs(pli);
			}
			else
			{
				String val = pli.getCurrentValue();
				if (val == null || val.length() < 1)
				{
					// a required parameter has no value
					String errMsg = FixMessageFormat.format(
							_msgBundle.getString("WORKFLOW_PARAMETER_MISSING"), 
							new String[] {pli.toString()});
					JOptionPane.showMessageDialog(
						WindowAdapter
							.getFrame((Container) _theDialog.getComponent()),
						errMsg,
						_bundle.getString("WORKFLOW_INCOMPLETE_EMITTER_DEF"),
						JOptionPane.QUESTION_MESSAGE);
					_theDialog.setStatus(errMsg);
					
					throw new IllegalStateException(errMsg);
				}
				parms += " " + val;
			}
		}
		
		return (String)function.exitFunction( parms );
	}
	
	/**
	 * Stores the chosen attributes joined by ';' with a trailing ';'. For example, {a, b} gives
	 * "a;b;". Throws when none are chosen.
	 */
	private void _getNewAttrs(ParmListItem pli) throws IllegalStateException
	{
		Function function = unit.entry( entryOf.Public, "_getNewAttrs" );
		
		Object [] o = pli.getParmOptions();
		
		// at least one attribute must be selected
		if(o.length < 1)
		{
			String errMsg = _bundle.getString("WORKFLOW_NO_ATTRS_SPECIFIED");
			JOptionPane.showMessageDialog(
					WindowAdapter
							.getFrame((Container) _theDialog
									.getComponent()), errMsg,
					_bundle.getString("WORKFLOW_INCOMPLETE_EMITTER_DEF"),
					JOptionPane.QUESTION_MESSAGE);
			_theDialog.setStatus(errMsg);
			throw new IllegalStateException(errMsg);
		}
		
		String result = new String();
		
		for(int i = 0; i < o.length; i++) 
			result += (i > 0 ? ATTRIBUTEDELIM : "") + (String)o[i];
		
		result += ATTRIBUTEDELIM;
		
		_thePool.setCurrentValue( "Attributes", result );

		function.exit();
	}

	/**
	 * Perform cleanup when this object is no longer needed
	 * 
	 */
	@Override
    public void cleanup()
	{
		Function function = unit.entry( entryOf.Public, "cleanup()" );
		super.cleanup();
		this._thePool = null;
		this._theDialog = null;
		function.exit();
	}
	
	/**
	 * Called by the dialog before the pool is loaded. The editable flag is passed only to the
	 * attribute selection dialog.
	 */
	public void completePanelInitialization( WorkflowEditorEmitterDialog dialog, boolean editable )
	{
		_theDialog = dialog;
		_isEditable = editable;
	}

	@Override
    public Component getInitialFocusComponent()
	{
		return _parameterJList;
	}

	/** "List" in the JList */
	JList _parameterJList;

	
	/**
	 * Shows the editor for one list item. A plain value gets a combo box when the item has options
	 * and a text field otherwise, and the item is remembered so _saveLastValue can write the edit
	 * back. An attribute list opens the selection dialog at once and keeps its result only on OK.
	 */
	public void _editParm(ParmListItem pli) {
		Function function = unit.entry(entryOf.Public, "_editParm");
		// save the value of the previously edited item
		_saveLastValue();
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill = java.awt.GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		
		if (pli.isAttrList()) {
			// make a pool for the attribute selection dialog.
			PBasedPanelDataPool pbp = new PBasedPanelDataPool();
			
			// The selection dialog reads AttrGroups and SelectedAttrs and writes SelectedAttrs
			// back.
			pbp.setInitialValue("AttrGroups", _attrGroups);
			pbp.setInitialValue("SelectedAttrs", pli.getParmOptions());
			
			try {
				WorkflowEditorAttributeSelectionDialog waed =
                    new WorkflowEditorAttributeSelectionDialog(
								WindowAdapter
										.getFrame((Container) _theDialog
												.getComponent()), // parent
										null, // event dispatcher
										pbp, // object being edited
										_isEditable); // is editable

				waed.setVisible( true );
	
				if (waed.okPressed())
				{
					pli.setParmOptions((Object [])pbp.getCurrentValue("SelectedAttrs"));
				}
			} catch (Exception e) {
				String errorMessage = new StringBuffer().append("Unable to display Attribute Selection Dialogue: ").append(e.toString()).toString();
				if (function.isTracing(classOf.Error))
					function.print(errorMessage);
				_theDialog.setStatus(errorMessage);
			}
			
			// bind the new list.
			_valuePanel.removeAll();
			// Shows the item's current attribute choice, whether the dialog was confirmed,
			// cancelled or failed.
			JList l = new JList(pli.getDisplayableParmOptions());
			_valuePanel.add(new JScrollPane(l), c);
			_valuePanel.revalidate();
		} else {
			_previousItem = pli;
			// construct the right thing and bind.
			_valuePanel.removeAll();
			if(pli.getDisplayableParmOptions() != null) {
				JComboBox jc = new JComboBox(pli.getDisplayableParmOptions());
				// Falls back to the first option when the current value is not among the options.
				jc.setSelectedIndex(pli.getOptionIndexOfCurrentValue());
				_valueComponent = jc;
			} else {
				_valueComponent = new JTextField(pli.getCurrentValue());
			}
			_valuePanel.add(_valueComponent, c);
			_valuePanel.revalidate();
		}
		
		function.exit();
	}
	
	/**
	 * Writes the open editor's value into its item and forgets the item, so a second call does
	 * nothing. The editor type matches the one built in _editParm.
	 */
	private void _saveLastValue() {
		if (_previousItem != null) {
			if (_valueComponent instanceof JComboBox)
				_previousItem.setOptionAtIndexAsCurrentValue(((JComboBox)_valueComponent).getSelectedIndex());
			else
				_previousItem.setCurrentValue(((JTextField)_valueComponent).getText());
			_previousItem = null;
		}
	}

	private JRadioButton _opModeOnceRadio;
	private JRadioButton _opModeMultipleRadio;

	private JPanel _valuePanel;

	private ParmListItem _previousItem;
	private JComponent _valueComponent;
	
	private Array _attrGroups;
	
	private String _emitterType;
	private PropertySet _emitterRules;
	private Array _emitterParms;
	private JLabel _emitterTypeLabel;
	
	/**
	 * Starts empty, so _validateNLSEmitter finds no target when no managed-system parameter was
	 * built.
	 */
	private Map _emitterTargetAffinityMap = new HashMap();


	/**
	 * One row of the parameter list. toString gives the translated name shown in the JList.
	 */
	class ParmListItem 
	{
		public ParmListItem(String pName, String pVal, Array parmOptions, boolean attrList)
		{
			_parmName = pName;
			_parmValue = pVal;
			_attrList = attrList;
			
			// The key has the form ACTIVITY.<type>.ACTPARM.<name>, and the raw name is the
			// fallback.
			_nlsParmName = _lookupAppBundleString((new StringBuffer()).append("ACTIVITY.").append(_emitterType).append(".ACTPARM.").append(_parmName).toString(), _parmName);
			if (_nlsParmName == null || _nlsParmName.length() == 0)
				_nlsParmName = _parmName;

			if (parmOptions != null) {
				// Options are copied into an array. An item without options is edited as free
				// text.
				_parmOptions = new Object[parmOptions.size()];
				parmOptions.copyTo(_parmOptions);
			}
			
			_buildDisplayableParmOptions();
		}
		
		@Override
        public String toString()
		{
			return _nlsParmName;
		}
		
		public boolean isAttrList() { return _attrList; }
		
		public String getCurrentValue() { return _parmValue; }
		public Object [] getParmOptions() { return _parmOptions; }
		public String[] getDisplayableParmOptions() { return _displayableParmOptions; }
		
		public void setCurrentValue(String parmValue) { _parmValue = parmValue; }
		public void setParmOptions(Object [] parmOptions) { _parmOptions = parmOptions; _buildDisplayableParmOptions();
		}
		
		/**
		 * Index of the option equal to the value. Returns 0 when there are no options, no value,
		 * or no match.
		 */
		public int getOptionIndexOfCurrentValue()
		{
			// if parm options is null then there is no current value to find.
			if (_parmOptions == null || _parmValue == null)
				return 0;
			
			// ok, we have some options, search for exact match, if no match, return 0
			for (int i = 0; i < _parmOptions.length; i++)
				if (_parmOptions[i].equals(_parmValue))
					return i;
			return 0;
		}
		
		/**
		 * The index must lie inside the options array.
		 */
		public void setOptionAtIndexAsCurrentValue(int index)
		{
			if (_parmOptions != null)
				_parmValue = _parmOptions[index].toString();
		}
		
		/**
		 * Builds display strings in step with _parmOptions. An attribute entry table.column
		 * becomes <table name>.<column name> when both names are found, otherwise it stays as
		 * stored. Other options are looked up under ACTIVITY.<type>.ACTPARM.<name>.ENUM.<option>.
		 */
		private void _buildDisplayableParmOptions() {
			if (_parmOptions == null) {
				_displayableParmOptions = null;
				return;
			}
			
			_displayableParmOptions = new String [_parmOptions.length];
			
			String lastTableId = new String("");
			String lastTableName = new String("");
			
			for (int i = 0; i < _parmOptions.length; i++) {
				String optionStr = _parmOptions[i].toString();
				if (_attrList) {
					
					// break off the table.columnname into separate tokens
					int idx = optionStr.indexOf('.');
					
					// Needs a dot with text on both sides: "t.c" qualifies, ".c" and "t." do not.
					if (idx > 0 && idx < (optionStr.length()-1)) {
						Attribute attr = Attribute.getAttribute(null, optionStr.substring(0,idx), optionStr.substring(idx+1));
						if (attr != null) {
							
							String localAppId = (String)attr.getProperty("-16030", "");
							String tableId = (String)attr.getProperty("-16002", "");
							
							// The table name is looked up again only when the table differs from
							// the previous entry's, so consecutive attributes of one table share
							// one lookup.
							if (!tableId.equals(lastTableId)) {
								lastTableId = tableId;
								
								// look up tableid in app bundle to retrieve display object
								String objectName = "";
								StringBuffer key = new StringBuffer();
								key.append("doc").append(localAppId.toLowerCase()).append(":").append("TABLE.").append(tableId).append(".OBJECT");
								lastTableName = BundleManager.getString (key.toString());
							}
							
							if (lastTableName != null && lastTableName.length() > 0) {
								String baseColName = (String)attr.getProperty("-16009", "");
								baseColName = FW_Utility.removeControlCharacters(baseColName);
								if (baseColName.length() > 0) {
									_displayableParmOptions[i] = new StringBuffer().append(lastTableName).append('.').append(baseColName).toString();
									continue;
								}
							}
						}
					}
					
					// default behavior
					_displayableParmOptions[i] = optionStr;
				} else {
					// Not an attr list
					// Look up parm value in app bundle
					StringBuffer resourceKey = new StringBuffer();
							
					resourceKey.append("ACTIVITY.").append(_emitterType);
					resourceKey.append(".ACTPARM.");
					resourceKey.append(_parmName).append(".ENUM.").append(optionStr);
					String displayStr = _lookupAppBundleString(resourceKey.toString(), optionStr);
					_displayableParmOptions[i] = displayStr;
				}
			}
		}
		
		private String _parmName;
		private String _nlsParmName;
		private String _parmValue;
		private Object [] _parmOptions;
		private String []_displayableParmOptions;
		private boolean _attrList;
	}
	
	
	/**
	 * This method is static because it can be used by objects that don't use an emitter handler
	 * @param pset  The emitter rules property set
	 * @return true if the parm set associated with this emitter
	 * 	       contains a list of attributes that need to be configured by the user
	 */
	static public boolean needsAttrList (PropertySet pset) {
		
		// True as soon as one parameter has type "16975" and method "16976". A missing parameter
		// array gives false.
		boolean retValue = false;
		Array _emitterParms = (Array)pset.getProperty("16971");
		if (_emitterParms != null) {
			for (int i = 0; i < _emitterParms.size(); i++) {
				PropertySet emitterParm = (PropertySet)_emitterParms.at(i);
				String parmtype = (String)emitterParm.getProperty("16978");
				if (parmtype != null) {
					if (parmtype.equals("16975")) {
						String method = (String)emitterParm.getProperty("16973");
						if (method != null && method.equals("16976")) {
							retValue = true;
							break;
						}
					}
				}
			}
		}
		
		return retValue;
	}
}
