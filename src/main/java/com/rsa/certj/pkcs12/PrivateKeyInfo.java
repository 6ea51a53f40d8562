package com.rsa.certj.pkcs12;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.IntegerContainer;
import com.rsa.asn1.OctetStringContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import java.security.NoSuchAlgorithmException;

/**
 * A private key held as its PKCS #8 PrivateKeyInfo, as a PKCS #12 key bag holds it.
 */
final class PrivateKeyInfo extends JSAFE_PrivateKey {
  private byte[] der;
  private String algorithm;

  /**
   * Reads the key's algorithm from a PrivateKeyInfo ::= SEQUENCE { version, algorithm,
   * privateKey OCTET STRING, attributes [0] OPTIONAL, publicKey [1] OPTIONAL }.
   *
   * @param der The DER PrivateKeyInfo.
   * @throws Exception If it is not a PrivateKeyInfo of an algorithm the JCA knows.
   */
  PrivateKeyInfo(byte[] der) throws Exception {
    EncodedContainer oid = new EncodedContainer(ASN1.OBJECT_ID);
    PFX.decode(der, 0, new SequenceContainer(0, true, 0),
               new IntegerContainer(0, true, 0, null, 0, 0, true),
               new SequenceContainer(0, true, 0), oid, new EncodedContainer(ASN1.OPTIONAL | ASN1.ANY),
               new EndContainer(),
               new OctetStringContainer(0, true, 0, null, 0, 0),
               new EncodedContainer(ASN1.OPTIONAL | ASN1.ANY),
               new EncodedContainer(ASN1.OPTIONAL | ASN1.ANY),
               new EndContainer());
    try {
      this.algorithm = PFX.jcaName("KeyFactory", oid);
    } catch (NoSuchAlgorithmException e) {
      // The JDK registers the EC key OID only on its AlgorithmParameters, named as its KeyFactory.
      this.algorithm = PFX.jcaName("AlgorithmParameters", oid);
    }
    this.der = der;
  }

  /**
   * Returns the JCA name of the key algorithm, such as "RSA", "EC" or "DSA".
   */
  public String getAlgorithm() {
    return algorithm;
  }

  /**
   * Returns the PrivateKeyInfo for the format algorithm + "PrivateKeyBER".
   */
  public byte[][] getKeyData(String format) throws JSAFE_UnimplementedException {
    if (!(algorithm + "PrivateKeyBER").equals(format)) {
      throw new JSAFE_UnimplementedException("Key format " + format + " is not held.");
    }
    return new byte[][] {der.clone()};
  }
}
