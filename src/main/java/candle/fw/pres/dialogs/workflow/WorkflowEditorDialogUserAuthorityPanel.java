package candle.fw.pres.dialogs.workflow;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The user authority panel of the workflow editor dialog.
 */
class WorkflowEditorDialogUserAuthorityPanel extends JPanel
{
	/**
	 * A plain JPanel with the given layout.
	 */
	WorkflowEditorDialogUserAuthorityPanel(WorkflowEditorDialog dialog, LayoutManager layout)
	{
		super(layout);
	}
}
