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

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The "standard" implementation of a dialogue that prompts for a policy name
 * and whether to start or stop it.
 *
 */

public class WorkflowEditorChangePolicyDialog extends DialogAdapter implements KfwIds {

   // Constants

   public static final String POLICYLISTKEY   = "PolicyList";     // String[]
   /**
    * Key names for entries in the caller's data pool.
    */
   public static final String POLICYNAMEKEY   = "PolicyName";
   public static final String ACTIONTYPEKEY   = "Action";

   // Statics

   private static Bundle _bundle = KfwBundle.getBundle();

   /**
    * Loaded once when the class is initialised and shared by every instance of the dialogue.
    */
   private static CPanel _panel = _bundle.getPanel( "panels/workflow/WorkflowEditorChangePolicyPanel.ser", false);

   // Instance data

   private PBasedPanelDataPool _pool;
   private WorkflowEditorChangePolicyPanelHandler      _handler;

   /**
    * Set only once updateModelFromClient returns inside editOK. Cancel and failed updates leave it
    * false.
    */
   private boolean _okPressed = false;

   static Unit unit = new Unit("WorkflowEditorChangePolicyDialog", "candle.fw.pres.dialogs.workflow", "1.2");

   /**
    * Constructor - construct a list of available policies. Allow editing
    *           of this list with radio buttons to do start/stop.
    *
    * @param container - parent (used to create modal dialog)
    * @param base      - component to place the dialogue below, or null to centre it
    * @param dataPool  - data pool that caller has data in.  Also returns
    *       requested value whenever a successful init completes.
    * @param useOK     - whether the dialogue has an OK button
    *
    * @exception  Exception   If a very serious programming error occurs
    *                         (ie, no data pool or class handler not found)
    */

   public WorkflowEditorChangePolicyDialog( Container container,
                                            JComponent base,
                                            PBasedPanelDataPool dataPool,
                                            boolean useOK )
                                                           throws Exception
   {
      // With useOK the dialogue uses button set 3, otherwise button set 2.
      super( container,             // Parent
             true,
             useOK ? 3 : 2,         // Button set
             true
           );

      Function uU = unit.entry(entryOf.Public, "WorkflowEditorChangePolicyDialog(Container,String,PBasedTable)");

      // Refuse to continue without a data pool

      if (dataPool == null)
      {
         // Checked before any panel work, so a null pool fails without touching the shared panel.
         throw new InstantiationException( "Null pool passed to dialogue constructor" );
      }

      _pool = dataPool;

      // Validate the class handler

      if (_panel.getClassHandler() == null)
      {
         throw new InstantiationException( "Class handler not found" );
      }

      // Fetch the handler and let it know about the dialog and useOK it's dealing with.

      _handler = (WorkflowEditorChangePolicyPanelHandler)_panel.getClassHandler();
      // The handler is given this dialogue so it can reach getOKButton and the OK setting.
      _handler.completePanelInitialization( this, useOK );

      // Get the screen size

      Dimension ss = dialog.getToolkit().getScreenSize();

      // Park the dialogue off screen until its location is worked out

      dialog.setLocation( -1000, -1000 );

      setTitle( _bundle.getString( "KFWwfdt004" ) );
      setResizable ( true );

      // Layout the client pane

      layoutClientPane();

      // Set the dialogue to modal

      dialog.setModal( true );

      // Make sure that we're in a busy cursor and load up the GUI

      UIFeedbackMgr.setForegroundBusy( container, true, true, false);

      // As written this always returns true, so the end() below runs only if a subclass overrides
      // it to report failure.
      boolean ok = updateClientFromModel();

      // Not busy anymore

      UIFeedbackMgr.setForegroundBusy( container, false, true, false );

      // Something went wrong? End the dialogue

      if (! ok)
      {
         end();
      }

      // Now, "pack" the dialogue to it's preferred size

      getWindow().pack();

      // Allow the panel to do a post-data load cleanup

      _panel.afterDataLoaded();

      // Work out the location and set it

      Dimension ds;
      Point location;

      if (base != null)
      {
         // Place below the element we popped this all up for

         Rectangle olb = base.getBounds();
         int ow = olb.width;
         int oh = olb.height;
         // getLocationOnScreen needs base to be showing; otherwise AWT throws
         // IllegalComponentStateException. Example: a base at (100, 200) that is 25 high puts the
         // dialogue at (100, 225).
         location = new Point( base.getLocationOnScreen() );
         location.y += oh;
      }
      else
      {
         // Centre the dialogue, limited to 80% of the screen

         ds = getWindow().getSize();

         // Example: on a 1920x1080 screen a packed 1700x1000 dialogue is cut to 1536x864 and
         // placed at (192, 108).
         if (ds.width > ss.width * 0.80)
         {
            ds.width  = (int) (ss.width  * 0.80);
         }
         if (ds.height > ss.height * 0.80)
         {
            ds.height = (int) (ss.height * 0.80);
         }

         getWindow().setSize(ds);

         location = new Point( (ss.width-ds.width)/2, (ss.height-ds.height)/2 );
      }

      setSuitableLocation( location, null );

      uU.exit();
   }

