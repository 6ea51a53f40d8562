/*
 * Turns a Calendar into the ASCII time text for encoding, and parses decoded content back into a
 * Date. The text is read in GMT and then shifted by any "+hhmm" or "-hhmm" offset. Seconds, a
 * fraction and the offset are optional. yearDigits selects four-digit years, the default through
 * the five-argument berDecodeUpdate, or two-digit years with a century pivot.
 */
package com.rsa.asn1;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A GeneralizedTime ("YYYYMMDDHHMMSSZ"), read into a Date; UTCTimeContainer reuses it with
 * two-digit years and encodes its Date with createTimeArray.
 */
public class GenTimeContainer extends ASN1Container {
	public Date theTime;

	protected GenTimeContainer(int special, boolean present, int optionTag, int asnType) {
		super(special, present, optionTag, asnType);
	}

	/**
	 * The ASCII time for the calendar's fields, with a year of yearDigits digits, seconds and
	 * "Z". The last argument is not used.
	 */
	static byte [] createTimeArray(Calendar c, int yearDigits, boolean flag) {
		int year = c.get(Calendar.YEAR);
		// Two-digit years keep only the last two digits: 1987 is written as "87".
		if (yearDigits == 2) year %= 100;
		// Calendar.MONTH is zero-based, hence the + 1.
		String s = String.format("%0" + yearDigits + "d%02d%02d%02d%02d%02dZ", year,
			c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
			c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		return(s.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
	}

	int berDecodeUpdate(ASN1Template t, int i, byte [] in, int off, int end)
			throws ASN_Exception {
		return(berDecodeUpdate(t, i, in, off, end, 4));
	}

	/** Decodes, and once the value is whole sets theTime from it (GMT). */
	int berDecodeUpdate(ASN1Template t, int i, byte [] in, int off, int end,
			int yearDigits) throws ASN_Exception {
		int n = super.berDecodeUpdate(t, i, in, off, end);
		// Parsing waits until the base decode has set the completion bit and the value is present,
		// so a partly read value is never parsed.
		if ((state & 0x2000000) != 0 && dataPresent) theTime = parse(yearDigits);
		return(n);
	}

	/** YY[YY]MMDDHHMM[SS][.fff](Z|+hhmm|-hhmm). */
	private Date parse(int yearDigits) throws ASN_Exception {
		String s = new String(data, dataOffset, dataLen,
			java.nio.charset.StandardCharsets.US_ASCII);
		try {
			int p = yearDigits;
			int year = Integer.parseInt(s.substring(0, p));
			// The pivot maps 00 to 49 into the 2000s and 50 to 99 into the 1900s: "49" becomes
			// 2049 and "50" becomes 1950.
			if (yearDigits == 2) year += year < 50 ? 2000 : 1900;
			int [] f = new int [5];
			for (int k = 0; k < 5; k++, p += 2) {
				// Seconds are optional: when no digit follows the minutes, f[4] stays 0 and p is
				// not advanced.
				if (k == 4 && (p >= s.length() || !Character.isDigit(s.charAt(p)))) break;
				f[k] = Integer.parseInt(s.substring(p, p + 2));
			}
			int millis = 0;
			if (p < s.length() && (s.charAt(p) == '.' || s.charAt(p) == ',')) {
				int q = ++p;
				while (p < s.length() && Character.isDigit(s.charAt(p))) p++;
				// The digits after the separator form a fraction of a second that is cut to whole
				// milliseconds: ".5" gives 500 and ".1239" gives 123.
				millis = (int)(Double.parseDouble("0." + s.substring(q, p)) * 1000);
			}
			int zone = 0;
			if (p < s.length() && s.charAt(p) == 'Z') p++;
			else if (p < s.length()) {
				int sign = s.charAt(p) == '-' ? -1 : 1;
				// Anything other than '+' or '-' after the time is rejected.
				if (s.charAt(p) != '+' && sign > 0) throw new NumberFormatException();
				// The offset is taken in minutes, so "+0130" gives 90. Subtracting it below moves
				// the instant to UTC, 90 minutes earlier than the GMT-read fields.
				zone = sign * (Integer.parseInt(s.substring(p + 1, p + 3)) * 60
					+ Integer.parseInt(s.substring(p + 3, p + 5)));
				p += 5;
			}
			// Any characters left over after the zone make the value invalid.
			if (p != s.length()) throw new NumberFormatException();
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// Clearing first keeps fields that set() does not touch from carrying over the current
			// time.
			c.clear();
			c.set(year, f[0] - 1, f[1], f[2], f[3], f[4]);
			c.set(Calendar.MILLISECOND, millis);
			return(new Date(c.getTimeInMillis() - zone * 60000L));
		} catch (RuntimeException e) {
			throw new ASN_Exception("Invalid time: " + s);
		}
	}

	public boolean sameType(ASN1Container o) {
		// UTCTimeContainer is excluded, so a UTCTime does not count as the same type.
		return(o instanceof GenTimeContainer && !(o instanceof UTCTimeContainer));
	}

	public ASN1Container getBlankCopy() {
		return(new GenTimeContainer(special, true, optionTag, ASN1.GEN_TIME));
	}
}
