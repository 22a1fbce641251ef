/*
 * Builds and runs the Swing panel that edits one Web Service workflow activity. setData reads the
 * activity's rules from a PBasedPanelDataPool and creates one Parameter per parameter definition;
 * each Parameter adds its own control, table column or group panel. setData then restores earlier
 * values by expanding and SAX-parsing the saved XML. afterDataLoaded links provider and dependent
 * parameters and pushes each value into its control, so it must follow setData, which in turn
 * needs the panels found in afterPanelBuilt. getData walks the parameters in definition order and
 * writes them back as compact XML, with tag names replaced by short tN tokens and attribute names
 * by &n& placeholders, and stores that XML, the lookup tables and the iteration flags in the pool.
 * The handler, its ParameterList, the Parameters and the SAX handler all share the hashes,
 * counters and XML buffer held here.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.pres.ResImage;
import candle.fw.pres.WindowAdapter;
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
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.ArrayIterator;
import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The handler for the WorkflowEditorWebServicesDialog panel.
 */

public class WorkflowEditorWebServicesPanelHandler extends CPanelBaseHandler
    implements KfwIds
{
// Unit declarations
private static Unit unit                                      = null;     // this class's unit id

// Attribute delimiter used in the saved XML
public static final char    ATTRDELIM                         = '&';

// Debug flags
private final static int DEBUG_RAS                            = 0;
private final static int DEBUG_SYSOUT                         = 1;

// Bundle values
private static Bundle  _bundle                                = KfwBundle.getBundle();
/**
 * Message bundle that holds the format string used by _showMissingParmDialogueAndEnd to name the
 * missing parameter; the general _bundle supplies the dialog title.
 */
private static ResourceBundle  _msgBundle                        =
                                     ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

// Rules properties
public static final String  RULES_ACTIVITY_WS_ENV_ATTR       = "CNP_CLIENT_WS_ENVELOPE_ATTR";
/**
 * Read both from the service rules, where it holds attributes for the root tag, and from each
 * parameter definition, where it holds attributes for that parameter's tag; _addTag writes the
 * text verbatim after the tag name, separated by one space.
 */
public static final String  RULES_ACTIVITY_WS_TAG_ATTR        = "CNP_CLIENT_WS_TAG_ATTR";
/**
 * Starts with an underscore so that _restoreSavedValues skips it when it copies saved values back
 * into parameters; getData writes it only when the rules supply a non-empty envelope attribute.
 */
public static final String  ENV_ATTR_KEY                      = "_ENV_ATTR";
/**
 * The default differs by control: text fields start editable and only Editable=n turns that off,
 * while combo boxes start read-only and only Editable=y makes them editable.
 */
public static final String  EDITABLE_OPTION_KEY               = "Editable";

// Parms class fields
private boolean            _isEditable                        = true;

// Misc fields
private boolean            _initializationInProgress          = true;
/**
 * Set by completePanelInitialization and used to parent error dialogs, to set status text and to
 * repack after a dependent list changes, so it must be set before getData or any value change
 * runs.
 */
WorkflowEditorWebServicesDialog _theDialog;
private PBasedPanelDataPool _thePool;                                       // Holds data
/**
 * Name of the outermost element in the saved XML; it is the rules' Tag property, or the rules
 * element's own name when that property is missing or empty.
 */
private String             _serviceRootTag;
private PropertySet _serviceRules;                                           // types definition
/**
 * One PropertySet per parameter, in the order in which Parameters are built and later written to
 * XML.
 */
private Array       _serviceParms;                                          // parms definition
/**
 * Created with the handler, so Parameter constructors can register themselves and look up group
 * parents while setData is still running.
 */
private ParameterList      _parameterList                     = new ParameterList(this);
private String             _serviceName;                                    // type of service name

/**
 * While saving, this maps attribute names to the sequence numbers used in &n& placeholders. It is
 * stored flipped, so after loading it maps numbers back to names, which is the direction
 * _expandXML needs.
 */
private HashtableFormatted _attributeHash                      = new HashtableFormatted();
/**
 * Built the same way as _attributeHash: full tag names map to short tN tokens while saving, and
 * after loading the flipped table turns tN back into the full name for the SAX handler.
 */
private HashtableFormatted _tagHash                            = new HashtableFormatted();
/**
 * Holds name=value pairs for tagless parameters that ask to be saved, plus the underscore-prefixed
 * keys _ITER_ACT and _ENV_ATTR; unlike the other two hashes it is stored unflipped.
 */
private HashtableFormatted _parmsHash                          = new HashtableFormatted();
/**
 * Short tags of the elements still open while XML is being written; _endTag pops the most recent
 * one, so every _startTag needs a matching _endTag.
 */
private Stack              _tagStack                           = new Stack();
/**
 * Counters that hand out the next tN tag number and the next &n& attribute number;
 * _buildXMLFromParameters resets both to zero so each save numbers from the start.
 */
private int                _tagKey;
private int                _attrKey;
/**
 * Holds the saved XML loaded from the pool and expanded in place before parsing, and is replaced
 * by a fresh buffer each time getData rebuilds the XML.
 */
private StringBuffer       _xml;                                    // xml being created/read

// GUI fields
private boolean            _useDefaultValues;                       // show values from rules
/**
 * Looked up by name in afterPanelBuilt; every top-level control, the header and the iteration box
 * are added to it with GridBagConstraints.
 */
private JPanel             _root;                                   // root panel
private JPanel             _parametersPanel;                        // panel w/ paramete GUI
/**
 * Paired in one ButtonGroup with _eachItemRadio; the pair becomes the first character of the saved
 * iteration flag ('N' for run once, 'Y' for each row).
 */
private JRadioButton       _firstItemRadio                    = new JRadioButton("Execute request once");
private JRadioButton       _eachItemRadio                     = new
                                              JRadioButton("Execute request for each row from activity:");
/**
 * Name of the activity whose rows drive iteration; saved under _ITER_ACT and enabled only while
 * _eachItemRadio is selected.
 */
private JTextField         _iterationActivity                 = new JTextField(25);
private JCheckBox          _contOnFailureCB                   =
                                                   new JCheckBox("Continue processing rows on failure");

static
{
   unit = new Unit("WorkflowEditorWebServicesPanelHandler", "candle.fw.pres.dialogs.workflow", "1.2");
}

/**
 * Default constructor.
 */
public WorkflowEditorWebServicesPanelHandler()
{
   super();
}

/**
 * Do what needs to be done prior to panel building.
 */
public void beforePanelBuilt(CPanelDialog dialog)
{
   super.beforePanelBuilt(dialog);
}

/**
 * Get the panel assigned to this handler.
 */
public void afterPanelBuilt()
{
   Function function = unit.entry(entryOf.Public, "afterPanelBuilt()");
   super.afterPanelBuilt();
    
   // The handler assumes the panel definition contains components named Root and Parameters;
   // setData adds every control to _root, so this step must come first.
   _root            = (JPanel)tPanel.getComponent("Root");
   _parametersPanel = (JPanel)tPanel.getComponent("Parameters");
   
   function.exit();
}

/**
 * Actions to be taken after data has been loaded.
 */
public void afterDataLoaded()
{
   Function function = unit.entry(entryOf.Public, "afterDataLoaded()");
   
   // Runs only once data has been loaded, because firing needs every Parameter built and every
   // saved value restored by setData.
   _parameterList._fireInitialEvents();

   // From here on, combo box refills caused by value changes are no longer treated as part of
   // initialization.
   _initializationInProgress = false;
   
   function.exit();
}

/**
 * Set the pool from which data will be retrieved.
 */
public void setData(Object object)
{
   Function function = unit.entry(entryOf.Public, "setData");
   
   // Objects of any other type are ignored, leaving the panel without parameter controls.
   if (object instanceof PBasedPanelDataPool)
   {
      _thePool     = (PBasedPanelDataPool)object;
      _serviceName = (String)_thePool.getInitialValue("name");
      
      PropertyElement rulesPE =
         (PropertyElement)_thePool.getInitialValue("Rules");
      
      _serviceRules    = (PropertySet)rulesPE.getValue();
      _serviceRootTag  = (String)_serviceRules.getProperty("Tag");
      // Example: rules without a Tag property under an element named MyService make MyService the
      // root element name.
      if( _serviceRootTag == null || _serviceRootTag.length() < 1 )
         _serviceRootTag = rulesPE.getName();
      
      if (_serviceRules == null)  
      {
         String err =
             new StringBuffer()
                 .append("Error: no rules found for Web Service type <")
                 .append(_serviceName)
                 .append(">").toString();
         if( function.isTracing(classOf.Error) )
            function.print(err);
         throw new InvalidParameterException(err);
      }
      
      // Each element of this Array is read by index in the Parameter constructor; a missing Array
      // is a configuration error and stops setData.
      _serviceParms = (Array)_serviceRules.getProperty("16971"); 
      
      if (_serviceParms == null)
      {
         String err =
            new StringBuffer()
                .append("Error: no parameters found for Web Service type <")
                .append(_serviceName)
                .append(">").toString();
         if( function.isTracing(classOf.Error) )
            function.print(err);
         throw new InvalidParameterException(err);
      }  

      // Controls must exist before values are restored, because restoring writes into tables,
      // check box sets and radio groups created here.
      _constructParameterControls();
      _populateControlsWithValues();
   }
   
   function.exit();
}
    
private void _constructParameterControls()
{
   Function function = unit.entry(entryOf.Public, "_constructParameterControls");
   GridBagConstraints gbc   = new GridBagConstraints();
   JSeparator     sep       = new JSeparator();
   JLabel         desc      = new JLabel(_serviceName);
   
   // Optional header font in name;style;size form, parsed by makeFont; an unparsable spec leaves
   // the label's default font.
   String fontSpec = (String)_serviceRules.getProperty("CNP_CLIENT_FONT");
   if( fontSpec != null )
   {
      Font font = makeFont( fontSpec );
      if( font != null )
        desc.setFont(font);
   }
   
   URL url = (URL)_thePool.getInitialValue("Icon");
   
   if( url != null )
      desc.setIcon(new ImageIcon(url));
   
   // REMAINDER makes the header label and the separator below it each fill a full row of the root
   // panel.
   gbc.anchor     = GridBagConstraints.NORTHWEST;
   gbc.gridwidth  = GridBagConstraints.REMAINDER;   
   gbc.fill       = GridBagConstraints.HORIZONTAL;
   gbc.weightx    = 1.0;   
   gbc.insets = new Insets(10, 10, 0, 0);
   
   _root.add(desc, gbc);
   
   gbc.insets = new Insets(0, 10, 0, 0);
   _root.add(sep, gbc);
   
   // Parameters are built in definition order, and a group member looks up its parent while it is
   // being built, so each group parent must be defined before its members.
   for (int i=0; i<_serviceParms.size(); i++)
   {
      new Parameter(this, i);
   }
   // Runs after the loop because table columns contributed by group members only exist once every
   // Parameter has been built.
   _parameterList._postProcess();
   
   _addIterationControl();
   
   function.exit();
}
    
private void _addIterationControl()
{
   Function function = unit.entry(entryOf.Public, "_addIterationControl");
   GridBagConstraints gbc = new GridBagConstraints();
   JPanel iterPanel = new JPanel();

   // Own GridBagLayout, so the iteration controls lay out independently of the parameter rows
   // above them.
   iterPanel.setLayout(new GridBagLayout());
   iterPanel.setBorder(new TitledBorder("Attribute Substitution"));
   gbc.anchor     = GridBagConstraints.WEST;
   gbc.fill       = GridBagConstraints.HORIZONTAL;
   gbc.weightx    = 0.0;
   gbc.insets = new Insets(0, 5, 0, 0);   
   gbc.gridwidth  = GridBagConstraints.REMAINDER;   
   _root.add(iterPanel, gbc);
   
   // The first radio takes a full row; the second radio and the activity field share the next row,
   // and the check box sits below them, indented 25 pixels.
   gbc.fill       = GridBagConstraints.NONE;
   gbc.weightx    = 1.0;
   iterPanel.add(_firstItemRadio, gbc);
   gbc.weightx    = 0.0;
   gbc.gridwidth  = 1;
   iterPanel.add(_eachItemRadio, gbc);
   gbc.gridwidth  = GridBagConstraints.REMAINDER;   
   iterPanel.add(_iterationActivity, gbc);
   gbc.gridwidth  = GridBagConstraints.REMAINDER;   
   gbc.insets = new Insets(0, 25, 0, 0);   
   iterPanel.add(_contOnFailureCB, gbc);

   // group buttons so they behave as radios
   ButtonGroup bgroup = new ButtonGroup();
   // Without the group both radios could be selected at once, and the saved flag would no longer
   // describe a single choice.
   bgroup.add(_firstItemRadio);
   bgroup.add(_eachItemRadio);

   // listener to set iteration activity control active only if the corresponding
   // radio is selected
   ActionListener al = new ActionListener()
   {
      public void actionPerformed(ActionEvent ae)
      {
         // One listener serves both radios, so the field and the check box follow whichever radio
         // was clicked last.
         _iterationActivity.setEnabled(_eachItemRadio.isSelected());
         _contOnFailureCB.setEnabled(_eachItemRadio.isSelected());
      }   
   };
   _firstItemRadio.addActionListener(al);
   _eachItemRadio.addActionListener(al);
   // Clicking fires the listener, which starts the panel with the field and check box disabled;
   // saved settings may click the other radio later.
   _firstItemRadio.doClick();

   function.exit();
}
    
/**
 * Expects name;style;size, where style is words joined by '+': bold adds 1 and italic adds 2,
 * matching Font.BOLD and Font.ITALIC. Example: Dialog;bold+italic;14 gives a 14-point Dialog font
 * of style 3. Fewer than three tokens or a non-numeric size raises an exception, which is traced
 * and turns the result into null.
 */
public Font makeFont(String fontSpec)
{
   Function function = unit.entry(entryOf.Public, "makeFont");
   Font   font     = null;
   
   StringTokenizer wst =
      new StringTokenizer( fontSpec, ";" );
   
   try
   {
      String  name = wst.nextToken();
      String stype = wst.nextToken();
      String ssize = wst.nextToken();
      
      StringTokenizer wst2 =
         new StringTokenizer( stype, "+" );
      
      int type = ((wst2.countTokens() > 0) ? Font.PLAIN : Font.PLAIN);
      
      while( wst2.hasMoreTokens() )
      {
         String toke = wst2.nextToken();
      
         if( toke.equalsIgnoreCase("bold") )
            type++;
         
         else if( toke.equalsIgnoreCase("italic") )
            type += 2;
            
         else
         {
            // Any unrecognized style word discards the whole style and falls back to plain, even
            // if bold or italic came earlier.
            type = Font.PLAIN;
            break;
         }
      }

      Integer size = new Integer( ssize );
      font = new Font( name, type, size.intValue() );
   }
   catch( Exception e )
   {
      if( function.isTracing(classOf.Error) )
         function.print(
            new StringBuffer()
               .append("Error: ignoring invalid font specification <")
               .append(fontSpec)
               .append(">").toString());
   }

   return (Font)function.exitFunction(font);
}

private void _populateControlsWithValues()
{
   Function function = unit.entry(entryOf.Public, "_populateControlsWithValues");
   // Saved XML from the pool; an empty string means nothing was saved yet, and the rule defaults
   // are shown instead.
   _xml          = new StringBuffer((String)_thePool.getInitialValue("16958"));
   
   // If there is XML, show it; otherwise, show the default values
   if (_xml.length() > 0)
   {  
      // get a hashtable wrapper for parms
      _parmsHash.fromString( (String) 
         _thePool.getInitialValue("16950"));
      
      // set initial values of all the parameters
      _restoreSavedValues();
      
      // set the initial values of the attribute hashtable. we will need
      // to fix up the hashtable from the XML. we will set up the
      // initial values for the tag hashtable as well so that we will
      // use the same tag mapping that was used originally
      _attributeHash.fromString((String) _thePool.getInitialValue("16952"));
      
      // Loaded flipped, so it maps tN to full tag names, the lookup the SAX handler performs for
      // every element after the root.
      _tagHash.fromString((String) _thePool.getInitialValue("16954"));
      
      // expand variables in XML
      _expandXML();
      
      // parse the XML
      try
      {
         // External entity features are switched off before the parser is created, so only the
         // expanded in-memory XML is read.
         SAXParserFactory factory = SAXParserFactory.newInstance();
         // the saved XML never needs external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SAXParser        saxParser = factory.newSAXParser();
         // The bytes come from the expanded buffer, so _expandXML must run first or &&/&n&
         // sequences would reach the parser unconverted.
         saxParser.parse(
            new ByteArrayInputStream(_xml.toString().getBytes()),
            new WebServicesSAXEventHandler(this));
      }
      catch (SAXParseException spe)
      {
         // Syntax errors are printed and parsing stops, but setData carries on with whatever
         // values had been restored by then.
         System.err.println("Syntax error at line "+spe.getLineNumber()+
                            " column "+spe.getColumnNumber());
         spe.printStackTrace();
      }
      catch (Exception e)
      {
         // Any other failure, including the SAXException raised for an unknown tag or for a parser
         // warning, is turned into a RuntimeException that ends setData.
         String err =
            new StringBuffer()
               .append("Error: SAX parser error <")
               .append(e.toString())
               .append(">").toString();
         if( function.isTracing(classOf.Error) )
            function.print(err);
         throw new RuntimeException(err);
      }
     
      // handle iteration settings, if any
      String autoOpt = (String)
         _thePool.getInitialValue("16957");
      
      System.out.println(
        new StringBuffer().append("\n\nAUTOSOPT <-- is <").append(autoOpt).append(">\n\n").toString());
      
      // The flag holds two characters: the first 'Y' means iterate over rows, the second 'Y' means
      // continue on failure. Example: YN selects per-row iteration with the continue box left
      // clear. Both settings apply only when an iteration activity name was saved.
      if( autoOpt != null && autoOpt.length() > 0 && autoOpt.charAt(0) == 'Y' )
      {
         String iterActName = (String) _parmsHash.get("_ITER_ACT");
         if( iterActName != null )
         {
            _iterationActivity.setText( iterActName );
            _eachItemRadio.doClick();
            
            // doClick toggles the check box, which starts unchecked, so one click leaves it
            // selected.
            if( autoOpt.charAt(1) == 'Y' )
               _contOnFailureCB.doClick();
         }
      }
   }
   else
   {  
      // Tells _setControlFromValue to show each parameter's rule default (_value) instead of a
      // restored _newValue.
      _useDefaultValues = true;
   }

   function.exit();
}

/**
 *   Restore values saved in the hashtable to the parmaters
 */
private void _restoreSavedValues()
{
   Function function = unit.entry(entryOf.Public, "_restoreSavedValues");
   
   // Keys beginning with '_' hold handler-level settings, not parameter values, and are skipped;
   // any other key must name a built parameter or loading fails.
   Enumeration saveKeys = _parmsHash.keys();
   while( saveKeys.hasMoreElements() )
   {
      String   key = (String) saveKeys.nextElement();
      
      if( key.charAt(0) == '_' )
         continue;

      String value = (String) _parmsHash.get( key );
      
      Parameter p = (Parameter) _parameterList.get(key);
      if( p != null )
      {
         // The value goes through the same path as XML element text, so tagless saved parameters
         // get _newValue exactly as tagged ones do.
         p._setInitialValue( value );     
         System.out.println(
            new StringBuffer()
               .append("set value of <")
               .append(p._displayName)
               .append("> to <")
               .append( value )
               .append("> from save hash")
               .toString());
      }
      else
      {
         String errMsg =
            new StringBuffer()
               .append("Error: can't initialize parameter <")
               .append(key)
               .append("> to <")
               .append( value )
               .append("> from save hash; not found")
               .toString();
         
         if( function.isTracing(classOf.Error) )
            function.print(errMsg);
         throw new InvalidParameterException(errMsg);
      }
   }
   
   function.exit();
}

/**
 *   Replace &id& strings with attribute names
 */
private void _expandXML()
{
   Function function = unit.entry(entryOf.Public, "_expandXML");
   // The buffer is edited in place while it is scanned. A doubled && becomes &amp;, and i += 4
   // plus the loop step moves past the five inserted characters. A &key& pair whose key is in
   // _attributeHash is replaced by the attribute name. Example: with 0=Status loaded, <t2>&0&</t2>
   // becomes <t2>Status</t2>, and a&&b becomes a&amp;b.
   for( int i = 0; i < _xml.length(); i++ )
   {
      char ch = _xml.charAt(i);
      if( ch == ATTRDELIM && i < (_xml.length() - 1)
                                    && _xml.charAt(i+1) == ATTRDELIM )
      {
         // an escaped &; skip it
         _xml.replace( i, i + 2, "&amp;" );   // don't lose embedded '&' due to XML parsing
         i += 4;
      }

      else if( ch == ATTRDELIM )
      {
         // j > i + 1 requires at least one character between the delimiters; when a key is not in
         // the hash the search moves on to the next '&' rather than stopping.
         for( int j = i + 1; j < _xml.length(); j++ )
            if( _xml.charAt(j) == ATTRDELIM && j > i + 1 )
            {
               String key = _xml.substring( i + 1, j );
               String value = (String) _attributeHash.get( key );
               if( value != null )
               {
                  _xml.replace( i, j + 1, value );
                  // Moves i to the last character of the inserted value, so the loop step resumes
                  // right after it and the inserted text is never rescanned.
                  i += (value.length() - 1);
                  break;
               }
            }
      }
   }
   function.exit();
}

/**
 * Get exit data from the panel.
 *
 * @throw IllegalStateException - if a required value is missing.
 */
public void getData()
   throws IllegalStateException
{
   Function function = unit.entry(entryOf.Public, "getData");
   // The XML is built before anything is written to the pool; a missing required value throws
   // IllegalStateException, and the pool keeps its earlier values.
   _buildXMLFromParameters();
   
   // The argument is evaluated before the call, so a missing iteration activity also throws before
   // any pool value changes; the call also adds _ITER_ACT to _parmsHash.
   _thePool.setCurrentValue("16957", _saveIterationSettings() );
   _thePool.setCurrentValue("16958", _xml.toString() );
   
   // also update the parmsHash with envelope attribute from rules
   String envAttr = (String) _serviceRules.getProperty(RULES_ACTIVITY_WS_ENV_ATTR);
   // Added after the XML build because that build clears _parmsHash.
   if( envAttr != null && envAttr.length() > 0 ) 
      _parmsHash.put( ENV_ATTR_KEY, envAttr );
         
   // The tag and attribute tables are written flipped (tN=name, n=name), matching the direction
   // _populateControlsWithValues reads them back.
   _thePool.setCurrentValue("16950", _parmsHash.toString(false));
   _thePool.setCurrentValue("16954", _tagHash.toString(true));
   _thePool.setCurrentValue("16952", _attributeHash.toString(true));
   
   System.out.println( new StringBuffer()
       .append("xml length <")
       .append(_xml.toString().length())
       .append(">").toString());
   System.out.println( new StringBuffer()
       .append("tag length <")
       .append(_tagHash.toString(true).length())
       .append(">").toString());
   System.out.println( new StringBuffer()
       .append("attr length <")
       .append(_attributeHash.toString(true).length())
       .append(">").toString());
   System.out.println( new StringBuffer()
       .append("parms length <")
       .append(_parmsHash.toString(false).length())
       .append(">").toString());
   function.exit();
}

/**
 *  Builds the XML string from the parameters
 */
private void
_buildXMLFromParameters()
{
   Function function = unit.entry(entryOf.Public, "_buildXMLFromParameters");
   
   // clear hashes and counters
   _attributeHash.clear();
   // All three hashes, the tag stack and both counters start empty, so tags and attribute numbers
   // depend only on the current parameter values.
   _parmsHash.clear();
   _tagHash.clear();
   _tagStack.clear();
   _attrKey = 0;
   _tagKey  = 0;

   _xml = new StringBuffer(2000);
     
   // the service tag is the name of the service definition in the catalog
   // if there is no tag found in the rules 
   _startTag(_serviceRootTag, (String) _serviceRules.getProperty(RULES_ACTIVITY_WS_TAG_ATTR));
   
   // Parameters are written in definition order; the SAX handler relies on this order, because it
   // only searches forward through the same list.
   Enumeration parms = _parameterList.getParameters();
   while (parms.hasMoreElements())
   {
      Parameter p = (Parameter) parms.nextElement();
      p._convertToXML();
   }
   // Closes the root element, which leaves the tag stack empty once every parameter's start and
   // end tags have paired up.
   _endTag();
   
   System.out.println( new StringBuffer().append("xml is <").append(_xml).append(">").toString());
   function.exit();
}

/**
 * Example: the first new tag name gets t0 and the next distinct name gets t1. Repeated names reuse
 * their token, so every row element of a table shares one short tag.
 */
public void
_startTag(String tag, String tagAttr)
{
   // reuse the short tag already assigned to this tag name
   String tagValue = (String) _tagHash.get(tag);
   if (tagValue == null)
   {
      tagValue = new StringBuffer("t").append(Integer.toString(_tagKey++)).toString();
      _tagHash.put(tag, tagValue);
   }
   
   _tagStack.push(tagValue);
   _addTag( tagValue, tagAttr);
}

public void
_startTag(Parameter parm)
{  
  _startTag(parm.getTag(), parm.getTagAttributes());
}

public void
_endTag()
{
   // Stack order makes end tags close in reverse order of their start tags.
   String tag = "/" + (String) _tagStack.pop();
   _addTag(tag, null);
}

public void
_addTag(String tag, String tagAttr)
{
   // Attributes are appended only when non-empty; tags are written with no indentation or
   // whitespace, so no stray text appears between elements.
   _xml.append("<").append(tag).append( tagAttr!= null && tagAttr.length() > 0 ? " " + tagAttr : "").append( ">");
}

public void
_addElement(Parameter parm, String value)
{
   _startTag(parm);
   // Only '<' is escaped here; '&' was already doubled by _escapeTagValue or turned into &n& by
   // _translateAttribute before the value got here.
   _xml.append(value.replace("<", "&lt;"));
   _endTag();
}

/**
 *  Build control flag value saving state of iteration controls and
 *  save data from those controls in parmsHash
 */
private String 
_saveIterationSettings()
{
   Function function = unit.entry(entryOf.Public, "_saveIterationSettings");
   // Defaults to NN; the first character reflects the each-row radio and the second the
   // continue-on-failure box, and the box only counts when iteration is on.
   char[] soptions = { 'N', 'N' };   // no iter, no ignore fail
   String resultStr = null;
   
   if( _eachItemRadio.isSelected() )
   {
      // Per-row iteration needs an activity name, so an empty field shows a dialog and throws,
      // which aborts getData.
      if( _iterationActivity.getText().length() <= 0 )
      {
         resultStr = _bundle.getString("WORKFLOW_ACTIVITY_NAME_MISSING");
         JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)
            _theDialog.getComponent()), resultStr,
         _bundle.getString("WORKFLOW_INCOMPLETE_DEF"), JOptionPane.QUESTION_MESSAGE);
         
         _theDialog.setStatus(resultStr);
         throw new IllegalStateException(resultStr);
      }
      
      _parmsHash.put("_ITER_ACT", _iterationActivity.getText() );
      soptions[0] = 'Y';
      if( _contOnFailureCB.isSelected() )
         soptions[1] = 'Y';
   }
   
   resultStr = new String( soptions );
   return (String)function.exitFunction(resultStr);
}

