/*
 * Defines the string keys used to look up KJR resources. Each constant's value is the exact key
 * used in the contents arrays of KjrBundle or KjrImageBundle. Text keys resolve in KjrBundle, and
 * icon keys resolve in KjrImageBundle to relative gif paths. Both bundle classes implement this
 * interface, so a constant's value and the matching array entry must change together or the lookup
 * stops matching.
 */
package candle.kjr.resources;

/**
 * The KjrIds class defines constants used to identify resources in a resource
 * bundle.
 */
public interface KjrIds {

	// Text of buttons
	final static String BUTTON_ARGUMENTS_TEXT = "KJR010";
	final static String BUTTON_CANCEL_TEXT = "KJR020";
	/**
	 * KjrBundle maps this key and KJR020 to the same value "^Cancel", but they are separate
	 * entries, so editing one leaves the other unchanged; the same holds for the two OK keys
	 * below.
	 */
	final static String BUTTON_CANCEL_TEXT_MNEMONIC = "KJR020_m";
	final static String BUTTON_OK_TEXT = "KJR030";
	final static String BUTTON_OK_TEXT_MNEMONIC = "KJR030_m";
	final static String BUTTON_RUN_TEXT = "KJR040";
	final static String BUTTON_APPLY_TEXT = "KJR045";
	/**
	 * These three ids carry an "a" after KJR and break the plain numeric pattern; lookups compare
	 * the whole string, so keep them exactly as spelled in KjrBundle.
	 */
	final static String BUTTON_RESET_TEXT = "KJRa046";
	final static String BUTTON_DEFAULT_TEXT = "KJRa047";
	final static String BUTTON_HELP_TEXT = "KJRa048";

	final static String BUTTON_CLASS_TEXT = "KJR049";
	final static String BUTTON_DELETE_TEXT = "KJR049A";
	final static String BUTTON_BACK_TEXT = "KJR049B";
	final static String BUTTON_NEXT_TEXT = "KJR049C";
	final static String BUTTON_FINISH_TEXT = "KJR049D";

	final static String CHECKBOX_SORT_ASCENDING_TEXT = "KJR050";
	/**
	 * The value in KjrBundle is " of " with a space on each side, so joining "3", this text and
	 * "10" gives "3 of 10" without the caller adding spaces.
	 */
	final static String PANEL_OF_TEXT = "KJR051"; // "X" <pane-of> "Y"

	// Text, columns, headings, menus, etc.
	final static String COLUMN_NAME_TEXT = "KJR060";
	final static String COLUMN_VALUE_TEXT = "KJR070";
	final static String ICON_ACKNOWLEDGE_TEXT = "KJR080";

	// Icons
	final static String ICON_RED_IMAGE = "KJR090";
	final static String ICON_CYAN_IMAGE = "KJR100";
	final static String ICON_SIT_ACKNOWLEDGED_IMAGE = "KJR110";
	final static String ICON_SIT_CYCLED_IMAGE = "KJR120";
	final static String ICON_SIT_DELETED_IMAGE = "KJR130";
	final static String ICON_SIT_ERROR_IMAGE = "KJR140";
	final static String ICON_SIT_RAISED_IMAGE = "KJR150";
	final static String ICON_SIT_RESET_IMAGE = "KJR160";
	final static String ICON_SIT_RESURFACED_IMAGE = "KJR170";
	final static String ICON_SIT_STARTED_IMAGE = "KJR180";
	final static String ICON_SIT_STOPPED_IMAGE = "KJR190";
	final static String ICON_YELLOW_IMAGE = "KJR200";
	final static String ICON_WIZARD_IMAGE = "KJR200A";

	final static String ICON_BACK_ARROW_IMAGE = "KJR201";
	final static String ICON_FORWARD_ARROW_IMAGE = "KJR201A";
	final static String ICON_UP_ARROW_IMAGE = "KJR201B";
	final static String ICON_DOWN_ARROW_IMAGE = "KJR201C";

	// Text/labels
	final static String LABEL_COMMAND_TEXT = "KJR210";
	final static String LABEL_NAME_TEXT = "KJR220";

	final static String LABEL_SELECTION_TEXT = "KJRe001";
	final static String CHOICE_NEWLINK_TEXT = "KJRe001a";

	final static String MENU_SET_FILTER_TEXT = "KJR230";
	final static String MENU_REMOVE_FILTERS_TEXT = "KJR240";
	final static String MENU_SET_HIGHLIGHT_TEXT = "KJR250";
	final static String MENU_REMOVE_HIGHLIGHT_TEXT = "KJR260";
	final static String MENU_SET_ROWLIMIT_TEXT = "KJR270";
	final static String MENU_DEFAULT_ROWLIMIT_TEXT = "KJR280";

	// Titles
	final static String TITLE_EDIT_ARGUMENT_VALUES_TEXT = "KJR290";
	/**
	 * The text stored for this key in KjrBundle is "Event Console".
	 */
	final static String TITLE_LAVA_CONSOLE_TEXT = "KJR300";
	final static String TITLE_TRACE_OPTIONS_TEXT = "KJR310";
	final static String TITLE_ENTER_VALUE_TEXT = "KJRg001";
	final static String TITLE_EXPRESSION_VALUE_TEXT = "KJRg002";
	final static String TITLE_LINK_WIZARD_TEXT = "KJRg003";
	// Link wizard items
	final static String LINK_WIZARD_10 = "KJRg010";
	final static String LINK_WIZARD_11 = "KJRg011";
	final static String LINK_WIZARD_12 = "KJRg012";

