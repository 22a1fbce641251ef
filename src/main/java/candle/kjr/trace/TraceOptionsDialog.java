package candle.kjr.trace;

import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Dialog for editing the trace parameter string. OK passes the text field to Client.setParams. The
 * option list only fills that field. When requested, a tree of components, units and functions is
 * shown below it.
 */
public class TraceOptionsDialog extends JDialog implements KjrIds
{
    private final static String  IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n0000-X00\nCopyright Example Vendor 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

    // The Kjr resource bundle, for retrieval of resources
    private Bundle resources = KjrBundle.getBundle();

    // Effects for Panel borders and colors
    Border        compoundBorder1;
    Border        compoundBorder2;
    Border        compoundBorder3;

    // True if component tree view is to be on, False otherwise
    boolean       treeOn               = false;

    // The current selected item from the tracing option list
    String        listItem             = null;

    // Stores buttons for standardization of size and preference
    Vector        buttons              = null;

    // The main dialog panel
    JPanel        dialogPanel          = new JPanel();

    // The buttonPanel for holding the button bar
    JPanel        buttonPanel          = new JPanel();

    // The button bar buttons
    JButton       okButton             = new JButton();
    JButton       cancelButton         = new JButton();
    JButton       helpButton           = new JButton();
    JButton       classButton          = new JButton();             // unused

    // The option value text field
    JTextField    paramText            = new JTextField();

    // Contains the cannonical list of trace options and their names
    JComboBox     paramList            = new JComboBox();

    // Adapter to mediate dialog window events
    WindowAdapter winAdapter           = null;

    // Used to label the compononents of the dialog
    JLabel        labelLine1           = new JLabel();
    JLabel        labelLine2           = new JLabel();

    // Used for display of the monitor unit tree view
    JTree         tree;
    JScrollPane   treeView;
    javax.swing.tree.DefaultMutableTreeNode top      = new DefaultMutableTreeNode();
    // Used to hold and arrange the components of the dialog
    Box           buttonBox            = Box.createHorizontalBox();
    Box           controlBox           = Box.createVerticalBox();
    Box           labelBox1            = Box.createHorizontalBox();
    Box           labelBox2            = Box.createHorizontalBox();

    /**
     * Implements a class for mediation between the translatable name of a pre-defined
     * trace option, and its English name for corresponding the RAS interface
     * 
     */
    private class OptionListParameter
    {
        private String displayedName   = null;
        private String englishName     = null;

        public String toString()
        {
            return displayedName;
        }

        public String getRasName()
        {
            return englishName;
        }

        public OptionListParameter(String dname, String ename)
        {
            this.displayedName = dname;
            this.englishName = ename;
        }
    }

