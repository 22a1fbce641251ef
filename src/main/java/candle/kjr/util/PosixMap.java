/*
 * Reads numeric national-language identifiers for a locale from a properties file that
 * PropertiesLoader finds at construction. Each getter looks up "<locale>.<field>", for example
 * "en_US.languageId", and parses it as an int.
 */
package candle.kjr.util;

import java.util.Properties;

public class PosixMap {

	private static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	Properties nlsIdMap;

	public PosixMap(String directory, String fileName) {
		PropertiesLoader loader = new PropertiesLoader();
		nlsIdMap = loader.getProperties(directory, fileName);
	}

	public int getLanguageId(String locale) {
		// A missing key makes getProperty return null, so parseInt throws NumberFormatException;
		// if the loader returned null, this throws NullPointerException instead.
		return Integer.parseInt(nlsIdMap.getProperty(new StringBuffer().append(locale).append(".languageId")
				.toString()));
	}

	public int getAsciiCodePage(String locale) {
		int unused = 0;
		return Integer
				.parseInt(nlsIdMap.getProperty(new StringBuffer().append(locale).append(".asciiCodePage")
						.toString()));
	}

	public int getEbcdicCodePage(String locale) {
		int unused = 0;
		return Integer
				.parseInt(nlsIdMap.getProperty(new StringBuffer().append(locale).append(".ebcdicCodePage")
						.toString()));
	}

}
