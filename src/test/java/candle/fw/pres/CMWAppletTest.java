/*
 * Starts CMWApplet in this JVM through main and then, in order, checks its window and menu,
 * applies trace options through the dialog, and stops and destroys it. The three ordered tests
 * share the static applet, so their order matters. Three more tests run Child in a separate JVM,
 * because those paths end in System.exit, and check its exit code and merged output. They cover
 * the missing-host error, ending through the menu or the window close, and the workflow palette's
 * tabs.
 */
package candle.fw.pres;

import static org.junit.jupiter.api.Assertions.*;

import candle.fw.pres.dialogs.workflow.WorkflowEditorDialog;
import candle.fw.pres.dialogs.workflow.WorkflowPalette;
import candle.fw.util.CNPAppContext;
import candle.fw.util.CNPAppContextMgr;
import candle.kjr.resource.BundleManager;
import candle.kjr.swing.WidgetEventsTest;
import candle.kjr.trace.Client;
import candle.kjr.trace.TraceOptionsDialog;

import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CMWAppletTest
{
    /**
     * Set by the first test and used by the next two, so if the first fails they fail as well.
     */
    static CMWApplet applet;

    @Test
    @Order(1)
    void mainStartsTheAppletInTheCNPWindow() throws Exception
    {
        // The host is set so that main starts the applet instead of showing the missing-host error
        // checked below.
        System.setProperty("cnp.http.url.host", "localhost");
        CMWApplet.main(new String[0]);
        applet = (CMWApplet)CNPAppContextMgr.getSafeApplet();
        assertNotNull(applet);
        CNPAppContext context = applet.getAppContext();
        assertSame(applet, context.getApplet());
        assertSame(context, CNPClientMgr.getWorkspace(context).getAppContext());
        JFrame frame = (JFrame)WindowAdapter.getFrame(applet);
        assertTrue(frame.isShowing());
        JMenu file = frame.getJMenuBar().getMenu(0);
        assertEquals("File", file.getText());
        // Item 0 opens trace options and item 1 exits, as the later tests and Child rely on.
        assertEquals(2, file.getItemCount());
        // The resource base URL must resolve this class's path to the same class file the class
        // loader finds.
        assertEquals(CMWApplet.class.getResource("CMWApplet.class"),
                new URL(CNPClientMgr.getResourceBaseURL(), "candle/fw/pres/CMWApplet.class"));
    }

    @Test
    @Order(2)
    void traceOptionsOKAppliesTheSettings() throws Exception
    {
        JFrame frame = (JFrame)WindowAdapter.getFrame(applet);
        // The click runs on the event thread; once invokeAndWait returns, the dialog is expected
        // to be showing.
        SwingUtilities.invokeAndWait(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
        TraceOptionsDialog dialog = null;
        // If more than one TraceOptionsDialog is showing, the last one found wins.
        for (Window w : Window.getWindows())
            if (w instanceof TraceOptionsDialog && w.isShowing())
                dialog = (TraceOptionsDialog)w;
        assertNotNull(dialog);
        // Copied into an effectively final local so the lambda can use it.
        TraceOptionsDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> {
            WidgetEventsTest.find(shown, JTextField.class, null).setText("ERROR (UNIT:CMWApplet ALL)");
            WidgetEventsTest.find(shown, AbstractButton.class, "OK").doClick();
        });
        // OK must push the text to the trace client and dispose of the dialog.
        assertEquals("ERROR (UNIT:CMWApplet ALL)", Client.params());
        assertFalse(shown.isDisplayable());
        // Restores the trace level to ERROR so the later tests are not traced.
        Client.setParams("ERROR");
    }

    @Test
    @Order(3)
    void stopHidesAndDestroyReleasesTheWindow()
    {
        CNPAppContext context = applet.getAppContext();
        Frame frame = WindowAdapter.getFrame(applet);
        // stop only hides the frame; destroy then disposes of it and unlinks the applet, the
        // context and the workspace from one another.
        applet.stop();
        assertFalse(frame.isVisible());
        applet.destroy();
        assertFalse(frame.isDisplayable());
        assertNull(applet.getAppContext());
        assertNull(context.getApplet());
        assertNull(CNPClientMgr.getWorkspace(context));
    }

    @AfterAll
    static void endTrace()
    {
        // Ends the trace client once every test in the class has finished.
        Client.terminate();
    }

    @Test
    void withoutTheHostItShowsItsErrorAndExits1() throws Exception
    {
        // nohost runs the child without cnp.http.url.host, so the program shows the unset-host
        // error, which Child prints, and exits with code 1.
        Result r = run("nohost");
        assertEquals(1, r.code);
        assertTrue(r.out.contains("Tivoli Enterprise Portal: The Tivoli Enterprise Portal Server host is not set."), r.out);
    }

    @Test
    void exitAndClosingTheWindowStopDestroyAndEndTheProgram() throws Exception
    {
        for (String how : new String[] {"exit", "close"})
        {
            Result r = run(how);
            assertEquals(0, r.code, r.out);
            // For both ways of ending, the output must show start, and must show stop before
            // destroy.
            assertTrue(r.out.indexOf("CMWApplet.stop 1") < r.out.indexOf("CMWApplet.destroy 1"), r.out);
            assertTrue(r.out.contains("CMWApplet.start 1"), r.out);
        }
    }

    @Test
    void theWorkflowPaletteTakesItsTabsAndEmitterFromTheApplicationDocBundles() throws Exception
    {
        Result r = run("workflow");
        assertEquals(0, r.code, r.out);
        assertTrue(r.out.contains("tabs [Situations, Policies, Actions, Activities, Emitters]"), r.out);
        assertTrue(r.out.contains("emitter Emit TEC Event, tab Emitters"), r.out);
    }

    /**
     * Holds the child's exit code and its merged stdout and stderr.
     */
    record Result(int code, String out) {}

    /** Runs Child in a new JVM (it ends with System.exit). */
    static Result run(String how) throws Exception
    {
        // Uses the running JVM's java binary and class path. nohost passes an unrelated property
        // in place of the host, so the argument list keeps the same shape.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "-Dcnp.cmwapplet.systemout=YES",
                how.equals("nohost") ? "-Dnone=1" : "-Dcnp.http.url.host=localhost", Child.class.getName(), how);
        // Merging stderr into stdout lets a single read capture everything the child printed.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        // Waits at most 60 seconds, and a child still running after that fails the test.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), "child ended");
        return new Result(p.exitValue(), new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Starts the program, then answers its error box, or chooses File > Exit, or closes the window, or
     * opens the workflow editor, prints its palette's tab titles and emitter and closes the window.
     */
    static class Child
    {
        public static void main(String[] args) throws Exception
        {
            if (args[0].equals("nohost"))
            {
                // main blocks on the error box, so a daemon thread polls every 100 ms for a
                // showing JDialog, prints it as title: message, and presses OK on the event
                // thread.
                Thread answer = new Thread(() -> {
                    while (true)
                    {
                        for (Window w : Window.getWindows())
                            if (w instanceof JDialog && w.isShowing())
                            {
                                JOptionPane pane = WidgetEventsTest.find((JDialog)w, JOptionPane.class, null);
                                System.out.println(((JDialog)w).getTitle() + ": " + pane.getMessage());
                                SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                                return;
                            }
                        try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                    }
                });
                // Being a daemon, this thread cannot keep the JVM alive on its own.
                answer.setDaemon(true);
                answer.start();
                CMWApplet.main(args);
                return;
            }
            CMWApplet.main(args);
            JFrame frame = (JFrame)WindowAdapter.getFrame(CNPAppContextMgr.getSafeApplet());
            if (args[0].equals("workflow"))
            {
                // Menu 1 item 0 opens the workflow editor. Its worker thread is waited for, first
                // to appear and then for up to 30 seconds to finish, before the palette is
                // searched.
                SwingUtilities.invokeLater(() -> frame.getJMenuBar().getMenu(1).getItem(0).doClick());
                while (WorkflowEditorDialog.workerThread == null)
                    Thread.sleep(100);
                WorkflowEditorDialog.workerThread.join(30000);
                WorkflowPalette p = null;
                // Takes the palette from the first showing window that contains one.
                for (Window w : Window.getWindows())
                    if (p == null && w.isShowing())
                        p = WidgetEventsTest.find(w, WorkflowPalette.class, null);
                WorkflowPalette palette = p;
                List<String> tabs = new ArrayList<>();
                for (int i = 0; i < p.getTabCount(); i++)
                    tabs.add(p.getTitleAt(i));
                SwingUtilities.invokeAndWait(() -> palette.setSelectedIndex(palette.indexOfTab("Emitters")));
                // The empty task lets the events queued by the tab switch run before the view is
                // read.
                SwingUtilities.invokeAndWait(() -> { });
                IlvSDMView emitters = (IlvSDMView)((IlvJScrollManagerView)p.getSelectedComponent()).getView();
                // Prints the first node's name in the Emitters view, together with the Emitters
                // tab title read from the dock bundle.
                Object name = ((IlvDefaultSDMNode)emitters.getModel().getObjects().nextElement()).getProperty("name");
                System.out.println("tabs " + tabs + "\nemitter " + name + ", tab "
                        + BundleManager.getString("dockec:ACTIVITY.CNP_CLIENT_PALETTE_TAB.Emitters"));
            }
            // exit clicks File > Exit, while close and workflow both send WINDOW_CLOSING.
            SwingUtilities.invokeLater(() -> {
                if (args[0].equals("exit"))
                    frame.getJMenuBar().getMenu(0).getItem(1).doClick();
                else
                    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            });
            // Keeps main from returning while the exit started on the event thread ends the JVM; a
            // hang shows up as the parent's 60 second timeout.
            Thread.sleep(30000);
        }
    }
}