/**
 * Handle cleanups as panel is cancelled.
 */
public void cleanup()
{
   Function function = unit.entry(entryOf.Public, "cleanup()");
   super.cleanup();
   _thePool = null;
   _theDialog = null;
    function.exit();
}

/**
 * Complete panel initialization.
 */
public void completePanelInitialization(
   WorkflowEditorWebServicesDialog theDialog,
   boolean isEditable)
{
   // Must be called before getData or any dependency update, because both use _theDialog.
   _theDialog = theDialog;
   _isEditable= isEditable;
}

/**
 * Assign the initial focus component for the panel.
 */
public Component getInitialFocusComponent()
{
   // todo return the first selectable component whenever we complete the panel
   return new JButton("test");
}


// --------------------------------------------------
//            inner class: SAX Event Handler
// --------------------------------------------------
static class WebServicesSAXEventHandler
   extends DefaultHandler
{
   /**
    * Fed by the parser with the expanded XML; it maps each element back to a Parameter and hands
    * the element's text to that parameter's _setInitialValue when the element ends.
    */
   private final WorkflowEditorWebServicesPanelHandler owner;

   private Locator      _locator;
   private boolean      _firstTag;
   private Stack        _parmStack;
   private Stack        _dataStack;
   /**
    * Position in the ordered parameter list where the tag search resumes; it only moves forward,
    * except when a table row tag sends it back to the table head.
    */
   private int          _currParmIndex;  
   /**
    * Set when a table group head's element is met, so later elements with the same tag are
    * recognized as new rows of that table.
    */
   private Parameter    _currTableParent;   // last multi-row table activated; might not be unfinished!
   private String       _currTableRowTag;   // tag corr. to last row of last multi-row table activated
   private int          _currTableIndex;

   /**
    * A fresh handler is created for each parse, so _firstTag is true and both stacks are empty
    * when parsing starts.
    */
   WebServicesSAXEventHandler(WorkflowEditorWebServicesPanelHandler owner)
   {
      this.owner = owner;
      _firstTag = true;
      _parmStack = new Stack();
      _dataStack = new Stack();
   }

   public void setDocumentLocator(Locator loc)
   {
      System.out.println(" * setDocumentLocator() called");
      _locator = loc;
   }

   public void startDocument()
     throws SAXException
   {
     System.out.println("Parsing begins...");
   }

   public void endDocument()
     throws SAXException
   {
     System.out.println("...Parsing ends.");
   }

   public void startElement(
     String namespaceURI,
     String sName, // simple name
     String qName, // qualified name
     Attributes attrs)
     throws SAXException
   {
      Function function = unit.entry(entryOf.Public, "WebServicesSAXEventHandler.startElement");
      
      // The first element is the service root written by _buildXMLFromParameters; it maps to no
      // parameter and nothing is pushed for it.
      if( _firstTag )
      {
         _firstTag = false;
         return;
      }
      
      // Element names in the file are short tN tokens; the loaded tag table turns them back into
      // the full tags the parameters declare.
      String tag = (String) owner._tagHash.get(qName);
      
      System.out.println("startElement: " + tag + " at line " + _locator.getLineNumber());

      Parameter parm = null;
      // A repeat of the current table's row tag starts another row of that table instead of
      // searching forward, even after member elements have advanced the index.
      if (  _currTableRowTag != null &&
            _currTableRowTag.equals(tag) )   // table tag present
      {
         _currParmIndex = _currTableIndex;
         parm           = _currTableParent;
         
         // might need to start a new parent parameter XML element
         if (  _currTableParent._groupDelim == null ||
               _currTableParent._groupDelim.length() == 0 )
         {
            _currTableParent._startNewRow = true;
         }
      }
      else
      {
         // Searches forward from _currParmIndex. Because the break comes before the increment, a
         // matching parameter keeps the index, so repeated elements (such as one element per
         // checked box) match the same parameter again.
         Vector vector = owner._parameterList._orderedParameterList;
         
         // find a matching tag in the ordered list of parameters
         while (  _currParmIndex < vector.size() &&
                  parm == null    )
         {
            parm = (Parameter) vector.elementAt(_currParmIndex);
            
            if( parm._tag != null && tag.equals(parm._tag) )
            {
               System.out.println("found parm for tag <"+tag+"> at index <" +_currParmIndex+ ">");
               
               // check if we have arrived at the beginning of a table parameter
               if( parm._isGroupHead && parm._tableLayout )
               {
                  // Records the table so that later elements with this same tag are treated as
                  // rows of it.
                  _currTableRowTag = tag; // our tag for this row
                  _currTableIndex  = _currParmIndex;
                  _currTableParent = parm;
                  
                  // might need to start a new parent parameter XML element
                  if (  _currTableParent._groupDelim == null ||
                        _currTableParent._groupDelim.length() == 0  )
                  {        
                     _currTableParent._startNewRow = true;
                  }
               }
               // reset row tag if no longer appropriate
               else if( _currTableRowTag != null &&
                        parm._groupParent != _currTableParent )
               {
                  // A parameter outside the current table ends that table, so its row tag can no
                  // longer pull the search back.
                  _currTableRowTag = null;
               }
               
               break;
            }
            else
            {  
               parm = null;
            }
            _currParmIndex++;
         }  
      }
      
      // The parameter and an empty text buffer are pushed together, so the two stacks stay the
      // same depth and endElement pops matching entries.
      if (parm != null)
      {
         _parmStack.push(parm);
         _dataStack.push(new String());
      }
      else
      {
         String err =
            new StringBuffer()
               .append("Error: can't locate parameter for tag <")
               .append(tag)
               .append("> (")
               .append(qName)
               .append(") specified in XML of Web Service activity type <")
               .append(owner._serviceName)
               .append(">").toString();
         if( function.isTracing(classOf.Error) )
            function.print(err);
         // A tag with no matching parameter ahead of the search position stops parsing;
         // _populateControlsWithValues turns this into a RuntimeException.
         throw new SAXException(err);
      }
   }

   public void endElement(
     String namespaceURI,
     String sName, // simple name
     String qName  // qualified name
     )
     throws SAXException
   {
     System.out.println("endElement: " + qName + "\n");
     // The root element's end finds the stack empty, because nothing was pushed for it.
     if (!_parmStack.empty())
     {
        Parameter parm = (Parameter) _parmStack.pop();
        String value = (String) _dataStack.pop();
        // Nested elements are popped first, so members get their values before their enclosing
        // group head's element ends.
        parm._setInitialValue(value);
     }
   }

   public void characters(
     char buf [], 
     int offset, 
     int len)
     throws SAXException
   {
     String s = new String(buf, offset, len);
     System.out.println("characters: " + s);
     // SAX may deliver one element's text in several calls, so each chunk is appended to the
     // buffer on top of the stack instead of replacing it.
     String oldData = (String) _dataStack.pop();
     String newData = new StringBuffer().append(oldData).append(s).toString();
     _dataStack.push(newData);
   }

   public void ignorableWhitespace(
     char buf [], 
     int offset, 
     int len)
     throws SAXException
   {
     String s = new String(buf, offset, len);
     System.out.println("ignorableWhitespace: [" + s + "]");
   }

   public void warning(SAXParseException spe)
     throws SAXException
   {
      System.out.println(
        "**Parsing Warning**\n" +
        " Line: "     + spe.getLineNumber() + "\n" +
        " URI: "      + spe.getSystemId() + "\n" +
        " Message: "  + spe.getMessage()
        );
      // Warnings are treated as failures as well, so any parser complaint stops loading the saved
      // values.
      throw new SAXException("Warning encountered");
   }

   public void error(SAXParseException spe)
     throws SAXException
   {
      System.out.println(
        "**Parsing Error**\n" +
        " Line: "     + spe.getLineNumber() + "\n" +
        " URI: "      + spe.getSystemId() + "\n" +
        " Message: "  + spe.getMessage()
        );
      throw new SAXException("Error encountered");
   }

   public void fatalError(SAXParseException spe)
     throws SAXException
   {
      System.out.println(
        "**Parsing Fatal Error**\n" +
        " Line: "     + spe.getLineNumber() + "\n" +
        " URI: "      + spe.getSystemId() + "\n" +
        " Message: "  + spe.getMessage()
        );
      throw new SAXException("Fatal Error encountered");
   }
}


