package com.rsa.certj.cert;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.OfContainer;
import com.rsa.asn1.SequenceContainer;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * An X.500 distinguished name (RFC 5280 {@code Name}), held as its DER encoding. Two names are
 * equal when their encodings are.
 */
public class X500Name {
  /** The RDNSequence: the contents octets of the Name's SEQUENCE. */
  private byte[] rdns;

  /**
   * Reads a DER-encoded Name.
   *
   * @param encoding The buffer holding the name.
   * @param offset Where the name starts in encoding.
   * @param special The tagging of the encoding (0 for the plain encoding).
   * @throws NameException If the bytes are not a SEQUENCE OF SET.
   */
  public X500Name(byte[] encoding, int offset, int special) throws NameException {
    // RDNSequence ::= SEQUENCE OF RelativeDistinguishedName (each a SET)
    OfContainer rdnSequence = new OfContainer(0, ASN1.SEQUENCE, new EncodedContainer(ASN1.SET));
    try {
      ASN1.berDecode(encoding, offset, new ASN1Container[] { rdnSequence });
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (int i = 0; i < rdnSequence.getContainerCount(); i++) {
        ASN1Container rdn = rdnSequence.containerAt(i);
        out.write(rdn.data, rdn.dataOffset, rdn.dataLen);
      }
      rdns = out.toByteArray();
    } catch (ASN_Exception e) {
      throw new NameException("X500Name: " + e.getMessage());
    }
  }

  private byte[] encode(int special) throws NameException {
    ASN1Container[] top = new ASN1Container[3];
    top[0] = new SequenceContainer(special, true, 0);
    top[1] = new EncodedContainer(0, true, 0, rdns, 0, rdns.length);
    top[2] = new EndContainer();
    try {
      return ASN1.derEncode(top);
    } catch (ASN_Exception e) {
      throw new NameException(e.getMessage());
    }
  }

  /**
   * Returns the length of the DER encoding.
   *
   * @param special The tagging of the encoding: 0, or an EXPLICIT tag around the Name.
   * @return The number of bytes {@link #getDEREncoding} writes.
   * @throws NameException If the name cannot be encoded.
   */
  public int getDERLen(int special) throws NameException {
    return encode(special).length;
  }

  /**
   * Writes the DER encoding.
   *
   * @param out The buffer to write to.
   * @param offset Where the encoding starts in out.
   * @param special The tagging of the encoding: 0, or an EXPLICIT tag around the Name.
   * @return The number of bytes written.
   * @throws NameException If the name cannot be encoded or does not fit in out.
   */
  public int getDEREncoding(byte[] out, int offset, int special) throws NameException {
    byte[] der = encode(special);
    if (out == null || offset < 0 || out.length - offset < der.length)
      throw new NameException("X500Name: the buffer is too small for the encoding.");
    System.arraycopy(der, 0, out, offset, der.length);
    return der.length;
  }

  public boolean equals(Object o) {
    return (o instanceof X500Name) && Arrays.equals(rdns, ((X500Name)o).rdns);
  }

  public int hashCode() {
    return Arrays.hashCode(rdns);
  }
}
