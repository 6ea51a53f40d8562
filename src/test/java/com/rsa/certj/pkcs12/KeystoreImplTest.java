package com.rsa.certj.pkcs12;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;

import com.rsa.jsafe.RSAPrivateKey;
import com.rsa.ssl.common.AuthenticationInfo;
import com.rsa.ssl.common.SSLObjectItem;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** The read-only PKCS #12 key store, on stores the JDK writes with keys and certificates keytool makes. */
public class KeystoreImplTest {
  private static final char[] PW = "secret1".toCharArray();
  private static final String CA = "CN=Test CA";
  private static File dir;
  private static PrivateKey eeKey;
  private static X509Certificate eeCert, caCert;
  /** Today's default algorithms, and the older 3DES / RC2-40 / SHA-1 ones. */
  private static byte[] modern, legacy;

  @BeforeClass
  public static void makeStores() throws Exception {
    dir = Files.createTempDirectory("p12").toFile();
    dir.deleteOnExit();
    keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-dname", CA, "-ext", "bc:c", "-keystore", "ca.p12");
    keytool("-genkeypair", "-alias", "ee", "-keyalg", "EC", "-dname", "CN=ee", "-keystore", "ee.p12");
    keytool("-certreq", "-alias", "ee", "-keystore", "ee.p12", "-file", "ee.csr");
    keytool("-gencert", "-alias", "ca", "-keystore", "ca.p12", "-infile", "ee.csr", "-outfile", "ee.cer");
    caCert = (X509Certificate)jdkStore("ca.p12").getCertificate("ca");
    eeKey = (PrivateKey)jdkStore("ee.p12").getKey("ee", PW);
    try (InputStream in = new FileInputStream(new File(dir, "ee.cer"))) {
      eeCert = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(in);
    }
    modern = store();
    legacy = store("keystore.pkcs12.certProtectionAlgorithm", "PBEWithSHA1AndRC2_40",
                   "keystore.pkcs12.keyProtectionAlgorithm", "PBEWithSHA1AndDESede",
                   "keystore.pkcs12.macAlgorithm", "HmacPBESHA1");
  }

  private static void keytool(String... args) throws Exception {
    String[] cmd = new String[args.length + 7];
    cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
    System.arraycopy(args, 0, cmd, 1, args.length);
    System.arraycopy(new String[] {"-storetype", "PKCS12", "-storepass", "secret1", "-keypass", "secret1"},
                     0, cmd, args.length + 1, 6);
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(out, 0, p.waitFor());
  }

