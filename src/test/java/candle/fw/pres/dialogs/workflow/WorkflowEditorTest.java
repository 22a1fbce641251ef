/*
 * Calls WorkflowEditor.makeRequest directly for each policy request form and checks the replies.
 * Reads use mode 0 and writes mode 1, and the operation is a numeric string, as 16910 to add,
 * 16909 to update and 16911 to delete. named() builds a set holding just a policy name, activity()
 * builds one workflow step, and save() wraps an add or update. policy() finds a policy in the full
 * list. Server state lasts across tests and is shared with the dialog test, which reuses policy().
 * Both writing tests delete the policies they add.
 */
package candle.fw.pres.dialogs.workflow;

import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestException;

import com.objectspace.jgl.Array;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

/** Each request form of the workflow editor through makeRequest and the portal server stand-in. */
class WorkflowEditorTest
{
	static PropertySet named(String policy)
	{
		// Key 16941 carries the policy name, both in these requests and in each policy of the
		// 16900 list.
		PropertySet ps = new PropertySet(1);
		ps.putProperty("16941", policy);
		return ps;
	}

	static PBased policy(String name) throws Exception
	{
		// Reads the whole list on each call and returns the first policy with that name, or null.
		// Tests use the null to confirm a deletion.
		for (Enumeration e = ((Array)WorkflowEditor.makeRequest("POLICY", 0, "16900", null)).elements(); e.hasMoreElements(); )
		{
			PBased p = (PBased)e.nextElement();
			if (name.equals(p.getProperty("16941")))
				return p;
		}
		return null;
	}

	static PropertySet activity(String id, String preds, String type, String info)
	{
		PropertySet a = new PropertySet();
		a.putProperty("16951", id);
		// preds pairs a predecessor with a condition, as in "Check *TRUE", or holds "*FIRST
		// *ALWAYS" where there is no predecessor activity.
		a.putProperty("16955", preds);
		a.putProperty("16956", type);
		a.putProperty("16950", info);
		return a;
	}

	/** Saves a policy (16910 add, 16909 update) as the editor does: 16916 the changed properties. */
	static void save(String op, PropertySet props) throws Exception
	{
		PropertySet pc = new PropertySet();
		pc.putProperty("16916", props);
		// An empty -1072 array goes with each save. A successful save replies null; a failed one
		// throws RequestException, as adding an existing name does.
		pc.putProperty("-1072", new PBasedArray());
		assertNull(WorkflowEditor.makeRequest("POLICY", 1, op, pc));
	}

	@Test
	void readRequests() throws Exception
	{
		PropertySet versions = (PropertySet)WorkflowEditor.makeRequest("POLICY", 0, "16907", null);
		assertEquals("04.00.00", versions.getProperty("16990"));
		PropertySet rules = (PropertySet)WorkflowEditor.makeRequest("POLICY", 0, "16902", null);
		// Rule definitions are keyed by activity type. Their 16970 values, collected sorted in a
		// TreeSet, must be exactly these eleven.
		assertEquals(11, rules.size());
		PropertySet emitter = (PropertySet)rules.getPropertyElement("Emit_TEC_Event").getValue();
		assertEquals(Short.valueOf((short)5), emitter.getProperty("169702"));
		Array parms = (Array)emitter.getProperty("16971");
		assertEquals(new Array(new Object[] { "HARMLESS", "WARNING", "CRITICAL" }), ((PBased)parms.at(1)).getProperty("16974"));
		java.util.Set stems = new java.util.TreeSet();
		for (Enumeration e = rules.propertyElements(); e.hasMoreElements(); )
			stems.add(((PBased)((PropertyElement)e.nextElement()).getValue()).getProperty("16970"));
		assertEquals("[ChangePolicy, ChangeSituation, Emitter, EvaluateSituation, SystemCommand, UnsupportedFeature, "
				+ "UserChoice, Wait, WaitForSitReset, WaitOnSituation, WebServices]", stems.toString());

		assertEquals("Started", policy("Disk_Cleanup").getProperty("STATUS"));
		Array workflow = (Array)WorkflowEditor.makeRequest("POLICY", 0, "16901", named("Disk_Cleanup"));
		assertEquals("*FIRST *ALWAYS", ((PBased)workflow.at(0)).getProperty("16955"));
		assertEquals("Operators", ((PBased)((Array)WorkflowEditor.makeRequest("POLICY", 0, "16904", null)).at(0)).getProperty("16960"));
		assertEquals(new Array(new Object[] { "*NT_SYSTEM" }), WorkflowEditor.makeRequest("POLICY", 0, "16905", named("Disk_Cleanup")));
		assertEquals(new Array(new Object[] { "HUB_TEMS", "REMOTE_TEMS1" }), WorkflowEditor.makeRequest("POLICY", 0, "16906", named("Disk_Cleanup")));
		// Asking for the workflow of an unknown policy throws instead of returning an empty list.
		assertThrows(RequestException.class, () -> WorkflowEditor.makeRequest("POLICY", 0, "16901", named("No_Such")));

		PropertySet clauses = new PropertySet(1);
		// The situation request takes a one-element array of -1022 and replies with the situation
		// names in this order.
		clauses.putProperty("-2007", new Array(1, "-1022"));
		assertEquals(new Array(new Object[] { "NT_Disk_Low", "NT_Log_Error", "UX_Disk_Full" }),
				WorkflowEditor.makeRequest("SITUATION", 0, "", clauses));
		PBased systems = (PBased)WorkflowEditor.makeRequest("MANAGEDSYSTEMS", 0, "-16601", null);
		assertEquals(5, ((Array)systems.getProperty("-1043")).size());
	}

