package candle.fw.pres.dialogs.workflow;

import javax.swing.SwingUtilities;

/**
 * After the distribution of a policy was cleared for a new correlation mode:
 * waits for the workflow check (if any), then tells the user to redistribute.
 */
class WorkflowEditorRedistributeNoticeThread extends Thread
{
	private final Thread wf;
	final wfmBitSet bs;

	WorkflowEditorRedistributeNoticeThread(WorkflowEditorPanelHandler handler, Thread wf, wfmBitSet bs)
	{
		this.wf = wf;
		this.bs = bs;
	}

	public void run()
	{
		try
		{
			// Waits for the workflow check so the notice comes after it; if interrupted while
			// waiting, no notice is shown.
			if (wf != null)
				wf.join();
		}
		catch (InterruptedException e)
		{
			return;
		}
		// The dialog is shown on the event thread.
		SwingUtilities.invokeLater(new WorkflowEditorRedistributeNotice(this));
	}
}
