/*
 * Binds a workflow user-choice panel to a data pool. setData copies the pool's initial message,
 * group list, chosen groups and timeout into a text field, two single-selection lists and a
 * duration spinner, and getData checks the edits and writes them back as current values. The work
 * group list holds WorkGroup entries that pair each group with its escalation group, while the
 * escalation list holds plain strings, and both start with special tokens. The agent tokens
 * ALLUSERS and NOUSERS become EVERY_GROUP and NO_GROUPS on load and are turned back on save.
 * afterPanelBuilt must run before setData because it looks up the components, and
 * completePanelInitialization adds the listener that makes a work group choice also pick its
 * escalation group.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.WindowAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler class for the user actions panel on WorkflowEditorUserChoiceDialog.
 *
 *@see candle.fw.pres.dialogs.workflow.WorkflowEditorUserChoiceDialog
 */
public class WorkflowEditorUserChoicePanelHandler extends CPanelBaseHandler implements KfwIds
{
  
  /*+*
   *  Resource bundle variables
   */    
  private static Bundle _bundle = KfwBundle.getBundle();
  
  /*+*
   *  Reference to parent Dialogue window.
   */
  private WorkflowEditorUserChoiceDialog _theDialog;

  /*+*
   *  The table containing dialog information
   */
  private PBasedPanelDataPool _thePool;
  
  private static Unit unit = null;

  static
  {
    unit = new Unit("WorkflowEditorUserChoicePanelHandler", "candle.fw.pres.dialogs.workflow", "1.3");
  }

  // Special tokens for various magic group circumstances !
  public static final String EVERY_GROUP = _bundle.getString("EVERY_GROUP");
  public static final String NO_GROUPS = _bundle.getString("NO_GROUPS");
  
  // Also tokens used by the workflow agent so we have to mangle text to and from these.
  public static final String ALLUSERS = _bundle.getString("ALLUSERS");
  public static final String NOUSERS = _bundle.getString("NOUSERS");

  // Minimum timeout value in seconds
  public final static int MIN_TIMEOUT = 60;
  
  // Default escalation timeout
  public final static int DFLT_TIMEOUT = 300;
  
  /*+*
   *  Text area containing message to be displayed to user
   */
  private JTextField _messageText;

  /*+*
   *  Selection lists for Work & Escalation groups
   */
  private JList _workGroupList, _escalationList;
  
  /*+*
   *  Escalation time spinner
   */
  private DurationSpinner _escalationSpinner;
  
  public void beforePanelBuilt(CPanelDialog panel)
  {
    super.beforePanelBuilt(panel);
  }

  public void afterPanelBuilt()
  {
    Function f = unit.entry(entryOf.Public, "afterPanelBuilt()");

    super.afterPanelBuilt();
    
    // Components are found by name in the built panel, and each cast fails with a
    // ClassCastException if a named component has a different type.
    _messageText = (JTextField)tPanel.getComponent("MessageText");
    
    _workGroupList = (JList)tPanel.getComponent("WorkGroupList");
    _escalationList = (JList)tPanel.getComponent("EscalationList");
    _escalationSpinner = (DurationSpinner)tPanel.getComponent("EscalationSpinner");
    
    // Single selection means getSelectedValue in getData and in the listener refers to the one
    // chosen entry.
    _workGroupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _escalationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _escalationSpinner.setMinDuration(MIN_TIMEOUT);
    
    f.exit();
  }

  public void afterDataLoaded()
  {
    unit.entry(entryOf.Public, "afterDataLoaded()").exit();
  }

  public void setData(Object data)
  {
    Function f = unit.entry(entryOf.Public, "setData");

    // Any other kind of data object is ignored, and the fields keep what they already hold.
    if (data instanceof PBasedPanelDataPool)
    {
      _thePool = (PBasedPanelDataPool) data;
      _setMessage();
      _setGroups();
      _setTimeout();
    }

    f.exit();
  }
  
  private void _setMessage()
  {
    String initialMessage = (String)_thePool.getInitialValue(WorkflowEditorUserChoiceDialog.MESSAGEKEY);
    
    // A null or empty message clears the field, so no text is left over from an earlier load.
    if(initialMessage != null && initialMessage.length() > 0)
      _messageText.setText(initialMessage);
    else
      _messageText.setText("");
  }
  
