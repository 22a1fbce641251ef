/*
 * Tests that AgentFactory builds the metadata model from the sample descriptor. It checks ids,
 * message keys, property types, defaults, restricted values, platforms, constants and key
 * properties, and also checks that descriptors are rejected when they break the schema or are not
 * complete XML.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MetaDataBuilderTest
{
    @Test
    void buildsTheAgentFromTheSampleDescriptor() throws Exception
    {
        // The sample is a resource resolved next to AgentFactory, in its package.
        Agent agent = AgentFactory.getAgent(AgentFactory.class.getResourceAsStream("AgentConfigSample1.xml"));

        assertEquals("ux", agent.getId());
        assertEquals("KUX0001", agent.getProductName().getMsgKey());
        Section[] sections = agent.getSections();
        assertEquals(2, sections.length);
        Property[] props = sections[0].getProperties();
        assertEquals("CMSHOST", props[0].getName());
        assertEquals(Property.TYPE_STRING, props[0].getType());
        assertEquals("1918", props[1].getDefaultValue());
        assertEquals(Property.TYPE_RESTRICTED, props[2].getType());
        // Restricted values are an ordered array, and the one at index 2 carries the label "IP
        // (UDP)".
        assertEquals("IP (UDP)", props[2].getRestrictedValues()[2].getLabel().toString());
        assertEquals(Property.TYPE_PASSWORD, props[3].getType());
        assertFalse(props[3].isRequired());
        assertArrayEquals(new String[] { "aix513", "li6243" }, props[3].getSupportedPlatforms());
        assertEquals("IP.PIPE", sections[0].getConstants()[0].getValue());
        // Only the second section has a key property, SUBNODE_ID, and only that section refuses a
        // default instance.
        assertNull(sections[0].getKeyProperty());
        assertEquals("SUBNODE_ID", sections[1].getKeyProperty().getName());
        assertEquals("Subnode", sections[1].getSectionLabel().toString());
        assertFalse(sections[1].supportsDefaultInstance());
    }

    @Test
    void rejectsADescriptorTheSchemaDoesNotAllow()
    {
        // This XML is well formed but fails the schema, and the exception carries at least one
        // error. The truncated XML after it also throws.
        String xml = "<agent><id>x</id><productName>X</productName>"
            + "<section name='s'><label>S</label><property name='P' type='text'><label>P</label></property></section></agent>";
        DeploymentDescriptorException e = assertThrows(DeploymentDescriptorException.class,
            () -> AgentFactory.getAgent(xml));
        assertTrue(e.getErrors().length > 0);
        assertThrows(DeploymentDescriptorException.class, () -> AgentFactory.getAgent("<agent><id>x</id>"));
    }
}
