/*
 * Builds a Swing control that edits a duration in separate day, hour, minute and second spin
 * fields with up and down arrow buttons, and converts between those fields and a total count of
 * seconds. initComponent creates the fields, labels and buttons and attaches one shared focus, key
 * and spin listener to them. The focus listener records which field is current, and the key and
 * mouse listeners then spin or edit that current field. When a field spins past its range, the
 * spin adapter carries or borrows one unit in the next larger field. Focus loss and mouse release
 * pass getDuration back through setDuration, which clamps the total and spreads it across the
 * fields again.
 */
package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicArrowButton;

//
// Class   : DurationSpinner
//
// Abstract : This is the spin field control
//            
public class DurationSpinner extends JComponent {

  private final static String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n" + "5724-C04\n" + "Copyright Example Vendor 2005 All Rights Reserved\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Example Vendor.\n";

  // class constants
  private static final int PREV = 0;

  /**
   * Directions for getTarget: NEXT walks toward larger units (secs, mins, hours, days, then back
   * to secs), and PREV walks the reverse way.
   */
  private static final int NEXT = 1;

  /**
   * Field identifiers accepted by setEnabled(int, boolean) and isEnabled(int).
   */
  public static final int SECONDS = 0;

  public static final int MINUTES = 1;

  public static final int HOURS = 2;

  public static final int DAYS = 3;

  /**
   * Upper bound of the days spin field, which also sets its three-digit width and the three-digit
   * limit for typed input.
   */
  public static final int MAX_DAYS = 999;

  // resources
  private Bundle bundle = KjrBundle.getBundle();

  // spin buttons
  private BasicArrowButton upSpinner;

  /**
   * Both arrow buttons share one myMouser, which tells them apart by comparing the event source
   * with upSpinner.
   */
  private BasicArrowButton downSpinner;

  // spin fields...
  private SpinnerField days;

  private SpinnerField hours;

  private SpinnerField mins;

  /**
   * Field that the arrow buttons and arrow keys act on; it is set by focusGained and setField.
   */
  private SpinnerField secs;

  // current spin field...
  private SpinnerField currentField;

  // class event hooks...
  private myMouser mouser;

  private myFocuser focuser;

  private myKeyboard keyboarder;

  /**
   * Shared by the hours, minutes and seconds fields only, so that overflow in one of them carries
   * into the next larger unit.
   */
  private mySpinner spinAdapter;

  // if enabled
  private boolean isEnabled;

  /**
   * Bounds in seconds that setDuration clamps to; the constructors set them to 0 and 24 * 60 * 60
   * * 1000.
   */
  private int minDuration;

  private int maxDuration;

  /**
   * One instance is added to each prepared field, and it always acts on spinner.currentField
   * rather than on the field that raised the event.
   */
  static class myKeyboard extends KeyAdapter {

    // CTRL status
    private boolean ctrlDown;

    // referers
    private final DurationSpinner spinner;

    // constructor
    public myKeyboard(DurationSpinner spinner) {
      this.spinner = spinner;
      ctrlDown = false;
    }

    // key pressed...
    public void keyPressed(KeyEvent ke) {
      switch (ke.getKeyCode()) {
      case KeyEvent.VK_CONTROL:
        ctrlDown = true;
        break;

        // shift focus to left field...
      case KeyEvent.VK_LEFT: {
        if (ctrlDown) {
          ke.consume();
          // Fields are laid out as days, hours, minutes, seconds from left to right, so NEXT (the
          // larger unit) is the field to the left; disabled fields are skipped.
          SpinnerField target = spinner.getTarget(spinner.currentField, NEXT);
          if (target != null) {
            target.requestFocus();
          }
        }
        break;
      }
      // increase the field vale
      case KeyEvent.VK_UP:
      case KeyEvent.VK_ADD: {
        if (spinner.currentField.isEnabled()) {
          spinner.currentField.spinUp();
        }

        // throw away the key stroke...
        consumeIt(ke);
        break;
      }

        // Shift focus to right field...
      case KeyEvent.VK_RIGHT: {
        if (ctrlDown) {
          ke.consume();
          // PREV from secs wraps to days, so repeated Ctrl+Right cycles through the fields.
          SpinnerField target = spinner.getTarget(spinner.currentField, PREV);
          if (target != null) {
            spinner.setField(target);
          }
        }
        break;
      }
      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_SUBTRACT: {
        if (spinner.currentField.isEnabled()) {
          spinner.currentField.spinDown();
        }

        // throw away the key stroke...
        consumeIt(ke);

        break;
      }
      }
    }

