// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.ssl;

/**
 * The certificate manager of the SSL sockets, with the trusted CA list.
 */
public class CertificateManager
{
    private static CertificateManager _manager;
    private ServerCertificateList _caList;

    public static CertificateManager getCertificateManager()
    {
        return _manager;
    }

    public static void setCertificateManager(CertificateManager manager)
    {
        _manager = manager;
    }

    public void setCAList(ServerCertificateList caList)
    {
        _caList = caList;
    }
}
