package com.rsa.certj.cert;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.certj.cert.extensions.X509V3Extension;

import java.util.Vector;

/**
 * An ordered list of extensions ({@code Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension}),
 * of a certificate or of an OCSP request.
 */
public class X509V3Extensions implements Cloneable {
  /** Extensions of a certificate. */
  public static final int CERTIFICATE_EXTENSIONS = 1;

  private Vector extensions = new Vector();

  /**
   * Creates an empty list.
   *
   * @param extensionsType Where the extensions belong: 1 a certificate, 4 an OCSP Request's
   *     singleRequestExtensions, 5 an OCSP TBSRequest's requestExtensions. All are encoded alike,
   *     so it is not kept.
   */
  public X509V3Extensions(int extensionsType) {
  }

  /**
   * Appends an extension.
   *
   * @param ext The extension.
   * @throws CertificateException If ext is null.
   */
  public void addV3Extension(X509V3Extension ext) throws CertificateException {
    if (ext == null)
      throw new CertificateException("X509V3Extensions: no extension given.");
    extensions.addElement(ext);
  }

  /**
   * Returns the first extension of the given type.
   *
   * @param type The extension type ({@link X509V3Extension#getExtensionType()}).
   * @return The extension, or null if the list holds none of that type.
   */
  public X509V3Extension getExtensionByType(int type) {
    for (int i = 0; i < extensions.size(); i++) {
      X509V3Extension ext = (X509V3Extension)extensions.elementAt(i);
      if (ext.getExtensionType() == type)
        return ext;
    }
    return null;
  }

  /**
   * Returns a copy holding the same extensions; adding to the copy leaves this list as it is.
   *
   * @return The copy.
   * @throws CloneNotSupportedException Not thrown by this class.
   */
  public Object clone() throws CloneNotSupportedException {
    X509V3Extensions copy = (X509V3Extensions)super.clone();
    copy.extensions = (Vector)extensions.clone();
    return copy;
  }

  private byte[] encode(int special) throws ASN_Exception {
    // SIZE (1..MAX): an empty list is left out altogether.
    if (extensions.isEmpty())
      return new byte[0];
    ASN1Container[] top = new ASN1Container[extensions.size() + 2];
    top[0] = new SequenceContainer(special, true, 0);
    for (int i = 0; i < extensions.size(); i++) {
      byte[] der = ((X509V3Extension)extensions.elementAt(i)).getDEREncoding();
      top[i + 1] = new EncodedContainer(0, true, 0, der, 0, der.length);
    }
    top[top.length - 1] = new EndContainer();
    return ASN1.derEncode(top);
  }

  /**
   * Returns the length of the DER encoding.
   *
   * @param special The tagging: 0, or an EXPLICIT context tag around the SEQUENCE OF.
   * @return The number of bytes {@link #getDEREncoding} writes (0 for an empty list).
   * @throws ASN_Exception If an extension cannot be encoded.
   */
  public int getDERLen(int special) throws ASN_Exception {
    return encode(special).length;
  }

  /**
   * Writes the DER encoding.
   *
   * @param out The buffer to write to.
   * @param offset Where the encoding starts in out.
   * @param special The tagging: 0, or an EXPLICIT context tag around the SEQUENCE OF.
   * @return The number of bytes written (0 for an empty list).
   * @throws ASN_Exception If an extension cannot be encoded or the encoding does not fit in out.
   */
  public int getDEREncoding(byte[] out, int offset, int special) throws ASN_Exception {
    byte[] der = encode(special);
    if (out == null || offset < 0 || out.length - offset < der.length)
      throw new ASN_Exception("X509V3Extensions: the buffer is too small for the encoding.");
    System.arraycopy(der, 0, out, offset, der.length);
    return der.length;
  }
}
