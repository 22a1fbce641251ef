/*
 * Describes one allowed choice for a restricted Property: a name paired with a localized label.
 * Property.addRestrictedValue collects these objects.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

public class Value {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems5724-C04Copyright Acme Systems 2005 All Rights ReservedUS Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract withAcme Systems.";
    /**
     * The name of the choice, kept apart from the label that is shown to users.
     */
    private String name;
    private NLSText label;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NLSText getLabel() {
        return label;
    }

    public void setLabel(NLSText label) {
        this.label = label;
    }
}
