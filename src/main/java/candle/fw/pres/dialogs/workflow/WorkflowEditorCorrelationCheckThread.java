/*
 * Joining the opening thread happens here, off the event thread, and only the table writes are
 * posted back through invokeLater. The revert restores the option column and rewrites the flag
 * column's bit set.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import javax.swing.SwingUtilities;

/**
 * After an uncorrelated policy became correlated: waits until its workflow is
 * open, then validates it under the new mode; if it is not valid there, the
 * previous mode comes back.
 */
class WorkflowEditorCorrelationCheckThread extends Thread
{
	private final WorkflowEditorPanelHandler handler;
	private final wfmBitSet bs;
	private final PolicyDetailsTableModel model;
	private final int row;
	private final int wfCol;
	private final PcyCorrelationMode prevMode;
	private final int optCol;
	private final PcyCorrelationMode origMode;
	private final int flagCol;

	WorkflowEditorCorrelationCheckThread(WorkflowEditorPanelHandler handler, wfmBitSet bs,
		PolicyDetailsTableModel model, int row, int wfCol, PcyCorrelationMode prevMode,
		int optCol, PcyCorrelationMode origMode, int flagCol)
	{
		this.handler = handler;
		this.bs = bs;
		this.model = model;
		this.row = row;
		this.wfCol = wfCol;
		this.prevMode = prevMode;
		this.optCol = optCol;
		this.origMode = origMode;
		this.flagCol = flagCol;
	}

	public void run()
	{
		try
		{
			Thread opening = WorkflowEditorDialog.workerThread;
			// The check skips joining itself, because a thread that joins itself would wait
			// forever.
			if (opening != null && opening != this)
				opening.join();
			IlvSDMEngine engine = handler._controller.getActiveDocumentViewEngine();
			// With no active view engine, or a model that is not the undo wrapper, there is
			// nothing to validate, so the new mode stays.
			if (engine == null || !(engine.getModel() instanceof IlvSDMUndoManager.UndoSDMModel))
				return;
			WorkflowPolicyModel pm = (WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)engine.getModel()).getFilteredModel();
			// A true result keeps the new mode; false falls through to the revert below.
			if (pm.recordModelChanges(engine))
				return;
		}
		catch (InterruptedException e)
		{
			// An interrupt ends the check without reverting anything.
			return;
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				model.setValueAt(prevMode, row, optCol);
				// If the restored mode matches the original one, the bit for the option column is
				// cleared; the bit set is stored in the flag column in both cases.
				if (prevMode.getCorrelationMode() == origMode.getCorrelationMode())
					bs.clear(optCol);
				model.setValueAt(bs, row, flagCol);
			}
		});
	}
}
