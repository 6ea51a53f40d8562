/*
 * A block cipher on 32-bit words in the RC5 style. setKey expands key bytes into the subkeys
 * table, and encryptBlock and decryptBlock each transform one 8-byte block held as two
 * little-endian words. The table is paired with a transient ModularCache state: setKey creates and
 * locks it, lock and unlock toggle it, and clearSensitiveData drops it after wiping the table.
 * Serialization unlocks state around the default write and rebuilds it after reading. setKey must
 * run before either block method, because both read subkeys directly.
 */
package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class RC5Cipher32 extends CipherBase implements Cloneable, Serializable {

    private static final int p32 = -1209970333; /* 0xB7E15163 */
    private static final int q32 = -1640531527; /* 0x9E3779B9 */
    private int tableSize;
    private int[] subkeys;
    /**
     * Working words shared by setKey and both block methods; they hold the last values computed
     * until clearSensitiveData zeroes them, so concurrent calls on one instance overwrite each
     * other's.
     */
    private int valueA;
    private int valueB;
    private transient ModularCache state;

    RC5Cipher32(int rounds) {
        super();
        // Each round uses one pair of subkeys, and one more pair is added before the rounds; 12
        // rounds give 26 entries.
        tableSize = 2 * rounds + 2;
        subkeys = new int[tableSize];
    }

    private RC5Cipher32() {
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
            throw new IOException();
        }

        // state is transient and so absent after reading; a new one is built from the restored
        // table and locked.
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
        if(subkeys == null){
            return;
        }

        state = JSAFE_Obfuscator.createMask(subkeys);
        state.lock();
    }

    public Object clone() throws CloneNotSupportedException {
        RC5Cipher32 result = new RC5Cipher32();

        try {
            result.subkeys = null;
            if (subkeys != null) {
                // The table is copied through this object's state, and the copy then gets its own
                // state from createCloneMask instead of sharing this one.
                result.subkeys = (int[]) JSAFE_Obfuscator.copyMasked(subkeys, state);
            }
        } catch (CloneNotSupportedException caught) {
            throw cloneFailure(caught);
        }

        result.state = JSAFE_Obfuscator.createCloneMask(result.subkeys);
        result.valueA = valueA;
        result.valueB = valueB;
        result.tableSize = tableSize;

        return result;
    }

    void setKey(byte[] sourceBuffer, int readIndex, int length) {
        boolean halt = JSAFE_Object.haltFlag();

        if (state != null) {
            // An existing state is told that an update is starting before the table is rewritten;
            // a new state is created only at the end.
            state.beginUpdate();
        }

        int keyLengthWords;

        // Key bytes are packed into ceil(length/4) words, with at least one word so an empty key
        // still gives one zero word to mix; 10 bytes give 3 words.
        if (length == 0) {
            keyLengthWords = 1;
        } else {
            keyLengthWords = (length + 3) / 4;
        }

        int keyVector[] = new int[keyLengthWords];
        int vectorIndex = 0;

        // Full 4-byte groups are packed little-endian: bytes 01 02 03 04 become the word
        // 0x04030201.
        while (length >= 4) {
            keyVector[vectorIndex] += sourceBuffer[readIndex] & 0xff;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 0xff) << 8;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 0xff) << 16;
            ++readIndex;
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 0xff) << 24;

            ++vectorIndex;
            ++readIndex;
            length -= 4;

            if (halt) {
                break;
            }
        }

        int bitShift = 0;

        // Leftover bytes fill the next word from its low end; with 10 bytes, bytes 8 and 9 go to
        // shifts 0 and 8 of word 2.
        while (length > 0) {
            keyVector[vectorIndex] += (sourceBuffer[readIndex] & 0xff) << bitShift;
            --length;
            ++readIndex;
            bitShift += 8;

            if (halt) {
                break;
            }
        }

        // The table starts at p32, and each later entry adds q32, wrapping modulo 2^32 as int
        // arithmetic does.
        subkeys[0] = p32;

        for (int move = 1; move < tableSize; ++move) {
            subkeys[move] = subkeys[move - 1] + q32;

            if (halt) {
                break;
            }
        }

        int indexKV = 0;
        int indexA = 0;

        valueA = 0;
        valueB = 0;

        int loop = 0;

        // The mixing pass runs three times over the longer of the key vector and the table; 3
        // words against 26 subkeys gives 78 steps, so each subkey is rewritten three times.
        if (keyLengthWords > tableSize) {
            loop = 3 * keyLengthWords;
        } else {
            loop = 3 * tableSize;
        }

        while (loop > 0) {
            valueA = valueA + valueB + subkeys[indexA];
            valueA = valueA << 3 | valueA >>> 29;
            subkeys[indexA] = valueA;
            // the rotation amount comes from the sum taken before valueB is updated
            int sum = valueA + valueB;
            valueB = keyVector[indexKV] + sum;
            int rotBits = sum & 0x1f;
            // When rotBits is 0, Java masks the right shift of 32 to 0, so the OR returns valueB
            // unchanged, which is the correct zero rotation.
            valueB = valueB << rotBits | valueB >>> 32 - rotBits;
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

        // The finished table is locked whether state is new or reused, and the packed key words
        // are wiped before returning.
        state.lock();

        JSAFE_Obfuscator.wipe(keyVector);
    }

    void encryptBlock(byte[] sourceBuffer, int readIndex, byte[] destinationBuffer,
                    int writeIndex) {
        valueA = sourceBuffer[readIndex] & 0xff;
        ++readIndex;
        valueA += (sourceBuffer[readIndex] & 0xff) << 8;
        ++readIndex;
        valueA += (sourceBuffer[readIndex] & 0xff) << 16;
        ++readIndex;
        valueA += (sourceBuffer[readIndex] & 0xff) << 24;

        ++readIndex;
        valueB = sourceBuffer[readIndex] & 0xff;

        boolean halt = JSAFE_Object.haltFlag();
        ++readIndex;
        valueB += (sourceBuffer[readIndex] & 0xff) << 8;
        ++readIndex;
        valueB += (sourceBuffer[readIndex] & 0xff) << 16;
        ++readIndex;
        valueB += (sourceBuffer[readIndex] & 0xff) << 24;

        // Subkeys 0 and 1 are added before the rounds, and each round then uses the next pair, so
        // 12 rounds read subkeys 2 through 25.
        valueA += subkeys[0];
        valueB += subkeys[1];

        int move = 2;

        while (move < tableSize) {
            valueA ^= valueB;
            int rotBits = valueB & 0x1f;
            valueA = valueA << rotBits | valueA >>> 32 - rotBits;
            valueA += subkeys[move];
            valueB ^= valueA;
            rotBits = valueA & 0x1f;
            valueB = valueB << rotBits | valueB >>> 32 - rotBits;
            valueB += subkeys[move + 1];

            move += 2;

            if (halt) {
                break;
            }
        }

        // valueA goes back into the first four bytes and valueB into the last four, both low byte
        // first.
        destinationBuffer[writeIndex] = (byte) (valueA & 0xff);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 8 & 0xff);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 16 & 0xff);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueA >>> 24 & 0xff);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB & 0xff);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 8 & 0xff);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 16 & 0xff);
        ++writeIndex;
        destinationBuffer[writeIndex] = (byte) (valueB >>> 24 & 0xff);
    }

    void decryptBlock(byte[] buffer, int inputOffset, byte[] output, int outputOffset) {
        valueA = buffer[inputOffset] & 0xff;

        boolean halt = JSAFE_Object.haltFlag();
        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xff) << 8;
        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xff) << 16;
        ++inputOffset;
        valueA += (buffer[inputOffset] & 0xff) << 24;

        ++inputOffset;
        valueB = buffer[inputOffset] & 0xff;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xff) << 8;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xff) << 16;
        ++inputOffset;
        valueB += (buffer[inputOffset] & 0xff) << 24;

        // The rounds are undone in reverse: move starts at the last index and steps down by two
        // until it reaches 1, so with 26 entries the pairs run from (24,25) down to (2,3).
        int move = tableSize - 1;

        while (move > 2) {
            valueB -= subkeys[move];
            int rotCount = valueA & 0x1f;
            // A right rotation by valueA's low five bits, which undoes the left rotation that
            // produced valueB during encryption.
            valueB = valueB >>> rotCount | valueB << 32 - rotCount;
            valueB = valueB ^ valueA;
            valueA -= subkeys[move - 1];
            rotCount = valueB & 0x1f;
            valueA = valueA >>> rotCount | valueA << 32 - rotCount;
            valueA = valueA ^ valueB;

            move -= 2;

            if (halt) {
                break;
            }
        }

        // The first two subkeys are subtracted last, the mirror of adding them at the start of
        // encryptBlock.
        valueB = valueB - subkeys[1];
        valueA -= subkeys[0];

        output[outputOffset] = (byte) (valueA & 0xff);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 8 & 0xff);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 16 & 0xff);
        ++outputOffset;
        output[outputOffset] = (byte) (valueA >>> 24 & 0xff);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB & 0xff);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 8 & 0xff);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 16 & 0xff);
        ++outputOffset;
        output[outputOffset] = (byte) (valueB >>> 24 & 0xff);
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

        // The table is wiped through the current state. state is then dropped, so lock and unlock
        // do nothing and the next setKey creates a new one.
        JSAFE_Obfuscator.wipeMasked(subkeys, state);

        state = null;
        valueA = 0;
        valueB = 0;
    }

    private static CloneNotSupportedException cloneFailure(CloneNotSupportedException exception) {
        return exception;
    }
}
