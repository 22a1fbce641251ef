package candle.kjr.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An <code>ImageIcon</code> with a small glyph (an overlay image, e.g. a
 * clock) painted over it at an offset from its top left corner.
 */
public class AugmentedImageIcon extends ImageIcon
{
    /** An overlay image and where it goes on the icon. */
    public static class Glyph
    {
        final Image _image;
        final int _x;
        final int _y;

        Glyph(Image image, int x, int y)
        {
            _image = image;
            _x = x;
            _y = y;
        }
    }

    /**
     * Null until setGlyph is called; then only the base image is painted.
     */
    private Glyph _glyph = null;

    public AugmentedImageIcon(Image image)
    {
        super(image);
    }

    /** Makes a glyph of <code>image</code> placed at x,y on the icon. */
    public static Glyph createGlyph(Image image, int x, int y)
    {
        return new Glyph(image, x, y);
    }

    /** Sets the glyph painted over the icon (null: none). */
    public void setGlyph(Glyph glyph)
    {
        _glyph = glyph;
    }

    public synchronized void paintIcon(Component c, Graphics g, int x, int y)
    {
        super.paintIcon(c, g, x, y);
        // The glyph offset is relative to where the icon is painted: an icon at 10,20 with a glyph
        // at 12,0 draws the glyph at 22,20. A glyph without an image adds nothing.
        if (_glyph != null && _glyph._image != null)
            g.drawImage(_glyph._image, x + _glyph._x, y + _glyph._y, c);
    }
}
