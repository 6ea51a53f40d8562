/*
 * Defines the bit layout of the int type words that describe each container, and offers static
 * wrappers that build an ASN1Template over a container array and drive it. A type word packs the
 * tag in bits 0-7, the universal tag in bits 8-15, option flags in bits 16-19, the explicit bit
 * and class bits in 21-23, the OID flags in 24-25 and the indefinite-length flag in bit 26. DER
 * encoding runs in one call, while BER encoding and decoding can also run in Init, Update and
 * Final steps on a template the caller keeps.
 */
package com.rsa.asn1;

public class ASN1 {
	public static final int OPTIONAL = (1 << 16);
	public static final int DEFAULT = (1 << 17);
	public static final int CHOICE_ELEMENT = (1 << 18);

	static final int APPLICATION = (1 << 22);
	/**
	 * Class values sit in bits 22-23, so 1, 2 and 3 in that field mean application,
	 * context-specific and private; the EXPLICIT bit 21 combines with any of them.
	 */
	static final int CONTEXT_SPECIFIC = (2 << 22);
	static final int PRIVATE = (3 << 22);

	static final int EXPLICIT = (1 << 21);

	public static final int CONTEXT_IMPLICIT = CONTEXT_SPECIFIC;
	public static final int CONTEXT_EXPLICIT =
		CONTEXT_SPECIFIC | EXPLICIT;
	public static final int APP_IMPLICIT = APPLICATION;
	public static final int APP_EXPLICIT = APPLICATION | EXPLICIT;
	public static final int PRIVATE_IMPLICIT = PRIVATE;
	public static final int PRIVATE_EXPLICIT =
		PRIVATE | EXPLICIT;

	public static final int ANY = (0xff << 8);

	public static final int UNLISTED_OID = 0x1000000;
	public static final int NON_STANDARD_OID = 0x1000000;

	/**
	 * CONSTRUCTED is the ASN.1 constructed-form bit 0x20 moved into the type byte, so SEQUENCE is
	 * 0x30 << 8 = 0x3000, which already contains 0x2000.
	 */
	public static final int CONSTRUCTED = (1<<13);
	public static final int PRIMITIVE = (0);

	public static final int SEQUENCE = (0x30 << 8) | CONSTRUCTED;
	public static final int SET = (0x31 << 8) | CONSTRUCTED;

	public static final int BOOLEAN = (0x01 << 8);
	public static final int INTEGER = (0x02 << 8);
	public static final int ENUMERATED = (0x0a << 8);
	public static final int BIT_STRING = (0x03 << 8);
	public static final int OCTET_STRING = (0x04 << 8);
	public static final int UTF8_STRING = (0x0c << 8);
	public static final int NUMERIC_STRING = (0x12 << 8);
	public static final int PRINT_STRING = (0x13 << 8);
	public static final int TELETEX_STRING = (0x14 << 8);
	public static final int IA5_STRING = (0x16 << 8);
	public static final int UNIVERSAL_STRING = (0x1c << 8);
	public static final int BMP_STRING = (0x1e << 8);
	public static final int OBJECT_ID = (0x06 << 8);
	public static final int UTC_TIME = (0x17 << 8);
	public static final int GEN_TIME = (0x18 << 8);
	public static final int ENCODED = 0x7f << 8;

	/**
	 * These are raw tag bytes, not shifted into the type byte as the constants above are.
	 */
	public static final int SEQUENCE_TAG = 0x30;
	public static final int OBJECT_ID_TAG = 0x06;
	public static final int NULL_TAG = 0x05;
	public static final int NO_TAG = 0;


	static final int INDEFINITE_LENGTH = (1 << 26);

	static final int TAG_MASK = (0xff);
	static final int TYPE_MASK = (0xff << 8);
	static final int OPT_MASK = (0xf << 16);
	static final int PLICIT_MASK = (7 << 21);
	static final int OID_MASK = (3 << 24);
	static final int TYPE_SHIFT = 8;
	static final int PLICIT_SHIFT = 16;

	static final int END = (0);
	static final int CHOICE = (0x3f << TYPE_SHIFT);

