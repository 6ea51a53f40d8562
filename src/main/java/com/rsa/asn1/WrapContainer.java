/*
 * Encodes and decodes a value whose content is another container's complete encoding, preceded by
 * one unused-bits byte when the kind is BIT_STRING. DER encoding first sizes the wrapped container
 * in derEncodeInit, then writes this header, the optional zero byte and the inner encoding. BER
 * writing hands the data to the wrapped container's berEncodeUpdate. Decoding reads the
 * unused-bits byte once, feeds the remaining bytes to the wrapped container, and then consumes
 * end-of-contents pairs counted in the low 16 bits of state.
 */
package com.rsa.asn1;

///////////////////////////////////////////////////////////////////////
//                                                                   //
// This container is used for cases in which a bit string is being   //
// used just to wrap an encoded value.  For example a bit string may //
// be wrapping a certificate.                                        //
//                                                                   //
///////////////////////////////////////////////////////////////////////
public class WrapContainer extends ASN1Container
{
  /**
   * Kind passed to the superclass; BIT_STRING adds the leading byte when encoding and the
   * unused-bits read when decoding.
   */
  private int wrapKind;
  /**
   * During decoding, -1 means the unused-bits byte is still unread; otherwise it is 0 or the byte
   * that was read.
   */
  private int unusedBits;

  /**
   * Reference shared with copies made by getBlankCopy; addContainer replaces it until noMoreData
   * is called.
   */
  private ASN1Container wrappedContainer;

  public WrapContainer (int special, boolean init, int tag, int wrapKind,
                        ASN1Container wrappedContainer)
  {
    super (special, init, tag, wrapKind);
    this.wrappedContainer = wrappedContainer;
    state |= 0x20000;
    this.wrapKind = wrapKind;
    // An indefinite-length inner value forces this outer header into indefinite form as well.
    if ((wrappedContainer.special & ASN1.INDEFINITE_LENGTH) != 0)
      this.special |= ASN1.INDEFINITE_LENGTH;
  }

  public void addContainer (ASN1Container container) throws ASN_Exception
  {
    // Once noMoreData has set this flag, the wrapped container can no longer be swapped.
    if ((state & 0x20000000) != 0)
      throw new ASN_Exception ("Method noMoreData for WrapContainer has " +
        "been called.");
    wrappedContainer = container;
  }

  public void noMoreData()
  {
    state |= 0x20000000;
  }

  public ASN1Container getContainer()
  {
    return wrappedContainer;
  }

  public void addNewData (byte theBuffer[], int offset, int len,
                          boolean noMoreData) throws ASN_Exception
  {
    throw new ASN_Exception ("A WrapContainer cannot accept new data " +
      "through this method.");
  }

  int derEncodeInit (ASN1Container containers[], int number)
  {
    int derLen, entireLength;

    // Resetting both counters keeps repeated sizing calls from accumulating totals.
    derLen = dataLen = 0;
    setTag();
    if (dataPresent)
    {
      dataLen += wrappedContainer.derEncodeInit (null, 0);
      if (ASN_Exception.ok)
        return dataNotPresent (false, null, 0);

      theLength = dataLen;
      // a bit string wrapper carries an extra unused-bits byte
      if (wrapKind == ASN1.BIT_STRING)
        theLength++;
      // For example, a 10-byte inner encoding inside a bit string gives theLength 11, so
      // entireLength is 1 + 11 + getLengthLen(11).
      entireLength = 1 + theLength + ASN1Lengths.getLengthLen (theLength);
      derLen += entireLength;

      // Without an explicit tag the result is this one element; with one, the element is nested
      // under a second tag whose length is entireLength.
      if (explicitTag == -1)
        return derLen;
      explicitLength = entireLength;
      derLen = 1 + explicitLength + ASN1Lengths.getLengthLen (entireLength);
    }
    else
      derLen = dataNotPresent (false, null, 0);
    return derLen;
  }

  int derEncode (ASN1Container containers[], int number, byte retVal[],
                 int offset) throws ASN_Exception
  {
    int position;

    // The superclass writes the header and returns its size.
    position = offset + super.derEncode (containers, number, retVal, offset);
    if (!dataPresent)
      return position - offset;
    // Zero unused bits; this matches the extra byte counted in derEncodeInit.
    if (wrapKind == ASN1.BIT_STRING)
      retVal[position++] = 0;
    position += wrappedContainer.derEncode (containers, number, retVal,
                                            position);
    return position - offset;
  }

  void berEncodeInit (ASN1Container containers[], int number)
  {
    super.berEncodeInit (containers, number);
    wrappedContainer.berEncodeInit (null, 0);
  }

  protected int writeTagBER (byte retVal[], int offset)
  {
    int position;

    position = offset + super.writeTagBER (retVal, offset);
    // The unused-bits byte follows the BER header only when content length is nonzero.
    if (wrapKind == ASN1.BIT_STRING && theLength != 0)
      retVal[position++] = 0;
    return position - offset;
  }

