// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views;

import ilog.views.event.InteractorChangedEvent;
import ilog.views.event.InteractorListener;
import ilog.views.interactor.IlvSelectInteractor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A component that paints the contents of a grapher, links under nodes, with a zoom factor, and hands
 * the mouse to its interactor (a select interactor unless another is set).
 */
public class IlvManagerView extends JComponent
{
    private IlvGrapher _grapher;
    private double _zoom = 1;
    private IlvManagerViewInteractor _interactor;
    private IlvSelectInteractor _selectInteractor;
    private Vector _interactorListeners = new Vector();

    public IlvManagerView(IlvGrapher grapher)
    {
        _grapher = grapher;
        grapher.addView(this);
        setOpaque(true);
        setBackground(Color.white);
        MouseAdapter mouse = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e) { dispatch(e); }
            public void mouseReleased(MouseEvent e) { dispatch(e); }
            public void mouseClicked(MouseEvent e) { dispatch(e); }
            public void mouseDragged(MouseEvent e) { dispatch(e); }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        setInteractor(null);
    }

    public IlvGrapher getManager()
    {
        return _grapher;
    }

    /** Hands a mouse event to the interactor. */
    protected void dispatch(MouseEvent e)
    {
        _interactor.processEvent(e);
    }

    /** Sets the interactor; null restores the select interactor. */
    public void setInteractor(IlvManagerViewInteractor interactor)
    {
        if (interactor instanceof IlvSelectInteractor)
            _selectInteractor = (IlvSelectInteractor)interactor;
        if (interactor == null)
        {
            if (_selectInteractor == null)
                _selectInteractor = new IlvSelectInteractor();
            interactor = _selectInteractor;
        }
        IlvManagerViewInteractor old = _interactor;
        if (old == interactor)
            return;
        if (old != null)
            old.detach();
        _interactor = interactor;
        interactor.attach(this);
        InteractorChangedEvent event = new InteractorChangedEvent(this, old, interactor);
        for (int i = 0; i < _interactorListeners.size(); i++)
            ((InteractorListener)_interactorListeners.get(i)).interactorChanged(event);
        repaint();
    }

    public void addInteractorListener(InteractorListener listener)
    {
        _interactorListeners.add(listener);
    }

    /** Multiplies the zoom factor. */
    public void zoom(double factor)
    {
        _zoom *= factor;
        _grapher.reDraw();
    }

    /** Converts a point from view to manager coordinates. */
    public IlvPoint toManager(Point2D p)
    {
        return new IlvPoint((float)(p.getX() / _zoom), (float)(p.getY() / _zoom));
    }

    /** True when objects are drawn themselves, not outlined, while they are moved. */
    public boolean isOpaqueMove()
    {
        return false;
    }

    /** True when the user may move the objects of this view. */
    public boolean isEditable()
    {
        return true;
    }

    public Dimension getPreferredSize()
    {
        Rectangle2D r = new Rectangle2D.Double();
        for (IlvGraphicEnumeration e = _grapher.getObjects(); e.hasMoreElements();)
            r.add(e.nextElement().boundingBox(this));
        return new Dimension((int)((r.getMaxX() + 20) * _zoom), (int)((r.getMaxY() + 20) * _zoom));
    }

    protected void paintComponent(Graphics graphics)
    {
        Graphics2D g = (Graphics2D)graphics.create();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.scale(_zoom, _zoom);
        for (IlvGraphicEnumeration e = _grapher.getObjects(); e.hasMoreElements();)
        {
            IlvGraphic object = e.nextElement();
            g.setColor(Color.black);
            object.draw(g, this);
            if (_grapher.isSelected(object))
            {
                g.setColor(Color.blue);
                g.draw(object.boundingBox(this).getBounds2D());
            }
        }
        g.setColor(Color.gray);
        _interactor.drawGhost(g);
        g.dispose();
    }
}
