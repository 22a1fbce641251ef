package candle.kjr.resource;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Pair;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The BundleManager is a singleton class that keeps the registered bundles by
 * id and defines the default string and image bundle ids. This class is also
 * the primary interface to resource bundles in an application.
 */
public class BundleManager {

	static Unit unit = null;

	static final String defaultBundleId = "kfw";
	static final String imageBundleId = "kfwi";

	static private Locale currentLocale;

	static private Hashtable bundles = new Hashtable();

	static private BundleManager self = null;

	static final long serialVersionUID = 262144L;

	static {

		// The trace unit is created before anything else in this block, because every static
		// method calls unit.entry on entry.
		unit = new Unit("BundleManager", "candle.kjr.resource", "1.6");

		// The single instance is created eagerly at class load. Its constructor does not touch the
		// bundle table.
		self = new BundleManager();
	}

	// Registers the single instance with the SingletonManager.
	private BundleManager() {

		super();
		SingletonManager.add(this);
	}

	// --------------------------------------------------------------------------
	// Application specific bundle initialization
	// --------------------------------------------------------------------------

	/**
	 * Loads the default application resource bundle for the current locale. The
	 * class name loaded is derived from the application name. The bundle is loaded
	 * and added to this manager's bundle list.
	 *
	 * @param application The application name, excluding the 'doc'.
	 */
	public static Bundle loadApplicationBundle(String application) {
		Function f = unit.entry(entryOf.Public, "loadApplicationBundle(String)");
		Bundle b = null;

		String bundleId;
		String docBundleClass;

		// The registry key is "doc" plus the name, e.g. "abc" becomes "docabc". An empty name
		// fails at substring below, and a null name fails at equals.
		bundleId = "doc" + application;

		// For "kcj" the class is "candle.fw.resources.DocKcjBundle". For any other name, e.g.
		// "abc", it is "candle.abc.resources.DocAbcBundle".
		if (application.equals("kcj") || application.equals("kib")) {
			// These applications keep their bundle in the candle.fw package
			docBundleClass = "candle.fw.resources.Doc" + application.substring(0, 1).toUpperCase() +
					application.substring(1) + "Bundle";
		} else
			docBundleClass = "candle." + application + ".resources.Doc" + application.substring(0, 1).toUpperCase() +
					application.substring(1) + "Bundle";

		// Reuse a bundle already registered under this id.

		if ((b = BundleManager.getBundle(bundleId)) == null) {

			// The locale is fixed when the bundle is first created. Later calls reuse the
			// registered bundle, so a later setCurrentLocale does not reach it.
			b = new Bundle(bundleId, docBundleClass, getCurrentLocale());

			BundleManager.addBundle(b);

			if (f.isTracing(classOf.Detail))
				f.print("Created app bundle for bundle ID " + bundleId + " and bundle name " + docBundleClass);
		}

		return ((Bundle) (f.exitFunction(b)));
	}

	// --------------------------------------------------------------------------
	// Bundle accessors
	// --------------------------------------------------------------------------

	/**
	 * Adds the specified bundle to the list of bundles in this manager.
	 *
	 * @param bundle The bundle instance to be added.
	 */
	public static void addBundle(Bundle bundle) {
		Function f = unit.entry(entryOf.Public, "addBundle(Bundle)");

		// Registers the bundle under its own id, with the same first-wins rule as the two-argument
		// form.
		if (bundle != null)
			BundleManager.addBundle(bundle, bundle.getId());
		else
			throw (new NullPointerException("Required parameter 'bundle' is null"));

		f.exit();
	}

	/**
	 * Adds the specified bundle to the list of bundles in this manager.
	 * 
	 * If the id is already in the list, the associated bundle is not replaced
	 * with the new bundle.
	 *
	 * @param bundle The bundle instance to be added.
	 * @param id     The bundle key to be used for adding the bundle to the list.
	 */
	public static void addBundle(Bundle bundle, String id) {
		Function f = unit.entry(entryOf.Public, "addBundle(Bundle,String)");

		if (bundle != null) {

			// First registration wins. A later bundle with the same id is dropped and only traced.
			// A null id makes Hashtable throw NullPointerException.
			if (bundles.get(id) == null) {

				bundles.put(id, bundle);

				if (f.isTracing(classOf.Detail))
					f.print("Added bundle '" + id + "'");
			} else {

				if (f.isTracing(classOf.Detail))
					f.print("Error: Bundle id: " + id + " already defined; not added");
			}
		} else
			throw (new NullPointerException("Required parameter 'bundle' is null"));

		f.exit();
	}

	/**
	 * Returns the bundle registered under the given id, or null.
	 *
	 * @param id The resource bundle id of the bundle to return.
	 */
	public static Bundle getBundle(String id) {
		Function f = unit.entry(entryOf.Public, "getBundle(String)");

		if (f.isTracing(classOf.Detail))
			f.print("id = '" + id + "'");

		Bundle b = (Bundle) bundles.get(id);

		f.exitFunction(b);

		return (b);
	}

	/**
	 * Returns the current locale, or the default locale if no locale has been set.
	 */
	public static Locale getCurrentLocale() {

		// The default locale is cached on first use. After setCurrentLocale(null), the next call
		// reads the default again.
		if (currentLocale == null)
			currentLocale = Locale.getDefault();

		return (currentLocale);
	}

	/**
	 * Sets the current locale.
	 *
	 * @param currentLocale The new locale setting.
	 */
	public static void setCurrentLocale(Locale currentLocale) {

		BundleManager.currentLocale = currentLocale;
	}

	// --------------------------------------------------------------------------
	// Bundle object accessors
	// --------------------------------------------------------------------------