	// Other text
	final static String TRACE_ALL_TEXT = "KJR321";
	final static String TRACE_ERROR_TEXT = "KJR322";
	final static String TRACE_OPTIONS_TEXTFIELD_TEXT = "KJR325";
	final static String TRACE_OPTIONS_COMBOLIST_TEXT = "KJR326";
	final static String TRACE_NONE_TEXT = "KJR327";

	/**
	 * KjrBundle stores the same words ("ALL", "ERROR", "NONE") under these keys as under KJR321,
	 * KJR322 and KJR327. They are distinct entries, so a change to one member of a pair does not
	 * carry over to the other.
	 */
	final static String ENGLISH_TRACE_ALL_TEXT = "KJR321_US";
	final static String ENGLISH_TRACE_ERROR_TEXT = "KJR322_US";
	final static String ENGLISH_TRACE_NONE_TEXT = "KJR327_US";

	// Font dialog box items
	final static String FONT_NAME_TT_TEXT = "KJR330";
	final static String FONT_SIZE_TT_TEXT = "KJR340";
	final static String FONT_BOLD_TT_TEXT = "KJR350";
	final static String FONT_ITALIC_TT_TEXT = "KJR360";
	final static String FONT_BGCOLOR_TT_TEXT = "KJR370";
	final static String FONT_FGCOLOR_TT_TEXT = "KJR380";
	final static String FONT_BOLD_TEXT = "KJR390";
	final static String FONT_ITALIC_TEXT = "KJR400";
	final static String FONT_BGCOLOR_TEXT = "KJR410";
	final static String FONT_FGCOLOR_TEXT = "KJR420";
	final static String FONT_SAMPLE_TEXT = "KJR430";
	final static String FONT_TITLE_TEXT = "KJR440";
	final static String FONT_PANE_TITLE_TEXT = "KJR450";
	final static String FONT_NAME_TEXT = "KJR460";
	final static String FONT_SIZE_TEXT = "KJR470";

	/**
	 * These keys are separate from the BUTTON_ ones above. CANCEL_TEXT maps to "Cancel" without
	 * the caret, while BUTTON_CANCEL_TEXT maps to "^Cancel", so choosing between them changes the
	 * shown string.
	 */
	final static String CALIBRATE_TEXT = "KJRy001000";
	final static String CANCEL_TEXT = "KJRy001001";
	final static String HELP_TEXT = "KJRy001002";
	final static String HELP_TIP_TEXT = "KJRy001003";
	final static String HOW_TEXT = "KJRy001004";
	final static String INDEX_TEXT = "KJRy001005";
	final static String OK_TEXT = "KJRy001006";
	// These are from EntryAssistDialog
	final static String EntryAssistDialog_BUTTON_OK_TEXT = "KJRy001007";
	final static String EntryAssistDialog_BUTTON_CANCEL_TEXT = "KJRy001009";
	final static String EntryAssistDialog_LIST_CHOICES_BORDER_TEXT = "KJRy001011";
	final static String EntryAssistDialog_TITLE_SELECT_VALUE = "KJRy001013";
	// These are from Map
	final static String Map_TITLE_CALIBRATE = "KJRy001026";
	final static String Map_TITLE_ALIAS = "KJRy001027";
	final static String Map_TITLE_BROWSE_IMAGES = "KJRy001028";
	// These are from Utility
	final static String Utility_TITLE_ERROR = "KJRy001029";
	final static String Utility_TITLE_INFORMATION = "KJRy001030";
	final static String Utility_TITLE_WARNING = "KJRy001031";
	
	// Map items
	final static String PANEL_EXPR_EXPRESSION_TEXT = "KJRz003000";
	final static String PANEL_EXPR_CLEAR_TEXT = "KJRz003001";
	final static String PANEL_EXPR_TEST_TEXT = "KJRz003002";
	final static String PANEL_EXPR_ALLOWABLE_TERMS_TEXT = "KJRz003003";
	final static String PANEL_LINK_CONTEXT_NEW_TEXT = "KJRz003004";
	final static String PANEL_LINK_NAME_IDENTITY_TEXT = "KJRz003005";
	final static String PANEL_LINK_NAME_NAME_TEXT = "KJRz003006";
	final static String PANEL_LINK_NAME_DESCRIPTION_TEXT = "KJRz003007";
	final static String PANEL_LINK_TARGET_TARGET_TEXT = "KJRz003008";
	final static String PANEL_LINK_TARGET_WS_TEXT = "KJRz003009";
	final static String PANEL_LINK_TARGET_SEL_MODE_TEXT = "KJRz003010";
	final static String PANEL_LINK_TARGET_ABSOLUTE_TEXT = "KJRz003011";
	final static String PANEL_LINK_TARGET_RELATIVE_TEXT = "KJRz003012";

	// Agent Configuration text and labels
	final static String PANEL_AGNTCFG_NEW_BUTTON_TEXT = "KJRac000001"; // "New..."
	final static String PANEL_AGNTCFG_DELETE_BUTTON_TEXT = "KJRac000002"; // "Delete"
	/**
	 * The value "Confirm {0}" holds a java.text.MessageFormat placeholder. Formatting it with the
	 * single argument "Delete" gives "Confirm Delete", and using it unformatted shows the literal
	 * braces.
	 */
	final static String PANEL_AGNTCFG_CONFIRM_TEXT = "KJRac000003"; // "Confirm {0}"

	// Time unit labels
	final static String DDD_TEXT = "DDD_TEXT"; // days
	final static String HH_TEXT = "HH_TEXT"; // hours
	final static String MM_TEXT = "MM_TEXT"; // minutes
	final static String SS_TEXT = "SS_TEXT"; // seconds
}
