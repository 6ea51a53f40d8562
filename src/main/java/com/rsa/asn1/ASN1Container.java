package com.rsa.asn1;

/**
 * Base class of every ASN.1 container.
 */
public abstract class ASN1Container
{
  /** Toggled by RSAPrivateKey after a successful decode; nothing reads them. */
  public static boolean flagA;
  public static boolean flagB;
  public static boolean flagC;
  public static boolean flagD;
  public static boolean flagE;

  /** A marker value, null until it is set. */
  private static int[] marker;

  public static void setMarker (int[] value)
  {
    marker = value;
  }

  public static int[] a_3 ()
  {
    return marker;
  }

  public static int[] getMarker ()
  {
    return marker;
  }

  /** Value bytes: data[dataOffset .. dataOffset+dataLen). */
  public byte[] data;
  public int dataOffset;
  public int dataLen;
  /** Set by the constructor's present argument, or by decoding. */
  public boolean dataPresent;

  /** Progress bits (0x20000 value set, 0x2000000 complete, 0x1000000 in progress, ...). */
  int state;
  /** Tag number, type byte, OPTIONAL/DEFAULT, EXPLICIT and class bits. */
  int special;
  int optionTag;
  /** True when the container owns the bytes in data. */
  boolean createBuffer;
  /** Identifier octet of an EXPLICIT wrapper, or -1. */
  int explicitTag = -1;
  /** Identifier octet of the element itself; -1 matches any (ANY). */
  int theTag;
  /** Content length; negative means indefinite. On decode, content bytes still to read. */
  int theLength;
  int explicitLength;
  /** The universal type, e.g. ASN1.BOOLEAN. */
  int asnType;

  // decoding scratch: bytes gathered over several calls, constructed-string segments
  private byte[] acc;
  private int accLen;
  private int segLeft;
  private boolean segmented;
  /** The next octet is the unused-bit count of a BIT STRING piece after the first. */
  private boolean countNext;
  /** The value is whole (end-of-contents octets may still follow). */
  boolean contentDone;
  // BER encoding: bytes of a streamed value already written
  private int written;

  protected ASN1Container ()
  {
    dataPresent = true;
  }

  protected ASN1Container (int special, boolean present, int optionTag,
                           int asnType)
  {
    this.special = special;
    this.optionTag = optionTag;
    this.asnType = asnType;
    dataPresent = present;
    createBuffer = present;
  }

  public abstract boolean sameType (ASN1Container o);

  public abstract ASN1Container getBlankCopy ();

  public boolean isComplete ()
  {
    return (state & 0x2000000) != 0;
  }

  /** Zeroes the bytes the container owns. */
  public void clearSensitiveData ()
  {
    if (data == null || !createBuffer)
      return;
    for (int k = dataOffset; k < dataOffset + dataLen && k < data.length; k++)
      data[k] = 0;
  }

  public void addContainer (ASN1Container container) throws ASN_Exception
  {
    throw new ASN_Exception ("This container holds no other containers.");
  }

  public void noMoreData ()
  {
    state |= 0x20000000;
  }

  /** Appends value bytes, for a value given in pieces (streamed BER encoding). */
  public void addNewData (byte[] b, int off, int len, boolean last)
    throws ASN_Exception
  {
    if ((state & 0x20000000) != 0)
      throw new ASN_Exception ("Method noMoreData has been called.");
    byte[] n = new byte[dataLen + len];
    if (data != null)
      System.arraycopy (data, dataOffset, n, 0, dataLen);
    System.arraycopy (b, off, n, dataLen, len);
    data = n;
    dataOffset = 0;
    dataLen = n.length;
    createBuffer = true;
    if (last)
      noMoreData ();
  }

  /** Computes theTag and explicitTag from special and the type. */
  protected void setTag ()
  {
    int type = (special & 0xFF00) != 0 ? (special >> 8) & 0xFF
                                       : (asnType >> 8) & 0xFF;
    int cls = (special >> 16) & 0xC0;
    if (type == 0xFF || type == 0x7F)
      type = -1;
    explicitTag = -1;
    if (cls == 0)
      theTag = type;
    else if ((special & ASN1.EXPLICIT) != 0)
    {
      explicitTag = cls | 0x20 | (special & 0xFF);
      theTag = type;
    }
    else
      theTag = cls | (special & 0xFF) | (type == -1 ? 0 : type & 0x20);
  }

