package candle.kjr.swing.plaf;

import candle.kjr.swing.ui.TivoliSplitPane;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Divider of a <code>TivoliSplitPane</code>: its one-touch buttons are
 * <code>TivoliSplitPaneDividerLeftButton</code> (left/up) and
 * <code>TivoliSplitPaneDividerRightButton</code> (right/down). After a button
 * moved the divider, the pane's one-touch action listeners get
 * ONE_TOUCH_MIN_ACTION, ONE_TOUCH_MID_ACTION or ONE_TOUCH_MAX_ACTION.
 */
public class TivoliSplitPaneDivider extends BasicSplitPaneDivider
{
  // The buttons' view of the protected splitPane and orientation (set by super).
  JSplitPane splitPane;
  int orientation;

  Color boxColor_ = UIManager.getColor("control");
  Color arrowColor_ = Color.black;
  Color arrowShade_ = UIManager.getColor("controlShadow");

  /**
   * Each divider built this way reads boxColor_ and arrowShade_ from UIManager once, when it is
   * created. A later look-and-feel change does not update them.
   */
  public TivoliSplitPaneDivider(BasicSplitPaneUI ui) {
    super(ui);
  }

  public void setBasicSplitPaneUI(BasicSplitPaneUI newUI) {
    super.setBasicSplitPaneUI(newUI);
    // These copies must follow the super call, because super is what sets splitPane and
    // orientation. If newUI leaves splitPane null, the buttons paint nothing.
    splitPane = super.splitPane;
    orientation = super.orientation;
  }

  public void propertyChange(PropertyChangeEvent e) {
    super.propertyChange(e);
    // An orientation change arrives as a property change, so the copy is refreshed after super has
    // handled it.
    orientation = super.orientation;
  }

  protected JButton createLeftOneTouchButton() {
    return oneTouch(new TivoliSplitPaneDividerLeftButton(this));
  }

  protected JButton createRightOneTouchButton() {
    return oneTouch(new TivoliSplitPaneDividerRightButton(this));
  }

  /** Makes the button tell the pane's one-touch action listeners. */
  private JButton oneTouch(JButton b) {
    // added first, so called after the basic handler has moved the divider
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fireOneTouchAction();
      }
    });
    return b;
  }

  void fireOneTouchAction() {
    // A plain JSplitPane has no one-touch listeners, so nothing is fired.
    if (!(splitPane instanceof TivoliSplitPane))
      return;
    Insets in = splitPane.getInsets();
    int loc = splitPane.getDividerLocation();
    boolean vertical = orientation == JSplitPane.VERTICAL_SPLIT;
    // Example: horizontal, width 300, left and right insets 2, divider size 10. Then min is 2 and
    // max is 300 - 2 - 10 = 288. A location at or below 2 gives MIN, at or above 288 gives MAX,
    // and anything else gives MID.
    int min = vertical ? in.top : in.left;
    int max = (vertical ? splitPane.getHeight() - in.bottom : splitPane.getWidth() - in.right)
              - getDividerSize();
    String action = loc <= min ? TivoliSplitPane.ONE_TOUCH_MIN_ACTION
                  : loc >= max ? TivoliSplitPane.ONE_TOUCH_MAX_ACTION
                  : TivoliSplitPane.ONE_TOUCH_MID_ACTION;
    ActionListener[] listeners = ((TivoliSplitPane)splitPane).getOneTouchActionListeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].actionPerformed(new ActionEvent(splitPane, ActionEvent.ACTION_PERFORMED, action));
  }
}
