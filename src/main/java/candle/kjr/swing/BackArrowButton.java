/*
 * Button whose icon is the image the shared image bundle returns for key KJR201.
 */
package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrImageBundle;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BackArrowButton
  extends JButton
{

  public BackArrowButton()
  {
    super();

    Bundle rb = KjrImageBundle.getBundle();
    setIcon(new ImageIcon( rb.getImage( "KJR201" ) ));
  }

  public Dimension getPreferredSize()
  {
    // Reporting the minimum size as preferred keeps layouts from giving the button extra room.
    return getMinimumSize();
  }
}