//----------------------------------------
//        static inner class: ParameterList
//----------------------------------------
static class ParameterList
   extends Hashtable
{ 
   /**
    * A Hashtable keyed by parameter name for lookups; the parallel Vector keeps definition order
    * for writing XML and for the SAX search.
    */
   private final WorkflowEditorWebServicesPanelHandler owner;
   
   /**
    * Created when the first group parent registers; group names must be unique among parents.
    */
   private Hashtable             _groupParentList;  // maps group name to parent Parameter object
   private Vector                _orderedParameterList;
      
   ParameterList(WorkflowEditorWebServicesPanelHandler owner)
   {
      this.owner = owner;
      _orderedParameterList = new Vector();    
   }
   
   /**
    * Every table parameter gets one empty starting row. For group-head tables, each combo-box
    * member also becomes the cell editor of its column, found by the member's display name, which
    * is the name the member used when it added the column.
    */
   public void _postProcess()
   {
      Function function = unit.entry(entryOf.Public, "ParameterList._postProcess");
      Enumeration parms = this.elements();
      while( parms.hasMoreElements() )
      {
         Parameter p = (Parameter) parms.nextElement();
         if( p._component instanceof JTable )
         {
            JTable comp = (JTable) p._component;
            p._addNewTableRow( comp );
            
            if( p._isGroupHead )
            {
               Vector groupMembers = p.getGroupMembersOutOrder();
               if( groupMembers != null )
               {
                  for( int i = 0; i < groupMembers.size(); i++ )
                  {
                     Parameter member = (Parameter) groupMembers.elementAt(i);
                     if( member.isComboBox() )
                     {
                        TableColumn col = comp.getColumn(member.getDisplayName());
                        col.setCellEditor(new DefaultCellEditor((JComboBox)member.getComponent()));
                     }  
                  }
               }
            }
         }
      }

      function.exit();
   }
   
   /**
    * Providers are moved ahead of the parameters that depend on them. Example: if A depends on B,
    * the set becomes [B] and missing holds A, whichever of the two is seen first, so B's control
    * is set and its change notice reaches A before A is set. Parameters with no position are set
    * after the ordered ones, in HashSet order.
    */
   public void _fireInitialEvents()
   {
      Function function = unit.entry(entryOf.Public, "ParameterList._fireInitialEvents");
      // providers are ordered ahead of the parameters that depend on them;
      // parameters without a known position are collected separately

      Vector        curr_set        = new Vector();
      HashSet       missing_set     = new HashSet();

      // get list of parameters to process
      Enumeration parms = this.elements();
      while ( parms.hasMoreElements() )
      {
         Parameter p = (Parameter) parms.nextElement();
         // Computed once per parameter; it stays -1 unless a parameter processed earlier named
         // this one as a provider.
         int p_index = curr_set.indexOf( p );
         
         // set up provider/consumer relationships
         if( p._dependencyList != null )
            for( ArrayIterator it = p._dependencyList.begin(); !it.atEnd(); it.advance() )
            {
                     System.out.println(
                     new StringBuffer().append("provider is <").append(it.get()).append(">").toString());
               Parameter provider = (Parameter) get((String)it.get());
               if (provider != null)
               {
                  // Wiring listeners here means later value changes of the provider refresh this
                  // parameter's list through _valueChanged.
                  provider.addChangeListener(p);
                  
                  int prov_index = curr_set.indexOf( provider );
                  // A provider that gets a position leaves the unordered set, so it is fired
                  // exactly once.
                  if( prov_index < 0 )
                     missing_set.remove( provider );
                  
                  // if pindex unknown, simply add it without position dependency
                  if( p_index < 0 )
                  {
                     if( prov_index < 0 )
                        curr_set.add( provider );
                  }
                  else
                  {
                     // if we have to move provider, remove it for now
                     if( p_index < prov_index )
                     {
                        // A provider that sits after its dependent is taken out so it can be
                        // reinserted in front of it.
                        curr_set.remove( prov_index );
                        prov_index = -1;
                     }
                     
                     // if not yet in the set, insert it in the same place parameter is located
                     if( prov_index < 0 )
                        curr_set.add( p_index++, provider );
                  }
               }
               else
               {
                  String err =
                     new StringBuffer()
                        .append("Error: invalid definition for parameter <")
                        .append(p.getName())
                        .append("> of Web Service type <")
                        .append(owner._serviceName)
                        .append(">; provider <")
                        .append((String) it.get())
                        .append("> not found").toString();
                  if( function.isTracing(classOf.Error) )
                    function.print(err);
                  throw new InvalidParameterException(err);
               }
            }
            
            // if the parameter is not in the ordered list, add it to the
            // self-contained list
            if( p_index < 0 )
               missing_set.add( p );
      }
      
      // fire value set events; this will construct any dependent lists (CTAttributes, etc.)

      System.out.println( new StringBuffer().append("here <").append(curr_set.size()).append(">").toString());
      // Ordered parameters first, so each provider's value is set and broadcast before its
      // dependents load their own values.
      for (Iterator it = curr_set.iterator(); it.hasNext(); )
      {
         Parameter p = (Parameter) it.next();
         System.out.println( new StringBuffer().append("p <").append( p._displayName ).append(">").toString());
         p._setControlFromValue();
      }

      System.out.println( new StringBuffer().append("here <").append(missing_set.size()).append(">").toString());
      for (Iterator it = missing_set.iterator(); it.hasNext(); )
      {
         Parameter p = (Parameter) it.next();
         System.out.println( new StringBuffer().append("p <").append( p._displayName ).append(">").toString());
         p._setControlFromValue();
      }
      
      function.exit();
   }
  
   /**
    * Adding the same name twice replaces the hash entry but leaves both objects in the ordered
    * list.
    */
   public void addParameter(Parameter p)
   {
      this.put(p.getName(), p);
      _orderedParameterList.addElement(p);
      System.out.println(
         new StringBuffer()
            .append("added <")
            .append(p._name)
            .append("> tag <")
            .append(p._tag)
            .append(">").toString());
   }
   
   /**
    * Definition order, which is the order used both for writing XML and for the SAX handler's
    * search.
    */
   public Enumeration
   getParameters()
   {
      return _orderedParameterList.elements();
   }
   
   /**
    * A second parent naming an already registered group is rejected; the error names both
    * parameters.
    */
   public void
   addGroupParent(Parameter parent)
   {
      Function function = unit.entry(entryOf.Public, "ParameterList.addGroupParent");
      if ( _groupParentList == null)
         _groupParentList = new Hashtable();
      else if ( _groupParentList.containsKey(parent._group) )
      {
         String err =
            new StringBuffer()
                .append("Error: duplicate group id <")
                .append(parent._group)
                .append("> specified for parameter <")
                .append(parent.getName())
                .append("> of Web Service type <")
                .append(owner._serviceName)
                .append(">; see definition of parameter <")
                .append( (  (Parameter) _groupParentList.get(parent._group) ).getName())
                .append(">").toString();
         
         if( function.isTracing(classOf.Error) )
           function.print(err);
         throw new InvalidParameterException(err);
      }
      
      _groupParentList.put(parent._group, parent);
      function.exit();
   }
   
   /**
    * Callers rely on _groupParentList having been created by an earlier addGroupParent call.
    */
   public Parameter
   getGroupParent(String group)
   {
      return (Parameter) _groupParentList.get(group);
   }
}


// --------------------------------------------------
//                 static inner class: Parameter
// --------------------------------------------------
static class Parameter
{
   final WorkflowEditorWebServicesPanelHandler owner;

   private PropertySet        _parmsPS;
   private String             _name;
   private String             _displayName;
   private String             _value;
   /**
    * Current value as entered or restored. It starts empty, is filled by _setInitialValue or by
    * the control listeners, and is what _convertToXML writes.
    */
   String                     _newValue;
   private String             _layout;
   private String             _tag;
   private boolean            _saveValue;
   private Array              _values;
   private String             _list;
   private boolean            _optional;
   private boolean            _multiple;
   /**
    * Names of provider parameters taken from a List DependsOn= option; _fireInitialEvents
    * registers this parameter as a listener on each of them.
    */
   private Array              _dependencyList;
   private Array              _listenerList;    // non-null means that I am a dependency provider
   JComponent                 _component;       // non-null while on screen
   private String             _tagAttributes;
   /**
    * Values currently checked in a check-box set; empty means nothing to write, which is an error
    * unless the parameter is optional.
    */
   HashSet                    _selectedValues;
   /**
    * Values read from the saved XML, kept until _setControlFromValue clicks the matching boxes.
    */
   private HashSet            _initialSelections;
   /**
    * Maps each check box's value to its box; the empty string key stands for the one box with a
    * free-text field.
    */
   private Hashtable          _checkboxLookupHash;

