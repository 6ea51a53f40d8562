package com.rsa.jsafe;

/**
 * Base of the private keys. A subclass names its algorithm and hands out its key data in the
 * formats it holds; this base holds no key data, so it names no algorithm and has no format.
 */
public class JSAFE_PrivateKey extends JSAFE_Object {

    public JSAFE_PrivateKey() {
        super();
    }

    /**
     * Returns the name of the key's algorithm, or null when the key does not name one.
     */
    public String getAlgorithm() {
        return null;
    }

    /**
     * Returns the key data in the named format, one array per component.
     *
     * @throws JSAFE_UnimplementedException if the key does not hold the format.
     */
    public byte[][] getKeyData(String format) throws JSAFE_UnimplementedException {
        throw new JSAFE_UnimplementedException("Key data format " + format + " is not supported.");
    }
}
