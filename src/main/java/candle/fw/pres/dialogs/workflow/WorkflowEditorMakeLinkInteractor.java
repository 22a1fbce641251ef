/*
 * Creates a workflow link only when the policy model accepts its two end nodes and the source
 * activity's prompt returns a condition. The condition is put on the prototype link before the
 * superclass creates the link image, and afterwards the prototype's condition is set back to a
 * fixed text for the next link. Every refusal is thrown as an IllegalStateException.
 */
package candle.fw.pres.dialogs.workflow;

import candle.kjr.trace.Function;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.interactor.IlvMakeSDMLinkInteractor;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.swing.IlvSDMUndoManager;

class WorkflowEditorMakeLinkInteractor
    extends IlvMakeSDMLinkInteractor
{
    private final WorkflowEditorUtilitiesFactory outer;

    WorkflowEditorMakeLinkInteractor(WorkflowEditorUtilitiesFactory _out)
    {
        outer = _out;
    }

    public IlvLinkImage createObject( IlvGraphic fromItem,
        IlvGraphic toItem,
        IlvPoint points[],
        boolean isPolyline )
    {
        Function f =
            WorkflowEditorPanelHandler.unit.entry( entryOf.Public,
                "innerclass.createObject( IlvGraphic, IlvGraphic , IlvPoint[] , boolean )" );
        IlvSDMView view;
        WorkflowPolicyModel model;
        try
        {
            // The manager view must be an SDM view whose model is the undo wrapper around the
            // workflow policy model; otherwise the ClassCastException is traced and rethrown.
            view = ( IlvSDMView )getManagerView();
            model =
                ( WorkflowPolicyModel )( ( IlvSDMUndoManager.UndoSDMModel )view.getModel() )
                    .getFilteredModel();
        }
        catch( ClassCastException ex )
        {
            if( f.isTracing( classOf.Error ) )
            {
                f.print( "Error : unexpected object encountered: " + ex.toString() );
            }
            throw ex;
        }
        // The policy model decides from the engine and both end graphics whether this link may
        // exist.
        if( model.linkIsValid( view.getSDMEngine(), fromItem, toItem ) )
        {
            try
            {
                // A new link has no condition yet, so null is passed as the starting value.
                String condition =
                    ( ( ActivityNodeBase )view.getSDMEngine().getObject( fromItem ) )
                        .promptForLinkType( null, true );
                if( condition == null )
                {
                    // A null condition aborts the link.
                    throw new IllegalStateException();
                }
                ( ( IlvDefaultSDMLink )getPrototypeObject() ).setProperty( "condition",
                    condition );
            }
            catch( Exception ex )
            {
                // Any failure from the prompt, including the null case above, is rethrown with
                // only the original exception's text.
                throw new IllegalStateException( ex.toString() );
            }
            // The superclass builds the link from the prototype, which now carries the chosen
            // condition.
            IlvLinkImage link =
                super.createObject( fromItem, toItem, points, isPolyline );
            ( ( IlvDefaultSDMLink )getPrototypeObject() ).setProperty(
                "condition", "Connect 2 activities" );
            // The trace function is exited with the new link as its result.
            return ( IlvLinkImage )f.exitFunction( link );
        }
        // A link the model rejects is refused without any prompt.
        throw new IllegalStateException();
    }
}
