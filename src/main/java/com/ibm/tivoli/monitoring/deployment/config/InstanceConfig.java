package com.ibm.tivoli.monitoring.deployment.config;

/**
 * The configuration of one agent instance: a name and its sections.
 */
public class InstanceConfig extends ConfigBase
{
    private String m_name = "";

    /**
     * The name is kept as given; equals and hashCode call methods on it, so it must not be null.
     */
    public InstanceConfig(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * An instance equals another instance, or a String, of the same name
     * (AgentConfig finds an instance by its name).
     */
    public boolean equals(Object o)
    {
        if (o instanceof InstanceConfig)
            o = ((InstanceConfig)o).getName();
        return m_name.equals(o);
    }

    /**
     * Hashes only the name, so instances equal by name share a hash code.
     */
    public int hashCode()
    {
        return m_name.hashCode();
    }
}
