/*
 * Provides a Swing tree editor for a tree of CPanelTreeNode items that describe a dialog layout,
 * with a side panel for editing node values and writers for XML, ids and bundle files.
 * Right-clicks record the node under the cursor in popupPath and show one of two popups, and
 * actionPerformed then adds, cuts, copies, pastes, deletes or reloads relative to that node.
 * Selection changes store the edits for the node being left in XML_Attributes before it shows the
 * new node. A CPanelDialog in xDi is built from the root by newView or save, or is supplied
 * through setDialog. saveResources reads xDi without creating it, so one of those calls must come
 * first.
 */
package candle.kjr.panel.xml.editor;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.trace.Client;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * JTree whose model is an XML_Treemodel rooted at a CPanelTreeNode, and which is its own listener
 * for selection, mouse and menu events.
 */
public class 
XML_Tree 
    extends JTree
    implements TreeSelectionListener, MouseListener, ActionListener {
    /**
     * Window listener that newView attaches to the preview frame so the dialog's top panel is read
     * back when that frame closes.
     */
    private static class 
    PanelWatcher 
    extends WindowAdapter {
        private final XML_Tree tree;

		public 
		PanelWatcher(XML_Tree tr, CPanelDialog p) {
		    tree = tr;
		    theDialog = null;
		    theDialog = p;
	    }
		
	    /**
	     * This is where we listen for frame
	     * close. 
	     */
	    public void 
	    windowClosing(WindowEvent e) {
	        // Both the dialog and its top panel may be absent, and in either case closing does
	        // nothing.
	        if(theDialog != null) {
		        CPanel cp = theDialog.getTopPanel();
		        if(cp != null) {
		            cp.getData(); // update everything
				}
		    }
		}

		private CPanelDialog theDialog;
    } 

    /**
     * Starting root is titled "Root" with window type "JPanel", so checkPopup gives it the
     * container popup; newStart swaps in a new root of the same kind.
     */
    CPanelTreeNode rootNode = new CPanelTreeNode("Root", "JPanel");
    XML_Treemodel theModel = new XML_Treemodel(rootNode);
    /**
     * Node of the latest selection, reselected after Paste or Add reloads a subtree, because a
     * reload can drop the selection.
     */
    CPanelTreeNode selPath = null;
    /**
     * Node under the cursor at the latest popup trigger and the target of every menu action;
     * Delete and Cut set it back to null.
     */
    CPanelTreeNode popupPath = null;
    XML_Attributes rightSide = null;

    CPanelDialog xDi = null; // top-level object in tree
    String xmlFileName = null;
    /**
     * Latest selected path, remembered so newView can hand it to the side panel again before
     * building the dialog.
     */
    TreePath lastPathValueChanged = null;

    /**
     * Clipboard filled by Cut and Copy with a new CPanelTreeNode made from the source node; Paste
     * enables only while it is non-null.
     */
    CPanelTreeNode copiedItem = null;
    
    /**
     * Popup for container nodes, holding the Add submenu, Refresh, Delete, Cut, Copy and Paste.
     */
    JPopupMenu panelPopup = new JPopupMenu();
    JMenu submenuAdd = new JMenu();
    JMenuItem addJPanel = new JMenuItem();
    JMenuItem addJLabel = new JMenuItem();
    JMenuItem addJButton = new JMenuItem();
    JMenuItem addJRadioButton = new JMenuItem();
    JMenuItem addJCheckBox = new JMenuItem();
    JMenuItem addJTextArea = new JMenuItem();
    JMenuItem addJTextField = new JMenuItem();
    JMenuItem addJComboBox = new JMenuItem();
    JMenuItem addJScrollPane = new JMenuItem();
    JMenuItem addJList = new JMenuItem();
    JMenuItem addJTree = new JMenuItem();
    JMenuItem addJTable = new JMenuItem();
    JMenuItem addJTabbedPane = new JMenuItem();
    JMenuItem addJSplitPane = new JMenuItem();
    /**
     * Refresh and Delete each need two items because a Swing menu item has only one parent menu;
     * both copies carry the same text and so reach the same branch of actionPerformed.
     */
    JMenuItem refresh = new JMenuItem();
    JMenuItem refresh2 = new JMenuItem();
    JMenuItem delete = new JMenuItem();
    JMenuItem delete2 = new JMenuItem();
    JMenuItem cut1 = new JMenuItem("Cut");
    JMenuItem copy1 = new JMenuItem("Copy");
    JMenuItem paste1 = new JMenuItem("Paste");
    JMenuItem cut2 = new JMenuItem("Cut");
    JMenuItem copy2 = new JMenuItem("Copy");
    
    /**
     * Popup for non-container nodes: Refresh, Delete, Cut and Copy, but no Add or Paste.
     */
    JPopupMenu nonPanelPopup = new JPopupMenu();

    public 
    XML_Tree(
        XML_Attributes r
    ) {
        super();
        // The model must be installed before jbInit and the root selection below, which read it
        // through getRoot.
        setModel(theModel);
        rightSide = r;
	    try {
		    jbInit();
	        // Because jbInit has already registered the selection listener, selecting the root
	        // fires valueChanged, which sends the root to rightSide; rightSide is assigned first
	        // so that call can reach it.
	        setSelectionPath(new TreePath((CPanelTreeNode)(theModel.getRoot())));
	    } catch(Exception e) {
		    e.printStackTrace();
		}
    }

    private void 
    jbInit(
    ) throws Exception {
	    setBackground(Color.lightGray);
	    setAutoscrolls(true);
	    setPreferredSize(new Dimension(100, 100));

	    panelPopup.setInvoker(this);
	
	    // Menu texts also act as action commands; any text other than Refresh, Delete, Cut, Copy
	    // or Paste is treated by actionPerformed as the window type of a new child.
	    addJPanel.setText("JPanel");
	    addJLabel.setText("JLabel");
	    addJButton.setText("JButton");
	    addJRadioButton.setText("JRadioButton");
	    addJCheckBox.setText("JCheckBox");
	    addJTextArea.setText("JTextArea");
	    addJTextField.setText("JTextField");
	    addJComboBox.setText("JComboBox");
	    addJScrollPane.setText("JScrollPane");
	    addJList.setText("JList");
	    addJTree.setText("JTree");
	    addJTable.setText("JTable");
	    addJTabbedPane.setText("JTabbedPane");
	    addJSplitPane.setText("JSplitPane");

	    refresh.setText("Refresh");
	    refresh2.setText("Refresh");
	    delete.setText("Delete");
	    delete2.setText("Delete");
	    submenuAdd.setText("Add");
	    nonPanelPopup.setInvoker(this);

	    panelPopup.add(submenuAdd);
	    submenuAdd.add(addJPanel);
	    submenuAdd.add(addJLabel);
	    submenuAdd.add(addJButton);
	    submenuAdd.add(addJRadioButton);
	    submenuAdd.add(addJCheckBox);
	    submenuAdd.add(addJTextArea);
	    submenuAdd.add(addJTextField);
	    submenuAdd.add(addJComboBox);
	    submenuAdd.add(addJScrollPane);
	    submenuAdd.add(addJList);
	    submenuAdd.add(addJTree);
	    submenuAdd.add(addJTable);
	    submenuAdd.add(addJTabbedPane);
	    submenuAdd.add(addJSplitPane);
	    panelPopup.add(refresh);
	    panelPopup.add(delete);
	
	    nonPanelPopup.add(refresh2);
	    nonPanelPopup.add(delete2);
	    nonPanelPopup.addSeparator();
	    nonPanelPopup.add(cut2);
	    nonPanelPopup.add(copy2);
	
	    // Every menu item reports to this tree, and actionPerformed tells them apart only by
	    // command text.
	    addJPanel.addActionListener(this);
	    addJLabel.addActionListener(this);
	    addJButton.addActionListener(this);
	    addJRadioButton.addActionListener(this);
	    addJCheckBox.addActionListener(this);
	    addJTextArea.addActionListener(this);
	    addJTextField.addActionListener(this);
	    addJComboBox.addActionListener(this);
	    addJScrollPane.addActionListener(this);
	    addJList.addActionListener(this);
	    addJTree.addActionListener(this);
	    addJTable.addActionListener(this);
	    addJTabbedPane.addActionListener(this);
	    addJSplitPane.addActionListener(this);
	    refresh.addActionListener(this);
	    refresh2.addActionListener(this);
	    delete.addActionListener(this);
	    delete2.addActionListener(this);
		
	    panelPopup.addSeparator();
	    panelPopup.add(cut1);
	    panelPopup.add(copy1);
	    panelPopup.add(paste1);
	    
	    cut1.addActionListener(this);
	    copy1.addActionListener(this);
	    paste1.addActionListener(this);

	    cut2.addActionListener(this);
	    copy2.addActionListener(this);

	    addTreeSelectionListener(this);

	    addMouseListener(this);
	}


    /** Gets XML filename associated with this Tree.  @return
     * String filename */
    public String
    getXMLFileName(
    ) {
        return xmlFileName;
    }

    /** Sets XML filename associated with this.  Needed so if
     * we do subsequent 'save's we know where to go 
     * @param f
     * String filename */
    public void
    setXMLFileName(
        String f
    ) {
        xmlFileName = f;
    }


    /** Gets CPanelDialog we are editing  @return CPanelDialog */
    public CPanelDialog
    getDialog(
    ) {
        return xDi;
    }
    
    /** Sets CPanelDialog we are inserting new panels into @param
     * d
     * CPanel dialog */
    public void
    setDialog(
        CPanelDialog d
    ) {
        // setDialog needs a non-null d, because xDi is dereferenced at once.
        xDi = d;
        rightSide.setTypes(xDi.getAllKeys());
        // getAllKeys is called again because the first Enumeration went to rightSide, and an
        // Enumeration can be walked only once.
        Enumeration e = xDi.getAllKeys();
        JMenuItem j;
        // The fixed Add entries from jbInit are dropped, and each key becomes a new Add item whose
        // text is the key.
        submenuAdd.removeAll();
        while(e.hasMoreElements()) {
               j = new JMenuItem();
               j.setText((e.nextElement()).toString());
               submenuAdd.add(j);
               j.addActionListener(this);
        }
    }

    public void
    reload(
        CPanelTreeNode p
    ) {
        theModel.reload(p);
    }

    public void 
    newView(
        String hClass
    ) {
        // Defaults to left-to-right orientation.
        newView(hClass, true);
    }

    /** This causes the current notebook to be processed and a new
     * frame to be displayed showing tabbed utilities
     * @param hClass
     * String name of handler class to be used for tabbed frame
     * @param orientation
     * true for left-to-right, false for right-to-left */
    public void 
    newView(
        String hClass,
		boolean orientation
    ) {
	    // Before building, the last selected path is passed to rightSide.setNewValues again.
	    if(lastPathValueChanged != null) {
            rightSide.setNewValues(lastPathValueChanged);
        }
	
	    // An existing dialog, including one from setDialog or save, is reused; a new one is made
	    // only when none exists.
	    if(xDi == null)
	        xDi = new CPanelDialog();
        xDi.setHandlerClassName(hClass);
        xDi.setMainWindow(((CPanelTreeNode)(theModel.getRoot())));
        // Builds the CPanels from the current tree, so later tree edits appear only after newView
        // runs again.
        xDi.create(); // create CPanels from nodes
	
	    boolean leftToRight = orientation;
	
	    Client.initialize(null);
	    // Also create the frame so the CPanels will show in it:
	    XML_Frame xFr = new XML_Frame();
	    if(leftToRight)
	        xFr.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	    else
	        xFr.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // The frame title is the XML file name when one is known, and "Notebook" otherwise.
        if(xmlFileName != null)
	        xFr.setTitle(xmlFileName);
	    else
            xFr.setTitle("Notebook");
        CPanel ttPanel = xDi.getTopPanel();
        if(leftToRight)
	        ttPanel.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	    else
	        ttPanel.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        xFr.addPanel(ttPanel, hClass);

        xFr.setSize(500,300);
        xFr.setVisible(true);

        // On closing, the watcher reads back the top panel of this same dialog through getData.
        xFr.addWindowListener(new PanelWatcher(this, xDi));
	}

    /** Creates a clean new root node for tree.  This is 'New' action
     * on notebook. */
    public void
    newStart(
    ) {
        // Starts an empty notebook from a new "Root" JPanel node and selects it; clearing
        // xmlFileName makes the next save fall back to Temp.XML unless saveAs picks a name.
        CPanelTreeNode newRootNode = new CPanelTreeNode("Root", "JPanel");
        theModel.setRoot(newRootNode);
        theModel.reload(newRootNode);
        setSelectionPath(new TreePath(newRootNode));
        xmlFileName = null;
    }

    /** Invokes saveRes and causes an ids file with the list of
     * IDs and a bundle file to be written.
     * @param prefix
     * string prefix to be prepended to all ID numbers */
    public void
    saveResources(
        String prefix
    ) {
        // The prefix is stored on the dialog and read back from it, so the split below works on
        // the dialog's value.
        xDi.setPrefixName(prefix);
        CPanelTreeNode t = xDi.getMainWindow();
        prefix = xDi.getPrefixName();
        // An optional "appName:" part precedes the actual prefix
        String appName = null;
        // An optional "appName:" part is split off only when the colon is past index 0; for
        // example "myApp:ABC" gives appName "myApp" and prefix "ABC", and ":ABC" is kept whole.
        // The app name is only printed.
        int wh = prefix.indexOf(":");
        if(wh > 0) {
            appName = prefix.substring(0, wh);
            prefix = prefix.substring(wh + 1);
        }
        if((appName != null) && (appName.length() > 0)) {
            System.out.println("application name:  " + appName);
        }
        else {
            System.out.println("application name not specified");
        }
        try {
            // Writes two files in the working directory named from the prefix, such as ABC.ids and
            // ABC.bundle.
            File f = new File(prefix +".ids");
            BufferedWriter out = new BufferedWriter(new FileWriter(f));
            File f2 = new File(prefix + ".bundle");
            BufferedWriter out2 = new BufferedWriter(new FileWriter(f2));
            saveRes(t, prefix, out, out2);
            out.close();
            out2.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes the id and bundle entries of a node and, recursively,
     * of all its children
     * @param n
     * CPanelTreeNode we're working on
     * @param p
     * String prefix
     * @param f
     * BufferedWriter with ids file
     * @param f2
     * BufferedWriter with Bundle file
     * @throws Exception */
    private void
    saveRes(
        CPanelTreeNode n,
        String p,
        BufferedWriter f,
        BufferedWriter f2
    ) throws Exception {
        // A null node or prefix ends this branch without writing.
        if((n == null) || (p == null))
            return;
        int resnum = n.getResnum();
        String shortName = n.getTitle();
        // Only nodes with a positive resnum and a title are written; for prefix "ABC", resnum 12
        // and title "OK", the ids line reads public static final String ABC12 = "ABC12"; and the
        // bundle line reads { ABC12, "OK"},.
        if((resnum > 0) && (shortName != null)) {
            String num = p + Integer.toString(resnum);
            String s1 = "public static final String " + num + " = \""
                             + num + "\";\n";
            String s2 = "{ " + num + ", \"" + shortName + "\"},\n";
            f.write(s1, 0, s1.length());
            f2.write(s2, 0, s2.length());
        }
        
        // Children are visited in index order after their parent, so lines in both files follow
        // the tree top to bottom.
        int count = n.getChildCount();
        for(int i = 0; i < count; i++) {
            CPanelTreeNode p2 = (CPanelTreeNode)n.getChildAt(i);
            saveRes(p2, p, f, f2);
	    }
	}

    public void
    save(
        String hClassName,
        String panelName,
        String prefixName,
        String tooltipText,
        String panelIcon
    ) {
        // With no dialog yet, one is built from the root so that the nodes' save and getMaxResnum
        // have a dialog to work with.
        if(xDi == null) {
            xDi = new CPanelDialog();
            xDi.setHandlerClassName(hClassName);
            xDi.setMainWindow(((CPanelTreeNode)(theModel.getRoot())));
            xDi.create(); // create CPanels from nodes
        }
	    try {
	        // We need a filename to write to; if there
			// isn't one, make something up.
            if(xmlFileName == null) {
		        // A missing name becomes Temp.XML and stays in xmlFileName, so later saves write
		        // to the same file.
		        xmlFileName = "Temp.XML";
            }
            FileWriter fWriter = new FileWriter(xmlFileName);
            fWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            fWriter.write("<Dialog>\n");
            ((CPanelTreeNode)theModel.getRoot()).save(fWriter, 4, xDi);
            int mRes = xDi.getMaxResnum();
            // Each optional trailing element is written only for a non-null argument; panelName
            // and tooltipText go through attributeValue first.
            if(hClassName != null) {
                fWriter.write("    <HandlerClass className=\""
                                + hClassName
                                + "\"/>\n");
			}
            if(panelName != null) {
                fWriter.write("    <PanelName pName=\""
                                + CPanelTreeNode.attributeValue(panelName)
                                + "\"/>\n");
            }
            // PrefixName appears when either a prefix or a positive max resnum exists; prefix null
            // with mRes 25 writes name="" maxresnum="25", and prefix "ABC" with mRes 0 writes
            // maxresnum="1000".
            if((prefixName != null) || (mRes > 0)) {
                if(prefixName == null)
                    prefixName = ""; // default if not found
                if(mRes < 1)
                    mRes = 1000; // another default
                fWriter.write("    <PrefixName name=\""
	                            + prefixName
	                            + "\" maxresnum=\""
	                            + mRes
	                            + "\"/>\n");
            }
            if(tooltipText != null) {
                fWriter.write("    <ToolTipText pText=\""
                                + CPanelTreeNode.attributeValue(tooltipText)
                                + "\"/>\n");
            }
            if(panelIcon != null) {
                fWriter.write("    <PanelIcon iconID=\""
	                            + panelIcon
	                            + "\"/>\n");
            }
            fWriter.write("</Dialog>"); // close off main tag
            fWriter.close();
	    } catch (IOException e) {
		    e.printStackTrace();
		}
	}

    /** Using a dialog, causes an XML file to be created.
     * @param hClassName
     * String handler classname
     * @param panelName
     * String name of panel
     * @param prefixName
     * String prefixName
     * @return String XML file name */
    public String
    saveAs(
	    String hClassName,
	    String panelName,
	    String prefixName,
	    String tooltipText,
	    String panelIcon
    ) {
	    // The AWT save dialog is modal, so show returns only once the user has picked a file or
	    // cancelled.
	    FileDialog saveFD = new FileDialog(new JFrame(),
                                        "Choose XML file",
                                        FileDialog.SAVE);
	    saveFD.show();
	    String tName = saveFD.getFile();
	    String dirName = saveFD.getDirectory();

	    System.out.println("selected file:  " + dirName + tName);
	    // getFile is null on cancel; then xmlFileName is left unchanged and null is returned.
	    if(tName != null) {
		    this.repaint();
            // The chosen path becomes the tree's file name before save runs, so save writes there,
            // and so do later plain saves.
            xmlFileName = dirName + tName;
			save(hClassName, panelName, prefixName, tooltipText, panelIcon);
			return xmlFileName;
	    } else {
		    this.repaint();
		}
        return null;
	}

    public void
    exportDefinitions(
    ) {
     // Uses the same modal dialog as saveAs, but the chosen name is used only for this export and
     // xmlFileName is not changed.
     FileDialog saveFD = new FileDialog(new JFrame(),
                                        "Choose export name",
                                        FileDialog.SAVE);
     saveFD.show();
     String tName = saveFD.getFile();
     String dirName = saveFD.getDirectory();
     System.out.println("selected file:  " + dirName + tName);
     if(tName != null) {
         this.repaint();
         String exportName = dirName + tName;
         try {
             FileWriter fWriter = new FileWriter(exportName);
             ((CPanelTreeNode)theModel.getRoot()).exportDefinitions(fWriter);
             fWriter.close();
         } catch (IOException e) {
             e.printStackTrace();
         }
     }
     this.repaint();
 }

    public void 
    valueChanged(
        TreeSelectionEvent e
    ) {
        // save the values of the previously selected node.
        TreePath oldPath = e.getOldLeadSelectionPath();
        // The side panel stores edits for the node being left before it shows the new one; a null
        // old path means nothing was selected before.
        if(oldPath != null)
            rightSide.saveOldValues(oldPath);
        lastPathValueChanged = e.getPath();
        if(lastPathValueChanged != null){
            // Records the selected node so reload-based actions can reselect it.
            selPath =(CPanelTreeNode)(lastPathValueChanged.getLastPathComponent());
            rightSide.setNewValues(lastPathValueChanged);
        }
    }

    public void 
    mouseClicked(
        MouseEvent e
    ) {
        // All three mouse events are checked because platforms differ in which of them reports
        // isPopupTrigger.
        checkPopup(e);
    }

    public void 
    mousePressed(
        MouseEvent e
    ) {
        checkPopup(e);
    }
    
    public void 
    mouseReleased(
        MouseEvent e
    ) {
        checkPopup(e);
    }

    public void
    mouseEntered(
        MouseEvent e
    ) {}

    public void
    mouseExited(
        MouseEvent e
    ) {}

    private void
    checkPopup(
        MouseEvent e
    ) {
        // Right-clicking sets popupPath without changing the selection, so actions can target a
        // node other than the selected one.
        if(e.isPopupTrigger()) {
            Point p = e.getPoint();
            popupPath = findNodeForPoint(p);
            // A click on empty space finds no node and shows no popup.
            if(popupPath != null) {
                // containers (and split panes with room left) get the panel popup
                if((popupPath.getWindowType().compareTo("JPanel") == 0)
                   || (popupPath.getWindowType().compareTo("JScrollPane")
                            == 0)
                   || ((popupPath.getWindowType().compareTo("JSplitPane")
                            == 0) && (popupPath.getChildCount() < 2))) {
                    CPanelTreeNode theParent =
                        (CPanelTreeNode)(popupPath.getParent());
                    // Only the root has no parent, so Delete is disabled there.
                    if(theParent == null)
                        delete.setEnabled(false);
                    else
                        delete.setEnabled(true);
                    paste1.setEnabled(copiedItem != null);
                    panelPopup.show(this, e.getX(), e.getY());
                }
                else 
                    nonPanelPopup.show(this, e.getX(), e.getY());
            }
        }
    }

    /** Given a point, find the node for that point in  our tree.
     * @param p
     * Point in the tree's coordinate space.
     * This presumably comes from a mouseClick, mousePressed or
     * mouseReleased event's getPoint value
     * @return CPanelTreeNode the node for our Point */
    public CPanelTreeNode
    findNodeForPoint(
        Point p
    ) {
        // getPathForLocation is null when the point is not on a row.
        TreePath tp = getPathForLocation(p.x, p.y);
        if(tp == null)
            return null;
        return (CPanelTreeNode)tp.getLastPathComponent();
    }

    public void
    actionPerformed(
        ActionEvent event
    ) {
        // Dispatches on the command text, which is the item's text because none is set explicitly.
        String actName = event.getActionCommand();
        CPanelTreeNode theItem = null;
        if(actName.compareTo(new String("Refresh")) == 0) {
            if(popupPath != null) {
                theModel.reload(popupPath);
            }
        }
        else if(actName.compareTo("Delete") == 0) {
            if(popupPath != null) {
                // The node is detached through the model so the tree view is notified.
                theModel.removeNodeFromParent(popupPath);
                popupPath = null;
            }
        }
        else if(actName.compareTo("Cut") == 0) {
            if(popupPath != null) {
                // Cut keeps a new node made from the removed one as the clipboard, then detaches
                // the original.
                copiedItem = new CPanelTreeNode(popupPath);
                theModel.removeNodeFromParent(popupPath);
                popupPath = null;
            }
        }
        else if(actName.compareTo("Copy") == 0) {
            if(popupPath != null) { // no-op if no popup node
                copiedItem = new CPanelTreeNode(popupPath);
            }
        }
        else if(actName.compareTo("Paste") == 0) {
            if(popupPath != null) {
                CPanelTreeNode toAdd =
                    new CPanelTreeNode(copiedItem);
                    popupPath.add(toAdd);
                    theModel.reload(popupPath);
                    theModel.nodeStructureChanged(popupPath);
                    // Reloading can clear the selection, so the last selected node is selected
                    // again.
                    if(selPath != null)
                        setSelectionPath(new TreePath(selPath));
            }
        }
        else {
            // Any other command is a component type from the Add submenu; choosing JLabel adds a
            // child titled "$JLabel$" with window type "JLabel" under the popup node.
            theItem = new CPanelTreeNode("$" + actName + "$", actName);
            if(theItem != null && popupPath != null) {
                popupPath.add(theItem);
                theModel.reload(popupPath);
                if(selPath != null)
                    setSelectionPath(new TreePath(selPath));
            }
        }
    }
}
