package com.rsa.certj.cert.extensions;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.X500Name;

/**
 * A GeneralName (RFC 5280 4.2.1.6). Name types are numbered from 1 in the order of the CHOICE,
 * so type n is the alternative tagged [n-1]; the directory name, type 5, is the one supported.
 */
public class GeneralName {
  /** The directoryName alternative, {@code [4] Name}. */
  public static final int DIRECTORY_NAME_TYPE = 5;

  private Object name;
  private int type;

  /**
   * Creates an empty GeneralName; {@link #setGeneralName} gives it its value.
   */
  public GeneralName() {
  }

  /**
   * Sets the value.
   *
   * @param value The name: an {@link X500Name} for a directory name.
   * @param type The name type (5, directory name).
   * @throws NameException If the type is not supported or the value does not match it.
   */
  public void setGeneralName(Object value, int type) throws NameException {
    if (type != DIRECTORY_NAME_TYPE)
      throw new NameException("GeneralName: unsupported name type " + type + ".");
    if (!(value instanceof X500Name))
      throw new NameException("GeneralName: a directory name must be an X500Name.");
    this.name = value;
    this.type = type;
  }

  private byte[] encode(int special) throws NameException {
    if (name == null)
      throw new NameException("GeneralName: no name is set.");
    // [4] EXPLICIT Name: the Name is a CHOICE, so its tag is kept inside the context tag.
    X500Name dn = (X500Name)name;
    int dnSpecial = ASN1.CONTEXT_EXPLICIT | (type - 1);
    byte[] der = new byte[dn.getDERLen(dnSpecial)];
    dn.getDEREncoding(der, 0, dnSpecial);
    if (special == 0)
      return der;
    // An EXPLICIT tag around the whole GeneralName: a constructed context tag whose contents are
    // the encoding above (the same octets as IMPLICIT over a SEQUENCE holding it).
    try {
      return ASN1.derEncode(new ASN1Container[] {
        new SequenceContainer(special & ~ASN1.CONTEXT_EXPLICIT | ASN1.CONTEXT_IMPLICIT, true, 0),
        new EncodedContainer(0, true, 0, der, 0, der.length),
        new EndContainer() });
    } catch (ASN_Exception e) {
      throw new NameException(e.getMessage());
    }
  }

  /**
   * Returns the length of the DER encoding.
   *
   * @param special The tagging: 0, or an EXPLICIT context tag around the GeneralName.
   * @return The number of bytes {@link #getDEREncoding} writes.
   * @throws NameException If no name is set or it cannot be encoded.
   */
  public int getDERLen(int special) throws NameException {
    return encode(special).length;
  }

  /**
   * Writes the DER encoding.
   *
   * @param out The buffer to write to.
   * @param offset Where the encoding starts in out.
   * @param special The tagging: 0, or an EXPLICIT context tag around the GeneralName.
   * @return The number of bytes written.
   * @throws NameException If no name is set, it cannot be encoded or it does not fit in out.
   */
  public int getDEREncoding(byte[] out, int offset, int special) throws NameException {
    byte[] der = encode(special);
    if (out == null || offset < 0 || out.length - offset < der.length)
      throw new NameException("GeneralName: the buffer is too small for the encoding.");
    System.arraycopy(der, 0, out, offset, der.length);
    return der.length;
  }
}
