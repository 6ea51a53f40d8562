package com.rsa.asn1;

/**
 * Runs a flat array of containers. A SequenceContainer opens a SEQUENCE whose elements follow
 * it up to the matching EndContainer; every other container is one element.
 */
public class ASN1Template {
	private ASN1Container [] def;

	/** Pending identifier and length octets: room for an explicit and an inner header. */
	byte [] tagAndLen = new byte [12];
	int tagAndLenLen;

	private boolean complete;

	// decoding: next element to match, element being read, bytes read so far,
	// open sequences (end position or -1, end-of-contents pairs to read, index)
	private int cur;
	private int active;
	private int total;
	private int depth;
	private int [] frameEnd = new int [4];
	private int [] frameEocs = new int [4];
	private int [] frameOwner = new int [4];
	private int pendingEocs;

	public ASN1Template(ASN1Container [] def) {
		this.def = def;
	}

	public boolean isComplete() {
		return(complete);
	}

	/** The index after element j, past the whole range of a SEQUENCE. */
	static int skip(ASN1Container [] asn, int j) {
		if (!(asn[j] instanceof SequenceContainer)) return(j + 1);
		int open = 0;
		do {
			if (asn[j] instanceof SequenceContainer) open++;
			else if (asn[j] instanceof EndContainer) open--;
			j++;
		} while (open > 0);
		return(j);
	}

	/** The exact DER length. */
	public int derEncodeInit() {
		int n = 0;
		for (int j = 0; j < def.length; j = skip(def, j)) {
			n += def[j].derEncodeInit(def, j);
		}
		return(n);
	}

	/** Returns the bytes written. */
	public int derEncode(byte [] out, int off) throws ASN_Exception {
		int p = off;
		for (int j = 0; j < def.length; j = skip(def, j)) {
			p += def[j].derEncode(def, j, out, p);
		}
		return(p - off);
	}

	public void berEncodeInit() {
		complete = false;
		cur = depth = 0;
		for (int j = 0; j < def.length; j++) {
			def[j].berEncodeInit(def, j);
		}
	}

	/**
	 * Writes as much as the containers hold now; a streamed value not yet finished stops the
	 * output until the next call. Returns the bytes written.
	 */
	public int berEncodeUpdate(byte [] out, int off) throws ASN_Exception {
		int p = off;
		while (!complete) {
			if (cur == def.length) {
				complete = true;
				break;
			}
			ASN1Container c = def[cur];
			if (c instanceof EndContainer) {
				ASN1Container s = def[frameOwner[--depth]];
				if (s.theLength < 0) p += ASN1Container.writeEOC(out, p);
				if (s.explicitTag != -1 && s.explicitLength < 0)
					p += ASN1Container.writeEOC(out, p);
				s.state |= 0x2000000;
				cur++;
			} else if (!c.dataPresent) {
				cur = skip(def, cur);
			} else if (c instanceof SequenceContainer) {
				p += c.writeTagBER(out, p);
				push(cur, 0, 0);
				cur++;
			} else {
				p += c.berEncodeUpdate(def, cur, out, p);
				if (!c.isComplete()) break;
				cur++;
			}
		}
		return(p - off);
	}

	public int berEncodeFinal(byte [] out, int off) throws ASN_Exception {
		int n = berEncodeUpdate(out, off);
		if (!complete)
			throw new ASN_Exception("A streamed value was not finished.");
		return(n);
	}

	public void berDecodeInit() {
		complete = false;
		cur = total = depth = pendingEocs = tagAndLenLen = 0;
		active = -1;
		for (int j = 0; j < def.length; j++) {
			def[j].initializeForDecode();
		}
	}

	private void push(int owner, int end, int eocs) {
		if (depth == frameEnd.length) {
			frameEnd = java.util.Arrays.copyOf(frameEnd, depth * 2);
			frameEocs = java.util.Arrays.copyOf(frameEocs, depth * 2);
			frameOwner = java.util.Arrays.copyOf(frameOwner, depth * 2);
		}
		frameOwner[depth] = owner;
		frameEnd[depth] = end;
		frameEocs[depth++] = eocs;
	}

