/*
 * Checks the workflow rules applied by WorkflowPolicyModel.recordModelChanges and linkIsValid, on
 * diagrams built straight from activity property sets rather than through the dialog. engine()
 * puts a model of the given activities behind a diagram engine, and model() gets that model back.
 * rejected() runs validation expecting it to fail: it answers the error dialog with OK, returns
 * the dialog's message, and compares the nodes marked bad with the ones named. Accepted workflows
 * are checked through the definitions the model records and the CSS class of their nodes.
 */
package candle.fw.pres.dialogs.workflow;

import static candle.fw.pres.dialogs.workflow.DiagramFixture.activity;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PropertySet;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import java.util.Enumeration;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The rules of workflow validation (WorkflowPolicyModel.recordModelChanges) and of link validity,
 * on models of workflows no policy of the table has.
 */
class WorkflowValidationTest
{
    static final String WAIT = "Suspend_Execution";
    static final String ON_SIT = "*WAIT_ON_SITUATION";

    /** An engine showing a policy model of the activities (none: a new policy), as the editor sets one up. */
    static IlvSDMEngine engine(PropertySet... acts) throws Exception
    {
        // An empty activity list marks the model as a new policy. The model is wrapped in an undo
        // model, which the engine shows and the model is told about, so model() has to unwrap it.
        WorkflowPolicyModel m = new WorkflowPolicyModel(DiagramFixture.workflow(acts), DiagramFixture.handler(), acts.length == 0, -1);
        IlvSDMEngine engine = new IlvSDMEngine();
        IlvSDMUndoManager.UndoSDMModel undo = new IlvSDMUndoManager.UndoSDMModel(m, new IlvSDMUndoManager());
        engine.setModel(undo);
        m.setUndoModel(undo);
        return engine;
    }

