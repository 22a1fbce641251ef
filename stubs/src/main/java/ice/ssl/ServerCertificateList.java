// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of trusted server (CA) certificates.
 */
public class ServerCertificateList
{
    private List _certificates;

    private ServerCertificateList(List certificates)
    {
        _certificates = certificates;
    }

    /** Reads the X.509 certificates of a PEM stream. */
    public static ServerCertificateList restoreListFromPEM(InputStream in) throws IOException
    {
        try
        {
            return new ServerCertificateList(new ArrayList(CertificateFactory.getInstance("X.509").generateCertificates(in)));
        }
        catch (CertificateException e)
        {
            throw new IOException(e.toString());
        }
    }
}