  /** Length of an absent element. */
  int dataNotPresent (boolean flag, ASN1Container[] asn, int i)
  {
    return 0;
  }

  /** Full length from theLength, with the explicit wrapper; sets explicitLength. */
  int encodedLength ()
  {
    int len = 1 + ASN1Lengths.getLengthLen (theLength) + theLength;
    if (explicitTag == -1)
      return len;
    explicitLength = len;
    return 1 + ASN1Lengths.getLengthLen (len) + len;
  }

  int derEncodeInit (ASN1Container[] asn, int i)
  {
    setTag ();
    if (!dataPresent)
      return dataNotPresent (false, asn, i);
    theLength = data == null ? 0 : dataLen;
    return encodedLength ();
  }

  int derEncode (ASN1Container[] asn, int i, byte[] out, int off)
    throws ASN_Exception
  {
    if (!dataPresent)
      return 0;
    int p = off + writeHeader (out, off);
    if (data != null)
    {
      System.arraycopy (data, dataOffset, out, p, dataLen);
      p += dataLen;
    }
    return p - off;
  }

  /** Writes [explicitTag len] theTag len; a negative length is written as indefinite. */
  private int writeHeader (byte[] out, int off)
  {
    int p = off;
    if (explicitTag != -1)
    {
      out[p++] = (byte)explicitTag;
      p += writeLength (explicitLength, out, p);
    }
    out[p++] = (byte)(theLength < 0 ? theTag | 0x20 : theTag);
    p += writeLength (theLength, out, p);
    return p - off;
  }

  static int writeLength (int len, byte[] out, int off)
  {
    if (len < 0)
    {
      out[off] = (byte)0x80;
      return 1;
    }
    int n = ASN1Lengths.getLengthLen (len);
    if (n == 1)
      out[off] = (byte)len;
    else
    {
      out[off] = (byte)(0x80 | (n - 1));
      for (int k = n - 1; k > 0; k--, len >>>= 8)
        out[off + k] = (byte)len;
    }
    return n;
  }

  /**
   * A value still to come through addNewData is written in indefinite form, in pieces;
   * everything else is written as DER.
   */
  void berEncodeInit (ASN1Container[] asn, int i)
  {
    state &= ~(0x40000 | 0x80000 | 0x1000000 | 0x2000000);
    written = 0;
    if (isStreamed ())
    {
      setTag ();
      theLength = explicitLength = -1;
    }
    else
      derEncodeInit (asn, i);
  }

  /** True when the value is to come through addNewData. */
  boolean isStreamed ()
  {
    return dataPresent && (special & ASN1.INDEFINITE_LENGTH) != 0
      && (state & 0x20000) == 0 && (state & 0x20000000) == 0;
  }

  int berEncodeUpdate (ASN1Container[] asn, int i, byte[] out, int off)
    throws ASN_Exception
  {
    if ((state & 0x2000000) != 0)
      return 0;
    int p = off;
    if (!dataPresent)
    {
      state |= 0x2000000;
      return 0;
    }
    if ((state & 0x80000) == 0)
    {
      p += writeTagBER (out, p);
      state |= 0x80000;
    }
    if ((state & 0x40000) == 0)
      p += writeDataBER (asn, i, out, p);
    if ((state & 0x40000) == 0)
    {
      state |= 0x1000000;
      return p - off;
    }
    if (theLength < 0)
      p += writeEOC (out, p);
    if (explicitTag != -1 && explicitLength < 0)
      p += writeEOC (out, p);
    state = (state & ~0x1000000) | 0x2000000;
    return p - off;
  }

  static int writeEOC (byte[] out, int off)
  {
    out[off] = 0;
    out[off + 1] = 0;
    return 2;
  }

  protected int writeTagBER (byte[] out, int off)
  {
    return writeHeader (out, off);
  }

  /** Writes the value; a streamed value goes out as one primitive piece per call. */
  protected int writeDataBER (ASN1Container[] asn, int i, byte[] out, int off)
    throws ASN_Exception
  {
    int p = off;
    if (theLength >= 0)
    {
      if (data != null)
        System.arraycopy (data, dataOffset, out, p, dataLen);
      state |= 0x40000;
      return data == null ? 0 : dataLen;
    }
    int n = dataLen - written;
    if (n > 0)
    {
      out[p++] = (byte)((asnType >> 8) & 0x1F);
      p += writeLength (n, out, p);
      System.arraycopy (data, dataOffset + written, out, p, n);
      p += n;
      written += n;
    }
    if ((state & 0x20000000) != 0)
      state |= 0x40000;
    return p - off;
  }

