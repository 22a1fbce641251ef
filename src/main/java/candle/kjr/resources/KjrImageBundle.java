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
 * Provides gif files for KJR
 */
public class KjrImageBundle extends ListResourceBundle implements KjrIds, Versioned {

	// For specification of ids, see KjrIds.java

	private static final Object[][] contents = { { "KJR090", "images/kg0543.gif" }, // red image
			{ "KJR100", "images/kg0541.gif" }, // cyan image
			{ "KJR110", "images/kg0528.gif" }, // sit acknowledged image
			{ "KJR120", "images/kg0530.gif" }, // sit cycled image
			{ "KJR130", "images/kg0531.gif" }, // sit deleted image
			{ "KJR140", "images/kg0532.gif" }, // sit error image
			{ "KJR150", "images/kg0119.gif" }, // sit raised image
			{ "KJR160", "images/kg0201.gif" }, // sit reset image
			{ "KJR170", "images/kg0203.gif" }, // sit resurfaced image
			{ "KJR180", "images/kg0381.gif" }, // sit started image
			{ "KJR190", "images/kg0383.gif" }, // sit stopped image
			{ "KJR200", "images/kg0542.gif" }, // yellow image
			{ "KJR200A", "images/wizard.gif" }, // wizard image
			{ "KJR201", "images/kg0081.gif" }, // back arrow image
			{ "KJR201A", "images/kg0082.gif" }, // forward arrow image
			{ "KJR201B", "images/kg0478.gif" }, // up arrow image
			{ "KJR201C", "images/kg0479.gif" } // down arrow image
	};

	/**
	 * Built once and cached like KjrBundle.getBundle, but under "kjri" and this class's own fully
	 * qualified name. Renaming or moving the class means changing that string.
	 */
	public static final Bundle getBundle() {
		if (bundle == null) {
			bundle = new Bundle("kjri", "candle.kjr.resources.KjrImageBundle", BundleManager.getCurrentLocale());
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
		// Values are relative path strings under images/, not loaded images. The array itself is
		// returned, so an edit by a caller reaches every instance.
		return contents;
	}

	/**
	 * Returns the version this bundle represents
	 * 
	 * @return an Object whose string value is the version of this bundle
	 */
	public Object getVersion() {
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
	 * Kept at 100, the same as KjrBundle.
	 */
	private static final IntegerVersion version = new IntegerVersion(100);
	private static Bundle bundle;
}