   /**
    * When set, all checked values are written into one element joined by _valueDelim instead of
    * one element per value.
    */
   private boolean            _singleTag;
   private String             _valueDelim;
   private int                _size;
   private String             _group;
   /**
    * Position among the group's members in construction order, which is also the member's column
    * index in a group table.
    */
   private int                _groupInOrder;
   /**
    * Order value from the member's Group spec; _groupMembersOutOrder is sorted by it and it
    * decides the sequence of members in the XML.
    */
   private int                _groupOutOrder;
   private String             _groupDelim;
   private Parameter          _groupParent;
   private Vector             _groupMembersOutOrder;
   private boolean            _isGroupHead;
   /**
    * Raised only while a tagged panel group writes its members, letting members of a tagged parent
    * through the skip check in _convertToXML.
    */
   private boolean            _groupHeadWritingXML;
   /**
    * Set by the SAX handler when a delimiter-less table head's element starts, so the next member
    * value knows to begin a new row.
    */
   private boolean            _startNewRow;
   boolean                    _ignoreStateChanges;

   private boolean            _CTAttributes;
   private boolean            _CTTables;
   boolean                    _CTApplications;

   private boolean            _textfieldLayout;
   private boolean            _radioLayout;
   private boolean            _checkboxLayout;
   private boolean            _comboboxLayout;
   private boolean            _tableLayout;
   private boolean            _panelLayout;

   /**
    * Reads the definition at the given index, handles the group specification, registers with the
    * owner's ParameterList and builds the control, which is why group parents must already exist
    * when a member is constructed.
    */
   Parameter(WorkflowEditorWebServicesPanelHandler owner, int index)
   {
      this.owner = owner;

      Function function = unit.entry(entryOf.Public, "Parameter.constructor");
      _parmsPS           = (PropertySet) owner._serviceParms.at(index);
      _name              = (String) _parmsPS.getProperty("16978", "???");
      _displayName       = (String) _parmsPS.getProperty("DisplayName", _name);
      _newValue          = new String();
      _value             = (String) _parmsPS.getProperty("16973", "");
      _layout            = (String) _parmsPS.getProperty("Layout", "TextField");
      _tag               = (String) _parmsPS.getProperty("Tag", null);
      
      // SaveValue is read only for tagless parameters; a tagged parameter is saved through its XML
      // element instead.
      if( _tag == null )
         _saveValue         = ((String) _parmsPS.getProperty("SaveValue", "N")).equalsIgnoreCase("y");
      
      _optional          = ((String) _parmsPS.getProperty("Optional", "N")).equalsIgnoreCase("y");
      _multiple          = ((String) _parmsPS.getProperty("Multiple", "N")).equalsIgnoreCase("y");
      _tagAttributes     = (String)  _parmsPS.getProperty(WorkflowEditorWebServicesPanelHandler.RULES_ACTIVITY_WS_TAG_ATTR, "");

      _group             = (String) _parmsPS.getProperty("Group", "");
      if (_group.length() > 0)
      {
         String err;
         // The group spec is groupName followed by ;key=value options, e.g. Rows;Delim=,;Parent=y
         // for a head or Rows;Order=2 for a member.
         StringTokenizer tok = new StringTokenizer(_group, ";");
         _group = tok.nextToken();
         
         while( tok.hasMoreTokens() )
         {
            String toke = tok.nextToken();
            System.out.println("next token is <"+toke+">");
            wsPair pair;
            try
            {
               pair = new wsPair( toke );

               if( pair.key.equalsIgnoreCase("Delim") )
               {
                  // The special value &semicolon stands for ';', which could not be written
                  // directly inside the ';'-separated spec; any other value contributes only its
                  // first character.
                  _groupDelim       = pair.value.equalsIgnoreCase("&semicolon") ? 
                     ";" : pair.value.substring(0, 1);
                     
                  _isGroupHead      = true;   // might not have seen parent yet...
                  System.out.println("delim is <"+_groupDelim+">");
              
                  // Each recognized key continues the loop only when it fits the rules; otherwise
                  // control falls through to the Order-on-Parent error. Delim and Parent=y are
                  // rejected once Order is at least 1, and Order is rejected once the head flag or
                  // a delimiter is set. Parent with any value other than y also falls through to
                  // the error, and unknown keys are skipped.
                  if( _groupOutOrder < 1 )
                     continue;
               }
               
               else if( pair.key.equalsIgnoreCase("Parent") )
               {
                  _isGroupHead         = pair.value.equalsIgnoreCase("y");
                  System.out.println("parent is <"+_isGroupHead+">");
                  
                  if( _isGroupHead && _groupOutOrder < 1 )
                     continue;
               }
               
               else if( pair.key.equalsIgnoreCase("Order") )
               {
                  _groupOutOrder = Integer.parseInt( pair.value );
                  System.out.println("order is <"+_groupOutOrder+">");
                  
                  if( !_isGroupHead && _groupDelim == null )
                     continue;
               }
               else
                  continue;
               
               err =
                  new StringBuffer()
                      .append("Error: invalid group specification <")
                      .append(toke)
                      .append(">; can't specify Order for Parent parameter <")
                      .append(_name)
                      .append("> of Web Service type <")
                      .append(owner._serviceName)
                      .append(">").toString();
            }
            catch( Exception e )
            {
               // A token that cannot be split into key and value, or an Order that is not an
               // integer, ends up here.
               err =
                  new StringBuffer()
                     .append("Error: invalid group key=value specification <")
                     .append(toke)
                     .append("> for group <")
                     .append(_group)
                     .append("> in parameter <")
                     .append(_name)
                     .append("> of Web Service type <")
                     .append(owner._serviceName)
                     .append(">").toString();
            }
            if( function.isTracing(classOf.Error) )
              function.print(err);
            throw new InvalidParameterException(err);
         }
         
         // further error checking of group stuff
         if ( _isGroupHead )
         {
            // A table head or delimiter head writes its own element, so it must declare a tag.
            if( (_multiple || (_groupDelim != null && _groupDelim.length() > 0)) &&_tag == null )
            {
               err =
                  new StringBuffer()
                     .append("Error: tag is missing for group parent <")
                     .append(_name)
                     .append("> of Web Service type <")
                     .append(owner._serviceName)
                     .append(">").toString();
               if( function.isTracing(classOf.Error) )
                 function.print(err);
               throw new InvalidParameterException(err);
            }
            
            // Forces the group container layout whatever the definition said, so addComponents
            // builds a titled panel, or a table when Multiple is set.
            _layout = "Panel"; // make sure layout is a panel for groups
            owner._parameterList.addGroupParent(this);
         }
         else
         {
            // The checks below make delimiter and member tag mutually exclusive: a member of a
            // delimiter parent must not have a tag, and a member of a parent without a delimiter
            // must have one.
            _groupParent = owner._parameterList.getGroupParent(_group);
            err = null;
            
            if (_groupParent == null)
            {
               err =
                  new StringBuffer()
                     .append("Error: no parent found for group <")
                     .append(_group)
                     .append("> specified for parameter <")
                     .append(_name)
                     .append("> of Web Service type <")
                     .append(owner._serviceName)
                     .append(">").toString();
            }
            else if( _groupParent._groupDelim != null && 
                        _groupParent._groupDelim.length() > 0 &&
                        _tag != null && _tag.length() > 0 )
            {
               err = 
                  new StringBuffer()
                     .append("Error: mutually exclusive condition - group parent <")
                     .append(_groupParent._name)
                     .append("> specifies a delimiter and group member <")
                     .append(_name)
                     .append("> specifies a tag in Web Service type <")
                     .append(owner._serviceName)
                     .append(">").toString();
            }
            else if (
                (_groupParent._groupDelim == null || _groupParent._groupDelim.length() == 0) &&
                (_tag == null || _tag.length() == 0) )
            {
               err = 
                  new StringBuffer()
                     .append("Error: mutually exclusive condition - no delimiter for group parent <")
                     .append(_groupParent._name)
                     .append("> and no tag for group member <")
                     .append(_name)
                     .append("> in Web Service type <")
                     .append(owner._serviceName)
                     .append(">").toString();   
            }
            
            if (err != null)
            {
               if( function.isTracing(classOf.Error) )
                 function.print(err);
               throw new InvalidParameterException(err);
            }

            // Adds the member to the parent's ordered member list and assigns its column index.
            _groupParent._addGroupMember(this); 
         }
      }

      // Registration comes before addComponents, so the name and tag are known to the list even if
      // building the control fails.
      owner._parameterList.addParameter(this);     
      addComponents();
      function.exit();
   }

   public String
   getName()
   {
      return _name;
   }
   
   public JComponent
   getComponent()
   {
      return _component;
   }
   
   public Vector
   getGroupMembersOutOrder()
   {
      return _groupMembersOutOrder;
   }
   
   public boolean
   isComboBox()
   {
      return _comboboxLayout;
   }
   
   public String
   getDisplayName()
   {
      return _displayName;
   }
   
   public String
   getTag()
   {
      return _tag;
   }
   
   public String
   getTagAttributes()
   {
      return _tagAttributes;
   }
   
   /**
    * Records the insertion position as _groupInOrder, then inserts by _groupOutOrder, keeping
    * arrival order for ties. Example: members A (order 2), B (order 1) and C (order 2) arriving in
    * that order give in-orders 0, 1, 2 and out-order list [B, A, C].
    */
   private void
   _addGroupMember(Parameter member)
   {
      if (_groupMembersOutOrder == null)
         _groupMembersOutOrder = new Vector();
         
      int index = _groupMembersOutOrder.size();
      member._groupInOrder = index;
      
      // Walks back from the end while the previous member has a larger order, so each insert costs
      // at most one pass over the list.
      for ( ; index > 0; index--)
      {
         Parameter other = (Parameter) _groupMembersOutOrder.elementAt(index - 1);
         if (member._groupOutOrder >= other._groupOutOrder)
            break;
      }
      _groupMembersOutOrder.add(index, member);
   }

   public String toString()
   {
      String returnString =
            _name + " " + 
            _displayName + " " +
            _value + " " +
            _newValue + " " +
            _layout + " " +
            _tag;

      return returnString;
   }

   public String getCurrentValue()
   {
      return _value;
   }

   public void setCurrentValue(String value)
   {
   }

   public void addComponents()
   {
      Function function = unit.entry(entryOf.Public, "Parameter.addComponents");
      GridBagConstraints gbc  = new GridBagConstraints();
      // Top-level parameters and members of a table parent use the root panel; members of a plain
      // group go into the group's titled panel. Text-field and combo-box members of a table add a
      // column instead.
      JPanel          panel = (_groupParent == null || _groupParent._multiple)
                                 ? owner._root : (JPanel)_groupParent._component;

      // The layout property is Type;key=value;..., and the same tokenizer, already past the type,
      // is handed to the builder so it can read the remaining options.
      StringTokenizer tok = new StringTokenizer (_layout, ";");
      _layout = tok.nextToken();    // the layout is first token
        
      if (_layout.equalsIgnoreCase("TextField"))
      {
         _addTextFieldComponents(panel, gbc, tok);
      }
      else if (_layout.equalsIgnoreCase("Radio"))
      {
         _addRadioGroupComponents(panel, gbc);
      }
      else if (_layout.equalsIgnoreCase("CheckBox"))
      {
         _addCheckBoxComponents(panel, gbc, tok);
      }
      else if (_layout.equalsIgnoreCase("ComboBox"))
      {
         _addComboBoxComponents(panel, gbc, tok);
      }
      else if (_layout.equalsIgnoreCase("Panel"))
      {
         _addPanelComponents(panel, gbc);
      }
      else
      {
         // A label is still added before the exception, so the bad parameter shows up on the panel
         // by name.
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         panel.add( new JLabel(_name), gbc );
         String err =
            new StringBuffer()
                .append("Error: invalid layout <")
                .append(_layout)
                .append("> for parameter <")
                .append(_displayName)
                .append("> of Web Service type <")
                .append(owner._serviceName)
                .append(">").toString();
            
         if( function.isTracing(classOf.Error) )
           function.print(err);
         throw new InvalidParameterException(err);
      }
      function.exit();
   }

   private void
   _addTextFieldComponents(JPanel panel, GridBagConstraints gbc, StringTokenizer tok)
   {
      Function function = unit.entry(entryOf.Public, "Parameter._addTextFieldComponents");
      // Default width of 25 columns, changed by a Size option; a bad number is traced and ignored.
      _size = 25;
      boolean editable = true;
      
      while( tok.hasMoreTokens() )
      {
         String toke = tok.nextToken();
         wsPair pair;
         try
         {
            pair = new wsPair( toke );
            
            if( pair.key.equalsIgnoreCase("Size") )
            {
               Integer isize = new Integer( pair.value );
               _size = isize.intValue();
               continue;
            }
            
            if( pair.key.equalsIgnoreCase(WorkflowEditorWebServicesPanelHandler.EDITABLE_OPTION_KEY) )
            {
               editable = (! pair.value.equalsIgnoreCase("n"));
            }
            
         }
         catch( Exception e )
         {
            if( function.isTracing(classOf.Error) )
               function.print(
                  new StringBuffer()
                     .append("Error: ignoring invalid text field key=value specification <")
                     .append(toke)
                     .append(">").toString());
         } 
      }
      
      // if there is a group table in place, separate this field into its own column
      if ( _multiple )
      {
         // A stand-alone Multiple text field gets its own table with one column; its rows are
         // written as repeated elements from column 0.
         _createTableComponents( panel );
         ParameterTableModel theModel = (ParameterTableModel) ((JTable)_component).getModel();
         
         theModel.addColumn(_displayName, editable, _value);
      }
      else if ( _groupParent != null && _groupParent._multiple )
      {
         // Members of a table parent become a column of the parent's table in construction order,
         // which matches the member's _groupInOrder.
         ParameterTableModel theModel = 
               (ParameterTableModel) ((JTable)_groupParent._component).getModel();
         theModel.addColumn(_displayName, editable, _value);
      }

      // otherwise, add a sequential display field
      else
      {
         // Label and field share one row: the label has gridwidth 1 and the field ends the row
         // with REMAINDER.
         gbc.anchor      = GridBagConstraints.WEST;
         gbc.gridwidth   = 1;              // next comp will be on same line
         gbc.weightx     = 0.0;            // I don't need to fill horizontally
         gbc.insets = new Insets(10, 10, 0, 0);
         
         panel.add(new JLabel(_displayName), gbc);
    
         panel.add( Box.createHorizontalStrut(10) );
         
         gbc.insets = new Insets(5, 0, 0, 0);
         gbc.gridwidth   = GridBagConstraints.REMAINDER;
    
         JTextField tf = new JTextField(_size);
         tf.setEditable( editable );
         _component = tf;

         _textfieldLayout = true;
         _component.addFocusListener(new WorkflowEditorWebServicesTextFocus(this)); 
         
         panel.add(_component, gbc);
      }
      
      function.exit();
   }

