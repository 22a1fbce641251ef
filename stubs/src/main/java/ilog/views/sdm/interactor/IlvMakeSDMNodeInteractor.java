// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.awt.event.MouseEvent;

/**
 * Creates a copy of its prototype node where the mouse is released, then gives the view back to its
 * select interactor.
 */
public class IlvMakeSDMNodeInteractor extends IlvMakeSDMObjectInteractor
{
    protected void processEvent(MouseEvent e)
    {
        if (e.getID() != MouseEvent.MOUSE_RELEASED)
            return;
        IlvManagerView view = getManagerView();
        IlvPoint p = view.toManager(e.getPoint());
        createNode(p.x, p.y);
        view.setInteractor(null);
    }

    /**
     * Adds to the model a node made by the model from the prototype's tag, with the prototype's
     * properties, at (x, y), and selects it.
     */
    protected void createNode(float x, float y)
    {
        IlvSDMView view = (IlvSDMView)getManagerView();
        IlvSDMModel model = view.getModel();
        IlvDefaultSDMNode node = copyPrototype((IlvDefaultSDMNode)model.createNode(
            ((IlvDefaultSDMNode)getPrototypeObject()).getTag()));
        node.setProperty("x", String.valueOf(Math.round(x)));
        node.setProperty("y", String.valueOf(Math.round(y)));
        model.addObject(node, null, null);
        view.getManager().deSelectAll();
        view.getSDMEngine().setSelected(node, true);
    }
}