    // user consumes the key...
    private void consumeIt(KeyEvent ke) {
      ke.consume();
      spinner.currentField.requestFocus();
    }

    // key released
    public void keyReleased(KeyEvent ke) {
      switch (ke.getKeyCode()) {
      case KeyEvent.VK_CONTROL:
        ctrlDown = false;
        break;
      }
    }

    // key typed
    public void keyTyped(KeyEvent ke) {
      char keyTyped = ke.getKeyChar();
      Component comp = ke.getComponent();
      // but make sure that it's a spin field...
      if (comp instanceof SpinnerField) {
        SpinnerField sf = (SpinnerField) comp;
        // Every character except backspace is consumed, so text reaches the field only through the
        // digit handling below; Enter, Escape and non-digits are dropped.
        switch (keyTyped) {
        case '\r':
        case '\n':
        case (char) 27:
          ke.consume();
          break;
        case (char) 8: // backspace
          break;
        default:
          ke.consume();
          if (Character.isDigit(keyTyped)) {
            StringBuffer temp = new StringBuffer(sf.getRawText());
            // Limits typing to the digit count of the field's maximum; for example hours (max 23)
            // allows 2 digits and days (max 999) allows 3.
            int max_digits = new Integer(spinner.currentField.getMax()).toString().length();
            String selText = sf.getSelectedText();
            if (selText == null) {
              int pos = sf.getCaretPosition();
              // With the caret at or past the limit, nothing is inserted and the unchanged text is
              // set again; for example raw "12" with the caret at 2 stays 12.
              if (pos < max_digits) {
                temp.insert(pos, keyTyped);
              }
            } else { // replace selected text
              // A selection is replaced in place, and then the resulting raw text is read back as
              // the candidate value.
              sf.replaceSelection(new Character(keyTyped).toString());
              temp = new StringBuffer(sf.getRawText());
            }
            setNewValue(temp);
          }
        }

      }
    }

    // set the new value
    private void setNewValue(StringBuffer temp) {
      // Out-of-range input is ignored; for example typing '5' after "3" in the hours field gives
      // 35, which exceeds 23, so the value stays 3.
      short newValue = new Integer(temp.toString()).shortValue();
      if ((newValue <= spinner.currentField.getMax()) && (newValue >= spinner.currentField.getMin())) {
        spinner.currentField.setValue(newValue);
      }
    }
  }

  static class myMouser extends MouseAdapter {

    // referers
    private final DurationSpinner spinner;

    // constructor
    myMouser(DurationSpinner spinner) {
      this.spinner = spinner;
    }

    // mouse pressed
    public void mousePressed(MouseEvent me) {
      int direction;
      // Any source other than upSpinner counts as the down button, which gives direction -1.
      if ((BasicArrowButton) me.getComponent() == spinner.upSpinner) {
        direction = 1;
      } else {
        direction = -1;
      }
      if (spinner.currentField.isEnabled()) {
        spinner.currentField.startSpin(direction);
      }
    }

    // mouse released
    public void mouseReleased(MouseEvent me) {
      if (spinner.currentField.isEnabled()) {
        spinner.currentField.endSpin();
        // Once spinning stops, the total is clamped to the duration bounds and spread across the
        // fields again.
        spinner.setDuration(spinner.getDuration());
      }
    }
  }

  static class myFocuser extends FocusAdapter {

    // referers
    private final DurationSpinner spinner;

    // constructor
    myFocuser(DurationSpinner spinner) {
      this.spinner = spinner;
    }

    // focus gained...
    public void focusGained(FocusEvent fe) {
      if (fe.getComponent() instanceof SpinnerField) {
        spinner.currentField = (SpinnerField) fe.getComponent();
        // Selects all of the field's text on entry, so the next digit typed replaces the whole
        // value.
        spinner.currentField.setSelectionStart(0);
        spinner.currentField.setSelectionEnd(spinner.currentField.getRawText().length());
      }
    }

    // focus lost;
    public void focusLost(FocusEvent fe) {
      // todo, verify that it's a field gettting the event...

      if (spinner.currentField.getRawText().equals("")) {
        spinner.currentField.setText(spinner.currentField.getText());
      }
      spinner.setDuration(spinner.getDuration());
    }
  }

  class mySpinner extends SpinAdapter {

    /**
     * Overflow and underflow both target the next larger unit, so 59 seconds spinning up adds one
     * minute and 0 seconds spinning down takes one minute. Days never has this adapter, so NEXT
     * never wraps from days back to secs here.
     */
    public void spinnerOverFlow(SpinEvent se) {
      SpinnerField target = getTarget(se.getField(), DurationSpinner.NEXT);
      if (target != null) {
        target.spinUp();
      }
    }

