/*
 * Shows the attributes of one CPanelTreeNode from a tree selection in a Swing form and writes
 * edits back to that node. setNewValues copies the node's fields into the combo boxes and text
 * fields and remembers the path. It enables the grid fields only when the parent node's layout
 * code is 4 or 5, and shows the split-pane subpanel only for "JSplitPane" nodes. When any
 * registered field loses focus, saveOldValues rewrites every attribute of the remembered node,
 * turning combo indices into the node's numeric codes. Unparsable numbers fall back to defaults or
 * to the node's previous values. Until setNewValues has run once, no path is remembered and losing
 * focus saves nothing.
 */
package candle.kjr.panel.xml.editor;

import candle.kjr.panel.CPanelTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

/**
 * Listens to its own fields: focus loss triggers a full save of the remembered node, and combo
 * actions go to actionPerformed.
 */
public class XML_Attributes extends JPanel implements FocusListener, ActionListener {

    /**
     * Set by setNewValues and read by focusLost. It is null until the first node is loaded, so
     * focus changes before that save nothing.
     */
    private TreePath lastSelectedObject = null;

  BorderLayout borderLayout1 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel typeLabel = new JLabel();
  JLabel nameLabel = new JLabel();
  JTextField nameText = new JTextField();
  JLabel borderPositionLabel = new JLabel();
  JLabel titleLabel = new JLabel();
  JTextField titleText = new JTextField();
  JLabel layoutLabel = new JLabel();
  JPanel gridPanel = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel gbXLabel = new JLabel();
  JTextField gbX = new JTextField();
  JLabel gbYLabel = new JLabel();
  JTextField gbY = new JTextField();
  JLabel gbWLabel = new JLabel();
  JTextField gbW = new JTextField();
  JLabel gbHLabel = new JLabel();
  JTextField gbH = new JTextField();
  JLabel gbXWLabel = new JLabel();
  JTextField gbXW = new JTextField();
  JLabel gbYWLabel = new JLabel();
  JTextField gbYW = new JTextField();
  JPanel insetsPanel = new JPanel();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JLabel inLLabel = new JLabel();
  JTextField inL = new JTextField();
  JLabel inRLabel = new JLabel();
  JTextField inR = new JTextField();
  JLabel inTLabel = new JLabel();
  JTextField inT = new JTextField();
  JLabel inBLabel = new JLabel();
  JTextField inB = new JTextField();
  /**
   * Initial entries of the type combo. setTypes replaces them wholesale, and saveOldValues stores
   * whatever text is selected, so these strings need not match any index mapping.
   */
  String[] tChoices = {"JLabel","JButton","JTextField",
    "JPanel", "JTextArea", "JRadioButton", "JTextArea", "JComboBox", "JCheckBox", "JList",
    "JTree", "JScrollPane", "JTable", "JTabbedPane", "JSplitPane" };

    /**
     * Combo model for the type choice. It keeps a reference to the owning panel and passes every
     * selection on to DefaultComboBoxModel unchanged.
     */
    private static class OurModel extends DefaultComboBoxModel {
        private final XML_Attributes ourTop;

        public OurModel(XML_Attributes xmlAttributes, Object[] tChoices) {
            super(tChoices);
            ourTop = xmlAttributes;
        }

        public void setSelectedItem(Object newVal) {
            if(newVal instanceof String &&
               newVal.toString().equals("JTabbedPane")) {
            }

            super.setSelectedItem(newVal);
        }
    }

    OurModel ourModel = new OurModel(this, tChoices);

