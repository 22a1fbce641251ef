package candle.kjr;

/**
 * This interface lists a bunch of constants that can be used in conjunction with
 * Kjr methods.  Currently, includes things like border cust constants.
 */
public interface KjrConstants
{

    /**
     * Border cust without padding
     */
    public static final int NOPAD = 0;

    /**
     * Border cust padding amounts
     */
    public static final int PAD1 = 1;
    /**
     * Each PADn equals n, so a plain int pad amount and the constant can be used interchangeably.
     * Callers inline these values, so changing one means recompiling them.
     */
    public static final int PAD2 = 2;
    public static final int PAD3 = 3;
    public static final int PAD4 = 4;
    public static final int PAD5 = 5;
    public static final int PAD6 = 6;
    public static final int PAD7 = 7;
    public static final int PAD8 = 8;
    public static final int PAD9 = 9;
    public static final int PAD10 = 10;

    /**
     * Default cust is currently PAD7
     */
    public static final int DEFAULTPAD = 7;

    /**
     * Default vertical cust is currently PAD5
     */
    public static final int DEFAULTVPAD = 5;

    /**
     * Default horizontal cust is currently PAD7
     */
    public static final int DEFAULTHPAD = 7;

    /**
     * Preferred width for property sheets (subjective to text length and font size of current laf)
     */
    public static final int PROPERTY_SHEET_WIDTH = 75;

    /**
     * Preferred height for property sheets (subjective to number of rows displayed)
     */
    public static final int PROPERTY_SHEET_HEIGHT = 200;
    
    /**
     * Max number of columns to show in table before showing verticle scrollbar
     */
    public static final int TABLE_COLUMN_MAX = 64;

    /**
     * Default "border" font
     */
    public static final String BORDER_FONT = "SansSerif";

    /**
     * Relative resource names with forward slashes. They are inlined like the other constants, so
     * renaming a file means changing the name here and recompiling its users.
     */
    public static final String PANEL_LINK_CONTEXT_LAYOUT = "panels/LinkContextPanel.ser";
    public static final String PANEL_INSTRUCTION_LAYOUT = "panels/InstructionPanel.ser";
    public static final String PANEL_EXPRESSION_BUILDER_LAYOUT = "panels/ExpressionBuilderPanel.ser";
    public static final String PANEL_LINK_TARGET_LAYOUT = "panels/LinkTargetPanel.ser";
    public static final String PANEL_LINK_NAME_LAYOUT = "panels/LinkNamePanel.ser";
}
