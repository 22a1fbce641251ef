package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.UserManager;
import candle.fw.pres.CNPClientMgr;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.Workspace;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.resources.KfwImageBundle;
import candle.fw.util.CNPAppContextMgr;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.JR_Utility;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.AugmentedImageIcon;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.sdm.gui.IlvSDMApplicationInterface;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMTableView;
import ilog.views.sdm.gui.action.IlvSDMAction;
import ilog.views.sdm.gui.action.IlvSDMNotifiedAction;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * A window to supporting create and maintain a workflow.
 * It uses the SDM editor. See individual method javadoc for
 * detail.
 */
public class WorkflowEditorDialog extends DialogAdapter 
                        implements KfwIds,  IlvSDMApplicationInterface
{  
   /**
    * Protocol object ID for getting/setting policy details
    */
   public static final String POLICY = "POLICY";

   /**
    * Protocol property ID for getting all policies
    */
   public static final String POLICY_LIST = "16900";

   /**
    * Protocol property ID for getting details of workflow
    * from server
    */
   public static final String POLICY_WORKFLOW = "16901";

   /**
    * Protocol property ID for getting default property values
    * of activities. This gives an inventory of ACTIVITIES
    * available on the client (from WEB server)
    */
   public static final String POLICY_WORKFLOW_RULES = "16902";
   
   /**
    * Attribute group names of selected situation
    */
   public static final String POLICY_SIT_ATTR_GROUPS = "16903";

   /**
    * List of available workgroups
    */
   public static final String POLICY_WORKGROUP_LIST = "16904";

   /**
    * Protocol property ID for getting current MS distribution.
    * The distribution is the list of MS qualifying to distribute
    * policies to.
    */
   public static final String POLICY_DISTRIBUTION = "16905";  
   
   /**
    * Protocol property ID for getting current MS distribution.
    * The distribution is the list of MS qualifying to distribute
    * policies to.
    */
   public static final String POLICY_CMS_DISTRIBUTION = "16906";  
   
   /**
    * Protocol property ID for getting server and resource bundle versions
    */
   public static final String SERVER_VERSION = "16907";
   
   /**
    * Protocol operation ID for updating policy details
    */
   public static final String POLICY_UPDATE = "16909";

   /**
    * Protocol operation ID for adding new policy details
    */
   public static final String POLICY_ADD = "16910";

   /**
    * Protocol operation ID for deletingpolicy details
    */
   public static final String POLICY_DELETE = "16911";

   /**
    * Protocol operation ID for starting policy
    */
   public static final String POLICY_START = "16912";

   /**
    * Protocol operation ID for stopping policy
    */
   public static final String POLICY_STOP = "16913";

   /**
    * Protocol property ID for getting the CMS name TOM_ManagedSystem
    * and associated default policy definition bundle filename
    */
   public static final String POLICY_DEF_BUNDLE = "16916";

   /**
    * Protocol property ID for getting name of workflow Workgroup
    */
   public static final String WORKGROUP_NAME = "16960";
   
   /**
    * Protocol property ID for getting workgroup details
    */
   public static final String WORKGROUP_ESCALATION = "16961";
   
   /**
    * Protocol property ID for getting workflow Rules Activity CMS NodeClass
    */
   public static final String RULES_ACTIVITY_NODE_CLASS = "16970";
   
   /**
    * Attribute group in rules. The editor dialog palette tab.
    */
   public static final String RULES_ACTIVITY_PALETTE_TAB = "169701";
   
   /**
    * Attribute group in rules. The editor dialog palette ordering.
    */
   public static final String RULES_ACTIVITY_PALETTE_ORDER = "169702";
   
   /**
    * Attribute group in rules. The colour of the activity in the box
    */
   public static final String RULES_ACTIVITY_PALETTE_COLOUR = "169703";
   
   /**
    * Attribute group in rules. The CMS attribute name of the activity
    */
   public static final String RULES_ACTIVITY_CMS_VERSION = "169704";
   
   /**
    * Attribute group in rules. The position in the palette tab.
    */
   public static final String RULES_ACTIVITY_ORDER_IN_TAB = "169705";   
   
   /**
    * Attribute group in rules. The icon for the activity.
    */
   public static final String RULES_ACTIVITY_IMAGE = "169706";
   
   /**
    * Attribute group in rules. The icon for the activity when stopped.
    */
   public static final String RULES_ACTIVITY_IMAGE_STILL = "169707";  
   
   /**
    * Attribute group in rules. Indicates whether available in CMS
    */
   public static final String RULES_ACTIVITY_CMS_EXTENSIONS = "169708";  
   
   /**
    * For node only. The name of the activity.
    */
   public static final String RULES_ACTIVITY_NAME = "CNP_CLIENT_ACTIVITY_NAME";
   
   /**
    * For node only. The font of the activity name.
    */
   public static final String RULES_ACTIVITY_NAME_FONT = "CNP_CLIENT_FONT";

   /**
    * Protocol property ID for getting workflow activity parameters
    * property set
    */
   public static final String ACTIVITY_PARAMETERS = "16971";
   
   /**
    * Protocol property ID for emitter activity AtomicSituation managed
    * system
    */
   public static final String EMITTER_MANAGED_SYSTEM = "16972";
   
   /**
    * Protocol property ID for default value of activity parameters
    */
   public static final String ACTIVITY_PARM_DEFAULT_VALUE = "16973";
   
   /**
    * Protocol property ID for valid values of activity parameters
    */
   public static final String ACTIVITY_PARM_VALUES = "16974";
   
   /**
    * Protocol property ID for emitter situation selection optimizations
    */
   public static final String EMITTER_PARM_SELOPT = "16975";
   
   /**
    * Protocol property ID for emitter situation selection optimizations
    * (attributes). 
    */
   public static final String EMITTER_PARM_SELOPT_ATTRLIST = "16976";
   
   /**
    * Protocol property ID for emitter AtomicSituation affinity settings
    * (attributes). 
    */
   public static final String EMITTER_AFFINITY = "16977";
   
   /**
    * Protocol property ID for activity parm name
    */
   public static final String ACTIVITY_PARM_NAME = "16978";
   
   /**
    * Protocol property ID for getting workflow/policy state: enabled or disabled
    */
   public static final String ACTIVITY_STATE = "16980";
   
   /**
    * Protocol property ID value of enabled workflow
    */
   public static final String ACTIVITY_ENABLED = "16981";
   
   /**
    * Protocol property ID value of disabled workflow
    */
   public static final String ACTIVITY_DISABLED = "16982";
   
   /**
    * Protocol property ID for getting Candle Management Server Version info
    */
   public static final String CMS_VERSION_KEY = "16990";

   /**
    * Protocol property ID for getting Candle Mgmt Portal Server version info
    */
   public static final String CNP_SERVER_VERSION_KEY = "16991";

   /**
    * Protocol property ID for getting CMS situation correlation mode, standard
    * or cross
    */
   public static final String POLICY_CORRELATION_MODE = "CORRELATION_MODE";
   
   /**
    * Protocol property ID for getting CMS node list assigned correlated
    * situation
    */
   public static final String POLICY_ASSIGNED_DISTRIBUTION = "ASSIGNED_NODES";
   
   /**
    * Shared by all instances and filled at most once by _downloadWorkflowRules().
    * getRulesForActivity() and getRulesEnumeration() dereference it directly, so they may be
    * called only after a successful download.
    */
   private static PropertySet _rules;
   
   Bundle _bundle = KfwBundle.getBundle();
   ResourceBundle _msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
   private Bundle _imageBundle = KfwImageBundle.getBundle();
   
   CPanel _panel; 
   
   private PBasedPanelDataPool _pool;
   
   WorkflowEditorPanelHandler _handler;
   
   // workspace passed to the dialog
   private Workspace _ws;
   
   /**
    * Evaluated once, at class load, for the user current at that moment. A later change of user or
    * permissions is not picked up by this class.
    */
   public static boolean USER_CAN_MODIFY = UserManager.getCurrentUser().isPermitted("KFW/POLICY/*/MODIFY");
                                               
   public static boolean USER_CAN_START = UserManager.getCurrentUser().isPermitted("KFW/POLICY/*/START_STOP");
   
   public static JDialog plsWaitDialog;   // the please wait dialog
   
   public static JLabel    waitLabel;
   
   public static Thread workerThread;
   
   /**workflow.css*/
   private static final String _workflowCSSFile = "/candle/fw/resources/styles/workflow/workflow.css";
   
// SDM specific instance variables   
   private IlvSDMDocumentController _controller = null;
   private HashMap _actions = new HashMap(20);
   private Vector  _notifiedActions = new Vector(5);
   
   /** Editor release version number: 'xx.yy.zz', more explicitly
       <p><code>
       xx = major version id          <br>
       yy = minor version id          <br>
       zz = sub version id
       </code>
    */
   public static final VersionHandler WFE_VERSION = new VersionHandler("04.00.00");
   
   /** CMS Server Version */
   public static VersionHandler CMS_VERSION = null;

   /** CMS Portal Server Version */
   public static VersionHandler CNPS_VERSION = null;

   static Unit unit = null;

   /**
    * unit must be assigned before _initServerVersions() runs, because that method opens its trace
    * entry through unit. The version request therefore goes to the server once, when the class
    * loads, not once per dialog.
    */
   static  
   {
      unit = new Unit("WorkflowEditorDialog", "candle.fw.pres.dialogs.workflow", "1.5");
      Function function = unit.entry(entryOf.NoTrace, "static initializer");
      function.print("1.5");
      function.exit();
      _initServerVersions();
   }
   
   /**
    * 
    * @param nParent
    * @param nClient
    * @param nPool
    */
   public WorkflowEditorDialog
   (Frame              nParent, 
    JComponent         nClient, 
    PBasedPanelDataPool nPool
   )
   {
      this(nParent, nClient, nPool, null);
   }

   /**
    * Ctor
    */
   public WorkflowEditorDialog
   (Frame              nParent, 
    JComponent         nClient, 
    PBasedPanelDataPool nPool,
    Workspace          nWorkspace
   )
   {
      this (nParent, nClient, nPool, nWorkspace, null, null);   
   }

   public
   WorkflowEditorDialog
   (Frame              nParent, 
    JComponent         nClient, 
    PBasedPanelDataPool nPool,
    Workspace          nWorkspace,
    String             nArg1,
    String             nArg2)
   {
      // The third argument is chosen only from USER_CAN_MODIFY, so the dialog is built one of two
      // ways depending on the modify permission read when the class loaded.
      super(nParent, false, USER_CAN_MODIFY ? 15 : 10, true);
      Function function = unit.entry(entryOf.Public, "WorkflowEditorDialog(Container,String,PBasedTable)");
      
      _ws = nWorkspace;
      String tmpArg1 = nArg1;
      String tmpArg2 = nArg2;
      
      //single workflow editor check. Display error message if attempting to start 
      //another workflow editor session  
      if (workerThread != null && plsWaitDialog != null)
      {
         String emsg = "Error: Workflow Editor is already active; start request ignored";
         if (function.isTracing(classOf.Error))
         {
            function.print(emsg);
         }
         function.exit();
         System.out.println(emsg);
         return;
      }
      
      UIFeedbackMgr.setForegroundBusy(nParent, true, true, false);
            
      // Static, so the please-wait dialog belongs to the single active session, not to one
      // instance.
      plsWaitDialog = new JDialog(nParent, false);
   
      //please wait dialog message
      AugmentedImageIcon img = new AugmentedImageIcon(_imageBundle.getImage("KFWwfb000_ICON"));
      img.setGlyph(AugmentedImageIcon.createGlyph(_imageBundle.getImage("KFWd049"), 4,11));

      DateFormat df = DateFormat.getTimeInstance();                                                
      waitLabel = new JLabel(img);

      waitLabel.setFont(new Font("Dialog", Font.PLAIN , 12));
                                                
      JPanel outerPnl = new JPanel();
      outerPnl.setLayout(new BoxLayout(outerPnl, BoxLayout.Y_AXIS));
      outerPnl.setBorder(BorderFactory.createEmptyBorder(20,6,20,6));
      
      outerPnl.add(Box.createVerticalGlue());
      outerPnl.add(waitLabel, BorderLayout.CENTER);                                   
      outerPnl.add(Box.createVerticalGlue());
      
      plsWaitDialog.getContentPane().add(outerPnl);                                     
      plsWaitDialog.setTitle(_msgBundle.getString("WF_TITLE_PLSWAIT_INIT_TEXT"));
      plsWaitDialog.setSize(550, 100);
      waitLabel.setText(new StringBuffer().append(df.format(new Date())).
                        append(_msgBundle.getString("WF_MSG_GETTING_WORKFLOW_TEXT")).toString());
      waitLabel.setText(new StringBuffer().append(df.format(new Date())).
                        append(_msgBundle.getString("WF_MSG_LAUNCHING_EDITOR_TEXT")).toString());

      // The screen size positions the please-wait dialog at 30% across and 20% down. For a
      // 1280x1024 screen that is (384, 204). The same size is passed to the loader.
      Dimension       screenSize = dialog.getToolkit().getScreenSize();

      // keep the editor dialog off screen until it is loaded
      dialog.setLocation(-1000, -1000);
      // Closing the window does nothing by itself. Closing goes through the listener added in
      // registerComponentListeners(), so unsaved changes and a running worker can be handled
      // first.
      dialog.setModal(false);
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
   
      plsWaitDialog.setLocation(new Point((int)(screenSize.width * .3), 
                                                (int)(screenSize.height * .2)));
      plsWaitDialog.setVisible(true);
      // Both the parent frame and the please-wait dialog show busy feedback while loading.
      UIFeedbackMgr.setForegroundBusy(plsWaitDialog,true, true, false);
     
      // The loader runs off the event thread. Its reference is stored in the static workerThread,
      // which the single-editor check, editCancel, editApply, editOK and cleanup all consult.
      workerThread = new WorkflowEditorDialogLoader(this, df, 
                                           screenSize, tmpArg1, tmpArg2, nParent);
      workerThread.start();
      
      function.exit();
    }
  
   
   /**
    * This method modifies the Dialog and adds the UserAuth Panel after
    * the button panel.  If the button panel is not found, then nothing
    * is modified.
    * 
    * @param nPnl The top level panel or a panel that contains the Button
    *        Panel.
    */
   final boolean 
   _addUserAuthPanel(JPanel nPnl)
   {
      boolean result = false;
      Component[] comps = nPnl.getComponents();
      
      
      // Depth-first search through nested JPanels, stopping at the first match. comps is a
      // snapshot taken before any removal. When the button panel is found, nPnl is modified, but
      // result becomes true, so the loop ends before the changed child count matters.
      for (int i=0; i< nPnl.getComponentCount() && (result == false); i++)
      {
         if (comps[i] instanceof JPanel)
         {
            JPanel btnpnl = (JPanel)comps[i];
            if ( btnpnl == getButtonPanel().getComponent() )
            {
               nPnl.remove(btnpnl);
               
               JPanel pnl = new JPanel(new BorderLayout());
               
               JPanel userAuthPnl = new WorkflowEditorDialogUserAuthorityPanel(this, new FlowLayout(FlowLayout.LEFT, 5, 0));
               String username = UserManager.getCurrentUser().getName();
               // A null or empty display name falls back to the user ID for the border title.
               if (username == null    ||
                   username.length() == 0 )
                  username = UserManager.getCurrentUser().getUserId();   // ID 
                  
               // User Auth Border
               userAuthPnl.setBorder(
                  BorderFactory.createTitledBorder(
                     BorderFactory.createEtchedBorder(),
                     username,
                     TitledBorder.LEFT,                                   // justification
                     TitledBorder.DEFAULT_POSITION,                       // position
                     new Font("SansSerif", Font.PLAIN, 12),               // font
                     new Color(0X99,0,0)                                  // color
                  )
               );
               
               userAuthPnl.add(new JLabel(_bundle.getString("KFWwfl001")));
               // The check boxes only show the static permission flags. They are disabled so that
               // nobody takes them for controls that change rights.
               JCheckBox chk1 = new JCheckBox("", USER_CAN_MODIFY);
               chk1.setEnabled(false);
               userAuthPnl.add(chk1);
               userAuthPnl.add(new JLabel(_bundle.getString("KFWwfl002")));
               JCheckBox chk2 = new JCheckBox("", USER_CAN_START);
               chk2.setEnabled(false);
               userAuthPnl.add(chk2);
               
               pnl.add(userAuthPnl, BorderLayout.WEST);
               pnl.add(btnpnl, BorderLayout.EAST);
               // Adding with BorderLayout.SOUTH assumes the parent panel found by the search uses
               // BorderLayout.
               nPnl.add(pnl, BorderLayout.SOUTH);
               
               result = true;
            }
            else
            result = _addUserAuthPanel(btnpnl);
         }
      }
      return result;
   }
   
   /**
    * Download the workflow rules from the server, if not yet loaded.
    * @exception Exception if the rules could not be downloaded
    */
   final void
   _downloadWorkflowRules()
      throws Exception
   {
      // A download happens only while _rules is null. A failed download, or a null reply, leaves
      // it null, so the next call tries again.
      if (_rules == null)
      {
         String emsg = null;
         try
         {
            _rules = (PropertySet)WorkflowEditor.
               makeRequest(POLICY, 0, POLICY_WORKFLOW_RULES, null);
            // A null reply is treated like a failure, and the message ends with the text "null".
            if (_rules == null)
            {
               emsg = new StringBuffer().
                  append(_msgBundle.getString("WF_MSG_ERROR_DOWNLOAD_RULES_TEXT")).
                  append("null").toString(); // value is null
            }
         }
         catch (Exception e)
         {
            emsg = new StringBuffer().
               append(_msgBundle.getString("WF_MSG_ERROR_DOWNLOAD_RULES_TEXT")).
               append(e.toString()).toString();
         }
         if (emsg != null)
         {
            // Only the message text carries over; the original exception is not attached as a
            // cause.
            throw new Exception(emsg);  // application level exception
         }
      }
   }
   
   /**
    * Method will retrieve the defaults for an activity, that is a rules element.
    * @param activityName the activity name
    * @return the rules element of the activity
    */
   public static PropertyElement
   getRulesForActivity(String activityName)
   {
      return _rules.getPropertyElement(activityName);
   }
   
   /**
    * Request the list of policies from the server.
    * @return the policy details data structure 
    * @exception Exception
    */
   public Array
   getPolicyDetails()
      throws Exception
   {
      return (Array)WorkflowEditor.
            makeRequest(POLICY, 0, POLICY_LIST, null);
   }

   /**
    * Initialize the server and resource bundle version values.
    */
   private static void
   _initServerVersions()
   {
      Function function = unit.entry(entryOf.NoTrace, "_initServerVersions");
      try 
      {
         // If the reply is null or lacks a key, the resulting exception lands in the catch below,
         // the same as a failed request.
         PropertySet ps = (PropertySet)WorkflowEditor.
                                    makeRequest(POLICY, 0, SERVER_VERSION, null);

         CMS_VERSION  = new VersionHandler((String)ps.getProperty(CMS_VERSION_KEY));

         CNPS_VERSION = new VersionHandler((String)ps.getProperty(CNP_SERVER_VERSION_KEY));
      } 
      catch (Exception e) 
      {  //there is a problem: set the versions to 0
         CMS_VERSION  = new VersionHandler(null);
         CNPS_VERSION = new VersionHandler(null);
      }

      if (function.isTracing(classOf.Detail))
      {
         function.print(new StringBuffer().append("CNP Server version: <").append(CNPS_VERSION).append(">").toString());
         function.print(new StringBuffer().append("CMS Server version: <").append(CMS_VERSION).append(">").toString());
      }

      function.exit();
   }
   
   /**
    * Method that retrieves and return the activities of the rules.
    * Use it to generate the palette
    * @return the enumeration of rules activities
   */
   public static Enumeration
   getRulesEnumeration()
   {
      return _rules.propertyElements();
   }
   
   final void
   _makeDocumentController()
   {
      Function function = unit.entry(entryOf.Public, "_makeDocumentController()");
      
      // This dialog is passed as both arguments to the controller.
      _controller = new WorkflowEditorDialogDocumentController(this, this);
      
      try
      {
      // The icon location is the client resource base, then the bundle's resource base, then "/"
      // and the icon file name.
      String resourceBase = CNPClientMgr.getResourceBaseURL().toString() +
                            _bundle.getResourceBase();
      String iconFile     = KfwImageBundle.getBundle().getString("KFWwfb007_ICON");
      String icon         = resourceBase + "/" + iconFile;

      // The standard actions are set up before the validation action is added for
      // WorkflowDocument. Any failure, including the class lookup, is only printed, and the
      // controller keeps whatever actions were registered up to that point.
      _controller.initActions();

      _controller.addAction(
         new WorkflowValidationAction(_controller, _bundle, icon),
         Class.forName("candle.fw.pres.dialogs.workflow.WorkflowDocument"));

      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      function.exit();
   }
   
// We hold a list of the actions here associated with the document.
   private void
   _addAction(IlvSDMAction action)
   {
      // Actions are keyed by Action.NAME, so a second action with the same name replaces the
      // first. Notified actions are also kept in registration order.
      _actions.put(action.getValue(Action.NAME), action);
      if (action instanceof IlvSDMNotifiedAction)
         _notifiedActions.add(action);
   }   

   final void
   layoutClientPane()
   {
      Function function = unit.entry(entryOf.Public, "layoutClientPane");
      
      // The panel is added only if it already exists, so it has to be created before the client
      // pane is laid out.
      if(_panel != null)
      {
         getClientPane().add(_panel, BorderLayout.CENTER);  
      }
      
      function.exit();
   }
   
   public void
   editHelp(EditEvent evt)
   {
      // Help opens a fixed topic, whatever part of the editor is active.
      Function function = unit.entry(entryOf.Public, "editHelp(EditEvent)");
      HelpManager.loadTopic("kfw.dialog.workfloweditor", null);
      function.exit();
   }
   
   public URL
   getDocumentBase()
   {
      return getCnpDocumentBase();
   }
   
   /**
    * Calculate the "document" base for client classes,
    * i.e. as if it was an applet.
    * @return a URL that points to '<ROOT>/classes/'
    * 
    */
   public static URL
   getCnpDocumentBase()
   {
      URL url = null;
      try
      {
         // In a browser, "classes/" is resolved against the applet's document base, so the last
         // path segment is replaced: a base ending in ".../page.html" gives ".../classes/".
         // Otherwise a file URL is used. Any exception leaves the result null.
         if (CNPGlobalAppContext.isBrowserClient())
         {
            Applet applet = CNPAppContextMgr.getSafeApplet();
            url = new URL(applet.getDocumentBase(), "classes/");
         }
         else
         {
            url = new URL("file://.");
         }
      }
      catch (Exception e)
      {
      }
      return url;
   }
   
   /**
    * Method to close the dialog 
    * @param evt Dialog event object
    */
   public void
   editCancel(EditEvent evt)
   {
      Function function = unit.entry(entryOf.Public, "editCancel(EditEvent)");
      // The confirmation appears only when documents have changed. Only an explicit NO keeps the
      // dialog open; closing the confirmation box counts as going ahead.
      if (_handler.areDocumentsChanged() && 
          (JOptionPane.showConfirmDialog(WindowAdapter.getFrame((Container)getComponent()), 
                                         _msgBundle.getString("WF_MSG_CONFIRM_EXIT_TEXT"),
                                         _bundle.getString("KFWwfmsg022"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION))
      {
         function.exit();
         return;
      }
      if (workerThread != null)
      {
         boolean      flag = false;
         
         // Each YES waits at most 5 seconds (join(5000)) and then asks again while the thread is
         // still alive. The other option cancels the close and leaves the editor open. An
         // interrupt during the wait is ignored, and the loop simply asks again.
         while (workerThread.isAlive())
         {
            plsWaitDialog.setVisible(true);
            plsWaitDialog.toFront();
            if (JOptionPane.showOptionDialog(WindowAdapter.getFrame((Container)getComponent()),
                  _msgBundle.getString("WF_MSG_TERM_DLG_WORKER_THREAD_TEXT"),
                  _bundle.getString("KFWwfdt00e"), 
                  JOptionPane.YES_NO_OPTION, 
                  JOptionPane.QUESTION_MESSAGE,
                  null,
                  new String[]{_bundle.getString("KFWwftdot001"), _bundle.getString("KFWwftdot002")},
                  _bundle.getString("KFWwftdot001")) == JOptionPane.YES_OPTION)
            {  // wait for the thread to finish
               try
               {
                  workerThread.join(5000);
               }
               catch(Exception e)
               {}
            }
            else 
            {
               flag = true ;
               break;
            }
         }
         // user chose not to wait for the worker thread
         if (flag)
         {
            function.exit();
            return;
         }
      }
      
      // remove the dialog now
      
      SwingUtilities.invokeLater(new Runnable()
      {
         public void
         run()
         {
            close();
            end();
         }
      });
      
      function.exit();
   }
   
   /**
    * Method to apply, that is, save, changes on the workflow.
    */
   public void
   editApply(EditEvent evt)
   {
      Function function = unit.entry(entryOf.Public, "editApply(EditEvent)");
      
      // workerThread must be non-null here; the constructor sets it. A worker that is still
      // running is not replaced; the please-wait dialog is brought forward instead.
      if (workerThread.isAlive())
      {
         plsWaitDialog.setVisible(true);
         plsWaitDialog.toFront();
      }
      else
      {
         workerThread = new WorkflowEditorDialogApplyThread(this);
         workerThread.start();
      }
      
      function.exit();
   }
   
   /**
    * Method to apply changes and close the dialog
    * @param evt
    */
   public void
   editOK(EditEvent evt)
   {
      Function function = unit.entry(entryOf.Public, "editOK(EditEvent)");
      
      // Same rule as editApply: at most one worker runs at a time, and a busy editor just shows
      // the please-wait dialog again.
      if (workerThread.isAlive())
      {
         plsWaitDialog.setVisible(true);
         plsWaitDialog.toFront();
      }
      else
      {
         workerThread = new WorkflowEditorDialogOKThread(this);
         workerThread.start();
      }
      
      function.exit();
   }
   
   /**
    * Register component listeners.
    */
   public void
   registerComponentListeners()
   {
      Function function = unit.entry(entryOf.Public, "registerComponentListeners()");
      ((Window)getComponent()).addWindowListener(new WorkflowEditorDialogWindowCloser(this));
      function.exit();
   } 

   /**
    * Set values from the data pool to the PL. 
    * @return boolean indicating success or failure
    */
   public boolean
   updateClientFromModel()
      throws Exception
   {
      Function function = unit.entry(entryOf.Public, "updateClientFromModel");
      // update pool
      _pool = new PBasedPanelDataPool();
      _pool.setInitialValue(POLICY_LIST, getPolicyDetails());
      _pool.setInitialValue("WORKSPACE", _ws);     
      // update CB panel
      _panel.setData(_pool);

      // Returns true on every path that does not throw.
      return function.exitFunction(true);
   }
   
   /**
    * Set values from the PL into the data model.
    */
   public void
   updateModelFromClient()
   {
      Function function = unit.entry(entryOf.Public, "updateModelFromClient");
      _panel.getData();
      function.exit();
   }
   
   /**
    * Cleanup this dialog.
    */
   public void
   cleanup()
   {
      Function function = unit.entry(entryOf.Public, "cleanup()");
      if (workerThread != null)
      {
         // A live worker is not stopped here. It is only reported with a stack trace, and then the
         // reference is dropped, which also lifts the single-editor block.
         if (workerThread.isAlive())
         {
            new Exception("Worker thread cancelled").printStackTrace();
         }
         workerThread = null;
      }
      // The worker reference is cleared before the superclass cleanup. The panel, pool and static
      // dialog references are released after it.
      super.cleanup();
      
      if(_panel != null)
      {
         _panel.cleanup();
         _panel = null;
      }
      _pool = null;
      if(plsWaitDialog != null)
      {
         plsWaitDialog.removeAll();
         plsWaitDialog = null;
      }
      if(waitLabel != null)
      {
         waitLabel = null;
      }
      
      // Requested once all references above are cleared, so the released editor objects can be
      // collected.
      JR_Utility.gc();
      function.exit();
   }
   
   public String
   getDefaultStylesheet()
   {
      return _workflowCSSFile;
   }

   public int
   confirmDialog(String text)
   {
      // Returns the JOptionPane code of the button chosen: YES_OPTION, NO_OPTION or CLOSED_OPTION.
      return JOptionPane.showConfirmDialog((Component)getContainerComponent(), 
           				  			            text, 
						                  	"Action Confirmation Dialog", 
						                  	JOptionPane.YES_NO_OPTION, 
						                  	JOptionPane.QUESTION_MESSAGE);
   }

   public void tileFrames(){}
   
   public void cascadeFrames(){}
   
   public void authors(){}
   
   public void about(){}
   
   public void help(){}
   
   public void toggleStatusBar(){}
   
   public boolean isToggleStatusBarEnabled()
   {
      return true;
   }
   
   public boolean isToggleToolBarEnabled(JToolBar toolbar)
   {
      return true;
   }
   
   public void toggleToolBar(JToolBar toolbar){}
   
   public void hideTableView()
   {
      // Every table view of the active document is closed. Other view types are left open.
      Vector vec = _controller.getActiveDocument().getDocumentViews();
      for(int i = 0; i < vec.size(); i++)
         if(vec.elementAt(i) instanceof IlvSDMTableView)
            ((IlvSDMTableView)vec.elementAt(i)).close();
   }
   
   public void showTableView(String string)
   {	
   }
   
   private boolean isTableViewOpenedAndShared()
   {
      // Returns true only for a table view that is both open on the active document and shared.
      Vector vec = _controller.getActiveDocument().getDocumentViews();
      for(int i = 0; i < vec.size(); i++)
         if(vec.elementAt(i) instanceof IlvSDMTableView && ((IlvSDMTableView)vec.elementAt(i)).isShared())
            return true;
      return false;
   }
   
   public void hideOverview(){}
   
   public void showOverview(){}
   
   public void newGrapherView(){}
   
   public void newDocument(){}
   
   public boolean isOpenCSSEnabled()
   {
      return false;
   }
   
   public void savePNG(){}
   
   public void saveIVL(){}
   
   public void saveXMLAs(){}
   
   public boolean isBrowseStyleSelected()
   {
      return false;
   }
   
   public void browseStyle(){}
   
   public void openCSS(){}
   
   public void openXML(){}
   
   public void exit(){}
   
   public IlvSDMDocumentController getDocumentController()
   {
      return _controller;
   }
   
   public boolean isApplet()
   {
      return CNPGlobalAppContext.isBrowserClient();
   }
   
   public void takeSnapshot()
   {
   }

   public void activeDocumentViewChanged(AWTEvent ev){}
   
   public void updateActions(AWTEvent ev){}
   
   /**
    * Returns null for a name that was never registered.
    */
   public IlvSDMAction getAction(String actionName)
   {
      return (IlvSDMAction)_actions.get(actionName);
   }
   
   public String getTitle()
   {
      return _bundle.getString("KFWwfdt000");
   }
   
   public void cascadeCSS(){}

   public void openXML(String iconName){}

   public void openCSS(String iconName){}
   
   public void cascadeCSS(String iconName){}
   
   public void saveSVG(){}
   
   public void saveBitmap(){}
   
   public void showInspector(){}
   
   public void hideInspector(){}
   
   public void showTreeView(){}
   
   public void hideTreeView(){}
   
   public void initContextualPopup(MouseEvent origEvent){}

   public JFrame getMainApplicationFrame()
   {
      // Always null, so this editor offers no main application frame to callers.
      return null;
   }
   
   public IlvSelectInteractor createSelectInteractor()
   {
      // A new select interactor is built on every call, each with its own double-click listener
      // bound to this dialog.
      IlvSelectInteractor ii = new IlvSelectInteractor();
      ii.addMouseListener(new WorkflowEditorDialogDiagramDoubleClick(this));
      return ii;
   }
}
