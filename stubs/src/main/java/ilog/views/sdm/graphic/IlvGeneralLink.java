// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.graphic;

import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * A link of the model drawn as a line with its "condition" as label at the middle (above a
 * line that runs across, beside one that runs down).
 */
public class IlvGeneralLink extends IlvLinkImage
{
    private IlvSDMEngine _engine;
    private Object _object;

    public IlvGeneralLink(IlvSDMEngine engine, Object object)
    {
        super(null, null);
        _engine = engine;
        _object = object;
    }

    public void draw(Graphics2D g, IlvManagerView view)
    {
        super.draw(g, view);
        Line2D l = line(view);
        Object label = _engine.getModel().getObjectProperty(_object, "condition");
        if (l != null && label != null)
        {
            g.setFont(IlvGeneralNode.LABEL_FONT);
            boolean across = Math.abs(l.getX2() - l.getX1()) > Math.abs(l.getY2() - l.getY1());
            g.drawString(label.toString(), (float)(l.getX1() + l.getX2()) / 2
                + (across ? -g.getFontMetrics().stringWidth(label.toString()) / 2 : 4),
                (float)(l.getY1() + l.getY2()) / 2 - 4);
        }
    }
}
