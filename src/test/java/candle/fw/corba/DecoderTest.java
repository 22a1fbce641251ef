/*
 * Checks how Decoder.anyToObject turns each kind of CORBA Any that a server reply can hold into a
 * Java value: plain numbers and strings, sequences as JGL Arrays, property sequences as PBased
 * objects chosen by their markers, table and graph shapes, Java-serialized objects, and events
 * with their time stamps. The static helpers build Anys from the shared ORB, so tests can nest
 * them freely. A single Any is often reused, and each insert replaces its previous content. Shapes
 * the decoder does not handle must raise BAD_TYPECODE.
 */
package candle.fw.corba;

import static org.junit.jupiter.api.Assertions.*;

import candle.fw.corba.CTEvent.Event;
import candle.fw.corba.CTEvent.EventHelper;
import candle.fw.corba.CTEvent.EventSequenceHelper;
import candle.fw.corba.CTProperty.Property;
import candle.fw.corba.CTProperty.PropertySequenceHelper;
import candle.fw.corba.CTProperty.PropertySequenceListHelper;
import candle.fw.corba.CTPublisherTypes.GraphEdgeDef;
import candle.fw.corba.CTPublisherTypes.GraphEdgeSequenceHelper;
import candle.fw.corba.CTPublisherTypes.GraphNodeDef;
import candle.fw.corba.CTPublisherTypes.GraphNodeSequenceHelper;
import candle.fw.corba.CTUtility.AnySequenceHelper;
import candle.fw.corba.CTUtility.AnySequenceListHelper;
import candle.fw.corba.CTUtility.IntegerSequenceHelper;
import candle.fw.corba.CTUtility.JavaSerializedObjectHelper;
import candle.fw.corba.CTUtility.OctetSequenceHelper;
import candle.fw.corba.CTUtility.StringSequenceHelper;
import candle.fw.model.MappedEvent;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;

/** Decoder on each reply shape it handles. */
class DecoderTest
{
	static Any any()
	{
		return ORBHolder.orb.create_any();
	}

