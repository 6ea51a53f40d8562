/*
 * Reads JDK-generated RSA keys into RSAPublicKey from an X.509 SubjectPublicKeyInfo encoding and
 * into RSAPrivateKey from a PKCS#8 encoding. It compares the modulus and exponents with the JDK's
 * values as BigInteger.toByteArray bytes. It also checks that truncated or wrong-type encodings
 * are refused, with SSLException for public keys and JSAFE_Exception for private ones.
 */
package com.rsa.jsafe;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import org.junit.Test;

import com.rsa.ssl.SSLException;

public class RSAKeyTest {
	@Test
	public void keysReadFromX509AndPkcs8() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		RSAPublicKey pub = (RSAPublicKey)kp.getPublic();
		RSAPrivateCrtKey priv = (RSAPrivateCrtKey)kp.getPrivate();

		byte [] spki = pub.getEncoded();
		// Placing the encoding three bytes into a larger array shows that the constructor reads
		// from its offset argument rather than from 0.
		byte [] shifted = new byte [spki.length + 3];
		System.arraycopy(spki, 0, shifted, 3, spki.length);
		com.rsa.jsafe.RSAPublicKey k = new com.rsa.jsafe.RSAPublicKey(shifted, 3);
		// toByteArray adds a leading zero byte when the top bit is set, so the getters must return
		// that same signed form.
		assertArrayEquals(pub.getModulus().toByteArray(), k.getModulus());
		assertArrayEquals(pub.getPublicExponent().toByteArray(), k.getExponent());

		RSAPrivateKey p = new RSAPrivateKey(priv.getEncoded(), 0);
		assertArrayEquals(priv.getModulus().toByteArray(), p.getModulus());
		assertArrayEquals(priv.getPrivateExponent().toByteArray(), p.getExponent());
		// getKeyData gives back the whole PKCS#8 encoding. After clearSensitiveData it keeps its
		// length but is all zeros.
		assertArrayEquals(priv.getEncoded(), p.getKeyData());
		p.clearSensitiveData();
		assertArrayEquals(new byte [priv.getEncoded().length], p.getKeyData());
	}

	@Test
	public void badKeysAreRejected() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(512);
		KeyPair kp = g.generateKeyPair();
		byte [] spki = kp.getPublic().getEncoded();
		byte [] pkcs8 = kp.getPrivate().getEncoded();
		try {
			// The public-key encoding lacks only its final byte.
			new com.rsa.jsafe.RSAPublicKey(java.util.Arrays.copyOf(spki, spki.length - 1), 0);
			fail();
		} catch (SSLException expected) {
		}
		try {
			new RSAPrivateKey(spki, 0);   // a public key where a private one is expected
			fail();
		} catch (JSAFE_Exception expected) {
		}
		// Only the first 40 bytes of the PKCS#8 encoding are kept.
		byte [] cut = java.util.Arrays.copyOf(pkcs8, 40);
		try {
			new RSAPrivateKey(cut, 0);
			fail();
		} catch (JSAFE_Exception expected) {
		}
	}
}