  protected int writeDataBER (ASN1Container containers[], int number,
                              byte retVal[], int offset) throws ASN_Exception
  {
    int position;

    position = offset + wrappedContainer.berEncodeUpdate (null, 0, retVal,
                                                          offset);
    // An incomplete inner value returns the bytes written so far, and a later call resumes it;
    // 0x40000 is set only once the inner value is complete.
    if (!wrappedContainer.isComplete())
      return position - offset;

    state |= 0x40000;
    return position - offset;
  }

  void initializeForDecode()
  {
    super.initializeForDecode();
    wrappedContainer.initializeForDecode();
    if (wrapKind == ASN1.BIT_STRING)
    {
      unusedBits = -1;
      if (!ASN_Exception.ok)
        return;
    }
    unusedBits = 0;
  }

  protected int berDecodeData (ASN1Template template, int templateLocation,
                               byte theBytes[], int offset, int len,
                               boolean canEOF) throws ASN_Exception
  {
    int origOffset, returnValue;

    // on calling this, it is the case that a length and tag were found
    // but in which data has not been read.
    origOffset = offset;
    if (unusedBits == -1)
    {
      // With no byte available, 0x1000000 asks the caller for more input and nothing is consumed.
      if (len < 1)
      {
        state |= 0x1000000;
        return 0;
      }
      unusedBits = theBytes[offset];
      offset++;
      len--;
      // theLength counts down the definite content still to read; zero or less is left untouched.
      if (theLength > 0)
        theLength--;
    }
    // End-of-contents octets come only after the wrapped value; until then the template's
    // pending header bytes are the wrapped container's.
    returnValue = (wrappedContainer.state & 0x2000000) == 0 ? 0
      : readIndefiniteContents (template, theBytes, offset, len);
    if ((state & 0x2000000) != 0 || (state & 0x1000000) != 0)
      return offset - origOffset + returnValue;
    // The last argument is an end position (offset + len), not a count.
    returnValue = wrappedContainer.berDecodeUpdate (template,
      templateLocation, theBytes, offset, offset + len);
    if (theLength > 0)
      theLength -= returnValue;
    // Inner value not finished, so report the bytes consumed and request more input.
    if ((wrappedContainer.state & 0x2000000) == 0)
    {
      state |= 0x1000000;
      return offset - origOffset + returnValue;
    }
    offset += returnValue;
    offset += readIndefiniteContents (template, theBytes, offset,
                                      len - returnValue);
    if ((state & 0x2000000) != 0 || (state & 0x1000000) != 0)
      return offset - origOffset;
    state |= 0x1000000;
    return offset - origOffset;
  }

  private int readIndefiniteContents (ASN1Template template, byte theBytes[],
                                      int offset, int len) throws ASN_Exception
  {
    int origOffset;
    int remaining;    // remaining end-of-contents bytes

    // Definite content still remains, so no end-of-contents octets can appear yet.
    if (theLength > 0)
      return 0;
    if (theLength == 0 && (state & 0xffff) == 0)
    {
      state = 33554432;
      return 0;
    }
    // The low 16 bits count end-of-contents bytes still expected, two per pair; a value of 4 means
    // two 00 00 pairs.
    remaining = state & 0xffff;
    if (remaining == 0)
    {
      state = 33554432;
      return 0;
    }
    if (len < 1)
    {
      state |= 0x1000000;
      return 0;
    }

    // With no partial header buffered, a nonzero first byte cannot start an end-of-contents pair.
    if (template.tagAndLenLen == 0 && theBytes[offset] != 0)
      return 0;   // not an end-of-contents marker

    origOffset = offset;
    // placeTagAndLen may buffer a partial header in the template and set 0x1000000 when input runs
    // out.
    offset += placeTagAndLen (template, theBytes, offset, len);
    if ((state & 0x1000000) != 0)
      return offset - origOffset;
    len -= (offset - origOffset);
    if (template.tagAndLen[0] != 0 || template.tagAndLen[1] != 0)
      throw new ASN_Exception ("Improper ending to indefinite length.");

    // Each 00 00 pair reduces both the count held in state and the local copy by 2.
    state -= 2;
    remaining -= 2;
    template.tagAndLenLen = 0;
    if (remaining == 0)
    {
      state = 33554432;
      return offset - origOffset;
    }
    // Recurse for the next pair; with 4 expected, the first pair leaves 2 and this call consumes
    // the second.
    offset += readIndefiniteContents (template, theBytes, offset, len);
    if ((state & 0x2000000) != 0 || (state & 0x1000000) != 0)
      return offset - origOffset;
    throw new ASN_Exception ("Improper ending to indefinite length.");
  }

  public boolean sameType (ASN1Container container)
  {
    // Any WrapContainer matches, whatever its wrapKind.
    if (container instanceof WrapContainer)
      return true;
    return false;
  }

  public ASN1Container getBlankCopy()
  {
    // The copy keeps the same wrappedContainer reference rather than a new instance.
    return new WrapContainer (special, true, optionTag, wrapKind,
                              wrappedContainer);
  }
}