  void initializeForDecode ()
  {
    setEntryEmpty ();
    setTag ();
    state = 0x100000;
    if (explicitTag != -1)
      state |= 0x200000;
  }

  void setEntryEmpty ()
  {
    data = null;
    dataOffset = 0;
    dataLen = 0;
    dataPresent = false;
    acc = null;
    accLen = 0;
    segLeft = 0;
    segmented = false;
    countNext = false;
    contentDone = false;
  }

  /** Does this element accept identifier octet tag? A string type also takes its constructed form. */
  boolean compareTag (int tag, ASN1Container[] asn, int i)
  {
    if (explicitTag != -1)
      return tag == explicitTag;
    return theTag == -1 || tag == theTag || tag == (theTag | 0x20);
  }

  /**
   * Reads the header(s), then the content through berDecodeData. end is an end index.
   * Returns the bytes consumed.
   */
  int berDecodeUpdate (ASN1Template t, int i, byte[] in, int off, int end)
    throws ASN_Exception
  {
    if ((state & 0x2000000) != 0)
      return 0;
    state &= ~0x1000000;
    int start = off;
    while ((state & 0x300000) != 0)
    {
      off += placeTagAndLen (t, in, off, end - off);
      if ((state & 0x1000000) != 0)
        return off - start;
      int tag = t.tagAndLen[0] & 0xFF;
      int len = headerLength (t.tagAndLen, 0);
      t.tagAndLenLen = 0;
      if ((state & 0x200000) != 0)
      {
        if (tag != explicitTag)
          throw new ASN_Exception ("Unexpected tag 0x" + Integer.toHexString (tag) + ".");
        explicitLength = len;
        state &= ~0x200000;
      }
      else
      {
        if (theTag != -1 && tag != theTag && tag != (theTag | 0x20))
          throw new ASN_Exception ("Unexpected tag 0x" + Integer.toHexString (tag) + ".");
        segmented = theTag != -1 && (theTag & 0x20) == 0 && (tag & 0x20) != 0;
        theLength = len;
        dataPresent = true;
        state &= ~0x100000;
      }
      if (len < 0)
        state += 2;
    }
    // with end-of-contents still to come, the whole input is passed on
    int avail = end - off;
    if (theLength >= 0 && theLength < avail && (state & 0xFFFF) == 0)
      avail = theLength;
    if (!contentDone)
    {
      off += berDecodeData (t, i, in, off, avail, theLength < 0);
      if ((state & 0x2000000) != 0 || !contentDone)
        return off - start;
    }
    // the value is whole: the end-of-contents octets of its headers follow
    return off - start + readEOCs (t, in, off, end - off);
  }

  /** Reads the content (len is a count); sets 0x1000000 while it is not whole. */
  protected int berDecodeData (ASN1Template t, int i, byte[] in, int off,
                               int len, boolean canEOF) throws ASN_Exception
  {
    int n = segmented ? readSegments (t, in, off, off + len)
                      : readPrimitive (in, off, off + len);
    if (!contentDone)
      state |= 0x1000000;
    return n;
  }

  private int readPrimitive (byte[] in, int off, int end) throws ASN_Exception
  {
    if (theLength < 0)
      throw new ASN_Exception ("Indefinite length on a primitive element.");
    if (acc == null && end - off >= theLength)
    {
      // the whole value is here: point into the input
      data = in;
      dataOffset = off;
      dataLen = theLength;
      createBuffer = false;
      contentDone = true;
      return theLength;
    }
    int n = Math.min (end - off, theLength);
    append (in, off, n);
    theLength -= n;
    if (theLength == 0)
      takeGathered ();
    return n;
  }

