package candle.fw.pres.dialogs.workflow;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The user authority panel of the workflow editor dialog.
 */
class WorkflowEditorDialogClosure6 extends JPanel
{
	WorkflowEditorDialogClosure6(WorkflowEditorDialog dialog, LayoutManager layout)
	{
		super(layout);
	}
}
