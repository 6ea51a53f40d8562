package com.rsa.certj.cert.extensions;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.OctetStringContainer;
import com.rsa.certj.cert.CertificateException;

/**
 * The OCSP nonce extension (RFC 6960 4.4.1, 1.3.6.1.5.5.7.48.1.2): an OCTET STRING holding the
 * nonce.
 */
public class OCSPNonce extends X509V3Extension {

  /**
   * Creates the extension.
   *
   * @param nonce The buffer holding the nonce.
   * @param offset Where the nonce starts.
   * @param len The nonce length.
   * @throws CertificateException If the value cannot be encoded.
   */
  public OCSPNonce(byte[] nonce, int offset, int len) throws CertificateException {
    super("1.3.6.1.5.5.7.48.1.2", false, null);
    try {
      value = ASN1.derEncode(new ASN1Container[] {
        new OctetStringContainer(0, true, 0, nonce, offset, len) });
    } catch (ASN_Exception e) {
      throw new CertificateException(e.getMessage());
    }
  }
}