  JComboBox typeChoice = new JComboBox(ourModel);
  /**
   * The order matters because saveOldValues maps indices to codes: 0 Center gives 1, 1 North gives
   * 2, 2 South gives 3, 3 West gives 5, and 4 East gives 4. setNewValues selects by these exact
   * label strings.
   */
  String[] bChoices = { "Center", "North", "South", "West", "East"};
  JComboBox borderChoice = new JComboBox(bChoices);
  /**
   * The order is tied to saveOldValues: Flow 0 gives 1, Card 1 gives 2, Grid 2 gives 4, Grid Bag 3
   * gives 5, and Border 4 gives 3. The labels must match the strings used in setNewValues.
   */
  String[] lChoices = { "Flow", "Card", "Grid", "Grid Bag", "Border" };
  JComboBox layoutChoice = new JComboBox(lChoices);
  JLabel jLabel16 = new JLabel();
  JPanel PaddingPanel = new JPanel();
  JLabel padWidthLabel = new JLabel();
  JTextField padWidth = new JTextField();
  JLabel padHeightLabel = new JLabel();
  JTextField padHeight = new JTextField();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  JLabel FIELDNUMBER = new JLabel();
  JTextField FIELD_NUM = new JTextField();
  JLabel ANCHOR_LABEL = new JLabel();
  /**
   * Index i is saved as the GridBagConstraints constant named by the i-th label, from NORTHWEST at
   * 0 through SOUTHEAST at 8, so reordering changes what gets stored.
   */
  String[] aChoices = { "NorthWest", "North", "NorthEast", "West", "Center", "East", "SouthWest", "South", "SouthEast"};
  JComboBox ANCHOR_BOX = new JComboBox(aChoices);
  GridBagLayout gridBagLayout5 = new GridBagLayout();
  JPanel JSPPanel = new JPanel();
  /**
   * saveOldValues treats index 0 as horizontal and any other index as vertical, so this order must
   * stay.
   */
  String[] jspChoices = { "Horizontal", "Vertical" };
  JLabel jspOrientLabel = new JLabel();
  JCheckBox jspOneTouchCB = new JCheckBox("One Touch Expandable", false);
  JCheckBox jspContinuousLayoutCB = new JCheckBox("Continuous Layout", false);
  JComboBox jspOrientationChoice = new JComboBox(jspChoices);

  /**
   * Exceptions from building the form are printed rather than rethrown, so a failure leaves a
   * partly built panel instead of a failed construction.
   */
  public XML_Attributes() {
    typeChoice.getModel();

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Wires the listeners first, then sets label texts and places every label, field and subpanel
   * with XML_GBC constraints. The split-pane subpanel starts hidden.
   */
  private void jbInit() throws Exception {


    // Each field registered here causes saveOldValues to run for the whole node when it loses
    // focus, not just for the field that changed.
    nameText.addFocusListener(this);
    titleText.addFocusListener(this);
    gbX.addFocusListener(this);
    gbY.addFocusListener(this);
    gbW.addFocusListener(this);
    gbH.addFocusListener(this);
    gbXW.addFocusListener(this);
    gbYW.addFocusListener(this);
    inL.addFocusListener(this);
    inR.addFocusListener(this);
    inT.addFocusListener(this);
    inB.addFocusListener(this);
    padWidth.addFocusListener(this);
    padHeight.addFocusListener(this);
    FIELD_NUM.addFocusListener(this);
    typeChoice.addFocusListener(this);
    borderChoice.addFocusListener(this);
    layoutChoice.addFocusListener(this);
    ANCHOR_BOX.addFocusListener(this);
    jspOrientationChoice.addFocusListener(this);

    // Only typeChoice is acted on in actionPerformed; events from the other combos arrive there
    // and match nothing.
    typeChoice.addActionListener(this);
    borderChoice.addActionListener(this);
    layoutChoice.addActionListener(this);
    ANCHOR_BOX.addActionListener(this);
    jspOrientationChoice.addActionListener(this);
    this.setLayout(gridBagLayout1);
    typeLabel.setText("Type:");
    nameLabel.setText("Name:");
    borderPositionLabel.setText("Border position:");
    titleLabel.setText("Title:");
    layoutLabel.setText("Layout:");
    gridPanel.setLayout(gridBagLayout2);
    gbXLabel.setText("X:");
    gbYLabel.setText("Y:");
    gbWLabel.setText("Width:");
    gbHLabel.setText("Height:");
    gbXWLabel.setText("X Weight:");
    gbYWLabel.setText("Y Weight:");
    insetsPanel.setLayout(gridBagLayout3);
    inLLabel.setText("Left:");
    inRLabel.setText("Right:");
    inTLabel.setText("Top:");
    inBLabel.setText("Bottom");
    PaddingPanel.setLayout(gridBagLayout4);
    padWidthLabel.setText("Width");
    padHeightLabel.setText("Height");
    FIELDNUMBER.setText("Field number:");
    typeChoice.setAutoscrolls(true);
    borderChoice.setAutoscrolls(true);
    layoutChoice.setAutoscrolls(true);

    add(typeLabel, new XML_GBC(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 0), 0, 0));

    add(nameLabel, new XML_GBC(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 0), 0, 0));

