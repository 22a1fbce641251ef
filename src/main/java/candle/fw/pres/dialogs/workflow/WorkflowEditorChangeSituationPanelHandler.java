package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.security.InvalidParameterException;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lets the user pick one situation and whether to start or stop it; values go in and out through
 * the pool keys of WorkflowEditorChangeSituationDialog.
 */
public class WorkflowEditorChangeSituationPanelHandler extends CPanelBaseHandler implements KfwIds
{
   // Statics

   private static Bundle _bundle = KfwBundle.getBundle();

   // Instance data

   private WorkflowEditorChangeSituationDialog _theDialog;
   JButton _OKButton;
   private PBasedPanelDataPool _thePool;

   private static Unit unit = new Unit("WorkflowEditorChangeSituationPanelHandler", "candle.fw.pres.dialogs.workflow", "1.1");

   // Panel components

   private JList       _situationList;
   private JRadioButton _startSituationRadio;
   private JRadioButton _stopSituationRadio;

   /**
    * Prepare for the panel to be built
    */

   public void beforePanelBuilt( CPanelDialog dg )
   {
      // Do the basics

      super.beforePanelBuilt(dg);
   }

   /**
    *    Locate the support classes for this panel
    */

   public void afterPanelBuilt()
   {
      Function uU = unit.entry(entryOf.Public, "afterPanelBuilt()");

      // Do the basics

      super.afterPanelBuilt();

      // Grab components

      _situationList     = (JList)tPanel.getComponent("SituationList");
      _startSituationRadio = (JRadioButton)tPanel.getComponent("StartSituationRadio");
      _stopSituationRadio  = (JRadioButton)tPanel.getComponent("StopSituationRadio");

      // Tweak

      _situationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      uU.exit();
   }

   /**
    * Allow a "last" pass at cleaning up the dialogue's display
    */

   public void afterDataLoaded()
   {
      Function uU = unit.entry(entryOf.Public, "afterDataLoaded()");
      uU.exit();
   }

   /**
    * Load core data into the panel
    */

   public void setData( Object data )
   {
      Function uU = unit.entry(entryOf.Public,"setData" );

      if (data instanceof PBasedPanelDataPool)
      {
         _thePool = (PBasedPanelDataPool)data;

         // Tackle the situation list first - it must be present

         Array aofs = (Array)_thePool.getInitialValue(WorkflowEditorChangeSituationDialog.SITUATIONLISTKEY);

         // At least one situation is required; without it the panel cannot be filled.
         if (aofs == null || aofs.size() < 1)
         {
            throw new InvalidParameterException( "Situation list missing or empty");
         }

         // Set the data

         String[] los = new String[aofs.size()];
         // The pool holds a jgl Array here, which is copied to a String array for setListData.
         aofs.copyTo( los );

         _situationList.setListData( los );

         // Select the situation if it was passed in...

         String selectedSituation = (String)_thePool.getInitialValue(WorkflowEditorChangeSituationDialog.SITUATIONNAMEKEY);
         if (selectedSituation != null && selectedSituation.length() != 0)
         {
            // If the name is not in the list, nothing gets selected and getData throws until the
            // user picks one.
            _situationList.setSelectedValue( selectedSituation, true );
         }
         else
         {
            // Scrolls to the top first so the selected first row is visible.
            _situationList.ensureIndexIsVisible(0);
            _situationList.setSelectedIndex( 0 );
         }

         // Fix up the radio buttons. NB - construct on the basis that the current state is start...

         String actionType = (String)_thePool.getInitialValue(WorkflowEditorChangeSituationDialog.ACTIONTYPEKEY);

         // Null, empty or "*ACTIVE" means start, any other value means stop; doClick also fires
         // the radio buttons' listeners.
         if (actionType == null || actionType.length() == 0 || actionType.equals("*ACTIVE"))
         {
            _startSituationRadio.doClick();
         }
         else
         {
            _stopSituationRadio.doClick();
         }
      }
      uU.exit();
   }


   /**
    *  Get a situation name from the panel, and push it back into the data pool
    */

   public void getData()
   {
      // Fails rather than store no situation; otherwise stores the name and "*ACTIVE" for start or
      // "*INACTIVE" for stop.
      if (_situationList.isSelectionEmpty())
      {
         throw new IllegalStateException( "No situation selected" );
      }

      // Set the situation name

      _thePool.setCurrentValue( WorkflowEditorChangeSituationDialog.SITUATIONNAMEKEY, _situationList.getSelectedValue() );

      // ...and the action type

      _thePool.setCurrentValue( WorkflowEditorChangeSituationDialog.ACTIONTYPEKEY, (_startSituationRadio.isSelected()) ? "*ACTIVE" : "*INACTIVE" );
   }

   /**
    * Be sure there's nothing left behind
    */

   public void cleanup()
   {
      // Local declarations

      Function uU = unit.entry(entryOf.Public, "cleanup()");

      super.cleanup();

      // Cleans up the panel once; the null guards against a second call.
      if (tPanel != null)
      {
         tPanel.cleanup();
         tPanel = null;
      }

      uU.exit();
   }

   /*
    * Called by main dialog to complete initialization.
    */

   public void completePanelInitialization( final WorkflowEditorChangeSituationDialog dialog, boolean useOK )
   {
      _theDialog = dialog;

      // Useful things we need

      if (useOK)
      {
         // Must be assigned before the double-click handler is built, which reads this field.
         _OKButton = _theDialog.getOKButton();

         // Add a listener so we can determine when to enable the OK button...

         _situationList.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                   public void valueChanged(ListSelectionEvent e)
                   {
                      if (!e.getValueIsAdjusting())
                      {
                         // OK is enabled exactly while a situation is selected.
                         _OKButton.setEnabled( !((ListSelectionModel)e.getSource()).isSelectionEmpty() );
                      }
                   }
             }
         );

         // ...and listen for mouse clicks on the list

         _situationList.addMouseListener( new WorkflowEditorChangeSituationDoubleClick(this) );
      }
   }

   /**
    *  Return initial focus component
    */

   public Component getInitialFocusComponent()
   {
      return _situationList;
   }
}
