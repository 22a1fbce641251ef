/*
 * Drives the shared workflow editor from DiagramFixture through mouse events, palette drags and
 * modal dialog answers, and checks the diagram model and the policy table after each step. The
 * tests run in their declared order and build on each other. Test 1 saves Escalate's workflow
 * before anything changes it. Test 4 opens Escalate and adds the node that later tests find at
 * index 3 of the node list. Tests 5 and 6 link and edit that node, and tests 7 to 9 validate,
 * apply and close the result. After all tests, the editor is closed and the saved workflow is sent
 * back to the server.
 */
package candle.fw.pres.dialogs.workflow;

import static candle.fw.pres.dialogs.workflow.DiagramFixture.answer;
import static candle.fw.pres.dialogs.workflow.DiagramFixture.answered;
import static candle.fw.pres.dialogs.workflow.DiagramFixture.handler;
import static candle.fw.pres.dialogs.workflow.DiagramFixture.idle;
import static candle.fw.pres.dialogs.workflow.DiagramFixture.model;
import static candle.fw.pres.dialogs.workflow.DiagramFixture.mouse;
import static candle.fw.pres.dialogs.workflow.DiagramFixture.named;
import static candle.fw.pres.dialogs.workflow.DiagramFixture.open;
import static candle.fw.pres.dialogs.workflow.DiagramFixture.view;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBasedArray;
import candle.fw.model.PropertySet;
import candle.kjr.swing.DurationSpinner;

import com.objectspace.jgl.Array;

