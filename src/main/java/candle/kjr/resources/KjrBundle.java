package candle.kjr.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.IntegerVersion;
import candle.kjr.util.PanelLoader;
import candle.kjr.util.SingletonManager;
import candle.kjr.util.Versioned;

import java.util.ListResourceBundle;

/**
 * Provides english text for KJR
 */
public class KjrBundle extends ListResourceBundle implements KjrIds, Versioned {

	// For specification of ids, see KjrIds.java

	private static final Object[][] contents = { { "KJR010", "^Arguments..." }, { "KJR020", "^Cancel" },
			{ "KJR020_m", "^Cancel" }, { "KJR030", "^OK" }, { "KJR030_m", "^OK" }, { "KJR040", "^Run" },
			{ "KJRa048", "^Help" }, { "KJR045", "^Apply" }, { "KJRa046", "Reset" }, { "KJRa047", "Default" },
			{ "KJR049", "Class Viewer" }, { "KJR049A", "^Delete" }, { "KJR049B", "^Back" }, { "KJR049C", "^Next >" },
			{ "KJR049D", "^Finish" }, { "KJR050", "^Sort ascending" }, { "KJR060", "Name" }, { "KJR070", "Value" },
			{ "KJR080", "Acknowledge" }, { "KJR210", "Command:" }, { "KJR220", "Name:" }, { "KJRe001", "Selection" },
			{ "KJRe001a", "Define New Link" }, { "KJR230", "Set ^Filter" }, { "KJR240", "^Remove Filters" },
			{ "KJR250", "Set ^Highlight" }, { "KJR260", "^Remove Highlight" }, { "KJR270", "Set ^Row Limit" },
			{ "KJR280", "^Default" }, { "KJR290", "Edit Argument Values" }, { "KJR300", "Event Console" },
			{ "KJR310", "Trace Options" }, { "KJRg001", "Enter Value" }, { "KJRg002", "Expression Value" },
			{ "KJRg003", "Link Wizard" }, { "KJRg010", "Link Wizard" }, { "KJRg011", "Delete this link?" },
			{ "KJRg012", "Select Link to create or change" }, { "KJR325", "Current trace selection:" },
			{ "KJR326", "Trace components: " }, { "KJR321", "ALL" }, { "KJR322", "ERROR" }, { "KJR327", "NONE" },
			{ "KJR321_US", "ALL" }, { "KJR322_US", "ERROR" }, { "KJR327_US", "NONE" }, { "KJR330", "Font name" },
			{ "KJR340", "Font size" }, { "KJR350", "Bold text if box is checked" },
			{ "KJR360", "Italic text if box is checked" },
			{ "KJR370", "Changes the background color of the text" },
			{ "KJR380", "Changes the foreground color of the text" }, { "KJR390", "Bold" }, { "KJR400", "Italic" },
			{ "KJR410", "Background Color ..." }, { "KJR420", "Foreground Color..." }, { "KJR430", "Sample text" },
			{ "KJR440", "Choose a Color" }, { "KJR450", "Text style" }, { "KJR460", "Font name:" },
			{ "KJR470", "Size:" }, { "KJR051", " of " },

			{ "KJRy001000", "Calibrate" }, { "KJRy001001", "Cancel" }, { "KJRy001002", "Help" },
			{ "KJRy001003", "What do I do now?" }, { "KJRy001004", "How do I" }, { "KJRy001005", "Index" },
			{ "KJRy001006", "OK" }, { "KJRy001007", "^OK" }, { "KJRy001009", "^CANCEL" },
			{ "KJRy001011", "Available Values" }, { "KJRy001013", "Select Value" }, { "KJRy001026", "Calibrate" },
			{ "KJRy001027", "Image Alias" }, { "KJRy001028", "Browse Images" }, { "KJRy001029", "Error" },
			{ "KJRy001030", "Information" }, { "KJRy001031", "Warning" },

			{ "KJRz003000", "Expression" }, { "KJRz003001", "Clear" }, { "KJRz003002", "Test" },
			{ "KJRz003003", "Allowable Terms" }, { "KJRz003004", "New..." }, { "KJRz003005", "Link Identity" },
			{ "KJRz003006", "Name" }, { "KJRz003007", "Description:" }, { "KJRz003008", "Target" },
			{ "KJRz003009", "Workspace" }, { "KJRz003010", "Target Selection Mode" }, { "KJRz003011", "Absolute" },
			{ "KJRz003012", "Relative" },

			{ "KJRac000001", "^New..." }, { "KJRac000002", "^Delete" }, { "KJRac000003", "Confirm {0}" },

			{ "DDD_TEXT", "ddd" }, { "HH_TEXT", "hh" }, { "MM_TEXT", "mm" }, { "SS_TEXT", "ss" } };

	/**
	 * obtain the bundle for this class, creating and registering it on first use
	 * 
	 * @return the bundle for this class
	 */
	public static final Bundle getBundle() {
		// Built on the first call and cached in the static field. Every later call returns that
		// same instance, so the locale read at creation stays with the cached bundle.
		if (bundle == null) {
			// The second argument is this class's own fully qualified name, so renaming or moving
			// the class means changing this string too.
			bundle = new Bundle("kjr", "candle.kjr.resources.KjrBundle", BundleManager.getCurrentLocale());
			// Both loaders are attached before the bundle is passed to BundleManager and
			// SingletonManager, so it is fully set up when it is first shared.
			bundle.addResourceLoader(new ImageLoader());
			bundle.addResourceLoader(new PanelLoader());
			BundleManager.addBundle(bundle);
			SingletonManager.add(bundle);
		}
		return bundle;
	}

	/**
	 * Returns the contents of this bundle
	 * 
	 * @return an array of object arrays, each containing a string id and the object
	 *         to which it is mapped
	 */
	public Object[][] getContents() {
		// Hands back the static array itself rather than a copy, so a change made by any caller is
		// seen by every instance.
		return contents;
	}

	/**
	 * Returns the version this bundle represents
	 * 
	 * @return an Object whose string value is the version of this bundle
	 */
	public Object getVersion() {
		// Delegates to the shared static version object, so every instance reports the same value.
		return version.getVersion();
	}

	/**
	 * Compares a given version to this versioned object
	 * 
	 * @param object the object to compare against
	 * @return negative, zero, or positive depending on the relationship between the
	 *         object itself and the object being evaluated
	 */
	public int compareVersion(Object object) {
		return version.compareVersion(object);
	}

	/**
	 * KjrImageBundle carries the same value, 100, so the two bundles report equal versions.
	 */
	private static final IntegerVersion version = new IntegerVersion(100);
	private static Bundle bundle;
}