	/**
	 * Shifting ENCODED back down gives the bare tag value 0x7f.
	 */
	static final int ENCODE_TAG = (ENCODED >> TYPE_SHIFT);

	/**
	 * Each CON_ tag is a string tag with the constructed bit 0x20 set, e.g. 0x20|0x04 = 0x24 for a
	 * constructed OCTET STRING.
	 */
	static final int CON_OCTET_TAG = (0x20|0x04);
	static final int CON_BIT_TAG = (0x20|0x03);
	static final int CON_UTF8_TAG = (0x20|0x0c);
	static final int CON_PRINT_TAG = (0x20|0x13);
	static final int CON_TELETEX_TAG = (0x20|0x14);
	static final int CON_IA5_TAG = (0x20|0x16);
	static final int CON_UNIVERSAL_TAG = (0x20|0x1c);
	static final int CON_BMP_TAG = (0x20|0x1e);

	public static byte[] derEncode
	(ASN1Container[] myDefinition) throws ASN_Exception {
		ASN1Template	t;
		byte[]		myEncoding;
		int		offset;

		// derEncodeInit sizes the buffer and derEncode returns the end offset, which equals the
		// length written because writing starts at 0. When that is smaller than the sized buffer
		// the result is trimmed, e.g. a size of 12 with 10 bytes written gives a 10-byte copy.
		t = new ASN1Template(myDefinition);
		myEncoding = new byte[t.derEncodeInit()];
		offset = t.derEncode(myEncoding, 0);

		if (offset != myEncoding.length) {
			byte[] iEncoding = new byte[offset];
			System.arraycopy(myEncoding, 0, iEncoding, 0, offset);
			myEncoding = iEncoding;
		}
		return (myEncoding);
	}

	/**
	 * The caller's buffer must hold the init size starting at offset. The returned value is the
	 * number of bytes written.
	 */
	public static int derEncode
	(ASN1Container[] myDefinition, byte[] myEncoding, int offset)
	throws ASN_Exception {
		ASN1Template t;
		t = new ASN1Template(myDefinition);
		// derEncodeInit must run on the fresh template before derEncode; its size result is
		// discarded here.
		t.derEncodeInit();
		return (t.derEncode(myEncoding, offset));
	}

	/**
	 * The returned template is what the caller passes to berEncodeUpdate and berEncodeFinal; it
	 * carries the encoding state between those calls.
	 */
	public static ASN1Template berEncodeInit
	(ASN1Container[] myDefinition) throws ASN_Exception {
		ASN1Template t;

		t = new ASN1Template(myDefinition);
		t.berEncodeInit();
		return (t);
	}

	public static int berEncodeUpdate
	(ASN1Template t, byte[] myEncoding, int offset) throws ASN_Exception {
		return (t.berEncodeUpdate(myEncoding, offset));
	}

	public static int berEncodeFinal
	(ASN1Template t, byte[] myEncoding, int offset) throws ASN_Exception {
		return (t.berEncodeFinal(myEncoding, offset));
	}

	public static int berDecode
	(byte[] myEncoding, int offset, ASN1Container[] myDefinition)
	throws ASN_Exception {
		int len;
		ASN1Template t;

		t = new ASN1Template(myDefinition);

		t.berDecodeInit();
		// Everything from offset to the end of the buffer goes into one update, whose result is
		// returned; berDecodeFinal runs only after that update.
		len = t.berDecodeUpdate(myEncoding, offset, myEncoding.length - offset);
		t.berDecodeFinal();
		return (len);
	}

	/**
	 * For streamed input, call berDecodeUpdate on the returned template once per chunk, then
	 * berDecodeFinal.
	 */
	public static ASN1Template berDecodeInit
	(ASN1Container[] myDefinition) throws ASN_Exception {
		ASN1Template t;

		t = new ASN1Template(myDefinition);

		t.berDecodeInit();
		return (t);
	}

	public static int berDecodeUpdate
	(ASN1Template t, byte[] myEncoding, int offset, int len)
	throws ASN_Exception {
		len = t.berDecodeUpdate(myEncoding, offset, len);
		return (len);
	}

	public static void berDecodeFinal(ASN1Template t) throws ASN_Exception {
		t.berDecodeFinal();
	}
}
