package com.ibm.tivoli.monitoring.deployment.config.metadata;

/**
 * A fixed entry of a section: a name and its value.
 */
public class Constant {
    /**
     * Filled from the element's name and value attributes; a missing attribute gives an empty
     * string, not null.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
