package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/******************************************************************************
 * <P>
 * Panel handler for the workflow editor XML Tag Dialog.
 * ***************************************************************************
 */
public class WorkflowEditorXMLTagPanelHandler extends CPanelBaseHandler 
  implements KfwIds
{
  //-------------------------------------------------------------------------------------
  public static String  OKPRESSED                     = "OK";
  public static String  CANCELPRESSED                 = "Cancel";

  /**
   * Every tag starts with this character; _redrawGraphic prepends it when the typed text lacks it.
   */
  public static final char TAGDELIM = '/';
  /**
   * Used instead of a tag when the request status or raw XML choice is taken, for example
   * "&Order:_STATUS".
   */
  public static final String REQSTATUS = "_STATUS";
  public static final String RAWXML    = "_XML";
  /**
   * Encloses attribute filter values both when the tag is built and when it is parsed.
   */
  private static final char ATTRVALUEQUOTE = '"';

  private static Bundle _bundle = KfwBundle.getBundle();
  private static ResourceBundle _msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

  private WorkflowEditorXMLTagDialog _theDialog;

  private PBasedPanelDataPool   _thePool;
  private boolean               _isEditable;

  /**
   * Set only by _redrawGraphic and true only after a whole parse succeeded; it gates the OK button
   * and _retrieveTag.
   */
  private boolean _tagOK = false;
  
  // Rebuilds the graphical builder when an attribute field loses focus
  private FocusAdapter _rebuildOnLostFocus;    

  //for tracing purposes
  private static Unit unit=null;
  static 
  {
    unit=new Unit("WorkflowEditorXMLTagPanelHandler",
                  "candle.fw.pres.dialogs.workflow","1.2");
  }

  /**********************************************************************************
   * Called after the panel has been built. Looks up the dialog components,
   * populates the combo boxes and installs the listeners.
   ***********************************************************************************/
  public void afterPanelBuilt()
  {
    Function f=unit.entry(entryOf.Public,"afterPanelBuilt()");
    super.afterPanelBuilt();

    // First grab the components we need references to
    _activityListComboBox = (JComboBox)tPanel.getComponent("ActivityListComboBox");
    _elementSubstitutionRB = (JRadioButton)tPanel.getComponent("ElementSubstitutionRB");
    _requestStatusRB = (JRadioButton)tPanel.getComponent("RequestStatusRB");
    _rawXMLRB = (JRadioButton)tPanel.getComponent("RawXMLRB");
    _elementSubstitutionPanel = (JPanel)tPanel.getComponent("ElementSubstitutionPanel");    
    _allElementsCB = (JCheckBox)tPanel.getComponent("AllElementsCB");
    _allElementsPanel = (JPanel)tPanel.getComponent("AllElementsPanel");    
    _childDescComboBox1 = (JComboBox)tPanel.getComponent("ChildDescComboBox1");
    _offspringComboBox = (JComboBox)tPanel.getComponent("OffspringComboBox");
    _childDescComboBox2 = (JComboBox)tPanel.getComponent("ChildDescComboBox2");
    _parentComboBox = (JComboBox)tPanel.getComponent("ParentComboBox");
    _tagText = (JTextField)tPanel.getComponent("TagText");
    _graphicDisplayPanel = (JPanel)tPanel.getComponent("GraphicDisplayPanel");        
    _attrValueCB = (JCheckBox)tPanel.getComponent("AttrValueCB");        
    _attrValuePanel = (JPanel)tPanel.getComponent("AttrValuePanel");        
    _attrValueText = (JTextField)tPanel.getComponent("AttrValueText");        
    _attrFilterCB = (JCheckBox)tPanel.getComponent("AttrFilterCB");        
    _attrFilterPanel = (JPanel)tPanel.getComponent("AttrFilterPanel");
    _attrFilterName = (JTextField)tPanel.getComponent("AttrFilterName");        
    _attrFilterValueCB = (JCheckBox)tPanel.getComponent("AttrFilterValueCB");        
    _attrFilterValuePanel = (JPanel)tPanel.getComponent("AttrFilterValuePanel");    
    _attrFilterValue = (JTextField)tPanel.getComponent("AttrFilterValue");                    
     
    // Ensure the tag entry text field has enough room 
    _tagText.setPreferredSize(new Dimension(500, _tagText.getPreferredSize().height));

    // Disable attribute value, filter, and all element stuff. They don't get enabled unless their corresponding checkbox does first
    _enablePanel(_attrValuePanel, false);
    _enablePanel(_allElementsPanel, false);
    _enablePanel(_attrFilterPanel, false);

    // In these editable boxes the user can type a name; _buildTag then gets a String instead of an
    // XMLSyntaxHelper and uses its trimmed text.
    _offspringComboBox.setEditable(true);
    _parentComboBox.setEditable(true);

    Vector syntaxes;
    
    // Populate the combo boxes
    syntaxes = new Vector();
    // _buildTag appends syntax() of the selected item, so the order and fragments here decide the
    // built tag.
    syntaxes.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01m"), "/"));
    syntaxes.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01n"), "//"));
    _childDescComboBox1.setModel(new DefaultComboBoxModel(syntaxes));  
    
    syntaxes = new Vector();
    syntaxes.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01o"), "/"));
    syntaxes.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01p"), "//"));
    _childDescComboBox2.setModel(new DefaultComboBoxModel(syntaxes));  
    
    syntaxes = new Vector();
    syntaxes.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01q"), null));
    _offspringComboBox.setModel(new DefaultComboBoxModel(syntaxes));  
        
    syntaxes = new Vector();
    // A non-empty DefaultComboBoxModel selects its first item, so the first entry is what the
    // initial tag is built from.
    syntaxes.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01r"), "*"));
    syntaxes.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01s"), null));
    syntaxes.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01z"), null));
    _parentComboBox.setModel(new DefaultComboBoxModel(syntaxes));   
    
    // One listener serves all combo boxes and check boxes and always ends with a rebuild. A combo
    // change fires two item events (deselect and select), and _buildTag copes because it redraws
    // only when the text changes.
    ItemListener myListener = new ItemListener()
    {
      public void itemStateChanged(ItemEvent event)
      {
        if(event.getSource() == _attrValueCB)
        {
          _enablePanel(_attrValuePanel, ((JCheckBox)event.getSource()).isSelected());
        }
        else if(event.getSource() == _allElementsCB)
        {
          _enablePanel(_allElementsPanel, ((JCheckBox)event.getSource()).isSelected());
        }
        else if(event.getSource() == _attrFilterCB)
        {
          boolean doit = ((JCheckBox)event.getSource()).isSelected();
          _enablePanel(_attrFilterPanel, doit);
          if(doit)
          {
            // Cannot use attribute value filter selectors unless attribute name filter given
            String k = _attrFilterName.getText().trim();     
            // _enablePanel recurses into nested panels, so enabling the filter panel also
            // re-enabled the value sub-panel and its check box; these lines undo that where no
            // name or no tick allows it.
            if(!_attrFilterValueCB.isSelected() || k.length() == 0)
            {
              _enablePanel(_attrFilterValuePanel, false);
              
              // "Use attribute value filter" checkbox should be disabled unless attribute name filter is also given
              if(k.length() == 0)
                _attrFilterValueCB.setEnabled(false);
            }
          }
        }
        else if(event.getSource() == _attrFilterValueCB)
        {
          _enablePanel(_attrFilterValuePanel, ((JCheckBox)event.getSource()).isSelected());
        }
        _buildTag();
      }
    };
    _childDescComboBox1.addItemListener(myListener);
    _childDescComboBox2.addItemListener(myListener);
    _offspringComboBox.addItemListener(myListener);
    _parentComboBox.addItemListener(myListener);
 
    _allElementsCB.addItemListener(myListener);
    _attrValueCB.addItemListener(myListener);
    _attrFilterCB.addItemListener(myListener);
    _attrFilterValueCB.addItemListener(myListener);

    // Enable/Disable the entire Element Substitution Panel depending on which type is selected
    ActionListener actListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Any choice but element substitution disables the whole sub-panel. On enabling, the
        // nested panels are switched off again for unticked boxes, for the same recursion reason.
        boolean enable = event.getSource() == _elementSubstitutionRB;        
        _enablePanel(_elementSubstitutionPanel, enable);
        if(enable)
        {
          // But some of the sub-panel checkboxes can be re-disabled as needed
          if(!_attrValueCB.isSelected())
          {
            _enablePanel(_attrValuePanel, false);
          }
          if(!_allElementsCB.isSelected())
          {
            _enablePanel(_allElementsPanel, false);
          }
          if(!_attrFilterCB.isSelected())
          {
            _enablePanel(_attrFilterPanel, false);
          }
          else
          {
            // Cannot use attribute value filter selectors unless attribute name filter given
            String k = _attrFilterName.getText().trim();     
            if(!_attrFilterValueCB.isSelected() || k.length() == 0)
            {
              _enablePanel(_attrFilterValuePanel, false);
              
              // "Use attribute value filter" checkbox should be disabled unless attribute name filter is also given
              if(k.length() == 0)
                _attrFilterValueCB.setEnabled(false);
            }
          }
        }
        // With element substitution selected, OK is only enabled once the tag is valid
        if(_OKButton != null)
          _OKButton.setEnabled(!enable || _tagOK);
        // Sends the user to the tag text when element substitution is chosen but the current tag
        // has not parsed.
        if(enable && !_tagOK)
          _tagText.requestFocus();          
      }
    };
    // setSelected below fires no ActionEvent, so the initial enabled state comes from the
    // _enablePanel calls above, not from this listener.
    _elementSubstitutionRB.addActionListener(actListener);
    _requestStatusRB.addActionListener(actListener);
    _rawXMLRB.addActionListener(actListener);

    // Element substitution is the default selection
    _elementSubstitutionRB.setSelected(true);
    
    // enable user to modify tag by hand when building via graphic inteface
    _tagText.addKeyListener(new WorkflowEditorXMLTagTyping(this));
    
    // Need to update graphical builder immediately
    _rebuildOnLostFocus = new WorkflowEditorXMLTagAttributeFocus(this);
    // Kept in a field so cleanup can remove the same instance from the three fields.
    _attrValueText.addFocusListener(_rebuildOnLostFocus); 
    _attrFilterName.addFocusListener(_rebuildOnLostFocus); 
    _attrFilterValue.addFocusListener(_rebuildOnLostFocus);
    
    WorkflowEditorXMLTagAttributeTyping keyListener = new WorkflowEditorXMLTagAttributeTyping(this);
    _attrValueText.addKeyListener(keyListener);
    _attrFilterName.addKeyListener(keyListener);
    _attrFilterValue.addKeyListener(keyListener);
    f.exit();
  }

  /********************************************************************************
   * Send data to the dialog panel handler.
   *******************************************************************************/
  public void setData(Object pool)
  {
    Function f=unit.entry(entryOf.Public,"setData");
    // Arguments of any other type are ignored and leave the previous pool in place.
    if(pool instanceof PBasedPanelDataPool)
    {
      _thePool = (PBasedPanelDataPool)pool;
      // only need to do this one item
      _activityListComboBox.setModel(new DefaultComboBoxModel((Vector)_thePool.getInitialValue("ActivityList")));
      // Builds the tag from the default selections so the text and the graphic start in step.
      _buildTag();
    }
    f.exit();
  }

  /*******************************************************************************
   * Get the data as the user changed it while in the dialog. 
   *******************************************************************************/
  public void getData() throws IllegalStateException
  {
    Function f=unit.entry(entryOf.Public,"getData");
    // An IllegalStateException from _retrieveTag keeps the dialog open, and the pool is written
    // only when a tag was produced.
    _thePool.setCurrentValue("Tag", _retrieveTag());
    f.exit();
  }

  /******************************************************************************
   * Retrieves the current value of the tag values as entered by the user,
   * parses that value for validity and creates a tag to be returned
   * @throws IllegalStateException to prevent dismissal of the dialog
   *          if some validity errors prohibit a tag value from being returned
   * @return String containing the entered tag info
   *****************************************************************************/
  private String _retrieveTag() throws IllegalStateException
  {
    Function f=unit.entry(entryOf.Public,"_retrieveTag");
    // The result is "&" + activity name + ":" + value spec; activity Order with tag /a/b gives
    // "&Order:/a/b".
    String valueSpec;
    // An index of -1 means no activity is selected.
    if(_activityListComboBox.getSelectedIndex() < 0)
    {
      // Should not allow OK unless an activity is selected
      String errMsg = _bundle.getString("WORKFLOW_INVALID_ACTIVITY_NAME");
      _theDialog.setStatus(errMsg);      
      _activityListComboBox.requestFocus();
      throw new IllegalStateException(errMsg);
    }
    if(_elementSubstitutionRB.isSelected()) // Element substitution valueSpec i.e. XML tag
    {
      if(!_tagOK)
      {
        // Should not allow OK unless tag is valid
        String errMsg = _bundle.getString("WORKFLOW_INVALID_TAG");
        _tagText.requestFocus();
        throw new IllegalStateException(errMsg);
      }
      else
      {
        valueSpec = _tagText.getText();
      }
    }
    else
    {
      if(_requestStatusRB.isSelected())
      {
        valueSpec = REQSTATUS;
      }
      else
      {
        valueSpec = RAWXML;
      }      
    }
    // Now format it into the standard format for ALL substitutions    
    return (String)f.exitFunction(new StringBuffer().append('&').append(((DataProvider)_activityListComboBox.getSelectedItem()).activityName()).append(':').append(valueSpec).toString());
  }
  
  /***********************************************************************************************
   * Recursively moves through the supplied panel to enable or disable panels and their components
   * as specified.
   * @param panel set of components to enable/disable
   * @param enable true if the components are to be enabled, false if they must be disabled
   **********************************************************************************************/  
   final void _enablePanel(JPanel panel, boolean enable)
   {
    // Nested JPanels are recursed and then switched themselves. Other containers, such as a scroll
    // pane, change only their own flag and not their children.
    Component[] comps = panel.getComponents();
    for(int i=0; i<comps.length; i++)
    {
      if(comps[i] instanceof JPanel)
        _enablePanel((JPanel)comps[i], enable);
      comps[i].setEnabled(enable);
    }
   }
   
  /***************************************************************************************
   * Builds the tag text from the selections made in the various combo and check boxes
   *********************************************************************************************/  
   final void _buildTag()
   {
    Function f=unit.entry(entryOf.Public,"_buildTag");
    // Order of parts: delimiter, parent, child/descendant 2, offspring, attribute filter, all
    // elements, attribute value. With fragments "order", "/", "item", filter name id and value 7,
    // the text is /order/item[ id="7" ].
    StringBuffer buf = new StringBuffer().append(TAGDELIM);
    String value;

    Object obj = _parentComboBox.getSelectedItem();
    if(obj != null)
    {
      if(obj instanceof XMLSyntaxHelper)
        value = ((XMLSyntaxHelper)obj).syntax();
      else
        value = obj.toString().trim();
      buf.append(value);
    }

    obj = _childDescComboBox2.getSelectedItem();
    if(obj != null)
    {
      if(obj instanceof XMLSyntaxHelper)
        value = ((XMLSyntaxHelper)obj).syntax();
      else
        value = obj.toString().trim();

      buf.append(value);
    }
    
    obj = _offspringComboBox.getSelectedItem();
    if(obj != null)
    {
      if(obj instanceof XMLSyntaxHelper)
        value = ((XMLSyntaxHelper)obj).syntax();
      else
        value = obj.toString().trim();
        
      buf.append(value);
    }
     
    // Append in an attribute filter if appropriate
    if(_attrFilterCB.isSelected()) 
    {
      String attrKey = _attrFilterName.getText().trim();
      if(attrKey.length() > 0)
      {
        // The blanks inside the brackets are accepted by the parser, which keeps the first blank
        // and drops repeated ones.
        buf.append("[ ").append(attrKey);
        // Without a ticked, non-blank value, the filter tests only for the attribute key.
        if(_attrFilterValueCB.isSelected() && _attrFilterValue.getText().trim().length() > 0)
          buf.append('=').append(ATTRVALUEQUOTE).append(_attrFilterValue.getText().trim()).append(ATTRVALUEQUOTE);
        buf.append(" ]");
      } 
    }
  
    // These Append in all children if appropriate
    if(_allElementsCB.isSelected()) 
    {
      obj = _childDescComboBox1.getSelectedItem();
      if(obj != null)
      {
        if(obj instanceof XMLSyntaxHelper)
          value = ((XMLSyntaxHelper)obj).syntax();
        else
          value = obj.toString().trim();        
        // Appends "*" after the child or descendant fragment to take all elements.
        buf.append(value).append('*');
      }
    }
    if(_attrValueCB.isSelected()) 
    {
      String value2 = _attrValueText.getText().trim();
      if(value2.length() > 0)
        buf.append("/@").append(value2);
    }
    // Only a changed text is written and parsed again. This keeps repeated events from redrawing
    // twice and from moving the caret.
    if(!_tagText.getText().equals(buf.toString()))
    {
      _tagText.setText(buf.toString());
      // Need to update graphical builder immediately
      _redrawGraphic();
    }
    f.exit();
  }  
  
  /*************************************************************
   * Validates the tag text and repaints the graphic that
   * represents the XML syntax being built by the user.
   * Invalid characters are quoted and selected in the tag text.
   ************************************************************/
  final void _redrawGraphic()
  {
    Function f=unit.entry(entryOf.Public,"_redrawGraphic");
    // Only lower case is listed; the checks look letters up in lowerVal, so upper case passes too.
    // Digits are looked up on the original character.
    final String allowedChars = "abcdefghijklmnopqrstuvwxyz";
    final String digitChars = "0123456789";
    
    // A default status is shown first; any error or the final success message replaces it.
    _theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
    // The first bad character is wrapped in these markers. For example, "/a?b" becomes "/a -->?<--
    // b", with the marker selected.
    final String openQuote = " -->";
    final String closeQuote = "<-- ";
    
    // Clean up what was there before
    _graphicDisplayPanel.removeAll();
    // Repacks after clearing so the old labels' size does not linger.
    _theDialog.repack();
      
    // Configure this panel for text layout with text vertically anchored top,horizontally left
    final GridBagConstraints gridBag = new GridBagConstraints();
    gridBag.anchor = GridBagConstraints.NORTHWEST;
    gridBag.fill = GridBagConstraints.NONE;    
    gridBag.gridx = 0;
    gridBag.gridy = 0;
    
    String origVal = _tagText.getText();
    
    // The tag text may lack the leading delimiter; prepend it and
    // adjust the caret so it points at the same character
    int caretPos = _tagText.getCaretPosition();
    if(origVal.length() == 0 || origVal.charAt(0) != TAGDELIM)
    {
      origVal = new StringBuffer().append(TAGDELIM).append(origVal).toString();
      // The caret moves by one to stay on the same character; "a/b" with caret 1 becomes "/a/b"
      // with caret 2.
      caretPos++;
    }    
    String lowerVal = origVal.toLowerCase();
    int newcaretPos = caretPos;  
    StringBuffer updText = new StringBuffer();
    // Counts consecutive '/' characters. One starts a child step, two a descendant, and a third or
    // later is dropped from the text.
    int slashCount = 0; // Used to identify parents and offspring
    StringBuffer currNameBuf = new StringBuffer();
    JLabel currLabel = null;
    
    int selectPos = 0; // Currently only need one index to move cursor to point within syntax string
    
    boolean processingAttrFilter = false;
    boolean inAttrFilterTagOpen = false;
    boolean processingAttrKey = false;
    int attrKeyChars = 0;
    boolean processingAttrValue = false;
    int attrValueChars = 0;
    boolean awaitingEquals = false;
    boolean awaitingOpenQuote = false;
    boolean foundAttrInAttrFilter = false;
    boolean processingAttrName = false;
    int attrNameChars = 0;
    // Reset first so any failed or cut-short parse leaves OK refused by _retrieveTag.
    _tagOK = false;
    
    // Scroll through this character by character
    // The goal is to ensure validity of syntax as we go
    // and at the same time build the graphical representation
    for(int i = 0; i < origVal.length(); i++)
    {
      char currChar = origVal.charAt(i);
      // Inside "[ ... ]" a '[' always precedes, so i is at least 1 and charAt(i-1) below stays in
      // range.
      if(processingAttrFilter)
      {
        boolean goodValue = true;
        if(currChar == ']')
        {
          // A ']' before the closing quote is reported as an incomplete value, so values cannot
          // contain ']'.
          if(processingAttrValue)
          {
            goodValue = false;
            _theDialog.setStatus("Incomplete attribute filter value");
          }
          else if(!foundAttrInAttrFilter)
          {
            goodValue = false;
            _theDialog.setStatus("No attribute filters specified within brackets");
          }
          else
          {
            // The bracket closes only once at least one key was seen and no value is open.
            processingAttrFilter = false;
            currLabel.setText(new StringBuffer().append(currLabel.getText()).append(">").toString());
          }
        }
        else
        {
          // Repeated whitespace is ignored
          if(currChar == ' ' && origVal.charAt(i-1) == ' ')
          {
            // Compensate for the ignored space so the caret keeps its position
            // relative to the original input string
            if(i < caretPos)
              newcaretPos--;
            continue;
          }
          
          char lowerChar = lowerVal.charAt(i);
          
          if(processingAttrKey)
          {
            // A blank ends the key only after it has characters; blanks right after '[' are kept
            // in the label.
            if(currChar == ' ')
            {
              // Key may have ended, an '=' may still follow
              if(attrKeyChars > 0)
              {
                processingAttrKey = false;
                awaitingEquals = true;
              }
            }
            else if(currChar != ':' && allowedChars.indexOf(lowerChar) < 0 && digitChars.indexOf(currChar) < 0)
            {
              // An '=' directly after the key opens the value, which must start with a quote.
              if(currChar == '=') // Match up to end of key = be prepare for a value
              {
                if(attrKeyChars > 0)
                {
                  processingAttrKey = false;
                  awaitingEquals = false;
                  processingAttrValue = true;
                  awaitingOpenQuote = true;
                  attrValueChars = 0;
                  attrKeyChars = 0;
                }
                else
                {
                  goodValue = false;
                  _theDialog.setStatus("No attribute key specified");
                }
              }
              else
              {
                goodValue = false;
                _theDialog.setStatus("Attribute key character must be alphanumeric or ':'");
              }
            }
            else
            {
              attrKeyChars++;
              foundAttrInAttrFilter = true;
            }
          }
          else if(awaitingEquals)
          {
            // After a key and a blank, another letter starts a new key, so "[ a b ]" is accepted
            // as two keys.
            if(currChar == '=')
            {
              awaitingEquals = false;
              processingAttrValue = true;
              awaitingOpenQuote = true;
              attrValueChars = 0;
            }
            else if(currChar != ':' && allowedChars.indexOf(lowerChar) < 0 && digitChars.indexOf(currChar) < 0)
            {
              if(currChar != ' ')
              {
                goodValue = false;
                _theDialog.setStatus("Attribute key character must be alphanumeric or ':'");
              }
            }
            else
            {
              // Start of the next attr key
              processingAttrKey = true;
              // The current character already counts as the first character of the key.
              attrKeyChars = 1;  // Already have one known char.
              attrValueChars = 0;
              awaitingOpenQuote = false;
              processingAttrValue = false;
              awaitingEquals = false;
            }
          }
          else if(processingAttrValue)
          {
            // Only blanks may come between '=' and the opening quote.
            if(awaitingOpenQuote)
            {
              if(currChar == ATTRVALUEQUOTE)
                awaitingOpenQuote = false;
              else if(currChar != ' ')
              {
                goodValue = false;
                _theDialog.setStatus("Attribute value must be enclosed in quotes: '\"'");
              }
            }
            else if(currChar == ATTRVALUEQUOTE)
            {
              // Start the next attr key crawl
              processingAttrKey = true;
              // The closing quote returns to key state, so another key may follow or ']' may close
              // the filter. Value contents are not checked except for ']' and the quote.
              attrKeyChars = 0;
              attrValueChars = 0;
              awaitingOpenQuote = false;
              processingAttrValue = false;
              awaitingEquals = false;
            }
            else
            {
              attrValueChars++;
            }
          }
          if(goodValue)
            currLabel.setText(new StringBuffer().append(currLabel.getText()).append(currChar).toString());
        }
        if(!goodValue)
        {
          // Essentially append the Invalid character onto this text as an error indicator for the user
          newcaretPos = updText.length();
          updText.append(openQuote).append(currChar).append(closeQuote);
          // Mark the quoted bad character with selection
          selectPos = updText.length();
          // Skips the bad character so the rest of the input is copied unchecked after the marker.
          i++;
          if(i < origVal.length())
            updText.append(origVal.substring(i));
          currLabel = new JLabel(_msgBundle.getString("WF_MSG_XMLTAGDLG_ERR4_TEXT"));
          // This should essentially be the final label on the panel
          _graphicDisplayPanel.add(currLabel, gridBag);
          break;
        }
        updText.append(currChar);
      }
      else if(processingAttrName)
      {
        // After '@' there is no way back. Every further character, '/' included, must be
        // alphanumeric or ':', so the attribute name must end the tag.
        char lowerChar = lowerVal.charAt(i);
        if(currChar != ':' && allowedChars.indexOf(lowerChar) < 0 && digitChars.indexOf(currChar) < 0)
        {
          // Some other invalid character has been found
          attrNameChars = 0;
          // attrNameChars was zeroed above so the final check treats this tag as invalid.
          _theDialog.setStatus("Attribute name character must be alphanumeric or ':'");
          newcaretPos = updText.length();
          updText.append(openQuote).append(currChar).append(closeQuote);
          selectPos = updText.length();
          i++;
          if(i < origVal.length())
            updText.append(origVal.substring(i));
          currLabel = new JLabel(_msgBundle.getString("WF_MSG_XMLTAGDLG_ERR4_TEXT"));
          _graphicDisplayPanel.add(currLabel, gridBag);
          break;
        }
        attrNameChars++;
        currLabel.setText(new StringBuffer().append(currLabel.getText()).append(currChar).toString());
        updText.append(currChar);
      }
      else
      {
        // A slash after a closed filter means no delimiter needs inserting.
        if(currChar == '/')
        {
          // Keep track of slashes so we can detect //'s
          slashCount++;
          // Reset this indicator
          inAttrFilterTagOpen = false;
        }
        else
        {
          // Reset the indicator
          slashCount = 0;
        }
        if(slashCount == 1)
        {
          updText.append(currChar);
          // Current name buffer has most recent name parsed - append it now into a label
          if(currNameBuf.length() > 0)
          {
            // Each finished name becomes a label "<name>"; each label goes one column right and
            // one row down, giving a staircase.
            currLabel = new JLabel(new StringBuffer().append("<").append(currNameBuf.toString()).append(">").toString());
            _graphicDisplayPanel.add(currLabel, gridBag);
            gridBag.gridx++;
            gridBag.gridy++;          
            currNameBuf.setLength(0);
          }
        }
        else if(slashCount == 2)
        {
          // The previous name was already flushed on the first slash; "<...>" stands for the
          // descendant step.
          updText.append(currChar);        
          // An offspring has been encountered - thus ends the parental description
          currLabel = new JLabel("<...>");
          _graphicDisplayPanel.add(currLabel, gridBag); 
          gridBag.gridx++;
          gridBag.gridy++;        
        }
        else if(slashCount <= 2 && currChar != ' ')
        {
          // A closed attribute filter must be followed by a delimiter, so insert one
          if(inAttrFilterTagOpen)
          {
            // A name character straight after ']' gets a '/' inserted, e.g. "/a[ k ]b" becomes
            // "/a[ k ]/b". The caret moves right when it is at or past this point.
            slashCount++;
            inAttrFilterTagOpen = false;
            updText.append('/');
            if(i <= caretPos)
              newcaretPos++;            
          }
          // A name must start with a letter or '_'. Digits may follow, '*' may stand as a whole
          // name, and '@' is allowed only after some label exists.
          boolean goodValue = allowedChars.indexOf(lowerVal.charAt(i)) >= 0 || '_' == currChar;
          if(!goodValue)
          {
            if(currNameBuf.length() > 0)
            {
              // Digits are allowed after the first character of a name
              goodValue = digitChars.indexOf(currChar) >= 0;
              if(!goodValue)
              {
                // '[' is accepted only after at least one name character.
                if(currChar == '[')
                {
                  // This char. will lead off an attr. filter on current tag
                  goodValue = true;
                  processingAttrFilter = true;
                  processingAttrKey = true;
                  attrKeyChars = 0;
                  awaitingEquals = false;
                  processingAttrValue = false;
                  attrValueChars = 0;
                  awaitingOpenQuote = false;
                  foundAttrInAttrFilter = false;
                }
                else
                {
                  _theDialog.setStatus(_msgBundle.getString("WF_MSG_XMLTAGDLG_ERR1_TEXT"));
                }
              }
            }
            else
            {
              goodValue = '*' == currChar;
              if(!goodValue)
              {
                // Because '@' is reached only with an empty name buffer, it must follow a slash,
                // as in "/a/@id". "/a@id" is an error, and so is "/@id", which has no element
                // before it.
                goodValue = currChar == '@' && currLabel != null;
                if(goodValue)
                  processingAttrName = true;
                else
                  _theDialog.setStatus(_msgBundle.getString("WF_MSG_XMLTAGDLG_ERR2_TEXT"));
              }
            }
          }
          // Nothing may follow a wildcard name except an attribute filter
          if(goodValue && currNameBuf.length() > 0 && currNameBuf.charAt(0) == '*' && !processingAttrFilter)
          {
            // A wildcard name may be followed only by '['; "*a" is rejected here.
            goodValue = false;
            _theDialog.setStatus(_msgBundle.getString("WF_MSG_XMLTAGDLG_ERR3_TEXT"));
          }
          if(!goodValue)
          {
            // Essentially append the Invalid character onto this text as an error indicator for the user
            newcaretPos = updText.length();
            updText.append(openQuote).append(currChar).append(closeQuote);
            // Mark the quoted bad character with selection
            selectPos = updText.length();
            i++;
            if(i < origVal.length())
              updText.append(origVal.substring(i));
            currLabel = new JLabel(_msgBundle.getString("WF_MSG_XMLTAGDLG_ERR4_TEXT"));
            // This should essentially be the final label on the panel
            _graphicDisplayPanel.add(currLabel, gridBag);
            currNameBuf.setLength(0);
            break;
          }
          updText.append(currChar);
          if(processingAttrFilter)
          {
            // The label stays open as "<name " until ']' appends ">". The '[' itself is not shown.
            currLabel = new JLabel(new StringBuffer().append("<").append(currNameBuf.toString()).append(" ").toString());
            _graphicDisplayPanel.add(currLabel, gridBag);
            gridBag.gridx++;    
            gridBag.gridy++;
            currNameBuf.setLength(0);   
            inAttrFilterTagOpen = true;
          }
          else if(processingAttrName)
          {
            // Drop the closing bracket so the attribute name can be appended
            String labelText = currLabel.getText().substring(0, currLabel.getText().length() - 1);
            // Drops the last label's closing '>' and adds a blank so the attribute name follows
            // it; "<a>" becomes "<a ".
            if(labelText.charAt(labelText.length() - 1) != ' ')
              labelText = new StringBuffer().append(labelText).append(' ').toString();
            currLabel.setText(labelText);
          }
          else
          {
            currNameBuf.append(currChar);
          }
        }
        else if(i < caretPos) // ignore more than 2 slashes and just whitespace 
        {
          // Dropped characters (blanks outside filters, third slashes) pull the caret back by one.
          newcaretPos--;
        }
      }
    }
    
    // Valid means a pending name, a closed filter ending the text, or a non-empty attribute name.
    // Every error path clears all three, and so does a trailing slash, as in "/a/", or an unclosed
    // '['.
    if(currNameBuf.length() > 0 || (inAttrFilterTagOpen && !processingAttrFilter) || (processingAttrName && attrNameChars > 0))
    {
      // The syntax is OK
      if(currNameBuf.length() > 0)
      {
        JLabel graphicLabel = new JLabel(new StringBuffer().append("<").append(currNameBuf.toString()).append("> ").append(_bundle.getString("KFWwfmsg01y")).toString());
        _graphicDisplayPanel.add(graphicLabel, gridBag);  
      }
      else if(inAttrFilterTagOpen)
      {
        currLabel.setText(new StringBuffer().append(currLabel.getText()).append(" ").append(_bundle.getString("KFWwfmsg01y")).toString());        
      }
      else
      {
        currLabel.setText(new StringBuffer().append(currLabel.getText()).append("=\"").append(_bundle.getString("KFWwfmsg01y")).append("\" >").toString());        
      }
      _theDialog.setStatus(_msgBundle.getString("WF_MSG_XMLTAGDLG_VALIDTAG_TEXT"));
      // Enable the OK/Finished Button 
      _tagOK = true;
      if(_OKButton != null)
        _OKButton.setEnabled(true);
    }
    else // No complete tag item was built
    {
      if(_OKButton != null)
        _OKButton.setEnabled(false);
    }
    
    // The text is replaced by its normalised form, which has dropped characters removed, the
    // delimiter added and any error marker inserted. The caret is restored because of that.
    _tagText.setText(updText.toString());
    // Restore caret position
    _tagText.setCaretPosition(newcaretPos);
    // Select and focus changes if target has an error portion marked
    if(selectPos > 0)
    {
      // Selects from the start of the marker to its end so the bad character stands out.
      _tagText.moveCaretPosition(selectPos);
      _tagText.requestFocus();       
    }
    // Repack the component after it was built
    _theDialog.repack();
    f.exit();
  }

  /***********************************************************************************************/
  public void cleanup()
  {
    Function f=unit.entry(entryOf.Public,"cleanup()");
    // The same focus listener instance added in afterPanelBuilt is removed here.
    _attrValueText.removeFocusListener(_rebuildOnLostFocus);
    _attrFilterName.removeFocusListener(_rebuildOnLostFocus);
    _attrFilterValue.removeFocusListener(_rebuildOnLostFocus);    
    
    super.cleanup();
    _thePool = null;
    // The OK button exists only when the panel was initialised for editing.
    if(_OKButton != null)
    	_OKButton.removeActionListener(_theDialog);
    _cancelButton.removeActionListener(_theDialog);
    _theDialog = null;
    f.exit();
  }

  /****************************************************************************************
   * This method is meant to be called as soon as the dialog is assigned so that this panel
   * can access the objects it needs for internal usage
   ****************************************************************************************/
  
  public void completePanelInitialization(WorkflowEditorXMLTagDialog dlg, boolean isEdit)
  {
    _theDialog = dlg;
    _isEditable = isEdit;
    // The dialog handles both buttons and tells them apart by action command.
    _cancelButton = _theDialog.getCancelButton();
    _cancelButton.setActionCommand(WorkflowEditorXMLTagPanelHandler.CANCELPRESSED);
    _cancelButton.addActionListener(_theDialog);
    
    if(isEdit)
	{
      _OKButton = _theDialog.getOKButton();
      _OKButton.setActionCommand(WorkflowEditorXMLTagPanelHandler.OKPRESSED);
	  _OKButton.addActionListener(_theDialog);
	  // OK stays disabled until the first successful parse enables it.
	  _OKButton.setEnabled(false);
	}
  }
 /***********************************************************************************************
  * Return the Component object that wants the focus when the panel is rendered.
  **********************************************************************************************/
  public Component getInitialFocusComponent()
  {
    // The activity name combo box should receive focus initially
    return _activityListComboBox;
  }
  
 /***********************************************************************
  * Declaration of items in the dialog panel
  **********************************************************************/
  private JButton _OKButton;
  private JButton _cancelButton;
  private JComboBox _activityListComboBox;
  private JRadioButton _elementSubstitutionRB;
  private JRadioButton _requestStatusRB;
  private JRadioButton _rawXMLRB;
 
  // Element Substitution Panel
  private JPanel _elementSubstitutionPanel;
  private JCheckBox _allElementsCB;
  private JPanel _allElementsPanel;
  private JComboBox _childDescComboBox1;
  private JComboBox _offspringComboBox;
  private JComboBox _childDescComboBox2;
  private JComboBox _parentComboBox;
  private JTextField _tagText;
  private JPanel _graphicDisplayPanel;
 
  // attr. value panel
  private JCheckBox _attrValueCB;
  private JPanel _attrValuePanel;
  private JTextField _attrValueText;
 
  // attr. filter panel
  private JCheckBox _attrFilterCB;
  private JPanel _attrFilterPanel;
  /**
   * Package access lets WorkflowEditorXMLTagAttributeTyping read and switch these.
   */
  JTextField _attrFilterName; // Need this if reading entered text
  JCheckBox _attrFilterValueCB;
  JPanel _attrFilterValuePanel;
  private JTextField _attrFilterValue; // Need this if reading entered text
}
