package com.rsa.certj.provider.revocation.ocsp;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.BitStringContainer;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.IntegerContainer;
import com.rsa.asn1.OctetStringContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.certj.CertJ;
import com.rsa.certj.NotSupportedException;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509Certificate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * The identifier of a certificate in an OCSP request (RFC 6960 4.1.1):
 * <pre>
 * CertID ::= SEQUENCE {
 *   hashAlgorithm       AlgorithmIdentifier,
 *   issuerNameHash      OCTET STRING, -- hash of the issuer's DN
 *   issuerKeyHash       OCTET STRING, -- hash of the issuer's public key
 *   serialNumber        CertificateSerialNumber }
 * </pre>
 */
final class OCSPCertID {
  /** Digest names and the DER AlgorithmIdentifier of each (OID, NULL parameters). */
  private static final String[] DIGESTS = { "SHA1", "SHA224", "SHA256", "SHA384", "SHA512" };
  private static final String[] DIGEST_IDS = {
    "300906052B0E03021A0500", "300D06096086480165030402040500", "300D06096086480165030402010500",
    "300D06096086480165030402020500", "300D06096086480165030402030500"
  };

  private byte[] hashAlgorithm;
  private byte[] issuerNameHash;
  private byte[] issuerKeyHash;
  private byte[] serialNumber;

  /**
   * Computes the CertID of a certificate.
   *
   * @param certJ The CertJ object the request is made for.
   * @param issuerCert The certificate of the CA that issued cert.
   * @param cert The certificate.
   * @param digestAlgorithm The hash ("SHA1", "SHA224", "SHA256", "SHA384" or "SHA512").
   * @throws CertificateException If there is no issuer certificate or its key cannot be read.
   * @throws NameException If the issuer name cannot be encoded.
   * @throws NotSupportedException If the hash is not one of those above.
   */
  OCSPCertID(CertJ certJ, X509Certificate issuerCert, X509Certificate cert,
             String digestAlgorithm)
      throws CertificateException, NameException, NotSupportedException {
    if (issuerCert == null)
      throw new CertificateException("OCSPCertID: no issuer certificate.");
    int alg = -1;
    for (int i = 0; i < DIGESTS.length; i++) {
      if (DIGESTS[i].equals(digestAlgorithm))
        alg = i;
    }
    if (alg < 0)
      throw new NotSupportedException("OCSPCertID: unsupported digest " + digestAlgorithm + ".");
    MessageDigest md;
    try {
      md = MessageDigest.getInstance(DIGESTS[alg].replaceFirst("SHA", "SHA-"));
    } catch (NoSuchAlgorithmException e) {
      throw new NotSupportedException(e.getMessage());
    }
    hashAlgorithm = HexFormat.of().parseHex(DIGEST_IDS[alg]);

    // The name is the issuer field of the certificate being checked.
    X500Name issuer = cert.getIssuerName();
    byte[] name = new byte[issuer.getDERLen(0)];
    issuer.getDEREncoding(name, 0, 0);
    issuerNameHash = md.digest(name);
    // The key hash covers the value of the BIT STRING subjectPublicKey (no tag, length or
    // unused-bits count).
    issuerKeyHash = md.digest(publicKeyBits(issuerCert.getSubjectPublicKeyInfo()));
    serialNumber = cert.getSerialNumber();
  }

  private static byte[] publicKeyBits(byte[] spki) throws CertificateException {
    BitStringContainer key = new BitStringContainer(0, true, 0, null, 0, 0, -1, false);
    try {
      ASN1.berDecode(spki, 0, new ASN1Container[] {
        new SequenceContainer(0, true, 0), new EncodedContainer(0x3000), key,
        new EndContainer() });
    } catch (ASN_Exception e) {
      throw new CertificateException("OCSPCertID: cannot read the issuer key: " + e.getMessage());
    }
    byte[] bits = new byte[key.dataLen];
    System.arraycopy(key.data, key.dataOffset, bits, 0, key.dataLen);
    return bits;
  }

  /**
   * Returns the DER encoding of the CertID.
   *
   * @return The encoding.
   * @throws ASN_Exception If it cannot be encoded.
   */
  byte[] encode() throws ASN_Exception {
    return ASN1.derEncode(new ASN1Container[] {
      new SequenceContainer(0, true, 0),
      new EncodedContainer(0, true, 0, hashAlgorithm, 0, hashAlgorithm.length),
      new OctetStringContainer(0, true, 0, issuerNameHash, 0, issuerNameHash.length),
      new OctetStringContainer(0, true, 0, issuerKeyHash, 0, issuerKeyHash.length),
      new IntegerContainer(0, true, 0, serialNumber, 0, serialNumber.length, false),
      new EndContainer() });
  }
}
