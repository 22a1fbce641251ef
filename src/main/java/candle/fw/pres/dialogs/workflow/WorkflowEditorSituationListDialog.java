package candle.fw.pres.dialogs.workflow;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.SituationHelper;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.SituationFormula;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * This class implements a dialog for selecting a situation name from a list. The list may be filtered to exclude pure
 * event situations. See WorkflowEditorSituationListPanelHandler for further details.
 */
public class WorkflowEditorSituationListDialog extends DialogAdapter implements KfwIds
{
	// Static data

	private static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	/** keys used to store/retrieve values to/from the pool. */
	public static final String SITUATIONLISTKEY = "SituationList";
	/**
	 * The initial value of this key preselects a name; the current value receives the name chosen
	 * on OK.
	 */
	public static final String SITUATIONNAMEKEY = "SituationName";
	/**
	 * A Boolean; a missing value counts as false.
	 */
	public static final String PUREEVENTFILTERKEY = "FilterPureEventSits";

	// Private data
	private static Bundle _bundle = KfwBundle.getBundle();
	/**
	 * Loaded once and shared by every dialog of this class. Its class handler must be a
	 * WorkflowEditorSituationListPanelHandler.
	 */
	private static CPanel _panel = _bundle.getPanel("panels/workflow/WorkflowEditorSituationListPanel.ser", false);

	/** data pool belonging to the dialog. */
	private PBasedPanelDataPool _pool;

	/** the one and only panel handler we will ever need */
	private WorkflowEditorSituationListPanelHandler _handler;

	/** flag indicating whether the OK button was pressed */
	private boolean _okPressed = false;

	static Unit unit = null;
	static
	{
		unit = new Unit("WorkflowEditorSituationListDialog","candle.fw.pres.dialogs.workflow","1.5");
	};

