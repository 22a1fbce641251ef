// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.util.net;

import java.net.URLStreamHandler;
import java.util.Hashtable;

/**
 * Makes the stream handlers registered for protocols. A handler class that is not
 * on the class path (ICE's own are not) gives null, so the JDK's handler serves.
 */
public class URLStreamHandlerFactory implements java.net.URLStreamHandlerFactory
{
    private static Hashtable _handlers = new Hashtable();

    /** Registers the handler class of a protocol. */
    public static void addStreamHandler(String protocol, String className)
    {
        _handlers.put(protocol, className);
    }

    public URLStreamHandler createURLStreamHandler(String protocol)
    {
        String className = (String) _handlers.get(protocol);
        try
        {
            return className == null ? null : (URLStreamHandler) Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
