/*
 * Builds OCSP requests with OCSPRequest and checks their DER output field by field against values
 * taken from the JDK. A one-time setup runs keytool in a temporary directory to make a CA with
 * basic constraints and an end-entity certificate signed by it that carries an
 * authority-information-access OCSP location. It then loads both as JDK and library certificates
 * and creates a CertJ whose random provider has a fixed seed. The nested Der walker splits an
 * encoding into tag, whole encoding, contents and children, and each test reaches fields by child
 * index. Signed requests need a CertPathCtx whose database holds the signer's private key.
 */
package com.rsa.certj.provider.revocation.ocsp;

import static org.junit.Assert.*;

import com.rsa.certj.CertJ;
import com.rsa.certj.DatabaseService;
import com.rsa.certj.NotSupportedException;
import com.rsa.certj.Provider;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;
import com.rsa.certj.cert.extensions.OCSPNonce;
import com.rsa.certj.provider.random.DefaultRandom;
import com.rsa.certj.spi.path.CertPathCtx;
import com.rsa.jsafe.RSAPrivateKey;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

public class OCSPRequestTest {
  private static java.security.cert.X509Certificate jdkCA, jdkEE;
  private static X509Certificate ca, ee;
  private static PrivateKey eeKey;
  private static CertJ certJ;

  /** A DER element as walked by the test: tag, its whole encoding, its contents and children. */
  private static final class Der {
    /**
     * tag is the first byte read unsigned, and kids is filled only for constructed tags.
     */
    final int tag;
    final byte[] encoding, contents;
    final List<Der> kids = new ArrayList<>();

    Der(byte[] b, int off) {
      tag = b[off] & 0xFF;
      // In the short form the second byte is the length itself. Above 0x80, its low seven bits
      // count the length bytes that follow, which are read big-endian: for 82 01 0A, hdr becomes 4
      // and len becomes 266.
      int first = b[off + 1] & 0xFF, hdr = 2, len = first;
      if (first > 0x80) {
        len = 0;
        for (int i = 0; i < (first & 0x7F); i++) len = (len << 8) | (b[off + 2 + i] & 0xFF);
        hdr += first & 0x7F;
      }
      encoding = Arrays.copyOfRange(b, off, off + hdr + len);
      contents = Arrays.copyOfRange(b, off + hdr, off + hdr + len);
      // Bit 0x20 marks a constructed tag such as 0x30 or 0xA0. Children are parsed from contents
      // one after another, each offset advancing by the previous child's whole encoding length
      // until len is reached.
      if ((tag & 0x20) != 0)
        for (int p = 0; p < len; p += kids.get(kids.size() - 1).encoding.length) kids.add(new Der(contents, p));
    }

    Der kid(int i) { return kids.get(i); }
  }

  /**
   * Runs the JDK's own keytool against one PKCS12 store, ks.p12, in dir with a fixed password.
   * Standard error is merged into standard output, so a non-zero exit fails with keytool's output
   * as the assertion message. Reading all output before waitFor keeps the child from blocking on a
   * full pipe.
   */
  private static void keytool(File dir, String... args) throws Exception {
    List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
    cmd.addAll(List.of(args));
    cmd.addAll(List.of("-keystore", "ks.p12", "-storepass", "secret1", "-storetype", "PKCS12"));
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(out, 0, p.waitFor());
  }

