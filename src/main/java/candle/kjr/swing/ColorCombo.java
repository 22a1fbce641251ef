/*
 * Contract for entries a color combo box lists: name, id and color.
 */
package candle.kjr.swing;

import java.awt.Color;

public interface ColorCombo
{

  public String getNameForColorCombo();

  public String getIdForColorCombo();

  public Color getColorForColorCombo();
}
