package com.rsa.ssl.ciphers;

import com.rsa.jsafe.JA_AlgaeDigest;
import com.rsa.jsafe.JA_MD5;
import com.rsa.jsafe.JA_SHA1;
import com.rsa.jsafe.RSAPrivateKey;
import com.rsa.jsafe.RSAPublicKey;
import com.rsa.jsafe.SecureRandom;
import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.SSLException;

import java.math.BigInteger;
import java.util.Random;

/**
 * The RSA key exchange suites with the RC4 stream cipher: RC4 record encryption with separate
 * read and write states that run on across records, the SSL 3.0 record MAC with MD5 or SHA,
 * and PKCS #1 v1.5 RSA encryption and signatures.
 * Subclasses give the suite's name, ID and exportability.
 */
public abstract class RSA_With_RC4 implements CipherSuite
{
	/** Size of the final RC4 key given to setWriteKey / setReadKey (128 bits). */
	private static final int RC4_KEY_SIZE = 16;

	private final String mdAlgorithm;
	private final JA_AlgaeDigest digest;
	private final RC4 writeCipher = new RC4();
	private final RC4 readCipher = new RC4();
	private byte[] macWriteSecret;
	private byte[] macReadSecret;
	private long writeSeq;
	private long readSeq;
	private RSAPrivateKey privateKey;
	private RSAPublicKey peerPublicKey;
	private RSAPublicKey signPublicKey;

	/**
	 * @param mdAlgorithm the MAC digest, "MD5" or "SHA"
	 */
	protected RSA_With_RC4(String mdAlgorithm)
	{
		this.mdAlgorithm = mdAlgorithm;
		digest = mdAlgorithm.equals("MD5") ? new JA_MD5() : new JA_SHA1();
	}

	/** Only the Java implementation exists; the device is not used. */
	public void setDevice(String device) {}

	/**
	 * Keys the write state with the final 16-byte RC4 key at key[off..] (for the export suite,
	 * the key already expanded from its 5 bytes of key material).
	 */
	public int setWriteKey(byte[] key, int off) throws SSLException
	{
		writeCipher.setKey(key, off, RC4_KEY_SIZE);
		return RC4_KEY_SIZE;
	}

	public int setReadKey(byte[] key, int off) throws SSLException
	{
		readCipher.setKey(key, off, RC4_KEY_SIZE);
		return RC4_KEY_SIZE;
	}

	public int setMACWriteSecret(byte[] mac, int off)
	{
		macWriteSecret = new byte[getMACSize()];
		System.arraycopy(mac, off, macWriteSecret, 0, macWriteSecret.length);
		writeSeq = 0;
		return macWriteSecret.length;
	}

	public int setMACReadSecret(byte[] mac, int off)
	{
		macReadSecret = new byte[getMACSize()];
		System.arraycopy(mac, off, macReadSecret, 0, macReadSecret.length);
		readSeq = 0;
		return macReadSecret.length;
	}

	public int setWriteIV(byte[] bytes, int off) throws SSLException { return 0; }

	public int setReadIV(byte[] bytes, int off) throws SSLException { return 0; }

	public byte[] getReadIV() { return new byte[0]; }

	public byte[] getWriteIV() { return new byte[0]; }

	public void setPrivateKey(RSAPrivateKey privKey) throws SSLException { privateKey = privKey; }

	public void setPeerPublicKey(RSAPublicKey key) throws SSLException { peerPublicKey = key; }

	/** Reads the key from a BER-encoded SubjectPublicKeyInfo. */
	public void setPeerPublicKey(byte[] keybits, int off) throws SSLException
	{
		peerPublicKey = new RSAPublicKey(keybits, off);
	}

	public void setSignPublicKey(RSAPublicKey key) throws SSLException { signPublicKey = key; }

	public void setSignPublicKey(byte[] keybits, int off) throws SSLException
	{
		signPublicKey = new RSAPublicKey(keybits, off);
	}

	public RSAPublicKey getSignPublicKey() { return signPublicKey; }

	public int encryptBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException
	{
		return writeCipher.crypt(in, inOff, inLen, out, outOff);
	}

	public int decryptBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException
	{
		return readCipher.crypt(in, inOff, inLen, out, outOff);
	}

	public int getEncryptedBufferSize(int inLen) { return inLen; }

	public int getSymmetricBlockSize() { return 1; }