  @BeforeClass
  public static void makeCertificates() throws Exception {
    File dir = Files.createTempDirectory("ocsp").toFile();
    // The order matters: both key pairs must exist before the end entity's CSR is written and the
    // CA key signs it into ee.cer.
    keytool(dir, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-dname", "CN=Test CA,O=T", "-ext", "bc:c");
    keytool(dir, "-genkeypair", "-alias", "ee", "-keyalg", "RSA", "-dname", "CN=ee,O=T");
    keytool(dir, "-certreq", "-alias", "ee", "-file", "ee.csr");
    keytool(dir, "-gencert", "-alias", "ca", "-infile", "ee.csr", "-outfile", "ee.cer",
            "-ext", "aia=ocsp:uri:http://127.0.0.1:9/ocsp");
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(new File(dir, "ks.p12"))) {
      ks.load(in, "secret1".toCharArray());
    }
    jdkCA = (java.security.cert.X509Certificate)ks.getCertificate("ca");
    try (FileInputStream in = new FileInputStream(new File(dir, "ee.cer"))) {
      jdkEE = (java.security.cert.X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(in);
    }
    eeKey = (PrivateKey)ks.getKey("ee", "secret1".toCharArray());
    ca = new X509Certificate(jdkCA.getEncoded(), 0, 0);
    ee = new X509Certificate(jdkEE.getEncoded(), 0, 0);
    certJ = new CertJ(new Provider[] { new DefaultRandom("Default Random", new byte[] {1, 2, 3, 4}) });
  }

  /**
   * Gives a responder whose only known issuer is the test CA, with a request control built from
   * "SHA1", the given signer and the signature algorithm; flags pass through unchanged.
   */
  private static OCSPResponderInternal responder(int flags, X509Certificate signer, String sigAlg) {
    return new OCSPResponderInternal(flags, new X509Certificate[] {ca},
        new OCSPRequestControl("SHA1", null, signer, null), sigAlg);
  }

  /**
   * Turns pairs of hex digits into bytes so that the expected DER encodings can be written inline;
   * an odd trailing digit is dropped.
   */
  private static byte[] oid(String hex) {
    byte[] b = new byte[hex.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  @Test
  public void unsignedRequestCarriesCertIDNonceAndExtensions() throws Exception {
    OCSPRequest req = new OCSPRequest(certJ, responder(0, null, null), new Certificate[] {ee});
    // Encoding with a null path context gives an unsigned request.
    Der top = new Der(req.encode(null), 0);
    assertEquals(0x30, top.tag);
    assertEquals(1, top.kids.size());            // no optionalSignature
    Der tbs = top.kid(0);
    assertEquals(2, tbs.kids.size());            // no version, no requestorName
    // The first child of tbsRequest is the request list, and its first child is the single request
    // for ee.
    Der request = tbs.kid(0).kid(0);

    // CertID: SHA-1 of the issuer name and of the issuer key bits, and the serial number.
    Der certID = request.kid(0);
    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
    // The CertID starts with an AlgorithmIdentifier, and its first child is the hash OID, compared
    // here as a whole encoding.
    assertArrayEquals(oid("06052B0E03021A"), certID.kid(0).kid(0).encoding);
    assertArrayEquals(sha1.digest(jdkEE.getIssuerX500Principal().getEncoded()), certID.kid(1).contents);
    // The second child of SubjectPublicKeyInfo is the key BIT STRING. Its first content byte is
    // the unused-bits count, so it is cut off before hashing.
    byte[] keyBits = new Der(jdkCA.getPublicKey().getEncoded(), 0).kid(1).contents;
    assertArrayEquals(sha1.digest(Arrays.copyOfRange(keyBits, 1, keyBits.length)), certID.kid(2).contents);
    // BigInteger.toByteArray gives the minimal two's-complement bytes, which are the same as the
    // INTEGER contents.
    assertArrayEquals(jdkEE.getSerialNumber().toByteArray(), certID.kid(3).contents);

    // singleRequestExtensions [0]: the service locator {issuer, AIA of the certificate}.
    Der locator = request.kid(1).kid(0).kid(0);
    assertEquals(0xA0, request.kid(1).tag);
    assertArrayEquals(oid("06092B0601050507300107"), locator.kid(0).encoding);
    // An extension value is an OCTET STRING whose contents are themselves DER, so they are parsed
    // again to reach the issuer name and the AIA.
    Der locatorValue = new Der(locator.kid(1).contents, 0);
    assertArrayEquals(jdkEE.getIssuerX500Principal().getEncoded(), locatorValue.kid(0).encoding);
    byte[] aia = jdkEE.getExtensionValue("1.3.6.1.5.5.7.1.1");
    // getExtensionValue returns the extension's OCTET STRING wrapping, so its contents are the raw
    // AIA sequence that the locator must repeat.
    assertArrayEquals(new Der(aia, 0).contents, locatorValue.kid(1).encoding);

    // requestExtensions [2]: acceptable responses {id-pkix-ocsp-basic}, then the nonce.
    Der exts = tbs.kid(1);
    assertEquals(0xA2, exts.tag);
    assertEquals(2, exts.kid(0).kids.size());
    Der acceptable = exts.kid(0).kid(0), nonce = exts.kid(0).kid(1);
    assertArrayEquals(oid("06092B0601050507300104"), acceptable.kid(0).encoding);
    // The acceptable-responses value is unwrapped the same way, from an OCTET STRING to a sequence
    // whose single OID is checked.
    assertArrayEquals(oid("06092B0601050507300101"), new Der(acceptable.kid(1).contents, 0).kid(0).encoding);
    assertArrayEquals(oid("06092B0601050507300102"), nonce.kid(0).encoding);
    assertEquals(16, req.getNonce().length);
    // The nonce value is an OCTET STRING that wraps another OCTET STRING holding the 16 nonce
    // bytes.
    assertArrayEquals(req.getNonce(), new Der(nonce.kid(1).contents, 0).contents);
    // The generator runs on: a second request gets another nonce.
    OCSPRequest req2 = new OCSPRequest(certJ, responder(0, null, null), new Certificate[] {ee});
    assertFalse(Arrays.equals(req.getNonce(), req2.getNonce()));
  }

  @Test
  public void singleRequestExtensionsKeepTheirOwnAndTheLocator() throws Exception {
    // With two certificates, the request list holds one single request for each, in array order;
    // index 0 below addresses ee's.
    OCSPRequest req = new OCSPRequest(certJ, responder(1, null, null), new Certificate[] {ee, ca});
    X509V3Extensions own = new X509V3Extensions(4);
    own.addV3Extension(new OCSPNonce(new byte[] {7}, 0, 1));
    req.setSingleRequestExtensions(0, own);
    byte[] first = req.encode(null);
    // If encode appended the locator to the stored list, the second encoding would carry it twice
    // and the bytes would differ.
    assertArrayEquals(first, req.encode(null));   // the locator is not added to the stored list
    Der tbs = new Der(first, 0).kid(0);
    // tbs.kid(1) is requestExtensions, and with flag 1 its sequence holds only acceptable
    // responses.
    assertEquals(1, tbs.kid(1).kid(0).kids.size());    // flag 1: no nonce
    Der list = tbs.kid(0);
    assertEquals(2, list.kids.size());
    assertEquals(2, list.kid(0).kid(1).kid(0).kids.size());   // own extension + locator
    assertEquals(1, list.kid(1).kids.size());    // the CA certificate has no AIA: no extensions
  }

  @Test
  public void signedRequestNamesSignerAndCarriesChain() throws Exception {
    DatabaseService db = new DatabaseService();
    db.insertPrivateKeyByCertificate(ee, new RSAPrivateKey(eeKey.getEncoded(), 0));
    CertPathCtx ctx = new CertPathCtx(new Certificate[] {ca}, db);
    // The context passes the CA as a trusted certificate and a database holding ee's key, which
    // encode needs to sign and to attach the chain.
    OCSPRequest req = new OCSPRequest(certJ, responder(1 | 4, ee, "SHA256withRSA"), new Certificate[] {ee});
    Der top = new Der(req.encode(ctx), 0);
    Der tbs = top.kid(0);
    // A present requestorName comes before the request list, so child 0 is [1], wrapping a [4]
    // directoryName with ee's subject.
    Der requestor = tbs.kid(0);
    assertEquals(0xA1, requestor.tag);
    assertEquals(0xA4, requestor.kid(0).tag);
    assertArrayEquals(jdkEE.getSubjectX500Principal().getEncoded(), requestor.kid(0).kid(0).encoding);

    assertEquals(0xA0, top.kid(1).tag);
    Der sig = top.kid(1).kid(0);
    // This is the expected AlgorithmIdentifier for the signature, including its parameters.
    assertArrayEquals(oid("300D06092A864886F70D01010B0500"), sig.kid(0).encoding);
    Signature verifier = Signature.getInstance("SHA256withRSA");
    verifier.initVerify(jdkEE.getPublicKey());
    // The signature covers the whole tbsRequest encoding, tag and length included.
    verifier.update(tbs.encoding);
    byte[] bits = sig.kid(1).contents;
    // The leading byte of the BIT STRING contents is the unused-bits count; it must be zero and is
    // stripped before verifying.
    assertEquals(0, bits[0]);
    assertTrue(verifier.verify(Arrays.copyOfRange(bits, 1, bits.length)));
    Der certs = sig.kid(2);
    assertEquals(0xA0, certs.tag);
    assertEquals(2, certs.kid(0).kids.size());   // the signer, then its chain
    assertArrayEquals(jdkEE.getEncoded(), certs.kid(0).kid(0).encoding);
    assertArrayEquals(jdkCA.getEncoded(), certs.kid(0).kid(1).encoding);
  }

  @Test
  public void errorsComeOutAsNotSupported() throws Exception {
    // A certificate whose issuer the responder does not know.
    OCSPResponderInternal noCA = new OCSPResponderInternal(1, new X509Certificate[0],
        new OCSPRequestControl("SHA1", null, null, null), null);
    // With no known CA, ee's issuer cannot be found, so construction itself fails. The two
    // failures below surface only in encode, where signing happens.
    assertThrows(NotSupportedException.class, () -> new OCSPRequest(certJ, noCA, new Certificate[] {ee}));
    // A signer whose key is not in the database.
    DatabaseService wrongKey = new DatabaseService();
    // The key is filed under the CA certificate, so looking it up for the signer ee finds nothing.
    wrongKey.insertPrivateKeyByCertificate(ca, new RSAPrivateKey(eeKey.getEncoded(), 0));
    CertPathCtx empty = new CertPathCtx(null, wrongKey);
    OCSPRequest signed = new OCSPRequest(certJ, responder(1, ee, "SHA256withRSA"), new Certificate[] {ee});
    assertThrows(NotSupportedException.class, () -> signed.encode(empty));
    // An unknown signature algorithm.
    DatabaseService db = new DatabaseService();
    db.insertPrivateKeyByCertificate(ee, new RSAPrivateKey(eeKey.getEncoded(), 0));
    CertPathCtx withKey = new CertPathCtx(null, db);
    OCSPRequest unknownAlg = new OCSPRequest(certJ, responder(1, ee, "MD4withRSA"), new Certificate[] {ee});
    NotSupportedException e = assertThrows(NotSupportedException.class, () -> unknownAlg.encode(withKey));
    // The exception message names the rejected algorithm.
    assertTrue(e.getMessage().contains("MD4withRSA"));
  }
}
