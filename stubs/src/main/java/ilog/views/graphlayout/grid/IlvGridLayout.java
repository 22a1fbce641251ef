// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.graphlayout.grid;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;

/**
 * Places the nodes of a grapher, in order, in the cells of a grid as wide as the layout region (each cell
 * as wide as the widest node), again each time the region is resized while a grapher is attached.
 */
public class IlvGridLayout
{
    private static final int CELL_WIDTH = 80;
    private static final int CELL_HEIGHT = 75;

    private IlvGrapher _grapher;
    private IlvManagerView _region;
    private ComponentAdapter _resized = new ComponentAdapter()
    {
        public void componentResized(ComponentEvent e)
        {
            if (_grapher != null)
                performLayout();
        }
    };

    public void attach(IlvGrapher grapher)
    {
        _grapher = grapher;
    }

    public void detach()
    {
        _grapher = null;
    }

    /** The view whose width the grid fills. */
    public void setLayoutRegion(IlvManagerView view)
    {
        if (_region != null)
            _region.removeComponentListener(_resized);
        _region = view;
        view.addComponentListener(_resized);
    }

    public void performLayout()
    {
        if (_grapher == null || _region == null)
            throw new IllegalStateException("no grapher or no layout region");
        double width = CELL_WIDTH;
        for (IlvGraphicEnumeration e = _grapher.getObjects(); e.hasMoreElements();)
        {
            IlvGraphic node = e.nextElement();
            if (!(node instanceof IlvLinkImage))
                width = Math.max(width, node.boundingBox(_region).getWidth() + 10);
        }
        int columns = Math.max(1, (int)(_region.toManager(new java.awt.Point(_region.getWidth(), 0)).getX()
            / width));
        int i = 0;
        for (IlvGraphicEnumeration e = _grapher.getObjects(); e.hasMoreElements();)
        {
            IlvGraphic node = e.nextElement();
            if (node instanceof IlvLinkImage)
                continue;
            Rectangle2D r = node.boundingBox(_region);
            node.translate((float)((i % columns + 0.5) * width - r.getCenterX()),
                (float)((i / columns) * CELL_HEIGHT + 10 - r.getY()));
            i++;
        }
    }
}