    public void spinnerUnderFlow(SpinEvent se) {
      SpinnerField target = getTarget(se.getField(), DurationSpinner.NEXT);
      if (target != null) {
        target.spinDown();
      }
    }
  }

  // get traget field...
  private SpinnerField getTarget(SpinnerField f, int dir) {
    // Steps in direction dir, skipping disabled fields, and stops at the first enabled field or
    // once the walk comes back to f; for example NEXT from secs with mins disabled returns hours.
    SpinnerField rv = f;
    boolean fa = true;

    while (fa) {
      fa = false;

      rv = _getTarget(rv, dir);

      if (!rv.isEnabled() && (rv != f)) {
        fa = true;
      }
    }
    return rv;
  }

  // get traget field...
  private SpinnerField _getTarget(SpinnerField f, int dir) {
    // Returns null for any field other than the four spin fields.
    SpinnerField t = null;
    if (dir == NEXT) {
      if (f == secs) {
        t = mins;
      } else if (f == mins) {
        t = hours;
      } else if (f == hours) {
        t = days;
      } else if (f == days) {
        t = secs;
      }
    } else {
      if (f == secs) {
        t = days;
      } else if (f == mins) {
        t = secs;
      } else if (f == hours) {
        t = mins;
      } else if (f == days) {
        t = hours;
      }
    }
    return t;
  }

  // constructor
  //
  public DurationSpinner(int daysInit, int hoursInit, int minsInit, int secsInit) {

    // All four fields are shown; days allows 0 to MAX_DAYS, hours 0 to 23, and minutes and seconds
    // 0 to 59.
    this.hasDaysField = true;
    this.hasSecondsField = true;
    days = new SpinnerField(daysInit, 0, MAX_DAYS, 1, false);
    hours = new SpinnerField(hoursInit, 0, 23, 1, true);
    mins = new SpinnerField(minsInit, 0, 59, 1, true);
    secs = new SpinnerField(secsInit, 0, 59, 1, true);

    minDuration = 0;
    // This equals 86,400,000, and setDuration compares it with a count of seconds.
    maxDuration = 24 * 60 * 60 * 1000;
    initComponent();

  }

  public DurationSpinner(int daysInit, int hoursInit, int minsInit, int secsInit, boolean showSeconds) {

    this(daysInit, hoursInit, minsInit, secsInit, true, showSeconds);

  }

  public DurationSpinner(int daysInit, int hoursInit, int minsInit, int secsInit, boolean showDays, boolean showSeconds) {

    this.hasDaysField = showDays;
    this.hasSecondsField = showSeconds;
    days = new SpinnerField(daysInit, 0, MAX_DAYS, 1, false);
    hours = new SpinnerField(hoursInit, 0, 23, 1, true);
    mins = new SpinnerField(minsInit, 0, 59, 1, true);
    secs = new SpinnerField(secsInit, 0, 59, 1, true);

    minDuration = 0;
    maxDuration = 24 * 60 * 60 * 1000;

    initComponent();

  }

  // constructor
  // for when you don't know what the duration is yet
  public DurationSpinner() {
    this(0, 0, 0, 0);
  }

  /**
   * The field initializers run before the delegated constructor's body, so this assignment after
   * this(...) overrides their default.
   */
  public DurationSpinner(boolean secsEnabled) {
    this(0, 0, 0, 0, secsEnabled);
    this.secsEnabled = secsEnabled;
  }

  public DurationSpinner(boolean daysEnabled, boolean secsEnabled) {
    this(0, 0, 0, 0, daysEnabled, secsEnabled);
    this.secsEnabled = secsEnabled;
    this.daysEnabled = daysEnabled;
  }

  public void setMinDuration(int sec) {
    this.minDuration = sec;
  }

  public void setMaxDuration(int sec) {
    this.maxDuration = sec;
  }

  public int getMinDuration() {
    return minDuration;
  }

  public int getMaxDuration() {
    return maxDuration;
  }

  // return the days
  public int getDays() {
    return days.getValue();
  }

  // return the hours
  public int getHours() {
    return hours.getValue();
  }

  // return the minuts
  public int getMinutes() {
    return mins.getValue();
  }

  // return the seconds
  public int getSeconds() {
    return secs.getValue();
  }

  // return the total number of seconds...
  public int getDuration() {
    // Converts the fields to total seconds; for example 1 day, 2 hours, 3 minutes and 4 seconds is
    // 86400 + 7200 + 180 + 4 = 93784.
    return getSeconds() + ((60 * getMinutes()) + (3600 * getHours()) + (86400 * getDays()));
  }

