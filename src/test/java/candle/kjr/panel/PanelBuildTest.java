/*
 * Builds CPanels from panel definitions, both through the bundle and through XML_RunParser on
 * inline XML, and checks the Swing components and layouts they produce. Other tests cover the
 * component types CPanelDialog offers, the order in which a handler named in the definition is
 * called during the build, and how setData and getData move values between the handler's field and
 * a PanelDataPool, which keeps an initial and a current value per name.
 */
package candle.kjr.panel;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.KjrConstants;
import candle.kjr.panel.xml.XML_RunParser;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.swing.wizard.link.LinkContextPanelHandler;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

/** Panels built from their definitions: loading, layouts, handlers and the data pool. */
class PanelBuildTest
{
   static CPanel parse(String xml, Hashtable context)
   {
      // The context may be null. It is what the handler later reads as its context.
      return new XML_RunParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), context, false).getPanel();
   }

   @Test
   void bundleLoadsPanelFromXmlAndSerialized()
   {
      // The same panel is loaded once from its XML and once by the layout constant. Both must
      // build the same handler and structure.
      for ( String name : new String[] { "panels/LinkContextPanel.xml", KjrConstants.PANEL_LINK_CONTEXT_LAYOUT } )
      {
         CPanel panel = KjrBundle.getBundle().getPanel(name, false);
         assertNotNull(panel, name);
         assertEquals("LinkContextPanel", panel.getName());
         assertTrue(panel.getClassHandler() instanceof LinkContextPanelHandler);
         // the handler found its components and put the tree panel into the split pane
         JSplitPane split = (JSplitPane) panel.getComponent("splitPane");
         assertSame(panel.getComponent("propertyTreePanel"), split.getLeftComponent());
         assertSame(panel.getComponent("settingsPanel"), split.getRightComponent());
         assertTrue(panel.getComponent("propertyTree") instanceof JTree);
         assertSame(panel, panel.getComponent("linkContextPanel"));
      }
      // A missing panel gives null rather than an exception.
      assertNull(KjrBundle.getBundle().getPanel("panels/NoSuchPanel.ser", false));
   }

   /**
    * layout sets a panel's layout manager and border a child's BorderLayout position; gridx
    * through weighty become GridBag constraints.
    */
   static final String LAYOUTS = """
      <Dialog>
        <Component type="JPanel" name="top" layout="Border">
          <Component type="JPanel" name="form" title="$JPanel$" layout="GridBag" border="North">
            <Component type="JLabel" name="label" title="Name:" anchor="West" insets="1,2,3,4" ipadx="5" ipady="6"/>
            <Component type="JTextField" name="field" gridx="1" gridwidth="2" weightx="1.0" fieldnumber="16950"/>
            <Component type="JList" name="area" gridy="1" weightx="1.0" weighty="0.5"/>
          </Component>
          <Component type="JPanel" name="cards" layout="Card" border="Center">
            <Component type="JTabbedPane" name="tabs">
              <Component type="JPanel" name="tab" title="First">
                <Component type="JRadioButton" name="r1"/><Component type="JRadioButton" name="r2"/>
              </Component>
            </Component>
            <Component type="JScrollPane" name="scroll"><Component type="JList" name="list"/></Component>
          </Component>
          <Component type="JPanel" name="cells" layout="Grid" border="South">
            <Component type="JLabel" name="c1"/><Component type="JLabel" name="c2" gridx="1"/><Component type="JLabel" name="c3"/>
          </Component>
          <Component type="JSplitPane" name="split" border="East" orientation="Vertical" onetouch="true">
            <Component type="JTree" name="tree"/><Component type="JTable" name="table"/>
          </Component>
        </Component>
        <PanelName pName="Layouts"/>
      </Dialog>
      """;

   @Test
   void layoutsAndConstraints()
   {
      CPanel panel = parse(LAYOUTS, null);
      JPanel form = (JPanel) panel.getComponent("form");
      assertTrue(panel.getLayout() instanceof BorderLayout);
      assertEquals(BorderLayout.NORTH, ((BorderLayout) panel.getLayout()).getConstraints(form));
      assertNull(form.getBorder(), "placeholder titles give no border");

      GridBagLayout bag = (GridBagLayout) form.getLayout();
      GridBagConstraints label = bag.getConstraints(panel.getComponent("label"));
      assertEquals(GridBagConstraints.WEST, label.anchor);
      assertEquals(new Insets(1, 2, 3, 4), label.insets);
      assertEquals(5, label.ipadx);
      assertEquals(6, label.ipady);
      // Fill follows the weights: NONE without weights, HORIZONTAL with only weightx, and BOTH
      // with weightx and weighty.
      assertEquals(GridBagConstraints.NONE, label.fill);
      GridBagConstraints field = bag.getConstraints(panel.getComponent("field"));
      assertEquals(1, field.gridx);
      assertEquals(2, field.gridwidth);
      assertEquals(GridBagConstraints.HORIZONTAL, field.fill);
      assertEquals(GridBagConstraints.BOTH, bag.getConstraints(panel.getComponent("area")).fill);
      assertEquals("16950", panel.getFieldNumberReference(4), "by resource number (top 1, form 2, label 3, field 4)");

      JPanel cards = (JPanel) panel.getComponent("cards");
      assertTrue(cards.getLayout() instanceof CardLayout);
      JTabbedPane tabs = (JTabbedPane) panel.getComponent("tabs");
      assertEquals("First", tabs.getTitleAt(0));
      // A tab's title becomes both the tab label and a titled border on the tab's panel.
      assertEquals("First", ((TitledBorder) panel.getComponent("tab").getBorder()).getTitle());
      JRadioButton r1 = (JRadioButton) panel.getComponent("r1"), r2 = (JRadioButton) panel.getComponent("r2");
      r1.setSelected(true);
      r2.setSelected(true);
      assertFalse(r1.isSelected(), "the radio buttons of one panel form a group");
      assertSame(panel.getComponent("list"), ((JScrollPane) panel.getComponent("scroll")).getViewport().getView());
      // The three labels, one of them with gridx 1, come out as a grid of two columns.
      assertEquals(2, ((GridLayout) ((JPanel) panel.getComponent("cells")).getLayout()).getColumns());

      JSplitPane split = (JSplitPane) panel.getComponent("split");
      assertEquals(JSplitPane.VERTICAL_SPLIT, split.getOrientation());
      assertTrue(split.isOneTouchExpandable());
      // A vertical split puts the first child on top and the second below.
      assertSame(panel.getComponent("tree"), split.getTopComponent());
      assertSame(panel.getComponent("table"), split.getBottomComponent());
   }

   @Test
   void everyOfferedTypeIsBuilt()
   {
      CPanelDialog dialog = new CPanelDialog();
      CPanelTreeNode root = new CPanelTreeNode("Root", "JPanel");
      // One node per offered type, named by its type so it can be found again, with a $type$
      // placeholder title.
      for ( Object type : Collections.list(dialog.getAllKeys()) )
      {
         CPanelTreeNode node = new CPanelTreeNode("$" + type + "$", (String) type);
         node.setName((String) type);
         root.add(node);
      }
      dialog.setMainWindow(root);
      dialog.create();
      for ( Object type : Collections.list(dialog.getAllKeys()) )
         assertEquals(type, dialog.getTopPanel().getComponent((String) type).getClass().getSimpleName());
      assertTrue(dialog.getTopPanel().getComponent("DurationSpinner") instanceof DurationSpinner);

      // A single unknown type makes create() throw IllegalArgumentException.
      root.add(new CPanelTreeNode("x", "NoSuchType"));
      assertThrows(IllegalArgumentException.class, dialog::create);
   }

   /** Records what the dialog hands it and moves a name between its field and the pool. */
   public static class RecordingHandler extends CPanelBaseHandler
   {
      /**
       * The parser creates the handler from its class name, so the test reaches the instance
       * through last, which the constructor sets; hence the public class with a no-argument
       * constructor.
       */
      static RecordingHandler last;
      StringBuffer calls = new StringBuffer();
      Object contextSeen;
      JTextField name;
      PanelDataPool pool;

      public RecordingHandler()
      {
         last = this;
      }

      /**
       * Runs before any component is built. It reads the caller's context and registers the Custom
       * type that the definition's custom component needs.
       */
      public void beforePanelBuilt(CPanelDialog dialog)
      {
         super.beforePanelBuilt(dialog);
         calls.append("before ");
         contextSeen = context.get("who");
         dialog.add(new CPanelComponentProducer()
         {
            public JComponent build(CPanelTreeNode node, CPanelDialog d, boolean add, CPanel panel)
            {
               return new JLabel("made:" + node.getTitle());
            }
         }, "Custom");
      }

      public void savePanelReference(CPanel panel)
      {
         super.savePanelReference(panel);
         calls.append("saved ");
      }

      /**
       * Runs last, after savePanelReference has given the handler its panel, so the name field can
       * be looked up here.
       */
      public void afterPanelBuilt()
      {
         calls.append("after");
         name = (JTextField) tPanel.getComponent("name");
      }

      /**
       * Copies the pool's initial Name into the field. getData writes the field back as the
       * current value and leaves the initial value alone.
       */
      public void setData(Object data)
      {
         pool = (PanelDataPool) data;
         name.setText((String) pool.getInitialValue("Name"));
      }

      public void getData()
      {
         pool.setCurrentValue("Name", name.getText());
      }
   }

   static final String HANDLED = """
      <Dialog>
        <Component type="JPanel"><Component type="JTextField" name="name"/><Component type="Custom" name="custom" title="c"/></Component>
        <HandlerClass className="%s"/>
      </Dialog>
      """;

   @Test
   void handlerIsCreatedAndMovesDataThroughThePool()
   {
      Hashtable context = new Hashtable();
      context.put("who", "caller");
      CPanel panel = parse(HANDLED.formatted(RecordingHandler.class.getName()), context);
      RecordingHandler handler = RecordingHandler.last;
      assertSame(handler, panel.getClassHandler());
      assertEquals("before saved after", handler.calls.toString());
      assertEquals("caller", handler.contextSeen);
      assertEquals("made:c", ((JLabel) panel.getComponent("custom")).getText());

      PanelDataPool pool = new PanelDataPool();
      pool.setInitialValue("Name", "disk");
      panel.setData(pool);
      assertEquals("disk", handler.name.getText());
      handler.name.setText("tape");
      panel.getData();
      assertEquals("tape", pool.getCurrentValue("Name"));
      assertEquals("disk", pool.getInitialValue("Name"));

      // With a handler class that cannot be loaded, the panel is still built without a handler.
      // Custom is swapped for JLabel because only RecordingHandler registers Custom.
      CPanel plain = parse(HANDLED.formatted("no.such.Handler").replace("type=\"Custom\"", "type=\"JLabel\""), null);
      assertNull(plain.getClassHandler());
      assertNotNull(plain.getComponent("name"));
   }

   @Test
   void poolKeepsInitialAndCurrentValues()
   {
      PanelDataPool pool = new PanelDataPool();
      assertNull(pool.getInitialValue("Delay"));
      assertNull(pool.getProperty("Delay"));
      pool.setInitialValue("Delay", Integer.valueOf(300));
      // Setting an initial value also sets the current one. Clearing the current value keeps the
      // initial one, and setting only a current value leaves no initial value.
      assertEquals(300, pool.getCurrentValue("Delay"), "the current value starts at the initial one");
      pool.setCurrentValue("Delay", null);
      assertNull(pool.getProperty("Delay").getCurrentValue());
      assertEquals(300, pool.getInitialValue("Delay"));
      pool.setCurrentValue("Tag", "x");
      assertNull(pool.getInitialValue("Tag"));
   }
}
