package com.rsa.certj.pkcs12;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.IntegerContainer;
import com.rsa.asn1.OctetStringContainer;
import com.rsa.asn1.OfContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.certj.CertJ;
import com.rsa.certj.cert.X501Attributes;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.attributes.FriendlyName;
import com.rsa.certj.cert.attributes.LocalKeyID;
import com.rsa.jsafe.JSAFE_PrivateKey;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import org.ietf.jgss.Oid;

/**
 * A PKCS #12 PFX (RFC 7292) in password integrity and privacy mode: the authenticated safe is
 * data whose MAC is checked with the password, and each of its parts holds SafeContents in
 * clear or encrypted with the password. The bags read are certificate bags, key bags and shrouded
 * key bags, with their friendlyName and localKeyId attributes; other bags and attributes are
 * skipped. The PBE ciphers and MACs are the JDK's.
 */
public class PFX {
  private static final String DATA = "1.2.840.113549.1.7.1";
  private static final String ENCRYPTED_DATA = "1.2.840.113549.1.7.6";
  private static final String KEY_BAG = "1.2.840.113549.1.12.10.1.1";
  private static final String SHROUDED_KEY_BAG = "1.2.840.113549.1.12.10.1.2";
  private static final String CERT_BAG = "1.2.840.113549.1.12.10.1.3";
  private static final String X509_CERTIFICATE = "1.2.840.113549.1.9.22.1";
  private static final String FRIENDLY_NAME = "1.2.840.113549.1.9.20";
  private static final String LOCAL_KEY_ID = "1.2.840.113549.1.9.21";

  private PKCS12Contents safeObjects = new PKCS12Contents();

  /**
   * Parses a PFX and reads its bags.
   *
   * @param certJ The toolkit context.
   * @param integrityCert The certificate for public-key integrity mode; that mode is not read.
   * @param password The password of the MAC and of the encrypted parts.
   * @param privacyKey The key for public-key privacy mode; that mode is not read.
   * @param ber The buffer holding the PFX.
   * @param offset Where the PFX starts in ber.
   * @param special The tagging of the PFX (0 for the plain encoding).
   * @throws PKCS12Exception If the PFX cannot be read, its MAC does not match or a part cannot
   *     be decrypted.
   */
  public PFX(CertJ certJ, X509Certificate integrityCert, char[] password,
             JSAFE_PrivateKey privacyKey, byte[] ber, int offset, int special)
      throws PKCS12Exception {
    try {
      IntegerContainer version = integer(0);
      EncodedContainer authSafe = new EncodedContainer(ASN1.SEQUENCE);
      EncodedContainer macData = new EncodedContainer(ASN1.OPTIONAL | ASN1.SEQUENCE);
      decode(ber, offset, new SequenceContainer(0, true, 0), version, authSafe, macData,
             new EndContainer());
      if (new BigInteger(bytes(version)).intValue() != 3) {
        throw new PKCS12Exception("PFX: the version is not 3.");
      }
      ContentInfo authContent = new ContentInfo(authSafe);
      if (authContent.algorithm != null) {
        throw new PKCS12Exception("PFX: only password integrity mode is read.");
      }
      byte[] safe = authContent.content(password);
      if (macData.dataPresent) {
        checkMac(macData, safe, password);
      }
      OfContainer parts = new OfContainer(0, ASN1.SEQUENCE, new EncodedContainer(ASN1.SEQUENCE));
      decode(safe, 0, parts);
      for (int i = 0; i < parts.getContainerCount(); i++) {
        readSafeContents(new ContentInfo(parts.containerAt(i)).content(password));
      }
    } catch (PKCS12Exception e) {
      throw e;
    } catch (Exception e) {
      throw new PKCS12Exception("PFX: cannot read the PFX (" + e + ")");
    }
  }

  /**
   * Returns the certificates and keys read, with their attributes.
   */
  public PKCS12Contents getSafeObjects() {
    return safeObjects;
  }

  /**
   * A ContentInfo of the authenticated safe: data, or encryptedData under a password.
   */
  private static final class ContentInfo {
    /** The cipher of encryptedData; null for data. */
    ASN1Container algorithm;
    private ASN1Container octets;

