package candle.fw;

/**
 * Defines several globals used in the framework.
 */
public interface FW_Globals {

  /**
   * If true, indicates that tracing is enabled.
   */
  public final static boolean IS_TRACING = true;

  /**
   * Version identifier of the client.
   */
  public final static String CLIENT_VERSION = "CJ610";

  /**
   * Build level of the client, paired with CLIENT_VERSION.
   */
  public final static String CLIENT_BUILD_LEVEL = "6062a";

  /**
   * IBM copyright notice.
   */
  public final static String IBMCopyright =
    "\nLicensed Materials - Property of IBM\n" 
    + "5724-C04\n" 
    + "Copyright IBM Corp. 2005 All Rights Reserved\n" 
    + "US Government Users Restricted Rights - Use, duplication or\n" 
    + "disclosure restricted by GSA ADP Schedule Contract with\n" 
    + "IBM Corp.\n";

  /**
   * JDK versions supported by this build.
   */
  public final static boolean IS_JDK_1_3_1_SUPPORTED
            = true;
  /**
   * This is a compile-time constant, so its value is copied into every class that reads it;
   * changing it only takes effect once those classes are recompiled.
   */
  public final static boolean IS_JDK_1_4_2_SUPPORTED
            = false;

}
