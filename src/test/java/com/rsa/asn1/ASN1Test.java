package com.rsa.asn1;

import static org.junit.Assert.*;

import java.util.Date;
import org.junit.Test;

public class ASN1Test {
	static byte [] hex(String s) {
		s = s.replace(" ", "");
		byte [] b = new byte [s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	static String hex(byte [] b, int off, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = off; i < off + len; i++) sb.append(String.format("%02X", b[i]));
		return sb.toString();
	}

	static final byte [] RSA_OID = hex("2A864886F70D010101");

	/** SEQUENCE { INTEGER, BOOLEAN } template for decoding. */
	static ASN1Container [] intBool() {
		return new ASN1Container [] { new SequenceContainer(0, true, 0),
			new IntegerContainer(0, true, 0, null, 0, 0, true),
			new BooleanContainer(0, true, 0, false), new EndContainer() };
	}

	@Test
	public void derEncodeOfMixedTemplate() throws ASN_Exception {
		EndContainer end = new EndContainer();
		ASN1Container [] t = {
			new SequenceContainer(0, true, 0),
			new IntegerContainer(0, true, 0, 5),
			new BooleanContainer(0, true, 0, true),
			new IntegerContainer(0xA30000, false, 0, 7),                 // absent [0] DEFAULT
			new OctetStringContainer(0xA10002, true, 0, hex("01"), 0, 1), // [2] EXPLICIT
			new OctetStringContainer(0x800001, true, 0, hex("0203"), 0, 2), // [1] IMPLICIT
			new BitStringContainer(0, true, 0, hex("F0"), 0, 1, 4, false),
			new OIDContainer(0, true, 0, RSA_OID, 0, RSA_OID.length, 10, 11),
			new EncodedContainer(0xA10003, true, 0, hex("A3020500"), 0, 4), // verbatim
			new EncodedContainer(0xA10004, false, 0, hex("A400"), 0, 2),    // absent
			new EncodedContainer(0, true, 0, null, 0, 0),                  // no bytes
			new SequenceContainer(0xA10000, true, 0), end,                // [0] { }
			new UTCTimeContainer(0, true, 0, new Date(0)),
			end };
		ASN1Template tp = new ASN1Template(t);
		int len = tp.derEncodeInit();
		byte [] out = new byte [len];
		assertEquals(len, tp.derEncode(out, 0));
		assertEquals("3035" + "020105" + "0101FF" + "A203040101" + "81020203" + "030204F0"
			+ "06092A864886F70D010101" + "A3020500" + "A0023000"
			+ "170D3730303130313030303030305A", hex(out, 0, len));
		assertEquals("3006020105" + "0101FF", hex(ASN1.derEncode(new ASN1Container [] {
			new SequenceContainer(0, true, 0), new IntegerContainer(0, true, 0, 5),
			new BooleanContainer(0, true, 0, true), end }), 0, 8));
	}

	@Test
	public void berDecodeWholeAndByteByByte() throws ASN_Exception {
		byte [] der = hex("3006020105 0101FF EEEE");    // trailing bytes are left
		ASN1Container [] t = intBool();
		assertEquals(8, ASN1.berDecode(der, 0, t));
		assertEquals("05", hex(t[1].data, t[1].dataOffset, t[1].dataLen));
		assertTrue(((BooleanContainer)t[2]).value);

		// indefinite lengths, [0] EXPLICIT around an indefinite BOOLEAN wrapper, fed a byte at a time
		byte [] ber = hex("3080 020105 A0800101FF0000 0000");
		ASN1Container [] u = { new SequenceContainer(0, true, 0),
			new IntegerContainer(0, true, 0, null, 0, 0, true),
			new BooleanContainer(0xA00000, true, 0, false), new EndContainer() };
		ASN1Template tp = ASN1.berDecodeInit(u);
		int used = 0;
		for (int i = 0; i < ber.length; i++) used += ASN1.berDecodeUpdate(tp, ber, i, 1);
		ASN1.berDecodeFinal(tp);
		assertEquals(ber.length, used);
		assertEquals("05", hex(u[1].data, u[1].dataOffset, u[1].dataLen));
		assertTrue(((BooleanContainer)u[2]).value);

		// wrappers fed a byte at a time, each piece a new array
		ber = hex("3080 0304 00020105 A380 2480 020107 0000 0000 0000");
		IntegerContainer five = new IntegerContainer(0, true, 0, null, 0, 0, true);
		IntegerContainer seven = new IntegerContainer(0, true, 0, null, 0, 0, true);
		tp = ASN1.berDecodeInit(new ASN1Container [] { new SequenceContainer(0, true, 0),
			new WrapContainer(0, true, 0, ASN1.BIT_STRING, five),
			new WrapContainer(ASN1.CONTEXT_EXPLICIT | 3, true, 0, ASN1.OCTET_STRING, seven),
			new EndContainer() });
		used = 0;
		for (int i = 0; i < ber.length; i++)
			used += ASN1.berDecodeUpdate(tp, java.util.Arrays.copyOfRange(ber, i, i + 1), 0, 1);
		ASN1.berDecodeFinal(tp);
		assertEquals(ber.length, used);
		assertEquals("05", hex(five.data, five.dataOffset, five.dataLen));
		assertEquals("07", hex(seven.data, seven.dataOffset, seven.dataLen));

		// constructed BIT STRING: each piece starts with its unused-bit count, the last one counts
		BitStringContainer bits = new BitStringContainer(0, true, 0, null, 0, 0, -1, false);
		ASN1.berDecode(hex("2380 030200AA 030204F0 0000"), 0, new ASN1Container [] { bits });
		assertEquals("AAF0", hex(bits.data, bits.dataOffset, bits.dataLen));
		assertEquals(4, bits.unusedBits);
	}

	@Test
	public void optionalAnyStopsAtEndOfSequence() throws ASN_Exception {
		// SEQUENCE { SEQUENCE { OID }, INTEGER 9 }: the OPTIONAL ANY must stay empty
		byte [] der = hex("3010 300B 0609" + hex(RSA_OID, 0, 9) + " 020109");
		EndContainer end = new EndContainer();
		OIDContainer oid = new OIDContainer(0, true, 0, null, 0, 0, 10, 11);
		EncodedContainer any = new EncodedContainer(0x1FF00);
		IntegerContainer i = new IntegerContainer(0, true, 0, null, 0, 0, true);
		ASN1.berDecode(der, 0, new ASN1Container [] { new SequenceContainer(0, true, 0),
			new SequenceContainer(0, true, 0), oid, any, end, i, end });
		assertFalse(any.dataPresent);
		assertEquals("RSA", oid.transformation);
		assertEquals(9, i.data[i.dataOffset]);

		// in an indefinite sequence the ANY takes a present element whole, tags included
		der = hex("3080 0609" + hex(RSA_OID, 0, 9) + " 3080 0500 0000 0000");
		ASN1.berDecode(der, 0, new ASN1Container [] { new SequenceContainer(0, true, 0),
			oid, any, end });
		assertEquals("30800500" + "0000", hex(any.data, any.dataOffset, any.dataLen));
	}

	@Test
	public void streamedBerEncodeDecodesBack() throws ASN_Exception {
		OctetStringContainer os = new OctetStringContainer(0, true, 0, null, 0, 0);
		ASN1Container [] t = { new SequenceContainer(0, true, 0),
			new IntegerContainer(0, true, 0, 300), os, new EndContainer() };
		byte [] out = new byte [64];
		ASN1Template tp = ASN1.berEncodeInit(t);
		int n = ASN1.berEncodeUpdate(tp, out, 0);
		assertEquals("3080" + "0202012C" + "2480", hex(out, 0, n));
		os.addNewData(hex("AABB"), 0, 2, false);
		n += ASN1.berEncodeUpdate(tp, out, n);
		os.addNewData(hex("CC"), 0, 1, true);
		n += ASN1.berEncodeFinal(tp, out, n);
		assertEquals("3080" + "0202012C" + "2480" + "0402AABB" + "0401CC" + "0000" + "0000",
			hex(out, 0, n));

		OctetStringContainer back = new OctetStringContainer(0, true, 0, null, 0, 0);
		IntegerContainer i = new IntegerContainer(0, true, 0, null, 0, 0, true);
		assertEquals(n, ASN1.berDecode(java.util.Arrays.copyOf(out, n), 0,
			new ASN1Container [] { new SequenceContainer(0, true, 0), i, back,
				new EndContainer() }));
		assertEquals("012C", hex(i.data, i.dataOffset, i.dataLen));
		assertEquals("AABBCC", hex(back.data, back.dataOffset, back.dataLen));
	}

	@Test
	public void berEncodeUnstreamedIsDer() throws ASN_Exception {
		ASN1Container [] t = { new SequenceContainer(0, true, 0),
			new OctetStringContainer(0, true, 0, hex("01"), 0, 1), new EndContainer() };
		byte [] out = new byte [16];
		ASN1Template tp = ASN1.berEncodeInit(t);
		int n = ASN1.berEncodeFinal(tp, out, 0);
		assertEquals("3003040101", hex(out, 0, n));
	}

	@Test
	public void sequenceOf() throws ASN_Exception {
		OfContainer of = new OfContainer(0xA10000, true, 0, ASN1.SEQUENCE,
			new EncodedContainer(0x3000));                             // [0] EXPLICIT
		of.addContainer(new EncodedContainer(0, true, 0, hex("3000"), 0, 2));
		of.addContainer(new EncodedContainer(0, true, 0, hex("3000"), 0, 2));
		byte [] der = ASN1.derEncode(new ASN1Container [] { of });
		assertEquals("A006300430003000", hex(der, 0, der.length));
		OfContainer set = new OfContainer(0, ASN1.SET, new IntegerContainer(0, true, 0, 0));
		for (int v : new int [] { 3, 1, 256 }) set.addContainer(new IntegerContainer(0, true, 0, v));
		der = ASN1.derEncode(new ASN1Container [] { set });
		assertEquals("310A" + "020101" + "020103" + "02020100", hex(der, 0, der.length));

		OfContainer dec = new OfContainer(0, ASN1.SEQUENCE, new EncodedContainer(0x3000));
		ASN1.berDecode(hex("3080 3000 30020500 0000"), 0, new ASN1Container [] { dec });
		assertEquals(2, dec.getContainerCount());
		assertEquals("30020500", hex(dec.containerAt(1).data, dec.containerAt(1).dataOffset,
			dec.containerAt(1).dataLen));
		try {
			ASN1.berDecode(hex("30020400"), 0, new ASN1Container [] { dec });
			fail();
		} catch (ASN_Exception expected) {
		}
	}

	@Test
	public void wrapAndComposite() throws ASN_Exception {
		WrapContainer w = new WrapContainer(0, true, 0, ASN1.BIT_STRING,
			new IntegerContainer(0, true, 0, 5));
		byte [] der = ASN1.derEncode(new ASN1Container [] { w });
		assertEquals("030400020105", hex(der, 0, der.length));

		IntegerContainer in = new IntegerContainer(0, true, 0, null, 0, 0, true);
		ASN1.berDecode(der, 0, new ASN1Container [] {
			new WrapContainer(0, true, 0, ASN1.BIT_STRING, in) });
		assertEquals("05", hex(in.data, in.dataOffset, in.dataLen));

		// a composite SEQUENCE { INTEGER, BOOLEAN } as one element of an OCTET STRING wrapper
		CompositeContainer comp = new CompositeContainer(intBool());
		ASN1Container [] t = { new WrapContainer(0, true, 0, ASN1.OCTET_STRING, comp) };
		ASN1.berDecode(hex("0408 3006020107010100"), 0, t);
		assertEquals(7, comp.asn1Def[1].data[comp.asn1Def[1].dataOffset]);
		assertFalse(((BooleanContainer)comp.asn1Def[2]).value);

		// a BIT STRING of 128 bytes needs a two-byte length field
		der = ASN1.derEncode(new ASN1Container [] { new WrapContainer(0, true, 0, ASN1.BIT_STRING,
			new OctetStringContainer(0, true, 0, new byte [125], 0, 125)) });
		assertEquals(131, der.length);
		assertEquals("03818000047D", hex(der, 0, 6));

		// indefinite [0] EXPLICIT around a definite OCTET STRING wrapper keeps its end-of-contents
		byte [] ber = hex("3080 A080 0403020105 0000 0101FF 0000");
		in = new IntegerContainer(0, true, 0, null, 0, 0, true);
		BooleanContainer b = new BooleanContainer(0, true, 0, false);
		assertEquals(16, ASN1.berDecode(ber, 0, new ASN1Container [] {
			new SequenceContainer(0, true, 0),
			new WrapContainer(ASN1.CONTEXT_EXPLICIT, true, 0, ASN1.OCTET_STRING, in), b,
			new EndContainer() }));
		assertEquals("05", hex(in.data, in.dataOffset, in.dataLen));
		assertTrue(b.value);

		// a BIT STRING wrapper without its unused-bits octet is incomplete
		assertRejected("0300", new ASN1Container [] { new WrapContainer(0, true, 0,
			ASN1.BIT_STRING, new IntegerContainer(0, true, 0, null, 0, 0, true)) });
	}

	@Test
	public void timesAndOids() throws ASN_Exception {
		Date d = new Date(1234567890000L);
		byte [] der = ASN1.derEncode(new ASN1Container [] { new UTCTimeContainer(0, true, 0, d) });
		assertEquals("17 0D 3039303231333233333133305A".replace(" ", ""),
			hex(der, 0, der.length));
		UTCTimeContainer u = new UTCTimeContainer(0, true, 0, null);
		ASN1.berDecode(der, 0, new ASN1Container [] { u });
		assertEquals(d, u.theTime);
		GenTimeContainer g = new GenTimeContainer(0, true, 0, ASN1.GEN_TIME);
		byte [] gt = "20090214003130.5+0100".getBytes();
		byte [] enc = new byte [gt.length + 2];
		enc[0] = 0x18;
		enc[1] = (byte)gt.length;
		System.arraycopy(gt, 0, enc, 2, gt.length);
		ASN1.berDecode(enc, 0, new ASN1Container [] { g });
		assertEquals(d.getTime() + 500, g.theTime.getTime());

		// an unknown OID keeps its bytes and has no name
		OIDContainer oid = new OIDContainer(0, true, 0, null, 0, 0, 10, 11);
		ASN1.berDecode(hex("06032A0304"), 0, new ASN1Container [] { oid });
		assertNull(oid.transformation);
		assertEquals("2A0304", hex(oid.data, oid.dataOffset, oid.dataLen));
		assertArrayEquals(RSA_OID, OIDList.getOID("RSA", 10, 11));
		assertNull(OIDList.getOID("MD2", 10, 11));
		assertEquals("RSA", new OIDContainer(0, true, 0, "RSA", 10, 11).transformation);
	}

	static void assertRejected(String encoding, ASN1Container [] t) {
		try {
			ASN1.berDecode(hex(encoding), 0, t);
			fail(encoding);
		} catch (ASN_Exception expected) {
		}
	}

	@Test
	public void malformedInputIsRejected() {
		assertRejected("3006020105 0101", intBool());         // truncated
		assertRejected("3006 040105 0101FF", intBool());      // wrong tag
		assertRejected("3005 020105 0101FF", intBool());      // BOOLEAN runs past the SEQUENCE
		assertRejected("3007 020105 0101FF 05", intBool());   // extra data in the SEQUENCE
		assertRejected("3003 020105 0101FF", intBool());      // required element missing
		assertRejected("3080 020105 0101FF 0001", intBool()); // bad end-of-contents
		assertRejected("3006 020105 010200FF", intBool());    // BOOLEAN of two octets
		assertRejected("1805 3230303958", new ASN1Container [] {
			new GenTimeContainer(0, true, 0, ASN1.GEN_TIME) });          // not a time
	}
}
