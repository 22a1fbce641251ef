// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.net;

/**
 * Keeps the cookies of HTTP connections (the JDK's cookie manager).
 */
public class CookieManager extends java.net.CookieManager
{
}
