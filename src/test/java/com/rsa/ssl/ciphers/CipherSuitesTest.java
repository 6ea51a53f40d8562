/*
 * Checks the SSLv3 cipher suites against JDK primitives used as references. It covers suite lists
 * looked up by name, RC4 record encryption with separate read and write streams, SSLv3 record MACs
 * with per-direction sequence numbers, and RSA premaster encryption, decryption, signing and
 * verification. Each test makes new suite objects and sets keys or secrets before encrypting or
 * computing a MAC; the refusal test shows that calls made before that are rejected. The RSA test
 * hands a JDK key pair to the library's key classes as unsigned big-endian magnitudes built by
 * mag. ssl3Mac recomputes the MAC that the suites must produce.
 */
package com.rsa.ssl.ciphers;

import static org.junit.Assert.*;

import com.rsa.jsafe.JA_MD5;
import com.rsa.jsafe.RSAPrivateKey;
import com.rsa.jsafe.RSAPublicKey;
import com.rsa.jsafe.SecureRandom;
import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.CipherSuiteLists;
import com.rsa.ssl.SSLException;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CipherSuitesTest {

    /**
     * KEY is 16 ASCII bytes, a full RC4 key and the first 16 bytes of the MAC secret below; TEXT
     * is 21 bytes, enough to split over two encrypt calls.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] TEXT = "Plaintext of a record".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void listsByName() throws SSLException {
        // Names match exactly. "All_SSLv3" is expected to give three suites in this order, with
        // the two-byte IDs 0x0004, 0x0005 and 0x0003 from getID(2).
        CipherSuite[] all = CipherSuiteLists.makeCipherSuiteList("All_SSLv3");
        String[] names = {"RSA_With_RC4_MD5", "RSA_With_RC4_SHA", "RSA_Export_With_RC4_40_MD5"};
        byte[][] ids = {{0, 4}, {0, 5}, {0, 3}};
        assertEquals(3, all.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], all[i].getCipherSuiteName());
            assertArrayEquals(ids[i], all[i].getID(2));
            // Only index 2, the export suite, is exportable, and makeNewCipher must return an
            // object of the suite's own class.
            assertEquals(i == 2, all[i].isExportable());
            assertEquals(all[i].getClass(), all[i].makeNewCipher().getClass());
        }
        // A 16-byte RC4 key for the full suite against 5 bytes, 40 bits, for the export suite.
        assertEquals(16, all[0].getSymmetricKeySize());
        assertEquals(5, all[2].getSymmetricKeySize());
        CipherSuite[] def = CipherSuiteLists.makeCipherSuiteList("Default_SSLv3");
        assertEquals(2, def.length);
        assertEquals("RSA_With_RC4_SHA", def[1].getCipherSuiteName());
        // The lower-case spelling is refused with an UnsupportedOperationException whose message
        // ends with the given name in angle brackets, so lookup is case-sensitive.
        try {
            CipherSuiteLists.makeCipherSuiteList("all_sslv3");
            fail();
        } catch (UnsupportedOperationException expected) {
            assertTrue(expected.getMessage().endsWith("<all_sslv3>"));
        }
    }

    @Test
    public void rc4RunsOnAcrossRecordsAndMatchesArcfour() throws Exception {
        // Reference keystream: the JDK's ARCFOUR encrypts all 21 bytes in one call, which the
        // suite must match when the text is split.
        Cipher jdk = Cipher.getInstance("ARCFOUR");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "ARCFOUR"));
        byte[] expected = jdk.doFinal(TEXT);

        CipherSuite w = new RSA_With_RC4_SHA();
        assertEquals(16, w.setWriteKey(KEY, 0));
        // A read key is set so that the decrypt below runs on a stream of its own.
        w.setReadKey(new byte[16], 0);
        // Two spare bytes at the front check that the output offset is honoured.
        byte[] out = new byte[TEXT.length + 2];
        // The first 5 bytes go to out[2..6] and the other 16 to out[7..22].
        assertEquals(5, w.encryptBlock(TEXT, 0, 5, out, 2));
        // the read state is separate: using it leaves the write stream where it was
        w.decryptBlock(TEXT, 0, 5, new byte[5], 0);
        assertEquals(TEXT.length - 5, w.encryptBlock(TEXT, 5, TEXT.length - 5, out, 7));
        // Equality with the one-shot output shows that the write keystream carried on across both
        // calls and the decrypt between them.
        assertArrayEquals(expected, Arrays.copyOfRange(out, 2, out.length));

        // A suite with the other MAC algorithm, given the same key as its read key, decrypts the
        // text, since both run RC4 and only the key decides the stream.
        CipherSuite r = new RSA_With_RC4_MD5();
        r.setReadKey(KEY, 0);
        byte[] back = new byte[TEXT.length];
        r.decryptBlock(out, 2, TEXT.length, back, 0);
        assertArrayEquals(TEXT, back);

        CipherSuite none = new Null_With_Null_Null();
        // The null suite copies the 3 bytes unchanged and reports 3.
        assertEquals(3, none.encryptBlock(TEXT, 0, 3, back, 0));
        assertArrayEquals(Arrays.copyOf(TEXT, 3), Arrays.copyOf(back, 3));
    }

    @Test
    public void shortBuffersAndMissingKeysAreRefused() throws SSLException {
        // s has no key yet; n, the null suite, needs none.
        CipherSuite s = new RSA_With_RC4_MD5();
        CipherSuite n = new Null_With_Null_Null();
        try { s.encryptBlock(TEXT, 0, 4, new byte[4], 0); fail("no key"); } catch (SSLException e) { }
        s.setWriteKey(KEY, 0);
        for (CipherSuite c : new CipherSuite[] {s, n}) {
            // Offset 2 in a 5-byte output leaves 3 bytes where 4 are needed, so both suites
            // refuse, the null suite included.
            try { c.encryptBlock(TEXT, 0, 4, new byte[5], 2); fail(); } catch (SSLException e) { }
            // Input offset 19 of the 21-byte TEXT leaves 2 bytes where 4 are asked for.
            try { c.encryptBlock(TEXT, TEXT.length - 2, 4, new byte[4], 0); fail(); } catch (SSLException e) { }
        }
        // From offset 4, the 16-byte KEY has only 12 bytes left.
        try { s.setReadKey(KEY, 4); fail("short key"); } catch (SSLException e) { }
        try { s.MAC(TEXT, 0, 3, new byte[16], 0, (byte)23, true); fail("no secret"); } catch (SSLException e) { }
    }

    /**
     * Reference SSLv3 MAC: hash(secret, pad2, hash(secret, pad1, sequence, type, length, data)),
     * with pads of 0x36 and 0x5C repeated 48 times for MD5 and 40 times for SHA-1.
     */
    private static byte[] ssl3Mac(String alg, byte[] secret, long seq, int type, byte[] data) throws Exception {
        int padLen = alg.equals("MD5") ? 48 : 40;
        byte[] p1 = new byte[padLen], p2 = new byte[padLen];
        Arrays.fill(p1, (byte)0x36);
        Arrays.fill(p2, (byte)0x5c);
        MessageDigest md = MessageDigest.getInstance(alg);
        md.update(secret);
        md.update(p1);
        // The sequence number as 8 big-endian bytes; for example, seq 1 gives 00 00 00 00 00 00 00
        // 01.
        md.update(ByteBuffer.allocate(8).putLong(seq).array());
        // The record type, then the length as two big-endian bytes; "abc" with type 23 gives 17 00
        // 03.
        md.update(new byte[] {(byte)type, (byte)(data.length >> 8), (byte)data.length});
        // digest resets the MessageDigest, so the outer hash starts empty.
        byte[] inner = md.digest(data);
        md.update(secret);
        md.update(p2);
        return md.digest(inner);
    }

    @Test
    public void recordMacPerDirectionWithSequenceNumbers() throws Exception {
        // secret is KEY, then three zero bytes and a 7: 20 bytes in all.
        byte[] secret = Arrays.copyOf(KEY, 20);
        secret[19] = 7;
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        CipherSuite md5 = new RSA_With_RC4_MD5();
        // The MD5 suite takes only 16 bytes, so its reference MAC uses KEY alone and the trailing
        // 7 plays no part.
        assertEquals(16, md5.setMACWriteSecret(secret, 0));
        md5.setMACReadSecret(secret, 0);
        byte[] mac = new byte[18];
        // 16 bytes are written at offset 2 of an 18-byte buffer, with write sequence 0.
        assertEquals(16, md5.MAC(abc, 0, 3, mac, 2, (byte)23, false));
        assertArrayEquals(ssl3Mac("MD5", KEY, 0, 23, abc), Arrays.copyOfRange(mac, 2, 18));
        // The second write MAC uses sequence 1, because the write counter advances on each call.
        md5.MAC(abc, 0, 3, mac, 0, (byte)23, false);
        byte[] second = Arrays.copyOf(mac, 16);
        assertArrayEquals(ssl3Mac("MD5", KEY, 1, 23, abc), second);
        // the read side has its own counter, still at 0
        md5.MAC(abc, 0, 3, mac, 0, (byte)23, true);
        assertArrayEquals(ssl3Mac("MD5", KEY, 0, 23, abc), Arrays.copyOf(mac, 16));
        // a changed record gives a MAC that does not match
        md5.MAC("abd".getBytes(StandardCharsets.US_ASCII), 0, 3, mac, 0, (byte)23, true);
        // The read counter is now at 1, so the reference uses 1, and only the changed byte makes
        // the two differ.
        assertFalse(Arrays.equals(ssl3Mac("MD5", KEY, 1, 23, abc), Arrays.copyOf(mac, 16)));

        CipherSuite sha = new RSA_With_RC4_SHA();
        // The SHA suite takes all 20 bytes, the 7 included, and gives 20-byte MACs; the record
        // type is 22 this time.
        assertEquals(20, sha.setMACWriteSecret(secret, 0));
        byte[] shaMac = new byte[20];
        assertEquals(20, sha.MAC(abc, 0, 3, shaMac, 0, (byte)22, false));
        assertArrayEquals(ssl3Mac("SHA-1", secret, 0, 22, abc), shaMac);
    }

    /**
     * toByteArray adds a leading zero sign byte when the top bit is set, as for a full 512-bit
     * modulus (65 bytes); dropping it leaves the 64-byte magnitude.
     */
    private static byte[] mag(BigInteger v) {
        byte[] b = v.toByteArray();
        return b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
    }

    /**
     * Builds a SecureRandom on the library's MD5 class with a fixed seed; a new one is made for
     * each call that needs random padding.
     */
    private static SecureRandom seeded() {
        SecureRandom sr = new SecureRandom(new JA_MD5());
        sr.seed("test seed".getBytes(StandardCharsets.US_ASCII));
        return sr;
    }

    @Test
    public void rsaKeyExchangeAndSignaturesMatchTheJdk() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(512);
        KeyPair kp = g.generateKeyPair();
        RSAPrivateCrtKey jk = (RSAPrivateCrtKey)kp.getPrivate();
        byte[] n = mag(jk.getModulus()), e = mag(jk.getPublicExponent()), d = mag(jk.getPrivateExponent());
        CipherSuite client = new RSA_With_RC4_MD5(), server = new RSA_With_RC4_MD5();
        // The client holds the public key both for encrypting to the peer and for checking
        // signatures; the server holds only the private key.
        client.setPeerPublicKey(new RSAPublicKey(n, 0, n.length, e, 0, e.length));
        client.setSignPublicKey(new RSAPublicKey(n, 0, n.length, e, 0, e.length));
        server.setPrivateKey(new RSAPrivateKey(n, 0, n.length, d, 0, d.length));
        assertEquals(512, client.getPublicKeyStrength());
        assertEquals(512, server.getPrivateKeyStrength());

        // A 48-byte premaster with marker bytes at both ends, so a lost or shifted byte shows.
        byte[] premaster = new byte[48];
        premaster[0] = 3;
        premaster[47] = 1;
        byte[] enc = new byte[64];
        // The result fills the 64-byte modulus, and the JDK's PKCS#1 decryption recovers it, so
        // the suite's padding is standard type 2.
        assertEquals(64, client.encryptAsymmetric(premaster, 0, 48, enc, 0, seeded()));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        assertArrayEquals(premaster, rsa.doFinal(enc));

        rsa.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        byte[] out = new byte[50];
        // The other direction: the JDK encrypts, and the suite decrypts into out at offset 1 and
        // returns the 48 recovered bytes.
        assertEquals(48, server.decryptAsymmetric(rsa.doFinal(premaster), 0, 64, out, 1));
        assertArrayEquals(premaster, Arrays.copyOfRange(out, 1, 49));

        // 36 bytes, the size of an MD5 and SHA-1 digest pair; here it is TEXT followed by zeros.
        byte[] hashes = Arrays.copyOf(TEXT, 36);
        byte[] sig = new byte[64];
        assertEquals(64, server.sign(hashes, 0, 36, sig, 0, seeded()));
        // NONEwithRSA checks a PKCS#1 type 1 signature over the raw 36 bytes, with no DigestInfo
        // wrapping.
        Signature v = Signature.getInstance("NONEwithRSA");
        v.initVerify(kp.getPublic());
        v.update(hashes);
        assertTrue(v.verify(sig));
        assertTrue(client.verify(hashes, 0, 36, sig, 0, 64));
        // Flipping one bit of the signature must make the suite's own check fail.
        sig[10] ^= 1;
        assertFalse(client.verify(hashes, 0, 36, sig, 0, 64));

        // not a type 2 block: 00 01 FF.. 00 data raised to e by hand
        byte[] block = new byte[64];
        // The block is 00 01, eighteen FF bytes (indices 2 to 19) and zeros from index 20: well
        // formed, but type 1, so decryption must refuse it.
        block[1] = 1;
        Arrays.fill(block, 2, 20, (byte)0xFF);
        // Raw RSA with the public exponent and no padding added, so the block reaches the server
        // exactly as built.
        BigInteger c = new BigInteger(1, block).modPow(jk.getPublicExponent(), jk.getModulus());
        byte[] raw = new byte[64];
        byte[] cb = mag(c);
        // Right-aligns the magnitude in 64 bytes in case it is shorter.
        System.arraycopy(cb, 0, raw, 64 - cb.length, cb.length);
        try { server.decryptAsymmetric(raw, 0, 64, out, 0); fail("bad block"); } catch (SSLException ex) { }
        // 54 bytes is more than the 53 (64 - 11) that PKCS#1 v1.5 padding leaves in a 64-byte
        // modulus.
        try { client.encryptAsymmetric(new byte[54], 0, 54, enc, 0, seeded()); fail("too long"); } catch (SSLException ex) { }
    }
}
