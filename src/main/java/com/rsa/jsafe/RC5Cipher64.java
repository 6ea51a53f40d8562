/*
 * The 64-bit-word form of the same RC5-style cipher. setKey turns key bytes into a table of long
 * subkeys, and encryptBlock and decryptBlock transform 16-byte blocks split into two little-endian
 * 64-bit words. A transient ModularCache state accompanies the table: setKey creates and locks it,
 * lock and unlock switch it, and clearSensitiveData wipes the table through it and then discards
 * it. writeObject unlocks state around the default write, readObject builds a fresh state from the
 * restored table, and clone gives its copy a separate state. setKey must run before either block
 * method.
 */
package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class RC5Cipher64 extends CipherBase implements Cloneable, Serializable {

    /**
     * Starting value and step that setKey uses to seed the subkeys table before mixing in the key.
     */
    private static final long p64 = -5196783011329398165L;
    private static final long q64 = -7046029254386353131L;
    private int tableSize;
    private long subkeys[];
    /**
     * Working words used by setKey and by both block methods. They keep the last block's halves
     * until clearSensitiveData zeroes them, and concurrent calls on one instance would share them.
     */
    private long valueA;
    private long valueB;
    private transient ModularCache state;

    RC5Cipher64(int rounds) {
        super();
        // Two subkeys per round plus an extra pair used before the rounds; 12 rounds give 26
        // entries.
        tableSize = 2 * rounds + 2;
        subkeys = new long[tableSize];
    }

    /**
     * Leaves subkeys null and tableSize zero; clone fills both fields itself.
     */
    private RC5Cipher64() {
        super();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The table is written while state is unlocked, and state is locked afterwards whatever it
        // was before.
        unlockState();

        out.defaultWriteObject();

        lockState();
    }

    private void readObject(ObjectInputStream in) throws IOException {
        try {
            in.defaultReadObject();
        } catch (Exception exception) {
            // Any failure, including a missing class, is reported as a plain IOException without
            // the cause.
            throw new IOException();
        }

        // state is transient and absent after reading, so it is rebuilt from the restored table.
        rebuildState();
    }

    private void unlockState() {
        if (state != null) {
            state.unlock();
        }
    }

    private void lockState() {
        if (state != null) {
            state.lock();
        }
    }

    private void rebuildState() {
        // With no table to protect, no state is made, and lock and unlock stay no-ops.
        if(subkeys == null){
            return;
        }

        state = JSAFE_Obfuscator.createMask(subkeys);
        state.lock();
    }

    public Object clone() throws CloneNotSupportedException {

        RC5Cipher64 result = new RC5Cipher64();

        try {
            result.subkeys = null;
            if (subkeys != null) {
                // The table is copied through this object's state; a null table stays null in the
                // copy.
                result.subkeys = (long[]) JSAFE_Obfuscator.copyMasked(subkeys, state);
            }
        } catch (CloneNotSupportedException caught) {
            throw cloneFailure(caught);
        }

        // The copy gets its own state rather than sharing this one.
        result.state = JSAFE_Obfuscator.createCloneMask(result.subkeys);
        result.valueA = valueA;
        result.valueB = valueB;
        result.tableSize = tableSize;

        return result;
    }

    void setKey(byte sourceBuffer[], int readIndex, int length) {
        // halt is the negation of runFlag; when it is true, each loop below ends after its first
        // pass.
        boolean halt = !(JSAFE_Object.runFlag());

        if (state != null) {
            state.beginUpdate();
        }

        int keyLengthWords;

        // Key bytes are packed into ceil(length/8) words, with at least one word for an empty key;
        // 10 bytes give 2 words.
        if (length == 0) {
            keyLengthWords = 1;
        } else {
            keyLengthWords = (length + 7) / 8;
        }

        long keyVector[] = new long[keyLengthWords];
        int vectorIndex = 0;

        // Each full 8-byte group becomes one word, low byte first, so the first byte of the group
        // lands in bits 0 to 7.
        while (length >= 8) {
            keyVector[vectorIndex] += sourceBuffer[readIndex] & 255L;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 255L) << 8;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 255L) << 16;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 255L) << 24;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 255L) << 32;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 255L) << 40;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 255L) << 48;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 255L) << 56;

            ++vectorIndex;
            ++readIndex;
            length -= 8;

            if (halt) {
                break;
            }
        }

        int bitShift = 0;

        // Leftover bytes fill the next word from its low end; with 10 bytes, bytes 8 and 9 go to
        // shifts 0 and 8 of word 1.
        while (length > 0) {
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 255L) << bitShift;
            --length;
            ++readIndex;
            bitShift += 8;

            if (halt) {
                break;
            }
        }

        // Each entry adds q64 to the previous one, wrapping modulo 2^64 as long arithmetic does.
        subkeys[0] = p64;

        for (int move = 1; move < tableSize; ++move) {
            subkeys[move] = subkeys[move - 1] + q64;

            if (halt) {
                break;
            }
        }

        int indexKV = 0;
        int indexA = 0;
        valueA = 0L;
        valueB = 0L;

        int loop = 0;

        // The mixing runs three times over the longer of the key vector and the table; 2 words
        // against 26 subkeys gives 78 steps, so each subkey is rewritten three times.
        if (keyLengthWords > tableSize) {
            loop = 3 * keyLengthWords;
        } else {
            loop = 3 * tableSize;
        }

        while (loop > 0) {
            valueA = valueA + valueB + subkeys[indexA];
            // A fixed left rotation by 3; the matching right shift is 61 because the word is 64
            // bits wide.
            valueA = valueA << 3 | valueA >>> 61;
            subkeys[indexA] = valueA;
            // the rotation amount comes from the sum taken before valueB is updated
            long sum = valueA + valueB;
            valueB = keyVector[indexKV] + sum;
            long rotBits = sum & 63L;
            // For a count of 0, the cast shift of 64 is masked to 0 by Java, so the OR leaves
            // valueB unchanged.
            valueB = valueB << (int) rotBits | valueB >>> (int) (64L - rotBits);
            keyVector[indexKV] = valueB;

            ++indexA;
            if (indexA >= tableSize) {
                indexA = 0;
            }

            ++indexKV;
            if (indexKV >= keyLengthWords) {
                indexKV = 0;
            }

            --loop;

            if (halt) {
                break;
            }
        }

        if (state == null) {
            state = JSAFE_Obfuscator.createMask(subkeys);
        }

        // The table is locked whether state is new or reused, and the packed key words are wiped
        // because they are derived from the key.
        state.lock();

        JSAFE_Obfuscator.wipe(keyVector);
    }

    void encryptBlock(byte buffer[], int readIndex, byte destinationBuffer[],
                    int writeIndex) {
        valueA = buffer[readIndex] & 255L;
        ++readIndex;
        valueA += (buffer[readIndex] & 255L) << 8;
        ++readIndex;
        valueA += (buffer[readIndex] & 255L) << 16;
        ++readIndex;
        valueA += (buffer[readIndex] & 255L) << 24;
        ++readIndex;
        valueA += (buffer[readIndex] & 255L) << 32;
        ++readIndex;
        valueA += (buffer[readIndex] & 255L) << 40;
        ++readIndex;
        valueA += (buffer[readIndex] & 255L) << 48;
        ++readIndex;
        valueA += (buffer[readIndex] & 255L) << 56;

        boolean halt = !(JSAFE_Object.runFlag());

        ++readIndex;
        valueB = buffer[readIndex] & 255L;
        ++readIndex;
        valueB += (buffer[readIndex] & 255L) << 8;
        ++readIndex;
        valueB += (buffer[readIndex] & 255L) << 16;
        ++readIndex;
        valueB += (buffer[readIndex] & 255L) << 24;
        ++readIndex;
        valueB += (buffer[readIndex] & 255L) << 32;
        ++readIndex;
        valueB += (buffer[readIndex] & 255L) << 40;
        ++readIndex;
        valueB += (buffer[readIndex] & 255L) << 48;
        ++readIndex;
        valueB += (buffer[readIndex] & 255L) << 56;

        // The first two subkeys are added before the rounds, and each round then uses the next
        // pair, so 12 rounds read subkeys 2 through 25.
        valueA += subkeys[0];
        valueB += subkeys[1];

        int move = 2;

        do {
            // The check at the top makes this loop act as a while loop, so a table of two entries
            // runs no rounds.
            if (move >= tableSize) {
                break;
            }

            valueA ^= valueB;
            long rotBits = valueB & 63L;
            // A data-dependent left rotation of valueA by valueB's low six bits, using the same
            // masking of a 64-bit shift when the count is 0.
            valueA = valueA << (int) rotBits | valueA >>> (int) (64L - rotBits);
            valueA += subkeys[move];
            valueB ^= valueA;
            rotBits = valueA & 63L;
            valueB = valueB << (int) rotBits | valueB >>> (int) (64L - rotBits);
            valueB += subkeys[move + 1];

            move += 2;

            if (halt) {
                break;
            }
        } while (true);

        // valueA fills the first eight output bytes and valueB the next eight, each low byte
        // first.
        destinationBuffer[writeIndex] = (byte) (valueA & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 8 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 16 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 24 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 32 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 40 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 48 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 56 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 8 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 16 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 24 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 32 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 40 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 48 & 255L);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 56 & 255L);
    }

    void decryptBlock(byte[] buffer, int inputOffset, byte[] output,
                    int outputOffset) {
        valueA = buffer[inputOffset] & 0xffL;
        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xffL) << 8;
        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xffL) << 16;
        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xffL) << 24;

        boolean halt = JSAFE_Object.haltFlag();

        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xffL) << 32;
        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xffL) << 40;
        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xffL) << 48;
        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xffL) << 56;

        ++inputOffset;
        valueB = buffer[inputOffset] & 0xffL;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xffL) << 8;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xffL) << 16;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xffL) << 24;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xffL) << 32;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xffL) << 40;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xffL) << 48;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xffL) << 56;

        // Decryption walks the pairs backwards: move starts at the last index and drops by two
        // until it reaches 1, so with 26 entries the pairs run from (24,25) down to (2,3).
        int move = tableSize - 1;

        do {
            if (move <= 2) {
                break;
            }

            valueB -= subkeys[move];
            long rotCount = valueA & 63L;
            // Right rotation by valueA's low six bits undoes the left rotation applied to valueB
            // during encryption.
            valueB = valueB >>> (int) rotCount | valueB << (int) (64L - rotCount);
            valueB = valueB ^ valueA;
            valueA -= subkeys[move - 1];
            rotCount = valueB & 63L;
            valueA = valueA >>> (int) rotCount | valueA << (int) (64L - rotCount);
            valueA = valueA ^ valueB;

            move -= 2;

            if (halt) {
                break;
            }
        } while (true);

        // Subtracting the first two subkeys last reverses the additions made before the first
        // encryption round.
        valueB -= subkeys[1];
        valueA -= subkeys[0];

        output[outputOffset] = (byte) (valueA & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 8 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 16 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 24 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 32 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 40 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 48 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 56 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 8 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 16 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 24 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 32 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 40 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 48 & 0xffL);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 56 & 0xffL);
    }

    void lock() {
        if (state != null) {
            state.lock();
        }
    }

    void unlock() {
        if (state != null) {
            state.unlock();
        }
    }

    void clearSensitiveData() {
        super.clearSensitiveData();

        // The table is wiped through the current state. Dropping state afterwards makes lock and
        // unlock no-ops, and the next setKey creates a new state.
        JSAFE_Obfuscator.wipeMasked(subkeys, state);

        state = null;
        valueA = 0L;
        valueB = 0L;
    }

    /**
     * Returns its argument unchanged, so clone rethrows the original exception.
     */
    private static CloneNotSupportedException cloneFailure(CloneNotSupportedException exception) {
        return exception;
    }
}
