package candle.kjr.panel;

import java.awt.GridBagConstraints;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * The definition of one component of a panel: its type, name, title,
 * resource number, layout (if it is a panel), its place in the parent
 * (border position, grid bag constraints, insets, weights, pads) and the
 * split pane settings. The children are the components it contains.
 * The node reads and writes the attributes of a Component tag.
 */
public class CPanelTreeNode extends DefaultMutableTreeNode
{
   final static long serialVersionUID = 0x40000L;

   /** Layout codes 1..5, border positions 1..5 and split orientations as named in the XML. */
   static final String[] LAYOUTS = { "None", "Flow", "Card", "Border", "Grid", "GridBag" };
   static final String[] BORDERS = { "None", "Center", "North", "South", "East", "West" };
   static final String[] ORIENTATIONS = { "Vertical", "Horizontal" };
   /** Anchor names, from GridBagConstraints.CENTER (10) on. */
   static final String[] ANCHORS = { "Center", "North", "NorthEast", "East", "SouthEast",
                                     "South", "SouthWest", "West", "NorthWest" };

   private String  title          = "";
   private String  windowType     = "JPanel";
   private String  name           = "";
   private String  fieldNumber    = "";
   private int     resnum         = 0;
   private int     layoutType     = 1;
   private int     borderPosition = 1;
   private int     anchorPosition = GridBagConstraints.CENTER;
   private int[]   grid           = { 0, 0, 1, 1 };
   private int[]   insets         = { 0, 0, 0, 0 };
   private float   weightX        = 0f;
   private float   weightY        = 0f;
   private int     widthPad       = 0;
   private int     heightPad      = 0;
   private int     jspOrientation = JSplitPane.HORIZONTAL_SPLIT;
   private boolean jspOneTouch    = false;
   private boolean jspContinuous  = false;

   public CPanelTreeNode()
   {
   }

   public CPanelTreeNode(String title, String windowType)
   {
      this.title = title;
      this.windowType = windowType;
   }

   /** A deep copy of the node and its children (without a parent). */
   public CPanelTreeNode(CPanelTreeNode copy)
   {
      this.title = copy.title;
      this.windowType = copy.windowType;
      this.name = copy.name;
      this.fieldNumber = copy.fieldNumber;
      this.resnum = copy.resnum;
      this.layoutType = copy.layoutType;
      this.borderPosition = copy.borderPosition;
      this.anchorPosition = copy.anchorPosition;
      this.grid = copy.grid.clone();
      this.insets = copy.insets.clone();
      this.weightX = copy.weightX;
      this.weightY = copy.weightY;
      this.widthPad = copy.widthPad;
      this.heightPad = copy.heightPad;
      this.jspOrientation = copy.jspOrientation;
      this.jspOneTouch = copy.jspOneTouch;
      this.jspContinuous = copy.jspContinuous;
      for ( int i = 0; i < copy.getChildCount(); i++ )
         this.add(new CPanelTreeNode((CPanelTreeNode) copy.getChildAt(i)));
   }

   /**
    * Sets one attribute of the Component tag; unknown attributes are ignored.
    * Layout, border, anchor and orientation take their names or their codes.
    */
   public void addAttribute(String attribute, String value)
   {
      switch ( attribute )
      {
         case "type":        this.windowType = value; break;
         case "name":        this.name = value; break;
         case "title":       this.title = value; break;
         case "resnum":      this.resnum = Integer.parseInt(value); break;
         case "fieldnumber": this.fieldNumber = value; break;
         case "layout":      this.layoutType = code(LAYOUTS, value, 0); break;
         case "border":      this.borderPosition = code(BORDERS, value, 0); break;
         case "anchor":      this.anchorPosition = code(ANCHORS, value, GridBagConstraints.CENTER); break;
         case "orientation": this.jspOrientation = code(ORIENTATIONS, value, 0); break;
         case "gridx":       this.grid[0] = Integer.parseInt(value); break;
         case "gridy":       this.grid[1] = Integer.parseInt(value); break;
         case "gridwidth":   this.grid[2] = Integer.parseInt(value); break;
         case "gridheight":  this.grid[3] = Integer.parseInt(value); break;
         case "weightx":     this.weightX = Float.parseFloat(value); break;
         case "weighty":     this.weightY = Float.parseFloat(value); break;
         case "insets":      this.insets = numbers(value); break;
         case "ipadx":       this.widthPad = Integer.parseInt(value); break;
         case "ipady":       this.heightPad = Integer.parseInt(value); break;
         case "onetouch":    this.jspOneTouch = Boolean.parseBoolean(value); break;
         case "continuous":  this.jspContinuous = Boolean.parseBoolean(value); break;
         default: break;
      }
   }

