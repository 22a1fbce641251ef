/*
 * One named section of string key/value entries with an optional id, built either by
 * ConfigParser.parseSection or by hand as in AgentConfig.main.
 */
package com.ibm.tivoli.monitoring.deployment.config;

import java.util.HashMap;

public class ConfigSection
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft"
        + "5724-C04"
        + "Copyright Examplesoft Ltd. 2005 All Rights Reserved"
        + "US Government Users Restricted Rights - Use, duplication or"
        + "disclosure restricted by GSA ADP Schedule Contract with"
        + "Examplesoft Ltd.";

    private String m_name = "";
    /**
     * Null until setId is called; the parser sets it only when the parsed name held a ':'.
     */
    private String m_id;
    /**
     * HashMap, so writeEntry replaces the value of an existing key and iteration order is not
     * insertion order.
     */
    private HashMap m_entries = new HashMap();

    public ConfigSection(String name)
    {
        m_name = name;
    }

    public void writeEntry(String key, String value)
    {
        m_entries.put(key, value);
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap getEntries()
    {
        return m_entries;
    }

    public String getName()
    {
        return m_name;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        m_id = id;
    }

}
