/*
 * Groups configuration properties and constants under a named section. The section also carries
 * localized labels and a description, a label and description for instance identifiers, an
 * optional key property, and a flag saying whether a default instance is allowed. Properties and
 * constants keep their insertion order, and null or already-present entries are skipped when
 * added. The getters return arrays built from those lists, so callers see a snapshot in add order.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

import java.util.ArrayList;
import java.util.List;

public class Section {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems5724-C04Copyright Acme Systems 2005 All Rights ReservedUS Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract withAcme Systems.";
    private String name;
    private NLSText label;
    private NLSText description;
    private NLSText sectionLabel;
    private NLSText idLabel;
    private NLSText idDescription;
    /**
     * Stored separately from the properties list; setKeyProperty does not add it there, so callers
     * must also call addProperty if it should be listed.
     */
    private Property keyProperty = null;
    /**
     * Sections start without a default instance until setSupportsDefaultInstance(true) is called.
     */
    private boolean allowDefaultInstance = false;
    private List properties = new ArrayList();
    private List constants = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addProperty(Property property) {
        // A null argument is ignored rather than stored, so getProperties never yields a null
        // element.
        if (property == null) {
            return;
        }
        // Property does not override equals, so this check skips only the same object added again;
        // two separate Property objects with the same name are both kept.
        if (!properties.contains(property)) {
            properties.add(property);
        }
    }

    public Property[] getProperties() {
        return (Property[]) properties.toArray(new Property[properties.size()]);
    }

    public void addConstant(Constant constant) {
        if (constant == null) {
            return;
        }
        // Duplicates are detected with the Constant type's equals, which decides whether two
        // constants count as the same.
        if (!constants.contains(constant)) {
            constants.add(constant);
        }
    }

    public Constant[] getConstants() {
        return (Constant[]) constants.toArray(new Constant[constants.size()]);
    }

    public NLSText getDescription() {
        return description;
    }

    public void setDescription(NLSText description) {
        this.description = description;
    }

    public NLSText getLabel() {
        return label;
    }

    public void setLabel(NLSText label) {
        this.label = label;
    }

    public NLSText getSectionLabel() {
        return sectionLabel;
    }

    public void setSectionLabel(NLSText sectionLabel) {
        this.sectionLabel = sectionLabel;
    }

    public Property getKeyProperty() {
        return keyProperty;
    }

    public void setKeyProperty(Property keyProperty) {
        this.keyProperty = keyProperty;
    }

    public boolean supportsDefaultInstance() {
        return allowDefaultInstance;
    }

    public void setSupportsDefaultInstance(boolean flag) {
        allowDefaultInstance = flag;
    }

    public void setIdLabel(NLSText label) {
        idLabel = label;
    }

    public NLSText getIdLabel() {
        return idLabel;
    }

    public void setIdDescription(NLSText description) {
        idDescription = description;
    }

    public NLSText getIdDescription() {
        return idDescription;
    }
}