   private static int code(String[] names, String value, int first)
   {
      for ( int i = 0; i < names.length; i++ )
         if ( names[i].equalsIgnoreCase(value) )
            return first + i;
      return Integer.parseInt(value);
   }

   private static int[] numbers(String value)
   {
      String[] parts = value.split(",");
      int[] result = new int[4];
      for ( int i = 0; i < 4; i++ )
         result[i] = Integer.parseInt(parts[i].trim());
      return result;
   }

   /**
    * Writes the node and its children as Component tags. A node without a
    * resource number gets the next one of the dialog.
    *
    * @param writer the output
    * @param indent the number of spaces before the tag
    * @param dialog the dialog whose highest resource number is kept
    */
   public void save(Writer writer, int indent, CPanelDialog dialog) throws IOException
   {
      if ( this.resnum < 1 && dialog != null )
      {
         this.resnum = dialog.getMaxResnum() + 1;
         dialog.setMaxResnum(this.resnum);
      }
      else if ( dialog != null && this.resnum > dialog.getMaxResnum() )
         dialog.setMaxResnum(this.resnum);

      StringBuffer tag = new StringBuffer(" ".repeat(indent)).append("<Component");
      attribute(tag, "type", this.windowType, "");
      attribute(tag, "name", this.name, "");
      attribute(tag, "title", this.title, "");
      attribute(tag, "resnum", Integer.toString(this.resnum), "");
      attribute(tag, "fieldnumber", this.fieldNumber, "");
      attribute(tag, "layout", LAYOUTS[this.layoutType], "Flow");
      attribute(tag, "border", BORDERS[this.borderPosition], "Center");
      attribute(tag, "anchor", ANCHORS[this.anchorPosition - GridBagConstraints.CENTER], "Center");
      attribute(tag, "gridx", Integer.toString(this.grid[0]), "0");
      attribute(tag, "gridy", Integer.toString(this.grid[1]), "0");
      attribute(tag, "gridwidth", Integer.toString(this.grid[2]), "1");
      attribute(tag, "gridheight", Integer.toString(this.grid[3]), "1");
      attribute(tag, "weightx", Float.toString(this.weightX), "0.0");
      attribute(tag, "weighty", Float.toString(this.weightY), "0.0");
      attribute(tag, "insets", this.insets[0] + "," + this.insets[1] + "," + this.insets[2] + "," + this.insets[3], "0,0,0,0");
      attribute(tag, "ipadx", Integer.toString(this.widthPad), "0");
      attribute(tag, "ipady", Integer.toString(this.heightPad), "0");
      attribute(tag, "orientation", ORIENTATIONS[this.jspOrientation], "Horizontal");
      attribute(tag, "onetouch", Boolean.toString(this.jspOneTouch), "false");
      attribute(tag, "continuous", Boolean.toString(this.jspContinuous), "false");
      if ( this.getChildCount() == 0 )
      {
         writer.write(tag.append("/>\n").toString());
         return;
      }
      writer.write(tag.append(">\n").toString());
      for ( int i = 0; i < this.getChildCount(); i++ )
         ((CPanelTreeNode) this.getChildAt(i)).save(writer, indent + 4, dialog);
      writer.write(" ".repeat(indent) + "</Component>\n");
   }

