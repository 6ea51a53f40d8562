package com.rsa.certj.cert;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.OctetStringContainer;
import com.rsa.certj.CertJException;

import com.rsa.certj.cert.extensions.X509V3Extension;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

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

  public int getDEREncoding(byte[] out, int offset, int special) throws CertificateException {
    if ((out == null) || (offset < 0) || (out.length - offset < der.length)) {
      throw new CertificateException("X509Certificate: the buffer is too small for the encoding.");
    }
    System.arraycopy(der, 0, out, offset, der.length);
    return der.length;
  }

  /**
   * Returns the issuer name.
   *
   * @return The name, as encoded in the certificate.
   */
  public X500Name getIssuerName() {
    return toName(cert.getIssuerX500Principal().getEncoded());
  }

  /**
   * Returns the subject name.
   *
   * @return The name, as encoded in the certificate.
   */
  public X500Name getSubjectName() {
    return toName(cert.getSubjectX500Principal().getEncoded());
  }

  private static X500Name toName(byte[] encoding) {
    try {
      return new X500Name(encoding, 0, 0);
    } catch (NameException e) {
      // The JDK has already parsed the name from the certificate.
      throw new IllegalStateException(e.getMessage());
    }
  }

  /**
   * Returns the serial number.
   *
   * @return The contents octets of the serialNumber INTEGER (two's complement, big-endian).
   */
  public byte[] getSerialNumber() {
    return cert.getSerialNumber().toByteArray();
  }

  /**
   * Returns the subject public key.
   *
   * @return The DER SubjectPublicKeyInfo.
   */
  public byte[] getSubjectPublicKeyInfo() {
    return cert.getPublicKey().getEncoded();
  }

  /**
   * Returns the extensions, critical ones first.
   *
   * @return The extensions, or null if the certificate has none.
   */
  public X509V3Extensions getExtensions() {
    java.util.Set critical = cert.getCriticalExtensionOIDs();
    java.util.Set other = cert.getNonCriticalExtensionOIDs();
    if ((critical == null || critical.isEmpty()) && (other == null || other.isEmpty())) {
      return null;
    }
    X509V3Extensions exts = new X509V3Extensions(X509V3Extensions.CERTIFICATE_EXTENSIONS);
    java.util.Set[] sets = { critical, other };
    try {
      for (int i = 0; i < 2; i++) {
        if (sets[i] == null) continue;
        for (java.util.Iterator it = sets[i].iterator(); it.hasNext(); ) {
          String oid = (String)it.next();
          // The JDK gives the extnValue OCTET STRING whole: take its contents.
          OctetStringContainer value = new OctetStringContainer(0, true, 0, null, 0, 0);
          ASN1.berDecode(cert.getExtensionValue(oid), 0, new ASN1Container[] { value });
          exts.addV3Extension(X509V3Extension.getInstance(oid, i == 0, Arrays.copyOfRange(
              value.data, value.dataOffset, value.dataOffset + value.dataLen)));
        }
      }
    } catch (CertificateException | ASN_Exception e) {
      // addV3Extension refuses only null, and the JDK has already parsed the extensions.
      throw new IllegalStateException(e.getMessage());
    }
    return exts;
  }
}
