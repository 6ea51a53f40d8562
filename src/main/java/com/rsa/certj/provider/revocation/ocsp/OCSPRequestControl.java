package com.rsa.certj.provider.revocation.ocsp;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;

/**
 * The options an OCSP responder's requests are built with: the digest of the CertIDs, request
 * extensions, and, for signed requests, the signer and the certificates sent with the signature.
 */
public class OCSPRequestControl {
  private String digestAlgorithm;
  private X509V3Extensions requestExtensions;
  private X509Certificate signerCert;
  private X509Certificate[] extraCerts;

  /**
   * Creates the options.
   *
   * @param digestAlgorithm The digest of the CertID hashes ("SHA1", "SHA256"...).
   * @param requestExtensions Extensions added to every request; may be null.
   * @param signerCert The certificate of the request signer; null for unsigned requests.
   * @param extraCerts Certificates sent with the signature besides the signer's; may be null.
   */
  public OCSPRequestControl(String digestAlgorithm, X509V3Extensions requestExtensions,
                            X509Certificate signerCert, X509Certificate[] extraCerts) {
    this.digestAlgorithm = digestAlgorithm;
    this.requestExtensions = requestExtensions;
    this.signerCert = signerCert;
    this.extraCerts = extraCerts;
  }

  public String getDigestAlgorithm() {
    return digestAlgorithm;
  }

  public X509V3Extensions getRequestExtensions() {
    return requestExtensions;
  }

  public X509Certificate getSignerCert() {
    return signerCert;
  }

  public X509Certificate[] getExtraCerts() {
    return extraCerts;
  }
}
