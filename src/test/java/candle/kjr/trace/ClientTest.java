/*
 * Tests the trace client, which is driven only through static calls on Client. Each test registers
 * units and functions, initializes the client with a level string, then checks which trace classes
 * each function reports and, in the first test, what reaches the log file. The second test also
 * checks the component, unit and function lookups. end() terminates the client after every test,
 * so the next one starts by initializing it again.
 */
package candle.kjr.trace;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest
{
    @TempDir
    Path dir;

    /**
     * Runs after every test, including the first one, which has already terminated the client
     * itself before reading its log.
     */
    @AfterEach
    void end()
    {
        Client.terminate();
    }

    @Test
    void tracesToFileAtTheSetLevels() throws Exception
    {
        Unit traced = new Unit("TracedUnit", "test.trace", "1");
        Unit quiet = new Unit("QuietUnit", "test.trace", "1");
        Path log = dir.resolve("trace.log");
        // Every unit traces at ERROR except units matched by "Traced", which trace ALL. So
        // TracedUnit traces Detail, while QuietUnit keeps only Error.
        Client.initialize(false, null, log.toString(), "ERROR (UNIT:Traced ALL)", false);

        Function f = traced.entry(entryOf.Public, "run");
        assertTrue(f.isTracing(classOf.Detail));
        // exitFunction hands back its argument, so a return value can be wrapped in it; the log
        // shows the value with its type, as "Exit (int) 5".
        assertEquals(5, f.exitFunction(5));
        Function q = quiet.entry(entryOf.Public, "run");
        assertFalse(q.isTracing(classOf.Detail));
        assertTrue(q.isTracing(classOf.Error));
        q.print("an error");
        q.exit();
        Client.terminate();

        String text = Files.readString(log);
        assertTrue(text.contains("TracedUnit,0,\"TracedUnit.run\") Entry"), text);
        assertTrue(text.contains("\"TracedUnit.run\") Exit (int) 5"), text);
        assertTrue(text.contains("\"QuietUnit.run\") an error"), text);
        // Entry and exit lines are below QuietUnit's ERROR level, so no text starting with 'E'
        // follows its name; "an error" starts with 'a' and is not caught by this check.
        assertFalse(text.contains("\"QuietUnit.run\") E"), text);
    }

    @Test
    void levelsByPrefixAreAppliedToExistingFunctions()
    {
        Function comp = new Unit("CompUnit", "test.levels.a", "1").entry(entryOf.Private, "f");
        Function unit = new Unit("UnitA", "test.levels.a", "1").entry(entryOf.Public, "f");
        Function func = new Unit("UnitB", "test.levels.b", "1").entry(entryOf.Public, "g");
        // The functions existed before this call and still take the new levels. The most specific
        // match wins: UnitB's unit level is NONE, but its function g is set to FLOW. The levels
        // are not cumulative either: FLOW turns Error off for g, and Detail leaves Flow off for
        // CompUnit.
        Client.initialize(true, null, null, "NONE (COMP:test.levels.a Detail) (UNIT:UnitA ERROR)"
            + " (UNIT:UnitB NONE) (func:UnitB.g FLOW)", true);

        assertTrue(Client.isEnabled());
        assertTrue(comp.isTracing(classOf.Detail));
        assertFalse(comp.isTracing(classOf.Flow));
        assertTrue(unit.isTracing(classOf.Error));
        assertFalse(unit.isTracing(classOf.Detail));
        assertTrue(func.isTracing(classOf.Flow));
        assertFalse(func.isTracing(classOf.Error));

        // setParams relevels the existing functions. An empty string turns tracing off entirely,
        // down to Error, and params() then returns "".
        Client.setParams("ALL");
        assertTrue(unit.isTracing(classOf.Detail) && func.isTracing(classOf.Metrics));
        Client.setParams("");
        assertFalse(Client.isEnabled());
        assertFalse(comp.isTracing(classOf.Error));
        assertEquals("", Client.params());

        // Units come back in the order they were created, and an unknown component gives null, not
        // an empty iterator. getComps is only checked with containsAll, because other tests
        // register components too.
        assertEquals(List.of("CompUnit", "UnitA"), names(Client.getUnits("test.levels.a")));
        assertEquals(List.of("g"), names(Client.getFunctions("test.levels.b", "UnitB")));
        assertTrue(names(Client.getComps()).containsAll(List.of("test.levels.a", "test.levels.b")));
        assertNull(Client.getUnits("no.such.comp"));
    }

    /**
     * Drains the iterator into a list, so its contents can be compared with List.of.
     */
    private static List names(Iterator it)
    {
        List list = new ArrayList();
        it.forEachRemaining(list::add);
        return list;
    }
}
