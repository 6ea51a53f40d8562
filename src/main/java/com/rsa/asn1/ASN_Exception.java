package com.rsa.asn1;

/**
 * Raised for input that does not fit a template, and for values that cannot be encoded.
 */
public class ASN_Exception extends Exception {
	/** Read by WrapContainer; stays false. */
	static boolean ok;

	public ASN_Exception(String msg) {
		super(msg);
	}
}
