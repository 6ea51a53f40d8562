/*
 * Encodes a Date as UTCTime, relying on GenTimeContainer for the byte layout and for decoding.
 */
package com.rsa.asn1;

import java.util.TimeZone;

public class UTCTimeContainer extends GenTimeContainer {

	public UTCTimeContainer(int type, boolean createBuffer, int opt,
			java.util.Date theTime) {
		super(type,createBuffer,opt,ASN1.UTC_TIME);
		if (theTime==null) return;

		this.theTime=theTime;

		java.util.Calendar c;
		// A GMT calendar makes the encoded fields independent of the default time zone.
		c=java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.setTime(theTime);
		data=GenTimeContainer.createTimeArray(c,2,false);
		dataOffset=0;
		dataLen=data.length;
		state |= 0x20000;
	}

	int berDecodeUpdate(ASN1Template t,int ignore,
			byte [] derEncoding,int derOffset, int derLength)
			throws ASN_Exception 
	{
		// Decoding passes the same argument 2 that encoding gives to createTimeArray.
		return(super.berDecodeUpdate(t,ignore,derEncoding,
			derOffset, derLength, 2));
	}

	public boolean sameType(ASN1Container o) {
		if (o instanceof UTCTimeContainer) return(true);
		return(false);
	}

	public ASN1Container getBlankCopy() {
		return(new UTCTimeContainer(special,true,optionTag,
			null));
	}
}
