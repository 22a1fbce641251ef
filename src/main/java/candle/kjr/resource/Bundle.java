package candle.kjr.resource;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelGroup;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;
import candle.kjr.util.MnemonicString;
import candle.kjr.util.Versioned;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The Bundle class is responsible for providing access to resources, such as
 * objects, images, and strings, from a resource bundle.
 * <p>
 * Bundle clients ask for objects using the corresponding key. The
 * <code>loadResource</code> method takes an object, called a <em>resource
 * identifier</em>, and asks each of the installed resource loaders in turn to
 * fetch the resource; the first non-null result is returned to the caller.
 * <p>
 * If no id is given, the bundle class name is used as the id. If no resource
 * base is given, it is derived from the package of the bundle class name.
 *
 * @see #loadResource
 */
public class Bundle implements Versioned {

	/**
	 * The CJK test runs once when the class loads, so a later Locale.setDefault does not change
	 * isCJKLocale.
	 */
	static Unit unit = null;
	static boolean isCJKLocale = false;

	private String id;
	private String resourceBase;
	private Vector loaders;
	private ResourceBundle bundle;
	static final long serialVersionUID = 262144L;

	// Determine if current locale is one of the Asian languages
	static {
		unit = new Unit("Bundle", "candle.kjr.resource", "1.7");
		Locale l = Locale.getDefault();
		if (l.getLanguage().equalsIgnoreCase(Locale.CHINESE.getLanguage()) ||
				l.getLanguage().equalsIgnoreCase(Locale.JAPANESE.getLanguage()) ||
				l.getLanguage().equalsIgnoreCase(Locale.KOREAN.getLanguage())) {
			isCJKLocale = true;
		}
	}

	// --------------------------------------------------------------------------
	// Constructors for normal usage
	// --------------------------------------------------------------------------

	/**
	 * Loads the resource bundle for the default locale.
	 *
	 * @param bundleClassName The base class name, package qualified, of the class
	 *                        to be instantiated.
	 * @see #loadResource
	 */
	public Bundle(String bundleClassName) {

		this(null, bundleClassName, null, null);
	}

	/**
	 * Loads the resource bundle for the default locale. Sets the resource base to
	 * that specified as a parameter. Use this constructor if the bundle does not
	 * exist in the same package as the classes that require its resources.
	 *
	 * @param bundleClassName The base class name, package qualified, of the class
	 *                        to be instantiated.
	 * @param resourceBase    The package name to be used as a base when loading
	 *                        relative resources.
	 * @see #loadResource
	 * @see ListResourceBundle
	 */
	public Bundle(String bundleClassName, String resourceBase) {

		this(null, bundleClassName, null, resourceBase);
	}

	/**
	 * Loads the resource bundle for the locale specified as a parameter.
	 *
	 * @param bundleClassName The base class name, package qualified, of the class
	 *                        to be instantiated.
	 * @param locale          The Locale instance for which the bundle is to be
	 *                        loaded.
	 * @see #loadResource
	 * @see ListResourceBundle
	 */
	public Bundle(String bundleClassName, Locale locale) {

		this(null, bundleClassName, locale, null);
	}

	/**
	 * Loads the resource bundle for the locale specified as a parameter.
	 *
	 * @param id              The id of the bundle (null, bundle Id = bundle class
	 *                        name).
	 * @param bundleClassName The base class name, package qualified, of the class
	 *                        to be instantiated.
	 * @param locale          The Locale instance for which the bundle is to be
	 *                        loaded.
	 * @see #loadResource
	 * @see ListResourceBundle
	 */
	public Bundle(String id, String bundleClassName, Locale locale) {

		this(id, bundleClassName, locale, null);
	}

