/*
 * Implements the CipherSuite contract for a suite with no key exchange, no encryption and no MAC.
 * Key, IV, secret and peer-key setters ignore their input, the key, IV and MAC sizes are zero, and
 * key-generation and DH methods return null, so a handshake gets no key material from it.
 * encryptBlock and decryptBlock are the only methods that move data: both check their buffers and
 * copy the bytes unchanged. No call order is needed, because the only state is the two ID arrays.
 */
package com.rsa.ssl.ciphers;

import com.rsa.jsafe.RSAPrivateKey;
import com.rsa.jsafe.RSAPublicKey;
import com.rsa.jsafe.SecureRandom;
import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.SSLException;

public class Null_With_Null_Null implements CipherSuite
{
	public void setDevice(String device) {}

	/**
	 * Key and MAC-secret setters ignore the buffer and return 0, since no key material is used.
	 */
	public int setWriteKey(byte[] key, int off) throws SSLException { return 0; }

	public int setReadKey(byte[] key, int off) throws SSLException { return 0; }

	public int setMACReadSecret(byte[] mac, int off) { return 0; }

	public int setMACWriteSecret(byte[] mac, int off) { return 0; }

	public void setPrivateKey(RSAPrivateKey privKey) throws SSLException { }

    public byte[][] getDHParams(SecureRandom sr) {
        return null;
    }
	
	public void setPeerPublicKey(byte[] keybits, int off) { }

	public void setPeerPublicKey(RSAPublicKey key) throws SSLException { }

	public void setSignPublicKey(RSAPublicKey key) throws SSLException { }

	public RSAPublicKey getSignPublicKey() { return null; }

	public void setSignPublicKey(byte[] keybits, int off) { return; }

	/**
	 * Copies inLen bytes from in to out unchanged and returns inLen, matching
	 * getEncryptedBufferSize. For example, in of length 10 with inOff 4 and inLen 8 fails the
	 * input check, because 4 + 8 exceeds 10.
	 */
	public int encryptBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException 
	{
		// The null checks come first so that the length checks below never read from a null array.
		if(out == null) throw new SSLException("Output is null");
		if(in == null) throw new SSLException("Input is null");
		
		if(out.length - outOff < inLen) throw new SSLException("Output does not have enough space");
		if(in.length < inOff + inLen) throw new SSLException("Inout is not long enough to hold data");
		
		System.arraycopy(in, inOff, out, outOff, inLen);
		return inLen;
	}

	/**
	 * Same checked copy as encryptBlock, since with no cipher decryption changes nothing.
	 */
	public int decryptBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException 
	{
		if(out == null) throw new SSLException("Output is null");
		if(in == null) throw new SSLException("Input is null");
		
		if(out.length - outOff < inLen) throw new SSLException("Output does not have enough space");
		if(in.length < inOff + inLen) throw new SSLException("Inout is not long enough to hold data");
		
		System.arraycopy(in, inOff, out, outOff, inLen);
		return inLen;
	}

	public int sign(byte[] in, int inOff, int inLen, byte[] out, int outOff, SecureRandom sr) throws SSLException { return 0; }

	/**
	 * Every signature check passes, because this suite does no signing and sign writes nothing.
	 */
	public boolean verify(byte[] in, int inOff, int inLen, byte[] out, int outOff, int outLen) throws SSLException { return true; }

	public byte[][] generateKeyPair(SecureRandom sr) throws SSLException {return null;}

	public int encryptAsymmetric(byte[] in, int inOff, int inLen, byte[] out, int outOff, SecureRandom sr) throws SSLException { return 0; }

	public int getPublicKeyStrength() { return 0; }

	public int getPrivateKeyStrength() { return 0; }

	public int decryptAsymmetric(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException { return 0; }

	/**
	 * A block size of 1 makes any length a whole number of blocks, so no padding arises and
	 * getEncryptedBufferSize returns inLen as given.
	 */
	public int getSymmetricBlockSize() { return 1; }

	public int getSymmetricKeySize() { return 0; }

	public int getIVSize() { return 0; }

	public int getMACSize() { return 0; }

	public int setWriteIV(byte[] bytes, int off) throws SSLException { return 0; }

	public int setReadIV(byte[] bytes, int off) throws SSLException { return 0; }

	/**
	 * Returns a new empty array on each call instead of null.
	 */
	public byte[] getReadIV() { return new byte[0]; }

	public byte[] getWriteIV() { return new byte[0]; }

	public int getEncryptedBufferSize(int inLen) { return inLen; }

	/**
	 * HMAC, MAC and hash write nothing and return 0, in line with getMACSize returning 0.
	 */
	public int HMAC(byte[] in, int inOffset, int length, byte[] mac, byte[] hmacSecret, int secretOffset, boolean isRead) throws SSLException { return 0; }

	public int MAC(byte[] in, int inOff, int dataLength, byte[] out, int outOff, byte contentType, boolean isRead) throws SSLException { return 0; }

	public int hash(byte[] message, int inOff, int editedLength, byte[] out, int outOff, boolean isRead, long SEQ) throws SSLException { return 0; }
	 
	public String getCipherSuiteName() { return "Null_With_Null_Null"; }
	
	public boolean isExportable() { return true; }

	public boolean isAnonymous() { return true; }

	/**
	 * Version 1 gets the three-byte idV2; versions 2 and 3 and any other value get the two-byte
	 * idV3.
	 */
	public byte[] getID(int version) { 
		switch(version)
		{
		case 2:
		case 3:
		   return idV3;
		case 1:
			return idV2;
		default:
			return idV3;
		}
	}
	
	public String getAsymmetricAlgorithm() { return "NULL"; }

	/**
	 * The new instance holds only its own fresh ID arrays, since nothing else is stored.
	 */
	public CipherSuite makeNewCipher() { return new Null_With_Null_Null(); }
	public void clearSensitiveData() {}
	
    public byte[] getDHPublicValue(SecureRandom sr) {
        return null;
    }
    
    public byte[] getSharedSecret(SecureRandom sr, byte[] serverValue)
        throws SSLException{
    	return null;
    }
    
	public boolean isEphemeral() {
		return false;
	}
    
	public String getSignAlgorithm() {
		return "Null";
	}
	/**
	 * Returns the name of the symmetric algorithm, such as "RC4",
	 *      "DES", etc.
	 */
	public String getSymmetricAlgorithm() {
		return "Null";
	}
	public String getMDAlgorithm() {
		return "Null";
	}
	
	/**
	 * getID returns these arrays directly, and the three-byte one only for version 1.
	 */
	byte[] idV2 = {0,0,0};
	byte[] idV3 = {0,0};
}