  private static KeyStore jdkStore(String name) throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(new File(dir, name))) {
      ks.load(in, PW);
    }
    return ks;
  }

  /** Writes a store with the JDK's PKCS12 under the given system properties, then restores them. */
  private static byte[] store(String... props) throws Exception {
    String[] old = new String[props.length / 2];
    for (int i = 0; i < props.length; i += 2) {
      old[i / 2] = System.setProperty(props[i], props[i + 1]);
    }
    try {
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(null, null);
      ks.setKeyEntry("ee", eeKey, PW, new Certificate[] {eeCert, caCert});
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ks.store(out, PW);
      return out.toByteArray();
    } finally {
      for (int i = 0; i < props.length; i += 2) {
        if (old[i / 2] == null) {
          System.clearProperty(props[i]);
        } else {
          System.setProperty(props[i], old[i / 2]);
        }
      }
    }
  }

  private static KeyStore load(byte[] p12, char[] pw) throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12", new Provider());
    ks.load(new ByteArrayInputStream(p12), pw);
    return ks;
  }

  @Test
  public void listsTheEntriesOfBothStores() throws Exception {
    for (byte[] p12 : new byte[][] {modern, legacy}) {
      KeyStore ks = load(p12, PW);
      assertEquals("RSA_PKCS12", ks.getProvider().getName());
      assertEquals(new HashSet<>(Arrays.asList("ee", CA)), new HashSet<>(Collections.list(ks.aliases())));
      assertEquals(2, ks.size());
      assertTrue(ks.containsAlias(CA));
      assertFalse(ks.containsAlias("other"));
      assertTrue(ks.isKeyEntry("ee"));
      assertFalse(ks.isCertificateEntry("ee"));
      assertTrue(ks.isCertificateEntry(CA));
      assertFalse(ks.isKeyEntry(CA));
    }
  }

  @Test
  public void givesKeyCertificateChainAliasAndDate() throws Exception {
    for (byte[] p12 : new byte[][] {modern, legacy}) {
      KeyStore ks = load(p12, PW);
      Key key = ks.getKey("ee", PW);
      assertEquals("EC", key.getAlgorithm());
      Signature s = Signature.getInstance("SHA256withECDSA");
      s.initSign((PrivateKey)key);
      s.update(p12);
      byte[] sig = s.sign();
      s.initVerify(ks.getCertificate("ee").getPublicKey());
      s.update(p12);
      assertTrue(s.verify(sig));
      assertEquals(eeCert, ks.getCertificate("ee"));
      assertArrayEquals(new Certificate[] {eeCert, caCert}, ks.getCertificateChain("ee"));
      assertArrayEquals(new Certificate[] {caCert}, ks.getCertificateChain(CA));
      assertNull(ks.getCertificateChain("other"));
      assertNull(ks.getKey("other", PW));
      assertEquals(CA, ks.getCertificateAlias(caCert));
      assertEquals(eeCert.getNotBefore(), ks.getCreationDate("ee"));
    }
  }

  @Test
  public void loadsCertificatesInClearWithoutMac() throws Exception {
    byte[] p12 = store("keystore.pkcs12.certProtectionAlgorithm", "NONE", "keystore.pkcs12.macAlgorithm", "NONE");
    KeyStore ks = load(p12, PW);
    assertArrayEquals(new Certificate[] {eeCert, caCert}, ks.getCertificateChain("ee"));
    assertNotNull(ks.getKey("ee", PW));
  }

  /** A key bag in clear (no shrouding): OpenSSL writes one with -keypbe NONE. */
  @Test
  public void readsAPlainKeyBagFromOpenSSL() throws Exception {
    File openssl = new File("/usr/bin/openssl");
    Assume.assumeTrue(openssl.canExecute());
    Base64.Encoder b64 = Base64.getMimeEncoder();
    Files.writeString(new File(dir, "k.pem").toPath(), "-----BEGIN PRIVATE KEY-----\n"
        + b64.encodeToString(eeKey.getEncoded()) + "\n-----END PRIVATE KEY-----\n");
    Files.writeString(new File(dir, "c.pem").toPath(), "-----BEGIN CERTIFICATE-----\n"
        + b64.encodeToString(eeCert.getEncoded()) + "\n-----END CERTIFICATE-----\n");
    Process p = new ProcessBuilder(openssl.getPath(), "pkcs12", "-export", "-keypbe", "NONE", "-certpbe", "NONE",
        "-name", "ee", "-inkey", "k.pem", "-in", "c.pem", "-out", "plain.p12", "-passout", "pass:secret1")
        .directory(dir).redirectErrorStream(true).start();
    assertEquals(new String(p.getInputStream().readAllBytes()), 0, p.waitFor());
    KeyStore ks = load(Files.readAllBytes(new File(dir, "plain.p12").toPath()), PW);
    assertEquals(Collections.singletonList("ee"), Collections.list(ks.aliases()));
    // The password of a key in clear is not used.
    ECPrivateKey key = (ECPrivateKey)ks.getKey("ee", "other".toCharArray());
    assertEquals(((ECPrivateKey)eeKey).getS(), key.getS());
  }

  @Test
  public void refusesWrongPasswordsNullStreamAndDamage() throws Exception {
    for (byte[] p12 : new byte[][] {modern, legacy}) {
      expectLoadFailure(p12, "secret2".toCharArray());
      byte[] damaged = p12.clone();
      damaged[damaged.length / 2] ^= 1;
      expectLoadFailure(damaged, PW);
      expectLoadFailure(Arrays.copyOf(p12, p12.length / 2), PW);
      try {
        load(p12, PW).getKey("ee", "secret2".toCharArray());
        fail("key opened with a wrong password");
      } catch (UnrecoverableKeyException expected) {
      }
    }
    try {
      KeyStore.getInstance("PKCS12", new Provider()).load(null, PW);
      fail("loaded from no stream");
    } catch (IOException expected) {
    }
  }

  private static void expectLoadFailure(byte[] p12, char[] pw) throws Exception {
    try {
      load(p12, pw);
      fail("loaded a store it should refuse");
    } catch (CertificateException expected) {
    }
  }

  @Test
  public void refusesEveryWrite() throws Exception {
    KeyStore ks = load(modern, PW);
    try {
      ks.setKeyEntry("x", eeKey, PW, new Certificate[] {eeCert});
      fail();
    } catch (KeyStoreException expected) {
      assertEquals("Read-only keystore", expected.getMessage());
    }
    try {
      ks.setCertificateEntry("x", caCert);
      fail();
    } catch (KeyStoreException expected) {
    }
    try {
      ks.deleteEntry("ee");
      fail();
    } catch (KeyStoreException expected) {
    }
    try {
      ks.store(new ByteArrayOutputStream(), PW);
      fail();
    } catch (IOException expected) {
    }
    assertTrue(ks.isKeyEntry("ee"));
  }

  @Test
  public void sslHoldersKeepTheChainAndKey() throws Exception {
    Certificate[] jcaChain = load(modern, PW).getCertificateChain("ee");
    com.rsa.certj.cert.X509Certificate[] chain = new com.rsa.certj.cert.X509Certificate[jcaChain.length];
    for (int i = 0; i < chain.length; i++) {
      byte[] der = jcaChain[i].getEncoded();
      chain[i] = new com.rsa.certj.cert.X509Certificate(der, 0, 0);
      byte[] out = new byte[chain[i].getDERLen(0)];
      chain[i].getDEREncoding(out, 0, 0);
      assertArrayEquals(der, out);
    }
    SSLObjectItem item = new SSLObjectItem(null, null, null, chain);
    com.rsa.certj.cert.X509Certificate first = chain[0];
    chain[0] = null;
    assertSame(first, item.getCertChain()[0]);
    assertSame(chain[1], item.getCertChain()[1]);
    RSAPrivateKey key = new RSAPrivateKey(jdkStore("ca.p12").getKey("ca", PW).getEncoded(), 0);
    AuthenticationInfo info = new AuthenticationInfo(chain, key);
    assertSame(chain, info.getCertificateChain());
    assertSame(key, info.getPrivateKey());
  }
}
