package candle.fw.pres.dialogs;

import ice.ssl.CertificateManager;

/**
 * The certificate manager the client installs for SSL connections; it holds
 * the trusted certificate authorities.
 */
public class AcceptCertificateManager extends CertificateManager
{
}
