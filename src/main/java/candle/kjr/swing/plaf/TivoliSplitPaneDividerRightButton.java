/*
 * Paints the right or down one-touch arrow of a TivoliSplitPaneDivider, with the same box and
 * clamping as the left button. The arrow is filled and given a shade line, but no outline is
 * drawn.
 */
package candle.kjr.swing.plaf;

import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.Border;

///////////////////////////////////////////////////////////////////////////////
//RIGHT| DOWN
class TivoliSplitPaneDividerRightButton extends JButton
{
  private final TivoliSplitPaneDivider divider;

  TivoliSplitPaneDividerRightButton(TivoliSplitPaneDivider divider) {
    this.divider = divider;
  }

  /**
   * Drops any border that is set, so the box covers the whole button.
   */
  public void setBorder(Border border)
  {
  }

  public void paint(Graphics g)
  {
    if(divider.splitPane != null) {
      int[] xs = new int[3];
      int[] ys = new int[3];
      int width = 0;
      int height = 0;

      g.setColor(divider.boxColor_);

      if ((divider.orientation == JSplitPane.VERTICAL_SPLIT &&
           getHeight() >= 8) ||
          (divider.orientation == JSplitPane.HORIZONTAL_SPLIT &&
           getWidth() >= 8)) {
        g.fill3DRect(0, 0, getWidth(), getHeight(), true);
      } else {
        g.fillRect(0, 0, getWidth(), getHeight());
      }

      int x=0;
      int y=0;
      if(divider.orientation == JSplitPane.VERTICAL_SPLIT) {
        // For example, a 10x6 button gives width 5, x 0 and y 0, so the down arrow has points
        // (5,4), (9,0) and (1,0).
        width = Math.min(getHeight(), 5);
        x = ((getWidth() / 2) - width);
        y = (getHeight()- width)/2;
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        xs[0] = x + width;
        xs[1] = x + (width << 1) - 1;
        xs[2] = x + 1;
        ys[0] = y + width - 1;
        ys[2] = y;
        ys[1] = y;
      } else {
        // For example, a 6x10 button gives height 5, so the right arrow has points (0,0), (5,5)
        // and (0,10).
        height = Math.min(getWidth(), 5);
        x = ((getWidth() - height) / 2);
        y = (getHeight() / 2) - height;
        if(x < 0) x = 0;
        if(y < 0) y = 0;
        xs[2] = xs[0] = x;
        xs[1] = x + height;
        ys[0] = y;
        ys[1] = y + height;
        ys[2] = y + (height << 1);
      }
      // The arrow colour is set only after the box is filled, because both are drawn with the same
      // Graphics.
      g.setColor(divider.arrowColor_);

      g.fillPolygon(xs, ys, 3);

      g.setColor(divider.arrowShade_);
      // Draw outer shadow line
      if(divider.orientation == JSplitPane.VERTICAL_SPLIT) {
        // The shade line runs along the arrow's right edge, from the bottom tip up to the top
        // right corner.
        g.drawLine(xs[0], ys[0], xs[1], ys[1]);
      }
      else {
        g.drawLine(xs[1]-1, ys[1], xs[2], ys[2]-1);
      }
    }
  }

  public boolean isFocusTraversable() {
    return false;
  }
} // TivoliSplitPaneDividerRightButton
