/*
 * Holds the metadata for one configuration property: its name, its type code, a required flag, a
 * default value, a localized label and description, allowed values for the restricted type, and
 * the platform strings it supports. The type and the allowed-value list are linked. setType drops
 * the list for the string, numeric and password codes and creates it for the restricted code.
 * addRestrictedValue switches the property to restricted. The getters hand out arrays built from
 * the internal lists.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

import java.util.ArrayList;
import java.util.List;

public class Property {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems5724-C04Copyright Acme Systems 2005 All Rights ReservedUS Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract withAcme Systems.";
    /**
     * setType and addRestrictedValue compare against these codes as the literals 0 to 3, so they
     * must keep these values.
     */
    public static final int TYPE_STRING = 0;
    public static final int TYPE_NUMERIC = 1;
    public static final int TYPE_PASSWORD = 2;
    public static final int TYPE_RESTRICTED = 3;

    private String name;
    private int type;
    /**
     * New properties start as required with an empty default, not null.
     */
    private boolean required = true;
    private String defaultValue = "";
    private NLSText label;
    private NLSText description;
    /**
     * Allowed values in the order they were added; null after setType picks a non-restricted code,
     * recreated on demand.
     */
    private List values = new ArrayList();
    /**
     * Platform strings in the order they were first added, with no duplicates.
     */
    private List interps = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * Only restricted properties keep a list of allowed values; unknown types are ignored.
     */
    public void setType(int type) {
        // For example, setType(5) leaves both the type and the list unchanged, while setType(3)
        // keeps any values already added.
        switch (type) {
            case 0:
            case 1:
            case 2:
                values = null;
                this.type = type;
                break;
            case 3:
                if (values == null) {
                    values = new ArrayList();
                }
                this.type = type;
                break;
            default:
                break;
        }
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public NLSText getLabel() {
        return label;
    }

    public void setLabel(NLSText label) {
        this.label = label;
    }

    public NLSText getDescription() {
        return description;
    }

    public void setDescription(NLSText description) {
        this.description = description;
    }

    public void addRestrictedValue(Value value) {
        // Adding a value makes the property restricted, so a string-type property becomes type 3
        // on its first add.
        if (type != 3) {
            type = 3;
        }
        if (values == null) {
            values = new ArrayList();
        }
        values.add(value);
    }

    public Value[] getRestrictedValues() {
        return (Value[]) values.toArray(new Value[values.size()]);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void addSupportedPlatform(String platform) {
        // contains uses equals, so adding the same platform name twice keeps a single entry.
        if (!interps.contains(platform)) {
            interps.add(platform);
        }
    }

    public String[] getSupportedPlatforms() {
        return (String[]) interps.toArray(new String[interps.size()]);
    }
}
