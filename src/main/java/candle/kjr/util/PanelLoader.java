/*
 * Loads panel definitions as CPanel objects from a resource path, either directly or as a
 * ResourceLoaderPeer given a Bundle and a key. Every public getPanel overload ends in
 * getPanel(String, Hashtable, boolean). That method makes the path absolute and finds an
 * InputStream on the classpath or under the resource base URL. It then hands the stream to
 * getPanelFromFile, which runs XML_RunParser. Failures are traced through the static trace unit
 * and come back as a null panel, not an exception.
 */
package candle.kjr.util;

import candle.kjr.JR_Utility;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.xml.XML_RunParser;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class PanelLoader implements ResourceLoaderPeer {
	static Unit unit;
	private Hashtable panelCache;
	static final long serialVersionUID = 0x40000L;
	static {
		unit = null;
		unit = new Unit("PanelLoader", "candle.kjr.util", "1.2");
	}
	/**
	 * Lazily cached Class for CPanel, filled in by class$ on the first load call.
	 */
	static Class class$candle$kjr$panel$CPanel;

	public PanelLoader() {
		panelCache = new Hashtable<>();
	}

	/**
	 * initialCapacity and loadFactor follow Hashtable's rules, so a negative capacity or a
	 * non-positive load factor throws IllegalArgumentException.
	 */
	public PanelLoader(int initialCapacity) {
		panelCache = new Hashtable<>(initialCapacity);
	}

	public PanelLoader(int initialCapacity, float loadFactor) {
		panelCache = new Hashtable<>(initialCapacity, loadFactor);
	}

	public CPanel getPanel(String path, String panelName, boolean withButtons) {
		return getPanel(path, panelName, null, withButtons);
	}

	public CPanel getPanel(String path, String panelName, Hashtable context,
			boolean withButtons) {
		Function function = unit.entry(entryOf.Public, "getPanel(path,panelName,context,withButtons)");
		CPanel panel = null;
		try {
			// Joins directory and name into an absolute resource path, for example path "res" and
			// panelName "main.xml" give "/res/main.xml".
			String fullPath = new StringBuffer().append("/").append(path).append("/").append(panelName)
					.toString();
			panel = getPanel(fullPath, context, withButtons);
		} catch (Exception e) {
			if (function.isTracing(classOf.Error)) {
				function.print(new StringBuffer().append("Exception: ").append(e).toString());
			}
		}
		// The panel, null after any exception, is passed back through exitFunction so the trace
		// records the exit.
		return (CPanel) function.exitFunction(panel);
	}

	public CPanel getPanel(String path, boolean withButtons) {
		Function function = unit.entry(entryOf.Public, "getPanel(path,withButtons)");
		CPanel panel = null;
		try {
			panel = getPanel(path, (Hashtable) null, withButtons);
		} catch (Exception e) {
			if (function.isTracing(classOf.Error)) {
				function.print(new StringBuffer().append("Exception: ").append(e).toString());
			}
		}
		return (CPanel) function.exitFunction(panel);
	}

	public CPanel getPanel(String path, Hashtable context, Boolean withButtons) {
		unit.entry(entryOf.Public, "getPanel(String, Hashtable, Boolean");
		// Unboxes withButtons, so a null Boolean throws NullPointerException to the caller.
		return getPanel(path, context, withButtons.booleanValue());
	}

	public CPanel getPanel(String path, Hashtable context, boolean withButtons) {
		Function function = unit.entry(entryOf.Public, "getPanel(String, Hashtable, boolean)");
		CPanel panel = null;
		// Adds a leading slash so Class.getResourceAsStream resolves from the classpath root
		// instead of this class's package.
		if ((path != null) && (!path.startsWith("/"))) {
			path = new StringBuffer().append("/").append(path).toString();
		}
		if (panel == null)
			try {
				// Try the path as given, then in lower and upper case, then relative to the resource base URL
				InputStream stream = getClass().getResourceAsStream(path);
				if (stream == null) {
					String casedPath = path.toLowerCase();
					stream = getClass().getResourceAsStream(casedPath);
					if (stream == null) {
						casedPath = path.toUpperCase();
						stream = getClass().getResourceAsStream(casedPath);
						if (stream == null) {
							try {
								// Drops the leading slash so the path resolves relative to the
								// base URL rather than replacing its path; path keeps this form
								// for the .ser check and the log below.
								path = path.substring(1);
								URL baseURL = JR_Utility.getResourceBaseURL();
								URL url = new URL(baseURL, path);
								stream = url.openStream();
							} catch (MalformedURLException e) {
								if (function.isTracing(classOf.Error)) {
									function.print(
											new StringBuffer().append("EXCEPTION During Panel load--->:").append(e).toString());
								}
							} catch (Exception e) {
								if (function.isTracing(classOf.Error)) {
									function.print(
											new StringBuffer().append("EXCEPTION During Panel load--->:").append(e).toString());
								}
							}
						}
					}
				}
				// Chooses the serialized form by extension, without regard to case, so "Main.SER"
				// also counts.
				boolean serialized = path.toLowerCase().endsWith(".ser");
				// If every lookup failed, stream is null and getPanelFromFile throws
				// NullPointerException, which the catch below traces before the method returns
				// null.
				panel = getPanelFromFile(stream, context, withButtons, serialized);
			} catch (Exception e) {
				if (function.isTracing(classOf.Error)) {
					function.print(new StringBuffer().append("EXCEPTION: '").append(e.toString())
							.append("', loading panel id: ").append(path)
							.append(withButtons ? "_BUTTONS" : "_NOBUTTONS").toString());
				}
			}
		return (CPanel) function.exitFunction(panel);
	}

	public CPanel getPanelFromFile(InputStream stream, Hashtable context, boolean withButtons,
			boolean serialized) {
		CPanel panel = null;
		// Checked before the try, so a null stream reaches the caller instead of being swallowed.
		if (stream == null)
			throw new NullPointerException("stream == null");
		try {
			XML_RunParser parser = new XML_RunParser(stream, context, withButtons,
					serialized);
			// A parse that reports failure yields null just as an exception does.
			if (parser.parseWasSuccessful()) {
				panel = parser.getPanel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return panel;
	}

	public Object load(Bundle bundle, Object key, Class type) {
		CPanel panel = null;
		try {
			// Serves only requests whose type is CPanel or a supertype of it; for any other type,
			// or a null bundle, the result is null.
			if (bundle != null && type
					.isAssignableFrom(class$candle$kjr$panel$CPanel == null ? (class$candle$kjr$panel$CPanel = class$(
							"candle.kjr.panel.CPanel")) : class$candle$kjr$panel$CPanel)) {
				Pair pair;
				Array array;
				// A Pair key carries (panelName, Boolean withButtons), and the panel is looked up
				// under the bundle's resource base.
				if ((key instanceof Pair)) {
					pair = (Pair) key;
					String panelName = (String) pair.first;
					Boolean withButtons = (Boolean) pair.second;
					panel = getPanel(bundle.getResourceBase(), panelName, withButtons.booleanValue());
				} else if ((key instanceof Array)) {
					array = (Array) key;
					String panelName = (String) array.at(0);
					Hashtable context = (Hashtable) array.at(1);
					Boolean withButtons = (Boolean) array.at(2);
					panel = getPanel(bundle.getResourceBase(), panelName, context, withButtons.booleanValue());
				}
			}
		} catch (Exception e) {
		}
		return panel;
	}

	/**
	 * Resolves a class by name and rethrows a missing class as NoClassDefFoundError.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
