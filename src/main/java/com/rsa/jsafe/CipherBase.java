package com.rsa.jsafe;

/**
 * Base of the block cipher engines: a key is set, the schedule is unlocked around the block
 * operations and locked again after them.
 */
abstract class CipherBase {

    abstract void setKey(byte[] key, int offset, int length);

    abstract void encryptBlock(byte[] input, int inputOffset, byte[] output, int outputOffset);

    abstract void decryptBlock(byte[] input, int inputOffset, byte[] output, int outputOffset);

    abstract void lock();

    abstract void unlock();

    /**
     * Zeroes the key material; the base holds none.
     */
    void clearSensitiveData() {
    }
}
