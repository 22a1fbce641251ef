/*
 * Loads java.util.Properties from resources, either directly or as a ResourceLoaderPeer.
 * getProperties(directory, fileName) picks the most locale-specific file name and calls
 * getProperties(path). That method finds a stream on the classpath or under the resource base URL
 * and parses it with getPropertiesFromFile. Lookup failures return null, not an exception.
 */
package candle.kjr.util;

import candle.kjr.JR_Utility;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class PropertiesLoader implements ResourceLoaderPeer {
	static Unit unit;

	private static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	static final long serialVersionUID = 0x40000L;
	static {
		unit = null;
		unit = new Unit("PropertiesLoader", "candle.kjr.util", "1.4");
	}

	public Properties getProperties(String directory, String fileName) {
		Function function = null;
		Properties properties = null;
		try {
			// Both the full locale string and its language come from BundleManager's current
			// locale and pick the localized file variants below.
			String localeName = BundleManager.getCurrentLocale().toString();
			String language = BundleManager.getCurrentLocale().getLanguage();
			if ((localeName != null) && (localeName.length() > 0)) {
				StringBuffer nameBuffer = null;
				String baseName = null;
				String extension = null;
				// Splits at the first dot, so "a.b.c" gives base "a" and extension "b.c"; a name
				// with no dot skips the localized variants.
				int dot = fileName.indexOf('.');
				if (dot != -1) {
					baseName = fileName.substring(0, dot);
					extension = fileName.substring(dot + 1);
				}
				// Prefer the full locale variant, then the language-only variant
				if ((baseName != null) && (extension != null)) {
					nameBuffer = new StringBuffer();
					nameBuffer.append(baseName);
					nameBuffer.append("_");
					nameBuffer.append(localeName);
					nameBuffer.append(".");
					nameBuffer.append(extension);
					properties = getProperties(new StringBuffer().append("/").append(directory).append("/")
							.append(nameBuffer.toString()).toString());
				}
				// A file holding one entry or fewer counts as not found, so the lookup moves on to
				// the next, less specific name.
				if (((properties == null) || (properties.size() <= 1)) && (baseName != null) && (extension != null)) {
					// nameBuffer is non-null here because this branch needs the same baseName and
					// extension that created it.
					nameBuffer.setLength(0);
					nameBuffer.append(baseName);
					nameBuffer.append("_");
					nameBuffer.append(language);
					nameBuffer.append(".");
					nameBuffer.append(extension);
					properties = getProperties(new StringBuffer().append("/").append(directory).append("/")
							.append(nameBuffer.toString()).toString());
				}
			}
			if ((properties == null) || (properties.size() <= 1)) {
				properties = getProperties(new StringBuffer().append("/").append(directory).append("/")
						.append(fileName).toString());
			}
		} catch (Exception e) {
			if (function != null && function.isTracing(classOf.Error)) {
				function.print(new StringBuffer().append("EXCEPTION: Loading properties file ").append(fileName).append(": ").append(
						e.toString()).toString());
				function.print(new StringBuffer().append("The contents of properties file ").append(properties).toString());
			}
		}
		return properties;
	}

	public Properties getProperties(String path) {
		Function function = unit.entry(entryOf.Public, "getProperties(String)");
		Properties properties = null;
		// Adds a leading slash so Class.getResourceAsStream resolves from the classpath root
		// instead of this class's package.
		if ((path != null) && (!path.startsWith("/"))) {
			path = new StringBuffer().append("/").append(path).toString();
		}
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
							// Drops the leading slash so the path resolves relative to the base
							// URL rather than replacing its path.
							path = path.substring(1);
							URL baseURL = JR_Utility.getResourceBaseURL();
							URL url = new URL(baseURL, path);
							stream = url.openStream();
						} catch (MalformedURLException e) {
							if (function.isTracing(classOf.Error)) {
								function.print(new StringBuffer().append("EXCEPTION During Properties load--->:").append(e).toString());
							}
						} catch (Exception e) {
							if (function.isTracing(classOf.Error)) {
								function.print(new StringBuffer().append("EXCEPTION During Properties load--->:").append(e).toString());
							}
						}
					}
				}
			}
			// A null stream makes getPropertiesFromFile throw NullPointerException; the catch
			// below traces it and the method returns null.
			properties = getPropertiesFromFile(stream);
		} catch (Exception e) {
			if (function.isTracing(classOf.Error)) {
				function.print(new StringBuffer().append("EXCEPTION: '").append(e.toString()).append("', loading properties id: ").append(
						path).toString());
			}
		}
		return (Properties) function.exitFunction(properties);
	}

	public Properties getPropertiesFromFile(InputStream stream) throws IOException {
		Properties properties = new Properties();
		try {
			if (stream == null) {
				throw new NullPointerException("stream == null");
			}
			// Properties.load(InputStream) reads the stream as ISO 8859-1 with backslash escapes.
			properties.load(stream);
		} catch (IOException e) {
			throw e;
		}
		return properties;
	}

	public Object load(Bundle bundle, Object key, Class type) {
		Properties properties = null;
		try {
			if (bundle != null) {
				// Serves only requests whose type is Properties or a supertype of it, and the key
				// must be a String file name under the bundle's resource base.
				if (type
						.isAssignableFrom(Class.forName("java.util.Properties"))) {
					if ((key instanceof String)) {
						properties = getProperties(bundle.getResourceBase(), (String) key);
					}
				}
			}
		}
		catch (Exception e) {
		}
		return properties;
	}
}
