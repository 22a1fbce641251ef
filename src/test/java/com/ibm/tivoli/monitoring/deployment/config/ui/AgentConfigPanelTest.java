/*
 * Tests AgentConfigPanel built from the sample agent metadata and a parsed instance holding two
 * subnode sections. The panel shows a section panel for basic and one for each subnode. A text
 * edit reaches the instance at once, and a delete button removes a section from both the panel and
 * the instance.
 */
package com.ibm.tivoli.monitoring.deployment.config.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.tivoli.monitoring.deployment.config.AgentConfig;
import com.ibm.tivoli.monitoring.deployment.config.ConfigParser;
import com.ibm.tivoli.monitoring.deployment.config.ConfigSection;
import com.ibm.tivoli.monitoring.deployment.config.InstanceConfig;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Agent;
import com.ibm.tivoli.monitoring.deployment.config.metadata.AgentFactory;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AgentConfigPanelTest
{
    @Test
    void deleteRemovesTheSectionFromPanelAndInstance() throws Exception
    {
        Agent agent = AgentFactory.getAgent(AgentFactory.class.getResourceAsStream("AgentConfigSample1.xml"));
        AgentConfig ac = new AgentConfig();
        new ConfigParser().parseConfigString("INSTANCE=i [ SECTION=subnode:n1 [ { LOGFILE=/a } ]"
            + " SECTION=subnode:n2 [ { LOGFILE=/b } ] ]", ac);
        // createInstance returns the instance already parsed under "i".
        InstanceConfig inst = ac.createInstance("i");

        SwingUtilities.invokeAndWait(() -> {
            AgentConfigPanel panel = new AgentConfigPanel(agent, inst);
            List<AgentConfigPanel.SectionPanel> sections = find(panel, AgentConfigPanel.SectionPanel.class);
            // Basic plus the two subnodes make three panels, and the basic panel has no delete
            // button.
            assertEquals(3, sections.size());
            assertNull(sections.get(0)._deleteButton);
            // The parsed config had no basic section, so building the panel added one, with the
            // constant IP.PIPE from the metadata.
            assertEquals("IP.PIPE", inst.getSection("basic").getEntries().get("KDC_FAMILIES"));
            // The first text field of the basic panel is CMSHOST. setText alone updates the entry,
            // with no separate commit step.
            find(sections.get(0), JTextField.class).get(0).setText("cms1");
            assertEquals("cms1", inst.getSection("basic").getEntries().get("CMSHOST"));

            // Deleting n1 leaves n2 first, ahead of basic, which the panel added after the parsed
            // sections.
            sections.get(1)._deleteButton.doClick();
            assertEquals(2, find(panel, AgentConfigPanel.SectionPanel.class).size());
            assertEquals(2, inst.getSections().size());
            assertEquals("n2", ((ConfigSection)inst.getSections().get(0)).getId());
        });
    }

    /**
     * Depth-first search that does not descend into a matching component, so panels nested inside
     * a match are not counted twice.
     */
    private static <T> List<T> find(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(type.cast(child));
            else if (child instanceof Container)
                found.addAll(find((Container)child, type));
        }
        return found;
    }
}