  /** Content of a constructed string: primitive pieces, then 00 00 if indefinite. */
  private int readSegments (ASN1Template t, byte[] in, int off, int end)
    throws ASN_Exception
  {
    int start = off;
    while (theLength != 0)
    {
      if (segLeft > 0 && countNext && off < end)
      {
        // each BIT STRING piece starts with its unused-bit count: the last one is the string's
        acc[0] = in[off++];
        segLeft--;
        if (theLength > 0)
          theLength--;
        countNext = false;
        continue;
      }
      if (segLeft > 0)
      {
        int n = Math.min (segLeft, end - off);
        append (in, off, n);
        off += n;
        segLeft -= n;
        if (theLength > 0)
          theLength -= n;
        if (segLeft > 0)
          return off - start;
        continue;
      }
      int h = placeTagAndLen (t, in, off, end - off);
      off += h;
      if (theLength > 0)
        theLength -= h;
      if ((state & 0x1000000) != 0)
        return off - start;
      int tag = t.tagAndLen[0] & 0xFF;
      int l = headerLength (t.tagAndLen, 0);
      t.tagAndLenLen = 0;
      if (tag == 0 && l == 0 && theLength < 0)
      {
        state -= 2;
        break;
      }
      if ((tag & 0x20) != 0 || l < 0 || (theLength >= 0 && l > theLength))
        throw new ASN_Exception ("Invalid piece of a constructed string.");
      segLeft = l;
      countNext = asnType == ASN1.BIT_STRING && accLen > 0;
    }
    takeGathered ();
    return off - start;
  }

  private void append (byte[] in, int off, int n)
  {
    if (acc == null)
      acc = new byte[theLength > 0 ? theLength : 64];
    if (accLen + n > acc.length)
    {
      byte[] b = new byte[Math.max (acc.length * 2, accLen + n)];
      System.arraycopy (acc, 0, b, 0, accLen);
      acc = b;
    }
    System.arraycopy (in, off, acc, accLen, n);
    accLen += n;
  }

  private void takeGathered ()
  {
    data = acc == null ? new byte[0] : acc;
    dataOffset = 0;
    dataLen = accLen;
    createBuffer = true;
    contentDone = true;
  }

  /** Reads the end-of-contents octets counted in state; marks the element complete after them. */
  int readEOCs (ASN1Template t, byte[] in, int off, int len) throws ASN_Exception
  {
    int start = off;
    while ((state & 0xFFFF) != 0)
    {
      off += placeTagAndLen (t, in, off, len - (off - start));
      if ((state & 0x1000000) != 0)
        return off - start;
      if (t.tagAndLen[0] != 0 || t.tagAndLen[1] != 0)
        throw new ASN_Exception ("Improper ending to indefinite length.");
      t.tagAndLenLen = 0;
      state -= 2;
    }
    state = (state & ~0x1000000) | 0x2000000;
    return off - start;
  }

  /**
   * Moves header bytes into t.tagAndLen until it holds an identifier and a whole length.
   * Sets 0x1000000 while the header is incomplete. Returns the bytes consumed.
   */
  int placeTagAndLen (ASN1Template t, byte[] in, int off, int len)
    throws ASN_Exception
  {
    int n = 0;
    while (headerNeed (t.tagAndLen, 0, t.tagAndLenLen) > 0)
    {
      if (n == len)
      {
        state |= 0x1000000;
        return n;
      }
      t.tagAndLen[t.tagAndLenLen++] = in[off + n++];
    }
    state &= ~0x1000000;
    return n;
  }

  /** Bytes still missing from the header that starts at b[off], of which have bytes are there. */
  static int headerNeed (byte[] b, int off, int have) throws ASN_Exception
  {
    if (have < 2)
      return 2 - have;
    if ((b[off] & 0x1F) == 0x1F)
      throw new ASN_Exception ("Tag numbers above 30 are not supported.");
    int l = b[off + 1] & 0xFF;
    if (l <= 0x80)
      return 0;
    if (l - 0x80 > 4)
      throw new ASN_Exception ("Length field too long.");
    return 2 + (l - 0x80) - have;
  }

  /** The length in a whole header at b[off]; -1 for indefinite. */
  static int headerLength (byte[] b, int off) throws ASN_Exception
  {
    int l = b[off + 1] & 0xFF;
    if (l < 0x80)
      return l;
    if (l == 0x80)
      return -1;
    int v = 0;
    for (int k = 0; k < l - 0x80; k++)
      v = (v << 8) | (b[off + 2 + k] & 0xFF);
    if (v < 0)
      throw new ASN_Exception ("Length too large.");
    return v;
  }
}
