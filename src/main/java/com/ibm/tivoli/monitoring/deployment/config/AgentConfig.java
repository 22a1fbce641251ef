/*
 * Holds an agent's configuration as an ordered list of instances, each carrying sections of
 * key/value entries. createInstance finds an instance by name or appends a new one, and
 * ConfigParser.parseInstance builds the model through it. The main method is a self-check. Each
 * scenario builds a model, writes it to text with ConfigWriter, parses that text into a fresh
 * AgentConfig with ConfigParser, and compares the result through UnitTest.
 */
package com.ibm.tivoli.monitoring.deployment.config;

import java.util.ArrayList;
import java.util.Iterator;

public class AgentConfig
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft"
        + "5724-C04"
        + "Copyright Examplesoft Ltd. 2005 All Rights Reserved"
        + "US Government Users Restricted Rights - Use, duplication or"
        + "disclosure restricted by GSA ADP Schedule Contract with"
        + "Examplesoft Ltd.";

    /**
     * Instances in creation order. ConfigParser appends them in the order they appear in the text,
     * which the tests rely on when they read them with get(0) and get(1).
     */
    private ArrayList m_instances = new ArrayList();

    /**
     * Returns the live list, not a copy, so changes made through it alter this configuration.
     */
    public ArrayList getInstances()
    {
        return m_instances;
    }

    /** if instance with given name exists, will return that instance.
        else will create a new instance.
        null is turned into ""
     */
    public InstanceConfig createInstance(String name)
    {
        InstanceConfig ret = null;
        Iterator it = null;

        if (name == null) name = "";

        // Linear scan that compares each stored instance to the name string through the instance's
        // own equals and keeps the first one it accepts.
        it = m_instances.iterator();
        while (it.hasNext()) {
            InstanceConfig ic = (InstanceConfig)it.next();
            if (ic.equals(name)) {
                ret = ic;
                break;
            }
        }

        // Nothing matched, so a new instance is appended; the list grows only when the lookup
        // fails.
        if (ret == null) {
            ret = new InstanceConfig(name);
            m_instances.add(ret);
        }

        return ret;
    }

    /**
     * Same scan as createInstance, but it only reports whether a match exists and never adds. The
     * name is not normalised here, so a null name is handed to equals unchanged rather than turned
     * into an empty string.
     */
    public boolean containsInstance(String name)
    {
        boolean ret = false;
        Iterator it = null;

        it = m_instances.iterator();
        while (it.hasNext()) {
            InstanceConfig ic = (InstanceConfig)it.next();
            if (ic.equals(name)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Runs six round-trip scenarios in sequence, reusing the same local variables. In each one a
     * parse error is printed, recorded with testFailed and skips that scenario's remaining checks,
     * and the method then moves on to the next scenario.
     */
    public static void main(String[] args) {
        /* test 1 section in 1 instance */

        UnitTest unit = new UnitTest("Agent Config Parser/Writer");
        // Scenario one: a single instance holding a single section with two entries.
        AgentConfig ac1 = new AgentConfig();
        InstanceConfig inst1 = ac1.createInstance("inst1");
        ConfigSection cs = new ConfigSection("basic");
        // The section is attached before its entries are written. This works because the instance
        // keeps a reference to the same ConfigSection object, so the later writeEntry calls show
        // up in it.
        inst1.addSection(cs);
        cs.writeEntry("1", "1");
        cs.writeEntry("2", "2");

        // The writer fills the buffer, which is printed and then becomes the only input to the
        // parser, so every check below tests the full write-then-parse round trip.
        StringBuffer sb = new StringBuffer();
        ConfigWriter w = new ConfigWriter();
        w.writeStream(sb, ac1);
        unit.println("config: " + sb.toString());

        // A fresh model, so the parsed result cannot be mixed up with ac1.
        AgentConfig ac2 = new AgentConfig();
        ConfigParser p = new ConfigParser();
        try {
            p.parseConfigString(sb.toString(), ac2);

            unit.testEqual("1 instance", 1, ac2.getInstances().size());
            InstanceConfig i2 = (InstanceConfig)ac2.getInstances().get(0);

            unit.testEqual("instance name = inst1", "inst1", i2.getName());

            unit.testEqual("1 section", 1, i2.getSections().size());
            ConfigSection cs2 = (ConfigSection)i2.getSections().get(0);
            unit.testEqual("section name = basic", "basic", cs2.getName());
            // Counting the key set checks that the parser added nothing beyond the two written
            // pairs.
            unit.testEqual("basic section has 2 entries", 2, cs2.getEntries().keySet().size());
            unit.testEqual("key 1 = 1",  "1", cs2.getEntries().get("1"));
            unit.testEqual("key 2 = 2",  "2", cs2.getEntries().get("2"));

        } catch (AgentConfigParserException e)
        {
            // Printing the trace and then recording the failure lets the run continue to the next
            // scenario instead of stopping.
            e.printStackTrace();
            unit.testFailed(e.getLocalizedMessage());
        }

        /* test 2 sections in 1 instance */

        ac1 = new AgentConfig();
        inst1 = ac1.createInstance("inst1");
        cs = new ConfigSection("basic");
        inst1.addSection(cs);
        cs.writeEntry("1", "1");
        cs.writeEntry("2", "2");
        // A second section under the same instance. The checks expect it at index 1, after basic,
        // so parsing must keep the order in which sections appear.
        cs = new ConfigSection("advanced");
        inst1.addSection(cs);
        cs.writeEntry("advkey", "advval");

        sb = new StringBuffer();
        w = new ConfigWriter();
        w.writeStream(sb, ac1);
        unit.println("config: " + sb.toString());

        ac2 = new AgentConfig();
        p = new ConfigParser();
        try {
            p.parseConfigString(sb.toString(), ac2);

            unit.testEqual("1 instance", 1, ac2.getInstances().size());
            InstanceConfig i2 = (InstanceConfig)ac2.getInstances().get(0);

            unit.testEqual("instance name = inst1", "inst1", i2.getName());

            unit.testEqual("2 section", 2, i2.getSections().size());
            ConfigSection cs2 = (ConfigSection)i2.getSections().get(0);
            unit.testEqual("section name = basic", "basic", cs2.getName());
            unit.testEqual("basic section has 2 entries", 2, cs2.getEntries().keySet().size());
            unit.testEqual("key 1 = 1",  "1", cs2.getEntries().get("1"));
            unit.testEqual("key 2 = 2",  "2", cs2.getEntries().get("2"));

            cs2 = (ConfigSection)i2.getSections().get(1);
            unit.testEqual("section name = basic", "advanced", cs2.getName());
            unit.testEqual("advanced section has 1 entry", 1, cs2.getEntries().keySet().size());
            unit.testEqual("key advkey = advval",  "advval", cs2.getEntries().get("advkey"));

        } catch (AgentConfigParserException e)
        {
            e.printStackTrace();
            unit.testFailed(e.getLocalizedMessage());
        }

        /* test 2 sections with the same name, one of them with an id */
        ac1 = new AgentConfig();
        inst1 = ac1.createInstance("inst1");
        cs = new ConfigSection("subnode");
        // The checks expect this id back after parsing. parseSection splits a parsed name at the
        // first ':' into a name and an id.
        cs.setId("id1");
        inst1.addSection(cs);
        cs.writeEntry("1", "1");
        cs.writeEntry("2", "2");
        // Same name but no id. Both sections must survive: addSection skips only an object already
        // in the list, and the parser creates a new ConfigSection for each block.
        cs = new ConfigSection("subnode");
        inst1.addSection(cs);
        cs.writeEntry("advkey", "advval");

        sb = new StringBuffer();
        w = new ConfigWriter();
        w.writeStream(sb, ac1);
        unit.println("config: " + sb.toString());

        ac2 = new AgentConfig();
        p = new ConfigParser();
        try {
            p.parseConfigString(sb.toString(), ac2);

            unit.testEqual("1 instance", 1, ac2.getInstances().size());
            InstanceConfig i2 = (InstanceConfig)ac2.getInstances().get(0);

            unit.testEqual("instance name = inst1", "inst1", i2.getName());

            unit.testEqual("2 section", 2, i2.getSections().size());
            ConfigSection cs2 = (ConfigSection)i2.getSections().get(0);
            unit.testEqual("section name = subnode", "subnode", cs2.getName());
            unit.testEqual("section id = id1", "id1", cs2.getId());

            unit.testEqual("subnode section has 2 entries", 2, cs2.getEntries().keySet().size());
            unit.testEqual("key 1 = 1",  "1", cs2.getEntries().get("1"));
            unit.testEqual("key 2 = 2",  "2", cs2.getEntries().get("2"));

            cs2 = (ConfigSection)i2.getSections().get(1);
            unit.testEqual("section name = subnode", "subnode", cs2.getName());
            // Only the entries of the second subnode section are checked here, not its id.
            unit.testEqual("subnode section has 1 entry", 1, cs2.getEntries().keySet().size());
            unit.testEqual("key advkey = advval",  "advval", cs2.getEntries().get("advkey"));

        } catch (AgentConfigParserException e)
        {
            e.printStackTrace();
            unit.testFailed(e.getLocalizedMessage());
        }

        /* test 2 sections in 2 instances */

        ac1 = new AgentConfig();
        // Two instances with the same two section names. The parser must keep each instance's
        // sections apart, which it does by parsing each bracketed instance block on its own.
        inst1 = ac1.createInstance("inst1");

        cs = new ConfigSection("basic");
        inst1.addSection(cs);
        cs.writeEntry("1", "1");

        cs = new ConfigSection("advanced");
        inst1.addSection(cs);
        cs.writeEntry("advkey", "advval");

        // A different name, so the lookup in createInstance is expected to add a second instance
        // rather than return inst1.
        inst1 = ac1.createInstance("inst2");

        cs = new ConfigSection("basic");
        inst1.addSection(cs);
        cs.writeEntry("i2b1", "i2b1val");

        cs = new ConfigSection("advanced");
        inst1.addSection(cs);
        cs.writeEntry("i2advkey", "i2advval");

        sb = new StringBuffer();
        w = new ConfigWriter();
        w.writeStream(sb, ac1);
        unit.println("config: " + sb.toString());

        ac2 = new AgentConfig();
        p = new ConfigParser();
        try {
            p.parseConfigString(sb.toString(), ac2);

            unit.testEqual("2 instances", 2, ac2.getInstances().size());
            InstanceConfig i2 = (InstanceConfig)ac2.getInstances().get(0);

            unit.testEqual("instance name = inst1", "inst1", i2.getName());

            unit.testEqual("2 section", 2, i2.getSections().size());
            ConfigSection cs2 = (ConfigSection)i2.getSections().get(0);
            unit.testEqual("section name = basic", "basic", cs2.getName());
            unit.testEqual("basic section has 1 entries", 1, cs2.getEntries().keySet().size());
            unit.testEqual("key 1 = 1",  "1", cs2.getEntries().get("1"));

            cs2 = (ConfigSection)i2.getSections().get(1);
            unit.testEqual("section name = basic", "advanced", cs2.getName());
            unit.testEqual("advanced section has 1 entry", 1, cs2.getEntries().keySet().size());
            unit.testEqual("key advkey = advval",  "advval", cs2.getEntries().get("advkey"));

            // The second instance must come back at index 1, in the order it was created.
            i2 = (InstanceConfig)ac2.getInstances().get(1);

            unit.testEqual("instance name = inst2", "inst2", i2.getName());

            unit.testEqual("2 section", 2, i2.getSections().size());
            cs2 = (ConfigSection)i2.getSections().get(0);
            unit.testEqual("section name = basic", "basic", cs2.getName());
            unit.testEqual("basic section has 1 entries", 1, cs2.getEntries().keySet().size());
            unit.testEqual("key i2b1key = i2b1val",  "i2b1val", cs2.getEntries().get("i2b1"));

            cs2 = (ConfigSection)i2.getSections().get(1);
            unit.testEqual("section name = basic", "advanced", cs2.getName());
            unit.testEqual("advanced section has 1 entry", 1, cs2.getEntries().keySet().size());
            unit.testEqual("key i2advkey = i2advval",  "i2advval", cs2.getEntries().get("i2advkey"));

        } catch (AgentConfigParserException e)
        {
            e.printStackTrace();
            unit.testFailed(e.getLocalizedMessage());
        }

        /* test blank instance case */

        ac1 = new AgentConfig();
        // Blank instance name. parseName trims the text between '=' and '[', so an empty name
        // comes back as an empty string.
        inst1 = ac1.createInstance("");
        cs = new ConfigSection("basic");
        inst1.addSection(cs);
        cs.writeEntry("1", "1");

        sb = new StringBuffer();
        w = new ConfigWriter();
        w.writeStream(sb, ac1);
        unit.println("config: " + sb.toString());

        ac2 = new AgentConfig();
        p = new ConfigParser();
        try {
            p.parseConfigString(sb.toString(), ac2);

            unit.testEqual("1 instance", 1, ac2.getInstances().size());
            InstanceConfig i2 = (InstanceConfig)ac2.getInstances().get(0);

            unit.testEqual("instance name empty ", "", i2.getName());

            unit.testEqual("1 section", 1, i2.getSections().size());
            ConfigSection cs2 = (ConfigSection)i2.getSections().get(0);
            unit.testEqual("section name = basic", "basic", cs2.getName());
            unit.testEqual("basic section has 1 entries", 1, cs2.getEntries().keySet().size());
            unit.testEqual("key 1 = 1",  "1", cs2.getEntries().get("1"));

        } catch (AgentConfigParserException e)
        {
            e.printStackTrace();
            unit.testFailed(e.getLocalizedMessage());
        }

        /* test 2 instances, and one that is blank */

        ac1 = new AgentConfig();
        // A blank instance followed by a named one; the checks expect both back, blank first.
        inst1 = ac1.createInstance("");
        cs = new ConfigSection("basic");
        inst1.addSection(cs);
        cs.writeEntry("1", "1");
        inst1 = ac1.createInstance("inst2");
        cs = new ConfigSection("basic");
        inst1.addSection(cs);
        cs.writeEntry("1", "1");

        sb = new StringBuffer();
        w = new ConfigWriter();
        w.writeStream(sb, ac1);
        unit.println("config: " + sb.toString());

        ac2 = new AgentConfig();
        p = new ConfigParser();
        try {
            p.parseConfigString(sb.toString(), ac2);

            unit.testEqual("2 instance", 2, ac2.getInstances().size());
            InstanceConfig i2 = (InstanceConfig)ac2.getInstances().get(0);

            unit.testEqual("instance name empty ", "", i2.getName());

            unit.testEqual("1 section", 1, i2.getSections().size());
            ConfigSection cs2 = (ConfigSection)i2.getSections().get(0);
            unit.testEqual("section name = basic", "basic", cs2.getName());
            unit.testEqual("basic section has 1 entries", 1, cs2.getEntries().keySet().size());
            unit.testEqual("key 1 = 1",  "1", cs2.getEntries().get("1"));

            i2 = (InstanceConfig)ac2.getInstances().get(1);
            unit.testEqual("instance name = inst2", "inst2", i2.getName());
            unit.testEqual("1 section", 1, i2.getSections().size());
            cs2 = (ConfigSection)i2.getSections().get(0);
            unit.testEqual("section name = basic", "basic", cs2.getName());
            unit.testEqual("basic section has 1 entries", 1, cs2.getEntries().keySet().size());
            unit.testEqual("key 1 = 1",  "1", cs2.getEntries().get("1"));

        } catch (AgentConfigParserException e)
        {
            e.printStackTrace();
            unit.testFailed(e.getLocalizedMessage());
        }

        // Reports the totals gathered by the testEqual and testFailed calls above.
        unit.printTestSummary();
    }

}
