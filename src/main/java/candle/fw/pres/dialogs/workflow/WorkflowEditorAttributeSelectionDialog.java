/*
 * Shows a modal attribute-selection dialog around a panel deserialized from a bundle resource,
 * whose class handler must be a WorkflowEditorAttributeSelectionPanelHandler. The constructor
 * checks the pool, lets the handler finish the panel, and copies the pool into the panel under a
 * busy cursor. It then packs the window and places it under an anchor or centers it on screen.
 * editOK copies the panel back into the pool and closes, except that an IllegalStateException
 * beeps and keeps it open; editCancel just closes. cleanup releases the pool and handler.
 */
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
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 *
 * This class displays a dialog box for the user to select attributes
 *
 */

public class WorkflowEditorAttributeSelectionDialog
    extends    DialogAdapter
    implements KfwIds
{

    // keys used to transfer data into the UI

    public static final  String ATTR_GROUPS               = "AttrGroups";
    /**
     * ATTR_GROUPS above carries the same string as ATTRIBUTEGROUPSKEY in
     * WorkflowEditorActionDialog.
     */
    public static final  String SELECTED_ATTRS            = "SelectedAttrs";

    private static Bundle _bundle     = KfwBundle.getBundle();
    /**
     * Loaded while fields initialize, before the constructor body runs; its class handler is cast
     * to the selection handler type, so any other type fails with a ClassCastException.
     */
    private CPanel        _panel      = _bundle.getPanel ("panels/workflow/WorkflowEditorAttributeSelectionPanel.ser", false);
    private PBasedPanelDataPool         _pool;
    private WorkflowEditorAttributeSelectionPanelHandler _handler;

    /**
     * Set only when updateModelFromClient returns normally in editOK; Cancel and both exception
     * paths leave it false.
     */
    private boolean    _okPressed = false;

    static Unit unit = null;

    static {

        unit = new Unit("WorkflowEditorAttributeSelectionDialog", "candle.fw.pres.dialogs.workflow", "1.2");

    }

    public WorkflowEditorAttributeSelectionDialog(Container parent,
                                     JComponent anchor,
                                     PBasedPanelDataPool pool,
                                     boolean isNew)
                                     throws Exception

    {

        super(parent, true, (isNew ? 11 : 10), true);

        Function fu = unit.entry(entryOf.Public, "WorkflowEditorAttributeSelectionDialog(Container,String,PBasedTable)");

        if (pool == null)
        {
            throw new InstantiationException("Null pool passed to dialogue constructor");
        }
        _pool = pool;

        if (_panel.getClassHandler() == null)
        {
            throw new InstantiationException("Class handler not found");
        }

        _handler = (WorkflowEditorAttributeSelectionPanelHandler)_panel.getClassHandler();

        // Handler initialization comes before layout and the data load; no button set is installed
        // here, unlike the action dialog.
        _handler.completePanelInitialization (this, isNew);

        Dimension screen = dialog.getToolkit().getScreenSize();
        // Kept off screen while it is sized; setSuitableLocation moves it into view at the end.
        dialog.setLocation(-1000, -1000); // position not visible just while sizing

        setTitle(_bundle.getString("KFWwfdt00c"));
        setResizable(true);

        layoutClientPane();

        dialog.setModal(true);

        UIFeedbackMgr.setForegroundBusy (parent, true, true, false);

        // Displays a busy cursor while it reads.

        boolean displayed = updateClientFromModel();

        UIFeedbackMgr.setForegroundBusy (parent, false, true, false);


        // A false result from the load ends the dialog at once.
        if (!displayed)
        {
            end();
        }

        // Packing after the load sizes the window to its filled content before it is measured for
        // the screen cap and centering.
        getWindow().pack();

        _panel.afterDataLoaded();

        // dialog will be placed directly under the anchor component if one is given

        Point location;

        if (anchor != null)
        {
            java.awt.Rectangle bnds = anchor.getBounds();
            int bh = bnds.height;           // bh and bw don't account for any scaling/zooming ...
            int bw = bnds.width;
            location = new java.awt.Point (anchor.getLocationOnScreen());
            // An anchor whose top-left is at (300, 80) on screen and which is 20 high puts the
            // dialog at (300, 100).
            location.y += bh;
        }
        else
        {
            Dimension size = getWindow().getSize();

            // Each side is capped at 80% of the screen; on a 1024-high screen a 900-high window
            // becomes (int) 819.2 = 819.
            if (size.width > screen.width * 0.80)
            {
                size.width = (int)(screen.width * 0.80);
            }

            if (size.height > screen.height * 0.80)
            {
                size.height = (int)(screen.height * 0.80);
            }

            // The centered origin uses the capped size, e.g. (1024 - 819) / 2 = 102 down.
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
        candle.kjr.help.HelpManager.loadTopic("kfw.dialog.workfloweditorselattr", null);
        fu.exit();

    }


    public void editOK (EditEvent evt)
    {

        Function fu = unit.entry(entryOf.Public, "editOK(EditEvent)");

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


    public void editCancel (EditEvent evt)
    {

        Function fu = unit.entry(entryOf.Public, "editCancel(EditEvent)");
        end();
        fu.exit();

    }



    //
    // This transfers data from the model into the panel
    //

    public boolean updateClientFromModel()
        throws Exception

    {

        Function  fu = unit.entry(entryOf.Public, "updateClientFromModel");

        // An exception from setData propagates out of the constructor, so no dialog is built.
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


    public boolean okPressed()
    {
        return _okPressed;
    }



    public void repack()
    {
        // Only packs; unlike the action dialog, no minimum size is enforced.
        getWindow().pack();
    }


    // Used to set focus/default button
    public JButton getOKButton()
    {
        // Looks up id 1 in the inherited buttonPanel, the same id the action dialog lists first in
        // its button set.
        return buttonPanel.getButton(1);
    }


}