    ContentInfo(ASN1Container contentInfo) throws Exception {
      EncodedContainer type = new EncodedContainer(ASN1.OBJECT_ID);
      EncodedContainer content = new EncodedContainer(ASN1.ANY);
      // content [0] EXPLICIT: a constructed [0] holding the content.
      decode(contentInfo.data, contentInfo.dataOffset, new SequenceContainer(0, true, 0), type,
             new SequenceContainer(ASN1.CONTEXT_IMPLICIT, true, 0), content, new EndContainer(),
             new EndContainer());
      String oid = oid(type);
      if (DATA.equals(oid)) {
        octets = octetString(0);
        decode(content.data, content.dataOffset, octets);
      } else if (ENCRYPTED_DATA.equals(oid)) {
        algorithm = new EncodedContainer(ASN1.SEQUENCE);
        octets = octetString(ASN1.CONTEXT_IMPLICIT | ASN1.OPTIONAL);
        // EncryptedData { version, EncryptedContentInfo { type, algorithm, [0] IMPLICIT
        // content OPTIONAL }, unprotectedAttrs [1] OPTIONAL }
        decode(content.data, content.dataOffset, new SequenceContainer(0, true, 0), integer(0),
               new SequenceContainer(0, true, 0), new EncodedContainer(ASN1.OBJECT_ID), algorithm,
               octets, new EndContainer(), new EncodedContainer(ASN1.OPTIONAL | ASN1.ANY),
               new EndContainer());
      } else {
        throw new PKCS12Exception("PFX: content type " + oid + " is not read.");
      }
    }

    byte[] content(char[] password) throws Exception {
      return (algorithm != null) ? decrypt(bytes(algorithm), bytes(octets), password)
                                 : bytes(octets);
    }
  }

  /**
   * Checks the MAC of the authenticated safe: MacData ::= SEQUENCE { DigestInfo, macSalt,
   * iterations DEFAULT 1 }, keyed from the password by the PKCS #12 key derivation.
   */
  private static void checkMac(ASN1Container macData, byte[] safe, char[] password)
      throws Exception {
    EncodedContainer digestAlgorithm = new EncodedContainer(ASN1.OBJECT_ID);
    OctetStringContainer digest = octetString(0);
    OctetStringContainer salt = octetString(0);
    IntegerContainer iterations = integer(ASN1.OPTIONAL);
    decode(macData.data, macData.dataOffset, new SequenceContainer(0, true, 0),
           new SequenceContainer(0, true, 0), new SequenceContainer(0, true, 0), digestAlgorithm,
           new EncodedContainer(ASN1.OPTIONAL | ASN1.ANY), new EndContainer(), digest,
           new EndContainer(), salt, iterations, new EndContainer());
    Mac mac = Mac.getInstance(
        "HmacPBE" + jcaName("MessageDigest", digestAlgorithm).replace("-", ""));
    mac.init(passwordKey(password),
             new PBEParameterSpec(bytes(salt), iterations.dataPresent
                                  ? new BigInteger(bytes(iterations)).intValue() : 1));
    if (!MessageDigest.isEqual(mac.doFinal(safe), bytes(digest))) {
      throw new PKCS12Exception("PFX: the MAC does not match (wrong password or damaged data).");
    }
  }

  /**
   * Reads SafeContents ::= SEQUENCE OF SafeBag { bagId, bagValue [0] EXPLICIT, bagAttributes
   * SET OF Attribute OPTIONAL }.
   */
  private void readSafeContents(byte[] safeContents) throws Exception {
    OfContainer bags = new OfContainer(0, ASN1.SEQUENCE, new EncodedContainer(ASN1.SEQUENCE));
    decode(safeContents, 0, bags);
    for (int i = 0; i < bags.getContainerCount(); i++) {
      ASN1Container bag = bags.containerAt(i);
      EncodedContainer type = new EncodedContainer(ASN1.OBJECT_ID);
      EncodedContainer value = new EncodedContainer(ASN1.ANY);
      OfContainer attributes =
          new OfContainer(ASN1.OPTIONAL, ASN1.SET, new EncodedContainer(ASN1.SEQUENCE));
      decode(bag.data, bag.dataOffset, new SequenceContainer(0, true, 0), type,
             new SequenceContainer(ASN1.CONTEXT_IMPLICIT, true, 0), value, new EndContainer(),
             attributes, new EndContainer());
      String bagType = oid(type);
      if (CERT_BAG.equals(bagType)) {
        // CertBag { certId, certValue [0] EXPLICIT OCTET STRING }
        EncodedContainer certType = new EncodedContainer(ASN1.OBJECT_ID);
        OctetStringContainer cert = octetString(ASN1.CONTEXT_EXPLICIT);
        decode(value.data, value.dataOffset, new SequenceContainer(0, true, 0), certType, cert,
               new EndContainer());
        if (X509_CERTIFICATE.equals(oid(certType))) {
          safeObjects.getCertificates().addElement(new X509Certificate(bytes(cert), 0, 0));
          safeObjects.getCertAttributes().addElement(readAttributes(attributes));
        }
      } else if (SHROUDED_KEY_BAG.equals(bagType)) {
        // EncryptedPrivateKeyInfo { encryptionAlgorithm, encryptedData OCTET STRING }
        EncodedContainer algorithm = new EncodedContainer(ASN1.SEQUENCE);
        OctetStringContainer key = octetString(0);
        decode(value.data, value.dataOffset, new SequenceContainer(0, true, 0), algorithm, key,
               new EndContainer());
        safeObjects.getKeys().addElement(new ShroudedKey(bytes(algorithm), bytes(key)));
        safeObjects.getKeyAttributes().addElement(readAttributes(attributes));
      } else if (KEY_BAG.equals(bagType)) {
        safeObjects.getKeys().addElement(new PrivateKeyInfo(bytes(value)));
        safeObjects.getKeyAttributes().addElement(readAttributes(attributes));
      }
    }
  }

