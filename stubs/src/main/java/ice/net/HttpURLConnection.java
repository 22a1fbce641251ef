// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.net;

import ice.net.proxy.ProxyManager;

import java.net.Authenticator;
import java.net.CookieHandler;

/**
 * Global settings of HTTP connections; the cookie and authentication managers are
 * installed as the JDK's defaults, so the JDK's HTTP connections use them.
 */
public class HttpURLConnection
{
    private static ProxyManager _proxyManager;

    public static void setGlobalCookieManager(CookieManager manager)
    {
        CookieHandler.setDefault(manager);
    }

    public static void setGlobalAuthenticationManager(AuthenticationManager manager)
    {
        Authenticator.setDefault(manager);
    }

    public static void setGlobalProxyManager(ProxyManager manager)
    {
        _proxyManager = manager;
    }
}