   private void
   _addComboBoxComponents(JPanel panel, GridBagConstraints gbc, StringTokenizer tok)
   {
      Function function = unit.entry(entryOf.Public, "Parameter._addComboBoxComponents");
      String err;

      // Explicit values in the definition take precedence; only when they are absent is a List
      // specification consulted, and having neither is an error.
      _values = (Array)_parmsPS.getProperty("16974");
      if (_values == null )
      {
         _getValuesFromList();
         
         if (_values == null )
         {
            err =
               new StringBuffer()
                   .append("Error: no combo box values for parameter <")
                   .append(_displayName)
                   .append("> of Web Service type <")
                   .append(owner._serviceName)
                   .append(">").toString();
               
            if( function.isTracing(classOf.Error) )
               function.print(err);
            throw new InvalidParameterException(err);
         }
      }
      
      // Only the first Editable option counts, because the loop stops once it is found.
      boolean editable = false;
      while( tok.hasMoreTokens() )
      {
         String toke = tok.nextToken();
         wsPair pair;
         try
         {
            pair = new wsPair( toke );
            
            if( pair.key.equalsIgnoreCase(WorkflowEditorWebServicesPanelHandler.EDITABLE_OPTION_KEY) )
            {
               editable = pair.value.equalsIgnoreCase("y");
               break;
            }
         }
         catch( Exception e )
         {
            if( function.isTracing(classOf.Error) )
               function.print(
                  new StringBuffer()
                     .append("Error: ignoring invalid text field key=value specification <")
                     .append(toke)
                     .append(">").toString());
         } 
      }

      JComboBox cb = new JComboBox();
      _component = cb;
      _comboboxLayout = true;
      cb.setEditable(editable);
      _addComboBoxItemsFromValues();
      
      // In a table the combo is not laid out; _postProcess later installs it as the editor of this
      // column.
      if ( _groupParent != null && _groupParent._multiple )
      {
         DefaultTableModel theModel = 
               (DefaultTableModel) ((JTable)_groupParent._component).getModel();
         theModel.addColumn(_displayName);
      }
      else
      {
         gbc.anchor      = GridBagConstraints.WEST;
         gbc.gridwidth   = 1;              // next comp will be on same line
         gbc.weightx     = 0.0;            // I don't need to fill horizontally
         gbc.insets = new Insets(10, 10, 0, 0);
    
         panel.add(new JLabel(_displayName), gbc);
    
         panel.add( Box.createHorizontalStrut(10) );
         
         gbc.insets = new Insets(5, 0, 0, 0);
         gbc.gridwidth   = GridBagConstraints.REMAINDER;
    
         cb.addItemListener(new WorkflowEditorWebServicesComboItem(this));
         
         if( _values.size() > 0 )
         {
         }
         
         panel.add(_component, gbc);
      }
      function.exit();
   }

   private void
   _addRadioGroupComponents(JPanel panel, GridBagConstraints gbc)
   {
      Function function = unit.entry(entryOf.Public, "Parameter._addRadioGroupComponents");
      String err;

      _values = (Array)_parmsPS.getProperty("16974");
      if (_values == null)
      {
         _getValuesFromList();
         
         if (_values == null )
         {
            err =
               new StringBuffer()
                   .append("Error: no radio button values for parameter <")
                   .append(_displayName)
                   .append("> of Web Service type <")
                   .append(owner._serviceName)
                   .append(">").toString();
               
            if( function.isTracing(classOf.Error) )
               function.print(err);
            throw new InvalidParameterException(err);
         }
      }

      // The titled panel itself is the component, so _setControlFromValue and the list refresh
      // find the buttons among its children.
      JPanel radioPanel = new JPanel();
      _component = radioPanel;
      _radioLayout = true;
      radioPanel.setBorder(new TitledBorder(_displayName));
      _addRadioButtonsFromValues();

      gbc.anchor    = GridBagConstraints.WEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx   = 0.0;
      gbc.insets = new Insets(5, 5, 0, 0);      
      
      panel.add(radioPanel, gbc);
      
      function.exit();
   }

   private void
   _addCheckBoxComponents(JPanel panel, GridBagConstraints gbc, StringTokenizer tok)
   {
      Function function = unit.entry(entryOf.Public, "Parameter._addCheckBoxComponents");
      String err;

      // get values from property list
      _values = (Array) _parmsPS.getProperty("16974");
      if (_values == null)
      {
         _getValuesFromList();
         
         if (_values == null )
         {
            err =
               new StringBuffer()
                   .append("Error: no check box values for parameter <")
                   .append(_displayName)
                   .append("> of Web Service type <")
                   .append(owner._serviceName)
                   .append(">").toString();
               
            if( function.isTracing(classOf.Error) )
               function.print(err);
            throw new InvalidParameterException(err);
         }
      }

      // look for iteration options
      while( tok.hasMoreTokens() )
      {
         String toke = tok.nextToken();
         wsPair pair;
         try
         {
            pair = new wsPair( toke );
            
            // SingleTagDelim makes all checked values share one element; &semicolon again stands
            // for ';', and only the first character of the delimiter is used when values are split
            // or escaped.
            if( pair.key.equalsIgnoreCase("SingleTagDelim") )
            {
               _singleTag     = true;
               _valueDelim    = pair.value.equalsIgnoreCase("&semicolon") ? 
                  ";" : pair.value;
                  
               break;
            }
         }
         catch( Exception e )
         {
            if( function.isTracing(classOf.Error) )
               function.print(
                  new StringBuffer()
                     .append("Error: ignoring invalid checkbox key=value specification <")
                     .append(toke)
                     .append(">").toString());
         } 
      }

      // The panel, the selection sets and the lookup table are all created before the boxes,
      // because _addCheckBoxesFromValues fills the lookup table right away.
      JPanel cbPanel = new JPanel();
      _component = cbPanel;
      
      _checkboxLayout = true;
      _selectedValues = new HashSet();
      _initialSelections = new HashSet();
      _checkboxLookupHash = new Hashtable();
      cbPanel.setBorder(new TitledBorder(_displayName));
      _addCheckBoxesFromValues();
      
      gbc.anchor    = GridBagConstraints.WEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx   = 0.0;
      gbc.insets = new Insets(5, 5, 0, 0);      
      
      panel.add(cbPanel, gbc);
      
      function.exit();
   }
   
   /**
    * Each value reads Label;Value=x or Label;TextField=n. Only the first recognized option is
    * used; a quoted Value has its quotes removed, and a positive TextField size adds a disabled
    * text field after the button. Buttons are laid out four to a row. Calling it again clears the
    * panel first, which is how dependent lists are rebuilt.
    */
   private void
   _addToggleButtonsFromValues()
   {
      Function function = unit.entry(entryOf.Public, "Parameter._addToggleButtonsFromValues");
      JPanel panel = (JPanel) _component;
      
      panel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor  = GridBagConstraints.WEST;

      panel.removeAll();
      JToggleButton cb;
      int lineCount = 0;
      
      for (ArrayIterator valuesIter = _values.begin();
           !valuesIter.atEnd(); 
           valuesIter.advance() )
      {
         // The first token is the button label; with no Value option the label itself serves as
         // the value in later lookups.
         StringTokenizer tok = new StringTokenizer(valuesIter.get().toString(), ";");
         String buttonName = tok.nextToken();
         cb = _radioLayout ? new JRadioButton(buttonName) : new JCheckBox(buttonName);
         
         JTextField textField = null;
         
         while( tok.hasMoreTokens() )
         {
            String toke = tok.nextToken();
            wsPair pair;
            try
            {
               pair = new wsPair( toke );
               
               if( pair.key.equalsIgnoreCase("Value") )
               {
                  // Quotes allow a value with leading or trailing spaces to survive; a lone quote
                  // character is kept as is.
                  if( pair.value.length() > 1 && pair.value.startsWith("\"") && pair.value.endsWith("\"") )
                     pair.value = pair.value.substring(1, pair.value.length() - 1);
     
                  cb.putClientProperty( "Value", pair.value );
                  
                  break;
               }
               else if( pair.key.equalsIgnoreCase("TextField") )
               {
                  Integer isize = new Integer( pair.value );
                  
                  int size = isize.intValue();
                  if( size > 0 )
                  {
                     textField = new JTextField( size );
                     cb.putClientProperty( "TextField", textField );
                  }
                  
                  break;
               }
            }
            catch( Exception e )
            {
               if( function.isTracing(classOf.Error) )
                  function.print(
                     new StringBuffer()
                        .append("Error: ignoring invalid toggle button key=value specification <")
                        .append(toke)
                        .append(">").toString());
            } 
         }

         lineCount++;
         // Example: for values a, b, c;TextField=10, d the counter gives a and b width 1; c is
         // placed with width 1 and its field ends the row, the counter resets, and d starts the
         // next row.
         gbc.gridwidth = (lineCount % 4 == 0) ? GridBagConstraints.REMAINDER : 1;

         if( textField == null )
            panel.add(cb, gbc);
         else
         {
            // the nested field need to be added in the next row
            if( gbc.gridwidth == GridBagConstraints.REMAINDER )
            {
               // When the button would have closed a row, an invisible strut closes it instead, so
               // the button and its field start together on a new row.
               panel.add(Box.createVerticalStrut(1), gbc);
               gbc.gridwidth = 1;
            }

            panel.add(cb, gbc);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            panel.add(textField, gbc);

            // the nested field ends the row; start counting again
            lineCount = 0;

            // The field starts disabled; the change listener attached below enables it from the
            // button's state.
            textField.setEnabled(false);
            
            if( _radioLayout )
            {
               textField.addFocusListener(new WorkflowEditorWebServicesOwnValueFocus(this)); 
            }
         
            cb.addChangeListener(new WorkflowEditorWebServicesFieldEnabler(this));
         }
      }
      
      function.exit();
   }

   private void
   _addRadioButtonsFromValues()
   {
      Function function = unit.entry(entryOf.Public, "Parameter._addRadioButtonsFromValues");
      
      _addToggleButtonsFromValues(); // create toggle buttons;
      
      // add an actionListener for change events on the buttons
      Component[] comps = ((JPanel) _component).getComponents();

      // The group lets only one button of this parameter be selected; it is rebuilt each time the
      // buttons are recreated.
      ButtonGroup bg = new ButtonGroup();
      
      ActionListener al = new WorkflowEditorWebServicesRadioAction(this);
      
      for (int j = 0; j < comps.length; j++) 
      { 
         Component comp = comps[j];                      
         if (comp instanceof JRadioButton)                     
         {
            JRadioButton button = (JRadioButton) comp;
            button.addActionListener(al);
            bg.add(button);
         }
      }
      
      function.exit();
   }

   private void
   _addCheckBoxesFromValues()
   {
      Function function = unit.entry(entryOf.Public, "Parameter._addCheckBoxesFromValues");

      _addToggleButtonsFromValues();

      // Both collections are reset because this runs again whenever a provider changes the value
      // list.
      _selectedValues.clear();
      _checkboxLookupHash.clear();
      
      // add listeners to the checkboxes to monitor changes in the state
      // set up a lookup hashtable (value -> JCheckBox) for quick update
      // when value changes
      ActionListener al = new WorkflowEditorWebServicesCheckBoxAction(this);
      
      Component[] comps = ((JPanel) _component).getComponents();
      
      // get all the check boxes using the components
      for (int j = 0; j < comps.length; j++) 
      { 
         Component comp = comps[j];                      
         if (comp instanceof JCheckBox)                     
         {
            JCheckBox button = (JCheckBox) comp;

            button.addActionListener(al);

            // The lookup key is the Value option, else the empty string for a free-text box, else
            // the label; each key may occur only once.
            String value = (String) button.getClientProperty("Value");

            // if there was no set value, we need to look for the nested textfield
            // and use an empty string as the lookup value
            if( value == null )
            {
               JTextField textField = (JTextField) button.getClientProperty("TextField");
               if( textField != null )
               {
                  value = new String();
                  
                  textField.addFocusListener(new WorkflowEditorWebServicesCheckBoxTextFocus(this)); 
               }
               else
                  value = button.getText();
            }

            // the value should not be seen previously in this table
            JCheckBox ocb = (JCheckBox) _checkboxLookupHash.put(value, button);
            // A second box with the same key would make restoring ambiguous, so it is rejected;
            // two free-text boxes collide on the empty key in the same way.
            if (ocb != null)
            {
               String err = 
                  new StringBuffer()
                     .append("Error: duplicate value <")
                     .append(value)
                     .append("> found in check box set for parameter <")
                     .append(_displayName)
                     .append("> of Web Service type <")
                     .append(owner._serviceName)
                     .append(">; first seen <")
                     .append(ocb.getText())
                     .append(">; duplicate <")
                     .append(button.getText())
                     .append(">").toString();
                     
               if( function.isTracing(classOf.Error) )
                 function.print(err);
               throw new InvalidParameterException(err);
            }
         }
      }
      function.exit();
   }

   private void
   _addPanelComponents(JPanel panel, GridBagConstraints gbc)
   {
      Function function = unit.entry(entryOf.Public, "Parameter._addPanelComponents");
      JPanel groupPanel = new JPanel();
      groupPanel.setLayout(new GridBagLayout());
      groupPanel.setBorder(new TitledBorder(_displayName));
      
      gbc.anchor     = GridBagConstraints.WEST;
      gbc.fill       = GridBagConstraints.HORIZONTAL;
      gbc.weightx    = 0.0;
      gbc.insets     = new Insets(5, 5, 0, 0);      
      gbc.gridwidth  = GridBagConstraints.REMAINDER;   
      
      panel.add(groupPanel, gbc);

      // if the table layout is chosen, we want to support multiple
      // rows in the table
      if ( _multiple  )
         _createTableComponents(groupPanel);
      else
      {
         // Without Multiple the titled panel is the component, and members of this group add their
         // controls to it.
         _component = groupPanel;  //otherwise, just use as a panel
         _panelLayout = true;
      }
      
      function.exit();
   }

   private void
   _createTableComponents(JPanel groupPanel)
   {
      Function function = unit.entry(entryOf.Public, "Parameter._createTableComponents");
      GridBagConstraints gbc = new GridBagConstraints();
      
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout( new BorderLayout() );
      
      JButton addButton = new JButton( new ImageIcon(ResImage.getImage("KFWd011")));
      JButton removeButton = new JButton( new ImageIcon(ResImage.getImage("KFWd012")));
      // Starts disabled; the row-selection listener enables it according to the selected rows.
      removeButton.setEnabled( false );
      buttonPanel.add( addButton, BorderLayout.NORTH );
      buttonPanel.add( removeButton, BorderLayout.SOUTH );

      gbc.fill    = GridBagConstraints.NONE;
      gbc.anchor  = GridBagConstraints.EAST;
      gbc.gridwidth = 1;
      gbc.weightx = 0.0;
      gbc.insets = new Insets(5, 5, 0, 0);   
      
      groupPanel.add( buttonPanel, gbc );
      
      groupPanel.add( Box.createHorizontalStrut(5) );

      // The model protects read-only columns and fills in their default values in every new row.
      JTable table = new JTable( new ParameterTableModel(this) );
         
      table.getModel().addTableModelListener(new WorkflowEditorWebServicesRowAdded(this, table));
      
      // enables the remove row button depending on the selected row
      table.getSelectionModel().addListSelectionListener( 
         new WorkflowEditorWebServicesRowSelection(this, removeButton));
   
      addButton.addActionListener(new WorkflowEditorWebServicesAddRow(this, table));
   
      removeButton.addActionListener(new WorkflowEditorWebServicesRemoveRows(this, table));
      
      // The component is the table itself, not the panel holding it, so value code and
      // _postProcess can cast it to JTable.
      _component = table;
      _tableLayout = true;
      
      JScrollPane scrollPane = new JScrollPane(table);
   
      gbc.fill       = GridBagConstraints.HORIZONTAL;
      gbc.anchor     = GridBagConstraints.WEST;
      gbc.insets = new Insets(5, 0, 0, 0);      
      gbc.gridwidth  = GridBagConstraints.REMAINDER;
           
      gbc.weightx = 1.0;     // table takes up all horizontal space
                              
      groupPanel.add( scrollPane, gbc );   
      function.exit();
   }
   
