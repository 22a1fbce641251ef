/*
 * Holds an agent's metadata as plain bean properties and keeps its sections in the order they were
 * added. AgentConfigPanel reads the product name, the description and the sections to lay out its
 * fields.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * The metadata of an agent, built from its deployment descriptor: id, product name
 * and description, and the configuration sections.
 */
public class Agent {
    private String id;
    private NLSText productName;
    private NLSText productDescription;
    private List sections = new ArrayList();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NLSText getProductName() {
        return productName;
    }

    public void setProductName(NLSText productName) {
        this.productName = productName;
    }

    public NLSText getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(NLSText productDescription) {
        this.productDescription = productDescription;
    }

    public void addSection(Section section) {
        sections.add(section);
    }

    /**
     * Each call builds a new array in insertion order, so changing the array leaves the agent's
     * list as it is. An agent with no sections gives an empty array.
     */
    public Section[] getSections() {
        return (Section[]) sections.toArray(new Section[sections.size()]);
    }
}
