/*
 * Edits one workflow action: either a universal message (severity, category and text) or a system
 * command, plus whether it runs once or for each row, whether it continues on failure, which
 * activity drives iteration, and where it runs (agent, server or a named destination).
 * afterPanelBuilt looks up the built components by name and wires listeners that show, hide and
 * enable dependent controls, so it must run before setData. setData reads the pool's initial
 * values and sets the widgets, mostly through simulated radio clicks so those listeners fire.
 * getData encodes the widgets back into the pool's current values; invalid input shows a message
 * box and throws IllegalStateException.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.Attribute;
import candle.fw.model.ExpressionHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.dialogs.AttributeSelectionDialog;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.AffinityHelper;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The inherited tPanel is used in afterPanelBuilt to reach the built components by their names.
 */
public class WorkflowEditorActionPanelHandler extends CPanelBaseHandler implements KfwIds
{
    /**
     * Action command set on the dialog's OK button in completePanelInitialization; the dialog is
     * registered as that button's listener.
     */
    public static String OKPRESSED		= "OK";
    /**
     * Action command set on the dialog's Cancel button, which is wired the same way as OK.
     */
    public static String CANCELPRESSED		= "Cancel";

    /**
     * A stored command that starts with this prefix is a universal message in the form prefix,
     * severity, ';', category, ';', message text, for example "message:W;DISK;Disk full".
     * _retrieveCommand builds this form and _initUMFields parses it.
     */
    public static final String MESSAGEPREFIX	= "message:";

    /**
     * Stored under "AutosOpt" when the action runs once; _initIterationControls also treats an
     * empty value as run once.
     */
    public static final String ONCE_ONLY	= "*NO";
    /**
     * Stored under "AutosOpt" when the action runs for each row; on load, any value that is
     * neither empty nor ONCE_ONLY selects each-row mode.
     */
    public static final String EACH_ROW		= "*YES";

    /**
     * Stored under "Destination" when the action runs at an agent; _initDestinationControls also
     * uses it as the default for an empty destination when attribute groups exist.
     */
    public static final String AT_AGENT		= "*AUTOSLT";
    /**
     * Stored under "Destination" when the action runs at the server; the default when there are no
     * attribute groups.
     */
    public static final String AT_SERVER	= "*LOCAL";

    /**
     * This matches the colon that ends MESSAGEPREFIX, because _initUMFields searches for the first
     * occurrence, so severity starts right after "message:".
     */
    public static final char SEVERITYDELIM = ':';
    /**
     * Ends the severity and ends the category; the same character as MESSAGEDELIM, so neither
     * severity nor category can contain ';'.
     */
    public static final char CATEGORYDELIM = ';';
    public static final char MESSAGEDELIM = ';';
    /**
     * Written between activity name and attribute in a substitution, as in "&Act1:G.A";
     * _retrieveIterationActivity looks for SUBSTCHAR + name + this character in the command.
     */
    public static final char ACTNAMEDELIM = ':'; // the name delimiter used in substitutions

    /**
     * Starts every substitution token built by the attribute button and scanned for in
     * _validateNLSDestination.
     */
    public static final char SUBSTCHAR  = '&';

    /**
     * Supplies titles, button labels and dialog captions looked up by key.
     */
    private static Bundle _bundle = KfwBundle.getBundle();
    /**
     * Supplies the error and tooltip texts shown by this handler.
     */
    private static ResourceBundle _msgBundle =
            ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

    /**
     * Set only in completePanelInitialization; listeners test it for null before repacking, while
     * message boxes use it directly as their parent.
     */
    private WorkflowEditorActionDialog _theDialog;
    /**
     * Set by setData and written back by getData; cleanup clears it.
     */
    private PBasedPanelDataPool _thePool;
    /**
     * Attribute groups from the pool; a non-empty value enables the attribute button and makes the
     * agent destination available.
     */
    private Array _attrGroups;
    /**
     * Passed on to the XML tag dialog.
     */
    private boolean _isEditable;
    /**
     * Starts true so that the simulated click at the end of afterPanelBuilt flips it to false and
     * hides the advanced panels.
     */
    private boolean _moreOptions = true;
    /**
     * Copied once per instance from a static flag; when false, continue-on-failure keeps its
     * initial pool value and its checkbox only gets an explanatory tooltip.
     */
    private boolean _contOnFailureSupported = SystemCommandActivityNode.CONT_ON_FAILURE_SUPPORTED;
    /**
     * Copied once per instance; when false, the iteration activity and execute-at controls stay
     * disabled and their retrieve methods return null.
     */
    private boolean _iterationActivitySupported = SystemCommandActivityNode.ITERATION_ACTIVITY_SUPPORTED;

    /**
     * DataProvider entries from the pool's "ActivityList"; dataType 1 entries serve attribute
     * substitution and the execute-at list, and dataType 2 entries serve the XML tag dialog.
     */
    private Vector _activityList;
    /**
     * Created lazily in setData; stays null when no dataType 2 provider exists, which keeps the
     * XML button hidden.
     */
    private Vector _xmlProviders;

    /**
     * Trace unit; every method opens a Function from it and closes it with exit or exitFunction.
     */
    private static Unit unit = null;

    static
    {
        unit = new Unit("WorkflowEditorActionPanelHandler", "candle.fw.pres.dialogs.workflow", "1.17");
    }

    /**
     * Component references below stay null until afterPanelBuilt fetches them by name.
     */
    private JButton _advancedButton;
    private JButton _attributeButton;
    private JButton _helpButton;
    private JButton _xmlButton;
    private JPanel _buttonPanel;

    private JRadioButton _universalMessageRadio;
    private JRadioButton _systemCommandRadio;

