package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;

import ilog.views.sdm.gui.util.IlvSDMUtils;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Base abstract class for all types of activity objects used in a workflow
 * policy. There is at least one subclass of this class for every type of
 * workflow activity.
 * <p>
 * Each subclass handles the details of managing properties specific to the
 * particular activity type, and the presentation of an activity. Shared
 * functionality of properties, etc., are in this base class.
 */
abstract class ActivityNodeBase extends IlvDefaultSDMNode implements KfwIds {

	/**
	 * Key for the version parameter of an activity extension.
	 */
	public final static String VersionKey = "version";

	/**
	 * Construct a new object of type ActivityNodeBase
	 *
	 * @param activityLabel
	 *            is the label for this activity
	 * @param _def
	 *            a PropertySet containing activity definition attributes if
	 *            this activity is being created from a definition as opposed to
	 *            by direct user action
	 */
	public ActivityNodeBase(String activityLabel, PropertySet _def) {
		this(activityLabel, _def, null, null);
	}

	/**
	 * Construct a new object of type ActivityNodeBase
	 *
	 * @param activityLabel
	 *            is the label for this activity
	 * @param _def
	 *            a PropertySet containing activity definition attributes if
	 *            this activity is being created from a definition as opposed to
	 *            by direct user action
	 * @param _rules
	 *            a hashtable which receives the activity extensions parsed from
	 *            the rules
	 * @param _ruleSet
	 *            a PropertyElement containing the activity extension rules for
	 *            the set which includes this activity type
	 */
	public ActivityNodeBase(String activityLabel, PropertySet _def,
			Hashtable _rules, PropertyElement _ruleSet) {
		// The base CSS class is set first because _showAsUnsupported appends to it and expects it
		// to be present.
		super(activityLabel);
		setProperty("CSSclass", "activity");

		// get the activity definition extension info from the rules, if
		// provided
		if (_rules != null && _ruleSet != null) {
			// These calls run inside this superclass constructor, so any override of
			// _postProcessExtensions or _setPropertiesFromDef executes before the subclass
			// constructor body or its instance field initializers. Extensions are parsed only when
			// both the table and the rule set are given.
			_getExtensionsFromRules(_rules, _ruleSet);
			_postProcessExtensions();
		}

		// set the properties based on the activity definition
		// assume if the activity ID property is set that the rest are also set
		// properly
		String id = null;
		if (_def != null) {
			// The definition is applied only when it carries an ID; without one the node is
			// treated as a new prototype. An InvalidParameterException from _setPropertiesFromDef
			// propagates out of the constructor.
			if ((id = (String) _def.getProperty("16951")) != null) {
				setID(id);
				setProperty("16955", _def.getProperty("16955"));
				_setPropertiesFromDef(_def);
			}
		}

		// handle the case where the constructor is being used to create a new
		// prototype activity, rather than instantiate an activity from a def
		if (id == null)
			resetPrototypeDefaults();
	}

	// used to log objects of this particular class
	static Unit unit = null;

	static {
		// set up Trace objects
		unit = new Unit("ActivityNodeBase",
				"candle.fw.pres.dialogs.workflow", "1.5");
		Function f = unit.entry(entryOf.NoTrace, "static initializer");
		f.print("1.1");
		f.exit();
	}