  private void _setGroups()
  {
    int nGroups = 0;
    Array groupList = (Array)_thePool.getInitialValue(WorkflowEditorUserChoiceDialog.GROUPLISTKEY);
    
    if(groupList != null && groupList.size() > 0)
    {
      // A null or empty group list leaves nGroups at 0, so each list still holds its special
      // entries.
      nGroups += groupList.size();
    }
    
    // Array to hold work groups, bung in an extra entry for the special magic work group "EVERY"
    WorkGroup[] arrWorkGroup = new WorkGroup[nGroups + 1];
    
    // Array to hold escalation groups
    String[] arrEscalationGroup = new String[nGroups + 2];
    
    // Default groups
    arrWorkGroup[0] = new WorkGroup(EVERY_GROUP, NO_GROUPS);
    // The work list starts with EVERY_GROUP, paired with NO_GROUPS as its escalation group, and
    // the escalation list starts with EVERY_GROUP then NO_GROUPS, so pool group i goes to index
    // i+1 and index i+2; with 3 groups the lists have 4 and 5 entries.
    arrEscalationGroup[0] = new String(EVERY_GROUP);
    arrEscalationGroup[1] = new String(NO_GROUPS);
    
    if(groupList != null)
    {
      Enumeration e = groupList.elements();

      PBased group = null;
      for(int i=0;e.hasMoreElements();i++)
      {
        group = (PBased)e.nextElement();
        
        // The group's name and its escalation group are read as String properties of each PBased
        // element.
        String workGroup = (String)group.getProperty("16960");
          
        String escalationGroup = (String)group.getProperty("16961");
        
        arrWorkGroup[i + 1] = new WorkGroup(workGroup, escalationGroup);
        
        arrEscalationGroup[i + 2] = workGroup;
      }
    }
    
    // setListData replaces the whole contents of each list, so a repeated setData does not add
    // duplicates.
    _workGroupList.setListData(arrWorkGroup);
    _escalationList.setListData(arrEscalationGroup);
    
    // Now set selections in the lists if there already is one
    String workgroup = (String)_thePool.getInitialValue(WorkflowEditorUserChoiceDialog.WORKGROUPKEY);

    // An empty input falls back to the default selection
    if(workgroup != null && workgroup.length() != 0)
    {
      // Translate the special default identifiers
      if(workgroup.equals(ALLUSERS))
        workgroup = EVERY_GROUP;

      // Walk through the list and find the ones that match
      for(int i=0;i<arrWorkGroup.length;i++)
      {
        // WorkGroup.equals accepts a String and compares it with the group name, so the stored
        // name can be looked up directly.
        if(arrWorkGroup[i].equals(workgroup))
        {
          _workGroupList.setSelectedValue(arrWorkGroup[i], true);
          break;
        }
      }
    }
    // Otherwise revert to default first selection only
    else
    {
      // With no stored work group, EVERY_GROUP at index 0 is chosen, and the selection listener
      // then selects NO_GROUPS in the escalation list.
      _workGroupList.setSelectedIndex(0);
      _workGroupList.ensureIndexIsVisible(0);
    }
    
    // This runs after the work group selection, so a stored escalation group replaces the one the
    // listener picked from the work group.
    String escalationGroup = (String)_thePool.getInitialValue(WorkflowEditorUserChoiceDialog.ESCALGROUPKEY);
    
    if(escalationGroup != null && escalationGroup.length() > 0)
    {
      if(escalationGroup.equals(ALLUSERS))
        escalationGroup = EVERY_GROUP;
      else if(escalationGroup.equals(NOUSERS))
        escalationGroup = NO_GROUPS;

      _escalationList.setSelectedValue(escalationGroup, true);
    }
  }
  
  private void _setTimeout()
  {
    int timeout = DFLT_TIMEOUT;
    // A missing timeout falls back to DFLT_TIMEOUT, 300 seconds.
    Integer initialTimeout = (Integer)_thePool.getInitialValue(WorkflowEditorUserChoiceDialog.TIMEOUTKEY);
    
    if(initialTimeout != null)
      timeout = initialTimeout.intValue();
    
    _escalationSpinner.setDuration(timeout);    
  }
  
