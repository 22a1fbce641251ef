// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.ssl;

/**
 * Called back by the SSL sockets for server certificates.
 */
public interface CertificateCallback
{
}
