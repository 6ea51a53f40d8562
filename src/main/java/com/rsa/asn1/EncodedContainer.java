package com.rsa.asn1;

/**
 * An element kept as its encoding. Encoding writes the bytes as they are, with no tag added;
 * decoding keeps the whole element, tags included.
 */
public class EncodedContainer extends ASN1Container {
	private byte [] gathered;

	public EncodedContainer(int special) {
		this(special, true, 0, null, 0, 0);
	}

	public EncodedContainer(int special, boolean present, int optionTag,
			byte [] data, int offset, int length) {
		super(special, present, optionTag, ASN1.ENCODED);
		if (data == null) return;
		this.data = data;
		dataOffset = offset;
		dataLen = length;
		state |= 0x20000;
	}

	int derEncodeInit(ASN1Container [] asn, int i) {
		setTag();
		if (!dataPresent || data == null) return(dataNotPresent(false, asn, i));
		return(dataLen);
	}

	int derEncode(ASN1Container [] asn, int i, byte [] out, int off) {
		if (!dataPresent || data == null) return(0);
		System.arraycopy(data, dataOffset, out, off, dataLen);
		return(dataLen);
	}

	void berEncodeInit(ASN1Container [] asn, int i) {
		state &= ~0x2000000;
		derEncodeInit(asn, i);
	}

	int berEncodeUpdate(ASN1Container [] asn, int i, byte [] out, int off) {
		int n = derEncode(asn, i, out, off);
		state |= 0x2000000;
		return(n);
	}

	void setEntryEmpty() {
		super.setEntryEmpty();
		gathered = null;
	}

	/** Gathers bytes until they hold one whole element, which then becomes the data. */
	int berDecodeUpdate(ASN1Template t, int i, byte [] in, int off, int end)
			throws ASN_Exception {
		if ((state & 0x2000000) != 0) return(0);
		int had = gathered == null ? 0 : gathered.length;
		byte [] b = in;
		int from = off;
		if (had != 0) {
			b = new byte [had + end - off];
			System.arraycopy(gathered, 0, b, 0, had);
			System.arraycopy(in, off, b, had, end - off);
			from = 0;
		}
		int e = elementEnd(b, from, from + had + end - off);
		if (e < 0) {
			gathered = new byte [had + end - off];
			System.arraycopy(b, from, gathered, 0, gathered.length);
			state |= 0x1000000;
			return(end - off);
		}
		data = b;
		dataOffset = from;
		dataLen = e - from;
		createBuffer = had != 0;
		dataPresent = true;
		gathered = null;
		state = (state & ~0x1000000) | 0x2000000;
		return(e - from - had);
	}

	/** The end of the element starting at b[p], or -1 when it does not all lie before lim. */
	static int elementEnd(byte [] b, int p, int lim) throws ASN_Exception {
		int have = lim - p;
		if (have < 2 || headerNeed(b, p, have) > 0) return(-1);
		int len = headerLength(b, p);
		int q = p + 2 + ((b[p + 1] & 0x80) != 0 ? b[p + 1] & 0x7F : 0);
		if (len >= 0) return(lim - q >= len ? q + len : -1);
		while (true) {
			if (lim - q >= 2 && b[q] == 0 && b[q + 1] == 0) return(q + 2);
			q = elementEnd(b, q, lim);
			if (q < 0) return(-1);
		}
	}

	public boolean sameType(ASN1Container o) {
		return(o instanceof EncodedContainer);
	}

	public ASN1Container getBlankCopy() {
		return(new EncodedContainer(special, true, optionTag, null, 0, 0));
	}
}