    static WorkflowPolicyModel model(IlvSDMEngine engine)
    {
        return (WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)engine.getModel()).getFilteredModel();
    }

    /** Validates a model the rules reject: returns the error message shown, checks the bad nodes. */
    static String rejected(IlvSDMEngine engine, String... bad) throws Exception
    {
        // A one-element array lets the dialog callback hand back the message. The answer is set up
        // before validation because validation shows its error in a dialog.
        String[] message = new String[1];
        CompletableFuture answer = DiagramFixture.answer("OK",
            c -> message[0] = String.valueOf(DiagramFixture.find(c, JOptionPane.class, x -> true).getMessage()));
        // recordModelChanges returns false on a rejection; the answered() call after it waits
        // until OK was pressed.
        assertFalse(model(engine).recordModelChanges(engine));
        DiagramFixture.answered(answer);
        TreeSet found = new TreeSet();
        for (Enumeration e = model(engine).getObjects(); e.hasMoreElements();)
        {
            IlvDefaultSDMNode n = (IlvDefaultSDMNode)e.nextElement();
            // Nodes found invalid get a CSS class containing bad. String.valueOf copes with nodes
            // that have no class.
            if (String.valueOf(n.getProperty("CSSclass")).contains("bad"))
                found.add(n.getID());
        }
        // The sets must match exactly, so naming no bad nodes means no node may be marked.
        assertEquals(new TreeSet(java.util.Arrays.asList(bad)), found);
        return message[0];
    }

    @AfterAll
    static void end() throws Exception
    {
        DiagramFixture.close();
    }

    @Test
    void aValidWorkflowIsRecordedWithItsNodesMarkedGood() throws Exception
    {
        IlvSDMEngine engine = engine(activity("Sit", "*FIRST *ALWAYS", ON_SIT, "NT_Disk_Low"),
            activity("Pause", "Sit *SUCCESS", WAIT, "30"), activity("Check", "Pause *ALWAYS", "Evaluate_Situation", "NT_Disk_Low"));
        // Check was given the condition "Pause *ALWAYS" but is recorded with "Pause *SUCCESS",
        // while the first step keeps "*FIRST *ALWAYS".
        assertTrue(model(engine).recordModelChanges(engine));
        UpdatedWorkflowDefinitions wd = model(engine).getWorkflow();
        assertEquals(3, wd.size());
        assertEquals("Pause *SUCCESS", ((PropertySet)wd.at(2)).getProperty("16955"));
        assertEquals("*FIRST *ALWAYS", ((PropertySet)wd.at(0)).getProperty("16955"));
        assertEquals("activity good", model(engine).getObjectProperty(model(engine).getObject("Check"), "CSSclass"));
    }

    @Test
    void aWorkflowNeedsActivitiesAndStartsOnlyWithASituation() throws Exception
    {
        // An empty workflow is rejected without marking any node. One that starts with a wait is
        // rejected with Pause marked and named in the message.
        rejected(engine());
        assertTrue(rejected(engine(activity("Pause", "*FIRST *ALWAYS", WAIT, "30")), "Pause").contains("Pause"));
    }

    @Test
    void anActivityNewerThanTheServerIsRejected() throws Exception
    {
        rejected(engine(activity("Sit", "*FIRST *ALWAYS", ON_SIT, "NT_Disk_Low"),
            activity("Future", "Sit *SUCCESS", "Future_Activity", "")), "Future");
    }

    @Test
    void aUserChoiceNeedsAChoiceChild() throws Exception
    {
        PropertySet sit = activity("Sit", "*FIRST *ALWAYS", ON_SIT, "NT_Disk_Low");
        PropertySet ask = activity("Ask", "Sit *SUCCESS", "User_Choice", "*WRKL Operators Shift_Leads 600 Go?");
        // A user choice followed only through *TIMEOUT is rejected at the choice itself. With a
        // *CHOICE follower, the same workflow is recorded.
        rejected(engine(sit, ask, activity("Late", "Ask *TIMEOUT", WAIT, "5")), "Ask");
        IlvSDMEngine chosen = engine(sit, ask, activity("Go", "Ask *CHOICE", WAIT, "5"));
        assertTrue(model(chosen).recordModelChanges(chosen));
    }

    @Test
    void requiredAttributeGroupsMustComeFromAPredecessor() throws Exception
    {
        // The event asks for an NT_Logical_Disk attribute group, but its only predecessor waits on
        // UX_Disk_Full, so the event node is the one marked.
        PropertySet emit = activity("Tell", "Full *SUCCESS", "Emit_TEC_Event", "Emit_TEC_Event TEC_SERVER CRITICAL");
        emit.putProperty("16952", "NT_Logical_Disk.Disk_Name");
        rejected(engine(activity("Full", "*FIRST *ALWAYS", ON_SIT, "UX_Disk_Full"), emit), "Tell");
    }

    @Test
    void pathsOfExclusiveEndCodesMustNotJoin() throws Exception
    {
        // Yes and No follow opposite results of Check, so Join, which is reached from both, is the
        // node marked.
        rejected(engine(activity("Sit", "*FIRST *ALWAYS", ON_SIT, "NT_Disk_Low"),
            activity("Check", "Sit *SUCCESS", "Evaluate_Situation", "NT_Disk_Low"),
            activity("Yes", "Check *TRUE", WAIT, "1"), activity("No", "Check *FALSE", WAIT, "1"),
            activity("Join", "Yes *SUCCESS No *SUCCESS", WAIT, "1")), "Join");
    }

    @Test
    void aLinkMayNotRepeatOrCloseACycle() throws Exception
    {
        // C is a second first step with no link to the others, so B to C is allowed. A to B
        // repeats an existing link, and B to Sit would close Sit, A, B into a cycle.
        IlvSDMEngine engine = engine(activity("Sit", "*FIRST *ALWAYS", ON_SIT, "NT_Disk_Low"),
            activity("A", "Sit *SUCCESS", WAIT, "1"), activity("B", "A *SUCCESS", WAIT, "1"),
            activity("C", "*FIRST *ALWAYS", WAIT, "1"));
        WorkflowPolicyModel m = model(engine);
        assertTrue(m.linkIsValid(engine, engine.getGraphic(m.getObject("B"), false), engine.getGraphic(m.getObject("C"), false)));
        for (String[] ends : new String[][] {{"A", "B"}, {"B", "Sit"}})
        {
            // Each refused link shows a dialog, which is answered with OK; its content is not
            // checked.
            CompletableFuture answer = DiagramFixture.answer("OK", c -> { });
            assertFalse(m.linkIsValid(engine, engine.getGraphic(m.getObject(ends[0]), false),
                engine.getGraphic(m.getObject(ends[1]), false)), ends[0] + ">" + ends[1]);
            DiagramFixture.answered(answer);
        }
    }
}
