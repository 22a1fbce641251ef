package candle.fw.pres.dialogs;

import ice.ri.swing.storage.DirectoryStorage;
import ice.ssl.CertificateCallback;

/**
 * The certificate callback the client registers with the ICE SSL sockets, given
 * the storage for accepted certificates (~/ib6). The JDK's own https handler
 * serves the client's connections, so nothing calls it back.
 */
public class AcceptCertificateHandler implements CertificateCallback
{
  private DirectoryStorage _storage;

  /**
   * @param storage where accepted certificates are kept
   */
  public AcceptCertificateHandler( DirectoryStorage storage )
  {
    // Keeps the caller's storage object itself, not a copy, so both share the same accepted
    // certificates.
    _storage = storage;
  }
}
