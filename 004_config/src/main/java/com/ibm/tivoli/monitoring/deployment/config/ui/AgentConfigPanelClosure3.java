package com.ibm.tivoli.monitoring.deployment.config.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgentConfigPanelClosure3 implements ActionListener {
    private final AgentConfigPanel.SectionPanel sectionPanel;

    AgentConfigPanelClosure3(AgentConfigPanel.SectionPanel panel) {
        sectionPanel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        sectionPanel._onDeletePressed();
    }
}
