package candle.fw.util;

import candle.kjr.resource.BundleManager;

/**
 * Resolves named text: text the portal server keeps as a name, "App:KEY"
 * (an application id and a key, such as Knt:KNT1361), stands for the text of
 * KEY in that application's bundle (doc&lt;app&gt;).
 */
public final class NamedAttributeHelper
{
	private NamedAttributeHelper()
	{
	}

	/**
	 * @return the text the name stands for; null or empty if text is no such name
	 *   or the application's bundle does not have it
	 */
	public static String resolveText(String text)
	{
		// The whole text must match: letters and digits, one colon, then letters, digits, '_' or
		// '.'. "Knt:KNT1361" matches, "a:b:c" does not.
		if (text == null || !text.matches("[A-Za-z0-9]+:[A-Za-z0-9_.]+"))
			return null;
		int colon = text.indexOf(':');
		// The id is lowercased, so "Knt:KNT1361" looks up "docknt:KNT1361".
		String app = text.substring(0, colon).toLowerCase();
		// The application's bundle is loaded before the lookup so that getString can find it.
		BundleManager.loadApplicationBundle(app);
		return BundleManager.getString("doc" + app + ":" + text.substring(colon + 1));
	}
}