  public void setDuration(int seconds) {
    // first see if we're in any boundaries...
    if (seconds > maxDuration) {
      seconds = maxDuration;
    }
    if (seconds < minDuration) {
      seconds = minDuration;
    }
    // Splits the clamped total; for example 90061 gives d = 1, a remainder of 3661, mi = 61 / 60 =
    // 1, h = 1 and s = 1.
    int d = seconds / 86400;
    int h = seconds % 86400;
    int mi = (h % 3600) / 60;
    h = h / 3600;
    int s = seconds % 60;

    days.setValue(d);
    hours.setValue(h);
    mins.setValue(mi);
    secs.setValue(s);

  }

  public String toString() {

    // Produces the pattern "<days>d / <hours>h : <mins>m : <secs>s" from each field's getText.
    return new StringBuffer().append(days.getText()).append("d / ").append(hours.getText()).append("h : ").append(mins.getText()).append("m : ").append(secs.getText()).append("s").toString();
  }

  // initialize graphics...
  private void initComponent() {

    // create a copy of all of the labels
    JLabel forwardSlash = new JLabel("/");
    JLabel colon1 = new JLabel(":");
    JLabel colon2 = new JLabel(":");
    JLabel dddLabel = new JLabel(bundle.getString("DDD_TEXT"));
    JLabel hhLabel = new JLabel(bundle.getString("HH_TEXT"));
    JLabel mmLabel = new JLabel(bundle.getString("MM_TEXT"));
    JLabel ssLabel = new JLabel(bundle.getString("SS_TEXT"));

    // and change the color...
    dddLabel.setForeground(Color.gray);
    hhLabel.setForeground(Color.gray);
    mmLabel.setForeground(Color.gray);
    ssLabel.setForeground(Color.gray);

    // calculate the stat text dimensions
    JTextField jtf = new JTextField();
    FontMetrics fm = jtf.getFontMetrics(jtf.getFont());
    int fld_width = fm.charWidth('8');
    int height = fm.getHeight();

    // set up the listeners
    focuser = new myFocuser(this);

    spinAdapter = new mySpinner();

    keyboarder = new myKeyboard(this);

    // Days is three digits wide and the other fields are two, each with 12 extra pixels.
    Dimension d = new Dimension((3 * fld_width) + 12, height);
    // Days gets the focus and key listeners but not the carry adapter.
    prepSpinField(days, false, d);

    d = new Dimension((2 * fld_width) + 12, height);
    prepSpinField(hours, true, d);
    prepSpinField(mins, true, d);
    if (hasSecondsField) {
      prepSpinField(secs, true, d);
    } else {
      // Without a seconds column, the seconds field stays unprepared and disabled, and
      // setEnabled(true) leaves it disabled.
      secsEnabled = false;
      secs.setEnabled(false);
    }

    // layout the component...
    setLayout(new GridBagLayout());

    // this panel holds the spin buttons...

    mouser = new myMouser(this);
    upSpinner = new BasicArrowButton(BasicArrowButton.NORTH);
    upSpinner.addMouseListener(mouser);
    downSpinner = new BasicArrowButton(BasicArrowButton.SOUTH);
    downSpinner.addMouseListener(mouser);

    JPanel btns = new JPanel(new BorderLayout());
    btns.add(upSpinner, BorderLayout.NORTH);
    btns.add(downSpinner, BorderLayout.SOUTH);

    // things are enabled
    isEnabled = true;

    // ok, put this object together...
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 0;
    // gridx -1 is GridBagConstraints.RELATIVE, so each component goes to the right of the previous
    // one in row 0.
    c.gridx = -1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(0, 1, 0, 1);

    if (hasDaysField) {
      add(days, c);
      add(forwardSlash, c);
    }

    add(hours, c);
    add(colon1, c);
    add(mins, c);

    if (hasSecondsField) {
      add(colon2, c);
      add(secs, c);
    }
    c.gridheight = 1;
    add(btns, c);
    add(btns, c);

    c.gridheight = 1;
    c.anchor = GridBagConstraints.NORTH;
    c.gridy = 1;
    // Labels in row 1 step gridx by 2 to sit under each field, skipping its separator; with days,
    // the labels land at columns 0, 2, 4 and 6.
    c.gridx = 0;
    if (hasDaysField) {
      add(dddLabel, c);
      c.gridx += 2;
    }
    add(hhLabel, c);
    c.gridx += 2;
    add(mmLabel, c);
    if (hasSecondsField) {
      c.gridx += 2;
      add(ssLabel, c);

      // The smallest shown unit starts as the current field and requests focus.
      setField(secs);
    } else {
      setField(mins);
    }

  }

