// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * A node drawn as its "Icon" image (a URL or file name) in a thin outline, centred at its "x" and "y",
 * with its "name" below; without an icon, a box (a dot when it has no name either). The name is red when the
 * "CSSclass" holds "bad".
 */
public class IlvGeneralNode extends IlvGraphic
{
    static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 11);

    private IlvSDMEngine _engine;
    private Object _object;
    private Object _iconSource;
    private ImageIcon _icon;

    public IlvGeneralNode(IlvSDMEngine engine, Object object)
    {
        _engine = engine;
        _object = object;
    }

    private Object property(String name)
    {
        return _engine.getModel().getObjectProperty(_object, name);
    }

    /** Whether the node's "CSSclass" holds "bad" (a failed validation marks it so). */
    public boolean isBad()
    {
        Object style = property("CSSclass");
        return style != null && (" " + style + " ").indexOf(" bad ") >= 0;
    }

    private float coordinate(String name)
    {
        try
        {
            return Float.parseFloat(String.valueOf(property(name)));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private ImageIcon icon()
    {
        Object source = property("Icon");
        if (source != _iconSource)
        {
            _iconSource = source;
            _icon = source instanceof URL ? new ImageIcon((URL)source)
                : source != null ? new ImageIcon(source.toString()) : null;
            if (_icon != null && _icon.getIconWidth() <= 0)
                _icon = null;
        }
        return _icon;
    }

    private String name()
    {
        Object name = property("name");
        return name == null ? "" : name.toString();
    }

    public Rectangle2D boundingBox(IlvManagerView view)
    {
        ImageIcon icon = icon();
        String name = name();
        FontMetrics fm = view.getFontMetrics(LABEL_FONT);
        int w = icon != null ? icon.getIconWidth() : name.length() > 0 ? 32 : 8;
        int h = icon != null ? icon.getIconHeight() : w;
        int textHeight = name.length() > 0 ? fm.getHeight() : 0;
        w = Math.max(w, fm.stringWidth(name));
        return new Rectangle2D.Float(coordinate("x") - w / 2f, coordinate("y") - h / 2f, w,
            h + textHeight);
    }

    public void draw(Graphics2D g, IlvManagerView view)
    {
        ImageIcon icon = icon();
        String name = name();
        FontMetrics fm = view.getFontMetrics(LABEL_FONT);
        int x = Math.round(coordinate("x"));
        int y = Math.round(coordinate("y"));
        int h = 0;
        if (icon != null)
        {
            h = icon.getIconHeight();
            g.drawImage(icon.getImage(), x - icon.getIconWidth() / 2, y - h / 2, null);
            g.drawRect(x - icon.getIconWidth() / 2, y - h / 2, icon.getIconWidth() - 1, h - 1);
        }
        else
        {
            h = name.length() > 0 ? 32 : 8;
            g.drawRoundRect(x - h / 2, y - h / 2, h, h, 6, 6);
        }
        if (isBad())
            g.setColor(Color.red);
        g.setFont(LABEL_FONT);
        g.drawString(name, x - fm.stringWidth(name) / 2, y - h / 2 + h + fm.getAscent());
    }

    public void translate(float dx, float dy)
    {
        _engine.moveObject(_object, coordinate("x") + dx, coordinate("y") + dy);
    }
}
