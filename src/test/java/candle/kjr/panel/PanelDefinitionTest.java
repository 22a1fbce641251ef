/*
 * Tests that a panel definition tree survives a round trip and that it compiles to serialized
 * files. The first test builds a tree of CPanelTreeNode objects in code and writes it through the
 * save helper. It parses the text back with XML_RunParser, saves it again and compares, then
 * checks a deep copy of the tree. The second test runs PanelCompiler over a temporary directory
 * and reads the resulting .ser file back with an ObjectInputStream.
 */
package candle.kjr.panel;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.panel.xml.XML_RunParser;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Definitions saved in the editor's format, read back, and compiled to .ser. */
class PanelDefinitionTest
{
   /**
    * The string is parsed as UTF-8 bytes, so the parser sees the same characters whatever the
    * platform charset is.
    */
   static CPanelDialog read(String xml)
   {
      return new XML_RunParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDialog();
   }

   static String save(CPanelDialog dialog) throws Exception
   {
      StringWriter out = new StringWriter();
      out.write("<Dialog>\n");
      // The main window's tree writes itself with an indent of 4 and the dialog passed in. The
      // Dialog element is added around it here so the text has the same shape as a full definition
      // file.
      dialog.getMainWindow().save(out, 4, dialog);
      out.write("</Dialog>");
      return out.toString();
   }

   @Test
   void saveAndReloadKeepTheDefinition() throws Exception
   {
      CPanelTreeNode root = new CPanelTreeNode("Root", "JPanel");
      root.setLayoutType(5);
      CPanelTreeNode label = new CPanelTreeNode("Say \"<hi>\" & go", "JLabel");
      label.setName("greeting");
      label.setGridConstraints(new int[] { 1, 2, 3, 1 });
      label.setInsets(new int[] { 4, 3, 2, 1 });
      label.setHorizontalWeight(0.5f);
      label.setAnchorPosition(java.awt.GridBagConstraints.SOUTHEAST);
      label.setWidthPad(7);
      CPanelTreeNode split = new CPanelTreeNode("$JSplitPane$", "JSplitPane");
      split.setJSPOrientation(JSplitPane.VERTICAL_SPLIT);
      split.setJSPContinuousLayoutProperty(true);
      // Only the split pane is given a number, 40, so the saved maximum checked after the first
      // save comes out as 40.
      split.setResnum(40);
      root.add(label);
      root.add(split);
      CPanelDialog dialog = new CPanelDialog();
      dialog.setMainWindow(root);

      String first = save(dialog);
      assertEquals(40, dialog.getMaxResnum(), "nodes without a number get the next ones; the highest is kept");
      // The escaping of the title is exact: the quote becomes &quot;, < becomes &lt; and & becomes
      // &amp;, while > is written unchanged.
      assertTrue(first.contains("<Component type=\"JLabel\" name=\"greeting\" title=\"Say &quot;&lt;hi>&quot; &amp; go\""), first);

      CPanelDialog again = read(first);
      // Saving the reparsed dialog must give the very same text, so any attribute that parsing
      // drops or reorders fails this check.
      assertEquals(first, save(again));
      CPanelTreeNode copy = (CPanelTreeNode) again.getMainWindow().getChildAt(0);
      // The parsed dialog builds real components, which are found by name, and the label's text
      // comes back unescaped.
      assertEquals("Say \"<hi>\" & go", ((JLabel) again.getTopPanel().getComponent("greeting")).getText());
      assertArrayEquals(new int[] { 4, 3, 2, 1 }, copy.getInsets());
      assertEquals(0.5f, copy.getHorizontalWeight());
      assertTrue(((CPanelTreeNode) again.getMainWindow().getChildAt(1)).getJSPContinuousLayoutProperty());

      // Giving a node to the constructor makes a deep copy: the child count matches, but the
      // children are new objects.
      CPanelTreeNode deep = new CPanelTreeNode(again.getMainWindow());
      assertEquals(2, deep.getChildCount());
      assertNotSame(copy, deep.getChildAt(0));
      StringWriter names = new StringWriter();
      deep.exportDefinitions(names);
      // Only the label was given a name, and the output is a single constant line for it.
      assertEquals("public static final String greeting = \"greeting\";\n", names.toString());
   }

   @Test
   void compilerWritesSerBesideEachPanelDefinition(@TempDir Path dir) throws Exception
   {
      // One.xml sits several folders below the root given to the compiler, while other.xml holds
      // XML that is not a Dialog.
      Path panels = Files.createDirectories(dir.resolve("candle/x/panels/sub"));
      Files.writeString(panels.resolve("One.xml"), PanelBuildTest.LAYOUTS);
      Files.writeString(dir.resolve("candle/x/other.xml"), "<not-a-panel/>");
      PanelCompiler.main(new String[] { dir.toString() });

      // The compiler writes no .ser file beside the file that is not a panel definition.
      assertFalse(Files.exists(dir.resolve("candle/x/other.ser")));
      try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(panels.resolve("One.ser").toFile())))
      {
         CPanelDialog dialog = (CPanelDialog) in.readObject();
         // After deserialization the built components are absent, and create() must run before
         // getTopPanel or getComponent return anything.
         assertNull(dialog.getTopPanel(), "built components are not serialized");
         dialog.create();
         assertEquals("Layouts", dialog.getTopPanel().getName());
         assertNotNull(dialog.getTopPanel().getComponent("split"));
      }
      // A Dialog element that is never closed makes compile return false instead of throwing.
      Files.writeString(panels.resolve("Broken.xml"), "<Dialog>");
      assertFalse(PanelCompiler.compile(panels.resolve("Broken.xml")));
   }
}