    private JPanel _actionPanel;
    private JLabel _UMCategoryLabel;
    private JTextField _UMCategoryText;
    private JLabel _UMSeverityLabel;
    private JTextField _UMSeverityText;
    private JLabel _UMMessageLabel;
    private JTextField _SC_UMText;

    private JPanel _advMultiItemPanel;
    private JRadioButton _firstItemRadio;
    private JRadioButton _eachItemRadio;
    private JCheckBox _contOnFailureCB;
    private JComboBox _iterationActivityComboBox;

    private JPanel _advActionAtPanel;
    private JRadioButton _atAgentRadio;
    private JComboBox _execAtAgentComboBox;
    private JRadioButton _atServerRadio;
    private JRadioButton _atDestRadio;
    private JComboBox _atDestComboBox;

    /**
     * Adds nothing to the base class behavior.
     */
    public void beforePanelBuilt( CPanelDialog dlg )
    {
	super.beforePanelBuilt(dlg);
    }

    /**
     * Fetches the components, sets their first state, installs the listeners and collapses the
     * advanced section. The casts throw ClassCastException if a named component has another type.
     */
    public void afterPanelBuilt()
    {
	Function fun = unit.entry(entryOf.Public, "afterPanelBuilt()");
	super.afterPanelBuilt();

        _universalMessageRadio = (JRadioButton)tPanel.getComponent("UniversalMessageRadio");
        _systemCommandRadio = (JRadioButton)tPanel.getComponent("SystemCommandRadio");

        _actionPanel = (JPanel)tPanel.getComponent("ActionPanel");
        _UMCategoryLabel = (JLabel)tPanel.getComponent("UMCategoryLabel");
        _UMCategoryText = (JTextField)tPanel.getComponent("UMCategoryText");
        _UMSeverityLabel = (JLabel)tPanel.getComponent("UMSeverityLabel");
        _UMSeverityText = (JTextField)tPanel.getComponent("UMSeverityText");
        _UMMessageLabel = (JLabel)tPanel.getComponent("UMMessageLabel");
        _SC_UMText = (JTextField)tPanel.getComponent("SC_UMText");

        _advancedButton = (JButton)tPanel.getComponent("AdvancedButton");
        _attributeButton = (JButton)tPanel.getComponent("AttributeButton");
        _xmlButton = (JButton)tPanel.getComponent("XMLButton");
        _helpButton = (JButton)tPanel.getComponent("HelpButton");
        _buttonPanel = (JPanel)tPanel.getComponent("ButtonPanel");

        _advMultiItemPanel = (JPanel)tPanel.getComponent("AdvMultiItemPanel");
        _firstItemRadio = (JRadioButton)tPanel.getComponent("FirstItemRadio");
        _eachItemRadio = (JRadioButton)tPanel.getComponent("EachItemRadio");
        _contOnFailureCB = (JCheckBox)tPanel.getComponent("ContOnFailureCB");
        _iterationActivityComboBox = (JComboBox)tPanel.getComponent("IterationActivityComboBox");

        _advActionAtPanel = (JPanel)tPanel.getComponent("AdvActionAtPanel");
        _atAgentRadio = (JRadioButton)tPanel.getComponent("AtAgentRadio");
        _execAtAgentComboBox = (JComboBox)tPanel.getComponent("ExecAtAgentComboBox");
        _atServerRadio = (JRadioButton)tPanel.getComponent("AtServerRadio");
        _atDestRadio = (JRadioButton)tPanel.getComponent("AtDestRadio");
        _atDestComboBox = (JComboBox)tPanel.getComponent("AtDestComboBox");

        // Force the button panel buttons to have identical size.
        Dimension attributeButtonSize = _attributeButton.getPreferredSize();
        Dimension xmlButtonSize = _xmlButton.getPreferredSize();

        // The wider preferred size wins and ties go to the XML button; for widths 80 and 95, both
        // buttons get the 95-wide size with that button's height.
        Dimension maxButtonSize = attributeButtonSize;
        if (xmlButtonSize.width >= maxButtonSize.width)
            maxButtonSize = xmlButtonSize;

        _attributeButton.setMinimumSize(maxButtonSize);
        _attributeButton.setMaximumSize(maxButtonSize);
        _attributeButton.setPreferredSize(maxButtonSize);

        _xmlButton.setMinimumSize(maxButtonSize);
        _xmlButton.setMaximumSize(maxButtonSize);
        _xmlButton.setPreferredSize(maxButtonSize);

        // Starting state with everything optional disabled; setData enables the parts that the
        // data and feature flags allow.
        _attributeButton.setEnabled(false);
        _xmlButton.setEnabled(false);
        _xmlButton.setVisible(false);

        _atDestRadio.setEnabled(false);
        _atDestComboBox.setEnabled(false);

        _execAtAgentComboBox.setEnabled(false);

        _contOnFailureCB.setEnabled(false);
        _contOnFailureCB.setSelected(false);

        _iterationActivityComboBox.setEnabled(false);

        // Attach appropriate action listeners to the listed buttons
        ActionListener messageTypeListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    boolean isUniversalMessage =
                        (event.getSource() == _universalMessageRadio)
                        ? true
                        : false;

                    if (isUniversalMessage)
                        ((TitledBorder)_actionPanel.getBorder()).setTitle
                            (_bundle.getString("KFWwfsc001"));
                    else
                        ((TitledBorder)_actionPanel.getBorder()).setTitle
                            (_bundle.getString("KFWwfsc002"));

                    // Only the universal message fields are toggled; _SC_UMText stays visible
                    // because it holds either the command or the message text.
                    _UMCategoryLabel.setVisible(isUniversalMessage);
                    _UMCategoryText.setVisible(isUniversalMessage);
                    _UMSeverityLabel.setVisible(isUniversalMessage);
                    _UMSeverityText.setVisible(isUniversalMessage);
                    _UMMessageLabel.setVisible(isUniversalMessage);

                    // The set of visible components changed, so the dialog is repacked; before
                    // completePanelInitialization there is no dialog to repack.
                    if (_theDialog != null)
                        _theDialog.repack();
                }
            };

        _universalMessageRadio.addActionListener(messageTypeListener);
        _systemCommandRadio.addActionListener(messageTypeListener);

        // Shared by the once and each-row radios; it enables the iteration-only controls.
        ActionListener iterationListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    boolean iterateOverRows =
                        (event.getSource() == _eachItemRadio)
                        ? true
                        : false;

                    // Choosing once always disables and clears the checkbox. Choosing each row
                    // enables and checks it only when the feature is supported, so the box
                    // defaults to checked.
                    if (!iterateOverRows || _contOnFailureSupported)
                    {
                        _contOnFailureCB.setEnabled(iterateOverRows);
                        _contOnFailureCB.setSelected(iterateOverRows);
                    }

                    // Choosing once always disables the combo. Each row enables it only when the
                    // feature is supported and the combo has items.
                    if (!iterateOverRows
                            || (_iterationActivitySupported
                                && _iterationActivityComboBox.getItemCount() > 0))
                    {
                        _iterationActivityComboBox.setEnabled(iterateOverRows);
                    }
                }
            };

        _firstItemRadio.addActionListener(iterationListener);
        _eachItemRadio.addActionListener(iterationListener);

        // Shared by all three location radios; each combo is enabled only while its own radio is
        // the source and it has items. The agent combo also needs the iteration feature.
        ActionListener destinationListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    _execAtAgentComboBox.setEnabled
                        (event.getSource() == _atAgentRadio
                         && _iterationActivitySupported
                         && _execAtAgentComboBox.getItemCount() > 0);

                    _atDestComboBox.setEnabled
                        (event.getSource() == _atDestRadio
                         && _atDestComboBox.getItemCount() > 0);
                }
            };

        _atAgentRadio.addActionListener(destinationListener);
        _atServerRadio.addActionListener(destinationListener);
        _atDestRadio.addActionListener(destinationListener);

        // Toggles the advanced section. The label is chosen from the state before the flip, so it
        // names the state the section is about to leave.
        _advancedButton.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    if (_moreOptions)
                        _advancedButton.setText(_bundle.getString("KFWwfsc003"));
                    else
                        _advancedButton.setText(_bundle.getString("KFWwfsc004"));

                    _moreOptions = !_moreOptions;

                    _advMultiItemPanel.setVisible(_moreOptions);
                    _advActionAtPanel.setVisible(_moreOptions);

                    if (_theDialog != null)
                        _theDialog.repack();
                }
            }
        );

        // Simulate a button click to collapse the Advanced part of
        // the dialog.
        _advancedButton.doClick();

	fun.exit();
    }

    /**
     * Only traces entry and exit.
     */
    public void afterDataLoaded()
    {
	unit.entry(entryOf.Public, "afterDataLoaded()").exit();
    }

    /**
     * Any argument that is not a PBasedPanelDataPool is ignored and the widgets keep their built
     * state. Steps run in this order: action, destination, attribute button, iteration, XML
     * button.
     */
    public void setData(Object data)
    {
	Function fun = unit.entry(entryOf.Public, "setData");

	if (data instanceof PBasedPanelDataPool)
        {
            _thePool = (PBasedPanelDataPool) data;

            // Later steps read this Vector's size and elements, so the pool is expected to supply
            // it.
            _activityList = (Vector)_thePool.getInitialValue("ActivityList");

            // The "Command" value must be a non-null String, because _initActionControls calls
            // startsWith on it.
            _initActionControls((String) _thePool.getInitialValue("Command"));

            _initDestinationControls
                ((String) _thePool.getInitialValue("Destination"),
                 (PBased) _thePool.getInitialValue("DestinationList"),
                 (String) _thePool.getInitialValue("ExecuteAt"));

            _attrGroups = (Array) _thePool.getInitialValue("AttrGroups");

            if (_attrGroups != null && _attrGroups.size() > 0)
            {
                _attributeButton.setEnabled(true);

                // Opens a modal attribute picker and inserts one substitution token per selected
                // attribute at the caret, separated by blanks.
                _attributeButton.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {

                            AttributeSelectionDialog theDialog = new AttributeSelectionDialog( WindowAdapter.getFrame( (Container) _theDialog.getComponent() ), "################################00000000000", null );
                            Vector selectedAttributes;

                            try {
                                theDialog.setGroupList(_attrGroups, true);
                            }	catch ( Exception xe ) {
                                // If loading the groups fails, the error goes to the dialog status
                                // line and the picker is still shown.
                                _theDialog.setStatus( new StringBuffer().append("Unable to get Attributes in group <").append(_attrGroups).append(">: ").append(xe.toString()).toString() );
                            }

                            theDialog.setModal( true );
                            theDialog.run();

                            // A cancelled or empty selection leaves the command text unchanged.
                            if ( ( selectedAttributes = theDialog.getSelectedAttributes() ) != null &&
                                 (selectedAttributes.size() > 0 ) )
                            {
                                String substitution = new String();
                                String sourceActivityName = new String();
                                Attribute a;

                                for (int i = 0; i < selectedAttributes.size(); i++)
                                {
                                    a = (Attribute)selectedAttributes.elementAt(i);

                                    // if this is the first attribute returned, determine what agent, if any,
                                    // the attribute belongs to
                                    if (i == 0 && _iterationActivitySupported)
                                    {
                                        String groupIdString = (String)a.getProperty("-16002");

                                        // make a Vector of all the agents belonging to this group
                                        Vector v = new Vector();
                                        Enumeration perhapsAgents = _activityList.elements();
                                        while (perhapsAgents.hasMoreElements())
                                        {
                                            DataProvider dp = (DataProvider)perhapsAgents.nextElement();
                                            // Only dataType 1 providers whose groups contain the
                                            // first attribute's group id are candidates.
                                            if (dp.dataType() == 1)
                                                if (dp.groups() != null
                                                    && dp.groups().contains(groupIdString))
                                                    v.add(dp);
                                        }

                                        // if only one agent supports the group, use it,
                                        // otherwise, ask the user to select the agent
                                        if (v.size() == 1)
                                        {
                                            sourceActivityName = new StringBuffer().append(((DataProvider)v.elementAt(0)).activityName()).append(ACTNAMEDELIM).toString();
                                        }
                                        else if (v.size() > 1)
                                        {
                                            Object obj = JOptionPane.showInputDialog
                                                (WindowAdapter.getFrame
                                                 ((Container)_theDialog.getComponent()),
                                                 "Please select the activity whose\nattributes you wish to substitute",
                                                 "Select an Activity",
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null,
                                                 v.toArray(),
                                                 v.elementAt(0));

                                            // If the user cancels the choice, the prefix stays
                                            // empty.
                                            if (obj != null)
                                            {
                                                DataProvider dp = (DataProvider)obj;
                                                sourceActivityName = new StringBuffer().append(dp.activityName()).append(ACTNAMEDELIM).toString();
                                            }
                                        }
                                    }

                                    // Builds the token from SUBSTCHAR, prefix, and two property
                                    // values joined by '.'; with prefix "Act1:" and values G and
                                    // A, two picks give "&Act1:G.A &Act1:G2.A2".
                                    substitution = new StringBuffer().append(substitution).append((i > 0 ? " " : "")).append(SUBSTCHAR).append(sourceActivityName).append((String)a.getProperty("-16000")).append(".").append((String)a.getProperty("-1022")).toString();

                                }

                                _insertSubstitution(substitution);

                            }

                            // Releases the picker after each use; a new one is built on every
                            // click.
                            theDialog.cleanup();
                            theDialog = null;
                        }
                    }
                    );
            }

            // Runs after _initDestinationControls, and its simulated clicks reset the iteration
            // widgets before the stored values are applied.
            _initIterationControls
                ((String)_thePool.getInitialValue("AutosOpt"),
                 (String)_thePool.getInitialValue("ContOnFailure"),
                 (String)_thePool.getInitialValue("IterationActivity"));

            if (_activityList.size() > 0) // only expose the push button if there is at least one provider
            {
                if (_iterationActivitySupported) // only expose XML Tags if the CMS supports at least as much as the WE
                {
                    // Collects the dataType 2 providers that the XML tag dialog can draw on.
                    Enumeration e = _activityList.elements();

                    while (e.hasMoreElements())
                    {
                        DataProvider dp = (DataProvider)e.nextElement();
                        if (dp.dataType() == 2)
                        {
                            if (_xmlProviders == null)
                                _xmlProviders = new Vector();
                            _xmlProviders.add(dp);
                        }
                    }

                    if (_xmlProviders != null)
                    {
                        _xmlButton.setEnabled(true);
                        _xmlButton.setVisible(true);

                        // Passes the tag dialog a fresh pool that holds only the XML providers and
                        // a null "Tag". The tag is read back from the pool's current value only
                        // when OK was pressed.
                        _xmlButton.addActionListener( new ActionListener()
                            {
                                public void actionPerformed(ActionEvent e1)
                                {
                                    // pack and unpack the state variables and pass only those into
                                    // the tag builder
                                    PBasedPanelDataPool pool = new PBasedPanelDataPool();
                                    pool.setInitialValue("ActivityList", _xmlProviders);
                                    pool.setInitialValue("Tag", null);

                                    try
                                    {
                                        // Built with no parent and shown with setVisible; the OK
                                        // check follows, so the dialog must block until it closes.
                                        WorkflowEditorXMLTagDialog theDialog
                                            = new WorkflowEditorXMLTagDialog
                                            (null, null, pool, _isEditable);

                                        theDialog.setVisible(true);

                                        if (theDialog.okPressed())
                                            _insertSubstitution((String)pool.getCurrentValue("Tag"));
                                    }
                                    catch (Exception e)
                                    {
                                        // Failures are printed to standard output, and the command
                                        // text is left untouched.
                                        System.out.println
                                            (new StringBuffer().append("Can't display tag dialogue <").append(e.toString()).append(">").toString());
                                    }
                                }
                            }
                        );
                    }
                }
                else
                {
                    // back level the XML push button tooltip
                    _xmlButton.setToolTipText( new StringBuffer().append(_getUnsupportedFeatureMsg(SystemCommandActivityNode.ITERATION_ACTIVITY_VERSION.toString())).append( _msgBundle.getString( "WF_TOOLTIP_BACKLEVELED_CMS_ED_TEXT" ) ).toString() );
                }
            }
        }

	fun.exit();
    }

    /**
     * Treats any command that starts with the message prefix as a universal message; everything
     * else, including an empty string, is a system command.
     */
    private void _initActionControls(String systemCommand)
    {
        Function fun = unit.entry(entryOf.Public, "_initActionControls");

        // determine if action string was previously a Universal Message
        if (systemCommand.startsWith(MESSAGEPREFIX))
            _initUMFields(systemCommand);
        else
            _initSCFields(systemCommand);

        fun.exit();
    }

    /**
     * Shows the stored iteration mode, continue-on-failure flag and iteration activity, or adds
     * explanatory tooltips when the features are unsupported.
     */
    private void _initIterationControls(String autosOpt, String contOnFailure, String iterationActivity)
    {
        Function fun = unit.entry(entryOf.Public, "_initIterationControls");

        if (!_contOnFailureSupported)
        {
            _contOnFailureCB.setToolTipText( new StringBuffer().append(_getUnsupportedFeatureMsg(SystemCommandActivityNode.CONT_ON_FAILURE_VERSION)).append( _msgBundle.getString( "WF_TOOLTIP_BACKLEVELED_CMS_ED_TEXT" ) ).toString() );
        }

        if (!_iterationActivitySupported)
        {
            _iterationActivityComboBox.setToolTipText( new StringBuffer().append(_getUnsupportedFeatureMsg(SystemCommandActivityNode.ITERATION_ACTIVITY_VERSION.toString())).append( _msgBundle.getString( "WF_TOOLTIP_BACKLEVELED_CMS_ED_TEXT" ) ).toString() );
        }
        else
        {
            // The combo model is backed by the same Vector as _activityList.
            _iterationActivityComboBox.setModel(new DefaultComboBoxModel(_activityList));
            // Finds the stored activity through DataProvider equality with one built from the
            // name. Both -1 and 0 select the first entry, and a list of size 0 skips selection.
            int index = _activityList.indexOf(new DataProvider(iterationActivity));
            if (_activityList.size() > 0)
                _iterationActivityComboBox.setSelectedIndex(index > 0 ? index : 0);
        }

        // Initialize UI components to indicate iteration behavior
        if (autosOpt.length() < 1 || autosOpt.equals(ONCE_ONLY))
            _firstItemRadio.doClick();
        else
        {
            _eachItemRadio.doClick();

            if (_contOnFailureSupported)
                _contOnFailureCB.setSelected(contOnFailure.equals("Y"));

            if (_iterationActivitySupported)
                _iterationActivityComboBox.setSelectedItem(iterationActivity);
        }

        fun.exit();
    }

    /**
     * Sets up the location radios and the two combos from the stored destination, the destination
     * list and the execute-at activity.
     */
    private void _initDestinationControls(String destination, PBased destinationList, String executeAt)
    {
        Function fun = unit.entry(entryOf.Public, "_initDestinationControls");
        // Despite its name, this flag stays true only while neither the agent nor the server radio
        // has been clicked, and it ensures at most one named destination gets selected.
        boolean isAtServer = true;

        // this potential operation should be initialized first if it exists
        _attrGroups = (Array) _thePool.getInitialValue("AttrGroups");

        if (_attrGroups != null && _attrGroups.size() > 0)
        {
            // Empty with groups gives agent. Without groups the agent radio is disabled, and an
            // empty or agent value becomes server.
            if (destination.length() == 0)
                destination = AT_AGENT;
        }
        else // do not even bother with agent choice
        {
            _atAgentRadio.setEnabled(false);

            if (destination.length() == 0
                    || destination.equals(AT_AGENT))
                destination = AT_SERVER;
        }

        if (_iterationActivitySupported)
        {
            Enumeration e = _activityList.elements();

            while (e.hasMoreElements())
            {
                DataProvider pandora = (DataProvider)e.nextElement();
                // The agent combo lists dataType 1 providers that have groups.
                if (pandora.dataType() == 1
                        && pandora.groups() != null)
                    _execAtAgentComboBox.addItem(pandora);
            }

            // set the selected item of the combo box
            if (executeAt.length() > 0
                    && _execAtAgentComboBox.getItemCount() > 0)
            {
                // Selection relies on DataProvider equality with one built from the stored name.
                _execAtAgentComboBox.setSelectedItem(new DataProvider(executeAt));
            }
        }
        else
        {
            // back level the _execAtAgentComboBox
            _execAtAgentComboBox.setToolTipText( new StringBuffer().append(_getUnsupportedFeatureMsg(SystemCommandActivityNode.ITERATION_ACTIVITY_VERSION.toString())).append( _msgBundle.getString( "WF_TOOLTIP_BACKLEVELED_CMS_ED_TEXT" ) ).toString() );
        }

        // These clicks fire destinationListener, which enables only the matching combo.
        if (destination.equals(AT_AGENT))
        {
            isAtServer = false;
            _atAgentRadio.doClick();
        }
        else if (destination.equals(AT_SERVER))
        {
            isAtServer = false;
            _atServerRadio.doClick();
        }

        if (destinationList != null)
        {
            _atDestRadio.setEnabled(true);
            // Each element is a PropertySet whose "-1020" string is the destination name and whose
            // "-1032" string is parsed as an Affinity.
            Enumeration destinations = ((Sequence)destinationList.getProperty("-1043")).elements();

            Affinity reflex = AffinityHelper.getAffinityMask("AFF_FEAT_REFLEX");
            Affinity cms = AffinityHelper.getAffinityMask("AFF_CMS");

            while (destinations.hasMoreElements())
            {
                PropertySet p = (PropertySet)destinations.nextElement();
                String dest = (String)p.getProperty("-1020");

                if (dest.length() > 0)
                {
                    try
                    {
                        // A mask test: the affinity ANDed with the mask equals the mask only when
                        // every mask bit is set; for mask 0110, 1110 passes and 1010 fails.
                        boolean hasCMSAffinity = new Affinity((String)p.getProperty("-1032")).and(cms).equals(cms);
                        boolean hasReflexAffinity = new Affinity((String)p.getProperty("-1032")).and(reflex).equals(reflex);

                        // Only CMS and reflex systems can be targeted by name.
                        if (!hasCMSAffinity && !hasReflexAffinity)
                            continue;
                    }
                    catch (AffinityException ae)
                    {
                        // If the affinity string fails to parse, the destination is traced but
                        // still added, because the continue is skipped.
                        if (fun.isTracing(classOf.Error))
                        {
                            fun.print(new StringBuffer().append("Exception creating affinity: ").append(p.getProperty("-1032")).toString());
                            fun.print(ae, true);
                        }
                    }

                    _atDestComboBox.addItem(dest);

                    // The first listed name equal to the stored destination is selected and its
                    // radio clicked, unless the agent or server radio was already chosen.
                    if (isAtServer && destination.equals(dest))
                    {
                        isAtServer = false; // once through this section is quite enough
                        _atDestComboBox.setSelectedItem(dest);
                        _atDestRadio.doClick();
                    }
                }
            }
        }

        fun.exit();
    }

    /**
     * Puts the feature's toString into the unsupported-feature message pattern; callers append the
     * back-level suffix.
     */
    public static String _getUnsupportedFeatureMsg(Object feature)
    {
        Function fun = unit.entry(entryOf.Public, "_getUnsupportedFeatureMsg (Object) ");
        return (String) fun.exitFunction(FixMessageFormat.format(WorkflowPolicyModel.msgBundle.getString("WF_TOOLTIP_UNSUPPORTEDFEATURE_TEXT"), new String[] {feature.toString()}));
    }

    /**
     * Parses severity, category and message from the prefixed form. The message is everything
     * after the second ';', so it may itself contain ';'. For "message:W;DISK;a;b", severity is W,
     * category DISK and the message is "a;b".
     */
    private void _initUMFields(String command)
    {
        Function fun = unit.entry(entryOf.Public, "_initUMFields");
        boolean initSCFields = true;

        // get severity
        int begIndex = command.indexOf(SEVERITYDELIM);

        if (begIndex != -1)
        {
            begIndex++; // move to first character of severity string

            int endIndex = command.indexOf(CATEGORYDELIM, begIndex);
            if (endIndex != -1)
            {
                _UMSeverityText.setText(command.substring(begIndex, endIndex));
                begIndex = endIndex + 1; // move to first character of category string

                endIndex = command.indexOf(MESSAGEDELIM, begIndex);
                if (endIndex != -1)
                {
                    _UMCategoryText.setText(command.substring(begIndex, endIndex));
                    begIndex = endIndex + 1; // move to first character of message string

                    _SC_UMText.setText(command.substring(begIndex));

                    // At this point all the necessary data is in the right place,
                    // so we can make it all visible.
                    _universalMessageRadio.doClick();
                    initSCFields = false;
                }
            }
        }

        // something is wrong if it got here, so fall back to System Command
        if (initSCFields)
            _initSCFields(command);

        fun.exit();
    }

    /**
     * The click fires messageTypeListener, which hides the universal message fields before the
     * text is set.
     */
    private void _initSCFields(String command)
    {
        Function fun = unit.entry(entryOf.Public, "_initSCFields");

        _systemCommandRadio.doClick();
        _SC_UMText.setText(command);

        fun.exit();
    }

    /**
     * Inserts at the caret and adds a blank on either side only where the neighbour is not a
     * blank. With "abc def" and caret 3, "&X" gives "abc &X def" and the caret lands at 6, just
     * after the token.
     */
    private void _insertSubstitution(String substitution)
    {
        Function fun = unit.entry(entryOf.Public, "_insertSubstitution");
        int caretLoc = _SC_UMText.getCaretPosition();
        StringBuffer buffer = new StringBuffer(_SC_UMText.getText());
        boolean addCharBefore = false;
        boolean addCharAfter = false;

        // caretLoc > 0 guards the charAt(caretLoc - 1) call at the start of the text.
        if (caretLoc > 0 && buffer.charAt(caretLoc - 1) != ' ')
            addCharBefore = true;

        // caretLoc < length guards the charAt at the end of the text.
        if (caretLoc < buffer.length() && buffer.charAt(caretLoc) != ' ')
            addCharAfter = true;

        // insert the substitution, separated by spaces from adjacent text
        buffer.insert(caretLoc, new StringBuffer().append((addCharBefore ? " " : "")).append(substitution).append((addCharAfter ? " " : "")).toString());
        _SC_UMText.setText(buffer.toString());

        // finally, set the caret position right at the end of the inserted value
        int textLength = substitution.length() + (addCharBefore ? 1 : 0);
        _SC_UMText.setCaretPosition(caretLoc + textLength);
        _SC_UMText.requestFocus();

        fun.exit();
    }

    /**
     * Each retrieve method may show a message and throw IllegalStateException. Values stored
     * before the failure stay in the pool, and the exception reaches the caller.
     */
    public void getData() throws IllegalStateException
    {
        Function fun = unit.entry(entryOf.Public, "getData");

        _thePool.setCurrentValue("Command", _retrieveCommand());
        _thePool.setCurrentValue("AutosOpt", _retrieveIterationControls());
        _thePool.setCurrentValue("Destination", _retrieveDestination());
        _thePool.setCurrentValue("ContOnFailure", _retrieveContOnFailure());
        _thePool.setCurrentValue("IterationActivity", _retrieveIterationActivity());
        _thePool.setCurrentValue("ExecuteAt", _retrieveExecAtActivity());

        fun.exit();
    }

    /**
     * Universal messages need all three fields non-empty and are encoded as prefix + severity +
     * ';' + category + ';' + text; a system command only needs non-empty text.
     */
    private String _retrieveCommand() throws IllegalStateException
    {
        Function fun = unit.entry(entryOf.Public, "_retrieveCommand");
        String command = null;

        if (_universalMessageRadio.isSelected())
        {
            if (_UMCategoryText.getText().length() == 0
                    || _UMSeverityText.getText().length() == 0
                    || _SC_UMText.getText().length() == 0)
            {
                JOptionPane.showMessageDialog
                    (WindowAdapter.getFrame
                     ((Container)_theDialog.getComponent()),
                     _msgBundle.getString("WF_ACTIONDIALOG_ERR_MSG1_TEXT"),
                     _bundle.getString("KFWwfsc008"),
                     JOptionPane.QUESTION_MESSAGE);
                throw new IllegalStateException("Required fields are missing");
            }
            else
            {
                command = new StringBuffer().append(MESSAGEPREFIX).append(_UMSeverityText.getText()).append(CATEGORYDELIM).append(_UMCategoryText.getText()).append(MESSAGEDELIM).append(_SC_UMText.getText()).toString();
            }
        }
        else
        {
            if (_SC_UMText.getText().length() == 0)
            {
                JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()), _msgBundle.getString("WF_ACTIONDIALOG_ERR_MSG2_TEXT"), _bundle.getString("KFWwfsc008"), JOptionPane.QUESTION_MESSAGE);
                throw new IllegalStateException("Required fields are missing");
            }

            command = _SC_UMText.getText();
        }

        return (String) fun.exitFunction(command);
    }

    /**
     * Once maps to ONCE_ONLY; each row maps to EACH_ROW.
     */
    private String _retrieveIterationControls()
    {
        Function fun = unit.entry(entryOf.Public, "_retrieveIterationControls");
        String iterationStr;

        if (_firstItemRadio.isSelected())
            iterationStr = ONCE_ONLY;
        else
            iterationStr = EACH_ROW;

        return (String) fun.exitFunction(iterationStr);
    }

    /**
     * Returns null without the iteration feature and an empty string for run once. In each-row
     * mode the chosen activity must appear in the command as a substitution: for activity Act1,
     * the command must contain "&Act1:".
     */
    private String _retrieveIterationActivity()
    {
        Function fun = unit.entry(entryOf.Public, "_retrieveIterationActivity");
        String actName = null;

        if (_iterationActivitySupported)
        {
            if (_firstItemRadio.isSelected()) // no substitution action required, so set the value like the null string
                actName = new String();
            else // make sure a substitution action is present in the command string
            {
                int selectedIndex = _iterationActivityComboBox.getSelectedIndex();
                if (selectedIndex > -1)
                {
                    DataProvider dp = (DataProvider)_iterationActivityComboBox.getItemAt(selectedIndex);
                    actName = dp.activityName();

                    StringBuffer substRef = new StringBuffer().append(SUBSTCHAR).append(actName).append(ACTNAMEDELIM);

                    // Builds the command again, so the empty-field checks and their messages in
                    // _retrieveCommand run once more here.
                    if (_retrieveCommand().indexOf(substRef.toString()) >= 0)
                        ; // then everything is good
                    else
                    {
                        JOptionPane.showMessageDialog
                            (WindowAdapter.getFrame
                             ((Container)_theDialog.getComponent()),
                             new StringBuffer().append(_msgBundle.getString("WF_ACTIONDIALOG_ERR_MSG5_TEXT")).append(actName).toString(),
                             _bundle.getString("KFWwfsc008"),
                             JOptionPane.ERROR_MESSAGE);
                        throw new IllegalStateException("No substitution from iteration activity");
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog
                        (WindowAdapter.getFrame
                         ((Container)_theDialog.getComponent()),
                         _msgBundle.getString("WF_ACTIONDIALOG_ERR_MSG4_TEXT"),
                         _bundle.getString("KFWwfsc008"),
                         JOptionPane.QUESTION_MESSAGE);
                    throw new IllegalStateException("No iteration activity specified");
                }
            }
        }

        return (String) fun.exitFunction(actName);
    }

    /**
     * Returns null without the feature, an empty string unless the agent radio is chosen, and
     * otherwise the chosen provider's activity name. An agent choice with no selection throws.
     */
    private String _retrieveExecAtActivity()
    {
        Function fun = unit.entry(entryOf.Public, "_retrieveExecAtActivity");
        String actName = null;

        if (_iterationActivitySupported)
        {
            if (!_atAgentRadio.isSelected())
                actName = new String();
            else
            {
                int selectedIndex = _execAtAgentComboBox.getSelectedIndex();
                if (selectedIndex > -1)
                {
                    DataProvider dp = (DataProvider)_execAtAgentComboBox.getItemAt(selectedIndex);
                    actName = dp.activityName();
                }
                else
                {
                    JOptionPane.showMessageDialog
                        (WindowAdapter.getFrame
                         ((Container)_theDialog.getComponent()),
                         _msgBundle.getString("WF_ACTIONDIALOG_ERR_MSG6_TEXT"),
                         _bundle.getString("KFWwfsc008"),
                         JOptionPane.QUESTION_MESSAGE);
                    throw new IllegalStateException("No target agent activity specified");
                }
            }
        }

        return (String) fun.exitFunction(actName);
    }

    /**
     * With the feature supported, the checkbox maps to "Y" or "N"; otherwise the initial pool
     * value is returned unchanged.
     */
    private String _retrieveContOnFailure()
    {
        Function fun = unit.entry(entryOf.Public, "_retrieveContOnFailure");
        String logStr;

        if (_contOnFailureSupported)
            logStr = (_contOnFailureCB.isSelected()) ? "Y" : "N";
        else
            logStr = (String) _thePool.getInitialValue("ContOnFailure"); // pass svr value thru

        return (String) fun.exitFunction(logStr);
    }

    /**
     * A named destination must be selected and must pass the NLS check; otherwise the value is
     * AT_SERVER or AT_AGENT, depending on the radios.
     */
    private String _retrieveDestination() throws IllegalStateException
    {
        Function fun = unit.entry(entryOf.Public, "_retrieveDestination");
        String nodeName;

        if (_atDestRadio.isSelected())
        {
            if (_atDestComboBox.getSelectedIndex() < 0) // something is wrong
            {
                JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()), _msgBundle.getString("WF_ACTIONDIALOG_ERR_MSG3_TEXT"), _bundle.getString("KFWwfsc008"), JOptionPane.QUESTION_MESSAGE);
                throw new IllegalStateException("No target specified");
            }

             nodeName = (String)_atDestComboBox.getSelectedItem();

             if (!_validateNLSDestination(nodeName))
             {
                 JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()), _msgBundle.getString("WF_ACTIONDIALOG_ERR_MSG7_TEXT"), _bundle.getString("KFWwfsc008"), JOptionPane.QUESTION_MESSAGE);
                 throw new IllegalStateException("Destination node does not support NLS");
             }
        }
        else if (_atServerRadio.isSelected())
            nodeName = AT_SERVER;
        else
            nodeName = AT_AGENT;

        return (String) fun.exitFunction(nodeName);
    }

    // Checks whether the current command may be sent to the given node. A node
    // without NLS support only accepts commands made of printable ASCII
    // characters (0x20 through 0x7e) whose substituted attributes are not
    // NLS strings.
    private boolean _validateNLSDestination(String theNode)
    {
        Function fun = unit.entry(entryOf.Public, "_validateNLSDestination");

        boolean isValid = true;


        try
        {
            // Looks up the node's affinity by matching the "-1020" name in the pool's destination
            // list.
            Enumeration destinations = ((Sequence)((PBased)_thePool.getInitialValue("DestinationList")).getProperty("-1043")).elements();

            PropertySet p;
            Affinity affinity = null;

            while (destinations.hasMoreElements())
            {
                p = (PropertySet)destinations.nextElement();

                String destination = (String)p.getProperty("-1020");

                if (destination.equals(theNode))
                {
                    affinity = new Affinity((String)p.getProperty("-1032"));
                    break;
                }
            }

            Affinity hasNLS = AffinityHelper.getAffinityMask("AFF_FEAT_INTERNATIONALIZATION");

            // The command is checked only when the node's affinity lacks every bit of the
            // internationalization mask.
            if (!affinity.and(hasNLS).equals(hasNLS))
            {
                String currentCommand = _retrieveCommand();
                // In UTF-8 every non-ASCII character becomes bytes of 0x80 or above, which are
                // negative as Java bytes and so fail the low bound, just as tab or newline do.
                byte[] bytes = currentCommand.getBytes("UTF-8");

                int lowBound = 0x20; // lowest printable ASCII character (space)
                int highBound = 0x7e; // highest printable ASCII character (tilde)

                for(int i=0; i<bytes.length; i++)
                {
                    if(bytes[i] < lowBound || bytes[i] > highBound)
                    {
                        isValid = false;
                        break;
                    }
                }

                if (isValid)
                {
                    // Returns the delimiters as tokens, so "echo &G.A x" yields "echo", " ", "&",
                    // "G.A", " ", "x". The token after each "&" is the candidate attribute name.
                    StringTokenizer tokens = new StringTokenizer(currentCommand, " &", true);
                    List subs = new ArrayList();

                    String subattr;
                    while (tokens.hasMoreTokens())
                    {
                        if (tokens.nextToken().equals("&"))
                        {
                            if (tokens.hasMoreTokens()) // ensure this is not the last token, otherwise nextToken() would throw
                            {
                                subattr = tokens.nextToken(); // now, subattr will contain the attribute name, if this is a valid substitute

                                int decimalLoc = subattr.indexOf('.');
                                // keep it only if there are characters on both sides of the '.' and no blank
                                if (decimalLoc > 0 && decimalLoc < subattr.length() - 1 && subattr.indexOf(' ') < 0)
                                    subs.add(subattr);
                            }
                            else
                                break;
                        }
                    }

                    for (int i=0; i<subs.size(); i++)
                    {
                        // Names that do not resolve to an Attribute are skipped.
                        Attribute a = ExpressionHelper.getAttribute((String)subs.get(i));

                        if (a != null)
                        {
                            // Any attribute whose "-16050" property is Boolean true makes the
                            // command invalid for this node.
                            Boolean b = (Boolean)a.getProperty("-16050");

                            if (b != null && b.booleanValue() == true)
                            {
                                isValid = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch (AffinityException ae)
        {
            if (fun.isTracing(classOf.Error))
                fun.print(ae, true);
        }
        catch (UnsupportedEncodingException uee)
        {
            if (fun.isTracing(classOf.Error))
                fun.print(uee, true);
        }

        return fun.exitFunction(isValid);
    }

    /**
     * Drops the pool and dialog references after the base class cleanup.
     */
    public void cleanup()
    {
        Function fun = unit.entry(entryOf.Public, "cleanup()");
	super.cleanup();

        _thePool = null;
        _theDialog = null;

	fun.exit();
    }

    /**
     * Associates the enclosing dialog with this panel handler and adds
     * listeners to the OK and Cancel buttons which allow the dialog
     * to record the fact that it has been exited.
     *
     * @param dialog The dialog associated with this panel handler.
     * @param isEditable Whether or not the components are editable
     */
    public void completePanelInitialization(WorkflowEditorActionDialog dialog, boolean isEditable)
    {
       _theDialog = dialog;
       _isEditable = isEditable;

       if (isEditable)
       {
          // Button 1 is the OK button; it gets OKPRESSED and reports to the dialog only when
          // editing is allowed.
          dialog.getButtonPanel().getButton(1).setActionCommand(OKPRESSED);
          dialog.getButtonPanel().getButton(1).addActionListener(_theDialog);
       }
       else
       {
          // disable ok button
          dialog.getButtonPanel().getButton(1).setEnabled(false);
       }
       // Button 2 is Cancel and is wired in both modes.
       dialog.getButtonPanel().getButton(2).setActionCommand(CANCELPRESSED);
       dialog.getButtonPanel().getButton(2).addActionListener(_theDialog);
    }

    public Component getInitialFocusComponent()
    {
	// Focus starts in the field that holds either the command or the message text.
	return _SC_UMText;
    }
}
