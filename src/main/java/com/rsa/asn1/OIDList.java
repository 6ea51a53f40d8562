package com.rsa.asn1;

/**
 * Names of the object identifiers the library uses, and their content octets. The format and
 * variant arguments name the caller's table; this list has one table for all of them.
 */
public class OIDList {
	private static final String [] NAMES = { "RSA" };
	private static final byte [][] OIDS = {
		// 1.2.840.113549.1.1.1 rsaEncryption
		{ 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 0x01, 0x01, 0x01 },
	};

	/** The content octets for a name, or null for a name not in the list. */
	static byte [] getOID(String trans, int format, int variant) {
		for (int k = 0; k < NAMES.length; k++) {
			if (NAMES[k].equals(trans)) return(OIDS[k].clone());
		}
		return(null);
	}

	/** The name for content octets, or null for an OID not in the list. */
	static String getTrans(byte [] oid, int off, int len, int format, int variant) {
		for (int k = 0; k < OIDS.length; k++) {
			if (java.util.Arrays.equals(OIDS[k], 0, OIDS[k].length, oid, off, off + len))
				return(NAMES[k]);
		}
		return(null);
	}
}