	/** A string as the server sends text: its UTF-8 bytes, one char each. */
	static Any str(String s)
	{
		Any a = any();
		// Re-reading the UTF-8 bytes as ISO-8859-1 gives one char per byte, so "Grüße" goes in as
		// seven chars and the decoder must put the two non-ASCII letters back together.
		a.insert_string(new String(s.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
		return a;
	}

	static Any props(Object... kv)
	{
		// Arguments come as key, value pairs, and a value that is not an Any must be a String,
		// which str wraps; the integer division drops an odd trailing key.
		Property[] p = new Property[kv.length / 2];
		for (int i = 0; i < p.length; i++)
			p[i] = new Property((String)kv[2 * i], kv[2 * i + 1] instanceof Any ? (Any)kv[2 * i + 1] : str((String)kv[2 * i + 1]));
		Any a = any();
		PropertySequenceHelper.insert(a, p);
		return a;
	}

	static Any anys(Any... elements)
	{
		Any a = any();
		AnySequenceHelper.insert(a, elements);
		return a;
	}

	@Test
	void stringsAndNumbers()
	{
		Any a = any();
		assertEquals("Grüße", Decoder.anyToObject(str("Grüße")));
		a.insert_long(42);
		assertEquals(Integer.valueOf(42), Decoder.anyToObject(a));
		a.insert_short((short)7);
		assertEquals(Short.valueOf((short)7), Decoder.anyToObject(a));
		a.insert_longlong(1L << 40);
		assertEquals(Long.valueOf(1L << 40), Decoder.anyToObject(a));
		a.insert_boolean(true);
		assertEquals(Boolean.TRUE, Decoder.anyToObject(a));
		a.insert_double(2.5);
		assertEquals(Double.valueOf(2.5), Decoder.anyToObject(a));
		// An Any with nothing inserted decodes to Void.TYPE, not to null.
		assertEquals(Void.TYPE, Decoder.anyToObject(any()));
	}

	@Test
	void sequences()
	{
		Any a = any();
		StringSequenceHelper.insert(a, new String[] { "a", "b" });
		assertEquals(new Array(new Object[] { "a", "b" }), Decoder.anyToObject(a));
		IntegerSequenceHelper.insert(a, new int[] { 3, 4 });
		assertEquals(new Array(new Object[] { 3, 4 }), Decoder.anyToObject(a));
		OctetSequenceHelper.insert(a, "text".getBytes(StandardCharsets.UTF_8));
		// An octet sequence decodes to text rather than to an Array, so the four bytes come back
		// as "text".
		assertEquals("text", Decoder.anyToObject(a));
		assertEquals(new Array(new Object[] { "x", "y" }), Decoder.anyToObject(anys(str("x"), str("y"))));
		AnySequenceListHelper.insert(a, new Any[][] { { str("x") }, { str("y"), str("z") } });
		assertEquals(new Array(new Object[] { new Array(new Object[] { "x" }), new Array(new Object[] { "y", "z" }) }),
				Decoder.anyToObject(a));
		// Each inner property sequence becomes one PBased element of the outer Array, so index 1
		// carries k=2.
		PropertySequenceListHelper.insert(a, new Property[][] { PropertySequenceHelper.extract(props("k", "1")),
				PropertySequenceHelper.extract(props("k", "2")) });
		Array list = (Array)Decoder.anyToObject(a);
		assertEquals("2", ((PBased)list.at(1)).getProperty("k"));
	}

	@Test
	void propertySetsAndPBasedKinds() throws Exception
	{
		// Keys are numeric codes held as strings. With -1021 set to SITUATION the result is a
		// plain PropertySet, while the next lines show a TYPE_MARKER, or the -1021 value
		// Attribute, selecting a model class of that name.
		PBased ps = (PBased)Decoder.anyToObject(props("-1020", "n", "-1021", "SITUATION"));
		assertTrue(ps instanceof PropertySet);
		assertEquals("SITUATION", ps.getProperty("-1021"));
		assertTrue(Decoder.anyToObject(props("TYPE_MARKER", "PBasedModel")) instanceof PBasedModel);
		assertEquals("candle.fw.model.Attribute", Decoder.anyToObject(props("-1021", "Attribute")).getClass().getName());

		// The list keeps its own properties (name=l) and gets one element for each property
		// sequence inside $DATA$, two here.
		PBasedList list = (PBasedList)Decoder.anyToObject(props("TYPE_MARKER", "PBasedList", "name", "l",
				"$DATA$", anys(props("k", "1"), props("k", "2"))));
		assertEquals(2, list.size());
		assertEquals("l", list.getProperty("name"));

		Any columns = any();
		StringSequenceHelper.insert(columns, new String[] { "c1", "c2" });
		Any row = any();
		StringSequenceHelper.insert(row, new String[] { "v1", "v2" });
		// The first element of the outer sequence carries the marker and the $COLUMNS$ names. The
		// elements after it feed the rows, both a bare string sequence and one wrapped in $DATA$.
		// The first row becomes a PBasedArray whose first cell is v1.
		PBasedTable table = (PBasedTable)Decoder.anyToObject(anys(props("TYPE_MARKER", "PBasedTable", "$COLUMNS$", columns),
				row, props("$DATA$", row)));
		assertEquals(2, table.getColumns().size());
		PBasedArray first = (PBasedArray)table.rows().nextElement();
		assertEquals("v1", first.elements().nextElement());

		Any nodes = any();
		// Each node gets an id Any, a kind and its properties. The edge below refers to nodes by
		// their index in this sequence: 0 for the hub and 1 for the agent.
		GraphNodeSequenceHelper.insert(nodes, new GraphNodeDef[] { new GraphNodeDef(str(" n1 "), "HUB", props("-1020", "Hub ", "-1038", "#p1")),
				new GraphNodeDef(str("n2"), "AGENT", props("-1020", "Agent", "-1021", "NT", "-1022", "Windows")) });
		Any edges = any();
		GraphEdgeSequenceHelper.insert(edges, new GraphEdgeDef[] { new GraphEdgeDef(0, 1) });
		PBasedGraph tree = (PBasedGraph)Decoder.anyToObject(props("TYPE_MARKER", "PBasedTree", "$NODES$", nodes,
				"$EDGES$", edges, "$DATA$", "d"));
		assertTrue(tree instanceof PBasedTree);
		// The top-level $DATA$ value ends up under property -1029 of the tree.
		assertEquals("d", tree.getProperty("-1029"));
		PBasedModel hub = (PBasedModel)tree.getNodes().at(0);
		assertEquals("Hub", hub.getProperty("-1022"));	// trimmed, defaulted from -1020
		// The leading # of the -1038 value is dropped.
		assertEquals("p1", hub.getProperty("-1038"));
		// For the HUB node, -3000 takes the node kind, while for the AGENT node it takes the -1021
		// value NT.
		assertEquals("HUB", hub.getProperty("-3000"));
		assertEquals("NT", ((PBased)tree.getNodes().at(1)).getProperty("-3000"));
		// Edge (0, 1) resolves to a Pair of the decoded node objects themselves, not of their
		// indexes.
		assertEquals(new Pair(hub, tree.getNodes().at(1)), tree.getEdges().at(0));

		PropertySet saved = new PropertySet();
		saved.putProperty("k", "v");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The payload is standard Java serialization inside a raw deflate stream; nowrap is true,
		// so there is no zlib header.
		ObjectOutputStream out = new ObjectOutputStream(new DeflaterOutputStream(bytes, new Deflater(Deflater.DEFAULT_COMPRESSION, true)));
		out.writeObject(saved);
		out.close();
		Any a = any();
		JavaSerializedObjectHelper.insert(a, bytes.toByteArray());
		assertEquals("v", ((PBased)Decoder.anyToObject(a)).getProperty("k"));

		saved.putProperty("k", new File("v"));	// a class no PBased message holds is refused
		bytes.reset();
		out = new ObjectOutputStream(bytes);
		out.writeObject(saved);
		out.close();
		// Reusing the same Any replaces the first payload. The test checks only that decoding
		// fails with BAD_TYPECODE.
		JavaSerializedObjectHelper.insert(a, bytes.toByteArray());
		assertThrows(BAD_TYPECODE.class, () -> Decoder.anyToObject(a));
	}

	static Event event(String timeStamp)
	{
		// Only the time stamp varies between calls. The source id is passed as UTF-8 bytes one
		// char each, as str does, and must come back as "hôte"; the data is one row holding one
		// string.
		return new Event("e1", timeStamp, "SIT", "TEMS", new String("hôte".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1), "text", "Open", 2, "", new Any[0], new Any[0],
				new Any[][] { { str("row") } });
	}

	@Test
	void eventsWithCandleTimeStamps()
	{
		Any a = any();
		// Read against the assertions below: a leading century digit (1 gives 2005 here, 0 gives
		// 1999 further down), two year digits, two month digits (12, December), and three
		// millisecond digits at the end (123). The trailing blank is accepted.
		EventHelper.insert(a, event("1051210143005123 "));
		MappedEvent e = (MappedEvent)Decoder.anyToObject(a);
		Calendar c = Calendar.getInstance();
		c.setTime(e.timeStamp);
		assertEquals(2005, c.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, c.get(Calendar.MONTH));
		assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(123, c.get(Calendar.MILLISECOND));
		assertEquals("hôte", e.sourceId);
		assertEquals(new Array(new Object[] { new Array(new Object[] { "row" }) }), e.data);

		// A sequence of events decodes to an Array of MappedEvent in the same order, and
		// 0991231235959999 falls in 1999.
		EventSequenceHelper.insert(a, new Event[] { event("0991231235959999"), event("1000101000000000") });
		Array events = (Array)Decoder.anyToObject(a);
		c.setTime(((MappedEvent)events.at(0)).timeStamp);
		assertEquals(1999, c.get(Calendar.YEAR));

		EventHelper.insert(a, event("1051310143005123"));	// month 13
		// An impossible month is refused rather than rolled over into the next year.
		assertThrows(BAD_TYPECODE.class, () -> Decoder.anyToObject(a));
	}

	@Test
	void unknownTypeMarkerAndKind()
	{
		// A TYPE_MARKER that names no known PBased class is refused rather than falling back to a
		// PropertySet.
		assertThrows(BAD_TYPECODE.class, () -> Decoder.anyToObject(props("TYPE_MARKER", "PBasedCube")));
		Any a = any();
		// An Any nested directly inside an Any is not one of the handled shapes.
		a.insert_any(str("nested"));
		assertThrows(BAD_TYPECODE.class, () -> Decoder.anyToObject(a));
	}
}
