/*
 * Checks the model layer's rules and helpers: PropertySet ordering and defaults, ObjectFactory
 * construction, graph edge validation, the signed-on user's permissions, attribute and situation
 * lookups, situation formula compilation, named text resolution and affinity masks. Expected
 * values such as SYSADMIN, WTLOGCLDSK or three situations come from the server data the tests run
 * against, so they follow that data rather than fixed rules.
 */
package candle.fw.model;

import static org.junit.jupiter.api.Assertions.*;

import candle.fw.util.AffinityHelper;
import candle.fw.util.NamedAttributeHelper;
import candle.fw.util.SituationFormula;

import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.util.Collections;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;

/** The model classes' rules, and the model helpers on the portal server stand-in's data. */
class ModelTest
{
	@Test
	void propertiesKeepTheirOrderAndDefaults()
	{
		// The initial capacity is 2. Putting b a second time replaces its value but keeps its
		// first position, so the names run b, a.
		PropertySet ps = new PropertySet(2);
		ps.putProperty("b", "1");
		// a is stored with a null value, so containsProperty is true, yet the two-argument
		// getProperty returns the default x.
		ps.putProperty("a", null);
		ps.putProperty("b", "2");
		assertEquals(java.util.List.of("b", "a"), Collections.list(ps.propertyNames()));
		assertEquals("2", ps.getProperty("b"));
		assertEquals("x", ps.getProperty("a", "x"));
		assertTrue(ps.containsProperty("a"));
		assertNull(ps.getProperty("c"));
		// removeProperty returns the value it removed, which leaves one property.
		assertEquals("2", ps.removeProperty("b"));
		assertEquals(1, ps.size());
	}

	@Test
	void objectFactoryAndGraphEdges() throws Exception
	{
		PropertySet source = new PropertySet();
		source.putProperty("-1020", "PCFREE");
		// make finds a constructor that takes a PropertySet and copies -1020 from it; for a String
		// argument no such constructor exists, so NoSuchMethodException is thrown.
		assertEquals("PCFREE", ((Attribute)ObjectFactory.make("candle.fw.model.Attribute", source)).getProperty("-1020"));
		assertThrows(NoSuchMethodException.class, () -> ObjectFactory.make("candle.fw.model.Attribute", "text"));
		PBasedGraph g = new PBasedGraph();
		PBasedModel a = new PBasedModel("a", "AGENT");
		g.addNode(a);
		// An edge to a node that was never added to the graph is rejected.
		assertThrows(IllegalArgumentException.class, () -> g.addEdge(a, new PBasedModel("b", "AGENT"), null));
	}

	@Test
	void signedOnUserPermissions()
	{
		UserManager.User user = UserManager.getCurrentUser();
		assertEquals("SYSADMIN", user.getUserId());
		// The wildcard policy MODIFY and a named policy's START_STOP are granted; DELETE is not
		// granted, and neither is a path with no action.
		assertTrue(user.isPermitted("KFW/POLICY/*/MODIFY"));
		assertTrue(user.isPermitted("KFW/POLICY/Disk_Cleanup/START_STOP"));
		assertFalse(user.isPermitted("KFW/POLICY/*/DELETE"));
		assertFalse(user.isPermitted("KFW/POLICY/*"));
		assertTrue(SystemStateMgr.isServerConnected());
	}