	@Test
	void operationsChangeLaterReplies() throws Exception
	{
		PropertySet props = named("Test_Policy");
		props.putProperty("16945", "first text");
		props.putProperty("16941x", new Array(new Object[] { activity("Wait", "*FIRST *ALWAYS", "Suspend_Execution", "60") }));
		props.putProperty("16946", new Array(new Object[] { "*NT_SYSTEM" }));
		save("16910", props);
		assertThrows(RequestException.class, () -> save("16910", named("Test_Policy")));
		PBased added = policy("Test_Policy");
		assertEquals("first text", added.getProperty("16945"));
		assertEquals("SYSADMIN", added.getProperty("16939"));
		// The add fills in properties the request did not give: the SYSADMIN value and a
		// 16-character 16937 value.
		assertEquals(16, ((String)added.getProperty("16937")).length());

		props = named("Test_Policy");
		props.putProperty("16945", "second text");
		props.putProperty("16941x", new Array(new Object[] { activity("Check", "*FIRST *ALWAYS", "Evaluate_Situation", "NT_Disk_Low"),
				activity("Wait", "Check *TRUE", "Suspend_Execution", "60") }));
		// The update replaces both the description and the whole workflow, so the policy now has
		// two activities where it had one.
		save("16909", props);
		assertEquals("second text", policy("Test_Policy").getProperty("16945"));
		assertEquals(2, ((Array)WorkflowEditor.makeRequest("POLICY", 0, "16901", named("Test_Policy"))).size());

		PropertySet start = named("Test_Policy");
		// Start sends back the servers that the 16906 read returned. Naming a server the policy
		// does not have makes start fail.
		start.putProperty("16906", WorkflowEditor.makeRequest("POLICY", 0, "16906", named("Test_Policy")));
		WorkflowEditor.makeRequest("POLICY", 1, "16912", start);
		assertEquals("Started", policy("Test_Policy").getProperty("STATUS"));
		WorkflowEditor.makeRequest("POLICY", 1, "16913", start);
		assertEquals("Stopped", policy("Test_Policy").getProperty("STATUS"));
		start.putProperty("16906", new Array(new Object[] { "OTHER_TEMS" }));
		assertThrows(RequestException.class, () -> WorkflowEditor.makeRequest("POLICY", 1, "16912", start));

		WorkflowEditor.makeRequest("POLICY", 1, "16911", named("Test_Policy"));
		assertNull(policy("Test_Policy"));
	}

	@Test
	void deleteRefusedWhileAnotherPolicyNamesIt() throws Exception
	{
		save("16910", named("Target"));
		PropertySet referrer = named("Referrer");
		referrer.putProperty("workflow", new Array(new Object[] { activity("Stop", "*FIRST *ALWAYS", "Change_Policy", "Target *INACTIVE") }));
		save("16910", referrer);
		// The refusal carries a -1072 array naming each referrer with its type. The target
		// survives until Referrer itself is deleted.
		RequestException refused = assertThrows(RequestException.class,
				() -> WorkflowEditor.makeRequest("POLICY", 1, "16911", named("Target")));
		Array xrefs = (Array)refused.getProperty("-1072");
		assertEquals("Referrer", ((PBased)xrefs.at(0)).getProperty("-1020"));
		assertEquals("POLICY", ((PBased)xrefs.at(0)).getProperty("-1021"));
		assertNotNull(policy("Target"));
		WorkflowEditor.makeRequest("POLICY", 1, "16911", named("Referrer"));
		WorkflowEditor.makeRequest("POLICY", 1, "16911", named("Target"));
		assertNull(policy("Target"));
	}
}