	/**
	 * Base constructor
	 *
	 * @param parent Parent's containing pane.
	 * @param parentComponent Parent's Component to center on
	 * @param pool Pool to which the dialog will hook itself.
	 * @param editable flag indicating whether ability to select a situation should be enabled.
	 * @throws Exception If the dialog cannot be constructed.
	 */
	public WorkflowEditorSituationListDialog(Container parent, JComponent parentComponent, PBasedPanelDataPool pool, boolean editable)
		throws Exception
	{
		super(parent, true, (editable ? 3 : 2), true);

		Function function = unit.entry(entryOf.Public, "WorkflowEditorSituationListDialog(Container,String,PBasedTable)");

		// A null pool is refused before anything is built.
		if (pool == null)
		{
			throw new InstantiationException("Null pool passed to dialogue constructor");
		}

		_pool = pool;

		// The class handler had better exist!
		if (_panel.getClassHandler() == null)
		{
			throw new InstantiationException("Class handler not found");
		}

		// completePanelInitialization needs the list that afterPanelBuilt looked up on this
		// handler.
		_handler = (WorkflowEditorSituationListPanelHandler)_panel.getClassHandler();
		
		// Runs before the data is set, so the OK button's selection listener already sees the
		// initial selection.
		_handler.completePanelInitialization(this, editable);

		Toolkit toolkit = dialog.getToolkit();
		Dimension screenSize = toolkit.getScreenSize();

		dialog.setLocation(-1000, -1000); // before pack() sets final location, make sure invisible
		
		this.setTitle(_bundle.getString("KFWwfsl001"));
		this.setResizable(true);
		this.layoutClientPane();

		dialog.setModal(true);

		// Busy cursor while the names are fetched; the finally clears it even when fetching
		// throws.
		UIFeedbackMgr.setForegroundBusy(parent, true, true, false);
		boolean success;
		try
		{
			success = updateClientFromModel();
		}
		finally
		{
			UIFeedbackMgr.setForegroundBusy(parent, false, true, false);
		}

		if (!success)
		{
			// no data retrieved
			end();
		}

		// Packed after the data is in, so the size fits the list.
		getWindow().pack();

		_panel.afterDataLoaded();

		Point newLocation;
		if (parentComponent != null)
		{
			// Just below the component: its screen position plus its height. For example, a field
			// at y 200 and 25 high puts the dialog's top at y 225.
			newLocation = new Point(parentComponent.getLocationOnScreen());

			// place the dialog just below the component
			int componentHeight = parentComponent.getBounds().height;
			newLocation.y += componentHeight;
		}
		else
		{
			// make sure the window is not heigher than 80% of the screen height
			// or wider than 80% of the width
			Dimension dlgSize = getWindow().getSize();
			// For example, on a 1280 by 1024 screen a larger dialog shrinks to 1024 by 819 and is
			// placed at 128, 102.
			if (dlgSize.width > (screenSize.width * 0.8))
			{
				dlgSize.width = (int)(screenSize.width * 0.8);
			}
			if (dlgSize.height > (screenSize.height * 0.8))
			{
				dlgSize.height = (int)(screenSize.height * 0.8);
			}

			getWindow().setSize(dlgSize);

			// centre the dialog on the screen
			newLocation = new Point((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);
		}

		// set dialog location
		setSuitableLocation(newLocation, null);

		function.exit();
	} // end of constructor

	/**
	 * Override superclass to get the initial focus right. Here we need to focus on whatever component the handler tells us to.
	 */
	protected Component getInitialFocusComponent()
	{
		return _handler.getInitialFocusComponent();
	}

	/**
	 * Get an array of situation names, using the helper function, but filter as required.
	 */
	private Array _getSituationNames() throws Exception
	{
		// Names come from property "-1020" of each situation. With the filter on, a situation is
		// listed only if its formula compiles and has no pure event, so one that fails to compile
		// is left out. A compiled formula is stored on the situation for later calls.
		Array aSituations = SituationHelper.GetSituationNames(null, false);
		Array aNames = new Array();

		// Get filter flag from pool. When set, situations that require pure events are left out
		// of the list
		Boolean bTmp = (Boolean)_pool.getInitialValue(PUREEVENTFILTERKEY);
		boolean bFilterPureEvent = (bTmp != null ? bTmp.booleanValue() : false);

		for (Enumeration e = aSituations.elements(); e.hasMoreElements();)
		{
			MutablePBased situation = (MutablePBased)e.nextElement();
			String name = (String)situation.getProperty("-1020");

			// Filter as requested
			if (!bFilterPureEvent)
			{
				aNames.add(name);
			}
			else
			{
				// Find if the given situation requires pure event. Use any existing compiled formula stored
				// in situation property set, if there isn't one, compile one
				SituationFormula compiledFormula = (SituationFormula)situation.getProperty("-17007b");
				if (compiledFormula == null)
				{
					String formula = (String)situation.getProperty("-17007a", "");
					compiledFormula = new SituationFormula(name, formula);
					// Only a successful compile is stored; a failed one is compiled again next
					// time.
					if (compiledFormula.compileFormula())
					{
						// Now store the compiled situation formula in the situation property set
						situation.putProperty("-17007b", compiledFormula);
					}
					else
					{
						// compile failed
						compiledFormula = null;
					}
				}

				if (compiledFormula != null && !compiledFormula.hasPure())
				{
					aNames.add(name);
				}
			}

		}

		return aNames;
	}

	/**
	 * Adds the application-specific panel to the centre of the client pane.
	 */
	private void layoutClientPane()
	{
		Function function = unit.entry(entryOf.Public, "layoutClientPane");

		if (_panel != null)
		{
			this.getClientPane().add(_panel, BorderLayout.CENTER);
		}

		function.exit();
	}

	/**
	 * Overriding base class.
	 *
	 * @param event Information about the help event.
	 */
	public void editHelp(EditEvent event)
	{
		// Help does nothing here.
		Function function = unit.entry(entryOf.Public, "editHelp(EditEvent)");
		function.exit();
	}

	/**
	 * Overriding base class.
	 *
	 * @param event Information about the OK event.
	 */
	public void editOK(EditEvent event)
	{
		Function function = unit.entry(entryOf.Public, "editOK(EditEvent)");
		try
		{
			// getData throws IllegalStateException when nothing is selected; the user then hears a
			// beep and the dialog stays open.
			updateModelFromClient();
			_okPressed = true; // indicate to client that OK was pressed
		}
		catch (IllegalStateException ise)
		{
			// beep at user and don't close dialog
			Toolkit.getDefaultToolkit().beep();
			function.exit();
			return;
		}
		catch (Exception e)
		{
			// Other failures are traced, and the dialog closes with okPressed still false.
			if (function.isTracing(classOf.Error))
			{
				function.print("Exception updating data pool: " + e);
			}

		}

		end();
		function.exit();
	}

	/**
	 * Overriding base class.
	 *
	 * @param event Information about the cancel event.
	 */
	public void editCancel(EditEvent event)
	{
		Function function = unit.entry(entryOf.Public, "editCancel(EditEvent)");
		end();
		function.exit();
	}

	/**
	 * Gets data from my data pool and pushes it onto the dialogue.
	 *
	 * @return True if successful.
	 */
	public boolean updateClientFromModel() throws Exception
	{
		// The name list must be in the pool before setData, which reads it and throws if it is
		// missing or empty. Returns true or throws.
		Function function = unit.entry(entryOf.Public, "updateClientFromModel");

		// Put the list of situation names into the pool
		_pool.setInitialValue(SITUATIONLISTKEY, _getSituationNames());

		// Have panel extract appropriate data from pool and set GUI controls accordingly
		_panel.setData(_pool);

		return function.exitFunction(true);
	}

	/**
	 * Gets data from the dialogue and updates the data pool accordingly.
	 */
	public void updateModelFromClient()
	{
		Function function = unit.entry(entryOf.Public, "updateModelFromClient");

		// push the control values into the pool
		_panel.getData();

		function.exit();
	}

	/**
	 * Hides and closes the dialogue and releases the pool.
	 */
	public void cleanup()
	{
		Function function = unit.entry(entryOf.Public, "cleanup()");

		// The static panel is not released here; the pool is.
		super.cleanup();

		setVisible(false);
		close();

		_pool = null;

		function.exit();
	}

	/**
	 * Overriding to do nothing.
	 */
	public void exit() {
	}

	/**
	 * Allows client to determine whether OK was pressed or not.
	 */
	public boolean okPressed()
	{
		return _okPressed;
	}
	
	/**
	 * @return the ok button
	 */
	public JButton getOKButton() {
		return buttonPanel.getButton(1);
	}

}
