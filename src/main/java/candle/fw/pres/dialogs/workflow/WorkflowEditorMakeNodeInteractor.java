/*
 * Adds an activity node at the clicked point only after the prototype activity has prompted for
 * its parameters and the prompt returned true. The prototype must be an ActivityNodeBase; a null
 * prototype or one of another class is only traced. The panel handler's busy cursor is cleared in
 * every outcome once it has been set. After each creation attempt the prototype's defaults are
 * reset. Errors from prompting or creating are traced and not thrown.
 */
package candle.fw.pres.dialogs.workflow;

import candle.kjr.trace.Function;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.interactor.IlvMakeSDMNodeInteractor;
import ilog.views.sdm.swing.IlvSDMUndoManager;

class WorkflowEditorMakeNodeInteractor
    extends IlvMakeSDMNodeInteractor
{
    /**
     * Engine whose undo-wrapped model supplies the workflow policy model handed to the parameter
     * prompt.
     */
    private final IlvSDMEngine engine;

    private final WorkflowEditorUtilitiesFactory outer;

    WorkflowEditorMakeNodeInteractor(WorkflowEditorUtilitiesFactory _out,
            IlvSDMEngine _eng)
    {
        outer = _out;
        engine = _eng;
    }

    protected void createNode( float mouseX,
        float mouseY )
    {
        Function f =
            WorkflowEditorPanelHandler.unit.entry( entryOf.Public,
                "innerclass.createNode( float , float )" );
        // With no prototype there is nothing to create, so only an error trace is written.
        if( getPrototypeObject() == null )
        {
            if( f.isTracing( classOf.Error ) )
            {
                f.print( "Error : Prototype object is null" );
            }
        }
        else
            if( getPrototypeObject() instanceof ActivityNodeBase )
            {
                ActivityNodeBase an =
                    ( ActivityNodeBase )getPrototypeObject();
                try
                {
                    // Set inside the try so the finally below always clears it.
                    outer.handler.setCursorBusy( true );
                    // Here the prompt gets false as its second argument, while the diagram
                    // double-click passes true; a false result makes no node.
                    if( an.promptForActivityParameters(
                        ( WorkflowPolicyModel )( ( IlvSDMUndoManager.UndoSDMModel )
                            engine.getModel() ).getFilteredModel(), false ) )
                    {
                        try
                        {
                            // The superclass creates the node from the prototype, which now holds
                            // the entered parameters.
                            super.createNode( mouseX, mouseY );
                        }
                        catch( Exception e )
                        {
                            if( f.isTracing( classOf.Error ) )
                            {
                                f
                                    .print( "Error : cannot add object of class <"
                                        + an.getClass().getName() + "> : " + e.toString() );
                            }
                        }
                        finally
                        {
                            // Reset even when creation fails, so parameters entered here do not
                            // carry over into the next node made from the same prototype.
                            an.resetPrototypeDefaults();
                        }
                    }
                }
                catch( Exception e )
                {
                    // This also catches a ClassCastException if the engine's model is not the undo
                    // wrapper.
                    if( f.isTracing( classOf.Error ) )
                    {
                        f
                            .print( "Error : cannot prompt for parameters for object of class <"
                                + getPrototypeObject().getClass().getName() + "> : " + e.toString() );
                    }
                }
                finally
                {
                    outer.handler.setCursorBusy( false );
                }
            }
            else
            {
                if( f.isTracing( classOf.Error ) )
                {
                    f.print( "Error : incorrect prototype object class <"
                        + getPrototypeObject().getClass().getName() + ">" );
                }
            }
        // Reached on every branch, so each entry is paired with an exit.
        f.exit();
    }
}
