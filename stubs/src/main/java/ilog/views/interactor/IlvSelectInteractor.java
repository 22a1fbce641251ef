// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.interactor;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Selects the object under the mouse (shift adds to the selection), moves the selected nodes by
 * dragging, and passes each mouse event on to its mouse listeners.
 */
public class IlvSelectInteractor extends IlvManagerViewInteractor
{
    private Vector _mouseListeners = new Vector();
    private IlvPoint _pressed;
    private double _dx;
    private double _dy;
    private boolean _moving;

    public void addMouseListener(MouseListener listener)
    {
        _mouseListeners.add(listener);
    }

    /**
     * Unlike the JViews select interactor, this stub draws no rubber band when dragging from empty
     * space, so it selects at most one object per press, and it shows no handles for resizing.
     */
    protected void processEvent(MouseEvent e)
    {
        IlvManagerView view = getManagerView();
        IlvGrapher grapher = view.getManager();
        IlvPoint p = view.toManager(e.getPoint());
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            IlvGraphic g = grapher.getObject(new IlvPoint(e.getX(), e.getY()), view);
            if (!e.isShiftDown() && (g == null || !grapher.isSelected(g)))
                grapher.deSelectAll();
            if (g != null)
                grapher.setSelected(g, true);
            _pressed = g == null || g instanceof IlvLinkImage || !view.isEditable() ? null : p;
            _moving = false;
        }
        else if (e.getID() == MouseEvent.MOUSE_DRAGGED && _pressed != null)
        {
            _moving = true;
            _dx = p.getX() - _pressed.getX();
            _dy = p.getY() - _pressed.getY();
            view.repaint();
        }
        else if (e.getID() == MouseEvent.MOUSE_RELEASED && _moving)
        {
            _moving = false;
            for (IlvGraphicEnumeration s = grapher.getSelectedObjects(); s.hasMoreElements();)
                s.nextElement().translate((float)_dx, (float)_dy);
        }
        for (int i = 0; i < _mouseListeners.size(); i++)
        {
            MouseListener l = (MouseListener)_mouseListeners.get(i);
            if (e.getID() == MouseEvent.MOUSE_PRESSED)
                l.mousePressed(e);
            else if (e.getID() == MouseEvent.MOUSE_RELEASED)
                l.mouseReleased(e);
            else if (e.getID() == MouseEvent.MOUSE_CLICKED)
                l.mouseClicked(e);
        }
    }

    /** While moving: the selected nodes at their new place, drawn or outlined. */
    protected void drawGhost(Graphics2D g)
    {
        if (!_moving)
            return;
        IlvManagerView view = getManagerView();
        g.translate(_dx, _dy);
        for (IlvGraphicEnumeration s = view.getManager().getSelectedObjects(); s.hasMoreElements();)
        {
            IlvGraphic object = s.nextElement();
            if (object instanceof IlvLinkImage)
                continue;
            if (view.isOpaqueMove())
                object.draw(g, view);
            else
                g.draw(object.boundingBox(view));
        }
        g.translate(-_dx, -_dy);
    }
}
