/*
 * Binds a 'wait for' delay to a duration spinner. setData reads the pool's initial delay into the
 * spinner, falling back to 300 seconds, and getData stores the spinner's duration back as the
 * pool's current value. afterPanelBuilt must run first, because it finds the spinner and sets its
 * 10-second minimum. getInitialFocusComponent picks a text field inside the spinner to receive
 * focus.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Handler class for the user actions panel on WorkflowEditorWaitDialog.
 *
 *@see candle.fw.pres.dialogs.workflow.WorkflowEditorWaitDialog
 */
public class WorkflowEditorWaitPanelHandler extends CPanelBaseHandler implements KfwIds
{
  
  /*+*
   *  Resource bundle variables
   */    
  private static Bundle _bundle = KfwBundle.getBundle();
  
  /*+*
   *  Reference to parent Dialogue window.
   */
  private WorkflowEditorWaitDialog _theDialog;

  /*+*
   *  The table containing dialog information
   */
  private PBasedPanelDataPool _thePool;
  
  private static Unit unit = null;

  static
  {
    unit = new Unit("WorkflowEditorWaitPanelHandler", "candle.fw.pres.dialogs.workflow", "1.1");
  }

  // Minimum delay value in seconds
  public final static int MIN_DELAY = 10;
  
  // Default delay
  public final static int DFLT_DELAY = 300;
  
  /*+*
   *  Time spinner
   */
  private DurationSpinner _delaySpinner;
  
  public void beforePanelBuilt(CPanelDialog panel)
  {
    super.beforePanelBuilt(panel);
  }

  public void afterPanelBuilt()
  {
    Function f = unit.entry(entryOf.Public, "afterPanelBuilt()");

    super.afterPanelBuilt();
    
    // The spinner is found by name in the built panel; the cast fails if that component is of
    // another type.
    _delaySpinner = (DurationSpinner)tPanel.getComponent("DelaySpinner");
    _delaySpinner.setMinDuration(MIN_DELAY);
    
    f.exit();
  }

  public void afterDataLoaded()
  {
    unit.entry(entryOf.Public, "afterDataLoaded()").exit();
  }

  public void setData(Object data)
  {
    Function f = unit.entry(entryOf.Public, "setData");

    // Any other kind of data object is ignored, and the spinner keeps its value.
    if (data instanceof PBasedPanelDataPool)
    {
      _thePool = (PBasedPanelDataPool) data;
      _setDelay();
    }

    f.exit();
  }
  
  private void _setDelay()
  {
    int delay = DFLT_DELAY;
    // A missing delay falls back to DFLT_DELAY, 300 seconds.
    Integer initialDelay = (Integer)_thePool.getInitialValue(WorkflowEditorWaitDialog.DELAYKEY);
    
    if(initialDelay != null)
      delay = initialDelay.intValue();
    
    _delaySpinner.setDuration(delay);    
  }
  
  public void getData()
  {    
    // Nothing is checked before storing, unlike the user-choice handler.
    _thePool.setCurrentValue(WorkflowEditorWaitDialog.DELAYKEY, new Integer(_delaySpinner.getDuration()));
  }
  
  public void cleanup()
  {
    Function f = unit.entry(entryOf.Public, "cleanup()");

    super.cleanup();
    if (tPanel != null)
    {
      tPanel.cleanup();
      tPanel = null;
    }

    f.exit();
  }
  
  public void completePanelInitialization(WorkflowEditorWaitDialog theDialog)
  {
    // The dialog is only stored here; no listeners are added.
    _theDialog = theDialog;
  }
  
  public Component getInitialFocusComponent()
  {
    // Counts the spinner's JTextField children in order and stops at the third; for children
    // [field, label, field, label, field] the loop ends with count 5, so index 4 is returned, and
    // with fewer than three fields the spinner itself is returned.
    int count = 0;
    int fields = 0;
    Component comp = _delaySpinner;
    
    // Focus the spinner's third text field if it has one
    while(count < _delaySpinner.getComponentCount() && fields < 3)
    {
      if(_delaySpinner.getComponent(count) instanceof JTextField)
        fields++;
      
      count++;
    }

    if(fields == 3)
      comp = _delaySpinner.getComponent(count -1);
    
    return comp;
  }
}