	/**
	 * Loads the resource bundle for the locale specified as a parameter. Sets the
	 * resource base to that specified as a parameter.
	 *
	 * @param id              The id of the bundle (null, bundle Id = bundle class
	 *                        name).
	 * @param bundleClassName The base class name, package qualified, of the class
	 *                        to be instantiated.
	 * @param locale          The Locale instance for which the bundle is to be
	 *                        loaded.
	 * @param resourceBase    The base path for resources in the bundle and for
	 *                        relative resources.
	 * @see #loadResource
	 * @see ListResourceBundle
	 */
	public Bundle(String id, String bundleClassName, Locale locale, String resourceBase) {
		Function f = unit.entry(entryOf.Public, "Bundle(String,String,Locale,String)");

		// With no id given, the bundle class name becomes the id.
		if (id == null)
			id = bundleClassName;
		this.id = id;

		// The package becomes a path: "a.b.Res" gives "a/b". A class name with no '.' makes
		// substring(0, -1) throw.
		if ((resourceBase == null) && (bundleClassName != null))
			resourceBase = bundleClassName.substring(0, bundleClassName.lastIndexOf('.')).replace('.', '/');

		this.resourceBase = resourceBase;

		// No loaders are installed yet, so loadResource returns null until addResourceLoader is
		// called.
		loaders = new Vector();

		try {

			if (locale != null) {

				bundle = ResourceBundle.getBundle(bundleClassName, locale);
			} else {

				bundle = ResourceBundle.getBundle(bundleClassName);
			}
		} catch (MissingResourceException e) {

			// A missing bundle is not fatal: bundle stays null and every getObject returns null.
			if (f.isTracing(classOf.Detail))
				f.print("WARNING: " + bundleClassName + " for locale " + locale + " could not be loaded, exception: " +
						e);
		}
		;

		f.exit();
	}

	// --------------------------------------------------------------------------
	// General interface methods
	// --------------------------------------------------------------------------

	/*
	 * Resource bundle Id
	 */
	public String getId() {
		return (id);
	}

	/*
	 * Returns resource base.
	 */
	public String getResourceBase() {
		return (resourceBase);
	}

	/**
	 * Adds a resource loader instance to this bundle's list of loaders. Null
	 * loaders are ignored.
	 *
	 * @param loader The resource loader to be added.
	 * @see #loadResource
	 */
	public void addResourceLoader(ResourceLoaderPeer loader) {

		if (loader != null)
			loaders.addElement(loader);
	}

	/*
	 * Loads the resource associated with the given resource identifier. Loading is
	 * delegated to the resource loaders which have been installed in this bundle.
	 */
	public Object loadResource(Object id, Class clazz) {
		Object o = null;

		Enumeration e = loaders.elements();

		// Loaders are asked in the order they were added; the first non-null result wins.
		while (e.hasMoreElements()) {

			if ((o = ((ResourceLoaderPeer) e.nextElement()).load(this, id, clazz)) != null)
				break;
		}

		return (o);
	}

	// --------------------------------------------------------------------------
	// Object accessors
	// --------------------------------------------------------------------------

	/*
	 * Returns the object for the given key in this resource bundle.
	 */
	public Object getObject(String key) {
		// Never throws MissingResourceException. A missing bundle or key yields null.
		Function f = unit.entry(entryOf.Public, "getObject(String)");
		Object o = null;

		if (bundle != null) {

			try {
				o = bundle.getObject(key);
			} catch (MissingResourceException e) {
				if (f.isTracing(classOf.Detail))
					f.print("WARNING: Resource " + key + " could not be found, exception: " + e);
			}
		}
		;

		return f.exitFunction(o);
	}

	/*
	 * Returns panel in the resource bundle. This method uses the resource loader
	 * mechanism to load the resource.
	 */
	public CPanel getPanel(String name, boolean useCache) {
		Function f = unit.entry(entryOf.Public, "getPanel(String,boolean)");
		CPanel panel = null;

		Object id = getObject(name);
		// A key with no entry is passed to the loaders unchanged as the id.
		if (id == null)
			id = name;

		try {

			// Loaders get a Pair of (id, useCache). The lazy class cache has no lock; concurrent
			// first calls may each resolve it, storing the same class.
			panel = (CPanel) loadResource(
					new Pair(id, new Boolean(useCache)),
					cachedCPanelClass == null ? (cachedCPanelClass = classForName("candle.kjr.panel.CPanel"))
							: cachedCPanelClass);
		}

		catch (Exception e) {
			if (f.isTracing(classOf.Detail))
				f.print("WARNING: Resource " + id + " could not be found, exception: " + e);
		}
		;

		return ((CPanel) (f.exitFunction(panel)));
	}

	// Class cache for getPanel.
	static Class cachedCPanelClass;

	/*
	 * Returns panel in the resource bundle. This method uses the resource loader
	 * mechanism to load the resource.
	 */
	public CPanel getPanel(String name, Hashtable table, boolean useCache) {
		Function f = unit.entry(entryOf.Public, "getPanel(String,Hashtable,boolean)");
		CPanel panel = null;

		Object id = getObject(name);
		if (id == null)
			id = name;

		// Loaders rely on this slot order: id, table, useCache.
		Array a = new Array(3);
		a.put(0, id);
		a.put(1, table);
		a.put(2, new Boolean(useCache));

		try {

			panel = (CPanel) loadResource(a, cachedCPanelClass == null
					? (cachedCPanelClass = classForName("candle.kjr.panel.CPanel"))
					: cachedCPanelClass);
		}

		catch (Exception e) {
			if (f.isTracing(classOf.Detail))
				f.print("WARNING: Resource " + id + " could not be found, exception: " + e);
		}
		;

		return ((CPanel) (f.exitFunction(panel)));
	}

