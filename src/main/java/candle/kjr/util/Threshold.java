/*
 * Describes one named level with its display colors, a severity code and up to two images, and
 * offers its name, id and background color to color-combo widgets through ColorCombo. Every
 * constructor forwards to the seven-argument one, passing null for any id, foreground color or
 * image it does not take. Equality and hashing go by name, except that two thresholds with empty
 * names are told apart by background color.
 */
package candle.kjr.util;

import candle.kjr.swing.ColorCombo;

import java.awt.Color;
import java.awt.Image;

/**
Threshold holds the name, id, colors, severity level and images of a level.
*/
public class Threshold implements ColorCombo {
  private String _name;
  private String _id;
  private Color _fgColor;
  private Color _bgColor;
  private Integer _severityLevel;
  private Image _image;
  private Image _altImage;

  /**
   * Drops every reference before handing off to the superclass finalizer.
   */
  public void finalize() throws Throwable {
      _name = null;
      _id = null;
      _fgColor = null;;
      _bgColor = null;
      _severityLevel = null;
      _image = null;
      _altImage = null;
      super.finalize();
  }

  public String getNameForColorCombo() {return name();}

  public String getIdForColorCombo() {return id();}

  /**
   * The combo shows the background color, never the foreground one.
   */
  public Color getColorForColorCombo() {return backgroundColor();}

  public Threshold(String name,
                          Color  backgroundColor,
                          Color  foregroundColor,
                          int    severityLevelCode,
                          Image image)
  {
    this(null, name, backgroundColor, foregroundColor, severityLevelCode, image, null);
  }

  public Threshold(String id,
                          String name,
                          Color  backgroundColor,
                          Color  foregroundColor,
                          int    severityLevelCode,
                          Image image)
  {
    this(id, name, backgroundColor, foregroundColor, severityLevelCode, image, null);
  }

  public Threshold(String name,
                          Color  backgroundColor,
                          int severityLevelCode)
  {
    this(null, name, backgroundColor, null, severityLevelCode, null, null);
  }

  public Threshold(String id,
                          String name,
                          Color  backgroundColor,
                          int severityLevelCode)
  {
    this(id, name, backgroundColor, null, severityLevelCode, null, null);
  }

  public Threshold(String name,
                          Color  backgroundColor,
                          int severityLevelCode,
                          Image image)
  {
    this(null, name, backgroundColor, null, severityLevelCode, image, null);
  }

  public Threshold(String id,
                          String name,
                          Color  backgroundColor,
                          int severityLevelCode,
                          Image image)
  {
    this(id, name, backgroundColor, null, severityLevelCode, image, null);
  }

  public Threshold(String name,
                          Color  backgroundColor,
                          int severityLevelCode,
                          Image image,
                          Image altImage)
  {
    this(null, name, backgroundColor, null, severityLevelCode, image, altImage);
  }


  public Threshold(String id,
                          String name,
                          Color  backgroundColor,
                          int severityLevelCode,
                          Image image,
                          Image altImage)
  {
    this(id, name, backgroundColor, null, severityLevelCode, image, altImage);
  }

  public Threshold(String name,
                          Color  backgroundColor,
                          Color  foregroundColor,
                          int severityLevelCode,
                          Image image,
                          Image altImage)
  {
    this(null, name, backgroundColor, foregroundColor, severityLevelCode, image, altImage);
  }

  public Threshold(String id,
                          String name,
                          Color  backgroundColor,
                          Color  foregroundColor,
                          int    severityLevelCode,
                          Image image,
                          Image altImage)
  {
    _id = id;
    _name = name;
    _bgColor = backgroundColor;
    _fgColor = foregroundColor;
    // The code is boxed once, so severityLevel() returns the same Integer object on every call.
    _severityLevel = new Integer(severityLevelCode);
    _image = image;
    _altImage = altImage;
  }


  public String name() {return _name;}

  /**
   * Falls back to the name when no id was given: Threshold("Warning", Color.YELLOW, 2) has the id
   * "Warning".
   */
  public String id() {return _id != null ? _id : _name;}

  public java.awt.Color foregroundColor() {return _fgColor;}

  public java.awt.Color backgroundColor() {return _bgColor;}

  public Integer severityLevel() {return _severityLevel;}

  public Image image() {return _image;}

  public Image alternateImage() {return _altImage;}

  public String toString() {return name();}

  /**
   * For example, two thresholds named "" are equal only if both are Color.RED in the background,
   * while two named "High" are equal whatever their colors or severities.
   */
  public boolean equals(Object obj) {
    boolean returnValue = false;
    if (this == obj) {
      returnValue = true;
    } else if (obj instanceof Threshold) {
      Threshold colorCombo = (Threshold)obj;
      if (colorCombo._name.equals("") && _name.equals("")) {
        if (_bgColor.equals(colorCombo._bgColor)) returnValue = true;
      } else if (_name.equals(colorCombo._name)) {
        returnValue = true;
      }
    }
    return returnValue;
  }

  /**
   * Hashes only the name, which stays consistent with equals because both equal cases need equal
   * names; two empty-named thresholds with different colors share a hash but are not equal.
   */
  public int hashCode() {
    return _name == null ? 0 : _name.hashCode();
  }

}
