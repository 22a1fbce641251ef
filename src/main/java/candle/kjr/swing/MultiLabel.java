/*
 * A label that splits its text at newline characters and draws each piece as its own line, placing
 * an optional icon beside, above or below the block. setText stores the lines, getTextSize
 * measures them, getPreferredSize adds the icon and insets, and paintComponent fills the
 * background, paints the icon and then draws the lines. With forced sizing on, the computed size
 * replaces the JLabel size. The label can also carry an arbitrary attached object and act as a
 * table cell renderer.
 */
package candle.kjr.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

  public class MultiLabel extends JLabel implements TableCellRenderer{
  private static final int HORIZONTAL_GAP = 3;
  /**
   * A negative gap moves each line two pixels closer than the font height; getTextSize and
   * paintComponent both step by font height plus this value.
   */
  private static final int VERTICAL_GAP = -2;

  /**
   * Filled by _parseText, which always leaves at least one element, so the loops over it see an
   * empty string rather than no lines.
   */
  private String[] _lines = null;
  private boolean _opaque = false;
  private int _hgap = HORIZONTAL_GAP;
  private int _vgap = VERTICAL_GAP;
  private Object _object = null;
  /**
   * When true, getPreferredSize and getMinimumSize use the size computed from the lines instead of
   * the JLabel size.
   */
  private boolean _forced = false;

  public MultiLabel() {
    this("", null, LEFT, null, true);
  }

  public MultiLabel(javax.swing.Icon icon) {
    this("", icon, CENTER, null, true);
  }

  public MultiLabel(javax.swing.Icon icon, boolean forced) {
    this("", icon, CENTER, null, forced);
  }

  public MultiLabel(javax.swing.Icon icon, int alignment) {
    this("", icon, alignment, null, true);
  }

  public MultiLabel(javax.swing.Icon icon, int alignment, boolean forced) {
    this("", icon, alignment, null, forced);
  }

  public MultiLabel(String str) {
    this(str, null, LEFT, null, true);
  }

  public MultiLabel(String str, boolean forced) {
    this(str, null, LEFT, null, forced);
  }

  public MultiLabel(String str, int alignment) {
    this(str, null, alignment, null, true);
  }

  public MultiLabel(String str, int alignment, boolean forced) {
    this(str, null, alignment, null, forced);
  }

  public MultiLabel(String str, javax.swing.Icon icon, int alignment) {
    this(str, icon, alignment, null, true);
  }

  public MultiLabel(String str, javax.swing.Icon icon, int alignment, boolean forced) {
    this(str, icon, alignment, null, forced);
  }

  public MultiLabel(String str, javax.swing.Icon icon, int alignment, Object obj) {
    this(str, icon, alignment, obj, true);
  }

  public MultiLabel(String str, javax.swing.Icon icon, int alignment, Object obj, boolean forced) {
    super("", icon, alignment);

    _opaque = false;
    _hgap = HORIZONTAL_GAP;
    _vgap = VERTICAL_GAP;
    _object = obj;
    _forced = forced;
    // Parsing happens here so _lines matches str before any sizing or painting reads it.
    setText(str);
  }

  /**
   * Returns the full component bounds unless only the text is opaque; then the strip holding the
   * icon is cut off. Example: icon 16 wide, gap 4, text on the RIGHT gives x += 20 and width -=
   * 20, while text on the LEFT only gives width -= 20.
   */
  protected Rectangle _getBgRect() {
    Rectangle bgr = new Rectangle(getSize());

    if (!isOpaque() && isOpaqueText()) {
      Dimension tds = getTextSize();
      int ctilx = 0;
      int ctily = 0;
      javax.swing.Icon icon = null;

      if ((icon = getIcon()) != null) {
        int tilx = getIconTextGap();

        ctilx = tilx + icon.getIconWidth();
        ctily = tilx + icon.getIconHeight();
      }

      switch (getHorizontalTextPosition()) {
        case LEFT:
          bgr.width -= ctilx;
          break;
        case RIGHT:
        case TRAILING:
          bgr.width -= ctilx;
          bgr.x += ctilx;
          break;
        case CENTER:
        default:
          break;

      }

      switch (getVerticalTextPosition()) {
        case TOP:
          bgr.height -= ctily;
          break;
        case BOTTOM:
          bgr.y += ctily;
          bgr.height -= ctily;
          break;
        case CENTER:
        default:
          break;
      }
    }
    return bgr;
  }

  /**
   * Each newline ends a line and empty pieces are kept, but a trailing newline adds nothing:
   * "a\n\nb" gives "a", "", "b", while "a\n" gives only "a". Null or empty input gives one empty
   * line.
   */
  private void _parseText(String str) {
    Vector v = new Vector();

    if ((str != null) && (str.length() > 0)) {
      int bnl = 0;

      while ((bnl = str.indexOf('\n')) >= 0) {
        String sub = "";

        if (bnl > 0) {
          sub = str.substring(0, bnl);
        }

        v.addElement(sub);

        // Advances past the newline; if it was the last character, the remainder becomes empty and
        // the loop stops.
        str = ((++bnl) < str.length()) ? str.substring(bnl) : "";
      }

      if (str.length() > 0) {
        v.addElement(str);
      }
    }

    if (v.size() < 1) {
      v.addElement("");
    }

    _lines = new String[v.size()];
    v.copyInto(_lines);
  }

  public Object getData() {
    return getObject();
  }

  public int getHorizontalTextGap() {
    return _hgap;
  }

  public Dimension getMinimumSize() {
    Dimension ms = super.getMinimumSize();

    // Forced sizing makes the minimum equal to the preferred size, so a layout cannot shrink the
    // label below its text.
    if ((ms == null) || _forced) {
      ms = getPreferredSize();
    }

    return ms;
  }

  public Object getObject() {
    return _object;
  }

  /**
   * Example with text 100x30, icon 16x16, gap 4, text position RIGHT and vertical CENTER: width
   * 100+16+4 = 120, height max(16,30) = 30, then the insets are added.
   */
  public Dimension getPreferredSize() {
    Dimension ps = super.getPreferredSize();

    if ((ps == null) || _forced) {
      int lspan = 0;

      lspan = getIconTextGap();

      javax.swing.Icon icon = getIcon();
      Dimension tds = getTextSize();

      // getTextSize builds a new Dimension on each call, so the additions below change no shared
      // object.
      ps = tds;

      switch (getHorizontalTextPosition()) {
        case LEFT:
        case RIGHT:
        case TRAILING:
          if (icon != null) {
            ps.width += icon.getIconWidth() + lspan;
          }
          break;
        case CENTER:
          if (icon != null) {
            ps.width = Math.max(icon.getIconWidth(), ps.width);
          }
          break;
        default:
        break;
      }

      switch (getVerticalTextPosition()) {
        case TOP:
        // TOP and BOTTOM fall through into CENTER, where the max leaves the already larger sum
        // unchanged.
        case BOTTOM:
          if (icon != null) {
            ps.height += icon.getIconHeight() + lspan;
          }
        case CENTER:
          if (icon != null) {
            ps.height = Math.max(icon.getIconHeight(), ps.height);
          }
          break;

        default:
          break;
      }

      Insets is = getInsets();
      if (is != null) {
        ps.width += is.left + is.right;
        ps.height += is.top + is.bottom;
      }
    }
    return ps;
  }

  /**
   * Returns the label as it stands; the value, selection and focus arguments are not applied.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column) {
    return this;
  }

  /**
   * Computes the size needed to draw all text lines, including the gaps.
   **/
  public Dimension getTextSize() {
    Dimension rc = new Dimension();
    String text = "";
    if ((text = getText()) != null) {
      FontMetrics fm = getFontMetrics(getFont());
      int tlth = fm.getHeight() + _vgap;

      for (int ix = 0; ix < _lines.length; ix++) {
        // compute the text span for x
        int tlen = fm.stringWidth(_lines[ix]) + (2 * _hgap);
        // compare and if we're longer, then adopt the span as our own
        rc.width = (rc.width < tlen) ? tlen : rc.width;
        rc.height += tlth;
      }
      rc.height += fm.getDescent();
    }
    return rc;
  }

  public int getVerticalTextGap() {
    return _vgap;
  }

  public boolean isForcedSizing() {
    return _forced;
  }

  public boolean isOpaqueText() {
    return _opaque;
  }

  protected void paintBorder(java.awt.Graphics g) {
    javax.swing.border.Border bdr = null;

    // Only an opaque border is painted, and it is drawn around the rectangle from _getBgRect
    // rather than the full bounds.
    if (((bdr = getBorder()) != null) &&
        bdr.isBorderOpaque()
    ) {
      Rectangle bgr = _getBgRect();
      bdr.paintBorder(this, g, bgr.x, bgr.y, bgr.width, bgr.height);
    }
  }

  /**
   * Works in one rectangle: shrink it by the insets, move it to the aligned position of the
   * preferred-size block, paint the icon, then cut the icon strip away and draw the lines in what
   * is left.
   */
  protected void paintComponent(Graphics g) {
    Rectangle bgr = new Rectangle(getSize());
    int ctilx = 0;
    int ctily = 0;
    javax.swing.Icon icon = null;

    Dimension sz = getPreferredSize();

    if (isOpaque() || isOpaqueText()) {
      Rectangle fillRect = _getBgRect();
      g.setColor(getBackground());
      g.fillRect(fillRect.x, fillRect.y, fillRect.width, fillRect.height);
    }

    // adjust our bounds so that we can do the alignment
    Insets is = getInsets();
    if (is != null) {
      bgr.x += is.left;
      bgr.y += is.top;
      bgr.width -= is.left + is.right;
      bgr.height -= is.top + is.bottom;

      // adjust our block size so that we can do our alignment properly
      sz.width -= is.left + is.right;
      sz.height -= is.top + is.bottom;
    }

    // we need to provide the proper bounding box to properly determine alignment
    switch (getHorizontalAlignment()) {
      case CENTER:
        // Example: 200 pixels of room and a 120 pixel block centred gives x += 40.
        bgr.x += (bgr.width - sz.width) / 2;
        break;
      case RIGHT:
        bgr.x += bgr.width - sz.width;
        break;
      case LEFT:
      case LEADING:
      default:
        break;
    }

    // we need to provide the proper bounding box to properly determine alignment
    switch (getVerticalAlignment()) {
      case CENTER:
        bgr.y += (bgr.height - sz.height) / 2;
        break;
      case BOTTOM:
        bgr.y += bgr.height - sz.height;
        break;
      case TOP:
      default:
        break;
    }

    // fixup the clipping box
    bgr.width = sz.width;
    bgr.height = sz.height;

    if ((icon = getIcon()) != null) {
      int iwth = icon.getIconWidth();
      int ihth = icon.getIconHeight();

      int cil = getIconTextGap();

      int icx = bgr.x;
      int icy = bgr.y;

      switch (getHorizontalTextPosition()) {
        case CENTER:
          icx += (bgr.width - iwth) / 2;
          break;
        case LEFT:
          // Text on the LEFT puts the icon at the right edge of the block; RIGHT and other
          // positions leave it at the left edge.
          icx += bgr.width - iwth;
          break;
        default:
          break;
      }

      switch (getVerticalTextPosition()) {
        case CENTER:
          icy += (bgr.height - ihth) / 2;
          break;
        case TOP:
          // Text on TOP puts the icon at the bottom of the block.
          icy += bgr.height - ihth;
          break;
        default:
          break;
      }

      icon.paintIcon(this, g, icx, icy);

      ctilx = iwth + cil;
      ctily = ihth + cil;

    }

    String text = "";
    if ((text = getText()) != null) {
      FontMetrics fm = getFontMetrics(getFont());

      switch (getHorizontalTextPosition()) {
        case LEFT:
          bgr.width -= ctilx;
          break;

        case RIGHT:
        case TRAILING:
          bgr.width -= ctilx;
          bgr.x += ctilx;
          break;

        default:
          break;
      }

      switch (getVerticalTextPosition()) {
        case TOP:
          bgr.height -= ctily;
          break;
        case BOTTOM:
          bgr.y += ctily;
          bgr.height -= ctily;
          break;
        default:
          break;
      }

      // drawString takes a baseline, so y is advanced by this step before each line; the first
      // baseline therefore lies one step below the top.
      int vdx = fm.getHeight() + _vgap;

      g.setColor(getForeground());

      // tx starts again from bgr.x for each line, adds _hgap, then adds this line's alignment
      // share. Example: CENTER with width 100 and a 40 pixel line (txt 46) gives tx = x + 3 + 27.
      for (int ix = 0, tx = bgr.x; ix < _lines.length; ix++) {
        tx += _hgap;

        String tline = "";
        tline = _lines[ix];
        int txt = fm.stringWidth(tline) + (2 * _hgap);
        bgr.y += vdx;
        bgr.height -= vdx;

        switch (getHorizontalAlignment()) {
          case CENTER:
            tx += (bgr.width - txt) / 2;
            break;
          case RIGHT:
            tx += bgr.width - txt;
            break;
          case LEFT:
          case LEADING:
          default:
            break;
        }

        g.drawString(tline, tx, bgr.y);

        tx = bgr.x;
      }
    }
  }

  public void setData(Object obj) {
    setObject(obj);
  }

  public void setForcedSizing(boolean forced) {
    _forced = forced;
  }

  public void setHorizontalTextGap(int hgap) {
    _hgap = hgap;
  }

  public void setObject(Object obj) {
    _object = obj;
  }

  public void setOpaqueText(boolean opaque) {
    _opaque = opaque;
  }

  public void setText(String str) {
    // _lines is updated before the JLabel text, so both hold the same text when the label reacts
    // to the change.
    _parseText(str);
    super.setText(str);
  }

  /**
   * Only stores the gaps; they take effect at the next size computation or paint.
   */
  public void setTextGaps(int hgap, int vgap) {
    _hgap = hgap;
    _vgap = vgap;
  }

  public void setVerticalTextGap(int vgap) {
    _vgap = vgap;
  }

}
