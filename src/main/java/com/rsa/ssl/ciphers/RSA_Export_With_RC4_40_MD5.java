/*
 * Export cipher suite that builds on RSA_With_RC4 with "MD5" and gives its own name, export flag
 * and fixed ID.
 */
package com.rsa.ssl.ciphers;

import com.rsa.ssl.CipherSuite;

public class RSA_Export_With_RC4_40_MD5 extends RSA_With_RC4 implements CipherSuite
{
	public RSA_Export_With_RC4_40_MD5()
	{
		super("MD5");
	}
	public CipherSuite makeNewCipher() { return new RSA_Export_With_RC4_40_MD5(); }
	public boolean isExportable() {  return true; }
	/**
	 * The same two bytes are returned for every protocol version.
	 */
	public byte[] getID(int version) { return new byte[]{0,3}; }
	public String getCipherSuiteName() { return "RSA_Export_With_RC4_40_MD5"; }
}
