/*
 * Builds an editing form for one agent instance from the agent's metadata: a title from the
 * product name, then one or more SectionPanels per metadata section, stacked vertically in a
 * scroll pane. Field listeners write edits straight into the instance's ConfigSection objects, so
 * this code has no separate save step. A repeatable section (one with a key property) gets one
 * panel per matching configured section, each with a Delete button that removes both the panel and
 * the section. Every other section gets exactly one panel; if the instance lacks that section, it
 * is created with its constants.
 */
package com.ibm.tivoli.monitoring.deployment.config.ui;

import com.ibm.tivoli.monitoring.deployment.config.ConfigSection;
import com.ibm.tivoli.monitoring.deployment.config.InstanceConfig;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Agent;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Constant;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Property;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Section;
import com.ibm.tivoli.monitoring.deployment.config.metadata.Value;
import com.ibm.tivoli.monitoring.deployment.config.trace.Function;
import com.ibm.tivoli.monitoring.deployment.config.trace.Unit;
import com.ibm.tivoli.monitoring.deployment.config.trace.UnitFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A panel over the configuration sections of one agent instance, laid out from the
 * agent's metadata: a SectionPanel per section. A repeatable section (one with a key
 * property) shows one SectionPanel per configured section, each with a Delete button.
 */
public class AgentConfigPanel extends JPanel
{
    /**
     * One trace unit is shared by all panels. The constructor and the delete handler each open a
     * Public entry and end it with f.exit().
     */
    static Unit unit = UnitFactory.getUnit("AgentConfigPanel", "com.ibm.tivoli.monitoring.deployment.config.ui", "Revision 1.0");

    private InstanceConfig m_instance;
    private JPanel m_sectionsPanel = new JPanel();

    public AgentConfigPanel(Agent agent, InstanceConfig instance)
    {
        super(new BorderLayout());
        Function f = unit.entry(Function.Public, "AgentConfigPanel");
        m_instance = instance;
        m_sectionsPanel.setLayout(new BoxLayout(m_sectionsPanel, BoxLayout.Y_AXIS));
        // The product name must be set, since toString is called on it. The description is
        // optional and only sets a tooltip.
        JLabel title = new JLabel(agent.getProductName().toString());
        if (agent.getProductDescription() != null)
            title.setToolTipText(agent.getProductDescription().toString());
        add(title, BorderLayout.NORTH);

        Section[] sections = agent.getSections();
        for (int i = 0; i < sections.length; i++)
        {
            Section s = sections[i];
            // For a repeatable section, every configured section with the same name gets its own
            // panel, in the instance's order. If the instance has none, nothing is shown for this
            // metadata section.
            if (s.getKeyProperty() != null)
            {
                for (Iterator it = instance.getSections().iterator(); it.hasNext();)
                {
                    ConfigSection cs = (ConfigSection)it.next();
                    if (cs.getName().equals(s.getName()))
                        m_sectionsPanel.add(new SectionPanel(s, cs));
                }
            }
            else
            {
                // A non-repeatable section is looked up by name. If it is missing, it is created,
                // seeded with the metadata constants and added to the instance, so the instance
                // gains it even when the user edits nothing.
                ConfigSection cs = instance.getSection(s.getName());
                if (cs == null)
                {
                    cs = new ConfigSection(s.getName());
                    Constant[] constants = s.getConstants();
                    for (int j = 0; j < constants.length; j++)
                        cs.writeEntry(constants[j].getName(), constants[j].getValue());
                    instance.addSection(cs);
                }
                m_sectionsPanel.add(new SectionPanel(s, cs));
            }
        }
        add(new JScrollPane(m_sectionsPanel), BorderLayout.CENTER);
        f.exit();
    }

    /**
     * The fields of one configuration section: a labelled field per property of its
     * metadata section, written back to the section as they are edited.
     */
    class SectionPanel extends JPanel
    {
        JButton _deleteButton = null;
        private ConfigSection m_config;
        private int m_row = 0;