   /**
    * Cells start as empty strings rather than null, because the XML writers call length() on every
    * cell; protected columns are filled by the model's addRow.
    */
   final void
   _addNewTableRow(JTable table)
   {
      String[] newRow = new String[table.getColumnCount()];
      for( int i = 0; i < newRow.length; i++ )
         newRow[i] = new String();
      ((ParameterTableModel)table.getModel()).addRow(newRow);
   }
   
   private void
   _getValuesFromList()
   {
      Function function = unit.entry(entryOf.Public, "Parameter._getValuesFromList");
        
      // Example: List=CTAttributes;DependsOn=Group fills values later from the Group parameter,
      // while List=CTAppls loads the installed application list at once.
      _list = (String) _parmsPS.getProperty("List");
      if (_list != null)
      {
         StringTokenizer tok = new StringTokenizer(_list, ";");
            
         if (tok.hasMoreTokens())
         {
            String listtype = tok.nextToken();
            
            if (listtype.equalsIgnoreCase("CTAppls"))
            {
               _CTApplications = true;
               _getCTApplList();
            }
            else if (listtype.equalsIgnoreCase("CTAttributes"))
            {
               // The list stays empty until the provider fires; without DependsOn _values stays
               // null and the caller reports missing values.
               if (_findDependencyToken(tok, "DependsOn"))
               {
                  _CTAttributes = true;
                  _values = new Array();
               }
            }
            else if (listtype.equalsIgnoreCase("CTTables"))
            {
               if (_findDependencyToken(tok, "DependsOn"))
               {
                  _CTTables   = true;
                  _values     = new Array();
               }
            }
            else
            {
               if( function.isTracing(classOf.Error) )
                  function.print(
                     new StringBuffer()
                        .append("Error: unrecognized list value <")
                        .append(listtype)
                          .append("> for parameter <")
                          .append(_displayName)
                          .append("> of Web Service type <")
                          .append(owner._serviceName)
                          .append(">").toString());
            }
         }
      }
      function.exit();
   }

   private void
   _addComboBoxItemsFromValues()
   {
      Function function = unit.entry(entryOf.Public, "Parameter._addComboBoxItemsFromValues");
      JComboBox cb = (JComboBox) _component;
      
      System.out.println(new StringBuffer().append("before item removal <").append(cb.getItemCount()).append(">").toString());
      System.out.println(new StringBuffer().append("selected index <").append(cb.getSelectedIndex()).append(">").toString());
      
      // During initialization the flag stays raised while items are removed and re-added, and it
      // is cleared once the refill is done.
      _ignoreStateChanges = owner._initializationInProgress;
      
      cb.removeAllItems();
    
      for (ArrayIterator valuesIter = _values.begin();
           !valuesIter.atEnd(); 
           valuesIter.advance() )
      {
         Object obj = valuesIter.get();

         // combo boxes can only display one field. select only first token
         // of the returned value
         if( obj instanceof String )
         {
            // Only the first ';' token of a string is shown; objects such as ApplAffinPair are
            // added as they are and shown by their toString.
            StringTokenizer tok = new StringTokenizer(((String)obj), ";");
            obj = tok.nextToken();
         }
         cb.addItem(obj);
      }
      
      _ignoreStateChanges = false;
      function.exit();
   }   
   
   private void
   _getCTApplList()
   {
      Function function = unit.entry(entryOf.Public, "Parameter._getCTApplList");
      try
      {
         // Each map element is copied into an ApplAffinPair, whose toString gives the display name
         // that combo matching relies on; any failure leaves the list empty or partly filled and
         // is only printed.
         Array appls = AffinityHelper.getInstalledApplicationMap ();
         
         _values = new Array();
         Enumeration keys = appls.elements();
         
         while (keys.hasMoreElements())
         {
            _values.add(
               new ApplAffinPair(owner, keys.nextElement()));
            com.objectspace.jgl.algorithms.Sorting.sort(_values, new com.objectspace.jgl.predicates.LessString());
         }
      }
      catch (Exception e)
      {
         System.out.println(
            new StringBuffer().append("ERROR ERROR: can't get installed application list: ").append(e).toString());
      }
      function.exit();
   }  

   /**
    * Consumes tokens until the key is found, records its value as a provider name and returns
    * whether it was found.
    */
   private boolean
   _findDependencyToken(StringTokenizer tok, String token)
   {
      Function function = unit.entry(entryOf.Public, "Parameter._findDependencyToken");
      boolean found = false;
      
      while( tok.hasMoreTokens() )
      {
         String toke = tok.nextToken();
         wsPair pair;
         try
         {
            pair = new wsPair( toke );
            
            if( pair.key.equalsIgnoreCase(token) )
            {
               if (_dependencyList == null)
                  _dependencyList = new Array();
               
               _dependencyList.add( pair.value);
               
               found = true;
               break;         
            }
         }
         catch( Exception e )
         {
            if( function.isTracing(classOf.Error) )
               function.print(
                  new StringBuffer()
                     .append("Error: ignoring invalid list key=value specification <")
                     .append(toke)
                     .append("> for parameter <")
                     .append(_displayName)
                     .append("> of Web Service type <")
                     .append(owner._serviceName)
                     .append(">").toString()
                  );
               } 
      }

      if( ! found )
      {
         if( function.isTracing(classOf.Error) )
            function.print(
               new StringBuffer()
                  .append("Error: can't find <")
                  .append(token)
                  .append("> specifier in list <")
                  .append(_list)
                  .append("> for parameter <")
                  .append(_displayName)
                  .append("> of Web Service type <")
                  .append(owner._serviceName)
                  .append(">").toString()
               );
      }
      
      return function.exitFunction(found);
   }
   
   /**
    * Called while _fireInitialEvents wires providers; the parameter passed is the dependent that
    * gets notified on each change.
    */
   public void addChangeListener( Parameter absentee )
   {
      if( _listenerList == null )
         _listenerList = new Array();
         
      _listenerList.add( absentee );
   }
   
   /**
    * Sends the current _newValue to every dependent; with no dependents nothing happens.
    */
   protected void _fireValueChanged()
   {
      if( _listenerList != null )
         for( ArrayIterator it = _listenerList.begin(); !it.atEnd(); it.advance() )
         {
            Parameter dep = (Parameter) it.get();
            dep._valueChanged(this, _newValue );
         }
   }
   
   /**
    * The old values are cleared before reloading, so a failed lookup leaves an empty list, and the
    * control is then rebuilt from whatever was loaded.
    */
   protected void _valueChanged( Parameter provider, String newValue )
   {
      Function function = unit.entry(entryOf.Public, "Parameter._valueChanged");
      
      _values.clear();

      if( _CTAttributes)
      {  
         System.out.println(
            new StringBuffer().append("getting attrs in group <").append(newValue).append(">").toString());
      
         try
         {
            Array attrs = Attribute.getAttributeNames(null, newValue);
            for (ArrayIterator iter = attrs.begin(); !iter.atEnd(); iter.advance())
            {
               String attrName = (String) iter.get();
                 
               // don't allow ask/use/dsp wildcards; currently, there is no way to pass them
               if( ! attrName.equals("*") )
                  _values.add(attrName);
            }
            com.objectspace.jgl.algorithms.Sorting.sort(_values, new com.objectspace.jgl.predicates.LessString());
         }
         catch (Exception e)
         {
            System.out.println(
               new StringBuffer().append("ERROR ERROR: can't get attributes: ").append(e).toString());
         }
      }
      else if( _CTTables)
      {
         System.out.println(
            new StringBuffer().append("getting groups in appl <").append(newValue).append(">").toString());
      
         try
         {
            // The group lookup returns a new Array, replacing the one cleared above.
            _values = Attribute.getAttributeGroupNamesWithConstraints(newValue, null, false);
            com.objectspace.jgl.algorithms.Sorting.sort(_values, new com.objectspace.jgl.predicates.LessString());
         }
         catch (Exception e)
         {
            System.out.println(
               new StringBuffer().append("ERROR ERROR: can't get groups: ").append(e).toString());
         }
      }
      
      if( _radioLayout )
         _addRadioButtonsFromValues();
         
      else if( _checkboxLayout )
         _addCheckBoxesFromValues();
      
      else if( _comboboxLayout )
         _addComboBoxItemsFromValues();
      
      // Repacking resizes the dialog, because the rebuilt buttons or items can change the panel's
      // preferred size.
      owner._theDialog.repack();
      function.exit();
   }
   
   private void
   _setControlFromValue()
   {
      Function function = unit.entry(entryOf.Public, "Parameter._setControlFromValue");
      // Without saved XML each control shows the rule default, otherwise the restored value.
      String value = owner._useDefaultValues ? _value : _newValue;
      
      // Table contents were already filled while the XML was parsed, and members of table parents
      // live in table cells, so neither has a separate control to set.
      if( _tableLayout )
      {
         // do nothing
      }
      
      else if( _groupParent == null || ! _groupParent._multiple )
      {    
         if( _comboboxLayout )
         {
            JComboBox combo = (JComboBox) _component;
            // Clears the selection first; a non-empty value with no matching item leaves nothing
            // selected, while an empty value selects the first item when there is one.
            combo.setSelectedIndex(-1);
            
            if(value.length() != 0)
            {
               int count = combo.getItemCount();
               for (int i = 0; i < count; i++)
               {
                  Object listItem = combo.getItemAt(i);
                  // note: we are testing a string against the string
                  // value of an object; in the case of web services
                  // and application affinities, the object's toString
                  // return just the name. if this is not what you need,
                  // you must change this function
                  if ( value.equals( listItem.toString() ) )
                  {
                     combo.setSelectedItem(listItem);
                     function.exit();
                     return;
                  }
               }
            }
            else if( combo.getItemCount() > 0 )
               combo.setSelectedIndex(0);
            
         }
         
         else if( _textfieldLayout )
         {
            ((JTextField)_component).setText(value);
            // Text fields update _newValue and notify dependents right away, which is how restored
            // providers refresh their dependents' lists.
            _newValue = value;
            _fireValueChanged();
         }
            
         // _initialSelections will be filled whether the checkbox panel
         // already exists or not.
         else if( _checkboxLayout )
         {  
            // Clicks made here restore saved state, and the flag is raised around them so they are
            // not treated as user edits.
            _ignoreStateChanges = true;
            
            for (Iterator checkIter = _initialSelections.iterator(); checkIter.hasNext(); )
            {
               String value2Check = (String) checkIter.next();
               _selectedValues.add(value2Check);

               JCheckBox b = (JCheckBox) _checkboxLookupHash.get(value2Check);
               
               // A value with no box of its own goes into the free-text box's field, and that box
               // is clicked instead.
               if( b == null )                                                    
               {
                  b = (JCheckBox) _checkboxLookupHash.get( new String() );
                  if( b != null )
                  {
                     JTextField textField = (JTextField) b.getClientProperty("TextField");
                     if( textField != null )
                     {
                        textField.setText( value2Check );
                     }
                  }
               }
               
               if( b != null )
                  b.doClick();
               else if( function.isTracing(classOf.Error) )
                  function.print(
                     new StringBuffer()
                        .append("Error: can't find checkbox for value <")
                        .append(value2Check)
                        .append("> for parameter <")
                        .append(_displayName)
                        .append("> of Web Service type <")
                        .append(owner._serviceName)
                        .append(">").toString());
            }
            
            _ignoreStateChanges = false;
         }   
         
         else if( _radioLayout )
         {      
            // Matching order: the button whose Value (or label) equals the value; failing that the
            // free-text button, which gets the value as its text; failing that, for a required
            // parameter, the first button.
            boolean done = false;
            JRadioButton bemptyString = null;
            JTextField textField = null;
            
            Component[] comps = ((JPanel) _component).getComponents();

            if( value.length() > 0 )
            {
               for (int j = 0; j < comps.length && !done; j++) 
               { 
                  Component comp = comps[j];                      
                  if (comp instanceof JRadioButton)                     
                  {
                     JRadioButton button = (JRadioButton) comp;
                     
                     String buttonValue = (String) button.getClientProperty("Value");
                     if( buttonValue == null || buttonValue.length() == 0 )
                     {
                        JTextField buttonField = (JTextField) button.getClientProperty("TextField");
                        if( buttonField != null )
                        {
                           bemptyString = button;
                           textField = buttonField;
                           continue;
                        }   
                        else
                           buttonValue = button.getText();
                     }
                     
                     System.out.println(
                        new StringBuffer().append("buttonValue <").append(buttonValue).append(">; value <").append(value).append(">").toString());
                 
                     if (value.equals(buttonValue))
                     {
                        button.doClick();
                        done = true;
                     }
                  }
               }
               
               // we have a custom value; look for the button that we chose in constructing the actual control
               if( ! done )
               {
                  // The free-text button remembered during the scan receives any value that
                  // matched no fixed button.
                  if( bemptyString != null )
                  {
                     textField.setText( value );
                     bemptyString.doClick();
                     done = true;
                  }
                  
                  else if( function.isTracing(classOf.Error) )
                  {
                     function.print(
                        new StringBuffer()
                           .append("Error: can't find radio button for value <")
                           .append(value)
                           .append("> for parameter <")
                           .append(_displayName)
                           .append("> of Web Service type <")
                           .append(owner._serviceName)
                           .append(">").toString());
                  }
               }
            }
                 
            // no value to set; make sure one button is set if the parameter is not optional
            if( ! done && ! _optional )
            {
               // A required radio group always gets a selection, so saving never meets an empty
               // required radio.
               for (int j = 0; j < comps.length && !done; j++) 
               { 
                  Component comp = comps[j];                      
                  if (comp instanceof JRadioButton)                     
                  {
                     JRadioButton button = (JRadioButton) comp;
                     button.doClick();
                     done = true;
                  }
               }
            }
         }
         else if( _panelLayout )
         {
            // A plain group panel carries no value of its own; data for it is only traced.
            if( value.length() > 0 && function.isTracing(classOf.Error) )
            {
               function.print(
                  new StringBuffer()
                     .append("Error: found data <")
                     .append(value)
                     .append("> for panel parameter <")
                     .append(_displayName)
                     .append("> of Web Service type <")
                     .append(owner._serviceName)
                     .append(">").toString());
                  
               _dumpParameter(0, classOf.Error);
            }
         }
         
         else
         {
            System.out.println( 
               new StringBuffer()
                  .append("\n\n\n\n>>>>>>>>>Calling _setControlFromValue <<<<<<<")
                  .append( _displayName )
                  .append(">\n\n\n")
               .toString());
               
            _dumpParameter(1, null);
         }
         
         function.exit();
      }  
   }
   
