// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.ssl;

/**
 * Holds the certificate callback of the SSL sockets.
 */
public class SSLSocket
{
    private static CertificateCallback _callback;

    public static void setCertificateCallback(CertificateCallback callback)
    {
        _callback = callback;
    }
}
