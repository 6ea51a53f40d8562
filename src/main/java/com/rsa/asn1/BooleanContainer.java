/*
 * Holds an ASN.1 BOOLEAN both as a Java boolean and as a one-byte buffer, and sets the boolean
 * from the decoded byte.
 */
package com.rsa.asn1;

public class BooleanContainer extends ASN1Container {
	public boolean value;

	public BooleanContainer(int type,boolean createBuffer,
		int opt,boolean value) {
		super(type,createBuffer,opt,ASN1.BOOLEAN);
		// The container always owns a fresh one-byte buffer, whatever createBuffer was passed;
		// false stays 0x00 and true is written as 0xff.
		data=new byte [1];
		this.createBuffer=true;
		this.value=value;
		if (value) data[0]=(byte)0xff;
		dataLen=1;
		dataOffset=0;
		state |= 0x20000;
	}

	protected int berDecodeData(ASN1Template t,
			int index,byte []derEncoding,int derOffset, int derLength,
			boolean canEOF)
			throws ASN_Exception {

		if (createBuffer) clearSensitiveData();

		derOffset=super.berDecodeData(t,index,derEncoding,
				derOffset,derLength,canEOF);

		// When the super call leaves bit 0x1000000 set, the length check and value update are
		// skipped.
		if ((state & 0x1000000) != 0) return(derOffset);

		// Content must be exactly one byte, and then any nonzero byte reads as true, not just
		// 0xff.
		if (dataLen!=1) throw (
			new ASN_Exception("Invalid length for BOOLEAN."));

		if (dataPresent) {
			if (data[dataOffset]==0) { 
				value=false;
			} else {
				value=true;
			}
		}

		return (derOffset);
	}

	public boolean sameType(ASN1Container o) {
		if (o instanceof BooleanContainer) return(true);
		return(false);
	}

	public ASN1Container getBlankCopy() {
		return(new BooleanContainer(special,true,optionTag,true));
	}
}
