package candle.kxt.resources;

import java.util.ListResourceBundle;

/** An application bundle (dockxt) for the named-text test. */
public class DocKxtBundle extends ListResourceBundle
{
	protected Object[][] getContents()
	{
		// Holds a single entry. Looking up any other key throws MissingResourceException, as
		// ResourceBundle.getObject does.
		return new Object[][] { { "KXT0001", "Watch the disks" } };
	}
}