	private static boolean optional(ASN1Container c) {
		return((c.special & (ASN1.OPTIONAL | ASN1.DEFAULT)) != 0);
	}

	/** Marks element j, with the whole range of a SEQUENCE, absent; returns the index after it. */
	private int markAbsent(int j) {
		int next = skip(def, j);
		for (int k = j; k < next; k++) {
			def[k].dataPresent = false;
			def[k].state |= 0x2000000;
		}
		return(next);
	}

	/**
	 * Reads up to len bytes; returns the bytes consumed. Stops once the template is complete,
	 * so bytes after the encoding are left.
	 */
	public int berDecodeUpdate(byte [] in, int off, int len) throws ASN_Exception {
		int start = off, end = off + len;
		while (!complete) {
			boolean definite = depth > 0 && frameEnd[depth - 1] >= 0;
			if (active >= 0) {
				ASN1Container c = def[active];
				int limit = definite
					? Math.min(end, off + frameEnd[depth - 1] - total) : end;
				int n = c.berDecodeUpdate(this, active, in, off, limit);
				off += n;
				total += n;
				if (!c.isComplete()) {
					if (definite && total == frameEnd[depth - 1])
						throw new ASN_Exception("An element runs past the end of its SEQUENCE.");
					return(off - start);
				}
				tagAndLenLen = 0;
				if (c instanceof SequenceContainer) {
					if (definite && c.theLength > frameEnd[depth - 1] - total)
						throw new ASN_Exception("A SEQUENCE runs past the end of its SEQUENCE.");
					push(active, c.theLength < 0 ? -1 : total + c.theLength,
						(c.state & 0xFFFF) / 2);
				}
				cur = active + 1;
				active = -1;
				continue;
			}
			if (pendingEocs > 0) {
				while (tagAndLenLen < 2) {
					if (off == end) return(off - start);
					tagAndLen[tagAndLenLen++] = in[off++];
					total++;
				}
				if (tagAndLen[0] != 0 || tagAndLen[1] != 0)
					throw new ASN_Exception("Improper ending to indefinite length.");
				tagAndLenLen = 0;
				pendingEocs--;
				continue;
			}
			if (cur == def.length) {
				if (depth > 0) throw new ASN_Exception("Template has no end for a SEQUENCE.");
				complete = true;
				break;
			}
			boolean atEnd;
			if (definite) {
				atEnd = total == frameEnd[depth - 1];
			} else {
				if (off == end) return(off - start);
				atEnd = depth > 0 && in[off] == 0;
			}
			if (def[cur] instanceof EndContainer) {
				if (depth == 0) throw new ASN_Exception("Template has an end without a SEQUENCE.");
				if (!atEnd) throw new ASN_Exception("Unexpected data at the end of a SEQUENCE.");
				depth--;
				pendingEocs = frameEocs[depth];
				cur++;
				continue;
			}
			if (atEnd) {
				// the sequence is over: what is left of it must be OPTIONAL
				while (!(def[cur] instanceof EndContainer)) {
					if (!optional(def[cur]))
						throw new ASN_Exception("Missing element at the end of a SEQUENCE.");
					cur = markAbsent(cur);
				}
				continue;
			}
			if (off == end) return(off - start);
			int tag = in[off] & 0xFF;
			int j = cur;
			while (j < def.length && !(def[j] instanceof EndContainer)
					&& !def[j].compareTag(tag, def, j)) {
				if (!optional(def[j]))
					throw new ASN_Exception("Unexpected tag 0x" + Integer.toHexString(tag) + ".");
				j = markAbsent(j);
			}
			if (j < def.length && def[j] instanceof EndContainer)
				throw new ASN_Exception("Unexpected tag 0x" + Integer.toHexString(tag) + ".");
			cur = j;
			if (j < def.length) active = j;
		}
		return(off - start);
	}

	/** Fails unless the encoding was complete; OPTIONAL elements left at the end are absent. */
	public void berDecodeFinal() throws ASN_Exception {
		if (!complete && active < 0 && depth == 0 && pendingEocs == 0) {
			while (cur < def.length && optional(def[cur])) cur = markAbsent(cur);
			complete = cur == def.length;
		}
		if (!complete) throw new ASN_Exception("The encoding is incomplete.");
	}
}
