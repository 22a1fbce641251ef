package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * This class implements a dialog for selecting the subset of CMSs on which to start or stop. The selection is stored in the pool under
 * CMS_STARTSTOP_LIST.
 */
public class WorkflowEditorStartStopPolicyDialog extends DialogAdapter implements KfwIds
{
	/** keys used to store/retrieve values to/from the pool. */
	public static final String CMS_STARTSTOP_LIST = "CMSList";

	// Private data
	private static Bundle _bundle = KfwBundle.getBundle();
	/**
	 * Static, so the panel is loaded once and every instance of this dialog adds and fills the
	 * same panel object.
	 */
	private static CPanel _panel = _bundle.getPanel("panels/workflow/WorkflowEditorStartStopPolicyPanel.ser", false);

	/** data pool belonging to the dialog. */
	private PBasedPanelDataPool _pool;

	/** the one and only panel handler we will ever need */
	private WorkflowEditorStartStopPolicyPanelHandler _handler;

	/** flag indicating whether the OK button was pressed */
	private boolean _okPressed = false;

	static Unit unit = null;
	static
	{
		unit = new Unit("WorkflowEditorStartStopPolicyDialog","candle.fw.pres.dialogs.workflow","1.2");
	};

	/**
	 * Base constructor
	 *
	 * @param parent Parent's containing pane.
	 * @param parentComponent Parent's Component to center on
	 * @param pool Pool to which the dialog will hook itself.
	 * @throws Exception If the dialog cannot be constructed.
	 */
	public WorkflowEditorStartStopPolicyDialog(Container parent, JComponent parentComponent, PBasedPanelDataPool pool) throws Exception
	{
		super(parent, true, 3, true);

		Function function = unit.entry(entryOf.Public, "WorkflowEditorStartStopPolicyDialog(Container,String,PBasedTable)");

		// The pool is rejected here because updateClientFromModel() passes it to the panel later
		// in this constructor.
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

		// Any other handler type makes this cast throw ClassCastException.
		_handler = (WorkflowEditorStartStopPolicyPanelHandler)_panel.getClassHandler();
		_handler.completePanelInitialization(this);

		// the request type decides whether this is a start or a stop
		Boolean startRequest = (Boolean)pool.getInitialValue("16912");
		// Construction fails here rather than choosing a default, because the OK label must say
		// either Start or Stop.
		if (startRequest == null)
		{
			throw new InstantiationException("Request type missing");
		}

		if (startRequest.booleanValue())
		{
			this.getOKButton().setText("Start");
		}
		else
		{
			this.getOKButton().setText("Stop");
		}

		Toolkit toolkit = dialog.getToolkit();
		Dimension screenSize = toolkit.getScreenSize();

		dialog.setLocation(-1000, -1000); // before pack() sets final location, make sure invisible
		this.setTitle(_bundle.getString("KFWwfdt009"));
		this.setResizable(true);
		this.layoutClientPane();

		dialog.setModal(true);

		// The busy indicator covers the load of pool data into the panel controls.
		UIFeedbackMgr.setForegroundBusy(parent, true, true, false);
		boolean success = updateClientFromModel();
		UIFeedbackMgr.setForegroundBusy(parent, false, true, false);

		if (!success)
		{
			// no data retrieved
			end();
		}

		getWindow().pack();

		// Called after setData() and pack(), so the panel sees both its loaded data and its final
		// layout.
		_panel.afterDataLoaded();

		Point newLocation;
		if (parentComponent != null)
		{
			newLocation = new Point(parentComponent.getLocationOnScreen());

			// place the dialog just below the component
			int componentWidth = parentComponent.getBounds().width;
			int componentHeight = parentComponent.getBounds().height;
			// Adding the component height puts the dialog's top edge at the component's bottom
			// edge, at the same x position.
			newLocation.y += componentHeight;
		}
		else
		{
			// make sure the window is not heigher than 80% of the screen height
			// or wider than 80% of the width
			Dimension dlgSize = getWindow().getSize();
			// The size is capped only after pack(), because pack() sets the preferred size first.
			// On a 1920x1080 screen the limit is 1536x864, so a 1600x500 dialog becomes 1536x500.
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
			updateModelFromClient();
			// Set only when the pool update returns normally. Any other exception is traced and
			// the dialog still closes, but okPressed() then reports false.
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
		Function function = unit.entry(entryOf.Public, "updateClientFromModel");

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

		super.cleanup();

		setVisible(false);
		close();

		// Drops this dialog's reference to the pool once the base cleanup has run and the window
		// is hidden and closed.
		_pool = null;

		function.exit();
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
