/*
 * Tests RC5Cipher32 and RC5Cipher64 through run, which wraps each block in unlock and lock because
 * the subkeys field holds a masked schedule between uses. Known-answer vectors and encrypt-decrypt
 * round trips over several round counts and key lengths check the arithmetic. Reflective snapshots
 * of the private subkeys field check masking, re-keying, cloning, serialisation and wiping.
 */
package com.rsa.jsafe;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;

/** RC5 block encryption with the key schedule masked between uses. */
public class RC5CipherTest {

    /**
     * Each pair of hex digits becomes one byte.
     */
    private static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /**
     * Gives bytes 0 through n-1; values above 127 wrap to negative bytes.
     */
    private static byte[] seq(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) i;
        }
        return b;
    }

    /** One block through the protocol the engine expects: unlock, operate, lock. */
    private static byte[] run(CipherBase c, boolean encrypt, byte[] in) {
        byte[] out = new byte[in.length];
        // Between unlock and lock the schedule is in the clear. Calling lock afterwards returns it
        // to the masked form the other tests inspect.
        c.unlock();
        if (encrypt) {
            c.encryptBlock(in, 0, out, 0);
        } else {
            c.decryptBlock(in, 0, out, 0);
        }
        c.lock();
        return out;
    }

    private static RC5Cipher32 rc5_32(int rounds, byte[] key) {
        RC5Cipher32 c = new RC5Cipher32(rounds);
        // The key is taken whole from offset 0, and setKey must come before any call to run.
        c.setKey(key, 0, key.length);
        return c;
    }

    private static RC5Cipher64 rc5_64(int rounds, byte[] key) {
        RC5Cipher64 c = new RC5Cipher64(rounds);
        c.setKey(key, 0, key.length);
        return c;
    }

    /**
     * The array is cloned so that a snapshot does not change with later unlock and lock calls.
     */
    private static int[] subkeys(RC5Cipher32 c) throws Exception {
        Field f = RC5Cipher32.class.getDeclaredField("subkeys");
        f.setAccessible(true);
        return ((int[]) f.get(c)).clone();
    }

    @Test
    public void knownAnswers() {
        // A block is two words: 8 bytes for the 32-bit variant and 16 bytes for the 64-bit one.
        byte[] ct = run(rc5_32(12, new byte[16]), true, new byte[8]);
        assertArrayEquals(unhex("21a5dbee154b8f6d"), ct);
        assertArrayEquals(new byte[8], run(rc5_32(12, new byte[16]), false, ct));
        // RC5-32/20 and RC5-64/24 vectors with key and plaintext 00 01 02 ...
        assertArrayEquals(unhex("2a0edc0e9431ff73"), run(rc5_32(20, seq(16)), true, seq(8)));
        byte[] ct64 = run(rc5_64(24, seq(24)), true, seq(16));
        assertArrayEquals(unhex("a46772820edbce0235abea32ae7178da"), ct64);
        assertArrayEquals(seq(16), run(rc5_64(24, seq(24)), false, ct64));
    }

    @Test
    public void roundTripsOverRoundsAndKeyLengths() {
        byte[] block = unhex("0123456789abcdeffedcba9876543210");
        // Rounds 0 and 255 are the extremes. Key lengths of 5 and 9 bytes are not multiples of
        // either word size, and 255 is the longest key tried.
        for (int rounds : new int[] {0, 1, 255}) {
            for (int keyLen : new int[] {0, 5, 9, 255}) {
                byte[] key = Arrays.copyOf(seq(255), keyLen);
                RC5Cipher32 c32 = rc5_32(rounds, key);
                // The 32-bit variant takes the first 8 bytes of the 16-byte block.
                byte[] in32 = Arrays.copyOf(block, 8);
                assertArrayEquals(in32, run(c32, false, run(c32, true, in32)));
                RC5Cipher64 c64 = rc5_64(rounds, key);
                assertArrayEquals(block, run(c64, false, run(c64, true, block)));
            }
        }
        // an empty key acts as one zero word
        assertArrayEquals(run(rc5_32(12, new byte[1]), true, seq(8)),
                run(rc5_32(12, new byte[0]), true, seq(8)));
    }

    @Test
    public void scheduleIsMaskedBetweenUsesAndAfterReKey() throws Exception {
        RC5Cipher32 c = rc5_32(12, seq(16));
        // This snapshot is taken straight after setKey, before any unlock, so it holds the masked
        // form.
        int[] masked = subkeys(c);
        c.unlock();
        int[] clear = subkeys(c);
        c.unlock(); // a second unlock changes nothing
        assertArrayEquals(clear, subkeys(c));
        c.lock();
        // Locking again restores exactly the earlier masked values, so the mask stays the same
        // across uses.
        assertFalse(Arrays.equals(clear, masked));
        assertArrayEquals(masked, subkeys(c));
        // the mask key draws on fresh entropy: the same key in another cipher is masked otherwise
        assertFalse(Arrays.equals(masked, subkeys(rc5_32(12, seq(16)))));

        // re-keying a locked cipher leaves the new schedule masked and usable
        c.setKey(new byte[16], 0, 16);
        int[] reMasked = subkeys(c);
        c.unlock();
        int[] reClear = subkeys(c);
        c.lock();
        assertFalse(Arrays.equals(reClear, reMasked));
        // Getting the zero-key answer shows that the new schedule fully replaced the old one.
        assertArrayEquals(unhex("21a5dbee154b8f6d"), run(c, true, new byte[8]));
    }

    @Test
    public void wrongKeyDoesNotDecrypt() {
        byte[] pt = seq(16);
        byte[] ct = run(rc5_64(16, seq(16)), true, pt);
        byte[] other = seq(16);
        // Only the lowest bit of the last key byte differs.
        other[15] ^= 1;
        assertFalse(Arrays.equals(pt, run(rc5_64(16, other), false, ct)));
        assertFalse(Arrays.equals(pt, ct));
    }

    @Test
    public void clonesAndSerialisedCopiesKeepWorking() throws Exception {
        byte[] key = seq(16);
        RC5Cipher32 c32 = rc5_32(12, key);
        byte[] ct32 = run(c32, true, seq(8));
        RC5Cipher32 clone = (RC5Cipher32) c32.clone();
        // The masked arrays differ while the ciphertext below matches, so the clear schedules are
        // equal.
        assertFalse(Arrays.equals(subkeys(c32), subkeys(clone))); // each copy has its own mask
        c32.clearSensitiveData(); // wiping the original leaves the clone intact
        assertArrayEquals(ct32, run(clone, true, seq(8)));

        RC5Cipher64 c64 = rc5_64(12, key);
        byte[] ct64 = run(c64, true, seq(16));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(c64);
        }
        RC5Cipher64 read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (RC5Cipher64) in.readObject();
        }
        assertArrayEquals(ct64, run(read, true, seq(16)));
        // Serialising the original leaves it usable, and a clone of it decrypts the same
        // ciphertext.
        assertArrayEquals(ct64, run(c64, true, seq(16)));
        assertArrayEquals(seq(16), run((RC5Cipher64) c64.clone(), false, ct64));
    }

    @Test
    public void wipedCipherNoLongerHoldsKey() throws Exception {
        RC5Cipher32 c = rc5_32(12, new byte[16]);
        c.clearSensitiveData();
        int[] wiped = subkeys(c);
        // Wiping zeroes the schedule but keeps its length.
        assertArrayEquals(new int[wiped.length], wiped);
        // A wiped cipher still runs but no longer gives the zero-key answer.
        assertFalse(Arrays.equals(unhex("21a5dbee154b8f6d"), run(c, true, new byte[8])));
        // a wiped cipher can be keyed again
        c.setKey(new byte[16], 0, 16);
        assertArrayEquals(unhex("21a5dbee154b8f6d"), run(c, true, new byte[8]));
    }
}
