/*
 * Lets a whole nested definition act as a single entry inside another definition. It wraps the
 * nested array in its own ASN1Template and forwards encoding, decoding and completeness checks to
 * it, while its tag and its tag matching come from the first nested element. State bits track
 * progress: 0x2000000 marks the nested template complete, and setTag turns that bit into 0x20000.
 */
package com.rsa.asn1;

public class CompositeContainer extends ASN1Container {
	private ASN1Template template;
	public ASN1Container [] asn1Def;

	public CompositeContainer(ASN1Container [] asn1Def) {
		this.asn1Def=asn1Def;
		template=new ASN1Template(asn1Def);
	}

	protected void setTag() {
		if ( (state & 0x2000000) != 0) {
			state &= ~0x2000000;
			state |= 0x20000;
		}
		// The tag is taken from asn1Def[0], so the nested array must not be empty.
		explicitTag=asn1Def[0].explicitTag;
		theTag=asn1Def[0].theTag;
	}

	public boolean isComplete() {
		return(template.isComplete());
	}

	int derEncodeInit(ASN1Container [] asn,int container_index) 
	{
		// The size is that of the nested template's own encoding.
		dataLen=template.derEncodeInit();

		setTag();
		return(dataLen);
	}

	int derEncode(ASN1Container [] asn,int container_index,
			byte [] derEncoding,int offset) 
			throws ASN_Exception
	{
		return(template.derEncode(derEncoding,offset));
	}

	void berEncodeInit(ASN1Container [] asn,int container_index) {
		state=0x20000;
		template.berEncodeInit();

		setTag();
	}

	int berEncodeUpdate(ASN1Container [] asn,int container_index,
			byte [] derEncoding,int offset) 
			throws ASN_Exception
	{
		// State is replaced, not ORed: it is 0x1000000 while the nested encoding is in progress
		// and 0x2000000 once the template reports completion.
		state=0x1000000;
		offset=template.berEncodeUpdate(derEncoding,offset);

		if (template.isComplete()) {
			state=0x2000000;
		}
		return(offset);
	}

	void initializeForDecode() {
		setEntryEmpty();
		setTag();

		state=0x100000;
		if (explicitTag!=-1) {
			state |= 0x200000;
		}

		dataPresent=true;

		template.berDecodeInit();
	}

	int berDecodeUpdate(ASN1Template t,int ignore,
			byte [] derEncoding,int derOffset, int derLength)
 			throws ASN_Exception 
	{
		// Tag and length bytes the outer template has already read belong to the nested one, so
		// they are copied across and the outer count is reset to 0 so they are not read twice.
		if (t.tagAndLenLen!=0) {
			System.arraycopy(t.tagAndLen,0,template.tagAndLen,0,
				t.tagAndLenLen);
			template.tagAndLenLen=t.tagAndLenLen;
			t.tagAndLenLen=0;
		}
		// derLength is used as an end position here, so the nested template receives derLength -
		// derOffset bytes.
		derOffset=template.berDecodeUpdate(derEncoding,
			derOffset,derLength-derOffset);
		if (template.isComplete()) {
			state |= 0x2000000;
		}
		return(derOffset);
	}

	boolean compareTag(int tla,ASN1Container [] definition,int offset) {
		return(asn1Def[0].compareTag(tla,asn1Def,0));
	}


	public boolean sameType(ASN1Container o) {
		if (!(o instanceof CompositeContainer)) return(false);

		CompositeContainer oi=(CompositeContainer)o;

		if (asn1Def==null) {
			if (oi.asn1Def==null) return(true);
			return(false);
		}

		if (asn1Def.length!=oi.asn1Def.length) return(false);

		// Two composites match when their definitions have the same length and the same type of
		// first element; later elements are not compared.
		return(asn1Def[0].sameType(oi.asn1Def[0]));
	}

	public ASN1Container getBlankCopy() {
		int i,len;
		ASN1Container [] copyAsn1Def;

		if (asn1Def==null) {
			return(new CompositeContainer(null));
		}

		len=asn1Def.length;
		copyAsn1Def=new ASN1Container [len];
		for (i=0; i<len; i++) {
			// Each element is blank-copied, so the copy shares no containers with this one.
			copyAsn1Def[i]=asn1Def[i].getBlankCopy();
		}
		return(new CompositeContainer(copyAsn1Def));
	}

        public void clearSensitiveData() {
		int i;

		for (i=0; i<asn1Def.length; i++) {
			asn1Def[i].clearSensitiveData();
		}
		
	}


}
