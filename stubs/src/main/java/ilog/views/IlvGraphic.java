// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * An object drawn by a manager view.
 */
public abstract class IlvGraphic
{
    /** The bounds of this object in manager coordinates, measured with the view's font. */
    public abstract Rectangle2D boundingBox(IlvManagerView view);

    /** Draws this object in manager coordinates. */
    public abstract void draw(Graphics2D g, IlvManagerView view);

    public boolean contains(IlvPoint p, IlvManagerView view)
    {
        return boundingBox(view).contains(p);
    }

    /** Moves this object by (dx, dy); objects that follow others (links) do nothing. */
    public void translate(float dx, float dy)
    {
    }
}
