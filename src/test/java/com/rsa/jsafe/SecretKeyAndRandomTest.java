/*
 * Tests JA_RC4Key and JA_RC5Key, which hold secret-key bytes within size limits, and this
 * package's SecureRandom, which derives a byte stream from a JA_AlgaeDigest and a seed. The
 * java.security.SecureRandom instances only feed key generation. generate builds, seeds and draws
 * from a fresh generator, so the same digest and seed must repeat exactly. Other tests split
 * requests, reseed and clear the state to check how the stream carries on.
 */
package com.rsa.jsafe;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

/** Secret-key holders and the digest-driven pseudo-random generator. */
public class SecretKeyAndRandomTest {

    /**
     * A new generator on each call makes the output depend only on the digest, the seed and the
     * length.
     */
    private static byte[] generate(JA_AlgaeDigest digest, String seed, int length) {
        SecureRandom random = new SecureRandom(digest);
        random.seed(seed.getBytes());
        byte[] out = new byte[length];
        random.generateRandomBytes(out, 0, length);
        return out;
    }

    @Test
    public void keyBytesAreSetAndReadBack() throws Exception {
        JA_RC5Key key = new JA_RC5Key();
        byte[] data = {9, 1, 2, 3, 4, 5, 9};
        // Offset 1 and length 5 pick bytes 1 through 5, leaving out the 9 at each end.
        key.setSecretKeyData(data, 1, 5);
        data[2] = 0; // the key keeps its own copy
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, key.getSecretKeyData());
        key.getSecretKeyData()[0] = 0; // and hands out copies
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, key.getSecretKeyData());
    }

    @Test
    public void sizesOutsideTheRangeAreRefused() throws Exception {
        JA_RC4Key rc4 = new JA_RC4Key(); // 1..2048 bits
        JA_RC5Key rc5 = new JA_RC5Key(); // 0..2040 bits
        rc5.setSecretKeyData(new byte[0], 0, 0);
        rc4.setSecretKeyData(new byte[256], 0, 256);
        rc5.setSecretKeyData(new byte[255], 0, 255);
        // Each row pairs a key with a refused length. For RC4, 0 and 257 bytes fall just outside 1
        // to 256 bytes, which is 8 to 2048 bits. For RC5, 256 bytes is 2048 bits, one byte past
        // 2040.
        for (Object[] refused : new Object[][] {{rc4, 0}, {rc4, 257}, {rc5, 256}}) {
            JSAFE_SecretKey key = (JSAFE_SecretKey) refused[0];
            int length = (Integer) refused[1];
            try {
                key.setSecretKeyData(new byte[length], 0, length);
                fail(length + " bytes accepted");
            } catch (JSAFE_Exception expected) {
            }
        }
        // a refused size leaves the key as it was
        assertEquals(255, rc5.getSecretKeyData().length);
        try {
            // generate takes its size in bits, and 2048 bits is 256 bytes, over the RC5 limit.
            rc5.generate(2048, new java.security.SecureRandom());
            fail("2048 bits accepted for RC5");
        } catch (JSAFE_Exception expected) {
        }
    }

    @Test
    public void defaultSizeComesFromNormalizeKeySize() throws Exception {
        JA_RC4Key rc4 = new JA_RC4Key();
        // A size of -1 asks for the default, 16 bytes for both key types. Later, 40 bits gives 5
        // bytes.
        rc4.generate(-1, new java.security.SecureRandom());
        assertEquals(16, rc4.getSecretKeyData().length);
        JA_RC5Key rc5 = new JA_RC5Key();
        rc5.generate(-1, new java.security.SecureRandom());
        assertEquals(16, rc5.getSecretKeyData().length);
        rc5.generate(40, new java.security.SecureRandom());
        assertEquals(5, rc5.getSecretKeyData().length);
    }

    @Test
    public void seededGeneratorIsRepeatable() {
        byte[] sha = generate(new JA_SHA1(), "seed", 40);
        assertArrayEquals(sha, generate(new JA_SHA1(), "seed", 40));
        assertFalse(Arrays.equals(sha, generate(new JA_SHA1(), "seeds", 40)));
        byte[] md5 = generate(new JA_MD5(), "seed", 40);
        assertArrayEquals(md5, generate(new JA_MD5(), "seed", 40));
        // Equal-length prefixes are compared, showing that the digest choice changes the stream.
        assertFalse(Arrays.equals(Arrays.copyOf(sha, 16), Arrays.copyOf(md5, 16)));
    }

    @Test
    public void requestsFillOnlyTheirSliceAndContinueTheStream() {
        SecureRandom random = new SecureRandom(new JA_MD5());
        random.seed("seed".getBytes());
        byte[] out = new byte[44];
        Arrays.fill(out, (byte) 0x5a);
        // The two requests cover bytes 2 to 8 and 9 to 41, one unbroken run of 40 bytes. Bytes 0,
        // 1, 42 and 43 must keep the 0x5a fill.
        random.generateRandomBytes(out, 2, 7);
        random.generateRandomBytes(out, 9, 33);
        assertEquals(0x5a, out[0] & 0xff);
        assertEquals(0x5a, out[1] & 0xff);
        assertEquals(0x5a, out[42] & 0xff);
        assertEquals(0x5a, out[43] & 0xff);
        // split requests give the same stream as a single one
        assertArrayEquals(generate(new JA_MD5(), "seed", 40), Arrays.copyOfRange(out, 2, 42));
    }

    @Test
    public void reseedingChangesTheStream() {
        SecureRandom random = new SecureRandom(new JA_SHA1());
        random.seed("seed".getBytes());
        byte[] first = new byte[20];
        random.generateRandomBytes(first, 0, 20);
        random.seed("seed".getBytes());
        byte[] second = new byte[20];
        random.generateRandomBytes(second, 0, 20);
        // the second seeding mixes in the state, so the same seed gives a new block
        assertFalse(Arrays.equals(first, second));
        // the state carries on past several refills
        byte[] more = new byte[60];
        random.generateRandomBytes(more, 0, 60);
        // The first two 20-byte stretches of one draw must differ, so the stream does not repeat
        // from one stretch to the next.
        assertFalse(Arrays.equals(Arrays.copyOfRange(more, 0, 20), Arrays.copyOfRange(more, 20, 40)));
        // clearing wipes the state, so the generator then runs as a new one
        random.clearSensitiveData();
        random.generateRandomBytes(first, 0, 20);
        // An unseeded new generator yields the same bytes, which shows that clearing returns the
        // state to its initial form.
        new SecureRandom(new JA_SHA1()).generateRandomBytes(second, 0, 20);
        assertArrayEquals(second, first);
    }
}