	/**
	 * Set the pad icons of this activity from the icon file names given in the
	 * rules. If only one of the two icons can be found, it is used for both.
	 *
	 * @param actRules
	 *            the rules for this activity type
	 */
	protected void _setIconsFromRules(PropertyElement actRules) {

		Function f = unit.entry(entryOf.Public,
				"_setIconsFromRules( PropertyElement )");

		// actRules must be non-null and hold a PropertySet, or this throws before any icon is set.
		PropertySet props = (PropertySet) actRules.getValue();
		URL icon = null, iconStill = null;
		String iconFile = (String) props.getProperty("169706");
		String iconStillFile = (String) props.getProperty("169707");

		// need to handle exceptions if a location can't be created or an icon
		// can't be loaded
		if (iconFile != null)
			try {
				// Any exception from the lookup is traced and leaves the icon null, and the
				// fallback below covers that case.
				icon = IlvSDMUtils.findURL(WorkflowEditorDialog
						.getCnpDocumentBase(), this.getClass(),
						"/candle/fw/resources/images/workflow/" + iconFile);

			} catch (Exception e) {
				if (f.isTracing(classOf.Error))
					f
							.print("Error : unable to load icon </candle/fw/resources/images/workflow/"
									+ iconFile + ">: " + e.toString());
			}

		if (iconStillFile != null)
			try {
				iconStill = IlvSDMUtils.findURL(WorkflowEditorDialog
						.getCnpDocumentBase(), this.getClass(),
						"/candle/fw/resources/images/workflow/"
								+ iconStillFile);
			} catch (Exception e) {
				if (f.isTracing(classOf.Error))
					f
							.print("Error : unable to load icon </candle/fw/resources/images/workflow/"
									+ iconStillFile + ">: " + e.toString());
			}

		// handle error cases - if one can't be found, both will use the other
		if (icon == null)
			icon = iconStill;
		else if (iconStill == null)
			iconStill = icon;

		// Each property is written only when an icon was found, so if both lookups fail, icons set
		// earlier on this node stay.
		if (icon != null)
			setProperty("Icon", icon);
		if (iconStill != null)
			setProperty("Icon-still", iconStill);

		f.exit();
	}

	/**
	 * Parse the activity definition extensions of this activity type from the
	 * rules. Each extension is added to the given hashtable with its name as
	 * key and a hashtable of its parameters as value.
	 *
	 * @param _rules
	 *            a Hashtable which receives the extensions
	 * @param actRuleSet
	 *            the rules for this activity type
	 */
	protected void _getExtensionsFromRules(Hashtable _rules,
			PropertyElement actRuleSet) {

		Function f = unit
				.entry(entryOf.Public,
						"_getExtensionsFromRules( PropertyElement )");

		PropertySet props = (PropertySet) actRuleSet.getValue();
		// The empty default keeps a missing extension list out of StringTokenizer, which then
		// yields no tokens. Example: "ext(version=2.1,mode=x) log" puts ext -> {version:
		// VersionHandler("2.1"), mode: "x"} and log -> {} into _rules.
		StringTokenizer spec = new StringTokenizer((String) props.getProperty(
				"169708", ""));
		String anExtensionSpec, aParm, aValue;
		int leftParen;
		int rightParen;

		// extensions are space-delimited
		while (spec.hasMoreTokens()) {
			anExtensionSpec = spec.nextToken();
			Hashtable extensionInfo = new Hashtable();
			aValue = null;

			// A name is required before '('. A token that starts with '(' gives index 0, fails
			// this test, and is stored whole as a plain extension name.
			if ((leftParen = anExtensionSpec.indexOf('(')) > 0) {
				// The list runs to the last ')' and anything after it is dropped. If there is no
				// ')' after the '(', the whole extension is skipped and never added to _rules.
				if ((rightParen = anExtensionSpec.lastIndexOf(')')) <= leftParen) {
					if (f.isTracing(classOf.Error))
						f.print("Error : incomplete extension specifier <"
								+ anExtensionSpec + "> - skipping");
					continue;
				}
				aValue = anExtensionSpec.substring(0, leftParen);

				// Delimiters are returned as tokens so '=' and ',' can be checked in position.
				// Empty parentheses give no tokens and an empty parameter table.
				StringTokenizer moreSpec = new StringTokenizer(anExtensionSpec
						.substring(leftParen + 1, rightParen), ",=", true);

				for (;;) {
					if (moreSpec.hasMoreTokens()) {
						// need PARAMETER = value for a valid parameter spec.
						if (moreSpec.countTokens() <= 2) {
							if (f.isTracing(classOf.Error))
								f
										.print("Error : invalid parms for extension <"
												+ aValue + ">");
							break;
						}
						aParm = moreSpec.nextToken();
						String equals = moreSpec.nextToken();
						String parmValue = moreSpec.nextToken();
						// don't accept weird things
						if (!equals.equals("=") || aParm.equals("=")
								|| aParm.equals(",") || parmValue.equals("=")
								|| parmValue.equals(",")) {
							if (f.isTracing(classOf.Error))
								f
										.print("Error : invalid parms for extension <"
												+ aValue + ">");
							break;
						}

						// the version parameter is stored as a VersionHandler
						Object parmObject = parmValue;
						// The key is matched case-insensitively and stored under VersionKey, so
						// "Version=1" is found by VersionKey too. A repeated parameter replaces
						// the earlier value.
						if (aParm.equalsIgnoreCase(VersionKey)) {
							aParm = VersionKey;
							parmObject = new VersionHandler(parmValue);
						}

						// add a parmName/parmValue entry to the extensionInfo
						// hashtable
						extensionInfo.put(aParm, parmObject);

						// look for , - if another parameter specifier follows,
						// parse it. Otherwise, we're done.
						if (moreSpec.hasMoreTokens()) {
							if (!moreSpec.nextToken().equals(",")) {
								if (f.isTracing(classOf.Error))
									f
											.print("Error : invalid parms for extension <"
													+ aValue + ">");
								break;
							}
						} else {
							break;
						}

					} else { // no more parameters, we're done
						break;
					}
				}

			} else {
				// no parameter list - what is there IS the extension name
				aValue = anExtensionSpec;
			}

			// add this extension as a key to the master extension hashtable,
			// with the parameter hash table as the value - notice the parm table
			// may be empty - used to signify the named extension
			_rules.put(aValue, extensionInfo);
		}

		f.exit();
	}

