package com.rsa.jsafe;

/**
 * A java.security.SecureRandom whose bytes come from the digest-driven generator
 * com.rsa.jsafe.SecureRandom. The inherited nextInt, nextLong and the like draw their bits
 * through nextBytes, so every value comes from that generator.
 */
public class JSAFE_SecureRandom extends java.security.SecureRandom {

    private final SecureRandom generator;

    public JSAFE_SecureRandom(JA_AlgaeDigest digest) {
        super();
        generator = new SecureRandom(digest);
    }

    /**
     * Mixes the bytes into the generator's state.
     */
    public void seed(byte[] seed) {
        generator.seed(seed);
    }

    public void setSeed(byte[] seed) {
        seed(seed);
    }

    public void generateRandomBytes(byte[] output, int offset, int length) {
        generator.generateRandomBytes(output, offset, length);
    }

    public byte[] generateRandomBytes(int length) {
        byte[] output = new byte[length];
        generateRandomBytes(output, 0, length);
        return output;
    }

    public void nextBytes(byte[] bytes) {
        generateRandomBytes(bytes, 0, bytes.length);
    }

    public short nextShort() {
        return (short) next(16);
    }
}
