package com.rsa.certj.provider.revocation.ocsp;

import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.X509Certificate;

/**
 * The configuration of one OCSP responder as the request side sees it: flags, the CA
 * certificates whose certificates it answers for, the request options and the signature
 * algorithm of signed requests.
 */
public class OCSPResponderInternal {
  private int flags;
  private X509Certificate[] caCerts;
  private OCSPRequestControl requestControl;
  private String signatureAlgorithm;

  /**
   * Creates the configuration.
   *
   * @param flags Bits: 1 sends no nonce; 2 leaves the signer's certificate out of a signed
   *              request; 4 sends the signer's certificate chain with it.
   * @param caCerts The CA certificates whose certificates the responder answers for.
   * @param requestControl The request options.
   * @param signatureAlgorithm The signature algorithm of signed requests ("SHA256withRSA"...).
   */
  public OCSPResponderInternal(int flags, X509Certificate[] caCerts,
                               OCSPRequestControl requestControl, String signatureAlgorithm) {
    this.flags = flags;
    this.caCerts = (caCerts == null) ? new X509Certificate[0] : caCerts.clone();
    this.requestControl = requestControl;
    this.signatureAlgorithm = signatureAlgorithm;
  }

  public int getFlags() {
    return flags;
  }

  public OCSPRequestControl getRequestControl() {
    return requestControl;
  }

  public String getSignatureAlgorithm() {
    return signatureAlgorithm;
  }

  /**
   * Returns the CA certificate that issued the given certificate: the responder's CA whose
   * subject is the certificate's issuer.
   *
   * @param cert The certificate a request is made for.
   * @return The issuing CA's certificate.
   * @throws CertificateException If none of the responder's CA certificates issued cert.
   */
  public X509Certificate getResponderCACert(X509Certificate cert) throws CertificateException {
    for (int i = 0; i < caCerts.length; i++) {
      if (caCerts[i].getSubjectName().equals(cert.getIssuerName()))
        return caCerts[i];
    }
    throw new CertificateException("OCSPResponderInternal: the issuer of the certificate is not "
                                   + "one of the responder's CA certificates.");
  }
}