	/**
	 * Is the version of the activity supported.
	 *
	 * @return true if the activity is supported by the CMS.
	 */
	protected boolean _isSupportedByCMS() {
		// Relies on getRulesPE returning rules whose value is a PropertySet; see
		// _getBaseActivityVersion.
		return new VersionHandler(_getBaseActivityVersion()).isSupportedByCMS();
	}

	/*
	 * Not provided by this activity; returns null.
	 */
	public Array getRequiredAttrGroups() {
		return null;
	}

	/*
	 * Not provided by this activity; returns null.
	 */
	public Array getProvidedAttrGroups(String actDef) {
		return null;
	}

	/**
	 * get the version of the activity. Subclasses should override to provide an
	 * activity-specific version.
	 *
	 * @return a String containing the version number
	 */
	public String getActivityVersion() {
		return _getBaseActivityVersion();
	}

	/**
	 * get the version of the activity as given in the rules for this activity
	 * type.
	 *
	 * @return a String containing the version number
	 */
	private String _getBaseActivityVersion() {
		// Returns null when the rules have no version entry. getRulesPE must be non-null when this
		// is called.
		return (String) ((PropertySet) (getRulesPE()).getValue())
				.getProperty("169704");
	}

	/**
	 * The activity type is not supported. Show it as such.
	 */
	protected void _showAsUnsupported() {
		// Keeps the existing class list and adds a second class, so "activity" becomes "activity
		// unsupported".
		setProperty("CSSclass", ((String) getProperty("CSSclass")) + " "
				+ "unsupported");
		setProperty("tooltiptext", FixMessageFormat.format(WorkflowPolicyModel.msgBundle.getString("WF_TOOLTIP_UNSUPPORTEDFEATURE_TEXT"),
				new String[] { _getBaseActivityVersion() }));
	}

	/**
	 * Reset the attributes of this object to default values. The method is
	 * typically used on an object just created from a prototype and the
	 * properties need to be initialized.
	 */
	public abstract void resetPrototypeDefaults();

	/**
	 * Open the dialog box to prompt the user for new parameters for the
	 * activity.
	 *
	 * @param model
	 *            is a reference to the model which contains this activity node,
	 *            used in making changes to it and to any links
	 * @param undoable
	 *            is true if the changes are to be made as undoable changes
	 *            through the model
	 * @return true if the new parameters have been accepted
	 * @exception an
	 *                Exception must be caught by the invoker.
	 */
	public abstract boolean promptForActivityParameters(WorkflowPolicyModel model,
			boolean undoable) throws Exception;

	/**
	 * Prompt the user for a new link type. This dialog takes the initial link
	 * type as a parameter.
	 *
	 * @param linkCondition
	 *            is the current condition type of this link
	 * @param undoable
	 *            is true if the changes are to be made as undoable changes
	 * @return the new link type
	 * @exception an
	 *                Exception must be caught by the invoker.
	 */
	public abstract String promptForLinkType(String linkCondition, boolean undoable)
			throws Exception;

	/**
	 * Translate a link condition as shown in the model into the activity
	 * definition format.
	 * <p>
	 * If there is no need to do any translation then the implementation of this
	 * method can simply return cond.
	 *
	 * @param cond
	 *            is the link condition as shown in the model
	 * @return the activity definition version of the condition
	 */
	public abstract String translateConditionToDef(String cond);