	/*
	 * Returns panel group in the resource bundle.
	 */
	public CPanelGroup getPanelGroup(String key, boolean useCache) {
		Function f = unit.entry(entryOf.Public, "getPanelGroup(String,boolean)");

		CPanelGroup pg = null;

		Object contents = getObject(key);

		try {
			// The entry must be an Object[]. Any other type fails the cast and is caught, giving
			// null.
			pg = new CPanelGroup(this, (Object[]) contents, useCache);
		}

		catch (Exception e) {
			if (f.isTracing(classOf.Detail))
				f.print("WARNING: Resource " + key + " could not be found, exception: " + e);
		}
		;

		return ((CPanelGroup) (f.exitFunction(pg)));
	}

	/*
	 * Returns image in the resource bundle. This method uses the resource loader
	 * mechanism to load the resource. If no image can be loaded, an empty image is
	 * returned.
	 */
	public Image getImage(String name) {
		Function f = unit.entry(entryOf.Public, "getImage(String)");
		Image i = null;

		// Unlike getPanel, there is no fallback to the name: a missing key hands null to the
		// loaders.
		Object o = getObject(name);

		try {

			i = (Image) loadResource(o,
					cachedImageClass == null ? (cachedImageClass = classForName("java.awt.Image"))
							: cachedImageClass);
		}

		catch (Exception e) {
		}
		;

		if (i == null) {

			if (f.isTracing(classOf.Detail))
				f.print("Using null image in place of resource " + name);

			// Callers never get null; an image with no source stands in for a missing resource.
			i = Toolkit.getDefaultToolkit().getImage("");
		}
		;

		return ((Image) (f.exitFunction(i)));
	}

	/*
	 * Class cache for getImage.
	 */
	static Class cachedImageClass;

	/*
	 * Returns MnemonicString in the resource bundle.
	 */
	public MnemonicString getMnemonicString(String key) {
		Function f = unit.entry(entryOf.Public, "getMnemonicString(String)");
		MnemonicString ms = null;
		Object o = getObject(key);

		if (o instanceof MnemonicString)
			ms = (MnemonicString) o;
		else if (o instanceof String)
			ms = new MnemonicString((String) o);
		else {

			if ((o != null) && f.isTracing(classOf.Error))
				f.print("ERROR: Resource " + key + " is not an instance of class MnemonicString");

			if (f.isTracing(classOf.Error))
				f.print("ERROR: Using null MnemonicString in place of resource " + key);

			// Never returns null. A missing or wrongly typed entry gives a single-space
			// MnemonicString.
			ms = new MnemonicString(" ");
		}

		return ((MnemonicString) (f.exitFunction(ms)));
	}

	/*
	 * Returns the mnemonic of the MnemonicString (or String) resource with the
	 * given key, or 0 if there is no such resource.
	 */
	public int getMnemonic(String key) {
		Function f = unit.entry(entryOf.Public, "getMnemonic(String)");
		// Stays 0 when the key is missing or holds another type.
		int mnemonic = 0;
		Object o = getObject(key);

		if (o instanceof MnemonicString)
			mnemonic = ((MnemonicString) o).getMnemonic();
		else if (o instanceof String)
			mnemonic = (new MnemonicString((String) o)).getMnemonic();
		else {

			if ((o != null) && f.isTracing(classOf.Error))
				f.print("ERROR: Resource " + key + " is not an instance of class MnemonicString");
		}

		return f.exitFunction(mnemonic);
	}

	/*
	 * Should only be used for display, i.e., to make something like: "Display language (C)".
	 *
	 * Returns the key text of the mnemonic in parentheses for CJK locales, and an
	 * empty string otherwise.
	 */
	public String getFormattedMnemonic(String key) 
	{
		String mnemonicString = KeyEvent.getKeyText(this.getMnemonic(key));		
		// For example, a mnemonic of VK_C gives " (C)" in CJK locales. With no mnemonic, the text
		// is whatever getKeyText returns for 0.
		if (isCJKLocale == true)
			mnemonicString = " (" + mnemonicString + ")";
		else
			mnemonicString = "";		
		return mnemonicString;
	}

	// --------------------------------------------------------------------------
	// String accessors
	// --------------------------------------------------------------------------