	/**
	 * Returns the String corresponding to the given bundle id. If the bundle is not
	 * explicitly specified, the default bundle is used.
	 *
	 * @param id The id string.
	 */
	public static String getString(String id) {
		Function f = unit.entry(entryOf.Public, "getString(String)");
		String s = null;

		Pair p;

		if ((p = splitId(id, defaultBundleId)) != null) {

			if (f.isTracing(classOf.Detail))
				f.print(p.first.getClass().getName());

			// splitId only ever puts a Bundle in first and a String in second, so these casts
			// hold.
			s = ((Bundle) p.first).getString((String) p.second);
		}
		;

		return ((String) (f.exitFunction(s)));
	}

	/**
	 * Returns a string that identifies something in the default resource bundle.
	 * Accepts one argument parameter.
	 */
	public static String getString(String id, Object parm1) {
		Function f = unit.entry(entryOf.Public, "getString(String,Object)");

		String s = null;
		Pair p;

		if ((p = splitId(id, defaultBundleId)) != null)
			s = ((Bundle) p.first).getString((String) p.second, parm1);

		return ((String) (f.exitFunction(s)));
	}

	/**
	 * Returns a string that identifies something in the default resource bundle.
	 * Accepts two argument parameters.
	 */
	public static String getString(String id, Object parm1, Object parm2) {
		Function f = unit.entry(entryOf.Public, "getString(String,Object,Object)");
		String s = null;

		Pair p;

		if ((p = splitId(id, defaultBundleId)) != null)
			s = ((Bundle) p.first).getString((String) p.second, parm1, parm2);

		return ((String) (f.exitFunction(s)));
	}

	/**
	 * Returns a string that identifies something in the default resource bundle.
	 * Accepts three argument parameters.
	 */
	public static String getString(String id, Object parm1, Object parm2, Object parm3) {
		Function f = unit.entry(entryOf.Public, "getString(String,Object,Object,Object)");
		String s = null;

		Pair p;

		if ((p = splitId(id, defaultBundleId)) != null)
			s = ((Bundle) p.first).getString((String) p.second, parm1, parm2, parm3);

		return ((String) (f.exitFunction(s)));
	}

	/**
	 * Returns a string that identifies something in the default resource bundle.
	 * Accepts four argument parameters.
	 */
	public static String getString(String id, Object parm1, Object parm2, Object parm3, Object parm4) {
		Function f = unit.entry(entryOf.Public, "getString(String,Object,Object,Object,Object)");
		String s = null;

		Pair p;

		if ((p = splitId(id, defaultBundleId)) != null)
			s = ((Bundle) p.first).getString((String) p.second, parm1, parm2, parm3, parm4);

		return ((String) (f.exitFunction(s)));
	}

	/**
	 * Returns a string that identifies something in the default resource bundle.
	 * Accepts 'n' argument parameters.
	 */
	public static String getString(String id, Object parms[]) {
		Function f = unit.entry(entryOf.Public, "getString(String,Object[])");
		String s = null;

		Pair p;

		if ((p = splitId(id, defaultBundleId)) != null)
			s = ((Bundle) p.first).getString((String) p.second, parms);

		return ((String) (f.exitFunction(s)));
	}

	// --------------------------------------------------------------------------
	// Bundle image accessors
	// --------------------------------------------------------------------------

	/**
	 * Returns the image corresponding to the given bundle id. If the bundle is not
	 * explicitly specified, the default image bundle is used.
	 *
	 * @param id The id string.
	 */
	public static Image getImage(String id) {
		Function f = unit.entry(entryOf.Public, "getImage(String)");
		Image i = null;
		Pair p;

		// Unprefixed image ids go to "kfwi", not the string bundle "kfw".
		if ((p = splitId(id, imageBundleId)) != null)
			i = ((Bundle) p.first).getImage((String) p.second);

		return ((Image) (f.exitFunction(i)));
	}

	// --------------------------------------------------------------------------
	// Id helpers
	// --------------------------------------------------------------------------

	/**
	 * Returns a Pair where the first is the bundle and the second is the
	 * resource name, or null if the bundle is not registered.
	 *
	 * If a bundle id is not found in the resource id (i.e., no ':') the bundle
	 * with the id given by the defaultBundleId parameter is used with the
	 * original resource id.
	 */
	public static Pair splitId(String id, String defaultBundleId) {
		Function f = unit.entry(entryOf.Public, "splitId(String, String)");
		if (f.isTracing(classOf.Detail))
			f.print("id = '" + id + "'");

		Pair p = null;

		String bundleId = null;
		String resourceId = null;

		// Only the first ':' splits the id. A null id throws NullPointerException here.
		int i = id.indexOf(':');

		if (i != -1) {

			bundleId = id.substring(0, i).toLowerCase();

			// Two-character bundle prefixes get a leading 'k'.
			if (i == 2)
				bundleId = "k" + bundleId;
			// The resource name keeps everything after the first ':', including any further
			// colons.
			resourceId = id.substring(i + 1);

			if (f.isTracing(classOf.Detail)) {
				f.print("bundleId = '" + bundleId + "'");
				f.print("resourceId = '" + resourceId + "'");
			}
		} else {

			if (f.isTracing(classOf.Detail))
				f.print("ERROR: Resource id does not contain a resource bundle id prefix, assuming " + defaultBundleId);

			bundleId = defaultBundleId;
			resourceId = id;
		}

		// An explicit prefix naming an unregistered bundle yields null. There is no fallback to
		// the default bundle, so every getString and getImage then returns null.
		Bundle b = BundleManager.getBundle(bundleId);
		if (b != null)
			p = new Pair(b, resourceId);
		else {

			if (f.isTracing(classOf.Detail))
				f.print("WARNING: Resource bundle could not be loaded");
		}

		return ((Pair) f.exitFunction(p));
	}

}