   /** Appends the attribute unless its value is the default (which is also what a missing attribute reads as). */
   private static void attribute(StringBuffer tag, String attribute, String value, String byDefault)
   {
      if ( value == null || value.equals(byDefault) )
         return;
      tag.append(' ').append(attribute).append("=\"").append(attributeValue(value)).append('"');
   }

   /** The text as an XML attribute value: its ampersands, angle brackets and quotes escaped. */
   public static String attributeValue(String text)
   {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
   }

   /**
    * Writes a Java constant for each named component of the tree, so a
    * handler can look its components up by constant.
    */
   public void exportDefinitions(Writer writer) throws IOException
   {
      Enumeration nodes = this.preorderEnumeration();
      while ( nodes.hasMoreElements() )
      {
         String id = ((CPanelTreeNode) nodes.nextElement()).getName();
         if ( id != null && id.length() > 0 )
            writer.write("public static final String " + id + " = \"" + id + "\";\n");
      }
   }

   /** Shown by the editor's tree: the type and the name (or title). */
   public String toString()
   {
      return this.windowType + " " + (this.name.length() > 0 ? this.name : this.title);
   }

   public String getTitle() { return this.title; }
   public void setTitle(String aTitle) { this.title = aTitle; }
   public String getWindowType() { return this.windowType; }
   public void setType(String aType) { this.windowType = aType; }
   public String getName() { return this.name; }
   public void setName(String aName) { this.name = aName == null ? "" : aName; }
   public String getFieldNumber() { return this.fieldNumber; }
   public void setFieldNumber(String aNumber) { this.fieldNumber = aNumber == null ? "" : aNumber; }
   public int getResnum() { return this.resnum; }
   public void setResnum(int aResnum) { this.resnum = aResnum; }

   /** Layout codes: 1 Flow, 2 Card, 3 Border, 4 Grid, 5 GridBag. */
   public int getLayoutType() { return this.layoutType; }
   public void setLayoutType(int aLayout) { this.layoutType = aLayout; }

   /** Border position codes: 1 Center, 2 North, 3 South, 4 East, 5 West. */
   public int getBorderPosition() { return this.borderPosition; }
   public void setBorderPosition(int aPosition) { this.borderPosition = aPosition; }

   /** A GridBagConstraints anchor constant. */
   public int getAnchorPosition() { return this.anchorPosition; }
   public void setAnchorPosition(int anAnchor) { this.anchorPosition = anAnchor; }

   /** x, y, width, height in the parent's grid. */
   public int[] getGridConstraints() { return this.grid; }
   public void setGridConstraints(int[] aGrid) { this.grid = aGrid; }

   /** top, left, bottom, right. */
   public int[] getInsets() { return this.insets; }
   public void setInsets(int[] anInsets) { this.insets = anInsets; }

   public float getHorizontalWeight() { return this.weightX; }
   public void setHorizontalWeight(float aWeight) { this.weightX = aWeight; }
   public float getVerticalWeight() { return this.weightY; }
   public void setVerticalWeight(float aWeight) { this.weightY = aWeight; }
   public int getWidthPad() { return this.widthPad; }
   public void setWidthPad(int aPad) { this.widthPad = aPad; }
   public int getHeightPad() { return this.heightPad; }
   public void setHeightPad(int aPad) { this.heightPad = aPad; }

   /** JSplitPane.HORIZONTAL_SPLIT or VERTICAL_SPLIT. */
   public int getJSPOrientation() { return this.jspOrientation; }
   public void setJSPOrientation(int anOrientation) { this.jspOrientation = anOrientation; }
   public boolean getJSPOneTouchProperty() { return this.jspOneTouch; }
   public void setJSPOneTouchProperty(boolean aValue) { this.jspOneTouch = aValue; }
   public boolean getJSPContinuousLayoutProperty() { return this.jspContinuous; }
   public void setJSPContinuousLayoutProperty(boolean aValue) { this.jspContinuous = aValue; }
}
