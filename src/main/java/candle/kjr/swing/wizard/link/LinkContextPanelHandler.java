package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelComponentProducer;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

//! A panel handler for editing context data which is passed between the wizard slides
/*!
 *  This panel handler provides a tree to work with the properties of the context.  It shows
 *  an editor panel for each of the properties when selected.
 */
public class LinkContextPanelHandler extends CPanelBaseHandler
                                     implements KjrIds
{
  ////////////////////////////////////////////////////////////////////////////////////
  // trace
  ////////////////////////////////////////////////////////////////////////////////////
  static  Unit         unit = null;
  static
  {
    // Trace unit shared by all instances, used for the entry and exit tracing in cleanup().
    unit = new Unit("LinkContextPanelHandler", "candle.kjr.swing.wizard.link", "1.3");
  }

  ////////////////////////////////////////////////////////////////////////////////////
  // private data
  ////////////////////////////////////////////////////////////////////////////////////
  private                    Bundle                  bundle;
  private                    ResourceBundle          msgBundle;
  private                    LinkWizard              wizard;
  private                    Slide                   slide;
  private                    WorkplacePeer           workplace;
  private                    LinkSourcePeer          source;
  private                    LinkTargetPeer          target;
  private                    LinkPeer                link;
  private                    JTree                   propertyTree;
  private                    JButton                 newButton;
  private                    JPanel                  settingsPanel;
  private                    TreeSelectionListener   propertyTreeListener;
  private                    ActionListener          newButtonListener;
  private                    Object                  node;
  private                    CPanel                  editorPanel;
  private                    PanelDataPool           panelData;
  
  ////////////////////////////////////////////////////////////////////////////////////
  // public constructors and destructors
  ////////////////////////////////////////////////////////////////////////////////////

  public LinkContextPanelHandler()
  {
    this.bundle    = KjrBundle.getBundle();
    this.msgBundle = ResourceBundle.getBundle("candle.kjr.resources.KjrMessageBundle");
  }
 
  ////////////////////////////////////////////////////////////////////////////////////
  // public methods
  ////////////////////////////////////////////////////////////////////////////////////

  public void beforePanelBuilt(CPanelDialog dialog)
  {
    super.beforePanelBuilt(dialog);

    // get references to common panel and wizard data
    if (context != null)
    {
      // Keys missing from the context leave these fields null, and a value of the wrong type
      // throws ClassCastException here.
      this.wizard    = (LinkWizard)context.get("wizard");
      this.slide     = (Slide)     context.get("slide");
      this.workplace = (WorkplacePeer)context.get("workplace");
      this.link      = (LinkPeer)  context.get("link");
      this.source    = (LinkSourcePeer) context.get("source");
      this.target    = (LinkTargetPeer) context.get("target");
    }

    // add the custom components
    dialog.add(new PropertyTreeProducer(), "PropertyTree");
    // The names given here must match the producer names set in each producer's constructor.
    dialog.add(new SplitPaneProducer(),    "SplitPane");
  }

  // after panel built tasks
  public void afterPanelBuilt()
  {
    super.afterPanelBuilt();
   
    // get the property tree container
    JPanel propertyTreePanel = (JPanel) tPanel.getComponent("propertyTreePanel");

    // Components are looked up by name from the built panel; a missing name yields null and a
    // failure further on.
    this.propertyTree  = (JTree)     tPanel.getComponent("propertyTree");
    this.newButton     = (JButton)   tPanel.getComponent("newPropertyButton");
    this.settingsPanel = (JPanel)    tPanel.getComponent("settingsPanel");
    JSplitPane splitPane = (JSplitPane) tPanel.getComponent("splitPane");

    // set the tree component in the left side of the split pane
    splitPane.setLeftComponent(propertyTreePanel);
    splitPane.setRightComponent(settingsPanel);
    // Fixed 220-pixel width for the tree side of the split.
    splitPane.setDividerLocation(220);

    // Without a context, no listeners are wired and no row is selected, so no editor panel is ever
    // shown.
    if (context != null)
    {
      // add the tree listener
      this.propertyTreeListener = new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent e)
        {
          setPropertyEditorPanel(e);
        }
      };
      // Registered before row 0 is selected, so that first selection already shows the root node's
      // editor.
      propertyTree.addTreeSelectionListener(propertyTreeListener);

      // add the newButton listener
      this.newButtonListener = new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          addNewSymbol(e);
        }
      };
      newButton.addActionListener(newButtonListener);

      // move the selection to the first node
      propertyTree.setSelectionRow(0);
    }
  }

  /////////////////////////////////////////////////////////////////////////////
  // setPropertyEditorPanel
  //!  Called when the tree property selection is changed AFTER the value is changed.
  /*!
   *  Saves and cleans up the previous node's editor panel and shows the
   *  editor panel of the newly selected node.
   *
   *  \param event A TreeSelectionEvent
   */
  private void setPropertyEditorPanel(TreeSelectionEvent event)
  {
    // call cleanup on the previous node's editorPanel
    if (node != null && editorPanel != null)
    {
      // save the state of the current editor panel back to the node
      this.link.saveEditorPanelData(editorPanel, node);

      // The old node's data is saved before cleanup; saving after cleanup would read from a panel
      // that has already been torn down.
      editorPanel.cleanup();
    }
    // Only updated after the save above, which must use the previous node.
    this.node = getSelectedNode(propertyTree);

    // add the new node's editorPanel to the settings panel
    settingsPanel.removeAll();
    // With no selection the settings area stays empty.
    if (node != null)
    {
      // get a new editor panel from the link
      this.editorPanel = this.link.getEditorPanel(node, this.context);
      // A node with no editor panel also leaves the settings area empty.
      if (this.editorPanel != null)
        settingsPanel.add(editorPanel, BorderLayout.CENTER);
    }

    // redraw the containing panel with the new editor control
    settingsPanel.invalidate();
    // Re-lays out the settings panel so the swapped editor is shown.
    settingsPanel.revalidate();
  }

  // add a new symbol assign node to the tree
  private void addNewSymbol(ActionEvent event)
  {
    // The dialog is centred on the slide; cancelling returns null.
    String value = JOptionPane.showInputDialog(this.slide,
                                               bundle.getString("KJR220"),
                                               bundle.getString("KJRg001"),
                                               JOptionPane.PLAIN_MESSAGE);

    // if the user cancels the message dialog, value will be null
    if (value != null)
      this.link.addSymbolAssign(propertyTree, value, "");
  }

  // get the selected node from the tree
  private Object getSelectedNode(JTree tree)
  {
    Object node = null;

    // get the selected node and set the value
    TreePath path = tree.getSelectionPath();
    if (path != null)
      node = path.getLastPathComponent();
    
    return node;
  }

  // save the current editor panel data back to the node
  public void getData()
  {
    super.getData();

    // Only saves when setData received a PanelDataPool and an editor is showing.
    if (panelData != null && node != null && editorPanel != null)
      this.link.saveEditorPanelData(editorPanel, node);
  }

  // sets the panelData object in the handler from the context
  public void setData(Object data)
  {
    super.setData(data);

    // Any other data, including null, clears panelData and so turns off the save in getData().
    if (data instanceof PanelDataPool)
      this.panelData = (PanelDataPool)data;
    else
      this.panelData = null;
  }

  public void populate(JComponent component)
  {
  }

  public void populate(JComboBox comboBox)
  {
  }

  // called to check the validity of all registered components of a panel
  public boolean isValid()
  {
    // This handler adds no checks of its own; it is always valid.
    return true;
  }
 
  // validates the contents of the passed component
  public boolean checkValidity(JTextComponent component)
  {
    return true;
  }

  // called when the wizard data has been loaded
  public void afterDataLoaded()
  {
  }

  public void cleanup()
  {
    // Every path through this method must reach f.exit() to close the trace entry.
    Function f = unit.entry(entryOf.Public, "cleanup()");

    super.cleanup();

    // and any listenters from the objects created
    if (propertyTreeListener != null)
    {
      // Listeners are removed before the references are cleared so the tree and button no longer
      // call back into this handler.
      propertyTree.removeTreeSelectionListener(propertyTreeListener);
      this.propertyTreeListener = null;
    }
    if (newButtonListener != null)
    {
      newButton.removeActionListener(newButtonListener);
      this.newButtonListener = null;
    }
    if (editorPanel != null)
    {
      // The editor panel is released without saving; getData() is the path that saves.
      editorPanel.cleanup();
      this.editorPanel = null;
    }
    if (link != null)
    {
      link.cleanup();
      this.link = null;
    }

    // clear the references to our objects in the panel
    bundle         = null;
    wizard         = null;
    slide          = null;
    workplace      = null;
    source         = null;
    target         = null;
    propertyTree   = null;
    newButton      = null;
    settingsPanel  = null;
    node           = null;
    panelData      = null;

    f.exit();
  }

  ////////////////////////////////////////////////////////////////////////////////////
  // private helper classes
  ////////////////////////////////////////////////////////////////////////////////////

  /////////////////////////////////////////////////////////////////////////////////////
  // Property Tree Producer
  /////////////////////////////////////////////////////////////////////////////////////
  private class PropertyTreeProducer extends CPanelComponentProducer
  {
    public PropertyTreeProducer()
    {
      this.name = "PropertyTree";
    }

    // called to build the component in this producer
    public JComponent build(CPanelTreeNode   node,
                            CPanelDialog     dialog,
                            boolean          addComponent,
                            CPanel           handler)
    {
      // null pointer check
      if (target == null)
        return new JTree();
      
      // create the tree which displays the attributes of the link target
      propertyTree = link.getAttributeTree(target, null);
      // Single selection lets getSelectionPath() stand for the one chosen node.
      propertyTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      propertyTree.setToolTipText(msgBundle.getString("TREE_LINK_TARGET_PROPERTY_TIP"));
      // With the root visible, row 0 is the root, which afterPanelBuilt selects first.
      propertyTree.setRootVisible(true);
      propertyTree.setShowsRootHandles(false);

      return propertyTree;
    }
  }

  /////////////////////////////////////////////////////////////////////////////////////
  // SplitPane Producer
  /////////////////////////////////////////////////////////////////////////////////////
  private class SplitPaneProducer extends CPanelComponentProducer
  {
    public SplitPaneProducer()
    {
      this.name = "SplitPane";
    }

    // called to build the component in this producer
    public JComponent build(CPanelTreeNode   node,
                            CPanelDialog     dialog,
                            boolean          addComponent,
                            CPanel           handler)
    {
      JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      // A 2-pixel divider; this is a plain JSplitPane, so it has no one-touch buttons.
      splitPane.setDividerSize(2);

      return splitPane;
    }
  }
}
