package com.rsa.asn1;

/**
 * A SEQUENCE whose elements follow it in the template array, up to the matching
 * EndContainer. The template walks the elements; this container holds only the header.
 */
public class SequenceContainer extends ASN1Container {
	public SequenceContainer(int special, boolean present, int optionTag) {
		super(special, present, optionTag, ASN1.SEQUENCE);
	}

	int derEncodeInit(ASN1Container [] asn, int i) {
		setTag();
		if (!dataPresent) return(dataNotPresent(false, asn, i));
		theLength = 0;
		for (int j = i + 1; !(asn[j] instanceof EndContainer);
				j = ASN1Template.skip(asn, j)) {
			theLength += asn[j].derEncodeInit(asn, j);
		}
		return(encodedLength());
	}

	int derEncode(ASN1Container [] asn, int i, byte [] out, int off)
			throws ASN_Exception {
		if (!dataPresent) return(0);
		int p = off + writeTagBER(out, off);
		for (int j = i + 1; !(asn[j] instanceof EndContainer);
				j = ASN1Template.skip(asn, j)) {
			p += asn[j].derEncode(asn, j, out, p);
		}
		return(p - off);
	}

	/** Indefinite length when an element inside is still to be streamed. */
	void berEncodeInit(ASN1Container [] asn, int i) {
		super.berEncodeInit(asn, i);
		int end = ASN1Template.skip(asn, i) - 1;
		for (int j = i + 1; j < end; j++) {
			if (asn[j].isStreamed()) {
				theLength = explicitLength = -1;
			}
		}
	}

	/** Only the header belongs to this container; the template reads the elements. */
	protected int berDecodeData(ASN1Template t, int i, byte [] in, int off,
			int len, boolean canEOF) {
		state |= 0x2000000;
		return(0);
	}

	public boolean sameType(ASN1Container o) {
		return(o instanceof SequenceContainer);
	}

	public ASN1Container getBlankCopy() {
		return(new SequenceContainer(special, true, optionTag));
	}
}
