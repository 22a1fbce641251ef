package candle.kjr.panel.xml.editor;

import candle.kjr.panel.CPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *  XML_Frame.java
 *  XML_Frame Application Class
 */

public class XML_Frame extends JFrame {

	/* first panel is the real, all others are for
		test and debug purposes. */
	CPanel cPanel = null;
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel Tab1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JMenuBar menuBar1 = new JMenuBar(); // the top menu bar.
	JMenu menu1 = new JMenu();
	JMenuItem menuItem1 = new JMenuItem();
	JMenuItem menuItem2 = new JMenuItem();

	//Construct the frame
	public XML_Frame() {
        try
		{
            // Exceptions from jbInit are only printed, which can leave the frame partly built.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * For nows we are only goiong to have one
     * tab for this testing bed.
     * Note: the use of panel is to show how a subpanel can be
     * inserted in a tab or other objects
     */
    public void addPanel(CPanel panel, String panelName)
	{
    	cPanel = panel;
    	// Added without a constraint, so BorderLayout places the panel in the center.
    	Tab1.add(cPanel);
    	// if we have a panel name, maybe as part of the
		// support information then set it here.
		if (panelName != null)
			jTabbedPane1.setTitleAt(0, panelName);
    }

	//Component initialization
	private void jbInit() throws Exception  {
		Tab1.setLayout(borderLayout1);
		menu1.setText("Options");
		menuItem1.setText("Reset");
		menuItem2.setText("Default");
		this.getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
		menuBar1.add(menu1);
		menu1.add(menuItem1);
		menu1.add(menuItem2);
		// This is the first and only tab, which is why addPanel can replace the "???" title with
		// setTitleAt(0, ...).
		jTabbedPane1.addTab("???", Tab1);


		menuItem1.setMnemonic('R');
		menuItem2.setMnemonic('D');
		menu1.setMnemonic('O');
		menuItem1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Reset");
				// The menu can fire before addPanel sets cPanel, so the null check prevents a
				// failure.
				if (cPanel != null)
					cPanel.resetData();
			}
		});
		menuItem2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Default");
				if (cPanel != null)
					cPanel.defaultData();
			}
		    } );

			// The bar is attached after the menu and its items are filled in.
			this.setJMenuBar(menuBar1);
	}
	  
}//Class
