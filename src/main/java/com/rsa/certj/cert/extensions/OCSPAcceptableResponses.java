package com.rsa.certj.cert.extensions;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.certj.cert.CertificateException;

import java.util.Vector;

/**
 * The OCSP acceptable-responses extension (RFC 6960 4.4.3, 1.3.6.1.5.5.7.48.1.4):
 * {@code SEQUENCE OF OBJECT IDENTIFIER}, the response types the client understands.
 */
public class OCSPAcceptableResponses extends X509V3Extension {
  /** id-pkix-ocsp-basic (1.3.6.1.5.5.7.48.1.1), as a DER OBJECT IDENTIFIER. */
  public static final byte[] ID_PKIX_OCSP_BASIC = encodeOID("1.3.6.1.5.5.7.48.1.1");

  private Vector responseTypes = new Vector();

  /**
   * Creates the extension with no response type (an empty SEQUENCE).
   */
  public OCSPAcceptableResponses() {
    super("1.3.6.1.5.5.7.48.1.4", false, new byte[] {0x30, 0x00});
  }

  /**
   * Adds a response type.
   *
   * @param oid The buffer holding the type as a DER OBJECT IDENTIFIER (tag, length, contents).
   * @param offset Where the OID starts.
   * @param len Its length.
   * @throws CertificateException If the bytes are not one DER OBJECT IDENTIFIER.
   */
  public void addAcceptableResponse(byte[] oid, int offset, int len) throws CertificateException {
    if (oid == null || len < 3 || offset < 0 || offset + len > oid.length
        || oid[offset] != 0x06 || (oid[offset + 1] & 0xFF) != len - 2)
      throw new CertificateException("OCSPAcceptableResponses: not a DER object identifier.");
    byte[] copy = new byte[len];
    System.arraycopy(oid, offset, copy, 0, len);
    responseTypes.addElement(copy);
    ASN1Container[] top = new ASN1Container[responseTypes.size() + 2];
    top[0] = new SequenceContainer(0, true, 0);
    for (int i = 0; i < responseTypes.size(); i++) {
      byte[] b = (byte[])responseTypes.elementAt(i);
      top[i + 1] = new EncodedContainer(0, true, 0, b, 0, b.length);
    }
    top[top.length - 1] = new EndContainer();
    try {
      value = ASN1.derEncode(top);
    } catch (ASN_Exception e) {
      throw new CertificateException(e.getMessage());
    }
  }
}
