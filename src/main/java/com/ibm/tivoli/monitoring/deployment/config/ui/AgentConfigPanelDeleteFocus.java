/*
 * Each time focus is gained by whatever this is registered on, the section panel is asked to
 * scroll its delete button's bounds into view; focus loss does nothing.
 */
package com.ibm.tivoli.monitoring.deployment.config.ui;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class AgentConfigPanelDeleteFocus implements FocusListener {
    private final AgentConfigPanel.SectionPanel sectionPanel;

    AgentConfigPanelDeleteFocus(AgentConfigPanel.SectionPanel panel) {
        sectionPanel = panel;
    }

    public void focusGained(FocusEvent event) {
        Rectangle rectangle = sectionPanel._deleteButton.getBounds();
        sectionPanel.scrollRectToVisible(rectangle);
    }

    public void focusLost(FocusEvent event) {
    }
}