	/** Size of the key material in the key block: 5 bytes (40 bits) for export, else 16. */
	public int getSymmetricKeySize() { return isExportable() ? 5 : RC4_KEY_SIZE; }

	public int getIVSize() { return 0; }

	public int getMACSize() { return digest.getDigestSize(); }

	/**
	 * The SSL 3.0 record MAC over the sequence number of the direction, the content type, the
	 * length and the data; the sequence number then goes up by one.
	 */
	public int MAC(byte[] in, int inOff, int dataLength, byte[] out, int outOff, byte contentType, boolean isRead)
		throws SSLException
	{
		long seq = isRead ? readSeq++ : writeSeq++;
		byte[] head = new byte[11];
		putLong(head, seq);
		head[8] = contentType;
		head[9] = (byte)(dataLength >> 8);
		head[10] = (byte)dataLength;
		return ssl3Mac(isRead, head, in, inOff, dataLength, out, outOff);
	}

	/**
	 * The SSL 3.0 MAC with the given sequence number over message[inOff..inOff+editedLength),
	 * which holds what follows the sequence number (type, length and data). The kept sequence
	 * numbers do not change.
	 */
	public int hash(byte[] message, int inOff, int editedLength, byte[] out, int outOff, boolean isRead, long SEQ)
		throws SSLException
	{
		byte[] head = new byte[8];
		putLong(head, SEQ);
		return ssl3Mac(isRead, head, message, inOff, editedLength, out, outOff);
	}

	/**
	 * HMAC (RFC 2104) of in[inOffset..inOffset+length) keyed with getMACSize() bytes at
	 * hmacSecret[secretOffset..], written to mac[0..]. With the TLS record header in front of the
	 * data this is the TLS 1.0 record MAC. isRead plays no part, as the secret is given.
	 */
	public int HMAC(byte[] in, int inOffset, int length, byte[] mac, byte[] hmacSecret, int secretOffset,
					boolean isRead) throws SSLException
	{
		int size = getMACSize();
		byte[] pad = new byte[digest.getBlockSize()];
		byte[] inner = new byte[size];
		for (int round = 0; round < 2; round++)
		{
			java.util.Arrays.fill(pad, (byte)(round == 0 ? 0x36 : 0x5c));
			for (int i = 0; i < size; i++)
				pad[i] ^= hmacSecret[secretOffset + i];
			digest.digestInit();
			digest.digestUpdate(pad, 0, pad.length);
			if (round == 0)
			{
				digest.digestUpdate(in, inOffset, length);
				digest.digestFinal(inner, 0);
			}
			else
			{
				digest.digestUpdate(inner, 0, size);
				digest.digestFinal(mac, 0);
			}
		}
		return size;
	}

	/* hash(secret + pad2 + hash(secret + pad1 + head + data)), pads of 48 (MD5) or 40 (SHA) bytes */
	private int ssl3Mac(boolean isRead, byte[] head, byte[] in, int inOff, int len, byte[] out, int outOff)
		throws SSLException
	{
		byte[] secret = isRead ? macReadSecret : macWriteSecret;
		if (secret == null)
			throw new SSLException("MAC secret not set");
		int size = getMACSize();
		if (out.length - outOff < size)
			throw new SSLException("Output does not have enough space");
		byte[] pad = new byte[size == 16 ? 48 : 40];
		byte[] inner = new byte[size];

		java.util.Arrays.fill(pad, (byte)0x36);
		digest.digestInit();
		digest.digestUpdate(secret, 0, size);
		digest.digestUpdate(pad, 0, pad.length);
		digest.digestUpdate(head, 0, head.length);
		digest.digestUpdate(in, inOff, len);
		digest.digestFinal(inner, 0);

		java.util.Arrays.fill(pad, (byte)0x5c);
		digest.digestInit();
		digest.digestUpdate(secret, 0, size);
		digest.digestUpdate(pad, 0, pad.length);
		digest.digestUpdate(inner, 0, size);
		digest.digestFinal(out, outOff);
		return size;
	}

	private static void putLong(byte[] b, long v)
	{
		for (int i = 7; i >= 0; i--, v >>>= 8)
			b[i] = (byte)v;
	}

	/** PKCS #1 v1.5 signature (block type 1) with the private key. */
	public int sign(byte[] in, int inOff, int inLen, byte[] out, int outOff, SecureRandom sr) throws SSLException
	{
		if (privateKey == null)
			throw new SSLException("No private key");
		BigInteger n = new BigInteger(1, privateKey.getModulus());
		int k = (n.bitLength() + 7) / 8;
		byte[] block = pad(in, inOff, inLen, k, 1, null);
		return toBytes(new BigInteger(1, block).modPow(new BigInteger(1, privateKey.getExponent()), n), out, outOff, k);
	}

