// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A link drawn as a line with an arrow head from the border of one node to the border of another.
 */
public class IlvLinkImage extends IlvGraphic
{
    private IlvGraphic _from;
    private IlvGraphic _to;

    public IlvLinkImage(IlvGraphic from, IlvGraphic to)
    {
        _from = from;
        _to = to;
    }

    public IlvGraphic getFrom()
    {
        return _from;
    }

    public IlvGraphic getTo()
    {
        return _to;
    }

    public void setFrom(IlvGraphic from)
    {
        _from = from;
    }

    public void setTo(IlvGraphic to)
    {
        _to = to;
    }

    /** The line between the borders of the two nodes, or null while an end is missing. */
    protected Line2D line(IlvManagerView view)
    {
        if (_from == null || _to == null)
            return null;
        Rectangle2D a = _from.boundingBox(view);
        Rectangle2D b = _to.boundingBox(view);
        double dx = b.getCenterX() - a.getCenterX();
        double dy = b.getCenterY() - a.getCenterY();
        return new Line2D.Double(border(a, dx, dy, 1), border(b, dx, dy, -1));
    }

    /** Where a line through the centre of r in direction (dx, dy) leaves r (sign -1: the far side). */
    private static Point2D border(Rectangle2D r, double dx, double dy, int sign)
    {
        double t = Math.min(dx == 0 ? Double.MAX_VALUE : r.getWidth() / 2 / Math.abs(dx),
            dy == 0 ? Double.MAX_VALUE : r.getHeight() / 2 / Math.abs(dy));
        if (t == Double.MAX_VALUE)
            t = 0;
        return new Point2D.Double(r.getCenterX() + sign * t * dx, r.getCenterY() + sign * t * dy);
    }

    public Rectangle2D boundingBox(IlvManagerView view)
    {
        Line2D l = line(view);
        return l == null ? new Rectangle2D.Double() : l.getBounds2D();
    }

    public boolean contains(IlvPoint p, IlvManagerView view)
    {
        Line2D l = line(view);
        return l != null && l.ptSegDist(p) <= 4;
    }

    public void draw(Graphics2D g, IlvManagerView view)
    {
        Line2D l = line(view);
        if (l == null)
            return;
        g.draw(l);
        double angle = Math.atan2(l.getY2() - l.getY1(), l.getX2() - l.getX1());
        for (int side = -1; side <= 1; side += 2)
        {
            double a = angle + Math.PI - side * 0.4;
            g.draw(new Line2D.Double(l.getP2(), new Point2D.Double(l.getX2() + 9 * Math.cos(a),
                l.getY2() + 9 * Math.sin(a))));
        }
    }
}
