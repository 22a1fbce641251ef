package candle.fw.pres.dialogs.workflow;

import candle.fw.model.Attribute;
import candle.fw.model.PBased;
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
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 *<p>Title: SystemCommandActivityNode</p>
 *
 *<p>Description: This class defines an action node which issues a system command.</p>
 *
 *@version 1.4
 */

class SystemCommandActivityNode
extends ActivityNodeBase
{
    /**
     * Copyright notice.
     */
    private final static String copyright =
   "\nLicensed Materials - Property of Acme\n" +
   "5724-C04\n" +
   "Copyright Acme 2005 All Rights Reserved\n" +
   "US Government Users Restricted Rights - Use, duplication or\n" +
   "disclosure restricted by GSA ADP Schedule Contract with\n" +
   "Acme.\n";

    // Strings to check for valid names
    public static final String ALPHA     = "abcdefghijklmnopqrstuvwxyz";
    public static final String NUMERIC = "0123456789";
    public static final char UNDERSCORE = '_';
    private static final String SPECIAL = "/-%";
    public static final char ASTERISK = '*';
    public static final String ALPHA_NUMERIC = ALPHA + NUMERIC;
    public static final String ALPHA_NUMERIC_UNDERSCORE = ALPHA_NUMERIC + UNDERSCORE;
    /**
     * Letters are lowercase only, so scans using these sets must run on lowercased text.
     */
    public static final String ALPHA_NUMERIC_SPECIAL = ALPHA_NUMERIC_UNDERSCORE + SPECIAL;


    static Unit unit = null;

    /**
     * Every end code but "*SUCCESS" maps to the one error label, and Cond2EC maps that label back
     * only to "*OTHERS", so "*FAILURE" read from a definition is written back as "*OTHERS".
     */
    static PropertySet EC2Cond = new PropertySet();
    static PropertySet Cond2EC = new PropertySet();

    /**
     * Bundle
     */
    public static final Bundle bundle = KfwBundle.getBundle();

    static final String COND_ACTION_SUCCEEDED =  bundle.getString("WORKFLOW_COND_ACTION_SUCCEEDED");
    static final String COND_ERROR =  bundle.getString("WORKFLOW_CONDITIONAL_ERROR");

    // Strings for the extended field "keyword". These match the keywords used in the activityRules file for the field
    static final String CONT_ON_FAILURE_KEYWORD = "CONT";
    static final String ITERATION_ACTIVITY_KEYWORD = "ITER";
    static final String EXEC_AT_ACTIVITY_KEYWORD = "EXEC";

    /* Rules PE extended field Symbols (keywords) for this activity*/
    static PropertyElement _activityRules = null;
    /**
     * Handed to the superclass only while no rules element is recorded; _postProcessExtensions
     * reads the keywords found in it.
     */
    private static Hashtable _CMSExtensions = new Hashtable();

    // These are static fields which are determined from the CMSVersion and otherProperties
    public static boolean CONT_ON_FAILURE_SUPPORTED = false;
    /**
     * These are shared by all nodes and recomputed by _postProcessExtensions.
     */
    public static VersionHandler CONT_ON_FAILURE_VERSION = null;
    public static boolean ITERATION_ACTIVITY_SUPPORTED = false;
    public static VersionHandler ITERATION_ACTIVITY_VERSION = null;

    static
    {
        unit = new Unit("SystemCommandActivityNode", "candle.fw.pres.dialogs.workflow", "1.4");
            // Message Alerts
        EC2Cond.putProperty("*SUCCESS",   COND_ACTION_SUCCEEDED);
        EC2Cond.putProperty("*ALWAYS" ,   COND_ERROR);
        EC2Cond.putProperty("*PROBLEM" ,  COND_ERROR);
        EC2Cond.putProperty("*NOACT" ,    COND_ERROR);
        EC2Cond.putProperty("*FAILURE" ,  COND_ERROR);
        EC2Cond.putProperty("*OTHERS" ,   COND_ERROR);

        // Message Alerts
        Cond2EC.putProperty(COND_ACTION_SUCCEEDED,  "*SUCCESS");
        Cond2EC.putProperty(COND_ERROR,  "*OTHERS");
    };

    /**
     * SystemCommandActivityNode constructor
     */
    public SystemCommandActivityNode(String name, PropertySet nSet, PropertyElement PE)
    {
        // The ternary runs before _activityRules is set, so only the first node built passes the
        // extensions table, and its PE then serves every later node's icons and definitions.
        super (name, nSet, (_activityRules == null ? _CMSExtensions : null), PE);
        if (_activityRules == null)
        {
            _activityRules = PE;
        }
        this._setIconsFromRules(_activityRules);

        return;
    }
    /**
     * Get the display name of this object
     */
    private String _getName(String Command)
    {
        String name;

        if (Command == null || Command.length() == 0)
        {
            name = bundle.getString("KFWwf022al");
        }
        else if (Command.startsWith("message:"))
        {
            // "message:" is 8 characters, so a longer command shows the 12 characters after it; a
            // command of 20 or fewer is passed whole, prefix included.
            if (Command.length() > 20)
            {
                name = bundle.getString("KFWwf022am", Command.substring(8, 20));
            }
            else
            {
                name = bundle.getString("KFWwf022an", Command);
            }
        }
        else
        {
            String takeAction = "Take action: ";
            // Other commands longer than 12 characters show their first 12.
            if (Command.length() > 12)
            {
                name = bundle.getString("KFWwf022ao", Command.substring(0, 12));
            }
            else
            {
                name = bundle.getString("KFWwf022ap", Command);
            }
        }

        return name;
    }

    /**
     * Set the COMMAND property.
     *
     * @param    Command   The new value of the COMMAND property.
     * @param    model      model to make this a model change (undoable) if not null
     */
    private void _setCommand(String Command, WorkflowPolicyModel model)
    {
        if (model == null)
        {
            setProperty("Command", Command);
            setProperty("name", _getName(Command));
        }
        else
        {
            // With a model, the current Command must already be set, since a null value throws
            // here. Only an actual change is recorded, with the name following as a second
            // undoable change.
            if (!((String)getProperty("Command")).equals(Command))
            {
                model.setUndoableObjectProperty(this, "Command", Command);
                model.setUndoableObjectProperty(this, "name", _getName(Command));
            }
        }
    }

    /**
     * Set the AUTOSOPT property.
     *
     * @param    AutosOpt   The new value of the AUTOSOPT property.
     * @param    model      model to make this a model change (undoable) if not null
     */
    private void _setAutosOpt(String AutosOpt, WorkflowPolicyModel model)
    {
        if (model == null)
        {
            setProperty("AutosOpt", AutosOpt);
        }
        else
        {
            if (!((String)getProperty("AutosOpt")).equals(AutosOpt))
            {
                model.setUndoableObjectProperty(this, "AutosOpt", AutosOpt);
            }
        }
    }

    /**
     * Set the DEST property.
     *
     * @param    Dest   The new value of the DEST property.
     * @param    model      model to make this a model change (undoable) if not null
     */
    private void _setDestination(String Dest, WorkflowPolicyModel model)
    {
        if (model == null)
        {
            setProperty("Destination", Dest);
        }
        else
        {
            if (!((String)getProperty("Destination")).equals(Dest))
            {
                model.setUndoableObjectProperty(this, "Destination", Dest);
            }
        }
    }

    /**
     * Set the ContOnFailure property.
     *
     * @param    contOnFailure   The new value of the ContOnFailure property.
     * @param    model           model to make this a model change (undoable) if not null
     */
    private void _setContOnFailure(String contOnFailure, WorkflowPolicyModel model)
    {
        if (model == null)
        {
            setProperty("ContOnFailure", contOnFailure);
        }
        else
        {
            if (!((String)getProperty("ContOnFailure")).equals(contOnFailure))
            {
                model.setUndoableObjectProperty(this, "ContOnFailure", contOnFailure);
            }
        }
    }

    /**
     * Set the IterationActivity property.
     *
     * @param    iterationActivity   The new value of the IterationActivity property.
     * @param    model           model to make this a model change (undoable) if not null
     */
    private void _setIterationActivity(String iterationActivity, WorkflowPolicyModel model)
    {
        String current = (String)getProperty("IterationActivity");
        // Null means the feature is unsupported; when both values are null the property is left
        // untouched, and the comparison below is null-safe.
        if (current != null || iterationActivity != null)
        {
            if (model == null)
            {
                setProperty("IterationActivity", iterationActivity);
            }
            else
            {
                if (current == null || iterationActivity == null || (!current.equals(iterationActivity)))
                {
                    model.setUndoableObjectProperty(this, "IterationActivity", iterationActivity);
                }
            }
        }
    }

    /**
     * Set the ExecuteAt property.
     *
     * @param    execAt   The new value of the ExecuteAt property.
     * @param    model      model to make this a model change (undoable) if not null
     */
    private void _setExecAtActivity(String execAt, WorkflowPolicyModel model)
    {
        String current = (String)getProperty("ExecuteAt");
        if (current != null || execAt != null)
        {
            if (model == null)
            {
                setProperty("ExecuteAt", execAt);
            }
            else
            {
                if (current == null || execAt == null || (!current.equals(execAt)))
                {
                    model.setUndoableObjectProperty(this, "ExecuteAt", execAt);
                }
            }
        }
    }

    /**
     * Get the COMMAND property.
     *
     * @return    The value of the COMMAND property.
     */
    private String _getCommand()
    {
        // The getters turn a missing property into "", so callers can use length and equals
        // without null checks.
        String command = (String)getProperty("Command");
        if (command == null)
        {
            command = "";
        }

        return command;
    }

    /**
     * Get the AUTOSOPT property.
     *
     * @return    The value of the AUTOSOPT property.
     */
    private String _getAutosOpt()
    {
        String autosOpt = (String)getProperty("AutosOpt");
        if (autosOpt == null)
        {
            autosOpt = "";
        }

        return autosOpt;
    }

    /**
     * Get the DEST property.
     *
     * @return    The value of the DEST property.
     */
    private String _getDestination()
    {
        String destination = (String)getProperty("Destination");
        if (destination == null)
        {
            destination = "";
        }

        return destination;
    }

    /**
     * Get the ContOnFailure property.
     *
     * @return    The value of the ContOnFailure property.
     */
    private String _getContOnFailure()
    {
        String contOnFailure = (String)getProperty("ContOnFailure");
        if (contOnFailure == null)
        {
            contOnFailure = "";
        }

        return contOnFailure;
    }

    /**
     * Get the IterationActivity property.
     *
     * @return    The value of the IterationActivity property.
     */
    private String _getIterationActivity()
    {
        String iterationActivity = (String)getProperty("IterationActivity");
        if (iterationActivity == null)
        {
            iterationActivity = "";
        }

        return iterationActivity;
    }

    /**
     * Get the ExecuteAt property.
     *
     * @return    The value of the ExecuteAt property.
     */
    private String _getExecAtActivity()
    {
        String execAt = (String)getProperty("ExecuteAt");
        if (execAt == null)
        {
            execAt = "";
        }

        return execAt;
    }

    /**
     * The model is used even when versionCheck is false; versionCheck only decides whether changes
     * go through it as undoable edits.
     */
    public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean versionCheck) throws Exception
    {
        boolean rc = false;

        PBasedPanelDataPool workPool = new PBasedPanelDataPool();
        workPool.setInitialValue("Command", _getCommand());
        workPool.setInitialValue("AutosOpt", _getAutosOpt());
        workPool.setInitialValue("Destination", _getDestination());
        workPool.setInitialValue("ContOnFailure", _getContOnFailure());
        workPool.setInitialValue("IterationActivity", _getIterationActivity());
        workPool.setInitialValue("ExecuteAt", _getExecAtActivity());
        workPool.setInitialValue("ActivityList", model.getProviderList());
        workPool.setInitialValue("AttrGroups",  model.getAttrGroupsFromModel());
        workPool.setInitialValue("DestinationList",  (PBased)WorkflowEditor.makeRequest("MANAGEDSYSTEMS", 0, "-16601", null));

        WorkflowEditorActionDialog dlg = new WorkflowEditorActionDialog(null, null, workPool, model.isEditable());

        dlg.setVisible(true);

        // true means they pushed on "OK" for some change
        if (dlg.okPressed())
        {
            _setCommand((String)workPool.getCurrentValue("Command"), (versionCheck ? model : null));
            _setAutosOpt((String)workPool.getCurrentValue("AutosOpt"), (versionCheck ? model : null));
            _setDestination((String)workPool.getCurrentValue("Destination"), (versionCheck ? model : null));
            _setContOnFailure((String)workPool.getCurrentValue("ContOnFailure"), (versionCheck ? model : null));
            _setIterationActivity((String)workPool.getCurrentValue("IterationActivity"), (versionCheck ? model : null));
            _setExecAtActivity((String)workPool.getCurrentValue("ExecuteAt"), (versionCheck ? model : null));
            if (versionCheck)
            {
                // Adjusting ends only after all six setters have run.
                model.setUndoModelAdjusting(false);
            }
            rc = true;
        }

        return rc;
    } // end -- promptForActivityParameters

    public String promptForLinkType(String currentValue, boolean versionCheck) throws Exception
    {
        boolean defaultIfNull = false;
        // A null or empty current value is shown as the success label and flagged as a default.
        if (currentValue == null || currentValue.length() < 1)
        {
            currentValue = COND_ACTION_SUCCEEDED;
            defaultIfNull = true;
        }
        return _promptForLinkType(currentValue, Cond2EC, versionCheck, defaultIfNull);
    }

    public String translateConditionFromDef(String def)
    {
        // Unknown codes and labels give null.
        return (String)EC2Cond.getProperty(def);
    }

    public String translateConditionToDef(String condLabel)
    {
        return (String)Cond2EC.getProperty(condLabel);
    }

    public void resetPrototypeDefaults()
    {
        _setCommand("", null);
        _setAutosOpt("", null);
        _setDestination("", null);
        // A new prototype defaults to "Y", while a definition without CONT reads as "N"; "OFF"
        // marks the feature as unsupported.
        _setContOnFailure(CONT_ON_FAILURE_SUPPORTED ? "Y" : "OFF", null);
        // ExecuteAt also depends on the iteration flag; when unsupported both stay null, so the
        // properties are never created.
        _setIterationActivity(ITERATION_ACTIVITY_SUPPORTED ? new String() : null, null);
        _setExecAtActivity(ITERATION_ACTIVITY_SUPPORTED ? new String() : null, null);
    }

    protected void _setPropertiesFromDef(PropertySet object)
    {
        // validate mandatory command parameter, throw IPE if missing
        String word1 = (String)object.getProperty("16954");
        // Each value is stored once it passes its check, so a later exception leaves the earlier
        // values set.
        if (word1 == null || word1.length() == 0)
        {
            throw new InvalidParameterException("Command parameter is missing");
        }
        _setCommand(word1, null);

        // validate mandatory autos option parameter, throw IPE if missing
        word1 = (String)object.getProperty("16957");
        if (word1 == null || word1.length() == 0)
        {
            throw new InvalidParameterException("Iteration mode parameter is missing");
        }
        _setAutosOpt(word1, null);

        word1 = (String)object.getProperty("16950");

        // destination default value is blank
        String dest = "";
        // set contOnFailure default
        String contOnFailure = (CONT_ON_FAILURE_SUPPORTED ? "N" : "OFF");

        String iteratorActivity = ITERATION_ACTIVITY_SUPPORTED ? new String() : null;
        String execAtActivity = ITERATION_ACTIVITY_SUPPORTED ? new String() : null;

        String extensionString = null;
        if (word1 != null && word1.length() > 0)
        {
            // The value is split on whitespace: the first token is the destination and the rest
            // are KEY=VALUE fields. With both features supported, "*AUTOSLT CONT=y ITER=s2" gives
            // destination "*AUTOSLT", ContOnFailure "Y" and IterationActivity "s2".
            StringTokenizer parse = new StringTokenizer(word1);
            word1 = null;

            if (parse.hasMoreTokens()) // parse dest:
            {
                word1 = parse.nextToken();
                if (parse.hasMoreTokens()) // parse for extended fields
                {
                    while (parse.hasMoreTokens())
                    {
                        String extField = parse.nextToken();
                        if (CONT_ON_FAILURE_SUPPORTED || ITERATION_ACTIVITY_SUPPORTED)
                        {
                            StringTokenizer extParse = new StringTokenizer(extField, "=");
                            // Empty tokens are dropped, so "CONT==Y" counts as two tokens, while
                            // "CONT=" or "A=B=C" are kept as unknown fields.
                            if (extParse.countTokens() == 2)
                            {
                                String key = new String(extParse.nextToken());

                                if (CONT_ON_FAILURE_SUPPORTED && key.equalsIgnoreCase(CONT_ON_FAILURE_KEYWORD))
                                {
                                    contOnFailure = new String(extParse.nextToken());
                                    // Any value other than y or Y becomes "N".
                                    if (contOnFailure.equalsIgnoreCase("Y"))
                                    {
                                        contOnFailure = "Y";
                                    }
                                    else
                                    {
                                        contOnFailure = "N";
                                    }
                                    continue;
                                }

                                if (ITERATION_ACTIVITY_SUPPORTED)
                                {
                                    if (key.equalsIgnoreCase(ITERATION_ACTIVITY_KEYWORD))
                                    {
                                        iteratorActivity = new String(extParse.nextToken());
                                        continue;
                                    }

                                    if (key.equalsIgnoreCase(EXEC_AT_ACTIVITY_KEYWORD))
                                    {
                                        execAtActivity = new String(extParse.nextToken());
                                        continue;
                                    }
                                }
                            } // included a value
                        } // one is supported

                        // Unknown fields, or every field when neither feature is supported, are
                        // kept in order, each with a leading space: "FOO=1 BAR" gives " FOO=1
                        // BAR".
                        if (extensionString == null)
                            extensionString = new String();
                        extensionString = extensionString.concat(" " + extField);
                    } // loop for all extended field parms

                    if (extensionString != null)
                    {
                        // getDefFromProperties appends this string to the destination again.
                        setProperty("16950", extensionString);
                    }
                } // had more than one field
            } // had at least one field

            // word1 is null only when the value was all whitespace; dest then stays "" and the
            // check below throws.
            if (word1 != null)
            {
                dest = word1;
            }
        } // end -- dest

        // validate DESTINATION parm, throw IPE if missing
        if (dest == null || dest.length() == 0)
        {
            // A destination is required, so an empty or blank field fails here.
            throw new InvalidParameterException("Destination parameter is missing");
        }
        _setDestination(dest, null);

            // set after
        _setContOnFailure(contOnFailure, null);
        // These are set only after the destination passed its check.
        _setIterationActivity(iteratorActivity, null);
        _setExecAtActivity(execAtActivity, null);

        return;
    }

    public PropertySet getDefFromProperties()
    {
        Function function = unit.entry(entryOf.Public, "getDefFromProperties()");

        // _activityRules must be set by an earlier constructor call before this runs.
        PropertySet def = super.getDefFromProperties();

        // PID
        def.putProperty("16956", _activityRules.getName());

        // COMMAND
        def.putProperty("16954", _getCommand());

        // AUTOSOPT
        String autos = _getAutosOpt();
        def.putProperty("16957", autos);
        // CONT and ITER are written only for "*YES", and ITER only when non-empty.
        boolean isYes = autos.equals("*YES");

        // DESTINATION
        String params = (String)getProperty("16950");

        // append possible extended fields
        StringBuffer destParm = new StringBuffer(_getDestination());
        if (isYes)
        {
            if (CONT_ON_FAILURE_SUPPORTED)
                destParm.append(" " + CONT_ON_FAILURE_KEYWORD + "=" + _getContOnFailure());

            if (ITERATION_ACTIVITY_SUPPORTED && _getIterationActivity().length() > 0)
                destParm.append(" " + ITERATION_ACTIVITY_KEYWORD + "=" + _getIterationActivity());
        }
        // EXEC is written only for destination "*AUTOSLT".
        if (ITERATION_ACTIVITY_SUPPORTED &&
                (_getDestination().equals("*AUTOSLT") && _getExecAtActivity().length() > 0))
            destParm.append(" " + EXEC_AT_ACTIVITY_KEYWORD + "=" + _getExecAtActivity());

        // The kept fields already start with a space. Example: "*AUTOSLT" with "*YES", CONT "N",
        // EXEC "a1" and kept " FOO=1" gives "*AUTOSLT CONT=N EXEC=a1 FOO=1".
        if (params != null)
            destParm.append(params);

        def.putProperty("16950", destParm.toString());

        return (PropertySet)function.exitFunction(def);
    }

    /**
     * getRequiredAttrGroups sets this and getActivityVersion reads it, so the version reflects
     * targeted syntax only after the groups have been computed.
     */
    private boolean _targetedSyntaxUsed = false;

    public Array getRequiredAttrGroups()
    {
        Function function = unit.entry(entryOf.Public, "getRequiredAttrGroups()");
        Array groupList = null;
        String cmd = _getCommand();

        // all alphabetic should have been converted, let's hope we don't run into
        // padded unicode attr groups!
        cmd = cmd.toLowerCase();
        // Indexes found in the lowercased cmd are used on _getCommand(), so both must keep the
        // same length.
        _targetedSyntaxUsed = false;

        int position = 0;
        String tableTest;
        // Accepted forms are &group.table, &{group.table, &target:group.table and &target:
        // followed by '/' or '_'. For "echo &Host:Disk.Pct" this gives target "Host", group "Disk"
        // and table "Pct", in their original case.
        while(position < cmd.length() &&
                (position = cmd.indexOf('&', position)) > -1)
        {
            position++;
            if (position >= cmd.length())
            {
                break;
            }

            if (ALPHA.indexOf(cmd.charAt(position)) < 0)
            {
                // '{' counts only when a letter follows; a closing brace is never checked.
                if (cmd.charAt(position) != '{')
                    continue;
                if (++position >= cmd.length()
                        || ALPHA.indexOf(cmd.charAt(position)) < 0)
                    continue;
            }

            // check for valid characters, filter on special attribute groups
            // and targeted syntax
            boolean foundAG = false;
            boolean targeted = false;
            boolean targetOnly = false;
            int colon = -1;
            char cColon = ':'; // normal table separator
            char cPeriod = '.'; // select service - attr group separator

            String ag;
            int endPosition = position + 1;
            while (endPosition < cmd.length())
            {
                if (ALPHA_NUMERIC_UNDERSCORE.indexOf(cmd.charAt(endPosition)) > -1)
                {
                    endPosition++;
                    continue;
                }

                // See if this is Table Separator or Target for Target Format
                if (cmd.charAt(endPosition) == cColon)
                {
                    // A second colon after a target clears targeted, and the break below ends the
                    // scan with no group.
                    if (targeted)
                        // that is ok target already found
                        targeted = false;
                    else if (endPosition + 1 < cmd.length())
                    {
                        if (ALPHA.indexOf(cmd.charAt(endPosition + 1)) >  -1)
                        {
                            // might be targeted, keep parsing the group after the target
                            targeted = true;
                            // The skip of 2 passes the colon and the letter already checked.
                            colon = endPosition;
                            endPosition += 2;
                            continue;
                        }
                        else if (cmd.charAt(endPosition + 1) == '/' ||
                                cmd.charAt(endPosition + 1) == UNDERSCORE)
                        {
                            // targeted with no group
                            targeted = true;
                            // endPosition stops just past the colon, and the break below ends the
                            // scan.
                            targetOnly = true;
                            colon = endPosition;
                            endPosition++;
                        }
                    }
                }
                else if (cmd.charAt(endPosition) == cPeriod)
                {
                    // Attr Group found
                    // see if preceded by an alphanumeric character
                    if (ALPHA_NUMERIC.indexOf(cmd.charAt(endPosition - 1)) > -1)
                    {
                        // and non-blank followed (allowing for special alphabets)
                        if (endPosition + 1 < cmd.length() &&
                                ALPHA_NUMERIC_SPECIAL.indexOf(cmd.charAt(endPosition + 1)) > -1)
                        {
                            // A period needs an alphanumeric before it and a table character after
                            // it.
                            foundAG = true;
                        }
                    }
                }

                // end on first invalid character
                break;
            } // loop to end of group while parsing out table if found

            if (foundAG)
            {
                String selectService = null;
                if (targeted)
                {
                    // Without iteration support, the target is removed from the Command property
                    // itself, with no undo, and endPosition is shifted by the length removed.
                    if (ITERATION_ACTIVITY_SUPPORTED)
                    {
                        _targetedSyntaxUsed = true;
                        // pull out target
                        selectService = _getCommand().substring(position, colon);
                        // adjust offset past selectService: past &
                        position = colon + 1;
                    }
                    else
                    {
                        // adjust the Command to exclude the target
                        _setCommand(_getCommand().substring(0, position) +
                                   _getCommand().substring(colon + 1, _getCommand().length()), null);
                        // adjust current position past the removed target
                        endPosition -= (colon - position + 1);
                    }
                }


                // remove the conversion and add to list if unique.
                // group ends in any case because only one syntax allowed
                ag = _getCommand().substring(position, endPosition);
                RequiredGroup group = new RequiredGroup(selectService, ag);
                // A duplicate group skips table parsing, and scanning resumes after the period.
                if (groupList == null || ! groupList.contains(group))
                {
                    // true table name validation, set table if not already
                    position = ++endPosition;
                    // required group table is limited to alphanumeric with dash (-),
                    // underscores (_), or percent (%) [lowercase]
                    while (endPosition < cmd.length())
                    {
                        if (ALPHA_NUMERIC_SPECIAL.indexOf(cmd.charAt(endPosition)) >= 0)
                        {
                            endPosition++;
                            continue;
                        }

                        // end of table name
                        break;
                    } // loop to end of cmd or end of table

                    // If nothing follows the period, the continue resumes the scan right after it.
                    if (endPosition > position)
                    {
                        tableTest = _getCommand().substring(position, endPosition);
                        try
                        {
                            // A group whose table lookup gives null or throws is left out of the
                            // list.
                            Attribute table1 = Attribute.getAttribute(null, ag, tableTest);
                            if (table1 != null)
                            {
                                if (groupList == null)
                                {
                                    groupList = new Array();
                                }
                                groupList.add(group);

                                // knowing the attribute type could be helpful, not sure if it's saved anywhere
                                group.table(table1.getProperty("-16002").toString());

                                if (function.isTracing(classOf.Detail))
                                {
                                    function.print("Activity <" + getTag() + ":" + getID() + "> " +
                                            "requires attribute group <" + ag + "> " +
                                            "(table <" + group.table() + ">) from activity <" +
                                            selectService + ">");
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            // do nothing
                        }

                        // do not care about attr group once, validate at runtime
                    }
                    else
                    {
                        // badly formed command (&({)attr-group.
                        continue;
                    }

                } // end -- not a duplicate
            } // end -- this is an attribute group
            else if (targetOnly && ITERATION_ACTIVITY_SUPPORTED)
            {
                // this is ok if it's the last iteration activity and there is no attribute group
                _targetedSyntaxUsed = true;
                String selectService = _getCommand().substring(position, colon);
                RequiredGroup required = new RequiredGroup(selectService, null);
                if (groupList == null || !groupList.contains(required))
                {
                    if (groupList == null)
                        groupList = new Array();
                    groupList.add(required);
                }

                // endPosition is already past the colon here, so scanning resumes one character
                // later.
                position = endPosition + 1;
            }
            position = endPosition + 1;
        } // loop for all matches

        if (ITERATION_ACTIVITY_SUPPORTED && _getExecAtActivity().length() > 0)
        {
            // ExecuteAt requires every group ("*") from the named activity.
            RequiredGroup required = new RequiredGroup(_getExecAtActivity(), "*");

            if (groupList == null || ! groupList.contains(required))
            {
                if (groupList == null)
                    groupList = new Array();

                groupList.add(required);
            }
        }

        // This is null when the command names no groups and ExecuteAt is empty.
        return (Array)function.exitFunction(groupList);
    } // end -- getRequiredAttrGroups()

    public PropertyElement getRulesPE()
    {
        return _activityRules;
    }

    protected void _postProcessExtensions()
    {
        // The assignment is intended: the flag starts as whether the keyword was found, then is
        // cleared if no version is given or that version is newer than CMS_VERSION.
        if (CONT_ON_FAILURE_SUPPORTED = _CMSExtensions.containsKey(CONT_ON_FAILURE_KEYWORD))
        {
            Hashtable cmsCONT = (Hashtable)_CMSExtensions.get(CONT_ON_FAILURE_KEYWORD);
            if (cmsCONT != null)
            {
                CONT_ON_FAILURE_VERSION = (VersionHandler)cmsCONT.get("version");
                if (CONT_ON_FAILURE_VERSION == null ||
                        (CONT_ON_FAILURE_VERSION.getVersionVR() > WorkflowEditorDialog.CMS_VERSION.getVersionVR()))
                {
                    CONT_ON_FAILURE_SUPPORTED = false;
                }
            }
            else
            {
                CONT_ON_FAILURE_SUPPORTED = false;
            }
        }

        // An empty VersionHandler stands in so getActivityVersion can compare without null checks.
        if (CONT_ON_FAILURE_VERSION == null)
        {
            CONT_ON_FAILURE_VERSION = new VersionHandler(null);
        }

        if (ITERATION_ACTIVITY_SUPPORTED = _CMSExtensions.containsKey(ITERATION_ACTIVITY_KEYWORD))
        {
            Hashtable cmsIT = (Hashtable)_CMSExtensions.get(ITERATION_ACTIVITY_KEYWORD);
            if (cmsIT != null)
            {
                ITERATION_ACTIVITY_VERSION = (VersionHandler)cmsIT.get("version");
                // Iteration also must not be newer than the editor's own WFE_VERSION.
                if (ITERATION_ACTIVITY_VERSION == null ||
                        (ITERATION_ACTIVITY_VERSION.getVersionVR() > WorkflowEditorDialog.CMS_VERSION.getVersionVR()) ||
                        (ITERATION_ACTIVITY_VERSION.getVersionVR() > WorkflowEditorDialog.WFE_VERSION.getVersionVR()))
                {
                    ITERATION_ACTIVITY_SUPPORTED = false;
                }
            }
            else
            {
                ITERATION_ACTIVITY_SUPPORTED = false;
            }
        }

        if (ITERATION_ACTIVITY_VERSION == null)
        {
            ITERATION_ACTIVITY_VERSION = new VersionHandler(null);
        }

        return;
    }

    public String getActivityVersion()
    {
        VersionHandler highestRequired = new VersionHandler(super.getActivityVersion());

        // it is possible that both CONTONFAILURE and ITERATIONACTIVITY are at the same version
        if (ITERATION_ACTIVITY_SUPPORTED &&
                (_getIterationActivity().length() > 0 || _targetedSyntaxUsed ||
                 _getExecAtActivity().length() > 0))
        {
            // When iteration features are in use, their version replaces the base version without
            // being compared to it.
            highestRequired = ITERATION_ACTIVITY_VERSION;
        }

        // only include if using NON-default
        if (CONT_ON_FAILURE_SUPPORTED &&
                CONT_ON_FAILURE_VERSION.getVersionVRM() > highestRequired.getVersionVRM() &&
                _getContOnFailure().equals("Y"))
        {
            // CONT raises the version only when it is set to "Y" and is strictly higher, compared
            // by VRM.
            highestRequired = CONT_ON_FAILURE_VERSION;
        }

        return highestRequired.toString();
    }

}
