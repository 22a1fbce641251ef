/*
 * Relays each action event it receives to the delete handler of the section panel it was given,
 * without passing the event itself on.
 */
package com.ibm.tivoli.monitoring.deployment.config.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgentConfigPanelDeleteAction implements ActionListener {
    private final AgentConfigPanel.SectionPanel sectionPanel;

    AgentConfigPanelDeleteAction(AgentConfigPanel.SectionPanel panel) {
        sectionPanel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        sectionPanel._onDeletePressed();
    }
}