   /**
    *         Determine the component that should get initial focus
    *         when the dialogue is displayed.
    */

   protected Component getInitialFocusComponent()
   {
      return _handler.getInitialFocusComponent();
   }

   /**
    *        Layout the client pane
    */

   private void layoutClientPane()
   {
      Function uU = unit.entry(entryOf.Public,"layoutClientPane");

      if (_panel != null)
      {
         // The panel is static, so every dialogue of this class adds the same component. Swing
         // takes a component away from its old parent when it is added elsewhere, so only the
         // newest dialogue shows it.
         this.getClientPane().add( _panel, BorderLayout.CENTER );
      }

      uU.exit();
   }

   /**
    *  Window level Help callback.
    */

   public void editHelp( EditEvent e )
   {
      Function uU = unit.entry(entryOf.Public, "editHelp(EditEvent)" );
      uU.exit();
   }

   /**
    *  Callback to implement the user pressing the ok button.
    *
    *  @param e The change event, for the OK button.
    */

   public void editOK( EditEvent e )
   {
      Function uU = unit.entry(entryOf.Public, "editOK(EditEvent)");
      try
      {
         // Push the data back into the pool

         updateModelFromClient();

         // Record the OK before end() is called

         _okPressed = true;
      }
      catch (IllegalStateException ex)
      {
         // An IllegalStateException from the panel leaves the dialogue open with okPressed still
         // false, so the user can correct the input and press OK again.
         Toolkit.getDefaultToolkit().beep();
         uU.exit();
         return;         // Don't want to do an end() in this case
      }
      catch (Exception ex)
      {
         // Any other failure is only traced. The dialogue still ends with okPressed false, so
         // callers must check okPressed before reading the pool.
         if (uU.isTracing( classOf.Error))
         {
            uU.print( "Exception updating data pool: " + ex );
         }
      }

      end();
      uU.exit();
   }

   /**
    *  Callback to implement the user pressing the cancel button.
    *
    *  @param e The change event, for the cancel button.
    */

   public void editCancel ( EditEvent e )
   {
      Function uU = unit.entry(entryOf.Public, "editCancel(EditEvent)");
      end();
      uU.exit();
   }

   /**
    * Load up the dialog
    */

   public boolean updateClientFromModel() throws Exception
   {
      Function uU = unit.entry(entryOf.Public, "updateClientFromModel");
      _panel.setData( _pool );
      return uU.exitFunction(true);
   }

   /**
    * When the caller pressed OK, we update the model
    */

   public void updateModelFromClient()
   {
      Function uU = unit.entry(entryOf.Public, "updateModelFromClient");
      _panel.getData();
      uU.exit();
   }

   /**
    * Be sure there's nothing left behind
    */

   public void cleanup()
   {
      // Local declarations

      Function uU = unit.entry(entryOf.Public, "cleanup()");

      super.cleanup();

      setVisible (false);

      close();

      // _okPressed is not reset here, so okPressed can still be read after cleanup.
      _pool         = null;
      uU.exit();
   }

   /**
    * Whether the user confirmed the dialogue with OK
    */
   public boolean okPressed()
   {
     return(_okPressed);
   }

   /**
    * Return the OK button, which the handler enables and disables
    */

   public JButton getOKButton()
   {
      // The OK button is found by its position, index 1, in the button panel.
      return(buttonPanel.getButton(1));
   }
}
