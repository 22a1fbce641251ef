package candle.kjr.panel.xml.editor;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 *  XML_GBC.java
 *  Short name for the GridBagConstraints the editor lays itself out with.
 */
public class XML_GBC extends GridBagConstraints
{
	/**
	 * Takes the same eleven arguments, in the same order, as the full GridBagConstraints
	 * constructor it hands them to.
	 */
	public XML_GBC(int gridx, int gridy, int gridwidth, int gridheight,
				   double weightx, double weighty, int anchor, int fill,
				   Insets insets, int ipadx, int ipady)
	{
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty,
			  anchor, fill, insets, ipadx, ipady);
	}
}
