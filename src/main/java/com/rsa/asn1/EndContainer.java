package com.rsa.asn1;

/**
 * Closes the nearest open SEQUENCE in a flat template. It keeps nothing per use, so one
 * instance may close several sequences.
 */
public class EndContainer extends ASN1Container {
	public EndContainer() {
	}

	int derEncodeInit(ASN1Container [] asn, int i) {
		return(0);
	}

	int derEncode(ASN1Container [] asn, int i, byte [] out, int off) {
		return(0);
	}

	public boolean sameType(ASN1Container o) {
		return(o instanceof EndContainer);
	}

	public ASN1Container getBlankCopy() {
		return(this);
	}
}
