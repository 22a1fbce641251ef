package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;

/**
 *  Dialog for defining workflow 'Wait For'.
 */

public class WorkflowEditorWaitDialog extends DialogAdapter implements KfwIds
{
  /*+*
   *  Dialog pool keys
   */
  public static final String DELAYKEY = "Delay";
  
  /*+*
   *  Resource bundle variables
   */
  private static Bundle _bundle = KfwBundle.getBundle();

  /*+*
   *  The panel for this dialog
   */
  private static CPanel _panel;

  /*+*
   *  The table containing dialog information
   */
  private PBasedPanelDataPool _pool;

  /*+*
   *  Panel handler for this dialog
   */
  private WorkflowEditorWaitPanelHandler _handler;

  /**
   * Set only after updateModelFromClient returns normally. A failed OK leaves it false.
   */
  private boolean _okPressed = false;

  static Unit unit;

  /**
   * The panel is static and shared by every dialog of this class. _bundle must stay declared above
   * this block so it is set before the panel loads.
   */
  static
  {
    // Load panel from serialized panel file
    _panel = _bundle.getPanel("panels/workflow/WorkflowEditorWaitPanel.ser", false); 
  }

  static
  {
    unit = null;
    unit = new Unit("WorkflowEditorWaitDialog", "candle.fw.pres.dialogs.workflow", "1.3");
  }

  /*+*
   *  Dialog Editor.
   *
   *@param  owner               Parent component.
   *@param  helpName            Component below which the dialog is placed, null to centre it on screen
   *@param  table               Data pool containing the dialog data
   *@param  includeCancel       true to include a Cancel button
   *@exception  Exception       Any exception caused by loading the panel.
   */
  public WorkflowEditorWaitDialog(Container owner, JComponent helpName, PBasedPanelDataPool table, boolean includeCancel) throws Exception
  {
    // The Cancel flag decides the third argument: 3 when a Cancel button is wanted, 2 otherwise.
    super(owner, true, includeCancel ? 3 : 2, true);

    Function f = unit.entry(entryOf.Public, "WorkflowEditorWaitDialog(Container,String,PBasedTable)");

    // The handler's setData ignores anything that is not a pool, so a null pool would otherwise
    // leave the spinner unloaded without any error.
    if (table == null)
      throw new InstantiationException("Null pool passed to dialogue constructor");
    
    _pool = table;
    
    // The serialized panel must carry a WorkflowEditorWaitPanelHandler. Any other type fails on
    // this cast.
    if (_panel.getClassHandler() != null)
      _handler = (WorkflowEditorWaitPanelHandler)_panel.getClassHandler();
    else
      throw new InstantiationException("Class handler not found");
      
    _handler.completePanelInitialization(this);

    Dimension screenSize = (dialog.getToolkit()).getScreenSize();
    
    // Move it offscreen so that it's not seen during dialog build
    dialog.setLocation(-1000, -1000);

    setTitle(_bundle.getString("KFWwfdt007"));

    setResizable(true);
    
    layoutClientPane();

    dialog.setModal(true);

    // This size is set after layout, and the 80% clipping below may still shrink it.
    dialog.setSize(300, 150);
    
    UIFeedbackMgr.setForegroundBusy(owner, true, true, false);

    boolean success = updateClientFromModel();

    UIFeedbackMgr.setForegroundBusy(owner, false, true, false);

    if (!success)
      end();

    _panel.afterDataLoaded();
    
    // Figure out where to put window based on location of executing frame
    Point point;
    if (helpName != null)
    {
      Rectangle rect = helpName.getBounds();
      
      // The width & height of the original window
      int width = rect.width;
      int height = rect.height;

      // getLocationOnScreen needs helpName to be showing on screen.
      point = new Point(helpName.getLocationOnScreen());
      
      // Want to be immediatly below parent
      point.y += height;
    }
    else
    {
      // Each side is capped at 80% of the screen, then centred. On a 1280x1024 screen a 300x150
      // window lands at (490, 437).
      Dimension size = getWindow().getSize();
      
      // Clip size if necessary
      if(size.width > screenSize.width * .8)
        size.width = (int)(screenSize.width * .8);
      if(size.height > screenSize.height * .8)
        size.height = (int)(screenSize.height * .8);
      
      getWindow().setSize(size);
      
      point = new Point((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    }
    
    setSuitableLocation(point, null);

    f.exit();
  }

  protected Component getInitialFocusComponent()
  {
    return _handler.getInitialFocusComponent();
  }
  
  /*+*
   *  Creates the layout for the dialog.
   */
  private void layoutClientPane()
  {
    Function f = unit.entry(entryOf.Public, "layoutClientPane");

    if (_panel != null) 
    {
      getClientPane().add(_panel, BorderLayout.CENTER);
    }

    f.exit();
  }


  /*+*
   *  Help button handler; does nothing.
   *
   *@param  evt  EditEvent
   */
  public void editHelp(EditEvent evt)
  {
    Function f = unit.entry(entryOf.Public, "editHelp(EditEvent)");

    f.exit();
  }


  /*+*
   *  Update data pool for OK button.
   *
   *@param  e  EditEvent object
   */
  public void editOK(EditEvent e)
  {
    Function f = unit.entry(entryOf.Public, "editOK(EditEvent)");

    try
    {
      updateModelFromClient();
      _okPressed = true;
    }
    catch(IllegalStateException ise)
    {
      // Will be thrown if required data missing
      Toolkit.getDefaultToolkit().beep();
      // Kill OK
      f.exit();
      return;
    }
    catch(Exception ex)
    {
      if (f.isTracing(classOf.Error))
        f.print("Exception updating data pool: " + ex);
    }

    end();

    f.exit();
  }


  /*+*
   *  Closes the dialog for Cancel button.
   *
   *@param  e  EditEvent object
   */
  public void editCancel(EditEvent e)
  {
    Function f = unit.entry(entryOf.Public, "editCancel(EditEvent)");

    end();

    f.exit();
  }


  /*+*
   *  Loads the panel based on the data received in the passed data pool.
   *
   * @return A boolean that is true if the data can be loaded successfully.
   * @exception Exception Any exception that results from loading this panel.
   */
  public boolean updateClientFromModel() throws Exception
  {
    Function f = unit.entry(entryOf.Public, "updateClientFromModel");

    _panel.setData(_pool);

    return f.exitFunction(true);
  }


  /*+*
   *  Gathers all the information from the panel, selects the appropriate data, and updates the pool.
   */
  public void updateModelFromClient()
  {
    Function f = unit.entry(entryOf.Public, "updateModelFromClient");
    
    _panel.getData();

    f.exit();
  }


  /*+*
   *  Releases all resources.
   */
  public void cleanup()
  {
    Function f = unit.entry(entryOf.Public, "cleanup()");

    super.cleanup();

    setVisible(false);
    close();

    // Only the pool reference is dropped. The shared static panel is kept for later dialogs.
    _pool = null;

    f.exit();
  }

  public boolean okPressed()
  {
    return _okPressed;
  }
}
