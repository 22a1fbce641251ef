/*
 * Shows a modal, resizable dialog around a shared distribution panel, loading it from a data pool
 * and writing edits back on OK. The constructor requires a non-null pool and reads the workspace
 * from it. It then builds the client pane, pushes the pool data into the panel, and sizes and
 * places the window either below a parent component or centred on the screen. When a workspace is
 * present, an edit button opens a managed system list dialog, after which the pool's lists are
 * rebuilt and the panel redisplayed. OK copies panel data into the pool and records that OK was
 * pressed; cleanup detaches the button listener and closes the dialog.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.UserManager;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.ResString;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.Workspace;
import candle.fw.pres.dialogs.ManagedSystemListDialog;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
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
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class WorkflowEditorPolicyDistributionDialog extends DialogAdapter
        implements KfwIds, ActionListener {

    private static Bundle _bundle = KfwBundle.getBundle();
    /**
     * The panel is static, so every instance of this dialog shares one panel, filled with the pool
     * last given to it.
     */
    private static CPanel _panel = _bundle.getPanel("panels/distributionpanel.ser", false);

    private PBasedPanelDataPool _pool;

    private JButton _editList = null;

    private Workspace _ws = null;
    private boolean _okPressed = false;

    static Unit unit = null;

    static {
        unit = new Unit("WorkflowEditorPolicyDistributionDialog", "candle.fw.pres.dialogs.workflow", "1.2");
    }

    public WorkflowEditorPolicyDistributionDialog(java.awt.Container parent,
            JComponent parentComp, PBasedPanelDataPool pool) throws Exception {

        // Call the constructor of our parent dialog
        super(parent, true, ((WorkflowEditorDialog.USER_CAN_MODIFY) ? 11 : 10), true);

        Function f = unit.entry(entryOf.Public, "WorkflowEditorPolicyDistributionDialog(Container,String,PBasedTable)");

        if (pool != null) {
            _pool = pool;
            _ws = (Workspace) _pool.getInitialValue("WORKSPACE");

            // We need to adjust a few things.
            Dimension ss = dialog.getToolkit().getScreenSize();
            // The window sits off screen while it is built and filled, until setSuitableLocation
            // places it.
            dialog.setLocation(-1000, -1000);

            // Set the dialog title
            setTitle(_bundle.getString("KFWwfdt008"));

            // Allow resizing
            setResizable(true);

            // Build client pane
            layoutClientPane();

            // Make it modal
            dialog.setModal(true);

            // Populate it
            UIFeedbackMgr.setForegroundBusy(parent, true, true, false);
            final boolean populateSuccessful = updateClientFromModel();
            UIFeedbackMgr.setForegroundBusy(parent, false, true, false);
            // A failed population ends the dialog, though packing and positioning below still run.
            if (!populateSuccessful) {
                end();
            }
            // Resize to contain the panel
            getWindow().pack();

            // Position relative to the parent widget
            Point where;
            // The dialog's top-left corner goes just under the parent component; for example, a
            // component at screen (100,200) with height 30 gives (100,230).
            if (parentComp != null) {
                Rectangle r = parentComp.getBounds();
                int w = r.width;
                int h = r.height;

                Point where1 = new Point(parentComp.getLocationOnScreen());
                where1.y += h;
                where = where1;
            } else {
                Dimension size = getWindow().getSize();
                // With no parent, height is raised to at least 450 and each side is then capped at
                // 80% of the screen, then the window is centred; for example, on a 1000x800 screen
                // a 900x400 packed window becomes 800x450 at (100,175).
                size.height = Math.max(450, size.height);
                if (size.width > 0.8 * ss.width)
                    size.width = (int) (0.8 * ss.width);
                if (size.height > 0.8 * ss.height)
                    size.height = (int) (0.8 * ss.height);
                getWindow().setSize(size);
                Point where2 = new Point((ss.width - size.width) / 2, (ss.height - size.height) / 2);
                where = where2;
            }

            // Set its position
            setSuitableLocation(where, null);
            f.exit();
        } else {
            // A null pool is rejected before any layout or population happens.
            throw new InstantiationException("Null pool passed to policy distribution dialogue constructor");
        }

    }

    /**
     * Constructs the GUI.
     */
    private void layoutClientPane() {
        Function f = unit.entry(entryOf.Public, "layoutClientPane");

        // Use the distribution panel
        if (_panel != null) {
            // If the static panel failed to load, the client pane stays empty and no listeners are
            // installed.
            JPanel c = getClientPane();
            c.setLayout(new BorderLayout(5, 5));
            if (_ws != null) {
                JPanel p = new JPanel();
                p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

                // Don't allow editing of the list if the user
                // doesn't have 'view' permission on the Managed Systems treeview
                _editList = new JButton(ResString.getString("EDITMSYSLIST"));
                // Without view permission on managed systems, the button is still shown but cannot
                // be pressed.
                if (!UserManager.getCurrentUser().isPermitted("KFW/MANSYSTEM/*/VIEW"))
                    _editList.setEnabled(false);

                p.add(Box.createGlue());
                p.add(_editList);
                c.add(p, BorderLayout.SOUTH);
            }
            c.add(_panel, BorderLayout.CENTER);

            // Install the listeners
            addSyncListeners();
        }

        f.exit();
    }

    // Actions
    public void editHelp(EditEvent e) {
        Function f = unit.entry(entryOf.Public, "editHelp(EditEvent)");

        // Call the help api
        HelpManager.loadTopic("kfw.dialog.workfloweditordistrib", null);

        f.exit();
    }

    public void editOK(EditEvent e) {
        Function f = unit.entry(entryOf.Public, "editOK(EditEvent)");

        // Transfer the data to the data model
        try {
            // An IllegalStateException from the panel keeps the dialog open with a beep and
            // okPressed still false. Any other exception is traced and the dialog still closes,
            // again without setting the flag.
            updateModelFromClient();
            _okPressed = true;
        } catch (IllegalStateException ils) {
            Toolkit.getDefaultToolkit().beep();
            f.exit();
            return;
        } catch (Exception ex) {
            if (f.isTracing(classOf.Error)) {
                f.print("Exception updating data pool: " + ex);
            }
            // fall through
        }

        // Close the dialog
        end();
        f.exit();
    }

    public void editCancel(EditEvent e) {
        Function f = unit.entry(entryOf.Public, "editCancel(EditEvent)");

        // Close the dialog
        end();
        f.exit();
    }

    public void actionPerformed(ActionEvent ae) {
        if (_ws != null) {
            // Only reachable when a workspace exists, because the button that calls this is
            // created only then.
            ManagedSystemListDialog msl = ManagedSystemListDialog.make(clientPane, _ws, true);
            msl.init();
            msl.run(); // open the dialog

            // Refresh the managed system lists in the pool and redisplay them
            try {
                // The pool's managed system lists are rebuilt before the panel reloads, so the
                // panel shows the edited lists; any exception here is swallowed.
                WorkflowEditorPanelHandler.setMSLlists(_pool);
                updateClientFromModel();
            } catch (Exception e) {
            }
        }
    }

    public boolean updateClientFromModel() throws Exception {
        Function f = unit.entry(entryOf.Public, "updateClientFromModel");

        // Install the pool data into the panel
        _panel.setData(_pool);

        // Returns true whenever setData does not throw, so the constructor's failure branch is
        // taken only through an exception.
        return f.exitFunction(true);
    }

    public void updateModelFromClient() {
        Function f = unit.entry(entryOf.Public, "updateModelFromClient");

        // Pull the data from the panel into the pool
        _panel.getData();

        f.exit();
    }

    protected void removeSyncListeners() {
        // _editList is null when there is no workspace, so both listener methods do nothing in
        // that case.
        if (_editList != null) {
            _editList.removeActionListener(this);
        }
    }

    protected void addSyncListeners() {
        if (_editList != null) {
            _editList.addActionListener(this);
        }
    }

    /**
     * Cleans up the dialog
     */
    public void cleanup() {
        Function f = unit.entry(entryOf.Public, "cleanup()");

        // Unregister the synchronization listeners
        removeSyncListeners();

        // Hide the dialog
        super.cleanup();
        // super.cleanup runs before the window is hidden and closed, and the fields are cleared
        // afterwards.
        setVisible(false);
        close();

        // Clean up members
        _pool = null;
        _editList = null;
        _ws = null;

        f.exit();
    }

    /**
     * Still readable after cleanup, since cleanup does not reset the flag.
     */
    public boolean okPressed() {
        return _okPressed;
    }

}
