/*
 * Supplies the colours of user-interface parts and converts between colour names and "r-g-b"
 * strings. Each role accessor returns a SystemColor when _isWindows is true and a fixed AWT colour
 * otherwise; since _isWindows returns true, the system colours are the ones used. parseColor
 * accepts a name or an "r-g-b" string, passing names through mapColor, which maps the colorList in
 * both directions; buildColorString writes the same "r-g-b" form, so parseColor can read back what
 * it produces. list prints the standard and system palettes to standard output.
 */
package candle.kjr.util;

import java.awt.Color;
import java.awt.SystemColor;

//-------------------------------------------------------------
// Used to retrieve the colors of the user interface components.
//-------------------------------------------------------------
public class Colors {
  //-------------------------------------------------------------
  // Data
  //-------------------------------------------------------------
  private static final String COLOR_OPTIONS = "kpl.color.options";
  private static final String NOMAP_OPTION = "nomap";
  /**
   * Each row is {name, "r-g-b"}; mapColor searches both columns, and getColorListLength and
   * getColor expose the rows by index. Names match case-sensitively.
   */
  private static String[][] colorList = {
	{"Blue", "0-0-255"},
	{"Cyan", "0-255-255"},
	{"Green", "0-255-0"},
	{"Magenta", "255-0-255"},
	{"Orange", "255-200-0"},
	{"Pink", "255-175-175"},
	{"Red", "255-0-0"},
	{"Yellow", "255-255-0"}
  };
  /**
   * These two colours are fixed and do not depend on the platform test.
   */
  private static Color ChartLabelBgColor = new Color(255, 255, 231);
  private static Color BorderTextFgColor = new Color(153, 0, 0);
  //-------------------------------------------------------------
  private static boolean _isWindows() {return true;}
  //-------------------------------------------------------------
  private static void _listColor(String name, Color color) {
    // Prints lines such as "Color.orange:(255,200,0)"; the alpha channel is not shown.
    System.out.println(name + ":"
                + "(" + color.getRed()
                + "," + color.getGreen()
                + "," + color.getBlue() + ")");
    return;
  }
  //-------------------------------------------------------------
  public static Color borderTextForeground() {return BorderTextFgColor;}
  //-------------------------------------------------------------
  public static Color chartBackground() {
    // _isWindows always returns true, so this and every similar accessor returns its SystemColor,
    // which follows the desktop's current colours; the plain AWT fallback is reached only if that
    // test changes.
    return _isWindows() ? SystemColor.window : Color.white;
  }
  //-------------------------------------------------------------
  public static Color chartBorder() {
    return _isWindows() ? SystemColor.windowBorder : Color.black;
  }
  //-------------------------------------------------------------
  public static Color chartGrid() {
    // controlShadow is shared with the table grid and the splash border and shadow, so these stay
    // consistent.
    return _isWindows() ? SystemColor.controlShadow : Color.gray;
  }
  //-------------------------------------------------------------
  public static Color chartLabelBackground() {return ChartLabelBgColor;}
  //-------------------------------------------------------------
  public static Color chartLabelText() {return Color.black;}
  //-------------------------------------------------------------
  public static Color chartLegendBackground() {
    return _isWindows() ? SystemColor.window : Color.white;
  }
  //-------------------------------------------------------------
  public static Color chartMarker() {return Color.red;}
  //-------------------------------------------------------------
  public static Color chartText() {
    return _isWindows() ? SystemColor.windowText : Color.black;
  }
  //-------------------------------------------------------------
  public static Color chartTitleBackground() {
    return _isWindows() ? SystemColor.control : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color chartTitleText() {
    return _isWindows() ? SystemColor.controlText : Color.black;
  }
  //-------------------------------------------------------------
  public static Color dialogBackground() {
    return _isWindows() ? SystemColor.control : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color dialogText() {
    return _isWindows() ? SystemColor.controlText : Color.black;
  }
  //-------------------------------------------------------------
  public static Color frameBackground() {
    return _isWindows() ? SystemColor.control : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color frameText() {
    return _isWindows() ? SystemColor.controlText : Color.black;
  }
  //-------------------------------------------------------------
  public static void list() {
    // Standard colors
    _listColor("Color.black", Color.black);
    // Standard AWT constants are printed first, then SystemColor values, for inspecting the
    // palette at run time.
    _listColor("Color.blue", Color.blue);
    _listColor("Color.cyan", Color.cyan);
    _listColor("Color.darkGray", Color.darkGray);
    _listColor("Color.gray", Color.gray);
    _listColor("Color.green", Color.green);
    _listColor("Color.lightGray", Color.lightGray);
    _listColor("Color.magenta", Color.magenta);
    _listColor("Color.orange", Color.orange);
    _listColor("Color.pink", Color.pink);
    _listColor("Color.red", Color.red);
    _listColor("Color.white", Color.white);
    _listColor("Color.yellow", Color.yellow);

    // System colors
    _listColor("SystemColor.activeCaption", SystemColor.activeCaption);
    // SystemColor values come from the desktop, so this output varies between machines and themes.
    _listColor("SystemColor.activeCaptionBorder", SystemColor.activeCaptionBorder);
    _listColor("SystemColor.activeCaptionText", SystemColor.activeCaptionText);
    _listColor("SystemColor.control", SystemColor.control);
    _listColor("SystemColor.controlDkShadow", SystemColor.controlDkShadow);
    _listColor("SystemColor.controlHighlight", SystemColor.controlHighlight);
    _listColor("SystemColor.controlLtHighlight", SystemColor.controlLtHighlight);
    _listColor("SystemColor.controlShadow", SystemColor.controlShadow);
    _listColor("SystemColor.controlText", SystemColor.controlText);
    _listColor("SystemColor.desktop", SystemColor.desktop);
    _listColor("SystemColor.inactiveCaption", SystemColor.inactiveCaption);
    _listColor("SystemColor.inactiveCaptionBorder", SystemColor.inactiveCaptionBorder);
    _listColor("SystemColor.inactiveCaptionText", SystemColor.inactiveCaptionText);
    _listColor("SystemColor.info", SystemColor.info);
    _listColor("SystemColor.infoText", SystemColor.infoText);
    _listColor("SystemColor.menu", SystemColor.menu);
    _listColor("SystemColor.menuText", SystemColor.menuText);
    _listColor("SystemColor.scrollbar", SystemColor.scrollbar);
    _listColor("SystemColor.text", SystemColor.text);
    _listColor("SystemColor.textHighlight", SystemColor.textHighlight);
    _listColor("SystemColor.textHighlightText", SystemColor.textHighlightText);
    _listColor("SystemColor.textInactiveText", SystemColor.textInactiveText);
    _listColor("SystemColor.textText", SystemColor.textText);
    _listColor("SystemColor.window", SystemColor.window);
    _listColor("SystemColor.windowBorder", SystemColor.windowBorder);
    _listColor("SystemColor.windowText", SystemColor.windowText);
  }
  //-------------------------------------------------------------
  public static Color menuBackground() {
    return _isWindows() ? SystemColor.menu : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color menuText() {
    return _isWindows() ? SystemColor.menuText : Color.black;
  }
  //-------------------------------------------------------------
  public static Color splashBackground() {
    return _isWindows() ? SystemColor.control : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color splashBorder() {
    return _isWindows() ? SystemColor.controlShadow : Color.gray;
  }
  //-------------------------------------------------------------
  public static Color splashBevel() {
    return _isWindows() ? SystemColor.controlHighlight : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color splashShadow() {
    return _isWindows() ? SystemColor.controlShadow : Color.gray;
  }
  //-------------------------------------------------------------
  public static Color statusBackground() {
    return _isWindows() ? SystemColor.control : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color statusText() {
    return _isWindows() ? SystemColor.controlText : Color.black;
  }
  //-------------------------------------------------------------
  public static Color tableBackground() {
    return _isWindows() ? SystemColor.window : Color.white;
  }
  //-------------------------------------------------------------
  public static Color tableGrid() {
    return _isWindows() ? SystemColor.controlShadow : Color.gray;
  }
  //-------------------------------------------------------------
  public static Color tableSelectedBackground() {
    // Selection background and text are taken as a pair, textHighlight with textHighlightText, so
    // selected text stays readable; the fallback is blue with white.
    return _isWindows() ? SystemColor.textHighlight : Color.blue;
  }
  //-------------------------------------------------------------
  public static Color tableSelectedText() {
    return _isWindows() ? SystemColor.textHighlightText : Color.white;
  }
  //-------------------------------------------------------------
  public static Color tableText() {
    return _isWindows() ? SystemColor.windowText : Color.black;
  }
  //-------------------------------------------------------------
  public static Color tableTitleBackground() {
    return _isWindows() ? SystemColor.control : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color tableTitleText() {
    return _isWindows() ? SystemColor.controlText : Color.black;
  }
  //-------------------------------------------------------------
  public static Color treeActiveBackground() {
    return _isWindows() ? SystemColor.control : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color treeBackground() {
    return _isWindows() ? SystemColor.window : Color.white;
  }
  //-------------------------------------------------------------
  public static Color treeInactiveText() {
    // Inactive tree text uses textInactiveText, falling back to lightGray.
    return _isWindows() ? SystemColor.textInactiveText : Color.lightGray;
  }
  //-------------------------------------------------------------
  public static Color treeSelectedBackground() {
    return _isWindows() ? SystemColor.textHighlight : Color.blue;
  }
  //-------------------------------------------------------------
  public static Color treeSelectedText() {
    return _isWindows() ? SystemColor.textHighlightText : Color.white;
  }
  //-------------------------------------------------------------
  public static Color treeText() {
    return _isWindows() ? SystemColor.windowText : Color.black;
  }
  //-------------------------------------------------------------
  public static Color parseColor(String arg) {
    // -1 marks a component not yet parsed; if any stays -1 the method returns null.
    int r = -1;
    int g = -1;
    int b = -1;
    int a = -1;
    int n = 0;
    // Counts the dashes consumed; r and g come from the first two segments.
    int color_index = 0;
    String color = arg;
    Color clr = null;

    if(arg == null)
      return clr;

    int dash;

    // A string without a dash is treated as a name: "Orange" maps to "255-200-0", while an unknown
    // or wrongly cased name such as "orange" maps to "0-0-0", which is black.
    if((dash=color.indexOf("-")) == -1)
      color = mapColor(arg);

    int len = color.length();

    // Split "r-g-b" into its components
    while((dash=color.indexOf("-", n)) != -1) {
      // Each dash closes one segment; segments after the second are skipped but still raise
      // color_index.
      if(color_index == 0) {
        try { r=Integer.valueOf(color.substring(n, dash)).intValue();}
        catch (NumberFormatException e) {}
      }
      else if(color_index == 1) {
        try { g=Integer.valueOf(color.substring(n, dash)).intValue();}
        catch (NumberFormatException e) {}
      }

      // Moves the scan past this dash to the start of the next segment.
      n = dash + 1;
      color_index++;
    }

    // Blue is read only when exactly two dashes were seen: "1-2-3-4" ends with color_index 3, so b
    // stays -1 and the result is null.
    if(color_index == 2) {
      // The last segment runs to the end of the string; any non-digit such as a space makes
      // parsing fail and leaves b at -1.
      try { b=Integer.valueOf(color.substring(n, len)).intValue();}
      catch (NumberFormatException e) {}
    }

    // java.awt.Color throws IllegalArgumentException for components above 255, so "300-0-0" fails
    // here rather than returning null.
    if(r != -1 && g != -1 && b != -1)
      clr = new Color(r,g,b);

    return clr;
  }
  //-------------------------------------------------------------
  public static String mapColor(String color) {
    // Translates both ways: "Blue" gives "0-0-255" and "0-0-255" gives "Blue". The first matching
    // row wins, and color must not be null.
    int len = colorList.length;

    for(int i = 0; i < len; i++) {
      if(color.equals(colorList[i][0]))
        return colorList[i][1];
      else if(color.equals(colorList[i][1]))
        return colorList[i][0];
    }

    // An "r-g-b" string that is not in the list is returned unchanged.
    if((color.indexOf("-")) != -1)
      return color;

    // Anything else falls back to black.
    return (new String("0-0-0"));
  }
  //-------------------------------------------------------------
  public static String buildColorString(Color c) {
    String str = new String();

    // Writes decimal components without padding and drops alpha: Color(255,200,0) gives
    // "255-200-0", which mapColor turns into "Orange".
    str = String.valueOf(c.getRed()) + '-' +
          String.valueOf(c.getGreen()) + '-' +
          String.valueOf(c.getBlue());

    return str;
  }
  //-------------------------------------------------------------
  public static int getColorListLength() {
    // The list has eight rows, so valid row indexes for getColor are 0 to 7.
    return colorList.length;
  }
  //-------------------------------------------------------------
  public static String getColor(int row, int col) {
    // col 0 is the name and col 1 the "r-g-b" value; out-of-range indexes throw
    // ArrayIndexOutOfBoundsException.
    return (colorList[row][col]);
  }
  //-------------------------------------------------------------
}
