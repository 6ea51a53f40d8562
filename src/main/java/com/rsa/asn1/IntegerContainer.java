package com.rsa.asn1;

/**
 * An INTEGER; data holds its content octets (two's complement, most significant first).
 */
public class IntegerContainer extends ASN1Container {
	public IntegerContainer(int special, boolean present, int optionTag, int value) {
		super(special, present, optionTag, ASN1.INTEGER);
		data = java.math.BigInteger.valueOf(value).toByteArray();
		dataOffset = 0;
		dataLen = data.length;
		state |= 0x20000;
	}

	/** The bytes are taken as the content octets as they are; null leaves the value unset. */
	public IntegerContainer(int special, boolean present, int optionTag,
			byte [] data, int offset, int length, boolean signed) {
		super(special, present, optionTag, ASN1.INTEGER);
		if (data == null) return;
		this.data = data;
		dataOffset = offset;
		dataLen = length;
		state |= 0x20000;
	}

	public boolean sameType(ASN1Container o) {
		return(o instanceof IntegerContainer);
	}

	public ASN1Container getBlankCopy() {
		return(new IntegerContainer(special, true, optionTag, null, 0, 0, true));
	}
}
