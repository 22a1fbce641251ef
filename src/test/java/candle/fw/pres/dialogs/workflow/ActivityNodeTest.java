/*
 * Builds activity nodes the way the workflow model does, from the type rules that request 16902
 * returns, and checks them against definitions read from the server's policies or made by
 * DiagramFixture.activity. node looks up the rule by the activity's 16956 type and lets
 * WorkflowPolicyModel instantiate the class that rule names. Each test then round-trips through
 * the node, either from end codes to condition labels and back, or from properties to a definition
 * through getDefFromProperties.
 */
package candle.fw.pres.dialogs.workflow;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBased;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The rules each activity node rests on: its end code / link condition tables and how it reads and
 * writes its activity definition (16950 and the other activity keys), with the server stand-in's
 * rules and policies.
 */
class ActivityNodeTest
{
    /**
     * Type rules keyed by activity type, loaded once before any test; node reads them, so they
     * must be filled before the first node is built.
     */
    static PropertySet rules;

    @BeforeAll
    static void rules() throws Exception
    {
        rules = (PropertySet)WorkflowEditor.makeRequest("POLICY", 0, "16902", null);
    }

    /** The node the model makes for an activity definition (a web service's type is in its 16950). */
    static ActivityNodeBase node(PropertySet act) throws Exception
    {
        String type = (String)act.getProperty("16956");
        // SOAP activities all share one 16956 value, so their real type comes from the _TYPE entry
        // of the formatted 16950 string: "_TYPE=Invoke_Web_Service;_ITER_ACT=" gives
        // Invoke_Web_Service.
        if (type.equals("SOAP"))
        {
            WorkflowEditorWebServicesPanelHandler.HashtableFormatted h =
                new WorkflowEditorWebServicesPanelHandler.HashtableFormatted();
            h.fromString((String)act.getProperty("16950"));
            type = (String)h.get("_TYPE");
        }
        PropertyElement rule = rules.getPropertyElement(type);
        // The rule's value holds under 16970 the class name that makeNewObjectForClass builds,
        // given the activity and its rule.
        return WorkflowPolicyModel.makeNewObjectForClass((String)((PropertySet)rule.getValue()).getProperty("16970"),
            act, rule);
    }

    /** The activities of the server's policies. */
    static List<PropertySet> serverActivities() throws Exception
    {
        List<PropertySet> acts = new ArrayList<>();
        // Each policy that request 16900 lists is looked up by its 16941 name, and every activity
        // of its workflow is added in list order.
        for (Enumeration e = ((Array)WorkflowEditor.makeRequest("POLICY", 0, "16900", null)).elements(); e.hasMoreElements();)
            for (Enumeration a = WorkflowPolicyModel.getWorkflowForPolicy(
                (String)((PBased)e.nextElement()).getProperty("16941")).elements(); a.hasMoreElements();)
                acts.add((PropertySet)a.nextElement());
        return acts;
    }

    @Test
    void everyActivityOfTheServerIsWrittenBackAsItWasRead() throws Exception
    {
        // The checks are gathered and run together by assertAll, so one mismatch does not hide the
        // others.
        List<Executable> checks = new ArrayList<>();
        List<PropertySet> acts = serverActivities();
        for (PropertySet act : acts)
        {
            PropertySet def = node(act).getDefFromProperties();
            // Only keys the server's activity actually has are compared, and 16950 is skipped for
            // the activity whose 16951 is Clean; each message names the 16951 value and the key.
            for (String key : new String[] {"16950", "16951", "16952", "16954", "16955", "16956", "16957", "16958"})
                if (act.getProperty(key) != null && !(act.getProperty("16951").equals("Clean") && key.equals("16950")))
                    checks.add(() -> assertEquals(act.getProperty(key), def.getProperty(key),
                        act.getProperty("16951") + " " + key));
        }
        assertEquals(12, acts.size());
        assertAll(checks);
    }

