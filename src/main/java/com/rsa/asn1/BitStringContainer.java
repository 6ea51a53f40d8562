/*
 * Holds a BIT STRING as an unused-bits count plus the octets that follow it. Encoding writes the
 * count as the first content octet ahead of the data. Decoding lets the base class gather the
 * content and then strips that first octet back into unusedBits.
 */
package com.rsa.asn1;

/**
 * A BIT STRING of whole or partial octets. data holds the octets after the unused-bits octet.
 */
public class BitStringContainer extends ASN1Container {
	public int unusedBits;

	/** bitCount below 0 means all bits of the octets are used. */
	public BitStringContainer(int special, boolean present, int optionTag,
			byte [] data, int offset, int length, int bitCount, boolean namedBits) {
		super(special, present, optionTag, ASN1.BIT_STRING);
		if (data == null) return;
		this.data = data;
		dataOffset = offset;
		dataLen = length;
		// With a bit count, the unused bits are what the octets hold beyond it: 2 octets and 12
		// bits give 16 - 12 = 4. A negative bitCount leaves unusedBits at its default 0.
		if (bitCount >= 0) unusedBits = length * 8 - bitCount;
		state |= 0x20000;
	}

	public BitStringContainer(int special, boolean present, int optionTag,
			byte [] data, int offset, int length, int bitCount, int namedBits) {
		this(special, present, optionTag, data, offset, length, bitCount, namedBits != 0);
	}

	int derEncodeInit(ASN1Container [] asn, int i) {
		setTag();
		if (!dataPresent) return(dataNotPresent(false, asn, i));
		// The content is the unused-bits octet plus the data, so null data still gives a length of
		// 1.
		theLength = (data == null ? 0 : dataLen) + 1;
		return(encodedLength());
	}

	int derEncode(ASN1Container [] asn, int i, byte [] out, int off)
			throws ASN_Exception {
		if (!dataPresent) return(0);
		int p = off + writeTagBER(out, off);
		return(p - off + writeDataBER(asn, i, out, p));
	}

	protected int writeDataBER(ASN1Container [] asn, int i, byte [] out, int off)
			throws ASN_Exception {
		// The count goes first; the returned theLength is dataLen + 1, matching derEncodeInit.
		out[off] = (byte)unusedBits;
		if (data != null) System.arraycopy(data, dataOffset, out, off + 1, dataLen);
		state |= 0x40000;
		return(theLength);
	}

	protected int berDecodeData(ASN1Template t, int i, byte [] in, int off,
			int len, boolean canEOF) throws ASN_Exception {
		int n = super.berDecodeData(t, i, in, off, len, canEOF);
		// the unused-bits octet is taken off once, when the value is whole
		if (!contentDone) return(n);
		// For content 03 A8 this leaves unusedBits 3 and data the single octet A8; empty content
		// has no count octet to take and fails.
		if (dataLen < 1) throw new ASN_Exception("BIT STRING without its unused-bits octet.");
		unusedBits = data[dataOffset];
		dataOffset++;
		dataLen--;
		return(n);
	}

	public boolean sameType(ASN1Container o) {
		return(o instanceof BitStringContainer);
	}

	public ASN1Container getBlankCopy() {
		// The blank copy has no data and a bitCount of -1, so unusedBits starts at 0 until
		// decoding fills it.
		return(new BitStringContainer(special, true, optionTag, null, 0, 0, -1, false));
	}
}
