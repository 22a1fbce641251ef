package candle.kjr;

/**
 * This interface lists a bunch of Boolean values that when used in conditional
 * statements, will allow for alternate behavior. 
 */
public interface JR_Globals
{
    /**
     * A compile-time constant, so code that tests it has it inlined and must be recompiled after a
     * change.
     */
    public static final boolean IS_TRACING = true;
    public static final String IBMCopyright = "\nLicensed Materials - Property of Example\n5724-C04\nCopyright Example Corp. 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
}
