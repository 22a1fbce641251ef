package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler for the "CMS start/stop policy selection" dialog. See the javadoc for WorkflowEditorStartStopPolicyDialog for details - this
 * class should implement the behaviour described there.
 */

public class WorkflowEditorStartStopPolicyPanelHandler extends CPanelBaseHandler implements KfwIds
{
	// Private data
	private static Bundle _bundle = KfwBundle.getBundle();
	private WorkflowEditorStartStopPolicyDialog _theDialog;
	JButton _OKButton;
	private PBasedPanelDataPool _thePool;

	private static Unit unit = null;
	static
	{
		unit = new Unit("WorkflowEditorStartStopPolicyPanelHandler","candle.fw.pres.dialogs.workflow","1.1");
	};

	//
	// GUI Controls
	//

	/** The list of CMS names. */
	private JList _cmsList;

	public void beforePanelBuilt(CPanelDialog dlg)
	{
		super.beforePanelBuilt(dlg);
	}

	/**
	 * Method will be called after the panel has been fully constructed (all sub-panels added and initialized).
	 */
	public void afterPanelBuilt()
	{
		Function function = unit.entry(entryOf.Public, "afterPanelBuilt()");
		super.afterPanelBuilt();

		// Get the controls that this handler cares about
		_cmsList = (JList)tPanel.getComponent("CMSList");
		// Several CMSes can be chosen, in any ranges.
		_cmsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		function.exit();
	}

	public void afterDataLoaded()
	{
		Function function = unit.entry(entryOf.Public, "afterDataLoaded()");
		function.exit();
	} // end of afterDataLoaded()

	/**
	 * Method to set the data of the data dependent GUI controls
	 */
	public void setData(Object o)
	{
		Function function = unit.entry(entryOf.Public, "setData");

		if (o instanceof PBasedPanelDataPool)
		{
			// Get the data in its original form
			_thePool = (PBasedPanelDataPool)o;

			// Get the list of CMS names and populate the list.
			Array alCmsNames = (Array)_thePool.getInitialValue(WorkflowEditorStartStopPolicyDialog.CMS_STARTSTOP_LIST);

			// An empty list is accepted, unlike a missing one; nothing is then selected, and
			// getData refuses until the user picks a CMS.
			if (alCmsNames == null)
			{
				throw new InvalidParameterException("CMS List missing");
			}
			else
			{
				// populate the control
				String[] names = new String[alCmsNames.size()];
				for (int i = 0; i < names.length; i++)
				{
					names[i] = (String)alCmsNames.at(i);
				}

				_cmsList.setListData(names);

				// select every CMS initially
				if (names.length > 0)
					_cmsList.setSelectionInterval(0, names.length - 1);
			}

		}

		function.exit();
	}

	/**
	 * Get the contents of the dialogue and push it into the pool.
	 */
	public void getData()
	{
		// The chosen names replace the full list under the same key, as its current value. An
		// empty choice throws IllegalStateException.
		if (_cmsList.isSelectionEmpty())
		{
			throw new IllegalStateException("No CMS selected");
		}
		else
		{
			_thePool.setCurrentValue(WorkflowEditorStartStopPolicyDialog.CMS_STARTSTOP_LIST, new Array(_cmsList.getSelectedValues()));
		}
	}

	/**
	 * Base class override - release all resources!
	 */
	public void cleanup()
	{
		Function function = unit.entry(entryOf.Public, "cleanup()");

		super.cleanup();

		// Release all resources
		if (tPanel != null)
		{
			tPanel.cleanup();
			tPanel = null;
		}

		function.exit();

	} // end of cleanup()

	/**
	 * Must run after afterPanelBuilt, which looks up the list. OK starts disabled and then follows
	 * the selection; a double click on the list presses it.
	 */
	public void completePanelInitialization(WorkflowEditorStartStopPolicyDialog dlg)
	{
		_theDialog = dlg;

		// the OK button is enabled only if a CMS is selected
		_OKButton = _theDialog.getOKButton();
		_OKButton.setEnabled(false);

		_cmsList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent ev)
			{
				if (ev.getValueIsAdjusting())
					return;

				ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
				_OKButton.setEnabled(!lsm.isSelectionEmpty());
			}
		});

		_cmsList.addMouseListener(new WorkflowEditorStartStopPolicyDoubleClick(this));
	}
}