        SectionPanel(Section s, ConfigSection config)
        {
            super(new GridBagLayout());
            m_config = config;
            // The section label is preferred over the plain label when present, and a configured
            // id is appended. For example, title "Server" with id "A1" gives the border "Server
            // A1".
            String title = s.getSectionLabel() != null ? s.getSectionLabel().toString() : s.getLabel().toString();
            setBorder(BorderFactory.createTitledBorder(config.getId() != null ? title + " " + config.getId() : title));

            // The key field comes first and edits the section id instead of an entry. Each
            // property then gets a field showing its stored entry, or the property's default value
            // when no entry is stored.
            if (s.getKeyProperty() != null)
                addField(s.getKeyProperty(), config.getId(), true);
            Property[] props = s.getProperties();
            for (int i = 0; i < props.length; i++)
            {
                String value = (String)config.getEntries().get(props[i].getName());
                addField(props[i], value != null ? value : props[i].getDefaultValue(), false);
            }
            // Only repeatable sections get Delete. It sits in column 1 at m_row, which after the
            // addField calls is the row below the last field.
            if (s.getKeyProperty() != null)
            {
                _deleteButton = new JButton("Delete");
                _deleteButton.addActionListener(new AgentConfigPanelDeleteAction(this));
                _deleteButton.addFocusListener(new AgentConfigPanelDeleteFocus(this));
                add(_deleteButton, new GridBagConstraints(1, m_row, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            }
        }

        /** Adds a property's label and field; the key property's field sets the section id. */
        private void addField(final Property p, String value, final boolean isKey)
        {
            final JComponent field;
            // Restricted properties become a combo box of the allowed value names.
            if (p.getType() == Property.TYPE_RESTRICTED)
            {
                Value[] values = p.getRestrictedValues();
                final JComboBox combo = new JComboBox();
                for (int i = 0; i < values.length; i++)
                    combo.addItem(values[i].getName());
                combo.setSelectedItem(value);
                // The listener is added after the initial selection, so setting up the field
                // writes nothing back. Only later selection changes update the section, either the
                // id for the key or the entry otherwise.
                combo.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        if (isKey)
                            m_config.setId((String)combo.getSelectedItem());
                        else
                            m_config.writeEntry(p.getName(), (String)combo.getSelectedItem());
                    }
                });
                field = combo;
            }
            else
            {
                // Password properties get a JPasswordField; every other type gets a JTextField.
                // Both are 20 columns wide and start with the given value.
                final JTextComponent text = p.getType() == Property.TYPE_PASSWORD ? new JPasswordField(value, 20)
                    : new JTextField(value, 20);
                // The listener is attached after the field is filled, so the initial value is not
                // written. After that, every insert, remove or attribute change writes the whole
                // current text; for example, typing "ab" writes "a", then "ab".
                text.getDocument().addDocumentListener(new DocumentListener()
                {
                    public void insertUpdate(DocumentEvent e)
                    {
                        changedUpdate(e);
                    }

                    public void removeUpdate(DocumentEvent e)
                    {
                        changedUpdate(e);
                    }

                    public void changedUpdate(DocumentEvent e)
                    {
                        if (isKey)
                            m_config.setId(text.getText());
                        else
                            m_config.writeEntry(p.getName(), text.getText());
                    }
                });
                field = text;
            }
            Insets insets = new Insets(2, 2, 2, 2);
            // The label (column 0) and the field (column 1) share row m_row. Only the field column
            // takes extra width (weightx 1) and stretches horizontally. m_row advances after the
            // field, so the next property goes one row down.
            add(new JLabel(p.getLabel().toString()), new GridBagConstraints(0, m_row, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
            add(field, new GridBagConstraints(1, m_row++, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        }

        /** Removes this section from the panel and from the instance. */
        void _onDeletePressed()
        {
            Function f = unit.entry(Function.Public, "_onDeletePressed");
            // The section is removed from the instance's section list and the panel from the
            // stack. revalidate and repaint are needed because Swing does not lay out or redraw
            // the container after remove on its own.
            m_instance.getSections().remove(m_config);
            m_sectionsPanel.remove(this);
            m_sectionsPanel.revalidate();
            m_sectionsPanel.repaint();
            f.exit();
        }
    }
}
