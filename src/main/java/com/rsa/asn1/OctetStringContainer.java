/*
 * Holds an OCTET STRING, or another string type through the protected constructor, as a slice of
 * the given array described by offset and length.
 */
package com.rsa.asn1;

public class OctetStringContainer extends ASN1Container {

	public OctetStringContainer(int type, boolean createBuffer, int opt,
			byte [] data,int offset,int length) {
		super(type,createBuffer,opt,ASN1.OCTET_STRING);
		// Every instance is flagged for indefinite-length encoding; dataLen is set even when data
		// is null, but only non-null data sets bit 0x20000.
		this.special |= ASN1.INDEFINITE_LENGTH;
		dataLen=length;
		if (data==null) return;
		this.data=data;
		dataOffset=offset;
		state |= 0x20000;
	}

	protected OctetStringContainer(int type, boolean createBuffer, int opt,
		byte [] data, int offset,int length,int asnType)
	{
		super(type,createBuffer,opt,asnType);
		this.special |= ASN1.INDEFINITE_LENGTH;
		dataLen=length;
		if (data==null) return;
		this.data=data;
		dataOffset=offset;
		state |= 0x20000;
	}

	public boolean sameType(ASN1Container o) {
		// instanceof also accepts any subclass, such as one built through the protected
		// constructor.
		if (o instanceof OctetStringContainer) return(true);
		return(false);
	}

	public ASN1Container getBlankCopy() {
		return(new OctetStringContainer(special,true,optionTag,
			null,0,0));
	}
}
