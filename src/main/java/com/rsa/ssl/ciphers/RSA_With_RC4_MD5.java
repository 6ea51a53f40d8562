/*
 * Configures the RSA RC4 suite with MD5 record MACs and the suite ID 0,4.
 */
package com.rsa.ssl.ciphers;

import com.rsa.ssl.CipherSuite;

public class RSA_With_RC4_MD5 extends RSA_With_RC4
{
	public RSA_With_RC4_MD5()
	{
		// MD5 gives a 16-byte MAC, so ssl3Mac uses 48-byte pads.
		super("MD5");
	}
	/**
	 * A new instance has its own RC4 states, MAC secrets and sequence numbers.
	 */
	public CipherSuite makeNewCipher() { return new RSA_With_RC4_MD5(); }
	public byte[] getID(int version) { return new byte[]{0,4}; }
	public String getCipherSuiteName() { return "RSA_With_RC4_MD5"; }
}
