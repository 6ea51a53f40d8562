package com.rsa.certj.cert.extensions;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.BooleanContainer;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.OctetStringContainer;
import com.rsa.asn1.SequenceContainer;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/**
 * One extension (RFC 5280 {@code Extension ::= SEQUENCE { extnID, critical DEFAULT FALSE,
 * extnValue OCTET STRING }}). The subclasses build the value of the extensions they know; an
 * extension of any other kind is held by this class with its value as read.
 * <p>Extension types: the extensions under id-ce (2.5.29.n) have type n; those under the PKIX
 * arcs have the types 100 and up given by the constants here; any other extension has type -1.
 */
public class X509V3Extension {
  /** Authority Information Access, 1.3.6.1.5.5.7.1.1. */
  public static final int AUTHORITY_INFO_ACCESS = 100;
  /** OCSP nonce, 1.3.6.1.5.5.7.48.1.2. */
  public static final int OCSP_NONCE = 102;
  /** OCSP acceptable responses, 1.3.6.1.5.5.7.48.1.4. */
  public static final int OCSP_ACCEPTABLE_RESPONSES = 104;
  /** OCSP service locator, 1.3.6.1.5.5.7.48.1.7. */
  public static final int OCSP_SERVICE_LOCATOR = 107;

  private static final String[] PKIX_OIDS = {
    "1.3.6.1.5.5.7.1.1", "1.3.6.1.5.5.7.48.1.2", "1.3.6.1.5.5.7.48.1.4", "1.3.6.1.5.5.7.48.1.7"
  };
  private static final int[] PKIX_TYPES = {
    AUTHORITY_INFO_ACCESS, OCSP_NONCE, OCSP_ACCEPTABLE_RESPONSES, OCSP_SERVICE_LOCATOR
  };

  private int type;
  private String oid;
  private boolean critical;

  /** The DER encoding of the extension's value (the contents of extnValue). */
  protected byte[] value;

  /**
   * Creates an extension.
   *
   * @param oid The extension's OID in dotted form.
   * @param critical Whether the extension is critical.
   * @param value The DER value (contents of extnValue); may be set later by a subclass.
   */
  protected X509V3Extension(String oid, boolean critical, byte[] value) {
    this.oid = oid;
    this.critical = critical;
    this.value = value;
    this.type = -1;
    for (int i = 0; i < PKIX_OIDS.length; i++) {
      if (PKIX_OIDS[i].equals(oid))
        type = PKIX_TYPES[i];
    }
    if (oid.startsWith("2.5.29.") && oid.indexOf('.', 7) < 0)
      type = Integer.parseInt(oid.substring(7));
  }

  /**
   * Creates the object for an extension read from a certificate: an {@link AuthorityInfoAccess}
   * for that OID, otherwise a plain extension holding the value.
   *
   * @param oid The extension's OID in dotted form.
   * @param critical Whether the extension is critical.
   * @param value The DER value (contents of extnValue).
   * @return The extension.
   */
  public static X509V3Extension getInstance(String oid, boolean critical, byte[] value) {
    if (PKIX_OIDS[0].equals(oid))
      return new AuthorityInfoAccess(critical, value);
    return new X509V3Extension(oid, critical, value);
  }

  /**
   * Returns the extension type (see the class comment).
   *
   * @return The type.
   */
  public int getExtensionType() {
    return type;
  }

  /**
   * Returns the DER value of the extension (the contents of extnValue).
   *
   * @return A copy of the value.
   */
  public byte[] getValue() {
    return value.clone();
  }

  /**
   * Returns the DER encoding of the whole Extension.
   *
   * @return The encoding.
   * @throws ASN_Exception If the extension cannot be encoded.
   */
  public byte[] getDEREncoding() throws ASN_Exception {
    byte[] oidDER = encodeOID(oid);
    ASN1Container[] top = new ASN1Container[5];
    top[0] = new SequenceContainer(0, true, 0);
    top[1] = new EncodedContainer(0, true, 0, oidDER, 0, oidDER.length);
    // critical is DEFAULT FALSE, so it is written only when true.
    top[2] = new BooleanContainer(0, critical, 0, critical);
    top[3] = new OctetStringContainer(0, true, 0, value, 0, value.length);
    top[4] = new EndContainer();
    return ASN1.derEncode(top);
  }

  /**
   * Encodes a dotted OID as a DER OBJECT IDENTIFIER (tag, length and contents).
   *
   * @param oid The OID, for example "1.3.6.1.5.5.7.48.1.1".
   * @return The encoding.
   */
  static byte[] encodeOID(String oid) {
    try {
      return new Oid(oid).getDER();
    } catch (GSSException e) {
      throw new IllegalArgumentException("Not a dotted OID: " + oid);
    }
  }
}
