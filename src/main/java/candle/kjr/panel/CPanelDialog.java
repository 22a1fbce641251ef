package candle.kjr.panel;

import candle.kjr.swing.DurationSpinner;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * A panel definition: the tree of component definitions (main window),
 * the handler class and the panel names. This is what a panel file holds,
 * as XML or serialized. create() builds the Swing components of the tree
 * into a CPanel, registers the named ones in it and creates the handler.
 * Only the definition is serialized, never the built components.
 */
public class CPanelDialog implements Serializable
{
   final static long serialVersionUID = 0x40000L;

   /** The component types every dialog can build, in the order the editor offers them. */
   private static final String[] TYPES = { "JPanel", "JLabel", "JButton", "JRadioButton", "JCheckBox",
      "JTextArea", "JTextField", "JComboBox", "JScrollPane", "JList", "JTree", "JTable",
      "JTabbedPane", "JSplitPane", "DurationSpinner" };

   private String         handlerClassName = null;
   private String         name             = null;
   private String         longName         = null;
   private String         iconID           = null;
   private String         prefixName       = null;
   private int            maxResnum        = 0;
   private CPanelTreeNode mainWindow       = null;

   /** The context of the last create(), read by the handler (CPanelBaseHandler). */
   transient Hashtable            context   = null;
   /**
    * Transient: after deserialization the built panel is null until create(), and producers()
    * rebuilds the producers lazily.
    */
   private transient CPanel        topPanel  = null;
   private transient LinkedHashMap producers = null;

   static Unit unit = null;

   static
   {
      unit = new Unit("CPanelDialog", "candle.kjr.panel", "1.1");
   }

   public CPanelDialog()
   {
   }

   /** Builds the panel without a context. */
   public void create()
   {
      this.create(null, false);
   }

   /**
    * Builds the panel: creates the handler, lets it add producers, builds
    * the components of the main window tree, hands the panel to the
    * handler and calls its afterPanelBuilt.
    *
    * @param table the context handed to the handler (may be null)
    * @param root  true for the top level panel of a window
    */
   public void create(Hashtable table, boolean root)
   {
      Function f = unit.entry(entryOf.Public, "create(Hashtable,boolean)");
      this.context = table;
      // Drops producers from any earlier create() or add(); only those the handler adds in
      // beforePanelBuilt apply to this build.
      this.producers = null;
      // Each create() builds a new panel; the previous one is not cleaned up here.
      this.topPanel = new CPanel();
      this.topPanel.setName(this.name);
      this.topPanel.setLongName(this.longName);
      this.topPanel.setIconName(this.iconID);

      CPanelHandler handler = null;
      // A null or empty handler class name builds the panel without a handler.
      if ( this.handlerClassName != null && this.handlerClassName.length() > 0 )
      {
         try
         {
            // The class needs an accessible no-argument constructor. A class that is not a
            // CPanelHandler, a failing constructor or a class that cannot be loaded leaves handler
            // null.
            handler = (CPanelHandler) Class.forName(this.handlerClassName).getDeclaredConstructor().newInstance();
            this.topPanel.setClassHandler(handler);
            // Runs before the tree is built so that the producers it adds are used. If it throws,
            // the handler stays set and still gets savePanelReference and afterPanelBuilt.
            handler.beforePanelBuilt(this);
         }
         catch (Exception | LinkageError e)
         {
            if ( f.isTracing(classOf.Error) )
               f.print("Handler " + this.handlerClassName + " not created: " + e);
         }
      }
      // Exceptions from building, such as an unknown type, are not caught and leave create() with
      // the panel half built.
      if ( this.mainWindow != null )
         this.build(this.mainWindow, this.topPanel);
      if ( handler != null )
      {
         try
         {
            // The panel reference comes first, so afterPanelBuilt can reach the registered
            // components.
            handler.savePanelReference(this.topPanel);
            handler.afterPanelBuilt();
         }
         catch (Exception e)
         {
            if ( f.isTracing(classOf.Error) )
               f.print("Handler " + this.handlerClassName + " failed after build: " + e);
         }
      }
      f.exit();
   }