	/** Checks a PKCS #1 v1.5 signature (block type 1) with the sign public key. */
	public boolean verify(byte[] in, int inOff, int inLen, byte[] sig, int sigOff, int sigLen) throws SSLException
	{
		if (signPublicKey == null)
			throw new SSLException("No sign public key");
		BigInteger n = new BigInteger(1, signPublicKey.getModulus());
		int k = (n.bitLength() + 7) / 8;
		BigInteger s = new BigInteger(1, java.util.Arrays.copyOfRange(sig, sigOff, sigOff + sigLen));
		if (sigLen != k || s.compareTo(n) >= 0)
			return false;
		byte[] block = new byte[k];
		toBytes(s.modPow(new BigInteger(1, signPublicKey.getExponent()), n), block, 0, k);
		int start = unpad(block, 1);
		return start >= 0 && k - start == inLen
			&& java.util.Arrays.equals(block, start, k, in, inOff, inOff + inLen);
	}

	/**
	 * Makes a temporary 512-bit RSA key pair: the private key becomes this suite's own, and the
	 * modulus and public exponent are returned.
	 */
	public byte[][] generateKeyPair(final SecureRandom sr) throws SSLException
	{
		Random rnd = new Random() {
			protected int next(int bits)
			{
				byte[] b = new byte[4];
				sr.generateRandomBytes(b, 0, 4);
				return (((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF))
					>>> (32 - bits);
			}
		};
		BigInteger e = BigInteger.valueOf(65537);
		BigInteger n, phi;
		do
		{
			BigInteger p = BigInteger.probablePrime(256, rnd);
			BigInteger q = BigInteger.probablePrime(256, rnd);
			n = p.multiply(q);
			phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
		} while (n.bitLength() != 512 || !phi.gcd(e).equals(BigInteger.ONE));
		byte[] nb = new byte[64];
		toBytes(n, nb, 0, 64);
		byte[] db = e.modInverse(phi).toByteArray();
		byte[] eb = e.toByteArray();
		privateKey = new RSAPrivateKey(nb, 0, nb.length, db, 0, db.length);
		return new byte[][] {nb, eb};
	}

	/** PKCS #1 v1.5 encryption (block type 2) with the peer's public key; writes |n| bytes. */
	public int encryptAsymmetric(byte[] in, int inOff, int inLen, byte[] out, int outOff, SecureRandom sr)
		throws SSLException
	{
		if (peerPublicKey == null)
			throw new SSLException("No peer public key");
		BigInteger n = new BigInteger(1, peerPublicKey.getModulus());
		int k = (n.bitLength() + 7) / 8;
		byte[] block = pad(in, inOff, inLen, k, 2, sr);
		return toBytes(new BigInteger(1, block).modPow(new BigInteger(1, peerPublicKey.getExponent()), n),
					   out, outOff, k);
	}

	/** PKCS #1 v1.5 decryption (block type 2) with the private key; returns the data length. */
	public int decryptAsymmetric(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException
	{
		if (privateKey == null)
			throw new SSLException("No private key");
		BigInteger n = new BigInteger(1, privateKey.getModulus());
		int k = (n.bitLength() + 7) / 8;
		BigInteger c = new BigInteger(1, java.util.Arrays.copyOfRange(in, inOff, inOff + inLen));
		if (inLen != k || c.compareTo(n) >= 0)
			throw new SSLException("Bad encrypted block length");
		byte[] block = new byte[k];
		toBytes(c.modPow(new BigInteger(1, privateKey.getExponent()), n), block, 0, k);
		int start = unpad(block, 2);
		if (start < 0)
			throw new SSLException("Bad PKCS #1 block");
		if (out.length - outOff < k - start)
			throw new SSLException("Output does not have enough space");
		System.arraycopy(block, start, out, outOff, k - start);
		return k - start;
	}

	/* 00 type PS 00 data, PS at least 8 bytes: FF for type 1, nonzero random bytes for type 2 */
	private static byte[] pad(byte[] in, int inOff, int inLen, int k, int type, SecureRandom sr)
		throws SSLException
	{
		if (inLen > k - 11)
			throw new SSLException("Data too long for the key");
		byte[] block = new byte[k];
		int psEnd = k - inLen - 1;
		block[1] = (byte)type;
		if (type == 1)
			java.util.Arrays.fill(block, 2, psEnd, (byte)0xFF);
		else
		{
			sr.generateRandomBytes(block, 2, psEnd - 2);
			for (int i = 2; i < psEnd; i++)
				while (block[i] == 0)
					sr.generateRandomBytes(block, i, 1);
		}
		System.arraycopy(in, inOff, block, psEnd + 1, inLen);
		return block;
	}

	/* Returns where the data starts in a well-formed block of the type, else -1. */
	private static int unpad(byte[] block, int type)
	{
		if (block[0] != 0 || block[1] != type)
			return -1;
		for (int i = 2; i < block.length; i++)
		{
			if (block[i] == 0)
				return i < 10 ? -1 : i + 1;
			if (type == 1 && block[i] != (byte)0xFF)
				return -1;
		}
		return -1;
	}

	private static int toBytes(BigInteger v, byte[] out, int outOff, int k) throws SSLException
	{
		if (out.length - outOff < k)
			throw new SSLException("Output does not have enough space");
		byte[] b = v.toByteArray();
		int len = Math.min(b.length, k);
		java.util.Arrays.fill(out, outOff, outOff + k - len, (byte)0);
		System.arraycopy(b, b.length - len, out, outOff + k - len, len);
		return k;
	}

	public int getPublicKeyStrength()
	{
		return peerPublicKey == null ? 0 : new BigInteger(1, peerPublicKey.getModulus()).bitLength();
	}

	public int getPrivateKeyStrength()
	{
		return privateKey == null ? 0 : new BigInteger(1, privateKey.getModulus()).bitLength();
	}

	public byte[][] getDHParams(SecureRandom sr) { return null; }

	public byte[] getDHPublicValue(SecureRandom sr) { return null; }

	public byte[] getSharedSecret(SecureRandom sr, byte[] serverValue) throws SSLException { return null; }

	public boolean isEphemeral() { return false; }

	public boolean isExportable() { return false; }

	public boolean isAnonymous() { return false; }

	public String getAsymmetricAlgorithm() { return "RSA"; }

	public String getSignAlgorithm() { return "RSA"; }

	public String getSymmetricAlgorithm() { return "RC4"; }

	public String getMDAlgorithm() { return mdAlgorithm; }

	public void clearSensitiveData()
	{
		writeCipher.clear();
		readCipher.clear();
		if (macWriteSecret != null)
			java.util.Arrays.fill(macWriteSecret, (byte)0);
		if (macReadSecret != null)
			java.util.Arrays.fill(macReadSecret, (byte)0);
		macWriteSecret = macReadSecret = null;
		writeSeq = readSeq = 0;
		privateKey = null;
		peerPublicKey = signPublicKey = null;
		digest.clearSensitiveData();
	}

	/** One RC4 state: the key schedule, then the keystream XORed into the data. */
	private static final class RC4
	{
		private final int[] s = new int[256];
		private int i, j;
		private boolean keyed;

		void setKey(byte[] key, int off, int len) throws SSLException
		{
			if (key == null || key.length - off < len)
				throw new SSLException("Key is not long enough");
			for (int n = 0; n < 256; n++)
				s[n] = n;
			for (int n = 0, m = 0; n < 256; n++)
			{
				m = (m + s[n] + key[off + n % len]) & 0xFF;
				int t = s[n]; s[n] = s[m]; s[m] = t;
			}
			i = j = 0;
			keyed = true;
		}

		int crypt(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws SSLException
		{
			if (!keyed) throw new SSLException("Key not set");
			if (out == null) throw new SSLException("Output is null");
			if (in == null) throw new SSLException("Input is null");
			if (out.length - outOff < inLen) throw new SSLException("Output does not have enough space");
			if (in.length < inOff + inLen) throw new SSLException("Input is not long enough to hold data");
			for (int n = 0; n < inLen; n++)
			{
				i = (i + 1) & 0xFF;
				j = (j + s[i]) & 0xFF;
				int t = s[i]; s[i] = s[j]; s[j] = t;
				out[outOff + n] = (byte)(in[inOff + n] ^ s[(s[i] + s[j]) & 0xFF]);
			}
			return inLen;
		}

		void clear()
		{
			java.util.Arrays.fill(s, 0);
			i = j = 0;
			keyed = false;
		}
	}
}
