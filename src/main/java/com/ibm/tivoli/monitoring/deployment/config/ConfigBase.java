/*
 * Base for configuration objects that own an insertion-ordered list of ConfigSection objects.
 * ConfigParser.parseSection adds each parsed section through addSection.
 */
package com.ibm.tivoli.monitoring.deployment.config;

import java.util.ArrayList;

public abstract class ConfigBase
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft"
        + "5724-C04"
        + "Copyright Examplesoft Ltd. 2005 All Rights Reserved"
        + "US Government Users Restricted Rights - Use, duplication or"
        + "disclosure restricted by GSA ADP Schedule Contract with"
        + "Examplesoft Ltd.";

        private ArrayList m_sections = new ArrayList();

        public ArrayList getSections()
        {
            return m_sections;
        }

        /**
         * Linear search that returns the first section whose name equals the argument, or null
         * when none does. With duplicate names, the later sections are never returned.
         */
        public ConfigSection getSection(String name)
        {
            final ConfigSection retval = null;
            int i = 0;
            for (i=0; i<m_sections.size(); i++)
            {
                ConfigSection cs = (ConfigSection)m_sections.get(i);
                if (cs.getName().equals(name))
                {
                    return cs;
                }
            }
            return retval;
        }

        /**
         * Skips only a section that is already in the list by equals, which ConfigSection does not
         * override, so the test is by identity. Two distinct sections with the same name are both
         * kept.
         */
        public void addSection(ConfigSection cs)
        {
            if (!m_sections.contains(cs))
                m_sections.add(cs);
        }
}
