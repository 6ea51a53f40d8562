package com.rsa.certj.cert;

import com.rsa.certj.CertJException;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

/**
 * An X.509 certificate held as its DER encoding. The encoding is checked by the JDK's X.509
 * parser when the object is made and is given back byte for byte.
 */
public class X509Certificate extends Certificate {
  private byte[] der;
  private java.security.cert.X509Certificate cert;

  /**
   * Reads one DER certificate.
   *
   * @param encoding The buffer holding the certificate.
   * @param offset Where the certificate starts in encoding.
   * @param special The tagging of the encoding (0 for the plain encoding).
   * @throws CertJException If the bytes are not an X.509 certificate.
   */
  public X509Certificate(byte[] encoding, int offset, int special) throws CertJException {
    try {
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      cert = (java.security.cert.X509Certificate)factory.generateCertificate(
          new ByteArrayInputStream(encoding, offset, encoding.length - offset));
      // The JDK keeps the bytes it read, so this is the input certificate unchanged.
      der = cert.getEncoded();
    } catch (Exception e) {
      throw new CertJException("X509Certificate: cannot read the certificate (" +
                               e.getMessage() + ")");
    }
  }

  public int getDERLen(int special) {
    return der.length;
  }

  public int getDEREncoding(byte[] out, int offset, int special) throws CertJException {
    if ((out == null) || (offset < 0) || (out.length - offset < der.length)) {
      throw new CertJException("X509Certificate: the buffer is too small for the encoding.");
    }
    System.arraycopy(der, 0, out, offset, der.length);
    return der.length;
  }
}
