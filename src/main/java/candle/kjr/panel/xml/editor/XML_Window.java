/*
 * Builds a Swing editor frame with the XML_Tree on the left of a split pane, the XML_Attributes
 * panel on the right, and a south panel of five text fields for the edited panel: class handler,
 * panel name, resource prefix, tool tip text and icon id. The menu items forward to XML_Tree. Save
 * and Save as pass the five field values in a fixed order, Open and openAtStart fill the fields
 * back from an XML_Open, and New clears them. The window title follows the current file name.
 * setResource is a separate console dump of resource ids, and closing the window ends the JVM.
 */
package candle.kjr.panel.xml.editor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ListResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class XML_Window extends JFrame
{
  /**
   * Refers to the frame itself so the anonymous listeners can call setTitle on it; it is assigned
   * first thing in the constructor.
   */
  private XML_Window   thisWindow = null;
  
  /**
   * Public string names of Swing component classes.
   */
  public static final String J_TextField    = "JTextField";
  public static final String J_Panel        = "JPanel";
  public static final String J_Button       = "JButton";
  public static final String J_RadioButton  = "JRadioButton";
  public static final String J_CheckBox     = "JCheckBox";
  public static final String J_Label        = "JLabel";
  public static final String J_TextArea     = "JTextArea";
  public static final String J_ComboBox     = "JComboBox";
  public static final String J_List         = "JList";
  public static final String J_Tree         = "JTree";
    public static final String J_ScrollPane   = "JScrollPane";
    public static final String J_Table        = "JTable";
  public static final String J_TabbedPane    = "JTabbedPane";
  public static final String J_SplitPane    = "JSplitPane";

  /**
   * These equal the BorderLayout region constants, e.g. BorderLayout.CENTER is "Center".
   */
  public static final String J_Center  = "Center";
  public static final String J_North   = "North";
  public static final String J_South   = "South";
  public static final String J_West    = "West";
  public static final String J_East    = "East";

  /**
   * Labels for layout kinds, followed by the two orientation names.
   */
  public static final String J_FlowLayout   = "Flow";
  public static final String J_CardLayout   = "Card";
  public static final String J_GridLayout   = "Grid";
  public static final String J_GridBagLayout   = "Grid Bag";
  public static final String J_BorderLayout = "Border";
  public static final String J_Horizontal = "Horizontal";
  public static final String J_Vertical   = "Vertical";

  JMenuBar menuBar1 = new JMenuBar();
  JMenu    menuFile = new JMenu();
  JMenu    menuView = new JMenu();
  JMenu    menuHelp = new JMenu();
  JMenuItem menuHelpAbout = new JMenuItem();
  JSplitPane jSplitPane1 = new JSplitPane();
  /**
   * Both stay null until jbInit runs; the tree is built with a reference to the attributes panel.
   */
  XML_Attributes    xmlAttributes = null;
  XML_Tree          xmlTree = null;
  JMenuItem OpenItem = new JMenuItem();
  JMenuItem SaveItem = new JMenuItem();
  JMenuItem SaveAsItem = new JMenuItem();
  JMenuItem SaveAttributes = new JMenuItem( "Save resource attributes");
  JMenuItem NewItem = new JMenuItem();
  JMenuItem RefreshItem = new JMenuItem();
  JMenuItem viewItemNormal  = new JMenuItem();
  JMenuItem viewItemReversed= new JMenuItem();
  JMenuItem ExportItem  = new JMenuItem();
  /**
   * The south panel; its five text fields are read by Save, Save as and Save resource attributes,
   * and written by Open, New and openAtStart.
   */
  JPanel handlerPane = new JPanel();
  JLabel  handlerLabel = new JLabel();
  JTextField   handlerArea = new JTextField();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel  panelName = new JLabel();
  JTextField   panelNameArea = new JTextField();
  JLabel  TT_LABEL = new JLabel();
  JTextField   TT_TEXT = new JTextField();
  JLabel  iconLabel = new JLabel();
  JTextField   iconId = new JTextField();
  JLabel  prefixLabel = new JLabel("Resource prefix:");
  JTextField   prefixName = new JTextField();
  
  /**
   * Returns null if jbInit failed before creating the tree.
   */
  public XML_Tree getTree () {
      return xmlTree;
  }
  
  public XML_Window()
  {
      thisWindow = this;
    // With this mask, processWindowEvent receives window events without any WindowListener, which
    // is how closing the window reaches fileExit_actionPerformed.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
      {
	// A failure is only printed, leaving a partly built frame that can still be shown.
	jbInit();
      }
    catch(Exception e)
      {
	e.printStackTrace();
      }
  }
  private void jbInit() throws Exception
  {
      this.getContentPane().setLayout(new BorderLayout());
      this.setSize(new Dimension(800,600));
      this.setTitle("XML Editor --- <Untitled>");
      menuFile.setText("File");
      menuView.setText("View");
      menuHelp.setText("Help");
      menuHelpAbout.setText("About");
      menuHelpAbout.addActionListener(new ActionListener()
				      {
					public void actionPerformed(ActionEvent event)
					  {
					    helpAbout_actionPerformed(event);
					  }
				      });
      // The attributes panel must exist first because the tree constructor takes it.
      xmlAttributes = new XML_Attributes();
      xmlTree = new XML_Tree(xmlAttributes);
      OpenItem.setText("Open ...");
      SaveItem.setText("Save");
      SaveAsItem.setText("Save as ...");
      NewItem.setText("New");
      RefreshItem.setText("Refresh");
      viewItemNormal.setText("View left to right");
      viewItemReversed.setText("View right to left");
      ExportItem.setText("Export");
      
      RefreshItem.addActionListener(new ActionListener()
				    {
				      public void actionPerformed(ActionEvent event)
					{
					  xmlTree.reload(null);
					}
				    });
				    
	SaveItem.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent event) {
		  // Argument order is handler, panel name, prefix, tool tip, icon id; saveAs and
		  // actionPerformed use the same order.
		  xmlTree.save(handlerArea.getText(),panelNameArea.getText(),prefixName.getText(),TT_TEXT.getText(),iconId.getText());
	      }
	  });

        SaveAsItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
		    String savedName = xmlTree.saveAs(handlerArea.getText(),panelNameArea.getText(),prefixName.getText(),TT_TEXT.getText(),iconId.getText());
		    // The title changes only when saveAs returns a name; on null it keeps the previous
		    // file name.
		    if(savedName != null) {
			thisWindow.setTitle("XML Editor --- " + savedName);
		    }
		}
	});
	
        SaveAttributes.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			// Only the prefix field is passed here.
			xmlTree.saveResources(prefixName.getText());
		}
	});
	
        OpenItem.addActionListener(new ActionListener()
				     {
				       public void actionPerformed(ActionEvent event)
					 {
					   // The tree's file name is read after the open, and the five fields are
					   // refilled from the XML_Open getters, with no check that anything was
					   // loaded.
					   XML_Open open = new XML_Open(xmlTree);
					   thisWindow.setTitle("XML Editor --- " + xmlTree.getXMLFileName());
					   handlerArea.setText(open.getHandlerClassName());
					   panelNameArea.setText(open.getShortName());
					   prefixName.setText(open.getPrefixName());
					   TT_TEXT.setText(open.getLongName());
					   iconId.setText(open.getIconName());
					 }
				     });
        NewItem.addActionListener(new ActionListener()
				    {
				      public void actionPerformed(ActionEvent event)
					{
					  // Resets the tree, then clears all five fields and the title, giving the
					  // same state jbInit leaves.
					  xmlTree.newStart();
					  handlerArea.setText("");
					  panelNameArea.setText("");
					  prefixName.setText("");
					  TT_TEXT.setText("");
					  iconId.setText("");
					  thisWindow.setTitle("XML Editor --- <Untitled>");
					}
				    });
	viewItemNormal.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent event) {
		    // The one-argument form gives the normal view; the reversed item passes false as a
		    // second argument.
		    xmlTree.newView(handlerArea.getText());
		}
	    });
	viewItemReversed.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent event) {
		    xmlTree.newView(handlerArea.getText(), false);
		}
	    });
	ExportItem.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent event) {
		    xmlTree.exportDefinitions();
		}
	    });
	handlerPane.setLayout(gridBagLayout1);
	handlerLabel.setText("Class handler:");
	handlerArea.setMinimumSize(new Dimension(200,21));
	handlerArea.setPreferredSize(new Dimension(300,21));
	panelName.setText("Panel name:");
	TT_LABEL.setText("Tool tip text:");
	iconLabel.setText("Icon id:");
	menuFile.add(NewItem);
	menuFile.add(OpenItem);
	menuFile.add(SaveItem);
	menuFile.add(SaveAsItem);
	menuFile.add(SaveAttributes);
	menuFile.add(RefreshItem);
	menuView.add(viewItemNormal);
	menuView.add(viewItemReversed);
	// Added after the View items were filled, Export still lands last in the File menu, below
	// Refresh.
	menuFile.add(ExportItem);
	menuHelp.add(menuHelpAbout);
	menuBar1.add(menuFile);
	menuBar1.add(menuView);
	TitledBorder border = BorderFactory.createTitledBorder("Selected Component Information");
        xmlAttributes.setBorder(border);

	this.getContentPane().add(jSplitPane1,BorderLayout.CENTER);
	jSplitPane1.add(xmlTree,JSplitPane.LEFT);
	jSplitPane1.add(xmlAttributes,JSplitPane.RIGHT);
	TitledBorder border1 = BorderFactory.createTitledBorder("Panel Information");
	handlerPane.setBorder(border1);
	this.getContentPane().add(handlerPane,BorderLayout.SOUTH);
	// Column 0 holds labels with no weight. Fields get weightx 1.0 and fill horizontally. Rows 0,
	// 2 and 3 have one field spanning columns 1 to 3. Row 1 splits into the panel name (column 1),
	// the prefix label (column 2) and the prefix field (column 3). Each cell has 5 pixels of inset
	// on top and left.
	handlerPane.add(handlerLabel, new XML_GBC(0, 0, 1, 1, 0.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
	handlerPane.add(handlerArea, new XML_GBC(1, 0, 3, 1, 1.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	handlerPane.add(panelName, new XML_GBC(0, 1, 1, 1, 0.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
	handlerPane.add(panelNameArea, new XML_GBC(1, 1, 1, 1, 1.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	handlerPane.add(prefixLabel, new XML_GBC(2, 1, 1, 1, 0.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
	handlerPane.add(prefixName, new XML_GBC(3, 1, 1, 1, 1.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	handlerPane.add(TT_LABEL, new XML_GBC(0, 2, 1, 1, 0.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
	handlerPane.add(TT_TEXT, new XML_GBC(1, 2, 3, 1, 1.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	handlerPane.add(iconLabel, new XML_GBC(0, 3, 1, 1, 0.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
	handlerPane.add(iconId, new XML_GBC(1, 3, 3, 1, 1.0, 0.0
	      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));


	this.setJMenuBar(menuBar1);
	// Places the divider 190 pixels from the left, giving the tree that width at start.
	jSplitPane1.setDividerLocation(190);
  }

  //! Prints every id of the class 'XXXXIds' together with its message
  //! from the matching 'XXXXBundle' class.
  public void setResource( String packageName, String resourceName) {
      // Reports the ids class and bundle class for the given names, writing only to standard
      // output.
      System.out.println("setResource('" + packageName + "', '" + resourceName + "')");

      // For example, package "a.b" and resource "Main" give "a.b.MainIds" and "a.b.MainBundle".
      String idsClassNameRaw    = packageName + "." + resourceName + "Ids";
      String bundleClassNameRaw = packageName + "." + resourceName + "Bundle";

      // Backslashes become dots, so a package written as "a\b" still yields "a.b.MainIds".
      String idsClassName    = idsClassNameRaw.replace('\\','.');
      String bundleClassName = bundleClassNameRaw.replace('\\','.');

      System.out.println("idsClassName = '" + idsClassName + "'");
      System.out.println("bundleClassName = '" + bundleClassName + "'");

      try {
          Class idsClass = Class.forName(idsClassName);
          // The bundle class is instantiated through its no-argument constructor.
          Object bundleObject = Class.forName(bundleClassName).newInstance();
          // A bundle of any other type is skipped silently, and nothing is printed for it.
          if(bundleObject instanceof ListResourceBundle) {
              ListResourceBundle bundle = (ListResourceBundle)bundleObject;
              
              // getFields returns only public fields, inherited ones included.
              Field[] fields = idsClass.getFields();
              for (int i = 0; i < fields.length; i++) {
                  // For a static field, Field.get ignores its argument, so this reads the field's
                  // value. The value's toString is then used as the bundle key.
                  Object fieldValue = fields[i].get(fields[i].getName());
                  // handleGetObject searches only this bundle, not its parents, and gives null for
                  // an absent key, which is printed as "null".
                  Object message = bundle.handleGetObject(fieldValue.toString());
                  if(message == null) { message = "null"; }
                  System.out.println(fields[i].getName() + " --> " + fieldValue.toString() + " --> " + message.toString());
              }
          }
      } catch (Exception e) {
          // Any failure, such as a missing class or a failed instantiation, is printed here, and
          // nothing is thrown to the caller.
          e.printStackTrace();
      }
  }

  public void fileExit_actionPerformed(ActionEvent event)
  {
      // Ends the JVM with status 0; the event is ignored, so callers may pass null.
      System.exit(0);
  }
  public void helpAbout_actionPerformed(ActionEvent event)
  {
  }
  protected void processWindowEvent(WindowEvent event)
  {
      // The superclass handling runs first, so registered window listeners still see the close
      // before the exit.
      super.processWindowEvent(event);
      if(event.getID() == WindowEvent.WINDOW_CLOSING)
	  fileExit_actionPerformed(null);
  }
  public void actionPerformed(ActionEvent event)
  {
      // Compares exact, case-sensitive command strings; the two checks are independent, and other
      // commands do nothing.
      String actionCommand = event.getActionCommand();
      if(actionCommand.compareTo("Refresh") == 0)
	  xmlTree.reload(null);
      if(actionCommand.compareTo("Save") == 0)
	  xmlTree.save(handlerArea.getText(),panelNameArea.getText(),prefixName.getText(),TT_TEXT.getText(),iconId.getText());
  }
  /** Opens the editor, on the definition file named by the first argument if there is one. */
  public static void main(String[] args)
  {
      XML_Window window = new XML_Window();
      window.setVisible(true);
      // Only the first argument is used as a file name; any further ones are ignored.
      if(args.length > 0)
	  window.openAtStart(args[0]);
  }

  /**
   * Does the same as the Open menu action, but with a given file name, and catches whatever that
   * throws.
   */
  public void openAtStart(String fileName)
  {
      try
      {
	  // If this throws, the title and the five fields keep their previous values.
	  XML_Open open = new XML_Open(xmlTree,fileName);
	  thisWindow.setTitle("XML Editor --- " + xmlTree.getXMLFileName());
	  handlerArea.setText(open.getHandlerClassName());
	  panelNameArea.setText(open.getShortName());
	  prefixName.setText(open.getPrefixName());
	  TT_TEXT.setText(open.getLongName());
	  iconId.setText(open.getIconName());
      }
      catch(Exception e)
      {
	  e.printStackTrace();
      }
  }
}