   /**
    * Builds the component of a node (into the given one for the main
    * window), lays out and adds its children (the radio buttons among them
    * form one group), and registers it by name.
    */
   private JComponent build(CPanelTreeNode node, JComponent given)
   {
      // Only the main window passes a component (the top panel); its node's own type is not used.
      JComponent component = given;
      if ( component == null )
      {
         CPanelComponentProducer producer = (CPanelComponentProducer) this.producers().get(node.getWindowType());
         if ( producer == null )
            throw new IllegalArgumentException("Unknown component type " + node.getWindowType());
         component = producer.build(node, this, true, this.topPanel);
      }
      // Only panels get a layout from the node; other types keep the layout Swing gives them.
      if ( given != null || "JPanel".equals(node.getWindowType()) )
         component.setLayout(layout(node));
      // One group per parent: radio buttons that are direct children of the same node exclude each
      // other, those under other parents do not.
      ButtonGroup radios = new ButtonGroup();
      for ( int i = 0; i < node.getChildCount(); i++ )
      {
         CPanelTreeNode child = (CPanelTreeNode) node.getChildAt(i);
         // Children are built and registered before their parent, so with a duplicate name the
         // deeper or earlier node keeps the id.
         JComponent built = this.build(child, null);
         if ( built instanceof JRadioButton )
            radios.add((JRadioButton) built);
         addChild(component, node.getLayoutType(), i, child, built);
      }
      String id = node.getName();
      if ( id != null && id.length() > 0 )
      {
         // The top panel keeps the dialog name set in create().
         if ( given == null )
            component.setName(id);
         this.topPanel.addComponent(id, component);
      }
      if ( node.getFieldNumber() != null && node.getFieldNumber().length() > 0 )
         this.topPanel.addFieldNumberReference(Integer.toString(node.getResnum()), node.getFieldNumber());
      return component;
   }

   /** The layout of a panel node; a grid has as many columns as its children's grid places need. */
   private static LayoutManager layout(CPanelTreeNode node)
   {
      // Code 2 gives a card layout, 3 border, 4 grid and 5 grid bag; any other code gives a
      // left-aligned flow layout.
      switch ( node.getLayoutType() )
      {
         case 2:
            return new CardLayout();
         case 3:
            return new BorderLayout();
         case 4:
            // Zero rows lets the grid grow; columns is the largest x plus width, at least 1. A
            // child at x 2 with width 2 gives 4 columns. GridLayout ignores positions and places
            // children in add order.
            int columns = 1;
            for ( int i = 0; i < node.getChildCount(); i++ )
            {
               int[] grid = ((CPanelTreeNode) node.getChildAt(i)).getGridConstraints();
               columns = Math.max(columns, grid[0] + grid[2]);
            }
            return new GridLayout(0, columns);
         case 5:
            return new GridBagLayout();
         default:
            return new FlowLayout(FlowLayout.LEFT);
      }
   }

   /** Adds a built child to its parent as the parent's kind and layout want it. */
   private static void addChild(JComponent parent, int layoutType, int index, CPanelTreeNode node, JComponent child)
   {
      // A scroll pane shows one view, so each later child replaces the one before. CPanel is a
      // JPanel, so the main window takes the layout branches. A border child's position indexes
      // CPanelTreeNode.BORDERS. A card is named by its node name, or by its index (such as "0")
      // when unnamed, which is the name CardLayout.show needs.
      if ( parent instanceof JScrollPane )
         ((JScrollPane) parent).setViewportView(child);
      else if ( parent instanceof JSplitPane )
      {
         // Child 0 goes left; every later child replaces the right one.
         if ( index == 0 )
            ((JSplitPane) parent).setLeftComponent(child);
         else
            ((JSplitPane) parent).setRightComponent(child);
      }
      else if ( parent instanceof JTabbedPane )
         ((JTabbedPane) parent).addTab(node.getTitle(), child);
      else if ( !(parent instanceof JPanel) )
         parent.add(child);
      else if ( layoutType == 3 )
         parent.add(child, CPanelTreeNode.BORDERS[node.getBorderPosition()]);
      else if ( layoutType == 5 )
         parent.add(child, constraints(node));
      else if ( layoutType == 2 )
         parent.add(child, node.getName().length() > 0 ? node.getName() : Integer.toString(index));
      else
         parent.add(child);
   }

