// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views;

import java.awt.geom.Point2D;

/**
 * A point in manager (diagram) coordinates.
 */
public class IlvPoint extends Point2D.Float
{
    public IlvPoint(float x, float y)
    {
        super(x, y);
    }
}
