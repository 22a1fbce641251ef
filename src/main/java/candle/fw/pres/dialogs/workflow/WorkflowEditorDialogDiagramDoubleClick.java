/*
 * Handles a double click on the workflow diagram. It finds the graphic under the mouse in the
 * active document view, maps it to its model object and edits that object. An activity node goes
 * through its parameter prompt. A link goes through a condition prompt, and the answer is written
 * into the link's "condition" property. The owner's component shows a busy cursor while the edit
 * runs, and errors from the prompts are printed or traced instead of thrown.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.UIFeedbackMgr;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WorkflowEditorDialogDiagramDoubleClick extends MouseAdapter {
	/**
	 * Trace unit for this listener; each double click opens a trace function on it, and every path
	 * that opens one also exits it.
	 */
	Unit unit;
	private final WorkflowEditorDialog owner;

	WorkflowEditorDialogDiagramDoubleClick (final WorkflowEditorDialog dialog) {
		super();
		unit = new Unit("Interactor Mouse Listener", "candle.fw.pres.dialogs.workflow", "1.5");
		owner = dialog;
	}
    public void mouseClicked(final MouseEvent e) {
        // Single clicks do nothing; only a click count of 2 starts an edit.
        if (e.getClickCount() == 2) {
            final Function function = unit.entry(entryOf.Public, "mouseClicked( MouseEvent )");
            final IlvSDMDocument document = owner.getDocumentController().getActiveDocument();
            // With no active document there is nothing to hit-test, but the trace function opened
            // above must still be exited.
            if (document == null) {
                function.exit();
                return;
            }
            // The mouse point is looked up by the grapher in the active document view, so it is
            // taken in that view's coordinates.
            final IlvGraphic g = document.getEngine().getGrapher().getObject(new IlvPoint((float)e.getX(), (float)e.getY()), owner.getDocumentController().getActiveDocumentView().getView());
            if (g != null) {
                // The engine maps the graphic back to its model object; a null object here skips
                // the edit and the busy cursor.
                final Object graphObj = document.getEngine().getObject(g);
                if (graphObj != null) {
                    // The busy cursor is set before any branch and cleared after all of them.
                    UIFeedbackMgr.setForegroundBusy((Container)owner.getComponent(), true, true, false);
                    if (graphObj instanceof ActivityNodeBase) {
                        // The prompt edits the workflow policy model found under the engine's undo
                        // wrapper, and the node is deselected afterwards.
                        try {
                            ((ActivityNodeBase)graphObj).promptForActivityParameters((WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)document.getEngine().getModel()).getFilteredModel(), true);
                            document.getEngine().setSelected(graphObj, false);
                        }
                        catch (Exception ex) {
                            System.out.println("Exception caught while prompting for activity parameters: " + ex.toString());
                            ex.printStackTrace();
                        }
                    }
                    else if (graphObj instanceof IlvDefaultSDMLink) {
                        final IlvDefaultSDMLink link = (IlvDefaultSDMLink)graphObj;
                        try {
                            // The activity at the link's source end prompts for the condition,
                            // starting from the link's current condition; the document's editable
                            // flag is passed on to the prompt.
                            final String newLabel = ((ActivityNodeBase)link.getFrom()).promptForLinkType((String) link.getProperty("condition"), document.isEditable());
                            // A null answer leaves the link's condition unchanged and its
                            // selection untouched.
                            if (newLabel != null) {
                                // The condition is set through the engine's model, which is the
                                // undo wrapper, and not by calling setProperty on the link object.
                                document.getEngine().getModel().setObjectProperty(link, "condition", newLabel);
                                document.getEngine().setSelected(link, false);
                            }
                       } catch (Exception ex2) {
                            // A failed link edit is reported only when error tracing is on;
                            // otherwise it passes silently.
                            if (function.isTracing(classOf.Error)) {
                                function.print("Error: unable to edit link " + link.toString() + ": " + ex2.toString());
                            }
                        }
                    }
                    else if (function.isTracing(classOf.Error)) {
                        function.print("Error: unexpected object being edited: " + graphObj.getClass().getName());
                    }
                    // Restores the normal cursor once whichever edit branch ran has finished.
                    UIFeedbackMgr.setForegroundBusy((Container)owner.getComponent(), false, true, false);
                }
            }
            function.exit();
        }
    }
}
