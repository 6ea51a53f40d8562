package com.rsa.certj.cert.extensions;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.X500Name;

/**
 * The OCSP service-locator extension (RFC 6960 4.4.6, 1.3.6.1.5.5.7.48.1.7):
 * {@code ServiceLocator ::= SEQUENCE { issuer Name, locator AuthorityInfoAccessSyntax }}.
 */
public class OCSPServiceLocator extends X509V3Extension {

  /**
   * Creates the extension.
   *
   * @param issuer The issuer name of the certificate the request is for.
   * @param locator The Authority Information Access extension of that certificate.
   * @throws CertificateException If the value cannot be encoded.
   */
  public OCSPServiceLocator(X500Name issuer, AuthorityInfoAccess locator)
      throws CertificateException {
    super("1.3.6.1.5.5.7.48.1.7", false, null);
    try {
      byte[] name = new byte[issuer.getDERLen(0)];
      issuer.getDEREncoding(name, 0, 0);
      byte[] aia = locator.getValue();
      value = ASN1.derEncode(new ASN1Container[] {
        new SequenceContainer(0, true, 0),
        new EncodedContainer(0, true, 0, name, 0, name.length),
        new EncodedContainer(0, true, 0, aia, 0, aia.length),
        new EndContainer() });
    } catch (NameException e) {
      throw new CertificateException(e.getMessage());
    } catch (ASN_Exception e) {
      throw new CertificateException(e.getMessage());
    }
  }
}
