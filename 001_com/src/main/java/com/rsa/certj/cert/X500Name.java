package com.rsa.certj.cert;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.SequenceContainer;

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
   * @throws NameException If the bytes are not a DER SEQUENCE.
   */
  public X500Name(byte[] encoding, int offset, int special) throws NameException {
    try {
      int header = headerLength(encoding, offset, 0x30);
      int len = contentLength(encoding, offset);
      if (offset + header + len > encoding.length)
        throw new NameException("X500Name: the encoding is truncated.");
      rdns = new byte[len];
      System.arraycopy(encoding, offset + header, rdns, 0, len);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new NameException("X500Name: the encoding is truncated.");
    }
  }

  /** Returns the number of identifier and length octets of the TLV at offset. */
  private static int headerLength(byte[] b, int offset, int tag) throws NameException {
    if ((b[offset] & 0xFF) != tag)
      throw new NameException("X500Name: the encoding is not a SEQUENCE.");
    int first = b[offset + 1] & 0xFF;
    if (first < 0x80)
      return 2;
    if (first == 0x80 || first > 0x84)
      throw new NameException("X500Name: unsupported length encoding.");
    return 2 + (first & 0x7F);
  }

  /** Returns the contents length of the TLV at offset. */
  private static int contentLength(byte[] b, int offset) throws NameException {
    int first = b[offset + 1] & 0xFF;
    if (first < 0x80)
      return first;
    int len = 0;
    for (int i = 0; i < (first & 0x7F); i++)
      len = (len << 8) | (b[offset + 2 + i] & 0xFF);
    if (len < 0)
      throw new NameException("X500Name: length out of range.");
    return len;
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
