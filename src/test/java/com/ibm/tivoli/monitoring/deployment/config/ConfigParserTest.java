/*
 * Tests parsing and writing of agent configs, whose form is INSTANCE=name [ SECTION=name[:id] [ {
 * KEY=value } ] ]. The tests check that repeated instances merge, that ids split from section
 * names, that escaped characters survive a write followed by a parse, and the messages given for
 * malformed input.
 */
package com.ibm.tivoli.monitoring.deployment.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigParserTest
{
    @Test
    void parsesAConfig() throws Exception
    {
        AgentConfig ac = new AgentConfig();
        // The parse accepts the FULL_CONFIG prefix and skips the stray "junk". A backslash escapes
        // '=' and ']' inside a value. The second "INSTANCE=inst1" adds "more" to the same
        // instance, so there are two instances, inst1 and the empty name, and inst1 has three
        // sections.
        new ConfigParser().parseConfigString("FULL_CONFIG INSTANCE=inst1 [ SECTION=basic [ { HOST=h1 } junk { PATH=a\\=b\\]c } ]"
            + " SECTION=subnode:id1 [ { A=1 } ] ] INSTANCE=inst1 [ SECTION=more [ ] ] INSTANCE= [ ]", ac);

        assertEquals(2, ac.getInstances().size());
        // createInstance returns the existing instance when the name is already present.
        InstanceConfig inst = ac.createInstance("inst1");
        assertSame(ac.getInstances().get(0), inst);
        assertTrue(ac.containsInstance(""));
        assertEquals(3, inst.getSections().size());
        ConfigSection basic = inst.getSection("basic");
        assertEquals("h1", basic.getEntries().get("HOST"));
        assertEquals("a=b]c", basic.getEntries().get("PATH"));
        ConfigSection sub = (ConfigSection)inst.getSections().get(1);
        assertEquals("subnode", sub.getName());
        assertEquals("id1", sub.getId());
        assertEquals("1", sub.getEntries().get("A"));
    }

    @Test
    void writesAConfigThatParsesBack(@TempDir Path dir) throws Exception
    {
        AgentConfig ac = new AgentConfig();
        // The brackets in the name, the '=' in the id and the braces in the value must all come
        // back unchanged through the written file.
        ConfigSection cs = new ConfigSection("sub[1]");
        cs.setId("id=1");
        cs.writeEntry("KEY", "{v}");
        ac.createInstance(null).addSection(cs);
        String file = dir.resolve("agent.cfg").toString();
        new ConfigWriter().writeStream(file, ac);

        AgentConfig back = new AgentConfig();
        new ConfigParser().parseConfigFile(file, back);
        InstanceConfig inst = (InstanceConfig)back.getInstances().get(0);
        // An instance created with a null name reads back with the empty name.
        assertEquals("", inst.getName());
        ConfigSection cs2 = inst.getSection("sub[1]");
        assertEquals("id=1", cs2.getId());
        assertEquals("{v}", cs2.getEntries().get("KEY"));
    }

    @Test
    void rejectsMalformedInput()
    {
        // The cases are a missing final ']', an entry with no '=', and an entry with an empty key.
        // Only the start of each message is checked.
        assertError("could not locate terminating bracket", "INSTANCE=i [ SECTION=s [ { a=1 } ]");
        assertError("key/value string malformed", "INSTANCE=i [ SECTION=s [ { a } ] ]");
        assertError("key was blank", "INSTANCE=i [ SECTION=s [ { =1 } ] ]");
    }

    private static void assertError(String message, String config)
    {
        AgentConfigParserException e = assertThrows(AgentConfigParserException.class,
            () -> new ConfigParser().parseConfigString(config, new AgentConfig()));
        assertTrue(e.getMessage().startsWith(message), e.getMessage());
    }
}
