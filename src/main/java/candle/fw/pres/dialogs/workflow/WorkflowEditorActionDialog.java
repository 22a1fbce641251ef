/*
 * Shows a modal dialog around a panel deserialized from a bundle resource, whose class handler
 * must be a WorkflowEditorActionPanelHandler. The constructor checks the pool, installs the
 * buttons, lets the handler finish the panel, and copies the pool into the panel under a busy
 * cursor. It then places the window under an anchor or centers it on screen. OK and Cancel arrive
 * as the handler's action commands through actionPerformed; OK copies the panel back, and an
 * IllegalStateException keeps the dialog open. The pool and handler are held only until cleanup
 * releases them.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.dialogs.EditButtonPanel;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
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
import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class WorkflowEditorActionDialog
    extends    DialogAdapter
    implements KfwIds, java.awt.event.ActionListener
{

    // keys used to transfer data into the UI

    public static final String COMMANDKEY                 = "Command";
    public static final String AUTOSOPTKEY                = "AutosOpt";
    public static final String DESTINATIONKEY             = "Destination";
    public static final String DESTINATIONLISTKEY         = "DestinationList";
    public static final String ATTRIBUTEGROUPSKEY         = "AttrGroups";
    public static final String CONTONFAILUREKEY           = "ContOnFailure";
    public static final String CONTONFAILURE_NOTSUPPORTED = "OFF";
    public static final String CONTONFAILURE_YES          = "Y";
    public static final String CONTONFAILURE_NO           = "N";
    public static final String ITERATIONACTIVITYKEY       = "IterationActivity";
    public static final String ACTIVITYLISTKEY            = "ActivityList";
    public static final String EXECUTEATKEY               = "ExecuteAt";

    /**
     * Lower bounds that repack applies after packing; a window that packs to 400 by 250 is widened
     * to 450 by 300.
     */
    public final static int DLG_MIN_WIDTH = 450;
    public final static int DLG_MIN_HEIGHT = 300;

    private static Bundle _bundle     = KfwBundle.getBundle();
    /**
     * Loaded while fields initialize, before the constructor body runs; the constructor casts its
     * class handler, so a handler of another type fails with a ClassCastException.
     */
    private CPanel        _panel      = _bundle.getPanel ("panels/workflow/WorkflowEditorActionPanel.ser", false);
    private PBasedPanelDataPool         _pool;
    private WorkflowEditorActionPanelHandler _handler;

    /**
     * Set only when updateModelFromClient returns normally inside editOK; Cancel, rejected input
     * and any other exception leave it false.
     */
    private boolean    _okPressed = false;


    /**
     * Trace unit; every method here opens a Function from it and calls exit or exitFunction on
     * each return path.
     */
    static Unit unit = null;

    static {

        unit = new Unit("WorkflowEditorActionDialog", "candle.fw.pres.dialogs.workflow", "1.4");

    }


    public WorkflowEditorActionDialog(Container parent,
                                     JComponent anchor,
                                     PBasedPanelDataPool pool,
                                     boolean isNew)
                                     throws Exception

    {

        super(parent, true, 0, false);

        Function fu = unit.entry(entryOf.Public, "WorkflowEditorActionDialog(Container,String,PBasedTable)");

        if (pool == null)
        {
            throw new InstantiationException("Null pool passed to dialogue constructor");
        }
        _pool = pool;

        if (_panel.getClassHandler() == null)
        {
            throw new InstantiationException("Class handler not found");
        }

        _handler = (WorkflowEditorActionPanelHandler)_panel.getClassHandler();

        EditButtonPanel bpanel = getButtonPanel();
        Array buttons = new Array();
        buttons.add(new Integer (1));
        buttons.add(new Integer (2));
        buttons.add(new Integer (8));
        bpanel.setButtonPanel(buttons);

        // Runs after the button set is installed and before the panel is laid out and filled from
        // the pool.
        _handler.completePanelInitialization(this, isNew);

        Dimension screen = dialog.getToolkit().getScreenSize();
        // Kept off screen while it is sized; setSuitableLocation moves it into view at the end.
        dialog.setLocation(-1000, -1000); // position not visible just while sizing

        setTitle(_bundle.getString("KFWwfsc009"));
        setResizable(true);

        layoutClientPane();

        dialog.setModal(true);

        UIFeedbackMgr.setForegroundBusy (parent, true, true, false);

        // Displays a busy cursor while it reads.

        boolean nonEmpty = updateClientFromModel();

        UIFeedbackMgr.setForegroundBusy (parent, false, true, false);


        // A false result from the load ends the dialog at once.
        if (!nonEmpty)
        {
            end();
        }

        // Called only after setData, so the panel sees the loaded pool values.
        _panel.afterDataLoaded();

        Point location;

        if (anchor != null)
        {
            // Place the dialog directly under the anchor component.

            java.awt.Rectangle bnds = anchor.getBounds();

            int bh = bnds.height;           // bh and bw don't account for any scaling/zooming ...
            int bw = bnds.width;

            // Screen position of the anchor's top-left corner, moved down by its height; an anchor
            // at (200, 100) that is 24 high gives (200, 124).
            location = new java.awt.Point (anchor.getLocationOnScreen());
            location.y += bh;
        }
        else
        {
            Dimension size = getWindow().getSize();

            // Each side is capped at 80% of the screen; on a 1280-wide screen a 1100-wide window
            // becomes 1024.
            if (size.width > screen.width * 0.80)
            {
                size.width = (int)(screen.width * 0.80);
            }

            if (size.height > screen.height * 0.80)
            {
                size.height = (int)(screen.height * 0.80);
            }

            // The centered origin then follows from the capped size, e.g. (1280 - 1024) / 2 = 128
            // across.
            getWindow().setSize(size);

            // Center it on the screen as no anchor given
            location = new Point((screen.width - size.width) / 2, (screen.height - size.height) / 2 );
        }

        setSuitableLocation(location, null);

        fu.exit();

    }


    /**
     * Focus choice is delegated to the handler, so this must not be called after cleanup has
     * cleared _handler.
     */
    protected Component getInitialFocusComponent()
    {
        return _handler.getInitialFocusComponent();
    }


    private void layoutClientPane()

    {

        Function fu = unit.entry(entryOf.Public, "layoutClientPane");

        if (_panel != null)
        {
            getClientPane().add(_panel, BorderLayout.CENTER);
        }

        fu.exit();

    }


    // Display help topic

    public void editHelp (EditEvent evt)
    {

        Function fu = unit.entry(entryOf.Public, "editHelp(EditEvent)");
        candle.kjr.help.HelpManager.loadTopic("kfw.dialog.workfloweditoraction", null);
        fu.exit();

    }



    //
    // This transfers data from the model into the panel
    //

    public boolean updateClientFromModel()
        throws Exception

    {

        Function  fu = unit.entry(entryOf.Public, "updateClientFromModel");

        // The panel reads the whole pool; an exception from setData propagates out of the
        // constructor, so no dialog is built.
        _panel.setData (_pool);

        return fu.exitFunction (true);

    }

    // The user has pressed OK so apply all edits

    public void updateModelFromClient()

    {

        Function  fu = unit.entry(entryOf.Public, "updateModelFromClient");

        // editOK treats an IllegalStateException from here as invalid input and keeps the dialog
        // open.
        _panel.getData();

        fu.exit();

    }


    public void cleanup()

    {

        Function fu = unit.entry(entryOf.Public, "cleanup()");
        super.cleanup();

        // The superclass is cleaned up first and the window hidden and closed before the pool and
        // handler are dropped.
        setVisible(false);
        close();
        _pool = null;
        _handler.cleanup();
        _handler = null;
        fu.exit();

    }


    public void exit()
    {
        // Can only exit when the user presses Cancel or OK
    }


    public boolean okPressed()
    {
        return _okPressed;
    }


    public void repack()
    {

        getWindow().pack();

        Dimension size = getWindow().getSize();

        if (size.width < DLG_MIN_WIDTH)
        {
            size.width = DLG_MIN_WIDTH;
        }

        if (size.height < DLG_MIN_HEIGHT)
        {
            size.height = DLG_MIN_HEIGHT;
        }

        getWindow().setSize(size);

        // Revalidate and repaint so the contents lay out again for the enforced size.
        dialog.invalidate();
        dialog.validate();
        dialog.repaint();

    }


    public void actionPerformed (ActionEvent evt)
    {

        // Only the handler's two command strings are handled; any other command is ignored.
        if (evt.getActionCommand() == WorkflowEditorActionPanelHandler.OKPRESSED)
        {
            editOK();
        }
        else if (evt.getActionCommand() == WorkflowEditorActionPanelHandler.CANCELPRESSED)
        {
            editCancel();
        }
    }


    public void editOK ()

    {

        Function fu = unit.entry(entryOf.Public, "editOK()");

        try
        {
            updateModelFromClient();
            _okPressed = true;
        }
        catch (java.lang.IllegalStateException ie)
        {
            // if invalid data re-prompt to fix problem
            java.awt.Toolkit.getDefaultToolkit().beep();
            // Returning before end() leaves the dialog showing so the user can correct the input.
            fu.exit();
            return;
        }
        catch (Exception e)
        {
            // Other failures are only traced; execution falls through to end(), closing the dialog
            // with _okPressed still false.
            if (fu.isTracing(classOf.Error))
            {
                fu.print("Exception updating data pool: " + e);
            }
        }

        end();
        fu.exit();

    }


    public void editCancel ()
    {

        Function fu = unit.entry(entryOf.Public, "editCancel()");
        end();
        fu.exit();

    }


}
