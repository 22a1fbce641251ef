/*
 * Holds a fixed table of message keys and their English texts for ListResourceBundle, which
 * answers each lookup by key from the pairs that getContents returns.
 */
package candle.kjr.resources;

import java.util.ListResourceBundle;

/**
 * English messages of KJR, read with <code>ResourceBundle.getBundle</code>;
 * {0}, {1}... are filled in with <code>FixMessageFormat</code>.
 */
public class KjrMessageBundle extends ListResourceBundle {

	/**
	 * Each row is a key followed by its text, and the placeholders in a text set how many
	 * arguments the caller must pass: Map_MSG_CONFIRM_CALIBRATION takes four, in the order north,
	 * south, west, east.
	 */
	private static final Object[][] contents = {
			{ "MSG_FILE_ENDED_PREMATURELY", "The file {0} in {1} ended prematurely." },
			{ "MSG_FILE_COULD_NOT_BE_EXTRACTED", "The file {0} could not be extracted from {1}." },
			{ "MSG_INVALID_WIDTH_OR_HEIGHT", "Invalid width or height; the default size is used." },
			{ "MSG_UNABLE_TO_LAUNCH_BROWSER", "Can't launch the Web browser with: {0}" },
			{ "MSG_BROWSER_NOT_DEFINED", "No Web browser is defined." },
			{ "Map_TEXT_CALIBRATION_REQUIRED", "Calibration required" },
			{ "Map_MSG_ALIAS_NOT_DEFINED", "The image alias {0} is not defined. Define it now?" },
			{ "Map_MSG_CALIBRATE_INSTRUCTION_START",
					"Enter the latitude/longitude (or zip code) of the first point, then click that point on the map." },
			{ "Map_MSG_CALIBRATE_INSTRUCTION_FINISH",
					"Enter the latitude/longitude (or zip code) of the second point, then click that point on the map." },
			{ "Map_MSG_CALIBRATION_CANCELLED", "The calibration was cancelled." },
			{ "Map_MSG_CONFIRM_CALIBRATION",
					"Calibrate the map to north {0}, south {1}, west {2}, east {3}?" },
			{ "Map_MSG_ILLOGICAL_CALIBRATION_COORDINATES",
					"The coordinates don't describe an area: north must exceed south and east must exceed west." },
			{ "Map_MSG_INVALID_LATITUDE_LONGITUDE", "Enter a valid latitude/longitude, such as 30.25/-97.75, or a known zip code." },
			{ "TREE_LINK_TARGET_PROPERTY_TIP", "Properties of the link target" } };

	/**
	 * Returns the static table itself rather than a copy, so every instance shares it.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