	/**
	 * Translate a link condition from the activity definition format to the
	 * model. This is used when an existing workflow definition is brought into
	 * the model for editing.
	 * <p>
	 * If there is no need to do any translation then the implementation of this
	 * method can simply return cond.
	 *
	 * @param cond
	 *            is the activity definition condition
	 * @return the translated condition; may be null
	 */
	public abstract String translateConditionFromDef(String cond);

	/**
	 * Set properties on the object representing the this activity
	 *
	 * @param _def
	 *            the properties for the activity as obtained from the policy
	 *            definition
	 * @exception an
	 *                InvalidParameterException if a required parameter is not
	 *                present in the definition
	 */
	protected abstract void _setPropertiesFromDef(PropertySet _def)
			throws InvalidParameterException;

	/**
	 * Get the rules for this activity type.
	 *
	 * @return a property element object with the rules information for the set
	 *         with this activity type
	 */
	public abstract PropertyElement getRulesPE();

	/**
	 * Any post-processing actions required after information has been filled in
	 * to support an extension. Overrides to this method should only operate on
	 * properties already added to the instance.
	 */
	protected void _postProcessExtensions() {
	}

	/** Get the activity definition contained in the properties of this object. */
	public PropertySet getDefFromProperties() {

		// Only the predecessors and the ID are written here; subclasses add their own keys to the
		// returned set. The ID key is the one the constructor checks before applying a definition.
		PropertySet td = new PropertySet();
		td.putProperty("16955", this.getProperty("16955"));
		td.putProperty("16951", this.getID());

		return td;
	}

	/**
	 * Add a predecessor specification to this activity. If there are no
	 * predecessors yet, or only the initial one, the specification replaces
	 * them; otherwise it is appended.
	 */
	public void setPredSpec(String predSpec) {
		String predSpecByWho = (String) getProperty("16955");
		// The first real spec replaces the initial value from initPredSpecs, and later specs are
		// appended with a space. Example: initPredSpecs, setPredSpec("A"), setPredSpec("B") gives
		// "A B". A spec that is already present is appended again.
		if (predSpecByWho == null || predSpecByWho.equals("*FIRST *ALWAYS")) {
			predSpecByWho = predSpec;
		} else {
			predSpecByWho += " " + predSpec;
		}

		this.setProperty("16955", predSpecByWho);
	}

	/**
	 * Initialize the predecessors property of this object.
	 */
	public void initPredSpecs() {
		// setPredSpec recognizes this exact string as the initial value, so the two literals must
		// stay identical.
		this.setProperty("16955", "*FIRST *ALWAYS");
	}

	/**
	 * Get the predecessors property from this object.
	 */
	public String getPredSpec() {
		return (String) this.getProperty("16955");
	}

	/**
	 * Show the link type dialog and return the link type chosen by the user.
	 *
	 * @param curType
	 *            is the current link type
	 * @param whichCondTypes
	 *            the link types to choose from
	 * @param undoable
	 *            passed to the dialog
	 * @param initialType
	 *            true if curType is a default rather than the existing type;
	 *            otherwise an unchanged type is returned as null
	 * @return the chosen link type, or null if cancelled or unchanged
	 */
	protected String _promptForLinkType(String curType,
			PropertySet whichCondTypes, boolean undoable, boolean initialType)
			throws Exception {

		Function f = unit.entry(entryOf.Public,
				"_promptForLinkType( String , PropertySet)");

		String retValue = null;

		// The dialog reads the choices and the current type from this pool, and the chosen type is
		// read back from the same key.
		PBasedPanelDataPool data = new PBasedPanelDataPool();
		data.setInitialValue("LinkTypeList", whichCondTypes);
		data.setInitialValue("LinkType", curType);

		WorkflowEditorLinkTypeDialog dialog = new WorkflowEditorLinkTypeDialog(
				null, null, data, undoable);
		dialog.setVisible(true);
		if (dialog.okPressed()) {

			retValue = (String) data.getCurrentValue("LinkType");

			// With initialType false, curType must be non-null. An unchanged choice returns null,
			// the same as a cancel.
			if (!initialType && curType.equals(retValue))
				retValue = null;
		}

		return (String) f.exitFunction(retValue);
	}
}