    /** type, 16950, then end code = bundle key of the condition > end code written back ("-": none). */
    static final String[][] CONDITIONS = {
        {"Evaluate_Situation", "NT_Disk_Low", "*TRUE=KFWwfl008>*TRUE", "*FALSE=KFWwfl009>*FALSE",
            "*ALWAYS=KFWwfl007>*OTHERS", "*PROBLEM=KFWwfl007>*OTHERS", "*FAILURE=KFWwfl007>*OTHERS"},
        {"*WAIT_ON_SITUATION", "NT_Disk_Low", "*SUCCESS=KFWwfl008>*SUCCESS", "*ALWAYS=KFWwfl008>*SUCCESS",
            "*FAILURE=KFWwfl007>*OTHERS", "*TRUE=->-"},
        {"Wait_For_Sit_Reset", "NT_Log_Error", "*SUCCESS=KFWwfl009>*SUCCESS", "*PROBLEM=KFWwfl007>*OTHERS"},
        {"Change_Policy", "Disk_Cleanup *ACTIVE", "*SUCCESS=WORKFLOW_COND_POLICY_STARTED>*SUCCESS",
            "*OTHERS=WORKFLOW_CONDITIONAL_ERROR>*OTHERS"},
        {"Change_Policy", "Disk_Cleanup *INACTIVE", "*ALWAYS=WORKFLOW_COND_POLICY_STOPPED>*SUCCESS"},
        {"Change_Situation", "NT_Log_Error *ACTIVE", "*SUCCESS=WORKFLOW_COND_SITUATION_STARTED>*SUCCESS",
            "*FAILURE=WORKFLOW_CONDITIONAL_ERROR>*OTHERS"},
        {"Change_Situation", "NT_Log_Error *INACTIVE", "*SUCCESS=WORKFLOW_COND_SITUATION_STOPPED>*SUCCESS"},
        {"User_Choice", "*WRKL Operators Shift_Leads 600 Go?", "*CHOICE=WORKFLOW_CONDITIONAL_CHOICE>*CHOICE",
            "*TIMEOUT=WORKFLOW_CONDITIONAL_TIMEOUT>*TIMEOUT", "*SUCCESS=WORKFLOW_CONDITIONAL_ERROR>-"},
        {"Take_Action", "*AUTOSLT CONT=N", "*SUCCESS=WORKFLOW_COND_ACTION_SUCCEEDED>*SUCCESS",
            "*NOACT=WORKFLOW_CONDITIONAL_ERROR>*OTHERS"},
        {"Suspend_Execution", "60", "*ALWAYS=WORKFLOW_CONDITIONAL_RESUME>*SUCCESS",
            "*PROBLEM=WORKFLOW_CONDITIONAL_ERROR>*OTHERS"},
        {"Emit_TEC_Event", "Emit_TEC_Event TEC_SERVER CRITICAL", "*SUCCESS=WORKFLOW_CONDITIONAL_DATA_EMITTED>*SUCCESS",
            "*FAILURE=WORKFLOW_CONDITIONAL_ERROR>*OTHERS"},
        {"SOAP", "_TYPE=Invoke_Web_Service;_ITER_ACT=", "*SUCCESS=WORKFLOW_COND_SUCCESS>*SUCCESS",
            "*FAILURE=WORKFLOW_CONDITIONAL_ERROR>*FAILURE", "*OTHERS=->-"}};

    @Test
    void eachNodeTypeMapsEndCodesToLinkConditionsAndBack() throws Exception
    {
        List<Executable> checks = new ArrayList<>();
        for (String[] row : CONDITIONS)
        {
            PropertySet act = DiagramFixture.activity("A", "*FIRST *ALWAYS", row[0], row[1]);
            // SOAP needs a Tag=t0 16954 and the other types a plain command; every row gets the
            // same 16958.
            act.putProperty("16954", row[0].equals("SOAP") ? "Tag=t0" : "cmd");
            act.putProperty("16958", "<t0/>");
            ActivityNodeBase node = node(act);
            for (int i = 2; i < row.length; i++)
            {
                // Splitting on = and > turns "*TRUE=KFWwfl008>*TRUE" into end code, bundle key and
                // written-back code; "*TRUE=->-" gives "-" in the last two places.
                String[] ec = row[i].split("[=>]");
                // This runs outside the deferred check, so an exception here ends the test at once
                // instead of being collected.
                String cond = node.translateConditionFromDef(ec[0]);
                checks.add(() -> {
                    if (ec[1].equals("-"))
                        assertNull(cond, row[0] + " " + ec[0]);
                    else
                    {
                        // The round trip need not give back the same end code:
                        // Evaluate_Situation's *ALWAYS, *PROBLEM and *FAILURE all become
                        // KFWwfl007's text, which returns as *OTHERS.
                        assertEquals(WorkflowPolicyModel.bundle.getString(ec[1]), cond, row[0] + " " + ec[0]);
                        assertEquals(ec[2].equals("-") ? null : ec[2], node.translateConditionToDef(cond),
                            row[0] + " " + cond);
                    }
                });
            }
        }
        assertAll(checks);
    }

    @Test
    void anActionWritesItsContinueOnFailureOnlyWhenItRunsForEachRow() throws Exception
    {
        PropertySet each = DiagramFixture.activity("C", "*FIRST *ALWAYS", "Take_Action", "*AUTOSLT CONT=Y");
        each.putProperty("16954", "message:cleaned");
        each.putProperty("16957", "*YES");
        assertEquals("*AUTOSLT CONT=Y", node(each).getDefFromProperties().getProperty("16950"));
        // A fresh node is built after the change of 16957; only with *YES does the written 16950
        // keep its CONT=Y suffix.
        each.putProperty("16957", "*NO");
        assertEquals("*AUTOSLT", node(each).getDefFromProperties().getProperty("16950"));
    }

    @Test
    void aUserChoiceWithAnEmptyMessageIsWrittenBackAsItWasRead() throws Exception
    {
        // Nothing follows the trailing space; the written 16950 must give back the same string,
        // space included.
        String info = "*WRKL Operators Shift_Leads 600 ";
        assertEquals(info, node(DiagramFixture.activity("U", "*FIRST *ALWAYS", "User_Choice", info))
            .getDefFromProperties().getProperty("16950"));
    }

    @Test
    void anActivityNewerThanTheServerIsUnsupported() throws Exception
    {
        // Future_Activity does have a rule (node would fail without one), but the node made for it
        // is the unsupported kind.
        ActivityNodeBase node = node(DiagramFixture.activity("F", "*FIRST *ALWAYS", "Future_Activity", ""));
        assertTrue(node instanceof UnsupportedFeatureActivityNode);
        assertTrue(((String)node.getProperty("CSSclass")).contains("unsupported"));
        assertEquals("04.10.00", node.getActivityVersion());
    }
}