    add(nameText, new XML_GBC(1, 1, 1, 1, .5, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 10), 0, 0));

    add(borderPositionLabel, new XML_GBC(0, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 0), 0, 0));

    add(titleLabel, new XML_GBC(0, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 0), 0, 0));

    add(titleText, new XML_GBC(1, 3, 3, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 10), 0, 0));

    add(layoutLabel, new XML_GBC(0, 4, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 0), 0, 0));

    add(gridPanel, new XML_GBC(0, 5, 4, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 10, 10), 0, 0));

    gridPanel.add(gbXLabel, new XML_GBC(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    gridPanel.add(gbX, new XML_GBC(1, 0, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    gridPanel.add(gbYLabel, new XML_GBC(2, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
      new Insets(0, 5, 0, 0), 0, 0));

    gridPanel.add(gbY, new XML_GBC(3, 0, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    gridPanel.add(gbWLabel, new XML_GBC(4, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 5, 0, 0), 0, 0));

    gridPanel.add(gbW, new XML_GBC(5, 0, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    gridPanel.add(gbHLabel, new XML_GBC(6, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 5, 0, 0), 0, 0));

    gridPanel.add(gbH, new XML_GBC(7, 0, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    gridPanel.add(gbXWLabel, new XML_GBC(0, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 0, 10, 0), 0, 0));

    gridPanel.add(gbXW, new XML_GBC(1, 1, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 0, 10, 0), 0, 0));

    gridPanel.add(gbYWLabel, new XML_GBC(2, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 5, 10, 0), 0, 0));

    gridPanel.add(gbYW, new XML_GBC(3, 1, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 0, 10, 0), 0, 0));

    add(insetsPanel, new XML_GBC(0, 8, 4, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 10, 0, 10), 0, 0));

    insetsPanel.add(inLLabel, new XML_GBC(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 5, 5, 0), 0, 0));

    insetsPanel.add(inL, new XML_GBC(1, 0, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 5, 5, 0), 0, 0));

    insetsPanel.add(inRLabel, new XML_GBC(2, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 10, 5, 0), 0, 0));

    insetsPanel.add(inR, new XML_GBC(3, 0, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 5, 5, 0), 0, 0));

    insetsPanel.add(inTLabel, new XML_GBC(4, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 10, 5, 0), 0, 0));

    insetsPanel.add(inT, new XML_GBC(5, 0, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 5, 5, 0), 0, 0));

    insetsPanel.add(inBLabel, new XML_GBC(6, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 10, 5, 0), 0, 0));

    insetsPanel.add(inB, new XML_GBC(7, 0, 1, 1, 3.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(0, 5, 5, 0), 0, 0));

    add(typeChoice, new XML_GBC(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 10), 0, 0));

    add(borderChoice, new XML_GBC(1, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 10), 0, 0));

    add(layoutChoice, new XML_GBC(1, 4, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 10), 0, 0));

    add(jLabel16, new XML_GBC(1, 9, 1, 1, 0.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
      new Insets(0, 0, 0, 0), 0, 0));

    add(PaddingPanel, new XML_GBC(0, 9, 4, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(5, 10, 0, 10), 0, 0));

    PaddingPanel.add(padWidthLabel, new XML_GBC(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(5, 5, 5, 5), 0, 0));

    PaddingPanel.add(padWidth, new XML_GBC(1, 0, 1, 1, 2.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(5, 0, 5, 0), 0, 0));

    PaddingPanel.add(padHeightLabel, new XML_GBC(2, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(5, 25, 5, 0), 0, 0));

    PaddingPanel.add(padHeight, new XML_GBC(3, 0, 1, 1, 2.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(5, 5, 5, 0), 0, 0));

    add(FIELDNUMBER, new XML_GBC(2, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 0, 0, 0), 0, 0));

    add(FIELD_NUM, new XML_GBC(3, 1, 1, 1, 0.5, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 10), 0, 0));
    add(ANCHOR_LABEL, new XML_GBC(0, 7, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(5, 5, 0, 0), 0, 0));

    add(ANCHOR_BOX, new XML_GBC(1, 7, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(5, 5, 0, 0), 0, 0));
    TitledBorder border = BorderFactory.createTitledBorder("Grid (Bag) Constraints");

    gridPanel.setBorder(border);
    TitledBorder insetsBorder = BorderFactory.createTitledBorder("Insets");
    insetsPanel.setBorder(insetsBorder);
    TitledBorder paddingBorder = BorderFactory.createTitledBorder("Padding");
    PaddingPanel.setBorder(paddingBorder);
    BorderFactory.createTitledBorder("Radio Group");
    ANCHOR_LABEL.setText("Anchor");
    // Editable, so the user can type a type name that is not in the list. saveOldValues casts
    // getSelectedItem to String and stores that typed text.
    typeChoice.setEditable(true);

    // JSplitPane specific property editing panel
    JSPPanel.setLayout(gridBagLayout5);
    jspOrientLabel.setText("Orientation");
    jspOrientationChoice.setAutoscrolls(true);
    jspOneTouchCB.setHorizontalTextPosition(SwingConstants.LEFT);
    jspContinuousLayoutCB.setHorizontalTextPosition(SwingConstants.LEFT);

    add(JSPPanel, new XML_GBC(0, 13, 4, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(5, 10, 0, 10), 0, 0));
    JSPPanel.add(jspOrientLabel, new XML_GBC(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(5, 5, 5, 5), 0, 0));
    JSPPanel.add(jspOrientationChoice, new XML_GBC(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(5, 0, 5, 0), 0, 0));
    JSPPanel.add(jspOneTouchCB, new XML_GBC(2, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(5, 25, 5, 0), 0, 0));
    JSPPanel.add(jspContinuousLayoutCB, new XML_GBC(3, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(5, 25, 5, 0), 0, 0));

    TitledBorder border4 = BorderFactory.createTitledBorder("JSplitPane Properties");
    JSPPanel.setBorder(border4);
    // Hidden until setNewValues loads a node whose window type is "JSplitPane".
    JSPPanel.setVisible(false);
  }

  /**
   * Does nothing; all saving happens when focus is lost.
   */
  public void focusGained(FocusEvent e)
  {

  }

  /**
   * Saves every form value into the remembered node, whichever field lost focus. The source and
   * opposite components are read but do not affect the save.
   */
  public void focusLost(FocusEvent e)
  {
      Component src = e.getComponent();
      Component opposite = e.getOppositeComponent();

      if(lastSelectedObject != null) {
          saveOldValues(lastSelectedObject);
      }
  }


    /**
     * Reacts only to the type combo, where it calls resetFields.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        if(src == typeChoice) {
            resetFields();
        }
    }

    private void resetFields() {

    }

    /**
     * Replaces all items of the type combo with the toString of each remaining element, consuming
     * the enumeration.
     */
    public void setTypes(Enumeration newList) {
        typeChoice.removeAllItems();

        while(newList.hasMoreElements() == true) {
            Object nextElement = newList.nextElement();
            typeChoice.addItem(nextElement.toString());
        }
    }

  /**
   * Returns fallback whenever Integer.parseInt throws NumberFormatException, which includes null
   * and empty text. Examples: "12" gives 12, while " 7" and "abc" give the fallback, because
   * parseInt does not trim.
   */
  private static int parseIntOr(String text, int fallback)
  {
    try {
        return Integer.parseInt(text);
    } catch (NumberFormatException eee) {
        return fallback;
    }
  }

  /**
   * Copies the form into the last node of path, translating combo indices into the node's numeric
   * codes. A selection index of -1 matches no case, so that attribute is left unchanged.
   */
  public void saveOldValues(TreePath path)
  {
    // A last path component that is not a CPanelTreeNode throws ClassCastException here; only null
    // is guarded.
    CPanelTreeNode MyNode = (CPanelTreeNode)path.getLastPathComponent();
    if (MyNode != null)
    {
      MyNode.setType((String)typeChoice.getSelectedItem());
      // border position codes: 1 center, 2 north, 3 south, 4 east, 5 west
      switch (borderChoice.getSelectedIndex())
      {
        case 0:
          MyNode.setBorderPosition(1);
          break;
        case 1:
          MyNode.setBorderPosition(2);
          break;
        case 2:
          MyNode.setBorderPosition(3);
          break;
        // The list shows West before East, but East's code is 4 and West's is 5, so indices 3 and
        // 4 cross over.
        case 3:
          MyNode.setBorderPosition(5);
          break;
        case 4:
          MyNode.setBorderPosition(4);
          break;
      }
      
      // Index i of ANCHOR_BOX corresponds to position i in aChoices.
      switch (ANCHOR_BOX.getSelectedIndex())
      {
        case 0:
          MyNode.setAnchorPosition(GridBagConstraints.NORTHWEST);
          break;
        case 1:
          MyNode.setAnchorPosition(GridBagConstraints.NORTH);
          break;
        case 2:
          MyNode.setAnchorPosition(GridBagConstraints.NORTHEAST);
          break;
        case 3:
          MyNode.setAnchorPosition(GridBagConstraints.WEST);
          break;
        case 4:
          MyNode.setAnchorPosition(GridBagConstraints.CENTER);
          break;
        case 5:
          MyNode.setAnchorPosition(GridBagConstraints.EAST);
          break;
        case 6:
          MyNode.setAnchorPosition(GridBagConstraints.SOUTHWEST);
          break;
        case 7:
          MyNode.setAnchorPosition(GridBagConstraints.SOUTH);
          break;
        case 8:
          MyNode.setAnchorPosition(GridBagConstraints.SOUTHEAST);
          break;
      }
      
      // layout codes: 1 flow, 2 card, 3 border, 4 grid, 5 grid bag
      switch (layoutChoice.getSelectedIndex())
      {
        case 0:
          MyNode.setLayoutType(1);
          break;
        case 1:
          MyNode.setLayoutType(2);
          break;
        // Grid and Grid Bag are stored as 4 and 5, the same values setNewValues checks on a parent
        // to decide whether the grid fields are editable.
        case 2:
          MyNode.setLayoutType(4);
          break;
        case 3:
          MyNode.setLayoutType(5);
          break;
        case 4:
          MyNode.setLayoutType(3);
          break;
      }

      MyNode.setName(nameText.getText());
      MyNode.setTitle(titleText.getText());
      MyNode.setFieldNumber(FIELD_NUM.getText());


      // grid is ordered x, y, width, height, and inset is ordered top, left, bottom, right,
      // matching the reads in setNewValues.
      int [] grid = new int [4];
      int [] inset = new int [4];
      
      // Unparsable or empty text falls back to 0 for x and y and to 1 for width and height.
      // Because setNewValues blanks these fields under a non-grid parent, saving such a node
      // writes {0, 0, 1, 1}.
      try {
          grid[0] = Integer.parseInt(gbX.getText());
      } catch (Exception eee) {
          grid[0] = 0;
      }

      try {
          grid[1] = Integer.parseInt(gbY.getText());
      } catch (Exception eee) {
          grid[1] = 0;
      }

      try {
          grid[2] = Integer.parseInt(gbW.getText());
      } catch (Exception eee) {
          grid[2] = 1;
      }

      try {
          grid[3] = Integer.parseInt(gbH.getText());
      } catch (Exception eee) {
          grid[3] = 1;
      }

      MyNode.setGridConstraints(grid);

      // Float.valueOf accepts text such as "0.5" or "2". Empty or invalid text, including blanked
      // fields, stores 0.
      try {
          MyNode.setHorizontalWeight(Float.valueOf(gbXW.getText()));
      } catch (Exception eee) {
          MyNode.setHorizontalWeight(0f);
      }

      try {
          MyNode.setVerticalWeight(Float.valueOf(gbYW.getText()));
      } catch (Exception eee) {
          MyNode.setVerticalWeight(0f);
      }

      // Unlike grid values, bad inset text keeps the node's previous value. For example, top "abc"
      // with an old top of 4 stays 4. A fresh array is filled, so the array returned by getInsets
      // is not written into.
      int [] oldInset = MyNode.getInsets();
      inset[0] = parseIntOr(inT.getText(), oldInset[0]);
      inset[1] = parseIntOr(inL.getText(), oldInset[1]);
      inset[2] = parseIntOr(inB.getText(), oldInset[2]);
      inset[3] = parseIntOr(inR.getText(), oldInset[3]);

      MyNode.setInsets(inset);
      // Padding uses the same rule: unparsable text keeps the current pad.
      MyNode.setWidthPad(parseIntOr(padWidth.getText(), MyNode.getWidthPad()));
      MyNode.setHeightPad(parseIntOr(padHeight.getText(), MyNode.getHeightPad()));

      // Split-pane properties are written only when the node's stored window type is "JSplitPane".
      // A null window type would throw NullPointerException at compareTo.
      if(MyNode.getWindowType().compareTo("JSplitPane") == 0) {

          // Index 0 stores HORIZONTAL_SPLIT. Every other index, including -1 for no selection,
          // stores VERTICAL_SPLIT.
          switch (jspOrientationChoice.getSelectedIndex()) {
          case 0:
              MyNode.setJSPOrientation(JSplitPane.HORIZONTAL_SPLIT);
              break;
          default:
              MyNode.setJSPOrientation(JSplitPane.VERTICAL_SPLIT);
              break;
          }

          MyNode.setJSPOneTouchProperty(jspOneTouchCB.isSelected());
          MyNode.setJSPContinuousLayoutProperty(jspContinuousLayoutCB.isSelected());
      }
    }
  }

  /**
   * Loads the node at the end of lastPath into the form and records the path for later saves. It
   * also sets which sections are enabled or visible, based on the node's type and its parent's
   * layout code.
   */
  public void setNewValues(TreePath lastPath)
  {
      boolean gridParent = false;
      // The parent sits at index count - 2. For example, a path root, panel, button has count 3,
      // so the parent is the panel at index 1. A path of count 1 has no parent, so the grid fields
      // stay disabled.
      int count = lastPath.getPathCount();

      if(count > 1) {
          Object parent = lastPath.getPathComponent(count - 2);

          if(parent instanceof CPanelTreeNode) {
              int value = ((CPanelTreeNode)parent).getLayoutType();

              // parent uses a grid or grid bag layout
              if(value == 4 ||
                 value == 5) {

                  gridParent = true;
              }
          }
      }
      // The path is recorded before the null check, so later focus losses save to this node.
      lastSelectedObject = lastPath;
      CPanelTreeNode MyNode =(CPanelTreeNode)lastPath.getLastPathComponent();
      if (MyNode != null)
      {

        // Only JPanel nodes may change layout. Every other type disables the layout combo, and
        // only JSplitPane nodes show the split-pane subpanel.
        if(MyNode.getWindowType().compareTo("JPanel") == 0) {
           typeChoice.setSelectedItem("JPanel");
           layoutChoice.setEnabled(true);
           JSPPanel.setVisible(false);
        } else {
           layoutChoice.setEnabled(false);

           if(MyNode.getWindowType().compareTo("JSplitPane") == 0) {
               JSPPanel.setVisible(true);

               // Any orientation other than HORIZONTAL_SPLIT shows as "Vertical".
               if(MyNode.getJSPOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
                   jspOrientationChoice.setSelectedItem("Horizontal");
               } else {
                   jspOrientationChoice.setSelectedItem("Vertical");
               }

               jspOneTouchCB.setSelected(MyNode.getJSPOneTouchProperty());
               jspContinuousLayoutCB.setSelected(MyNode.getJSPContinuousLayoutProperty());
           } else {
               JSPPanel.setVisible(false);
           }
        }

        // Because the combo is editable, a type not in the list is still shown as the selection
        // rather than ignored.
        typeChoice.setSelectedItem(MyNode.getWindowType());

        // Codes outside 1 to 5 select nothing, so the combo keeps the previous node's position,
        // and the next save writes that stale value into this node.
        if (MyNode.getBorderPosition() == 1) {
             borderChoice.setSelectedItem("Center");
         }
        
        if (MyNode.getBorderPosition() == 3) {
            borderChoice.setSelectedItem("South");
         }
        
        if (MyNode.getBorderPosition() == 2) {
            borderChoice.setSelectedItem("North");
         }
        
        if (MyNode.getBorderPosition() == 4) {
            borderChoice.setSelectedItem("East");
         }
        
        if (MyNode.getBorderPosition() == 5) {
            borderChoice.setSelectedItem("West");
         }
        
        // The same holds for layout codes outside 1 to 5; the strings must match lChoices exactly.
        if (MyNode.getLayoutType() == 2) {
            layoutChoice.setSelectedItem("Card");
         }
        
        if (MyNode.getLayoutType() == 1) {
            layoutChoice.setSelectedItem("Flow");
         }
        
        if (MyNode.getLayoutType() == 4) {
            layoutChoice.setSelectedItem("Grid");
         }
        
        if (MyNode.getLayoutType() == 5) {
            layoutChoice.setSelectedItem("Grid Bag");
         }
        
        if (MyNode.getLayoutType() == 3) {
            layoutChoice.setSelectedItem("Border");
         }
        
        // An anchor value that is none of the nine constants leaves the previous selection in
        // place.
        if (MyNode.getAnchorPosition() == GridBagConstraints.NORTHWEST) {
            ANCHOR_BOX.setSelectedItem("NorthWest");
         }
        
        if (MyNode.getAnchorPosition() == GridBagConstraints.NORTH) {
            ANCHOR_BOX.setSelectedItem("North");
         }
        
        if (MyNode.getAnchorPosition() == GridBagConstraints.NORTHEAST) {
            ANCHOR_BOX.setSelectedItem("NorthEast");
         }
        
        if (MyNode.getAnchorPosition() == GridBagConstraints.WEST) {
            ANCHOR_BOX.setSelectedItem("West");
         }
        
        if (MyNode.getAnchorPosition() == GridBagConstraints.CENTER) {
            ANCHOR_BOX.setSelectedItem("Center");
         }
        
        if (MyNode.getAnchorPosition() == GridBagConstraints.EAST) {
            ANCHOR_BOX.setSelectedItem("East");
         }
        
        if (MyNode.getAnchorPosition() == GridBagConstraints.SOUTHWEST) {
            ANCHOR_BOX.setSelectedItem("SouthWest");
         }
        
        if (MyNode.getAnchorPosition() == GridBagConstraints.SOUTH) {
            ANCHOR_BOX.setSelectedItem("South");
         }
        
        if (MyNode.getAnchorPosition() == GridBagConstraints.SOUTHEAST) {
            ANCHOR_BOX.setSelectedItem("SouthEast");
         }
        
        nameText.setText(MyNode.getName());
        titleText.setText(MyNode.getTitle());
        FIELD_NUM.setText(MyNode.getFieldNumber());
        // Both arrays must hold at least four entries, read in the same order saveOldValues writes
        // them.
        int [] grid = MyNode.getGridConstraints();
        int [] inset = MyNode.getInsets();
        gbX.setText(String.valueOf(grid[0]));
        gbY.setText(String.valueOf(grid[1]));
        gbW.setText(String.valueOf(grid[2]));
        gbH.setText(String.valueOf(grid[3]));
        // Float text such as "0.5" from String.valueOf parses back through Float.valueOf on the
        // next save.
        gbXW.setText(String.valueOf(MyNode.getHorizontalWeight()));
        gbYW.setText(String.valueOf(MyNode.getVerticalWeight()));
        inT.setText(String.valueOf(inset[0]));
        inL.setText(String.valueOf(inset[1]));
        inB.setText(String.valueOf(inset[2]));
        inR.setText(String.valueOf(inset[3]));
        padHeight.setText(String.valueOf(MyNode.getHeightPad()));
        padWidth.setText(String.valueOf(MyNode.getWidthPad()));
      }

      // Grid position, span and weight fields are editable only when the parent's layout code is 4
      // or 5.
      gbX.setEnabled(gridParent);
      gbY.setEnabled(gridParent);
      gbW.setEnabled(gridParent);
      gbH.setEnabled(gridParent);
      gbXW.setEnabled(gridParent);
      gbYW.setEnabled(gridParent);

      // Blanking these means a save under a non-grid parent stores grid {0, 0, 1, 1} and weights
      // of 0, not the node's earlier values.
      if(!gridParent) {
          gbX.setText("");
          gbY.setText("");
          gbW.setText("");
          gbH.setText("");
          gbXW.setText("");
          gbYW.setText("");
      }

      // Labels follow the enabled state of their fields.
      gbXLabel.setEnabled(gridParent);
      gbYLabel.setEnabled(gridParent);
      gbWLabel.setEnabled(gridParent);
      gbHLabel.setEnabled(gridParent);
      gbXWLabel.setEnabled(gridParent);
      gbYWLabel.setEnabled(gridParent);

  }
}
