/*
 * A button that shows an icon loaded from the image bundle and reports its minimum size as its
 * preferred size.
 */
package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrImageBundle;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class UpArrowButton extends JButton
{
	public UpArrowButton()
	{
		Bundle resources = KjrImageBundle.getBundle();
		setIcon(new ImageIcon(resources.getImage("KJR201B")));
	}

	/**
	 * Layouts that use preferred sizes will therefore give this button no more room than its
	 * minimum.
	 */
	public Dimension getPreferredSize() {
		return this.getMinimumSize();
	}


}
