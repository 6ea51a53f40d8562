package com.rsa.jsafe;

/**
 * Base of the secret keys: holds the key bytes of one algorithm, within the algorithm's range of
 * key sizes in bits.
 */
public class JSAFE_SecretKey extends JSAFE_Object {

    private final int minKeyBits;
    private final int maxKeyBits;
    private byte[] keyData;

    protected JSAFE_SecretKey(String algorithm, int minKeyBits, int maxKeyBits) {
        this.minKeyBits = minKeyBits;
        this.maxKeyBits = maxKeyBits;
    }

    /**
     * Maps a requested key size to the one used; -1 asks for the default. A subclass names its
     * default here.
     */
    int normalizeKeySize(int keySize) {
        return keySize;
    }

    /**
     * Sets the key to length bytes of data from offset on.
     *
     * @throws JSAFE_Exception if the key size is outside the algorithm's range.
     */
    public void setSecretKeyData(byte[] data, int offset, int length) throws JSAFE_Exception {
        checkKeySize(length * 8);
        byte[] newKey = new byte[length];
        System.arraycopy(data, offset, newKey, 0, length);
        clearSensitiveData();
        keyData = newKey;
    }

    /**
     * Returns a copy of the key bytes, or null if no key is set.
     */
    public byte[] getSecretKeyData() {
        return keyData == null ? null : keyData.clone();
    }

    /**
     * Makes a new random key of keySize bits (-1 for the algorithm's default), rounded up to
     * whole bytes.
     *
     * @throws JSAFE_Exception if the key size is outside the algorithm's range.
     */
    public void generate(int keySize, java.security.SecureRandom random) throws JSAFE_Exception {
        int bits = normalizeKeySize(keySize);
        checkKeySize(bits);
        byte[] newKey = new byte[(bits + 7) / 8];
        random.nextBytes(newKey);
        clearSensitiveData();
        keyData = newKey;
    }

    private void checkKeySize(int bits) throws JSAFE_Exception {
        if (bits < minKeyBits || bits > maxKeyBits) {
            throw new JSAFE_Exception("Key size " + bits + " is outside " + minKeyBits + ".."
                    + maxKeyBits + " bits.");
        }
    }

    public void clearSensitiveData() {
        if (keyData != null) {
            JSAFE_Obfuscator.clear(keyData);
            keyData = null;
        }
    }
}
