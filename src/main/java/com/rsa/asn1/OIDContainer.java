/*
 * Holds an OBJECT IDENTIFIER as encoded bytes together with a transformation name, mapping between
 * the two through OIDList under a format and variant. Unless the type carries UNLISTED_OID, a
 * given name is looked up to build the bytes, and decoded bytes are mapped back to a name once
 * decoding completes. For such listed OIDs, both encode paths refuse present data that has no
 * name.
 */
package com.rsa.asn1;

public class OIDContainer extends ASN1Container {
	private int oidFormat;
	private int oidVariant;
	public String transformation;

	public OIDContainer(int type,boolean createBuffer, int opt,
			String trans, int oidFormat, int oidVariant) {
		super(type,createBuffer,opt,ASN1.OBJECT_ID);

		this.oidFormat=oidFormat;
		this.oidVariant=oidVariant;
		// With no name there is nothing to encode yet, so no data is set and bit 0x20000 stays
		// clear.
		if (trans==null) {
			return;
		}

		if ((type & ASN1.UNLISTED_OID)==0) {
			data=OIDList.getOID(trans,oidFormat,oidVariant);
			dataOffset=0;
			dataLen=data.length;
			// The name is derived again from the looked-up bytes rather than copied from trans.
			transformation=OIDList.getTrans(data,dataOffset,dataLen,
					oidFormat,oidVariant);
			state |= 0x20000;
		}
	}

	public OIDContainer(int type,boolean createBuffer, int opt,
			byte [] oid, int oidOffset, int oidLength,
			int oidFormat, int oidVariant) {
		super(type,createBuffer,opt,ASN1.OBJECT_ID);

		this.data=oid;
		this.dataOffset=oidOffset;
		this.dataLen=oidLength;
		this.oidFormat=oidFormat;
		this.oidVariant=oidVariant;
		// The name is derived only for listed OIDs, yet bit 0x20000 is set even when oid is null.
		if (oid!=null && (type & ASN1.UNLISTED_OID)==0) {
			transformation=OIDList.getTrans(data,dataOffset,dataLen,
					oidFormat,oidVariant);
		}
		state |= 0x20000;
	}

	int derEncode(ASN1Container [] asn,int container_index,
			byte [] derEncoding,int offset) 
			throws ASN_Exception
	{
		if (dataPresent && (special & ASN1.UNLISTED_OID)==0
				&& transformation==null) {
			throw new ASN_Exception("No OID for this transformation.");
		}
		return(super.derEncode(asn,container_index,derEncoding,offset));
	}

	int berEncodeUpdate(ASN1Container [] asn, int container_index,
			byte [] derEncoding, int derOffset) 
			throws ASN_Exception 
	{
		if (dataPresent && (special & ASN1.UNLISTED_OID)==0
				&& transformation==null) {
			throw new ASN_Exception("No OID for this transformation.");
		}
		return(super.berEncodeUpdate(asn,container_index,
					derEncoding,derOffset));
	}

	void setEntryEmpty() {
		super.setEntryEmpty();
		// Emptying the entry also drops the name, so a reused container does not keep an old one.
		transformation=null;
	}

	int berDecodeUpdate(ASN1Template t,int ignore,
			byte [] derEncoding, int derOffset, int derLength)
			throws ASN_Exception
	{
		derOffset=super.berDecodeUpdate(t,ignore,
			derEncoding,derOffset,derLength);

		// The name is looked up only after the super call sets bit 0x2000000, and only for listed
		// OIDs.
		if ((state & 0x2000000) != 0 
				&& (special & ASN1.UNLISTED_OID) == 0) {
			transformation=OIDList.getTrans(data,dataOffset,dataLen,
				oidFormat,oidVariant);
		}
		return(derOffset);
	}

	public boolean sameType(ASN1Container o) {
		if (o instanceof OIDContainer) return(true);
		return(false);
	}

	public ASN1Container getBlankCopy() {
		// The copy has no bytes and uses -1 for both format and variant.
		return(new OIDContainer(special,true,optionTag,null, 0, 0,
			-1,-1));
	}
}
