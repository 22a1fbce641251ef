/*
 * Drives the panel editor end to end on the event thread. The test opens a definition file, edits
 * a component title through the attribute pane, builds a live preview with the named handler,
 * exports the name constants and saves. It then reparses the saved file outside the editor to
 * confirm that every change reached it. The export shows a modal file dialog, so a second thread
 * answers it through choose while the event thread is blocked.
 */
package candle.kjr.panel.xml.editor;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.panel.xml.XML_RunParser;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The panel editor opens a definition, edits it, previews it and saves it (needs a display: Xvfb). */
class XML_WindowTest
{
   /**
    * Two nested levels, resource numbers 1 to 9 with maxresnum 9, one handler class and a panel
    * name. The test relies on the button go sitting at index 1 of the root.
    */
   static final String DEFINITION = """
      <?xml version="1.0" encoding="UTF-8"?>
      <Dialog>
          <Component type="JPanel" name="top" title="Root" resnum="1" layout="Border">
              <Component type="JPanel" name="choices" title="Colour" resnum="2" layout="Grid" border="Center">
                  <Component type="JRadioButton" name="CHOICE_RED" title="Red" resnum="3"/>
                  <Component type="JRadioButton" name="CHOICE_BLUE" title="Blue" resnum="4"/>
                  <Component type="JRadioButton" name="CHOICE_GREEN" title="Green" resnum="5"/>
                  <Component type="JCheckBox" name="USE_DEFAULTS" title="Use defaults" resnum="6"/>
                  <Component type="JComboBox" name="COMBO_CHOICES" resnum="7"/>
                  <Component type="JTextField" name="OBJECT_NAME" resnum="8"/>
              </Component>
              <Component type="JButton" name="go" title="Go" resnum="9" border="South"/>
          </Component>
          <HandlerClass className="candle.kjr.panel.xml.editor.TestHandler"/>
          <PanelName pName="Sample"/>
          <PrefixName name="kjr:KJRt" maxresnum="9"/>
      </Dialog>
      """;

   /** Waits for the file dialog, then chooses the given file in it. */
   static void choose(Path chosen)
   {
      try
      {
         // Polls every 100 ms for about ten seconds. The sleep sits in the loop update, so it runs
         // only after a scan that found no showing file dialog, and an interrupt ends the wait
         // silently.
         for ( int tries = 0; tries < 100; tries++, Thread.sleep(100) )
            for ( Window window : Window.getWindows() )
               if ( window instanceof FileDialog && window.isShowing() )
               {
                  FileDialog dialog = (FileDialog) window;
                  // The directory is given with a trailing separator before the file name is set.
                  dialog.setDirectory(chosen.getParent() + File.separator);
                  dialog.setFile(chosen.getFileName().toString());
                  // Hiding the dialog ends its modal show with the directory and file set above,
                  // which the blocked caller then reads as the choice.
                  dialog.setVisible(false);
                  return;
               }
      }
      catch ( InterruptedException e )
      {
      }
   }

   @Test
   void openEditPreviewAndSave(@TempDir Path dir) throws Exception
   {
      Path file = dir.resolve("Sample.xml");
      Files.writeString(file, DEFINITION);
      // Swing components are built and used only on the event thread. An assertion failing inside
      // reaches the test wrapped in an InvocationTargetException.
      SwingUtilities.invokeAndWait(() ->
      {
         XML_Window window = new XML_Window();
         window.openAtStart(file.toString());
         XML_Tree tree = window.getTree();
         // The window title joins a fixed prefix with the opened path, and the panel name comes
         // from the PanelName tag.
         assertEquals("XML Editor --- " + file, window.getTitle());
         assertEquals("Sample", window.panelNameArea.getText());
         CPanelTreeNode root = (CPanelTreeNode) tree.getModel().getRoot();
         assertSame(tree.getDialog().getMainWindow(), root);

         // edit the button's title in the attributes, then move the selection on
         CPanelTreeNode button = (CPanelTreeNode) root.getChildAt(1);
         tree.setSelectionPath(new TreePath(new Object[] { root, button }));
         window.xmlAttributes.titleText.setText("Start");
         // The typed title is checked only after the selection has moved away from the button,
         // which is when the node shows it.
         tree.setSelectionPath(new TreePath(root));
         assertEquals("Start", button.getTitle());

         // The preview is found among the visible frames afterwards; if several XML_Frames were
         // visible, the loop keeps the last one listed.
         tree.newView(window.handlerArea.getText());
         XML_Frame preview = null;
         for ( Frame frame : Frame.getFrames() )
            if ( frame instanceof XML_Frame && frame.isVisible() )
               preview = (XML_Frame) frame;
         JButton go = (JButton) preview.cPanel.getComponent("go");
         assertEquals("Start", go.getText());
         // A width above zero shows that the preview was laid out, not just built.
         assertTrue(go.getWidth() > 0, "the panel is laid out");
         assertTrue(preview.cPanel.getClassHandler() instanceof TestHandler);
         // CHOICE_RED turning red shows that the handler code ran against the preview's
         // components.
         assertEquals(Color.red, preview.cPanel.getComponent("CHOICE_RED").getForeground(), "the handler ran");
         preview.dispose();

         // an export writes to the file chosen for it; the save still writes the notebook
         new Thread(() -> choose(dir.resolve("Sample.java"))).start();
         // Blocks in the modal file dialog until the helper thread above selects Sample.java in
         // the temporary directory.
         tree.exportDefinitions();
         // The ampersand and quotes in the names check that saving escapes attribute values, so
         // the file still parses.
         tree.save(window.handlerArea.getText(), "Sample & more", "kjr:KJRt", "Pick a \"colour\"", "");
         window.dispose();
      });
      // Reparsed only after invokeAndWait has returned, so the editor's writes are finished.
      XML_RunParser reread = new XML_RunParser(file.toString());
      assertEquals("Start", ((JButton) reread.getPanel().getComponent("go")).getText());
      assertEquals("candle.kjr.panel.xml.editor.TestHandler", reread.getDialog().getHandlerClassName());
      assertEquals("kjr:KJRt", reread.getDialog().getPrefixName());
      assertEquals("Sample & more", reread.getDialog().getName());
      assertEquals("Pick a \"colour\"", reread.getDialog().getLongName());
      // The export writes one constant for each named component in the tree; for go it is this
      // exact line.
      assertTrue(Files.readString(dir.resolve("Sample.java")).contains("public static final String go = \"go\";"));
   }
}
