// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.graphic.IlvGeneralNode;
import ilog.views.sdm.interactor.IlvMakeSDMObjectInteractor;
import ilog.views.sdm.util.IlvSDMUtilitiesFactory;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A view of the grapher of an SDM engine. In a view with dragging enabled (a palette) pressing on an
 * object makes the target view create copies of it, and releasing the mouse over the target view
 * (when it accepts drops) creates one there.
 */
public class IlvSDMView extends IlvManagerView
{
    private IlvSDMEngine _engine;
    private boolean _dragEnabled;
    private boolean _dropEnabled;
    private IlvSDMView _targetView;
    private Object _dragged;
    private IlvSDMUtilitiesFactory _factory = new IlvSDMUtilitiesFactory();

    public IlvSDMView(IlvSDMEngine engine)
    {
        super(engine.getGrapher());
        _engine = engine;
    }

    public IlvSDMEngine getSDMEngine()
    {
        return _engine;
    }

    public IlvSDMModel getModel()
    {
        return _engine.getModel();
    }

    public void setDragEnabled(boolean enabled)
    {
        _dragEnabled = enabled;
    }

    public void setDropEnabled(boolean enabled)
    {
        _dropEnabled = enabled;
    }

    /** The view in which the objects of this one are created; null for none. */
    public void setTargetView(IlvSDMView view)
    {
        _targetView = view;
    }

    /** Links are never reconnected in this stand-in, so there is nothing to disable. */
    public void setLinkReconnectionEnabled(boolean enabled)
    {
    }

    public void setUtilitiesFactory(IlvSDMUtilitiesFactory factory)
    {
        _factory = factory;
    }

    public boolean isOpaqueMove()
    {
        return _engine.isOpaqueMove();
    }

    public boolean isEditable()
    {
        return getModel().isEditable();
    }

    /**
     * Sets an interactor from the utilities factory that creates copies of the prototype (a link
     * interactor for a link); null gives back the select interactor.
     */
    public void setCreationPrototype(Object prototype)
    {
        if (prototype == null)
        {
            setInteractor(null);
            return;
        }
        IlvMakeSDMObjectInteractor maker = getModel().isLink(prototype)
            ? (IlvMakeSDMObjectInteractor)_factory.createMakeLinkInteractor(_engine)
            : _factory.createMakeNodeInteractor(_engine);
        maker.setPrototypeObject(prototype);
        setInteractor(maker);
    }

    protected void dispatch(MouseEvent e)
    {
        if (!_dragEnabled)
        {
            super.dispatch(e);
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            IlvGraphic g = getManager().getObject(new IlvPoint(e.getX(), e.getY()), this);
            getManager().deSelectAll();
            getManager().setSelected(g, true);
            _dragged = g == null ? null : _engine.getObject(g);
            if (_dragged != null && _targetView != null)
                _targetView.setCreationPrototype(_dragged);
        }
        else if (e.getID() == MouseEvent.MOUSE_RELEASED && _dragged != null)
        {
            _dragged = null;
            if (_targetView == null || !_targetView._dropEnabled || !_targetView.isShowing())
                return;
            Point p = SwingUtilities.convertPoint(this, e.getPoint(), _targetView);
            if (_targetView.contains(p))
                _targetView.dispatchEvent(new MouseEvent(_targetView, MouseEvent.MOUSE_RELEASED,
                    e.getWhen(), 0, p.x, p.y, 1, false));
        }
    }

    /** The "tooltiptext" of the object under the mouse, else its validation "errors" while its "CSSclass" holds "bad". */
    public String getToolTipText(MouseEvent e)
    {
        IlvGraphic g = getManager().getObject(new IlvPoint(e.getX(), e.getY()), this);
        if (g == null)
            return null;
        Object text = getModel().getObjectProperty(_engine.getObject(g), "tooltiptext");
        if (text == null && g instanceof IlvGeneralNode && ((IlvGeneralNode)g).isBad())
            text = getModel().getObjectProperty(_engine.getObject(g), "errors");
        return text == null ? null : text.toString();
    }
}
