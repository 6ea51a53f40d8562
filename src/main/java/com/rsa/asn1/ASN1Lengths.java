package com.rsa.asn1;

public class ASN1Lengths {
	/**
	 * Size of the DER length field for a content length: 1 below 128, then 1 plus the number
	 * of length octets.
	 */
	static int getLengthLen(int len) {
		if (len < 0x80) return(1);
		int n = 1;
		for (int v = len; v != 0; v >>>= 8) n++;
		return(n);
	}
}
