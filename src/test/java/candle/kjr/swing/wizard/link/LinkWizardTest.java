/*
 * Tests the link wizard's context slide and the filter table in LinkFiltersSlide. LinkPeer and
 * LinkTargetPeer are built as dynamic proxies so their answers are fixed. The filter test then
 * walks the order in which a row's cells become editable: attribute, then value, then operator,
 * then And/Or once the next row is complete.
 */
package candle.kjr.swing.wizard.link;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.panel.CPanel;
import candle.kjr.swing.WidgetEventsTest;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** The link wizard's context slide (panel LinkContextPanel) and its filter table. */
class LinkWizardTest
{
   /** A link whose attribute tree lists Host and Port, and for an attribute its known values. */
   static LinkPeer link()
   {
      // The proxy answers only getAttributeTree and returns null for every other method. When the
      // second argument is null the tree is Target with the leaves Host and Port; otherwise the
      // leaves are the name followed by 1 and 2, so "Host" gives Host1 and Host2.
      return (LinkPeer) Proxy.newProxyInstance(LinkPeer.class.getClassLoader(), new Class[] { LinkPeer.class },
         (proxy, method, args) ->
         {
            if ( !method.getName().equals("getAttributeTree") )
               return null;
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("Target");
            for ( String leaf : args[1] == null ? new String[] { "Host", "Port" } : new String[] { args[1] + "1", args[1] + "2" } )
               root.add(new DefaultMutableTreeNode(leaf));
            return new JTree(root);
         });
   }

   /**
    * Every method of this target returns null.
    */
   static final LinkTargetPeer TARGET = (LinkTargetPeer) Proxy.newProxyInstance(
      LinkTargetPeer.class.getClassLoader(), new Class[] { LinkTargetPeer.class }, (p, m, a) -> null);

   @Test
   void contextSlideShowsTheLinkTargetsAttributes()
   {
      LinkWizard wizard = new LinkWizard(null, link(), null, TARGET);
      // find locates the CPanel inside the wizard, and its handler is checked to be the context
      // panel handler.
      CPanel panel = WidgetEventsTest.find(wizard, CPanel.class, null);
      assertTrue(panel.getClassHandler() instanceof LinkContextPanelHandler);
      JTree tree = (JTree) panel.getComponent("propertyTree");
      assertEquals("Target", tree.getModel().getRoot().toString());
      assertEquals(0, tree.getSelectionRows()[0], "the handler selects the first node");
   }

   @Test
   void filterRowsEditInOrder()
   {
      // The slide is built from a Hashtable holding the link and the target under the keys "link"
      // and "target".
      Hashtable context = new Hashtable();
      context.put("link", link());
      context.put("target", TARGET);
      LinkFiltersSlide slide = new LinkFiltersSlide(context);
      // The table is the view of the scroll pane that is the slide's first component.
      JTable table = (JTable) ((JScrollPane) slide.getComponent(0)).getViewport().getView();
      TableModel rows = table.getModel();

      assertFalse(rows.isCellEditable(0, 0));
      assertTrue(rows.isCellEditable(0, 1));
      // The attribute editor lists the two leaves of the link's attribute tree, Host and Port.
      JComboBox attributes = (JComboBox) table.getColumnModel().getColumn(1).getCellEditor()
         .getTableCellEditorComponent(table, null, false, 0, 1);
      assertEquals(2, attributes.getItemCount());
      assertEquals("Port", attributes.getItemAt(1));

      assertFalse(rows.isCellEditable(0, 2), "the operator waits for attribute and value");
      rows.setValueAt("Host", 0, 1);
      assertTrue(rows.isCellEditable(0, 3));
      // Once Host is chosen, the value editor offers Host1 and Host2, which come from the
      // attribute tree for "Host".
      JComboBox values = (JComboBox) table.getColumnModel().getColumn(3).getCellEditor()
         .getTableCellEditorComponent(table, null, false, 0, 3);
      assertEquals("Host1", values.getItemAt(0));
      rows.setValueAt("Host2", 0, 3);
      assertTrue(slide.isRowComplete(0));
      assertTrue(rows.isCellEditable(0, 2));
      // Row 0's And/Or cell becomes editable only once row 1 is complete. An empty value leaves
      // row 1 incomplete, and "80" completes it.
      assertFalse(rows.isCellEditable(0, 4), "And/Or waits for the next row");
      rows.setValueAt("Port", 1, 1);
      rows.setValueAt("", 1, 3);
      assertFalse(slide.isNextRowComplete(0));
      rows.setValueAt("80", 1, 3);
      assertTrue(rows.isCellEditable(0, 4));
      // The last row has no next row, so it is never counted as complete.
      assertFalse(slide.isNextRowComplete(LinkFiltersSlide.ROWS - 1));
   }
}
