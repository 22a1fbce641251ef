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

import java.awt.Component;
import java.security.InvalidParameterException;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lets the user pick one policy and whether to start or stop it; values go in and out through the
 * pool keys of WorkflowEditorChangePolicyDialog.
 */
public class WorkflowEditorChangePolicyPanelHandler extends CPanelBaseHandler implements KfwIds
{
   // Statics

   private static Bundle _bundle = KfwBundle.getBundle();

   // Instance data

   private WorkflowEditorChangePolicyDialog _theDialog;
   JButton _OKButton;
   private PBasedPanelDataPool _thePool;

   private static Unit unit = new Unit("WorkflowEditorChangePolicyPanelHandler", "candle.fw.pres.dialogs.workflow", "1.1");

   // Panel components

   private JList       _policyList;
   private JRadioButton _startPolicyRadio;
   private JRadioButton _stopPolicyRadio;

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

      _policyList     = (JList)tPanel.getComponent("PolicyList");
      _startPolicyRadio = (JRadioButton)tPanel.getComponent("StartPolicyRadio");
      _stopPolicyRadio  = (JRadioButton)tPanel.getComponent("StopPolicyRadio");

      // Tweak

      _policyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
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

         // Tackle the policy list first - it must be present

         String[] lofp = (String[])_thePool.getInitialValue(WorkflowEditorChangePolicyDialog.POLICYLISTKEY);
         // At least one policy is required; without it the panel cannot be filled.
         if (lofp == null || lofp.length < 1)
         {
            throw new InvalidParameterException( "Policy list missing or empty");
         }

         // Set the data

         _policyList.setListData( lofp );

         // Select the policy if it was passed in...

         String selectedPolicy = (String)_thePool.getInitialValue(WorkflowEditorChangePolicyDialog.POLICYNAMEKEY);
         if (selectedPolicy != null && selectedPolicy.length() != 0)
         {
            // If the name is not in the list, nothing gets selected and getData throws until the
            // user picks one.
            _policyList.setSelectedValue( selectedPolicy, true );
         }
         else
         {
            // Scrolls to the top first so the selected first row is visible.
            _policyList.ensureIndexIsVisible(0);
            _policyList.setSelectedIndex( 0 );
         }

         // Fix up the radio buttons. NB - construct on the basis that the current state is start...

         String actionType = (String)_thePool.getInitialValue(WorkflowEditorChangePolicyDialog.ACTIONTYPEKEY);

         // Null, empty or "*ACTIVE" means start, any other value means stop; doClick also fires
         // the radio buttons' listeners.
         if (actionType == null || actionType.length() == 0 || actionType.equals("*ACTIVE"))
         {
            _startPolicyRadio.doClick();
         }
         else
         {
            _stopPolicyRadio.doClick();
         }
      }
      uU.exit();
   }


   /**
    *  Get a policy name from the panel, and push it back into the data pool
    */

   public void getData()
   {
      // Fails rather than store no policy; otherwise stores the name and "*ACTIVE" for start or
      // "*INACTIVE" for stop.
      if (_policyList.isSelectionEmpty())
      {
         throw new IllegalStateException( "No policy selected" );
      }

      // Set the policy name

      _thePool.setCurrentValue( WorkflowEditorChangePolicyDialog.POLICYNAMEKEY, _policyList.getSelectedValue() );

      // ...and the action type

      _thePool.setCurrentValue( WorkflowEditorChangePolicyDialog.ACTIONTYPEKEY, (_startPolicyRadio.isSelected()) ? "*ACTIVE" : "*INACTIVE" );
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

   public void completePanelInitialization( final WorkflowEditorChangePolicyDialog dialog, boolean useOK )
   {
      _theDialog = dialog;

      // Useful things we need

      if (useOK)
      {
         // Must be assigned before the double-click handler is built, which reads this field.
         _OKButton = _theDialog.getOKButton();

         // Add a listener so we can determine when to enable the OK button...

         _policyList.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                   public void valueChanged(ListSelectionEvent e)
                   {
                      if (!e.getValueIsAdjusting())
                      {
                         // OK is enabled exactly while a policy is selected; the state before the
                         // first change stays as the dialog set it.
                         _OKButton.setEnabled( !((ListSelectionModel)e.getSource()).isSelectionEmpty() );
                      }
                   }
             }
         );

         // ...and listen for mouse clicks on the list

         _policyList.addMouseListener( new WorkflowEditorChangePolicyDoubleClick(this) );
      }
   }

   /**
    *  Return initial focus component
    */

   public Component getInitialFocusComponent()
   {
      return _policyList;
   }
}
