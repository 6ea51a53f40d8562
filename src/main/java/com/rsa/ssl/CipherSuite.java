package com.rsa.ssl;

import com.rsa.jsafe.RSAPrivateKey;
import com.rsa.jsafe.RSAPublicKey;
import com.rsa.jsafe.SecureRandom;

/**
 * An SSL cipher suite: key exchange, record encryption and record MAC of one connection.
 * Each suite keeps separate read and write states.
 */
public interface CipherSuite {

    /** Selects the implementation ("device") to use. */
    public void setDevice(String device);

    /** Sets the write (encrypt) key from key[off..]; returns the number of bytes taken. */
    public int setWriteKey(byte[] key, int off) throws SSLException;

    /** Sets the read (decrypt) key from key[off..]; returns the number of bytes taken. */
    public int setReadKey(byte[] key, int off) throws SSLException;

    /** Sets the write MAC secret from mac[off..]; returns the number of bytes taken. */
    public int setMACWriteSecret(byte[] mac, int off);

    /** Sets the read MAC secret from mac[off..]; returns the number of bytes taken. */
    public int setMACReadSecret(byte[] mac, int off);

    public int setWriteIV(byte[] bytes, int off) throws SSLException;

    public int setReadIV(byte[] bytes, int off) throws SSLException;

    public byte[] getReadIV();

    public byte[] getWriteIV();

    /** Sets the own private key, used to decrypt the key exchange and to sign. */
    public void setPrivateKey(RSAPrivateKey privKey) throws SSLException;

    /** Sets the peer's public key, used to encrypt the key exchange. */
    public void setPeerPublicKey(RSAPublicKey key) throws SSLException;

    /** Sets the peer's public key from its encoding at keybits[off..]. */
    public void setPeerPublicKey(byte[] keybits, int off) throws SSLException;

    /** Sets the public key used to verify signatures. */
    public void setSignPublicKey(RSAPublicKey key) throws SSLException;

    /** Sets the public key used to verify signatures from its encoding at keybits[off..]. */
    public void setSignPublicKey(byte[] keybits, int off) throws SSLException;

    public RSAPublicKey getSignPublicKey();

    /** Encrypts a record fragment; returns the output length. */
    public int encryptBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException;

    /** Decrypts a record fragment; returns the output length. */
    public int decryptBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException;

    /** Returns the output size encryptBlock needs for inLen bytes. */
    public int getEncryptedBufferSize(int inLen);

    public int getSymmetricBlockSize();

    public int getSymmetricKeySize();

    public int getIVSize();

    public int getMACSize();

    /**
     * Computes the record MAC of in[inOff..inOff+dataLength) with the given content type into
     * out[outOff..], using the read or the write secret and sequence number; returns its length.
     */
    public int MAC(byte[] in, int inOff, int dataLength, byte[] out, int outOff, byte contentType, boolean isRead)
        throws SSLException;

    /**
     * Computes an HMAC of in[inOffset..inOffset+length) into mac, keyed with the secret at
     * hmacSecret[secretOffset..]; returns its length.
     */
    public int HMAC(byte[] in, int inOffset, int length, byte[] mac, byte[] hmacSecret, int secretOffset,
                    boolean isRead) throws SSLException;

    /**
     * Computes the record MAC of message[inOff..inOff+editedLength) with the given sequence
     * number into out[outOff..]; returns its length.
     */
    public int hash(byte[] message, int inOff, int editedLength, byte[] out, int outOff, boolean isRead, long SEQ)
        throws SSLException;

    /** Signs in[inOff..inOff+inLen) with the private key into out[outOff..]; returns its length. */
    public int sign(byte[] in, int inOff, int inLen, byte[] out, int outOff, SecureRandom sr) throws SSLException;

    /** Verifies the signature sig[sigOff..sigOff+sigLen) of in[inOff..inOff+inLen). */
    public boolean verify(byte[] in, int inOff, int inLen, byte[] sig, int sigOff, int sigLen) throws SSLException;

    /** Generates a temporary key pair; returns its public parts. */
    public byte[][] generateKeyPair(SecureRandom sr) throws SSLException;

    /** Encrypts with the peer's public key into out[outOff..]; returns the output length. */
    public int encryptAsymmetric(byte[] in, int inOff, int inLen, byte[] out, int outOff, SecureRandom sr)
        throws SSLException;

    /** Decrypts with the private key into out[outOff..]; returns the output length. */
    public int decryptAsymmetric(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException;

    /** Returns the size in bits of the peer's public key. */
    public int getPublicKeyStrength();

    /** Returns the size in bits of the private key. */
    public int getPrivateKeyStrength();

    public byte[][] getDHParams(SecureRandom sr);

    public byte[] getDHPublicValue(SecureRandom sr);

    public byte[] getSharedSecret(SecureRandom sr, byte[] serverValue) throws SSLException;

    public boolean isEphemeral();

    public String getCipherSuiteName();

    public boolean isExportable();

    public boolean isAnonymous();

    /**
     * Returns the wire ID for the protocol version (1 SSLv2, 2 SSLv3, 3 TLSv1, as in
     * CompressionMethod).
     */
    public byte[] getID(int version);

    public String getAsymmetricAlgorithm();

    public String getSignAlgorithm();

    /** Returns the name of the symmetric algorithm, such as "RC4". */
    public String getSymmetricAlgorithm();

    public String getMDAlgorithm();

    /** Returns a fresh instance of the same suite, without keys. */
    public CipherSuite makeNewCipher();

    /** Wipes keys and state. */
    public void clearSensitiveData();
}