  /**
   * Reads the friendlyName (BMPString) and localKeyId (OCTET STRING) bag attributes; null when
   * the bag has neither.
   */
  private static X501Attributes readAttributes(OfContainer attributes) throws Exception {
    X501Attributes result = null;
    for (int i = 0; i < attributes.getContainerCount(); i++) {
      ASN1Container attribute = attributes.containerAt(i);
      EncodedContainer type = new EncodedContainer(ASN1.OBJECT_ID);
      OfContainer values = new OfContainer(0, ASN1.SET, new EncodedContainer(ASN1.ANY));
      decode(attribute.data, attribute.dataOffset, new SequenceContainer(0, true, 0), type, values,
             new EndContainer());
      String attributeType = oid(type);
      if (values.getContainerCount() == 0) {
        continue;
      }
      ASN1Container value = values.containerAt(0);
      if (FRIENDLY_NAME.equals(attributeType)) {
        OctetStringContainer name =
            new OctetStringContainer(0, true, 0, null, 0, 0, ASN1.BMP_STRING) { };
        decode(value.data, value.dataOffset, name);
        result = (result == null) ? new X501Attributes() : result;
        result.addAttribute(new FriendlyName(new String(bytes(name), "UTF-16BE")));
      } else if (LOCAL_KEY_ID.equals(attributeType)) {
        OctetStringContainer id = octetString(0);
        decode(value.data, value.dataOffset, id);
        result = (result == null) ? new X501Attributes() : result;
        result.addAttribute(new LocalKeyID(id.data, id.dataOffset, id.dataLen));
      }
    }
    return result;
  }

  /**
   * Decrypts data under a password-based cipher: PBES2 or a PKCS #12 PBE algorithm.
   *
   * @param algorithm The DER AlgorithmIdentifier of the cipher.
   * @param encrypted The encrypted bytes.
   * @param password The password.
   * @return The decrypted bytes.
   */
  static byte[] decrypt(byte[] algorithm, byte[] encrypted, char[] password) throws Exception {
    EncodedContainer type = new EncodedContainer(ASN1.OBJECT_ID);
    EncodedContainer parameters = new EncodedContainer(ASN1.ANY);
    decode(algorithm, 0, new SequenceContainer(0, true, 0), type, parameters, new EndContainer());
    String name = jcaName("AlgorithmParameters", type);
    AlgorithmParameters params = AlgorithmParameters.getInstance(name);
    params.init(bytes(parameters));
    // PBES2 names its cipher in its parameters, for example PBEWithHmacSHA256AndAES_256.
    Cipher cipher = Cipher.getInstance(name.equals("PBES2") ? params.toString() : name);
    cipher.init(Cipher.DECRYPT_MODE, passwordKey(password), params);
    return cipher.doFinal(encrypted);
  }

  private static SecretKey passwordKey(char[] password) throws Exception {
    return SecretKeyFactory.getInstance("PBE").generateSecret(new PBEKeySpec(password));
  }

  /**
   * Returns the standard JCA name of the algorithm an OID names, for the given service type.
   *
   * @param serviceType The JCA service type, such as "MessageDigest" or "KeyFactory".
   * @param oid The decoded OBJECT IDENTIFIER, tag and length included.
   * @throws NoSuchAlgorithmException If no installed provider knows the OID for that type.
   */
  static String jcaName(String serviceType, ASN1Container oid) throws Exception {
    String dotted = oid(oid);
    java.security.Provider[] providers = Security.getProviders();
    for (int i = 0; i < providers.length; i++) {
      java.security.Provider.Service service = providers[i].getService(serviceType, dotted);
      if (service != null) {
        return service.getAlgorithm();
      }
    }
    throw new NoSuchAlgorithmException(serviceType + " " + dotted + " is not available.");
  }

  private static String oid(ASN1Container oid) throws Exception {
    return new Oid(bytes(oid)).toString();
  }

  private static IntegerContainer integer(int special) {
    return new IntegerContainer(special, true, 0, null, 0, 0, true);
  }

  private static OctetStringContainer octetString(int special) {
    return new OctetStringContainer(special, true, 0, null, 0, 0);
  }

  static byte[] bytes(ASN1Container c) {
    return Arrays.copyOfRange(c.data, c.dataOffset, c.dataOffset + c.dataLen);
  }

  static void decode(byte[] ber, int offset, ASN1Container... template) throws Exception {
    ASN1.berDecode(ber, offset, template);
  }
}