   /**
    * Combo boxes report their selected item's text, because their _newValue may not be set; every
    * other control reports _newValue.
    */
   private String _getCurrentDisplayedValue()
   {
      String ret_val = "";
      
      if( _comboboxLayout )
      {
         Object o = ((JComboBox)_component).getSelectedItem();
         if( o != null )
            ret_val = o.toString();
      }
      else
         ret_val = _newValue;
         
      return ret_val;
   }

   private void _convertToXML()
   {   
      _dumpParameter(0, classOf.Detail);
      
      // Tagless parameters write no element; at most they save their value in _parmsHash, and
      // members of tagless groups write their own elements.
      if (_tag == null)
      {
         if( _saveValue )
         {
            owner._parmsHash.put(_name, _getCurrentDisplayedValue() ); 
            System.out.println( new StringBuffer().append("----->>>>>> Stored value for parm <")
               .append(_name).append("> as <").append( _getCurrentDisplayedValue() ).append(">").toString() );
         }
         
         return;     // handled by subordinate parameter(s)
      }

      // get out if this parameter has a group tag
      if (  _groupParent != null &&
            _groupParent._tag != null && 
            _groupParent._tag.length() > 0 &&
            !_groupParent._groupHeadWritingXML )
      {
         // Members of a tagged group are written by their parent, from table cells or from a
         // delimited string or between the parent's tags, so the top-level pass skips them.
         return;
      }
      
      if (_checkboxLayout)
      {
         _convertCheckboxToXML();
      }
      else if (_tableLayout)
      {
         _convertTableToXML();
      }
      else if (_panelLayout)
      { 
         _convertGroupToXML();
      }
      else
      {    
         // An empty required value shows a dialog and throws, which aborts getData before the pool
         // is updated.
         if (_newValue.length() < 1)
         {
            if( _optional )
               return;
            else
               _showMissingParmDialogueAndEnd();
         }
         
         // Values are escaped for '&', or turned into &n& placeholders for attribute lists, before
         // being wrapped in this parameter's tag.
         owner._addElement(this, _translateTagValue(_newValue));
      }
   }

   private void _convertCheckboxToXML()
   {
      if (_selectedValues.isEmpty())
      {
         if( _optional )
            return;
         else
            _showMissingParmDialogueAndEnd();
      }
              
      Iterator iter = _selectedValues.iterator();
      // Example with delimiter ',': values a,b and c become a,,b,c, with the comma inside a
      // doubled; the parts follow HashSet order, not the order of the boxes.
      if (_singleTag)
      {
         StringBuffer cat = new StringBuffer(_selectedValues.size() * 32);
         String escDelim = _escapeTagValue(_valueDelim, ATTRDELIM);
         while (iter.hasNext())
         {
            cat.append( _translateTagValue( _escapeTagValue( ((String)iter.next()), _valueDelim.charAt(0) ) ) );
            if (iter.hasNext())
               cat.append( escDelim );
         }
     
         owner._addElement(this, cat.toString());
      }
      else
      {
         // Without a single tag each checked value is a separate element with the same tag, which
         // the SAX handler matches repeatedly without advancing.
         while (iter.hasNext())
            owner._addElement(this, _translateTagValue((String)iter.next()));
      }
   }

   private void _convertTableToXML()
   {
      JTable table = (JTable) _component;
      
      // close any editing cells first
      if (  table.isEditing() )
         table.getCellEditor().stopCellEditing();
      
      // An empty required table shows a dialog and throws, which aborts getData.
      if (table.getRowCount() < 1 )
      {
         if( _optional )
            return;
         else
            _showMissingParmDialogueAndEnd();
      }
   
      // at least one row was written
      boolean wroteRow = false;

      // special handling for group members
      if (! _isGroupHead)
      {
         String value;
         
         for (int r = 0; r < table.getRowCount(); r++)
         {  
            // A stand-alone multiple field keeps its values in column 0, and empty rows are
            // skipped.
            value = (String) table.getValueAt(r, 0);
            if (value.length() > 0)
            {
               owner._addElement(this, _translateTagValue(value) );
               wroteRow = true;
            }
         }
      }
      else
      {
         DefaultTableModel model = (DefaultTableModel) table.getModel();
         String value;

         // Without a delimiter each row becomes one head element wrapping one element per tagged
         // member, in out-order.
         if (_groupDelim == null || _groupDelim.length() < 1)
         {
            for (int r = 0; r < table.getRowCount(); r++)
            {  
               Parameter firstmissing  = null;
               boolean rowHasValue     = false;
               
               // The head element is opened even for a row with no values, so an all-empty row
               // still produces an empty wrapper element.
               owner._startTag(this);
               
               for (int m = 0; m < _groupMembersOutOrder.size(); m++)
               {
                  Parameter member = (Parameter) _groupMembersOutOrder.elementAt(m);
                  if( member._tag != null )
                  {
                     // The member's in-order number is its column index.
                     value = (String) model.getValueAt(r, member._groupInOrder);
                     if (value.length() < 1)
                     {
                        // Of the required members left empty, the one with the lowest column index
                        // is kept for the error message.
                        if(   !member._optional &&
                              (  firstmissing == null ||
                                 firstmissing._groupInOrder > member._groupInOrder))
                        {
                           firstmissing = member; // need the missing one with least inorder number
                        }
                     }
                     else
                     {
                        rowHasValue = true;
                        owner._addElement(member, _translateTagValue(value) );
                     }  
                  } 
               }

               owner._endTag();
         
               // A row counts as written only if it has a value and no required member is missing;
               // a partial row aborts the save with a dialog naming the leftmost missing column.
               if( rowHasValue )
               {
                  if( firstmissing == null )
                     wroteRow = true;
                  else
                    firstmissing._showMissingParmDialogueAndEnd();
               }
            }
         }
         else // uses single delimited field
         {
            // With a delimiter each row becomes one element whose text joins the members' values.
            // Example: delimiter ';', members X, Y (optional), Z and row a,"",c give a; ;c, and
            // when reloading, Y receives a single space.
            StringBuffer buffer = new StringBuffer();
            String escDelim = _escapeTagValue(_groupDelim, ATTRDELIM);
            
            for (int r = 0; r < table.getRowCount(); r++)
            {  
               Parameter firstmissing  = null;
               boolean rowHasValue     = false;
               
               buffer.setLength(0);
               for ( int m = 0; m < _groupMembersOutOrder.size(); m++)
               {
                  Parameter member = (Parameter) _groupMembersOutOrder.elementAt(m);
                  value = (String) model.getValueAt(r, member._groupInOrder);

                  if( value.length() < 1 )
                  {
                     // "continue" loop if now member optional; note that optional cols are returned like " "
                     if( member._optional )
                     {
                        // An empty optional member adds a space before the delimiter so the field
                        // keeps its position when the row is split again.
                        if( m + 1 < _groupMembersOutOrder.size() )
                           buffer.append(" ").append(escDelim);
                     }
                     else if( firstmissing == null ||
                                 firstmissing._groupInOrder > member._groupInOrder)
                     { 
                        firstmissing = member; // need the missing one with least inorder number
                     }
                  }
                  else
                  {
                     rowHasValue = true;
                     
                     // Each value has its delimiter characters doubled before the member's own
                     // translation, so literal delimiters survive splitting on load.
                     buffer.append( member._translateTagValue
                              ( _escapeTagValue( value, _groupDelim.charAt(0) ) ) );
                  
                     if( m + 1 < _groupMembersOutOrder.size() )
                        buffer.append(escDelim);
                  }
               }
               
               // write element only if something in it and no parm missing
               if(   rowHasValue )
               {
                  // A row with values but a missing required member aborts the save instead of
                  // writing a partial row.
                  if( firstmissing == null )
                  {
                     owner._addElement(this, buffer.toString() );
                     wroteRow = true;
                  }
                  else
                    firstmissing._showMissingParmDialogueAndEnd();
               }
            }
         }
      }
      
      // if we didn't write anything and parameter is required, show error
      if (  !wroteRow &&
            !_optional )
      {
         // Reached when every row was empty or skipped, so a required table with only blank rows
         // still fails.
         _showMissingParmDialogueAndEnd();
      }
   }
   

   /**
    * Handles a head that is not a table: it either wraps its members' own elements in the head's
    * tag or joins their values into one delimited element.
    */
   private void _convertGroupToXML()
   {
      Enumeration members = _groupMembersOutOrder.elements();
      
      // if the table does not specify a single tag value for its members, manually
      // write the parent tag.
      if( _groupDelim == null )
      {
         if( _tag != null )
            owner._startTag(this);
     
         // The flag lets the members pass the group-tag skip in _convertToXML while they are
         // written from here.
         _groupHeadWritingXML = true;
         while (members.hasMoreElements())
         {
            Parameter member = (Parameter) members.nextElement();
            System.out.println("converting <"+member._name+">");
            member._convertToXML();
         }
         _groupHeadWritingXML = false;
         
         // end tag
         if( _tag != null )
            owner._endTag();
      }
      
      // else, each member might not have its own tag; cobble the members together with 
      // the delimiter specified by the parent
      else
      {
         // The delimited form mirrors the table row format: empty optional members add a space and
         // delimiter, and the members' delimiters are doubled.
         StringBuffer buffer = new StringBuffer();
         String escDelim = _escapeTagValue(_groupDelim, ATTRDELIM);
         
         while (members.hasMoreElements())
         {
            Parameter member = (Parameter) members.nextElement();
            
            if( member._newValue.length() < 1 )
            {
               if( member._optional )
               {
                  if( members.hasMoreElements() )
                     buffer.append(" ").append(escDelim);
                  
                  continue;
               }
               else
               {
                  // An optional group drops its whole element when a required member is empty, and
                  // the partly built buffer is discarded.
                  if( _optional )
                     return;
                  else
                     member._showMissingParmDialogueAndEnd();
               }  
            }
            
            buffer.append(
                  member._translateTagValue
                     (  _escapeTagValue( member._newValue, _groupDelim.charAt(0)) ));
            if (  members.hasMoreElements() ) 
               buffer.append( escDelim );
         }
         
         owner._addElement(this, buffer.toString() );
      }
   }
   
   /**
    * Attribute-list values become numbered placeholders; all other values only have '&' doubled so
    * _expandXML can tell literal ampersands from placeholders.
    */
   private String _translateTagValue(String parmValue)
   {
      return _CTAttributes ? _translateAttribute(parmValue) : _escapeTagValue(parmValue, ATTRDELIM);
   }

   /**
    * Reuses the number already given to the same attribute name. Example: the first new attribute
    * Status gets 0 and becomes &0&, a second distinct name gets 1, and Status again gives &0&.
    */
   private String _translateAttribute(String attrName)
   {
      String attrValue = (String) owner._attributeHash.get(attrName);
      if (attrValue == null)
      {
         attrValue = Integer.toString(owner._attrKey++);
         owner._attributeHash.put(attrName, attrValue);
      }
      
      return new StringBuffer().append(ATTRDELIM).append(attrValue).append(ATTRDELIM).toString();
   }

   /**
    * Doubles every occurrence of delim. Example: a&b with '&' becomes a&&b, and x;;y with ';'
    * becomes x;;;;y. The substring up to ++index includes the delimiter, which is then appended
    * once more.
    */
   private String _escapeTagValue(String pValue, char delim)
   {
      StringBuffer cat = new StringBuffer(pValue.length() * 2);
      int index;
      int last_index = 0;
      
      index = 0;
      while( (index = pValue.indexOf(delim, index)) != -1)
      {
         cat
            .append(pValue.substring(last_index, ++index) )
            .append( delim );
            
         last_index = index;
      }
      
      cat.append(pValue.substring(last_index));
      return cat.toString();
   }
   
