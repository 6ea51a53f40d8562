/*
 * Encodes a SEQUENCE OF or SET OF from items the caller adds, and decodes one into a list of
 * items. DER encoding writes each item's encoding into the output, then sorts those encodings for
 * a SET OF. BER encoding writes the items in turn, and next remembers where to resume after an
 * unfinished item. Decoding reads either a definite length, counting theLength down, or an
 * indefinite one ended by a 00 00 pair.
 */
package com.rsa.asn1;

import java.util.Arrays;
import java.util.Vector;

/**
 * SEQUENCE OF (ofType ASN1.SEQUENCE) or SET OF (ASN1.SET). Elements are added one by one for
 * encoding, in the order given (DER sorts those of a SET OF); decoding makes one blank copy of
 * the element template per item.
 */
public class OfContainer extends ASN1Container {
	private int ofType;
	private ASN1Container elementTemplate;
	private Vector<ASN1Container> containers = new Vector<ASN1Container>();
	private ASN1Container current;
	private int next;

	public OfContainer(int special, int ofType, ASN1Container elementTemplate) {
		this(special, true, 0, ofType, elementTemplate);
	}

	public OfContainer(int special, boolean present, int optionTag, int ofType,
			ASN1Container elementTemplate) {
		super(special, present, optionTag, ofType);
		this.ofType = ofType;
		this.elementTemplate = elementTemplate;
		state |= 0x20000;
	}

	public void addContainer(ASN1Container c) throws ASN_Exception {
		containers.addElement(c);
	}

	public int getContainerCount() {
		return(containers.size());
	}

	public ASN1Container containerAt(int index) throws ASN_Exception {
		if (index < 0 || index >= containers.size())
			throw new ASN_Exception("No element " + index + " in SEQUENCE OF.");
		return(containers.elementAt(index));
	}

	int derEncodeInit(ASN1Container [] asn, int i) {
		setTag();
		if (!dataPresent) return(dataNotPresent(false, asn, i));
		theLength = 0;
		// Each item is sized on its own, with no template array and index 0.
		for (ASN1Container c : containers) theLength += c.derEncodeInit(null, 0);
		return(encodedLength());
	}

	int derEncode(ASN1Container [] asn, int i, byte [] out, int off)
			throws ASN_Exception {
		if (!dataPresent) return(0);
		int p = off + writeTagBER(out, off), start = p;
		byte [][] items = new byte [containers.size()][];
		for (int k = 0; k < items.length; k++) {
			int n = containers.elementAt(k).derEncode(null, 0, out, p);
			// Each encoding is copied out so a SET OF can be rewritten in sorted order over the
			// same span.
			items[k] = Arrays.copyOfRange(out, p, p + n);
			p += n;
		}
		if (ofType != ASN1.SET) return(p - off);
		// DER writes the items of a SET OF in the order of their encodings (X.690 11.6)
		Arrays.sort(items, Arrays::compareUnsigned);
		for (byte [] b : items) {
			// Sorting only reorders the items, so the total written and the returned length are
			// the same as before sorting.
			System.arraycopy(b, 0, out, start, b.length);
			start += b.length;
		}
		return(p - off);
	}

	void berEncodeInit(ASN1Container [] asn, int i) {
		super.berEncodeInit(asn, i);
		next = 0;
		// Each item's encoding state is reset along with next, so a second encode starts from the
		// first item.
		for (ASN1Container c : containers) c.berEncodeInit(null, 0);
	}

	protected int writeDataBER(ASN1Container [] asn, int i, byte [] out, int off)
			throws ASN_Exception {
		int p = off;
		for (; next < containers.size(); next++) {
			ASN1Container c = containers.elementAt(next);
			p += c.berEncodeUpdate(null, 0, out, p);
			// An unfinished item returns without advancing next, so the following call resumes
			// with that same item.
			if (!c.isComplete()) return(p - off);
		}
		state |= 0x40000;
		return(p - off);
	}

	void initializeForDecode() {
		super.initializeForDecode();
		// Decoding discards any items added earlier.
		containers.removeAllElements();
		current = null;
	}

	protected int berDecodeData(ASN1Template t, int i, byte [] in, int off,
			int len, boolean canEOF) throws ASN_Exception {
		int start = off, end = off + len;
		while (true) {
			if (current != null) {
				int n = current.berDecodeUpdate(t, 0, in, off,
					theLength >= 0 ? Math.min(end, off + theLength) : end);
				off += n;
				// The indefinite case (theLength < 0) is never counted down; it ends only on
				// end-of-contents.
				if (theLength > 0) theLength -= n;
				if (!current.isComplete()) {
					// No bytes remain, yet the item is still unfinished, so the item overruns its
					// parent.
					if (theLength == 0)
						throw new ASN_Exception("An element runs past the end of its SEQUENCE OF.");
					state |= 0x1000000;
					return(off - start);
				}
				containers.addElement(current);
				current = null;
			}
			// A used-up definite length ends the list, so a zero length yields no items.
			if (theLength == 0) break;
			if (off == end) {
				state |= 0x1000000;
				return(off - start);
			}
			// With an indefinite length, a 00 byte, or header bytes already held in the template's
			// tagAndLen buffer, starts the closing end-of-contents pair rather than a new item.
			if (theLength < 0 && (t.tagAndLenLen > 0 || in[off] == 0)) {
				// end-of-contents of this SEQUENCE OF
				off += placeTagAndLen(t, in, off, end - off);
				if ((state & 0x1000000) != 0) return(off - start);
				if (t.tagAndLen[0] != 0 || t.tagAndLen[1] != 0)
					throw new ASN_Exception("Improper ending to indefinite length.");
				t.tagAndLenLen = 0;
				// Lowers by one pair the end-of-contents count that ASN1Template reads as (state &
				// 0xFFFF) / 2, since this pair was read here.
				state -= 2;
				theLength = 0;
				break;
			}
			// Each item decodes into a fresh blank copy, and its tag is checked against the next
			// byte before any of that item is read.
			current = elementTemplate.getBlankCopy();
			current.initializeForDecode();
			if (!current.compareTag(in[off] & 0xFF, null, 0))
				throw new ASN_Exception("Unexpected tag 0x"
					+ Integer.toHexString(in[off] & 0xFF) + " in SEQUENCE OF.");
		}
		dataPresent = true;
		return(off - start + readEOCs(t, in, off, end - off));
	}

	public boolean sameType(ASN1Container o) {
		return(o instanceof OfContainer);
	}

	public ASN1Container getBlankCopy() {
		// The copy shares elementTemplate but starts with no items.
		return(new OfContainer(special, true, optionTag, ofType, elementTemplate));
	}
}
