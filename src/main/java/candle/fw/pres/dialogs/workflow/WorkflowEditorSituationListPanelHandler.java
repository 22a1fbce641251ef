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

import java.awt.Component;
import java.security.InvalidParameterException;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler for the situation list dialog. See the javadoc for WorkflowEditorSituationListDialog for details - this class should implement
 * the behaviour described there.
 */

public class WorkflowEditorSituationListPanelHandler extends CPanelBaseHandler implements KfwIds
{
	// Private data
	private static Bundle _bundle = KfwBundle.getBundle();
	private WorkflowEditorSituationListDialog _theDialog;
	JButton _OKButton;
	private PBasedPanelDataPool _thePool;

	private static Unit unit = null;
	static
	{
		unit = new Unit("WorkflowEditorSituationListPanelHandler","candle.fw.pres.dialogs.workflow","1.1");
	};

	//
	// GUI Controls
	//

	/** The list of situation names. */
	private JList _situationList;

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

		// Get the contols that this handler cares about
		_situationList = (JList)tPanel.getComponent("SituationList");
		// Only one situation can be chosen.
		_situationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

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

		// Anything other than a pool is ignored.
		if (o instanceof PBasedPanelDataPool)
		{
			// Get the data in its original form
			_thePool = (PBasedPanelDataPool)o;

			// Get the list of situation names and populate the list.
			Array situationNames = (Array)_thePool.getInitialValue(WorkflowEditorSituationListDialog.SITUATIONLISTKEY);

			// A missing or empty list is refused, so the dialog constructor throws instead of
			// opening with nothing to choose.
			if (situationNames == null || situationNames.size() < 1)
			{
				throw new InvalidParameterException("Situation list missing or empty");
			}
			else
			{
				// Populate the list
				Object[] alNames = new Object[situationNames.size()];
				situationNames.copyTo(alNames);
				_situationList.setListData(alNames);

				// Get the name of the initial selection and display it
				String selectedName = (String)_thePool.getInitialValue(WorkflowEditorSituationListDialog.SITUATIONNAMEKEY);

				// A non null, non-empty displays preselected situation
				if (selectedName == null || selectedName.length() == 0)
				{
					// Without a preselected name, the first entry is selected and scrolled into
					// view.
					_situationList.ensureIndexIsVisible(0);
					_situationList.setSelectedIndex(0);
				}
				else
				{
					// Значение _situationList.ensureIndexIsVisible(index) тут не нужно, т.к. скрол автоматически переходит на выделенную
					// ячейку
					_situationList.setSelectedValue(selectedName, true);
				}
			}
		}

		function.exit();
	}

	/**
	 * Get the contents of the dialogue and push it into the pool.
	 */
	public void getData()
	{
		// Stores the chosen name as the current value. With nothing selected it throws
		// IllegalStateException, which makes the dialog beep and stay open.
		if (_situationList.isSelectionEmpty())
		{
			throw new IllegalStateException("No situation selected");
		}
		else
		{
			_thePool.setCurrentValue(WorkflowEditorSituationListDialog.SITUATIONNAMEKEY, _situationList.getSelectedValue());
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

		_bundle = null;
		_thePool = null;

		function.exit();

	} // end of cleanup()

	/**
	 * Needs the list looked up in afterPanelBuilt. Only an editable dialog ties the OK button to
	 * the selection and chooses on a double click; a read-only one does neither.
	 */
	public void completePanelInitialization(WorkflowEditorSituationListDialog dlg, boolean bEditable)
	{
		_theDialog = dlg;

		if (bEditable)
		{
			// Get reference to OK button. It gets enabled only if a situation is actually selected
			_OKButton = _theDialog.getOKButton();

			_situationList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent ev)
				{
					// The event is generated multiple times during the action (e.g. mouse press, release), we are interested only in final
					// event.
					if (ev.getValueIsAdjusting())
						return;

					ListSelectionModel lsm = (ListSelectionModel)ev.getSource();

					// OK button should be enabled only if a situation in list is selected
					_OKButton.setEnabled(!lsm.isSelectionEmpty());
				}
			});

			// The OK button is set above; the double click handler takes it when constructed.
			_situationList.addMouseListener(new WorkflowEditorSituationListDoubleClick(this));
		}
	}

	/**
	 * Return the component that should be used for focus.
	 */
	public Component getInitialFocusComponent()
	{
		return _situationList;
	}
}