	/*
	 * Returns a String in the resource bundle.
	 */
	public String getString(String key) 
	{
		return (getString(key, true));
	}

	/*
	 * Returns a String in the resource bundle, optionally delete the hotkeyIndicator.
	 */
	public String getString(String key, boolean checkHotkey) 
	{
		String value = "";
		Object o = getObject(key);

		if (o != null) 
		{
			value = o.toString();

			if (value != null) 
			{
				if (checkHotkey == true) // Checking for hot-tag
				{
					// Only the first '^' is removed: "^File" gives "File", "Sa^ve" gives "Save",
					// "a^b^c" gives "ab^c". A missing key gives "".
					int indicatorPos = value.indexOf('^');
					if (indicatorPos >= 0) 
					{
						if (indicatorPos == value.length() - 1)
						{
							value = value.substring(0, indicatorPos); // The end
						}
						else if (indicatorPos == 0)						
						{							
							value = value.substring(1); // The beginning
						}
						else
						{
							value = value.substring(0, indicatorPos) + value.substring(indicatorPos + 1);
						}
					}
				}
			}
		}

		return (value);
	}

	/*
	 * Returns a String in the resource bundle. Accepts one argument parameter.
	 */
	public String getString(String key, Object parm1) {

		Object parms[] = new Object[1];
		// Null arguments become "" so the formatted text shows nothing in their place.
		parms[0] = parm1 != null ? parm1 : "";

		return (getString(key, parms));
	}

	/*
	 * Returns a String in the resource bundle. Accepts two argument parameters.
	 */
	public String getString(String key, Object parm1, Object parm2) {

		Object parms[] = new Object[2];
		parms[0] = parm1 != null ? parm1 : "";
		parms[1] = parm2 != null ? parm2 : "";

		return (getString(key, parms));
	}

	/*
	 * Returns a String in the resource bundle. Accepts three argument parameters.
	 */
	public String getString(String key, Object parm1, Object parm2, Object parm3) {

		Object parms[] = new Object[3];
		parms[0] = parm1 != null ? parm1 : "";
		parms[1] = parm2 != null ? parm2 : "";
		parms[2] = parm3 != null ? parm3 : "";

		return (getString(key, parms));
	}

	/*
	 * Returns a String in the resource bundle. Accepts four argument parameters.
	 */
	public String getString(String key, Object parm1, Object parm2, Object parm3, Object parm4) {

		Object parms[] = new Object[4];
		parms[0] = parm1 != null ? parm1 : "";
		parms[1] = parm2 != null ? parm2 : "";
		parms[2] = parm3 != null ? parm3 : "";
		parms[3] = parm4 != null ? parm4 : "";

		return (getString(key, parms));
	}

	/*
	 * Returns a String in the resource bundle. Accepts an array of argument
	 * parameters. Uses FixMessageFormat to format the message. If formatting
	 * fails with an IllegalArgumentException, the un-formatted message is
	 * returned.
	 */
	public String getString(String key, Object[] parms) {
		Function f = unit.entry(entryOf.Public, "getString(String,Object[])");
		// The '^' marker is stripped before formatting. An empty or missing message skips
		// formatting.
		String value = getString(key);

		if (!value.equals(""))
			try {

				value = FixMessageFormat.format(value, parms);
			} catch (IllegalArgumentException e) {

				if (f.isTracing(classOf.Error))
					f.print("ERROR: Illegal argument exception for message id: " + key + " with " + parms.length +
							" arguments.");
			}
		;

		return ((String) (f.exitFunction(value)));
	}

	// --------------------------------------------------------------------------
	// Miscellaneous interface methods
	// --------------------------------------------------------------------------

	/*
	 * Returns version information.
	 */
	public Object getVersion() {

		// -1 is returned as an Integer when the bundle is missing or not Versioned.
		return (bundle instanceof Versioned ? ((Versioned) bundle).getVersion() : new Integer(-1));
	}

	/*
	 * Compares version information.
	 */
	public int compareVersion(Object version) {

		return (bundle instanceof Versioned ? ((Versioned) bundle).compareVersion(version) : -1);
	}

	/**
	 * Is this a CJK locale?
	 *
	 * return This method returns true if the Locale is one of: Chinese, Japanese,
	 * Korean
	 */
	public boolean isCJK() {
		return isCJKLocale;
	}

	//
	// Util
	//
	static Class classForName(String className) {

		try {

			return (Class.forName(className));
		} catch (ClassNotFoundException e) {
			// This becomes an Error, so the catch (Exception) blocks in getPanel and getImage do
			// not swallow a missing class.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