  /**
   * Fixing the minimum, maximum and preferred size keeps GridBagLayout from resizing the field.
   */
  private void prepSpinField(SpinnerField spin, boolean enableMouser, Dimension size) {
    spin.setMaximumSize(size);
    spin.setMinimumSize(size);
    spin.setPreferredSize(size);
    spin.setHorizontalAlignment(JTextField.RIGHT);

    spin.setForeground(Color.blue);
    spin.addFocusListener(focuser);
    spin.addKeyListener(keyboarder);
    if (enableMouser) {
      spin.addSpinListener(spinAdapter);
    }

  }

  public void setField(SpinnerField f) {
    currentField = f;
    // Both callers and key handling rely on focus moving here as well, so focusGained then selects
    // the text.
    currentField.requestFocus();

  }

  public JTextField getField() {
    return currentField;
  }

  @Override
  public void setEnabled(boolean enable) {
    // so there aren't a lot of unnessisary events...
    if (enable == isEnabled) {
      return;
    }

    upSpinner.setEnabled(enable);
    downSpinner.setEnabled(enable);
    // A field is enabled only if the whole control and that field's own flag are both enabled.
    days.setEnabled(enable & daysEnabled);
    hours.setEnabled(enable & hoursEnabled);
    mins.setEnabled(enable & minsEnabled);
    secs.setEnabled(enable & secsEnabled);

    if (enable) {
      upSpinner.addMouseListener(mouser);
      downSpinner.addMouseListener(mouser);
    } else {
      upSpinner.removeMouseListener(mouser);
      downSpinner.removeMouseListener(mouser);
    }
    isEnabled = enable;

  }

  /**
   * Disabling a field moves the current field to a neighbour (SECONDS to mins, MINUTES to hours,
   * HOURS to days, DAYS to secs) whether or not that neighbour is enabled.
   */
  public void setEnabled(int fld, boolean enable) {

    switch (fld) {
    case SECONDS:
      secsEnabled = enable;
      secs.setEnabled(enable);
      if (!enable) {
        setField(mins);
      }
      break;
    case MINUTES:
      minsEnabled = enable;
      mins.setEnabled(enable);
      if (!enable) {
        setField(hours);
      }
      break;
    case HOURS:
      hoursEnabled = enable;
      hours.setEnabled(enable);
      if (!enable) {
        setField(days);
      }
      break;
    case DAYS:
      daysEnabled = enable;
      days.setEnabled(enable);
      if (!enable) {
        setField(secs);
      }
      break;

    }
  }

  @Override
  public boolean isEnabled() {
    return isEnabled;
  }

  public boolean isEnabled(int fld) {
    // An unknown field identifier gives false.
    boolean rv = false;
    switch (fld) {
    case DAYS:
      rv = days.isEnabled();
      break;
    case HOURS:
      rv = hours.isEnabled();
      break;
    case MINUTES:
      rv = mins.isEnabled();
      break;
    case SECONDS:
      rv = secs.isEnabled();
      break;
    }
    return rv;
  }

  @Override
  public void finalize() {

    // The mouse listener is attached only while the control is enabled, so it is removed only in
    // that case.
    if (isEnabled) {
      upSpinner.removeMouseListener(mouser);
      downSpinner.removeMouseListener(mouser);
    }

    upSpinner = null;
    downSpinner = null;

    days.removeFocusListener(focuser);
    days = null;

    hours.removeFocusListener(focuser);
    hours.removeSpinListener(spinAdapter);
    hours = null;

    mins.removeFocusListener(focuser);
    mins.removeSpinListener(spinAdapter);
    mins = null;

    secs.removeFocusListener(focuser);
    secs.removeSpinListener(spinAdapter);
    secs = null;
    currentField = null;

    mouser = null;
    focuser = null;
    spinAdapter = null;
    keyboarder = null;
  }

  /**
   * Unlike the internal carry adapter, an outside listener is registered on all four fields,
   * including days.
   */
  public void addSpinListener(SpinListener sl) {
    days.addSpinListener(sl);
    hours.addSpinListener(sl);
    mins.addSpinListener(sl);
    secs.addSpinListener(sl);
  }

  public void removeSpinListener(SpinListener sl) {
    days.removeSpinListener(sl);
    hours.removeSpinListener(sl);
    mins.removeSpinListener(sl);
    secs.removeSpinListener(sl);
  }

  // variable
  private boolean secsEnabled = true;
  private boolean minsEnabled = true;
  private boolean hoursEnabled = true;
  private boolean daysEnabled = true;
  private boolean hasSecondsField = true;
  private boolean hasDaysField = true;
}