  public void getData()
  {
    // Check if all required items are set.
    if(_messageText.getText().length() < 1 || _workGroupList.isSelectionEmpty() || _escalationList.isSelectionEmpty())
    {
      JOptionPane.showMessageDialog ( WindowAdapter.getFrame((Container)_theDialog.getComponent()), _bundle.getString("WORKFLOW_USER_CHOICE"), _bundle.getString("WORKFLOW_INCOMPLETE_DIALOUGE"), JOptionPane.QUESTION_MESSAGE );
      throw new IllegalStateException("Required parameters missing");
    }
    
    _thePool.setCurrentValue(WorkflowEditorUserChoiceDialog.MESSAGEKEY, _messageText.getText());
    
    String workgroup = null;
        
    // WorkGroup.toString returns the group name, so the name is what gets stored.
    workgroup = _workGroupList.getSelectedValue().toString();

    workgroup = _translateGroupName(workgroup);
    
    _thePool.setCurrentValue(WorkflowEditorUserChoiceDialog.WORKGROUPKEY, workgroup);
    
    String escalGroup = (String)_escalationList.getSelectedValue();
    
    escalGroup = _translateGroupName(escalGroup);
    
    _thePool.setCurrentValue(WorkflowEditorUserChoiceDialog.ESCALGROUPKEY, escalGroup);
    
    // The duration is stored as an Integer, the same type _setTimeout casts the initial value to.
    _thePool.setCurrentValue(WorkflowEditorUserChoiceDialog.TIMEOUTKEY, new Integer(_escalationSpinner.getDuration()));
  }
  
  /**
   * Only the two special display tokens are changed; any other name is returned unchanged.
   */
  private String _translateGroupName(String name)
  {
    // Now translate defaults and load into table
    if(name.equals(EVERY_GROUP))
    {
      name = ALLUSERS;
    }
    else if(name.equals(NO_GROUPS))
    {
      name = NOUSERS;
    }

    return name;
  }
  
  public void cleanup()
  {
    Function f = unit.entry(entryOf.Public, "cleanup()");

    super.cleanup();
    // The panel is cleaned up after the base class and then dropped, so a second call skips this
    // step.
    if (tPanel != null)
    {
      tPanel.cleanup();
      tPanel = null;
    }

    f.exit();
  }
  
  public void completePanelInitialization(WorkflowEditorUserChoiceDialog theDialog)
  {
    _theDialog = theDialog;
    
    // Only the final selection change of a gesture is handled; picking a group whose escalation
    // group is EVERY_GROUP selects EVERY_GROUP in the escalation list.
    _workGroupList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (!e.getValueIsAdjusting()) 
        {
          WorkGroup workGroup = (WorkGroup)_workGroupList.getSelectedValue();

          // The selected value is null when the work list selection is cleared, and the escalation
          // list is then left as it is.
          if(workGroup != null)
            _escalationList.setSelectedValue(workGroup.getEscalationGroup(), true);
        }
      }
    });
  }
  
  public Component getInitialFocusComponent()
  {
    return _messageText;
  }
  
  /**
   * Pairs a work group name with its escalation group; the escalation value is stored in display
   * form so it matches an escalation list entry.
   */
  private class WorkGroup
  {
    private String _workGroup;
    private String _escalGroup;
    
    private WorkGroup(String workGroup, String escalGroup)
    {
      _workGroup = workGroup;
      
      // ALLUSERS and NOUSERS become EVERY_GROUP and NO_GROUPS, the strings used in the escalation
      // list.
      if(escalGroup.equals(ALLUSERS))
        escalGroup = EVERY_GROUP;
      else if(escalGroup.equals(NOUSERS))
        escalGroup = NO_GROUPS;
      
      _escalGroup = escalGroup;
    }
    
    public String toString()
    {
      return _workGroup;
    }
    
    public String getEscalationGroup()
    {
      return _escalGroup;
    }
    
    /**
     * Two objects match by group name, whether the other object is a String or another WorkGroup.
     */
    public boolean equals(Object obj)
    {
      if(obj instanceof String)
      {
        if(_workGroup.equals((String)obj))
        {
          return true;
        }
      }
      else if(obj instanceof WorkGroup)
      {
        if(_workGroup.equals(obj.toString()))
        {
          return true;
        }
      }
      
      return false;
    }
  }
}