	@Test
	void attributesAndSituations() throws Exception
	{
		// The &Ask: prefix is accepted ahead of group.attribute, while a name with no dot resolves
		// to null.
		Attribute free = ExpressionHelper.getAttribute("&Ask:NT_Logical_Disk.%_Free");
		assertEquals("WTLOGCLDSK", free.getProperty("-16002"));
		assertSame(null, ExpressionHelper.getAttribute("NoDot"));
		assertEquals(2, Attribute.getAttributesInGroup(null, "WTLOGCLDSK").size());
		// The attribute names come back as an Array in this exact order.
		assertEquals(new Array(new Object[] { "%_Free", "Disk_Name" }), Attribute.getAttributeNames(null, "WTLOGCLDSK"));
		assertEquals(new Array(new Object[] { "NT_Logical_Disk", "NT_Event_Log" }),
				Attribute.getAttributeGroupNamesWithConstraints("KNT", null, false));
		assertNull(Attribute.getAttribute(null, "NT_Logical_Disk", "Nothing"));

		assertEquals(new Array(new Object[] { "WTLOGCLDSK" }), SituationHelper.GetSituationGroupNames("NT_Disk_Low", false));
		assertEquals(new Array(new Object[] { "NT_Event_Log" }), SituationHelper.GetSituationGroupNames("NT_Log_Error", true));
		// An unknown situation throws rather than returning an empty Array.
		assertThrows(Exception.class, () -> SituationHelper.GetSituationGroupNames("No_Such", false));
		assertEquals(3, SituationHelper.GetSituationNames(null, false).size());

		// -1043 of the result holds the matching managed system list entries, which here is only
		// TEC_SERVER.
		PBased targets = ManagedSystemListHelper.GetManagedSystemLists("-16601", "0000040000000000000000000000000000000000000");
		Enumeration e = ((Array)targets.getProperty("-1043")).elements();
		assertEquals("TEC_SERVER", ((PBased)e.nextElement()).getProperty("-1020"));
		assertFalse(e.hasMoreElements());
	}

	@Test
	void situationFormulas()
	{
		// hasPure is false before compileFormula runs and true after, for this formula mixing
		// *VALUE, *SIT and parentheses.
		SituationFormula f = new SituationFormula("s", "*IF ( *VALUE NT_Logical_Disk.%_Free *LT 10 *OR *SIT Other *EQ *TRUE ) *AND *VALUE NT_Event_Log.Source *EQ 'Service Control'");
		assertFalse(f.hasPure());
		assertTrue(f.compileFormula());
		assertTrue(f.hasPure());
		assertTrue(new SituationFormula("s", "*IF *VALUE Disk.Space_Used_Percent *GE 95").compileFormula());
		assertFalse(new SituationFormula("s", "*IF *VALUE Disk.Space_Used_Percent *GE 95").hasPure());
		// Each of these fails to compile: an unknown attribute, an unclosed parenthesis, a missing
		// *IF, and the unknown operator *XX.
		assertFalse(new SituationFormula("s", "*IF *VALUE Disk.Nothing *GE 95").compileFormula());
		assertFalse(new SituationFormula("s", "*IF ( *VALUE Disk.Space_Used_Percent *GE 95").compileFormula());
		assertFalse(new SituationFormula("s", "*VALUE Disk.Space_Used_Percent *GE 95").compileFormula());
		assertFalse(new SituationFormula("s", "*IF *VALUE Disk.Space_Used_Percent *XX 95").compileFormula());
	}

	@Test
	void namedText()
	{
		// A Kxt: key resolves to its text, plain text and a URL with a colon both give null, and
		// an unknown key gives null or empty.
		assertEquals("Watch the disks", NamedAttributeHelper.resolveText("Kxt:KXT0001"));
		assertNull(NamedAttributeHelper.resolveText("Clean the C: drive"));
		assertNull(NamedAttributeHelper.resolveText("http://host"));
		String missing = NamedAttributeHelper.resolveText("Kxt:KXT9999");
		assertTrue(missing == null || missing.isEmpty());
	}

	@Test
	void affinities() throws Exception
	{
		Affinity cms = AffinityHelper.getAffinityMask("AFF_CMS");
		Affinity nls = AffinityHelper.getAffinityMask("AFF_FEAT_INTERNATIONALIZATION");
		String hub = "1000000000000000000000000000000000200000000";
		String winsrv1 = "0400000000000000000000000000000000100000000";
		// A mask matches when anding the affinity with it gives the mask back: the hub contains
		// AFF_CMS, while winsrv1 lacks it but contains AFF_FEAT_INTERNATIONALIZATION.
		assertEquals(cms, new Affinity(hub).and(cms));
		assertNotEquals(cms, new Affinity(winsrv1).and(cms));
		assertEquals(nls, new Affinity(winsrv1).and(nls));
		assertNull(AffinityHelper.getAffinityMask("AFF_NOTHING"));
		// Each map entry pairs an application name with its affinity string.
		Pair first = (Pair)AffinityHelper.getInstalledApplicationMap().at(0);
		assertEquals("Windows_OS", first.first);
		assertEquals("0400000000000000000000000000000000000000000", first.second);
	}
}
