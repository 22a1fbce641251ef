/*
 * Builds and shows the workflow editor dialog on a worker thread. In order, it downloads the
 * workflow rules, loads the serialized panel, lays out the client pane, makes the document
 * controller, completes the panel through its class handler, loads the client from the model, then
 * sizes, centres and shows the window. Between these stages it posts status runnables to the event
 * thread so the wait label tracks progress. Whether loading succeeds or fails, the please-wait
 * dialog is hidden and the busy cursors on the frame and on that dialog are cleared.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.UIFeedbackMgr;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.text.DateFormat;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class WorkflowEditorDialogLoader extends Thread {
	/**
	 * Package-visible so the status runnables can format their timestamps with it.
	 */
	final DateFormat df;
	private final Dimension screen;
	private final String pName;
	private final String pVersion;
	private final Frame frame;
	/**
	 * Also read by the status runnables for its message bundle.
	 */
	final WorkflowEditorDialog owner;

	WorkflowEditorDialogLoader (final WorkflowEditorDialog dialog, final DateFormat format, final Dimension dimension, final String pName, final String pVersion, final Frame frame) {
		owner = dialog;
		df = format;
		screen = dimension;
		this.pName = pName;
		this.pVersion = pVersion;
		this.frame = frame;
	}
    public void run() {
        owner._addUserAuthPanel((JPanel)owner.dialog.getContentPane());
        owner.setTitle(owner._bundle.getString("KFWwfdt000"));
        owner.setResizable(true);
        try {
            owner._downloadWorkflowRules();
            // Status updates are posted with invokeLater and not waited for, so loading goes on
            // while the label is updated.
            SwingUtilities.invokeLater(new WorkflowEditorDialogLoadingPanelStatus(this));
            owner._panel = owner._bundle.getPanel("panels/workflow/WorkflowEditorPanel.ser", false);
            owner.layoutClientPane();
            SwingUtilities.invokeLater(new WorkflowEditorDialogBuildingControllerStatus(this));
            owner._makeDocumentController();
            SwingUtilities.invokeLater(new WorkflowEditorDialogCompletingPanelStatus(this));
            // A panel without a class handler cannot be completed, so loading fails into the catch
            // below.
            if (owner._panel.getClassHandler() == null) {
                throw new InstantiationException("Class handler not found");
            }
            owner._handler = (WorkflowEditorPanelHandler)owner._panel.getClassHandler();
            // The handler is completed only after the client pane is laid out and the document
            // controller exists.
            owner._handler.completePanelConstruction(owner);
            SwingUtilities.invokeLater(new WorkflowEditorDialogGettingWorkflowStatus(this));
            // A false result from loading the client from the model ends the dialog.
            if (!owner.updateClientFromModel()) {
                owner.end();
            }
            // The window is packed before and after afterDataLoaded; the fixed size set next
            // replaces the packed size.
            owner.getWindow().pack();
            owner._panel.afterDataLoaded();
            owner.getWindow().pack();
            // The window takes 95% of the screen in each dimension and is centred, so a 1920x1080
            // screen gives 1824x1026 at (48, 27).
            final Dimension size = new Dimension((int)(screen.width * 0.95), (int)(screen.height * 0.95));
            owner.getWindow().setSize(size);
            final Point p = new Point((screen.width - size.width) / 2, (screen.height - size.height) / 2);
            owner.setSuitableLocation(p, null);
            owner.setVisible(true);
            // Receives the policy name and version the dialog was opened for, once the window is
            // visible.
            owner._handler.afterDialogVisible(pName, pVersion);
        }
        catch (Exception e) {
            // The message type 0 is JOptionPane.ERROR_MESSAGE.
            JOptionPane.showMessageDialog(null, e.toString(), owner._msgBundle.getString("WF_MSG_INIT_FAILURE_TEXT"), 0);
    		// With this cleared, later correlation checks no longer join a worker thread.
    		WorkflowEditorDialog.workerThread = null;
            e.printStackTrace();
        }
        finally {
            WorkflowEditorDialog.plsWaitDialog.setVisible(false);
            UIFeedbackMgr.setForegroundBusy(frame, false, true, false);
            UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog, false, true, false);
        }
    }
}