   /** The grid bag constraints of a node; it fills the directions it has weight in. */
   static GridBagConstraints constraints(CPanelTreeNode node)
   {
      // The grid holds x, y, width and height; the insets hold top, left, bottom and right in the
      // order Insets takes them.
      int[] grid = node.getGridConstraints();
      int[] in = node.getInsets();
      float wx = node.getHorizontalWeight();
      float wy = node.getVerticalWeight();
      // Weight decides fill: horizontal weight 0.5 with vertical weight 0 gives HORIZONTAL.
      int fill = wx > 0 ? (wy > 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL)
                        : (wy > 0 ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE);
      return new GridBagConstraints(grid[0], grid[1], grid[2], grid[3], wx, wy, node.getAnchorPosition(),
                                    fill, new Insets(in[0], in[1], in[2], in[3]),
                                    node.getWidthPad(), node.getHeightPad());
   }

   /**
    * Builds the standard Swing component of its type; a panel with a title
    * of its own (not a "$type$" placeholder) gets a titled border.
    */
   private static class StandardProducer extends CPanelComponentProducer
   {
      StandardProducer(String type)
      {
         this.name = type;
      }

      public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean addComponent, CPanel handler)
      {
         // A missing title counts as empty.
         String title = node.getTitle() == null ? "" : node.getTitle();
         switch ( this.name )
         {
            case "JPanel":
               JPanel panel = new JPanel();
               // Only panels skip "$" titles; other types show a "$" title as it stands.
               if ( title.length() > 0 && !title.startsWith("$") )
                  panel.setBorder(BorderFactory.createTitledBorder(title));
               return panel;
            case "JLabel":       return new JLabel(title);
            case "JButton":      return new JButton(title);
            case "JRadioButton": return new JRadioButton(title);
            case "JCheckBox":    return new JCheckBox(title);
            case "JTextArea":    return new JTextArea();
            case "JTextField":   return new JTextField();
            case "JComboBox":    return new JComboBox();
            case "JScrollPane":  return new JScrollPane();
            case "JList":        return new JList();
            case "JTree":        return new JTree(new DefaultMutableTreeNode(title));
            case "JTable":       return new JTable();
            case "JTabbedPane":  return new JTabbedPane();
            case "JSplitPane":
               // The orientation must be one of JSplitPane's split constants, or the constructor
               // throws IllegalArgumentException.
               JSplitPane split = new JSplitPane(node.getJSPOrientation());
               split.setOneTouchExpandable(node.getJSPOneTouchProperty());
               split.setContinuousLayout(node.getJSPContinuousLayoutProperty());
               return split;
            // Reached only for "DurationSpinner", since standard producers exist only for TYPES.
            default:             return new DurationSpinner();
         }
      }
   }

   private LinkedHashMap producers()
   {
      if ( this.producers == null )
      {
         // Insertion order keeps getAllKeys in TYPES order, with added types after; replacing a
         // type keeps its place.
         this.producers = new LinkedHashMap();
         for ( int i = 0; i < TYPES.length; i++ )
            this.producers.put(TYPES[i], new StandardProducer(TYPES[i]));
      }
      return this.producers;
   }

   /** Adds (or replaces) the producer of a component type for this dialog. */
   public void add(CPanelComponentProducer producer, String key)
   {
      // The key, not the producer's name, decides which node type it builds. Producers added
      // before create() are dropped by it.
      this.producers().put(key, producer);
   }

   /** The component types this dialog can build. */
   public Enumeration getAllKeys()
   {
      return Collections.enumeration(this.producers().keySet());
   }

   /** The panel built by the last create(). */
   public CPanel getTopPanel()
   {
      return this.topPanel;
   }

   public String getHandlerClassName() { return this.handlerClassName; }
   public void setHandlerClassName(String aName) { this.handlerClassName = aName; }
   public String getName() { return this.name; }
   public void setName(String aName) { this.name = aName; }
   public String getLongName() { return this.longName; }
   public void setLongName(String aName) { this.longName = aName; }
   public String getIconId() { return this.iconID; }
   public void setIconID(String anIconId) { this.iconID = anIconId; }
   public String getPrefixName() { return this.prefixName; }
   public void setPrefixName(String aPrefix) { this.prefixName = aPrefix; }
   public int getMaxResnum() { return this.maxResnum; }
   public void setMaxResnum(int aResnum) { this.maxResnum = aResnum; }

   /** Sets the highest resource number from its text (as the XML holds it). */
   public void setMaxResnum(String aResnum)
   {
      // Surrounding whitespace is allowed; non-numeric text throws NumberFormatException.
      this.maxResnum = Integer.parseInt(aResnum.trim());
   }

   public CPanelTreeNode getMainWindow() { return this.mainWindow; }
   public void setMainWindow(CPanelTreeNode aNode) { this.mainWindow = aNode; }
}
