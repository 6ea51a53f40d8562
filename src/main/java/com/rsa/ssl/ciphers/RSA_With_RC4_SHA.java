/*
 * Configures the RSA RC4 suite with SHA record MACs and the suite ID 0,5.
 */
package com.rsa.ssl.ciphers;

import com.rsa.ssl.CipherSuite;

public class RSA_With_RC4_SHA extends RSA_With_RC4
{
	public RSA_With_RC4_SHA()
	{
		// SHA gives a 20-byte MAC, so ssl3Mac uses 40-byte pads.
		super("SHA");
	}
	/**
	 * A new instance has its own RC4 states, MAC secrets and sequence numbers.
	 */
	public CipherSuite makeNewCipher() { return new RSA_With_RC4_SHA(); }
	public byte[] getID(int version) { return new byte[]{0,5}; }
	public String getCipherSuiteName() { return "RSA_With_RC4_SHA"; }
}
