// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.net.proxy;

/**
 * Chooses the proxies of HTTP connections. The JDK's default proxy selection
 * (the http.proxyHost... properties) stays in force.
 */
public class ProxyManager
{
}