import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The jobs of the diagram through the editor as the program joins it: the Edit button
 * of a row, the palette, its drag and drop, the interactors, the validation action and Apply. The
 * Escalate policy is changed and saved; the server gets its workflow back at the end.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorkflowDiagramTest
{
    /**
     * Escalate's workflow as read in test 1; restoreTheServerAndEnd sends it back, so it stays
     * null if test 1 did not run.
     */
    static Array escalate;

    /**
     * Every model object is cast to IlvDefaultSDMNode, and links are told apart only by also being
     * IlvDefaultSDMLink. The list keeps the model's enumeration order, which the later tests rely
     * on to find the dropped node at index 3.
     */
    static List<IlvDefaultSDMNode> objects(boolean links) throws Exception
    {
        List<IlvDefaultSDMNode> list = new ArrayList<>();
        for (Enumeration e = model().getObjects(); e.hasMoreElements();)
        {
            IlvDefaultSDMNode o = (IlvDefaultSDMNode)e.nextElement();
            if ((o instanceof IlvDefaultSDMLink) == links)
                list.add(o);
        }
        return list;
    }

    /**
     * Matches the IDs of both ends and returns the first such link, or null when there is none.
     */
    static IlvDefaultSDMLink link(String from, String to) throws Exception
    {
        for (IlvDefaultSDMNode l : objects(true))
            if (((IlvDefaultSDMLink)l).getFrom().getID().equals(from) && ((IlvDefaultSDMLink)l).getTo().getID().equals(to))
                return (IlvDefaultSDMLink)l;
        return null;
    }

    /**
     * Conditions are stored on links and offered in dialogs as this translated text, not as the
     * end codes.
     */
    static String label(String key)
    {
        return WorkflowPolicyModel.bundle.getString(key);
    }

    /** The view of a palette tab, shown. */
    static IlvSDMView tab(String title) throws Exception
    {
        WorkflowPalette p = handler()._paletteTabbedPane;
        // The tab is selected on the event thread first, so the selected component read next is
        // this tab's scroll view.
        SwingUtilities.invokeAndWait(() -> p.setSelectedIndex(p.indexOfTab(title)));
        return (IlvSDMView)((IlvJScrollManagerView)p.getSelectedComponent()).getView();
    }

    /** Drags the palette object of a class (a link: the connector) into the diagram at a point of it. */
    static void drag(IlvSDMView palette, Class c, Point at) throws Exception
    {
        for (Enumeration e = palette.getModel().getObjects(); e.hasMoreElements();)
        {
            Object o = e.nextElement();
            if (c.isInstance(o))
            {
                // Pressing on the palette object chooses it; with no drop point that is all, which
                // leaves the link connector armed for a press and release in the diagram.
                mouse(palette, o, MouseEvent.MOUSE_PRESSED, 1);
                idle();
                if (at == null)
                    return;
                // The drop is sent as a release on the palette, at the diagram point converted
                // into palette coordinates. It is queued rather than waited for, so the caller
                // must wait on its dialog answer and then call idle.
                Point p = SwingUtilities.convertPoint(view(), at, palette);
                SwingUtilities.invokeLater(() -> palette.dispatchEvent(new MouseEvent(palette, MouseEvent.MOUSE_RELEASED,
                    System.currentTimeMillis(), 0, p.x, p.y, 1, false)));
                return;
            }
        }
        throw new IllegalArgumentException(c.getName());
    }

    @Test
    @Order(1)
    void theEditButtonOpensThePolicyWorkflowAsADiagram() throws Exception
    {
        // Saved first, before any test changes Escalate on the server.
        escalate = WorkflowPolicyModel.getWorkflowForPolicy("Escalate");
        open("Disk_Cleanup");
        assertEquals("Disk_Cleanup", handler()._controller.getActiveDocument().getFilename());
        // Disk_Cleanup's diagram has 6 activity nodes and 5 links, with conditions shown as their
        // translated labels.
        assertEquals(6, objects(false).size());
        assertEquals(5, objects(true).size());
        assertEquals(label("WORKFLOW_CONDITIONAL_CHOICE"), link("Ask", "Clean").getProperty("condition"));
        assertEquals(label("KFWwfl008"), link("Still_Low", "Tell_TEC").getProperty("condition"));
        assertTrue(model().isModelOK());
    }

    /** The situations a double-clicked activity of the diagram offers in its situation list dialog. */
    static List<Object> situationsOffered(String id) throws Exception
    {
        List<Object> offered = new ArrayList<>();
        // answer notes the windows already open when it is called, so it must be called before the
        // double click that opens the dialog.
        CompletableFuture cancel = answer("Cancel", d -> {
            JList list = (JList)named(d, "SituationList");
            for (int i = 0; i < list.getModel().getSize(); i++)
                offered.add(list.getModel().getElementAt(i));
        });
        mouse(view(), model().getObject(id), MouseEvent.MOUSE_CLICKED, 2);
        answered(cancel);
        idle();
        return offered;
    }

    @Test
    @Order(2)
    void evaluatingASituationOffersNoPureEventSituations() throws Exception
    {
        assertEquals(List.of("NT_Disk_Low", "NT_Log_Error", "UX_Disk_Full"), situationsOffered("Disk_Low"));
        // Still_Low offers one situation fewer than Disk_Low: NT_Log_Error is missing.
        assertEquals(List.of("NT_Disk_Low", "UX_Disk_Full"), situationsOffered("Still_Low"));
        // Cancelling the dialogs must leave the document unchanged.
        assertTrue(!handler()._controller.getActiveDocument().isDocumentChanged());
    }

    @Test
    @Order(3)
    void thePaletteShowsTheActivityRulesByTab() throws Exception
    {
        WorkflowPalette p = handler()._paletteTabbedPane;
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < p.getTabCount(); i++)
            tabs.add(p.getTitleAt(i));
        assertEquals(List.of("Situations", "Policies", "Actions", "Activities", "Emitters"), tabs);
        assertEquals(new Color(171, 213, 222), tab("Situations").getBackground());
        assertEquals(Color.lightGray, tab("Policies").getBackground());
        List<String> classes = new ArrayList<>();
        for (Enumeration e = tab("Activities").getModel().getObjects(); e.hasMoreElements();)
            classes.add(e.nextElement().getClass().getSimpleName());
        // The last entry is the link connector that drag picks with IlvDefaultSDMLink.class.
        assertEquals(List.of("WaitActivityNode", "UserChoiceActivityNode", "UnsupportedFeatureActivityNode",
            "IlvDefaultSDMNode", "IlvDefaultSDMNode", "IlvDefaultSDMLink"), classes);
        assertTrue(!tab("Activities").getModel().isEditable());
    }

    @Test
    @Order(4)
    void anActivityDroppedFromThePaletteIsAskedForItsParameters() throws Exception
    {
        open("Escalate");
        // Each drop opens a modal dialog; the answer sets a delay of 90 before OK is pressed.
        CompletableFuture ok = answer("OK", d -> ((DurationSpinner)named(d, "DelaySpinner")).setDuration(90));
        drag(tab("Activities"), WaitActivityNode.class, new Point(300, 250));
        answered(ok);
        idle();
        assertEquals(4, objects(false).size());
        // The node dropped at (300, 250) is fourth in the node list and keeps its x as the string
        // "300".
        WaitActivityNode added = (WaitActivityNode)objects(false).get(3);
        assertEquals(Integer.valueOf(90), added.getDelay());
        assertEquals("300", added.getProperty("x"));
        // an activity the server is too old for only says so
        CompletableFuture told = answer("OK", d -> { });
        drag(tab("Activities"), UnsupportedFeatureActivityNode.class, new Point(300, 350));
        answered(told);
        idle();
        // The unsupported drop only shows a message with OK, so the node count stays at 4.
        assertEquals(4, objects(false).size());
    }

    @Test
    @Order(5)
    void linkingTwoActivitiesAsksForTheCondition() throws Exception
    {
        // The node added in test 4, still at index 3.
        IlvDefaultSDMNode added = objects(false).get(3);
        IlvDefaultSDMNode watch = (IlvDefaultSDMNode)model().getObject("Watch_Log");
        drag(tab("Activities"), IlvDefaultSDMLink.class, null);
        CompletableFuture ok = answer("OK", d -> ((JList)named(d, "LinkTypeList")).setSelectedValue(
            label("WORKFLOW_COND_SITUATION_STARTED"), false));
        // With the connector armed, a press on Watch_Log and a release on the new node draw a link
        // from the first to the second.
        mouse(view(), watch, MouseEvent.MOUSE_PRESSED, 1);
        mouse(view(), added, MouseEvent.MOUSE_RELEASED, 1);
        answered(ok);
        idle();
        assertEquals(label("WORKFLOW_COND_SITUATION_STARTED"), link("Watch_Log", added.getID()).getProperty("condition"));
        // a second link between them is refused
        drag(tab("Activities"), IlvDefaultSDMLink.class, null);
        CompletableFuture refused = answer("OK", d -> { });
        mouse(view(), watch, MouseEvent.MOUSE_PRESSED, 1);
        mouse(view(), added, MouseEvent.MOUSE_RELEASED, 1);
        answered(refused);
        idle();
        // Three links after the second attempt means the refused link was never added.
        assertEquals(3, objects(true).size());
    }

    @Test
    @Order(6)
    void doubleClickingANodeOrALinkEditsIt() throws Exception
    {
        WaitActivityNode added = (WaitActivityNode)objects(false).get(3);
        // Double-clicking the node reopens its parameter dialog; the new delay of 120 must also
        // leave an undo step.
        CompletableFuture ok = answer("OK", d -> ((DurationSpinner)named(d, "DelaySpinner")).setDuration(120));
        mouse(view(), added, MouseEvent.MOUSE_CLICKED, 2);
        answered(ok);
        idle();
        assertEquals(Integer.valueOf(120), added.getDelay());
        assertTrue(handler()._controller.getActiveDocument().getUndoManager().canUndo());
        IlvDefaultSDMLink l = link("Stop_Cleanup", "Watch_Log");
        // the labels may hide a short link: move its end down, as the user drags a node
        IlvSDMView v = view();
        // The node's x and y are stored as strings, so they are parsed before moving the node 150
        // down.
        SwingUtilities.invokeAndWait(() -> v.getSDMEngine().moveObject(l.getTo(),
            Float.parseFloat((String)l.getTo().getProperty("x")), Float.parseFloat((String)l.getTo().getProperty("y")) + 150));
        CompletableFuture changed = answer("OK", d -> ((JList)named(d, "LinkTypeList")).setSelectedValue(
            label("WORKFLOW_CONDITIONAL_ERROR"), false));
        mouse(view(), l, MouseEvent.MOUSE_CLICKED, 2);
        answered(changed);
        idle();
        assertEquals(label("WORKFLOW_CONDITIONAL_ERROR"), l.getProperty("condition"));
    }

    @Test
    @Order(7)
    void theValidationActionRecordsTheWorkflowInItsRow() throws Exception
    {
        WorkflowEditorPanelHandler h = handler();
        PolicyDetailsTableModel m = (PolicyDetailsTableModel)h._policyDetailsTable.getModel();
        int row = DiagramFixture.row("Escalate");
        // The validation action is looked up by its bundle label and finishes on the editor's
        // worker thread, which is joined before checking.
        SwingUtilities.invokeAndWait(() -> h._controller.getAction(WorkflowPolicyModel.bundle.getString("KFWwfb007_S_TEXT"))
            .actionPerformed(new ActionEvent(this, 0, "")));
        WorkflowEditorDialog.workerThread.join(30000);
        idle();
        // After validation, the row's wfmBitSet has the edit-column bit set, and the edit column
        // holds the definitions.
        assertTrue(((wfmBitSet)m.getValueAt(row, m.getUndoIndex())).get(m.getEditIndex()));
        UpdatedWorkflowDefinitions wd = (UpdatedWorkflowDefinitions)m.getValueAt(row, m.getEditIndex());
        assertEquals(4, wd.size());
        // The error label chosen in test 6 is written as *OTHERS in this activity's 16955.
        assertEquals("Stop_Cleanup *OTHERS", ((PropertySet)wd.at(2)).getProperty("16955"));
        assertEquals("activity good", ((IlvDefaultSDMNode)model().getObject("Full")).getProperty("CSSclass"));
        assertTrue(!h._controller.getActiveDocument().isDocumentChanged());
    }

    @Test
    @Order(8)
    void applySendsTheWorkflowAndReopeningShowsIt() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> DiagramFixture.editor.editApply(null));
        WorkflowEditorDialog.workerThread.join(30000);
        idle();
        Array saved = WorkflowPolicyModel.getWorkflowForPolicy("Escalate");
        assertEquals(4, saved.size());
        // The activity added in test 4 comes back fourth, with test 6's delay of 120 in 16950.
        // Test 5's situation-started label is written as *SUCCESS after Watch_Log.
        assertEquals("120", ((PropertySet)saved.at(3)).getProperty("16950"));
        assertEquals("Watch_Log *SUCCESS", ((PropertySet)saved.at(3)).getProperty("16955"));
        WorkflowEditorPanelHandler h = handler();
        // Closing the views makes the reopened diagram come from the saved server workflow; the
        // link to the saved activity's 16951 id must still be there.
        SwingUtilities.invokeAndWait(() -> h.closeViewsForPolicy("Escalate", false));
        open("Escalate");
        assertEquals(4, objects(false).size());
        assertEquals(3, objects(true).size());
        assertNotEquals(null, link("Watch_Log", ((PropertySet)saved.at(3)).getProperty("16951").toString()));
    }

    @Test
    @Order(9)
    void aWorkflowSavedByApplyClosesWithoutBeingRecordedAgain() throws Exception
    {
        WorkflowEditorPanelHandler h = handler();
        WorkflowDocument doc = (WorkflowDocument)h._controller.getActiveDocument();
        // Marks the document as changed and not closable unvalidated, so apply must save it and
        // clear both.
        doc.setOKToCloseUnvalidated(false);    // as for a new policy's first workflow
        doc.setDocumentChanged(true);
        SwingUtilities.invokeAndWait(() -> DiagramFixture.editor.editApply(null));
        WorkflowEditorDialog.workerThread.join(30000);
        idle();
        SwingUtilities.invokeAndWait(() ->
            ((ilog.views.sdm.gui.IlvSDMDocumentViewInterface)doc.getDocumentViews().get(0)).getFrame().setClosed(true));
        idle();
        PolicyDetailsTableModel m = (PolicyDetailsTableModel)h._policyDetailsTable.getModel();
        // A bitset of length 0 means closing recorded nothing for the row.
        assertEquals(0, ((wfmBitSet)m.getValueAt(DiagramFixture.row("Escalate"), m.getUndoIndex())).length());
    }

    @AfterAll
    static void restoreTheServerAndEnd() throws Exception
    {
        // The editor is closed first so that the next test class can start its own. The saved
        // workflow is then sent back under Escalate's 16941 name.
        DiagramFixture.close();
        PropertySet props = new PropertySet();
        props.putProperty("16941", "Escalate");
        props.putProperty("16901", escalate);
        PropertySet parms = new PropertySet();
        parms.putProperty("16916", props);
        parms.putProperty("-1072", new PBasedArray());
        WorkflowEditor.makeRequest("POLICY", 1, "16909", parms);
    }
}
