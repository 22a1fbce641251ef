package candle.kjr.panel.xml.editor;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;

import java.awt.Color;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TestHandler extends CPanelBaseHandler {

	private CPanel            cPanel       = null;
	private CPanelDialog      xDi          = null;
	private Object dataArea                = null;
	private JRadioButton      choiceRed    = null;
	private JRadioButton      choiceBlue   = null;
	private JRadioButton      choiceGreen  = null;
	private JCheckBox         useDefaults  = null;
	private JComboBox         comboChoices = null;
	private JTextField        objectName   = null;

	public TestHandler()
	{
	}

	public void beforePanelBuilt(CPanelDialog di)
	{
		xDi = di;
	}

	public void savePanelReference(CPanel panel)
	{
		cPanel = panel;
	}

	public void afterPanelBuilt()
	{
		// hook up the combo box data items, and other stuff
		useDefaults = (JCheckBox) cPanel.getComponent("USE_DEFAULTS");
		// These keys must match the component names in the panel XML, and each cast throws if the
		// type differs. cPanel is set only by savePanelReference, so that call must come first.
		choiceRed   = (JRadioButton) cPanel.getComponent("CHOICE_RED");
		choiceBlue  = (JRadioButton) cPanel.getComponent("CHOICE_BLUE");
		choiceGreen = (JRadioButton) cPanel.getComponent("CHOICE_GREEN");
		comboChoices = (JComboBox)    cPanel.getComponent("COMBO_CHOICES");
		objectName  = (JTextField) cPanel.getComponent("OBJECT_NAME");

		// group the radio buttons and color them
		ButtonGroup bg = new ButtonGroup();
		// Grouping makes the buttons mutually exclusive, so selecting red in setData clears the
		// others.
		bg.add(choiceRed);
		bg.add(choiceBlue);
		bg.add(choiceGreen);
		choiceRed.setForeground(Color.red);
		choiceBlue.setForeground(Color.blue);
		choiceGreen.setForeground(Color.green);
		// Six items are added in setData, so with four rows the popup scrolls.
		comboChoices.setMaximumRowCount(4);
	}


	public void setData(Object obj)
	{
		// load this...
		dataArea = obj;

		/* add lines to the dialog */
		choiceRed.setSelected(true);
		// This relies on afterPanelBuilt having looked up the components. Every call appends the
		// six combo items again.
		useDefaults.setSelected(true);
		comboChoices.addItem("Testing");
		comboChoices.addItem("Fubar");
		comboChoices.addItem("Something");
		comboChoices.addItem("Whatever");
		comboChoices.addItem("This is a longer line");
		comboChoices.addItem("Last one");
		/* set the default text */
		objectName.setText("GS_Obj");
	}

	public void afterDataLoaded() {
	}

	public void resetData() {
	}

	public void defaultData() {
	}

	public boolean isValid() {
		// Always true, so input is never rejected here.
		return true;
	}

	/**
	 * This is called when data needs to be updated and gotten
	 * out of the text fields and placed back into the data.
	 */
	public void getData() {
	}

	public void cleanup() {
	}

}
