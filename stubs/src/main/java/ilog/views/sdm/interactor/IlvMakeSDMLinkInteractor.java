// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Links two nodes: press on one, drag to the other and release. The link is a copy of the prototype
 * link; a RuntimeException from createObject cancels it. Then the view goes back to its select
 * interactor.
 */
public class IlvMakeSDMLinkInteractor extends IlvMakeSDMObjectInteractor
{
    private IlvGraphic _from;
    private IlvPoint _start;
    private IlvPoint _end;

    private IlvGraphic nodeAt(MouseEvent e)
    {
        IlvGraphic g = getManagerView().getManager().getObject(new IlvPoint(e.getX(), e.getY()),
            getManagerView());
        return g instanceof IlvLinkImage ? null : g;
    }

    protected void processEvent(MouseEvent e)
    {
        IlvManagerView view = getManagerView();
        if (e.getID() == MouseEvent.MOUSE_PRESSED && (_from = nodeAt(e)) != null)
        {
            Rectangle2D r = _from.boundingBox(view);
            _start = new IlvPoint((float)r.getCenterX(), (float)r.getCenterY());
            _end = _start;
        }
        else if (e.getID() == MouseEvent.MOUSE_DRAGGED && _from != null)
        {
            _end = view.toManager(e.getPoint());
            view.repaint();
        }
        else if (e.getID() == MouseEvent.MOUSE_RELEASED && _from != null)
        {
            IlvGraphic to = nodeAt(e);
            try
            {
                if (to != null && to != _from)
                    createObject(_from, to, new IlvPoint[] {_start, view.toManager(e.getPoint())}, false);
            }
            catch (RuntimeException cancelled)
            {
            }
            _from = null;
            view.setInteractor(null);
        }
    }

    protected void drawGhost(Graphics2D g)
    {
        if (_from != null)
            g.draw(new Line2D.Float(_start, _end));
    }

    /** Adds to the model a copy of the prototype link from the object of one graphic to another's. */
    public IlvLinkImage createObject(IlvGraphic fromItem, IlvGraphic toItem, IlvPoint[] points,
        boolean isPolyline)
    {
        IlvSDMEngine engine = ((IlvSDMView)getManagerView()).getSDMEngine();
        IlvSDMModel model = engine.getModel();
        IlvDefaultSDMNode link = copyPrototype(new IlvDefaultSDMLink(
            ((IlvDefaultSDMLink)getPrototypeObject()).getTag()));
        model.addObject(link, null, null);
        model.setFrom(link, engine.getObject(fromItem));
        model.setTo(link, engine.getObject(toItem));
        return (IlvLinkImage)engine.getGraphic(link, false);
    }
}
