package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The workflow editor the diagram tests share (one a JVM, as the editor allows), and the answers
 * they give to its modal dialogues.
 */
final class DiagramFixture
{
    /**
     * One editor for every test class in the JVM; null until handler() first builds it and after
     * close().
     */
    static WorkflowEditorDialog editor;

    /** Starts the editor once, as the Edit > Workflow Editor... item does, and waits until it shows. */
    static synchronized WorkflowEditorPanelHandler handler() throws Exception
    {
        if (editor == null)
        {
            // The editor is built on the event thread; its loading goes on in workerThread, waited
            // on for up to 60 seconds.
            SwingUtilities.invokeAndWait(() -> editor =
                new WorkflowEditorDialog(new JFrame(), null, new PBasedPanelDataPool(), null));
            WorkflowEditorDialog.workerThread.join(60000);
            idle();
        }
        return editor._handler;
    }

    /** Ends the editor, so the next test class can start one. */
    static synchronized void close() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            editor.close();
            editor.end();
        });
        // Cleared so that the next handler() builds a new editor.
        editor = null;
    }

    /** Lets the event thread do what is queued. */
    static void idle() throws Exception
    {
        // An empty invokeAndWait returns once all events queued before it are done; three rounds
        // also let through events that those events queue.
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    /** The row of a policy in the policy table. */
    static int row(String policy) throws Exception
    {
        PolicyDetailsTableModel m = (PolicyDetailsTableModel)handler()._policyDetailsTable.getModel();
        for (int i = 0; i < m.getRowCount(); i++)
            if (policy.equals(((wfmBitSet)m.getValueAt(i, m.getUndoIndex())).getPolicyName()))
                return i;
        // A policy with no row is an error, not -1.
        throw new IllegalArgumentException(policy);
    }

    /** Opens a policy's diagram with the Edit button of its row; returns its model. */
    static WorkflowPolicyModel open(String policy) throws Exception
    {
        WorkflowEditorPanelHandler h = handler();
        int row = row(policy);
        int col = ((PolicyDetailsTableModel)h._policyDetailsTable.getModel()).getEditIndex();
        SwingUtilities.invokeAndWait(() -> {
            // editCellAt installs the row's Edit button as the cell editor, so it can be pressed.
            h._policyDetailsTable.editCellAt(row, col);
            ((AbstractButton)h._policyDetailsTable.getEditorComponent()).doClick();
        });
        WorkflowEditorDialog.workerThread.join(30000);
        idle();
        return model();
    }

    /** The model of the active diagram. */
    static WorkflowPolicyModel model() throws Exception
    {
        return (WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)view().getModel()).getFilteredModel();
    }

    static IlvSDMView view() throws Exception
    {
        return handler()._controller.getActiveDocumentView().getView();
    }

    /** Sends a mouse event to a view at a point of an object's graphic (the first found), on the event thread. */
    static void mouse(IlvSDMView view, Object object, int id, int clicks)
    {
        // The centre of the bounding box may fall on another graphic, such as a label, so the box
        // is scanned for a point that hits this one; if none does, the centre is used.
        IlvGraphic g = view.getSDMEngine().getGraphic(object, false);
        Rectangle2D r = g.boundingBox(view);
        Point at = new Point((int)r.getCenterX(), (int)r.getCenterY());
        for (int x = (int)r.getMinX(); x <= r.getMaxX() && view.getManager().getObject(new IlvPoint(at.x, at.y), view) != g; x++)
            for (int y = (int)r.getMinY(); y <= r.getMaxY(); y++)
                if (view.getManager().getObject(new IlvPoint(x, y), view) == g)
                {
                    at = new Point(x, y);
                    break;
                }
        Point p = at;
        // invokeLater, not invokeAndWait: a modal dialogue the event opens would block this thread
        // until it is answered.
        SwingUtilities.invokeLater(() -> view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), 0,
            p.x, p.y, clicks, false)));
    }

    /**
     * Answers the next modal dialogue that opens: runs the answer on the event thread, then presses
     * its button of that text (none: the answer closes it).
     * @return done when answered
     */
    static CompletableFuture answer(String button, Consumer<Container> answer)
    {
        // The windows already open are ignored, so this must be called before the action that
        // opens the dialogue.
        Set before = new HashSet(Arrays.asList(Window.getWindows()));
        return CompletableFuture.runAsync(() -> {
            try
            {
                // Looks every 100 ms, for up to 20 seconds.
                for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100))
                    for (Window w : Window.getWindows())
                        if (w instanceof Dialog && ((Dialog)w).isModal() && w.isShowing() && !before.contains(w))
                        {
                            // Gives the dialogue time to finish laying out before it is answered.
                            Thread.sleep(200);
                            SwingUtilities.invokeAndWait(() -> {
                                answer.accept((Container)w);
                                if (button != null)
                                    find(w, AbstractButton.class, c -> button.equals(((AbstractButton)c).getText())).doClick();
                            });
                            return;
                        }
                throw new IllegalStateException("no dialogue opened");
            }
            catch (Exception e)
            {
                // Checked exceptions are wrapped, to surface from answered through get.
                throw new RuntimeException(e);
            }
        });
    }

    /** Waits for an answer. */
    static void answered(CompletableFuture answer) throws Exception
    {
        answer.get(30, TimeUnit.SECONDS);
    }

    /** The component of a dialogue whose name is the panel id. */
    static Component named(Container c, String name)
    {
        return find(c, Component.class, x -> name.equals(x.getName()));
    }

    /** The first component of a type that passes a test, searched depth first. */
    static <T extends Component> T find(Container c, Class<T> type, java.util.function.Predicate<Component> p)
    {
        // A component that matches is returned before its own children are searched.
        for (Component x : c.getComponents())
        {
            if (type.isInstance(x) && p.test(x))
                return type.cast(x);
            if (x instanceof Container)
            {
                T found = find((Container)x, type, p);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** An activity PropertySet of a workflow, with the usual option *NO. */
    static PropertySet activity(String id, String preds, String type, String info)
    {
        PropertySet a = WorkflowEditorTest.activity(id, preds, type, info);
        a.putProperty("16957", "*NO");
        return a;
    }

    /** A workflow definition of activities for a policy no row shows. */
    static UpdatedWorkflowDefinitions workflow(PropertySet... activities)
    {
        // The workflow is built for server version 04.00.00.
        UpdatedWorkflowDefinitions wd = new UpdatedWorkflowDefinitions("Test_Policy", new VersionHandler("04.00.00"));
        wd.copy(new Array(activities));
        return wd;
    }
}