   /**
    * Receives each element's text during parsing and each saved parms-hash value. Table values
    * fill cells, a delimiter head splits its value among its members, table members fill their
    * column, check boxes collect selections, and every other parameter just stores _newValue.
    */
   private void _setInitialValue(String value)
   {
      System.out.println( new StringBuffer().append("setting <").append(_name).append
         ("> to <").append(value).append(">; class <").append
         (_component==null ? "null" : _component.getClass().getName()).toString());
         
      if (_tableLayout)
      {
         // An empty value, or a delimiter-less head whose members arrive as their own elements,
         // leaves the table alone.
         if(   value.length() > 0 && ( !_isGroupHead || (_groupDelim != null && _groupDelim.length() > 0) ) )
         {
            JTable table = (JTable) _component;
            int rowCount = table.getRowCount();
            
            if( rowCount > 0 )
            {
               // A new row is added only when the last row already holds something, so the empty
               // starting row from _postProcess is filled first.
               boolean startNewRow = false;
               for( int j = 0; j < table.getColumnCount(); j++ )
               {
                  String val = (String) table.getValueAt(rowCount - 1, j);
                  
                  // we have a non-empty cell, start a new row
                  if( val != null && val.length() > 0 )
                  {
                     startNewRow = true;
                     break;
                  }
               }   
               
               if( startNewRow )
               {
                  _addNewTableRow(table);
                  rowCount++;
               }
            }
            else
            {
               _addNewTableRow(table);
               rowCount = 1;
            }  
         
            if( _isGroupHead )
            {
               Enumeration members = _groupMembersOutOrder.elements();
               
               StringBuffer buf = new StringBuffer();
               int lastTokenEndedAt = 0;
               int tokenEndsAt = 0;
               
               // The value is split on the delimiter, and a doubled delimiter stands for one
               // literal character. Example with ';': a;;b;c gives a;b to the first member and c
               // to the second. Text after the last delimiter goes to the next member, and members
               // with no text left keep their cells.
               while(   tokenEndsAt != -1 &&
                        members.hasMoreElements() )
               {
                  tokenEndsAt = value.indexOf(_groupDelim.charAt(0), lastTokenEndedAt);
                  if( tokenEndsAt == -1 ) 
                     break;
                  
                  // it's a duplicate if the delim is at the end of the string, or if
                  // the delim is followed by another delim
                  if(   tokenEndsAt < value.length() - 1 &&
                        value.charAt( tokenEndsAt + 1 ) == _groupDelim.charAt(0)  )
                  {
                     // start search after the last char in the sequence
                     buf.append( value.substring(lastTokenEndedAt, ++tokenEndsAt) );
                     lastTokenEndedAt = tokenEndsAt + 1;
                  }
                  
                  else
                  {
                     buf.append( value.substring(lastTokenEndedAt, tokenEndsAt) );
                     
                     lastTokenEndedAt = tokenEndsAt + 1;
                     Parameter member = (Parameter) members.nextElement();
                     
                     table.setValueAt(buf.toString(), rowCount - 1, member._groupInOrder);
                     buf.setLength(0);
                  }
               }
               
               if( members.hasMoreElements() )
               {
                  buf.append( value.substring(lastTokenEndedAt) );
                  Parameter member = (Parameter) members.nextElement();
                  
                  table.setValueAt(buf.toString(), rowCount - 1, member._groupInOrder);
               }
            }
            else
            {
               // A stand-alone multiple field puts each element's value into column 0 of a row
               // chosen as above.
               table.setValueAt(value, rowCount - 1, 0);
            }
         }
      }
      
      else if (_isGroupHead)
      {
         // A panel head with a delimiter hands each piece to one member's _newValue in out-order,
         // reversing _convertGroupToXML.
         if(   value.length() > 0 &&
               _groupDelim != null && 
               _groupDelim.length() > 0 )
         {
            Enumeration members = _groupMembersOutOrder.elements();
            
            StringBuffer buf = new StringBuffer();
            int lastTokenEndedAt = 0;
            int tokenEndsAt = 0;
            
            while(   tokenEndsAt != -1 &&
                  members.hasMoreElements() )
            {
               tokenEndsAt = value.indexOf(_groupDelim.charAt(0), lastTokenEndedAt);
               if( tokenEndsAt == -1 ) 
                  break;
               
               // it's a duplicate if the delim is at the end of the string, or if
               // the delim is followed by another delim
               if(   tokenEndsAt < value.length() - 1 &&
                     value.charAt( tokenEndsAt + 1 ) == _groupDelim.charAt(0)  )
               {
                  // start search after the last char in the sequence
                  buf.append( value.substring(lastTokenEndedAt, ++tokenEndsAt) );
                  lastTokenEndedAt = tokenEndsAt + 1;
               }
               
               else
               {
                  buf.append( value.substring(lastTokenEndedAt, tokenEndsAt) );
                  lastTokenEndedAt = tokenEndsAt + 1;
                  
                  Parameter member = (Parameter) members.nextElement();
                  member._newValue = buf.toString();
                  buf.setLength(0);
               }
            }
            
            if( members.hasMoreElements() )
            {
               buf.append( value.substring(lastTokenEndedAt) );
               Parameter member = (Parameter) members.nextElement();
               member._newValue = buf.toString();
            }
         }
      }    
      
      // we are part of an automatic table; advance me to the appropriate col
      // the xml tag is guaranteed to be unique in the table (the parent has
      // the same tag in order to signal the ending of the table) 
      else if (_groupParent != null && _groupParent._tableLayout)
      {
         System.out.println( new StringBuffer().append("tag <").append(_tag).append
            ("> adding to <").append(_groupParent._displayName).append("> parent table <").append(value).append(">").toString());
         
         JTable table = (JTable) _groupParent._component;
         int rowCount = table.getRowCount();

         // The first member value after a head element starts a new row unless the last row is
         // still empty. Example: for elements <head><x>a</x><y>b</y></head><head><x>c</x></head>,
         // a and b fill row 0 and c starts row 1.
         boolean needNewRow = (rowCount == 0);
         
         // if our parent knows he needs a new row, look for any incomplete column
         // in the most recent row
         if( !needNewRow && _groupParent._startNewRow )
         {
            for( int j = 0; j < table.getColumnCount(); j++ )
            {
               String val = (String) table.getValueAt(rowCount - 1, j);
               // we have a non-empty cell, start a new row
               if( val != null && val.length() > 0 )
               {
                  needNewRow = true;
                  break;
               }
            }   
         }
         
         System.out.println( new StringBuffer().append("_groupParent._startNewRow <").append(_groupParent._startNewRow).append
            ("> needNewRow <").append(needNewRow).append(">").toString());
        
         // The flag is cleared after the first member so that the head's later members fill the
         // same row.
         _groupParent._startNewRow = false;
         
         if( needNewRow )
         {
            _addNewTableRow(table);
            rowCount++;
         }
            
         // The member's in-order number is its column in the parent's table.
         table.setValueAt(value, rowCount - 1, _groupInOrder );
      }
      
      else if (_checkboxLayout)
      {
         // unless you have to search the value, just add the selections into a hash; the
         // search will later be bypassed
         if (_singleTag)
         {
            // Splits like the group parsing, but with no member limit. Example with ',': a,,b,c
            // restores the selections a,b and c.
            StringBuffer buf = new StringBuffer();
            int lastTokenEndedAt = 0;
            int tokenEndsAt = 0;
            
            while(tokenEndsAt != -1      )
            {
               tokenEndsAt = value.indexOf(_valueDelim.charAt(0), lastTokenEndedAt);
               if( tokenEndsAt == -1 ) 
                  break;
               
               // it's a duplicate if the delim is at the end of the string, or if
               // the delim is followed by another delim
               if(   tokenEndsAt < value.length() - 1 &&
                     value.charAt( tokenEndsAt + 1 ) == _valueDelim.charAt(0)  )
               {
                  // start search after the last char in the sequence
                  buf.append( value.substring(lastTokenEndedAt, ++tokenEndsAt) );
                  lastTokenEndedAt = tokenEndsAt + 1;
               }
               
               else
               {
                  buf.append( value.substring(lastTokenEndedAt, tokenEndsAt) );
                  lastTokenEndedAt = tokenEndsAt + 1;
                  
                  _initialSelections.add(buf.toString());
                  System.out.println(                          
                     new StringBuffer().append("Added <").append(buf.toString()).append
                     (">").append(" to <").append(_displayName).append(">").toString());   
                     
                     buf.setLength(0);
               }
            }
            
            // The text after the last lone delimiter is always added, so an empty value adds the
            // empty string, the free-text box's key.
            buf.append( value.substring(lastTokenEndedAt) );
            _initialSelections.add(buf.toString());
            System.out.println(                          
               new StringBuffer().append("Added <").append(buf.toString()).append
               (">").append(" to <").append(_displayName).append(">").toString());   
         }
         
         else
         {
            // Each repeated element adds one selection, so several elements rebuild the checked
            // set.
            _initialSelections.add(value);
            System.out.println(                          
               new StringBuffer().append("Added <").append(value).append
               (">").append(" to <").append(_displayName).append(">").toString());   
         }
      }  
      
      else
      {
         System.out.println( new StringBuffer().append("tag <").append(_tag).append
         ("> setting self to <").append(value).append(">").toString());
         _newValue = value;
      }
   }
   
   /**
    * Shows the message for this parameter, sets the dialog status and throws
    * IllegalStateException; getData declares that exception, so the save stops at this point.
    */
   private void _showMissingParmDialogueAndEnd()
   {
      String err = FixMessageFormat.format(
         _msgBundle.getString("WORKFLOW_PARAMETER_MISSING"), new String[] {_displayName} );
      JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)
         owner._theDialog.getComponent()), err,
      _bundle.getString("WORKFLOW_INCOMPLETE_DEF"), JOptionPane.QUESTION_MESSAGE);
      
      owner._theDialog.setStatus(err);
      throw new IllegalStateException(err);
   }
   
   private void _dumpParameter(int level, classOf errClass)
   {
      Function function = null;
      
      // Level 0 prints only when tracing is enabled for the given class; any other level always
      // prints to standard output.
      boolean doit = level != 0;
      if( ! doit )
      {
         function = unit.entry(entryOf.Public, "Parameter._dumpParameter");
         doit = function.isTracing(errClass);
      }
      
      if( doit )
      {
         String caller =
            new StringBuffer()
                .append("\nParameter <")
                .append(_displayName)
                .append(">")
                .append("\n\t_name               \t\t<").append(_name).append(">")
                .append("\n\t_value              \t\t<").append(_value).append(">")
                .append("\n\t_newValue           \t\t<").append(_newValue).append(">")
                .append("\n\t_layout             \t\t<").append(_layout).append(">")
                .append("\n\t_tag                \t\t<").append(_tag).append(">")
                .append("\n\t_saveValue          \t\t<").append(_saveValue).append(">")
                .append("\n\t_optional           \t\t<").append(_optional).append(">")
                .append("\n\t_multiple           \t\t<").append(_multiple).append(">")
                .append("\n\t_size               \t\t<").append(_size).append(">")
                .append("\n\tcomponent class     \t\t<").append(_component==null ? "n/a" : _component.getClass().getName()).append(">")
                .append("\n\t_singleTag          \t\t<").append(_singleTag).append(">")
                .append("\n\t_valueDelim         \t\t<").append(_valueDelim).append(">")
                .append("\n\t_checkboxLookupHash \t\t<").append(_checkboxLookupHash == null ? "n/a" : Integer.toString(_checkboxLookupHash.size() )).append(">")
                .append("\n\t_selectedValues     \t\t<").append(_selectedValues == null ? "n/a" : Integer.toString(_selectedValues.size() )).append(">")
                .append("\n\t_group              \t\t<").append(_group).append(">")
                .append("\n\t_isGroupHead        \t\t<").append(_isGroupHead).append(">")
                .append("\n\t_groupInOrder       \t\t<").append(_groupInOrder).append(">")
                .append("\n\t_groupOutOrder      \t\t<").append(_groupOutOrder).append(">")
                .append("\n\t_groupDelim         \t\t<").append(_groupDelim).append(">")
                .append("\n\t_groupParent        \t\t<").append(_groupParent==null ? "" : _groupParent._displayName).append(">")
                .append("\n\t#members            \t\t<").append(_groupMembersOutOrder== null ? 0 :  _groupMembersOutOrder.size()).append(">")
                .append("\n\t_CTAttributes       \t\t<").append(_CTAttributes).append(">")
                .append("\n\t_CTTables           \t\t<").append(_CTTables).append(">")
                .append("\n\t_CTApplications     \t\t<").append(_CTApplications).append(">")
                .append("\n\t_textfieldLayout    \t\t<").append(_textfieldLayout).append(">")
                .append("\n\t_radioLayout        \t\t<").append(_radioLayout).append(">")
                .append("\n\t_checkboxLayout     \t\t<").append(_checkboxLayout).append(">")
                .append("\n\t_comboboxLayout     \t\t<").append(_comboboxLayout).append(">")
                .append("\n\t_tableLayout        \t\t<").append(_tableLayout).append(">")
                .append("\n\t_panelLayout        \t\t<").append(_panelLayout).append(">")
                .append("\n\t_tagAttributes      \t\t<").append(_tagAttributes).append(">").toString();
                
         if( level == 0 )
            function.print(caller);
         else
            System.out.println(caller);
      }
   }

   // --------------------------------------------------
   // For use with JTable in the actul parameter panel
   // --------------------------------------------------
   static class ParameterTableModel extends DefaultTableModel
   {
      /**
       * Columns added as not editable are protected: cells refuse edits and each new row gets the
       * column's default value.
       */
      private final Parameter owner;
      private BitSet _protectedColumns;
      
      private Vector _defaultValues;
      
      ParameterTableModel(Parameter owner)
      {
         this.owner = owner;
         _protectedColumns = new BitSet();
         _defaultValues = new Vector();
      }
      
      public void addColumn(Object columnName, boolean editable, String value)
      {
         addColumn(columnName);
         if(  !editable )
         {
            int new_col = getColumnCount();
            _protectedColumns.set( new_col - 1 );
            
            // The vector grows to the column count, so editable columns hold null defaults that
            // addRow never uses.
            _defaultValues.setSize(new_col);
            _defaultValues.setElementAt(value, new_col - 1);
         }
      }
      
      /**
       * Protected columns are read-only; all others follow the DefaultTableModel rule, which
       * allows editing.
       */
      public boolean isCellEditable(int row, int column)
      {
         if( _protectedColumns.get(column) )
            return false;
         else
            return super.isCellEditable(row, column);
      }
      
      /**
       * Example: columns Name (editable) and Type (not editable, default X) make addRow(["",""])
       * store ["","X"]; the caller's array is changed in place.
       */
      public void addRow(Object[] row_data)
      {
         if( _protectedColumns.length() > 0 )
            for( int i = 0; i < row_data.length && i < _defaultValues.size(); i++ )
            {
               if( _protectedColumns.get(i) )
                  row_data[i] = _defaultValues.elementAt(i);
            }
            
         super.addRow(row_data);
      }
   }
}

//--------------------------------------------------
//            static inner class: ApplAffinPair
//--------------------------------------------------
static class ApplAffinPair extends Pair
{
   private final WorkflowEditorWebServicesPanelHandler owner;
   
   /**
    * Copies the pair supplied by the installed application map; its first element must be a String
    * for toString to work.
    */
   ApplAffinPair(WorkflowEditorWebServicesPanelHandler owner, Object data)
   {
      super((Pair)data);
      this.owner = owner;
   }
   
   // substitute spaces for underscores in display name
   public String toString()
   {
      // Example: a first element My_App displays as My App, and that display text is what combo
      // matching and saving compare.
      return ((String)first).replace('_', ' ');
   }
}

/**
 *   A general purpose Hashtable wrapper. Can set one or more values using
 *   a semicolon-delimited string of key=value pairs
 */
public static class HashtableFormatted extends Hashtable
{  
   /**
    * Each entry is written as key=value, with entries joined by ';'.
    */
   public final static String DELIMITER = ";";

   /**
    * With isFlipped each entry is written as value=key. Example: {Status=0} gives 0=Status, which
    * fromString then reads back as key 0 and value Status. Entries follow Hashtable order.
    */
   public String toString( boolean isFlipped )
   {
      // The 50 characters per entry only size the initial buffer and place no limit on the result.
      StringBuffer retVal = new StringBuffer( size() * 50 );  // 2 strings/entry * 25 chars/string
      Enumeration keys = keys();
      
      while( keys.hasMoreElements() )
      {
         String k = (String) keys.nextElement();
         String v = (String) get(k);
         retVal.append( isFlipped ? v : k )
            .append('=')
            .append( isFlipped ? k : v );
         if( keys.hasMoreElements() )
            retVal.append( DELIMITER );
      }
      
      return retVal.toString();
   }
   
   public void fromString( String hashString )
   {
      // Any existing entries are dropped first, and a null string leaves the table empty.
      clear();
      
      if( hashString != null  )
      {
         StringTokenizer tok = new StringTokenizer(hashString, DELIMITER);
         
         while (tok.hasMoreTokens())
         {   
            // Each ';' token is split by wsPair, and its key and value become one entry, a later
            // duplicate key replacing an earlier one.
            wsPair pair = new wsPair(tok.nextToken());
            put(pair.key, pair.value);
         }
      }
   }
}
}