    /**
     * Returns a dialog for setting tracing options ("kfw.dialog.trace")
     * 
     * @param parent
     *        Standard Container parameter, expected to be a Frame
     * @param compName
     *        Text to be displayed on the dialog title bar
     * @param modal
     *        True if the dialog is modal, False otherwise
     * @param monTree
     *        True if the dialog is to contain component tree view, False otherwise
     */
    public TraceOptionsDialog(Container parent, String compName, boolean modal, boolean monTree)
    {
        // The parent is cast to Frame, so any other Container throws ClassCastException before the
        // dialog is built. The other constructors cast as well.
        super((Frame) parent, compName, modal);
        this.treeOn = monTree;
        // If init fails, the stack trace is printed and construction still goes on. The dialog is
        // then packed and shown with whatever init managed to build.
        try
        {
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        pack();
        // The adapter removes itself once the window is closed, so the dialog keeps no listener
        // after dispose.
        winAdapter = new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
            }

            public void windowClosed(WindowEvent e)
            {
                removeWindowListener(winAdapter);
                winAdapter = null;
            }
        };
        addWindowListener(winAdapter);
    }

    /**
     * Returns a dialog for setting tracing options ("kfw.dialog.trace")
     * 
     * @param parent
     *        Standard Container parameter, expected to be a Frame
     * @param title
     *        Text to be displayed on dialog title bar
     * @param monTree
     *        True if the dialog is to contain component tree view, False otherwise
     */
    public TraceOptionsDialog(Container parent, String title, boolean monTree)
    {
        // Non-modal variant. The title given here is replaced by the resource title in init.
        this((Frame) parent, title, false, monTree);
    }

    /**
     * Returns a dialog for setting tracing options ("kfw.dialog.trace")
     * 
     * @param parent
     *        Standard Container parameter, expected to be a Frame
     * @param monTree
     *        True if the dialog is to contain component tree view, False otherwise
     */
    public TraceOptionsDialog(Container parent, boolean monTree)
    {
        // Non-modal variant. Its empty title is replaced in init.
        this((Frame) parent, "", false, monTree);
    }

    /**
     * Component initialization
     */
    private void init() throws Exception
    {
        // This overrides whatever title the constructor passed to super.
        setTitle(resources.getString("KJR310"));

        // Standardize some of the button sizes
        buttons = new Vector();
        // Floor size for the buttons. It only grows, to the largest preferred width and height
        // among them.
        Dimension bsize = new Dimension(75, 23);

        cancelButton.setText(resources.getMnemonicString("KJR020").toString()); // Cancel
        cancelButton.setMnemonic(resources.getMnemonic("KJR020_m")); // Cancel
        cancelButton.addActionListener(new TraceOptionsDialog_cancelButton_actionAdapter(this));

        okButton.setText(resources.getMnemonicString("KJR030").toString()); // Ok
        okButton.setMnemonic(resources.getMnemonic("KJR030_m")); // Ok
        okButton.addActionListener(new TraceOptionsDialog_okButton_actionAdapter(this));
        okButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(okButton);

        helpButton.setText(resources.getMnemonicString("KJRa048").toString()); // Help
        helpButton.setMnemonic(resources.getMnemonic("KJRa048")); // Help
        helpButton.addActionListener(new TraceOptionsDialog_helpButton_actionAdapter(this));

        buttons.addElement(cancelButton);
        buttons.addElement(okButton);
        buttons.addElement(helpButton);

        // Determine size of the largest button
        for (int i = 0; i < buttons.size(); i++)
        {
            Dimension csize = ((JButton) buttons.elementAt(i)).getPreferredSize();
            if (csize.width > bsize.width)
            {
                bsize.width = csize.width;
            }
            if (csize.height > bsize.height)
            {
                bsize.height = csize.height;
            }
        }
        // Standardize the buttons to be the size of the largest one
        for (int i = 0; i < buttons.size(); i++)
        {
            ((JButton) buttons.elementAt(i)).setPreferredSize(bsize);
            ((JButton) buttons.elementAt(i)).setSize(bsize);
            ((JButton) buttons.elementAt(i)).setMinimumSize(bsize);
            ((JButton) buttons.elementAt(i)).setMaximumSize(bsize);
        }
        // The vector is only needed for sizing, so it is released here.
        buttons.removeAllElements();
        buttons = null;

        // Style 0 is Font.PLAIN.
        this.setFont(new java.awt.Font("dialog", 0, 12));
        this.setResizable(false);

        // Set-up the option list
        OptionListParameter tmp;

        // Each entry pairs the translated name shown in the list with the English name that goes
        // into the parameter field. The add order is the display order.
        tmp = new OptionListParameter(resources.getString("KJR322"), resources.getString("KJR322_US"));
        paramList.addItem(tmp);
        tmp = new OptionListParameter(resources.getString("KJR321"), resources.getString("KJR321_US"));
        paramList.addItem(tmp);
        tmp = new OptionListParameter(resources.getString("KJR327"), resources.getString("KJR327_US"));
        paramList.addItem(tmp);
        // The listener is attached after the items are added, so selections made while filling the
        // list do not reach paramList_actionPerformed.
        paramList.addActionListener(new TraceOptionsDialog_paramList_actionAdapter(this));

        // Initialize to the current values
        paramList.setSelectedItem(Client.params());
        // The text is set after setSelectedItem, so any listener call triggered by that selection
        // cannot leave the field showing something other than the current parameters.
        paramText.setText(Client.params());

        // Use a heavyweight popup for the option list
        paramList.setLightWeightPopupEnabled(false);

        // Set-up the dialog text labels
        labelLine1.setText(resources.getString("KJR325"));
        labelLine2.setText(resources.getString("KJR326"));

        // Arrange dialog components top to bottom
        dialogPanel.setLayout(new BorderLayout());

        // Outer margin is two 4-pixel empty borders, 8 pixels in total. compoundBorder2 adds an
        // etched line with 4 pixels of padding inside it. compoundBorder3 nests the first outside
        // the second.
        compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4),
                BorderFactory.createEmptyBorder(4, 4, 4, 4));
        compoundBorder2 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(4, 4, 4, 4));
        compoundBorder3 = BorderFactory.createCompoundBorder(compoundBorder1, compoundBorder2);
        dialogPanel.setBorder(compoundBorder3);

        labelBox1.add(labelLine1);
        labelBox1.add(Box.createHorizontalGlue());
        labelBox2.add(labelLine2);
        labelBox2.add(Box.createHorizontalGlue());
        // Top to bottom: first label, text field, second label, option list, separated by 4 to 6
        // pixel struts.
        controlBox.add(Box.createVerticalStrut(4));
        controlBox.add(labelBox1);
        controlBox.add(Box.createVerticalStrut(4));
        controlBox.add(paramText);
        controlBox.add(Box.createVerticalStrut(6));
        controlBox.add(labelBox2);
        controlBox.add(Box.createVerticalStrut(4));
        controlBox.add(paramList);

        // This replaces the panel created by the field initializer.
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        // Leading glue pushes OK, Cancel and Help to the right edge.
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(okButton);
        buttonBox.add(Box.createHorizontalStrut(4));
        buttonBox.add(cancelButton);
        buttonBox.add(Box.createHorizontalStrut(4));
        buttonBox.add(helpButton);
        buttonBox.add(Box.createHorizontalStrut(6));

        buttonPanel.add(buttonBox);
        buttonPanel.add(Box.createVerticalStrut(6));

        // Initial size of the dialog panel
        Dimension dialogSize = new Dimension(450, 130);
        // Without the tree the panel prefers 450x130. showClasses changes this to 400x300.
        dialogPanel.setPreferredSize(dialogSize);
        dialogPanel.add(controlBox, BorderLayout.NORTH);

        // The tree is added before the panels are placed in the content pane. The constructor
        // packs again afterwards.
        if (treeOn)
        {
            showClasses();
        }

        this.getContentPane().setLayout(new BorderLayout(3, 3));
        this.getContentPane().add(dialogPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    // Event on OK button press
    void okButton_actionPerformed(ActionEvent e)
    {
      // The field text is committed exactly as typed. Cancel and closing the window discard it.
      Client.setParams(paramText.getText());
      this.dispose();
    }
    
    // Event on Cancel button press
    void cancelButton_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }

    // Event on Help button press
    void helpButton_actionPerformed(ActionEvent e)
    {
        HelpManager.loadTopic("kfw.dialog.trace", null);
    }

    // Event on Classes button press
    void classButton_actionPerformed(ActionEvent e)
    {
        // treeView stays null until showClasses runs, so the tree is built at most once through
        // this path.
        if (treeView == null)
        {
            showClasses();
        }
    }

    // Event on selection of tracing option list item
    void paramList_actionPerformed(ActionEvent e)
    {
        // Items may be OptionListParameter or String. For the former, the English name, not the
        // displayed one, is put in the field.
        Object sltdItm = paramList.getSelectedItem();

        if (sltdItm instanceof OptionListParameter)
        {
            listItem = ((OptionListParameter) sltdItm).getRasName();
        }
        // Any other selection type leaves listItem at its previous value.
        if (sltdItm instanceof String)
        {
            listItem = (String) sltdItm;
        }

        displayItem(listItem);
    }

    // Fill the trace parameter text field
    void displayItem(String text)
    {
        // "NONE" is shown as an empty field. Any other value, including null, is passed straight
        // to setText.
        if (text != null && text.equals("NONE"))
        {
            paramText.setText("");
        }
        else
        {
            paramText.setText(text);
        }
    }

    // Show component tree view pane
    void showClasses()
    {
        // Set up the root of the trace tree
        top = new DefaultMutableTreeNode("package");

        // Builds the tree as root "package", then components, then units, then functions.
        Iterator comps = Client.getComps();
        while (comps.hasNext())
        {
            String comp = (String) comps.next();
            DefaultMutableTreeNode s = new DefaultMutableTreeNode(comp);

            Iterator units = Client.getUnits(comp);
            // A null unit iterator leaves the component node without children.
            while ((units != null) && units.hasNext())
            {
                String unit = (String) units.next();
                DefaultMutableTreeNode u = new DefaultMutableTreeNode(unit);
                s.add(u);

                // If fetching functions throws, that unit is kept without function children and
                // the rest of the tree is still built.
                try
                {
                    Iterator funcs = Client.getFunctions(comp, unit);
                    if (funcs != null)
                    {
                        while (funcs.hasNext())
                        {
                            // Function objects are stored as user objects. The tree displays their
                            // toString.
                            u.add(new DefaultMutableTreeNode(funcs.next()));
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }

            top.add(s);
        }

        // Show the component tree
        tree = new JTree(top);
        treeView = new JScrollPane(tree);

        // 400x300 leaves room for the scroll pane in the centre region.
        Dimension newSize = new Dimension(400, 300);
        dialogPanel.setPreferredSize(newSize);
        dialogPanel.add(treeView, BorderLayout.CENTER);

        // Re-layout and pack so the window resizes when the tree is added after the dialog is
        // built.
        invalidate();
        validate();
        repaint();
        pack();
    }

    void this_windowClosing(WindowEvent e)
    {
        this.dispose();
    }
}
