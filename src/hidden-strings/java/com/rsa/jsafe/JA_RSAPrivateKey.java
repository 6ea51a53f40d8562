/*
 * Holds a private key as an ordered list of big-endian byte components plus a prime count, and
 * loads or returns it in several layouts chosen by a format string. Every setter calls zeroize
 * first, then sizes components and the parallel blinders array and stores each entry through
 * storeComponent. Components from index 2 on, or component 1 when primeCount is 0, each have a
 * paired blinder, and every read of such a component is bracketed by d() before and c() after on
 * that blinder. Blinders are transient, so writeObject brackets serialization the same way and
 * readObject rebuilds them. Format names and messages come from decodeString, which turns one slot
 * of a static table into a cached, interned string on first use.
 */
package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

public class JA_RSAPrivateKey extends JSAFE_PrivateKey
  implements Cloneable, Serializable
{
  /**
   * 0 selects the two-component layout (components 0 and 1, one blinder for component 1); n >= 1
   * selects 3n+2 components with 3n blinders, blinder j paired with component j+2.
   */
  private int primeCount;
  /**
   * Leading zero bytes are stripped when stored, so the first byte of a stored component is
   * non-zero unless the component is empty.
   */
  private byte[][] components;
  /**
   * Same order as components shifted by two; zeroize, copyTo and the getters rely on
   * blinders.length matching the layout chosen by primeCount.
   */
  private transient q[] blinders;
  private transient q blindP;
  private transient q blindQ;
  /**
   * randomP and randomQ are sized like components[0] and created by getBlindedData on first use;
   * unlike their blinders they are serialized.
   */
  private byte[] randomP;
  private byte[] randomQ;
  /**
   * encodedStrings holds 24 slots filled once by the static block; decodedCache holds the matching
   * decoded strings, filled on demand.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  // Unpacks the encoded string table; each part is prefixed by its length.
  static {
    // Cycled by position within a part (n % 7), so character 7 reuses the mask of character 0.
    int[] partMasks = { 10, 39, 120, 34, 60, 8, 113 };
    String[] strings = new String[24];
    int count = 0;

    String packed = "";
    int packedLength = packed.length();
    // The first part's length is fixed here; each later length is the char that follows the
    // previous part. With length 5, pos moves from -1 to 0, chars 0..4 are read, pos becomes 5,
    // the char at 5 gives the next length, and pos++ then skips it.
    char partLength = '#';
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int n = 0;
      do {
        // Each char is XORed with 10 ^ mask; at n = 8 the mask is partMasks[1] = 39, so the char
        // is XORed with 45.
        chars[n] = ((char)(chars[n] ^ (10 ^ partMasks[n % 7])));
        n++;
      } while (n < chars.length);
      // Slots are filled in reading order, and that order is the index decodeString later computes
      // from an id.
      strings[count++] = new String(chars).intern();
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      break;
    }

    String packed2 = "";
    int packedLength2 = packed2.length();
    char partLength2 = '\u0012';
    int pos2 = -1;
    while (true) {
      pos2++;
      char[] chars = packed2.substring(pos2, pos2 + partLength2).toCharArray();
      int n = 0;
      do {
        // The second block uses 35 in place of 10 and keeps filling slots after the first block,
        // through the shared count.
        chars[n] = ((char)(chars[n] ^ (35 ^ partMasks[n % 7])));
        n++;
      } while (n < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos2 += partLength2) < packedLength2) {
        partLength2 = packed2.charAt(pos2);
        continue;
      }
      break;
    }

    encodedStrings = strings;
    decodedCache = new String[24];
  }

  public String getAlgorithm()
  {
    // Id 13578 is 0x350A; XOR with 0x351F gives slot 21.
    return decodeString(13578, 25010);
  }

  public String[] getSupportedSetFormats() {
    return new String[] { decodeString(13591, -22298), decodeString(13588, 25046), decodeString(13586, -3571), decodeString(13589, -24704), decodeString(13583, -6380), decodeString(13594, -4724) };
  }

  public String[] getSupportedGetFormats()
  {
    // Without both the first two components there is nothing to export, so no get format is
    // offered.
    if ((this.components == null) || (this.components.length < 2))
      return new String[0];
    if ((this.components[0] == null) || (this.components[1] == null)) {
      return new String[0];
    }

    // The two-component layout offers three formats.
    if (this.primeCount == 0)
    {
      return new String[] { decodeString(13586, -3571), decodeString(13595, 12589), decodeString(13585, -19669) };
    }

    // More than two primes offers four formats; primeCount 1 or 2 falls through to the full list
    // of seven.
    if (this.primeCount > 2)
    {
      return new String[] { decodeString(13597, -3822), decodeString(13581, -13700), decodeString(13586, -3571), decodeString(13592, -19282) };
    }

    return new String[] { decodeString(13597, -3822), decodeString(13593, 26106), decodeString(13581, -13700), decodeString(13586, -3571), decodeString(13592, -19282), decodeString(13595, 12589), decodeString(13585, -19669) };
  }

  public void setKeyData(String format, byte[][] keyData)
    throws JSAFE_UnimplementedException, JSAFE_InvalidKeyException
  {
    // Dispatch on exact string match; each branch returns after delegating, and an unmatched
    // format zeroizes the key before throwing.
    if (format.compareTo(decodeString(13593, 26106)) == 0)
    {
      setKeyData(keyData);
      return;
    }
    if (format.compareTo(decodeString(13597, -3822)) == 0)
    {
      setMultiPrimeData(keyData);
      return;
    }

    if (format.compareTo(decodeString(13586, -3571)) == 0)
    {
      setTwoPrimeData(keyData);
      return;
    }

    if (format.compareTo(decodeString(13592, -19282)) == 0)
    {
      // The encoded form must arrive as a single array; any other count clears the current key and
      // throws.
      if (keyData.length == 1) {
        setEncodedKey(keyData[0], 0);
        return;
      }
      zeroize();
      throw new JSAFE_InvalidKeyException(decodeString(13579, -14180));
    }

    if ((format.equals(decodeString(13595, 12589))) || (format.equals(decodeString(13585, -19669))))
    {
      // This check throws before anything is cleared, so the existing key survives a wrong entry
      // count here.
      if (keyData.length != 1) {
        throw new JSAFE_InvalidKeyException(decodeString(13582, 22835));
      }

      byte[] pkcs1 = keyData[0];
      // For this format the input is first unwrapped by pemDecodeNotEncrypted and base64Decode;
      // both formats then go through convertPKCS1ToPKCS8 and setEncodedKey.
      if (format.compareTo(decodeString(13585, -19669)) == 0)
      {
        byte[] base64 = JA_SSLCKeyEncode.pemDecodeNotEncrypted(keyData[0]);
        pkcs1 = JA_SSLCKeyEncode.base64Decode(base64);
      }

      setEncodedKey(JA_SSLCKeyEncode.convertPKCS1ToPKCS8(pkcs1), 0);
      return;
    }

    zeroize();
    throw new JSAFE_UnimplementedException(decodeString(13590, 32295));
  }

  public void setKeyData(byte[][] keyData)
    throws JSAFE_InvalidKeyException
  {
    boolean stop = JSAFE_Object.d_2();
    zeroize();

    // Needs exactly 8 entries; since zeroize already ran, a rejected call leaves the key empty
    // with primeCount 0.
    if (keyData.length != 8) {
      throw new JSAFE_InvalidKeyException(decodeString(13599, 17650));
    }
    this.primeCount = 2;

    this.components = new byte[8][];
    this.blinders = new q[6];

    boolean stored = false;
    // j starts at -2, so entries 0 and 1 are stored without a blinder and entry i >= 2 gets
    // blinder i-2; a null entry throws NullPointerException on keyData[i].length.
    int i = 0; for (int j = -2; i < 8; j++)
    {
      stored = storeComponent(keyData[i], 0, keyData[i].length, i, j);
      if (!stored) {
        break;
      }
      i++; if (stop)
        break;
    }
    if (!stored)
    {
      throw new JSAFE_InvalidKeyException(decodeString(13599, 17650));
    }
  }

  public void setMultiPrimeData(byte[][] keyData)
    throws JSAFE_InvalidKeyException
  {
    boolean proceed = JSAFE_Object.a_4();
    zeroize();

    // Entry 3 must exist because it carries the prime count rather than a component.
    if ((keyData == null) || (keyData.length < 4)) {
      throw new JSAFE_InvalidKeyException(decodeString(13576, -12212));
    }

    if ((keyData[3] == null) || (keyData[3].length != 1)) {
      throw new JSAFE_InvalidKeyException(decodeString(13599, 17650));
    }
    // The byte is read unsigned, so the count ranges 0..255.
    this.primeCount = (keyData[3][0] & 0xFF);

    // For n primes there are 3n+2 components plus the count entry; n = 3 needs 12 entries, builds
    // 11 components and 9 blinders.
    int componentCount = 3 * this.primeCount + 2;
    if (keyData.length != componentCount + 1) {
      throw new JSAFE_InvalidKeyException(decodeString(13599, 17650));
    }
    this.components = new byte[componentCount][];
    this.blinders = new q[componentCount - 2];

    boolean stored = false;
    // Starts at -2 and advances only on stored components, so components 0 and 1 get none and
    // component k gets blinder k-2 even though entry 3 shifts later entries by one.
    int blinderIndex = -2;
    int componentIndex = 0;
    int entry = 0;
    while (entry < componentCount + 1) {
      // entry 3 holds the prime count, not a component
      if (entry != 3)
      {
        stored = storeComponent(keyData[entry], 0, keyData[entry].length, componentIndex, blinderIndex);
        componentIndex++;
        if (!stored) {
          break;
        }
        blinderIndex++;
      }

      entry++; if (!proceed)
        break;
    }
    if (!stored)
    {
      throw new JSAFE_InvalidKeyException(decodeString(13599, 17650));
    }
  }

  private void setTwoPrimeData(byte[][] keyData)
    throws JSAFE_InvalidKeyException
  {
    boolean proceed = JSAFE_Object.a_4();
    zeroize();

    // Exactly two entries, stored with primeCount left at 0 by zeroize, matching the layout that
    // getSupportedGetFormats, zeroize and rebuildBlinders treat as two components.
    if (keyData.length != 2) {
      throw new JSAFE_InvalidKeyException(decodeString(13584, 25419));
    }

    this.components = new byte[2][];
    this.blinders = new q[1];

    boolean stored = false;
    // j starts at -1, so entry 0 is stored bare and entry 1 is paired with blinder 0.
    int i = 0; for (int j = -1; i < 2; j++)
    {
      stored = storeComponent(keyData[i], 0, keyData[i].length, i, j);
      if (!stored) {
        break;
      }
      i++; if (!proceed)
        break;
    }
    if (!stored)
    {
      throw new JSAFE_InvalidKeyException(decodeString(13599, 17650));
    }
  }

  public void setEncodedKey(byte[] encoded, int offset)
    throws JSAFE_InvalidKeyException
  {
    // Clearing first means the key is already empty by the time by.a runs on the encoded bytes.
    zeroize();
    by.a(this, encoded, offset);
  }

  /**
   * Sizes the arrays for count primes without clearing old data; count 2 gives 8 components and 6
   * blinders.
   */
  int allocateComponents(int count)
  {
    int componentCount = 3 * count + 2;
    this.components = new byte[componentCount][];
    this.blinders = new q[componentCount - 2];
    this.primeCount = count;
    return componentCount;
  }

  /**
   * Same sizing as allocateComponents, but clears existing data first.
   */
  void resetComponents(int count)
  {
    zeroize();
    this.primeCount = count;

    this.components = new byte[count * 3 + 2][];
    this.blinders = new q[count * 3];
  }

  /**
   * Copies data[offset, offset+length) without its leading zero bytes into
   * components[componentIndex], and pairs it with blinders[blinderIndex] when that index is not
   * negative. Example: {0, 0, 5, 7} is stored as {5, 7}; an all-zero or empty input is stored as
   * an empty array and still returns true.
   */
  boolean storeComponent(byte[] data, int offset, int length, int componentIndex, int blinderIndex) {
    boolean stop = JSAFE_Object.d_2();

    // skip leading zero bytes
    for (int n = offset; n < offset + length; n++) {
      // offset and length move together, so offset+length stays fixed; false comes only when that
      // end lies past the array and scanning reaches data.length.
      if (offset >= data.length) {
        return false;
      }
      if (data[offset] != 0) break;
      offset++;
      length--;
      if (stop) {
        break;
      }
    }
    this.components[componentIndex] = new byte[length];
    System.arraycopy(data, offset, this.components[componentIndex], 0, length);

    // A negative index marks the leading components that have no blinder.
    if (blinderIndex < 0) {
      return true;
    }

    this.blinders[blinderIndex] = JSAFE_Obfuscator.b(this.components[componentIndex]);
    return true;
  }

  /**
   * Computes the bit length of components[0] and passes it with primes to JA_MultiPrimeCount.a;
   * false if that component is missing or all zero.
   */
  private boolean checkPrimeCount(int primes)
  {
    boolean stop = JSAFE_Object.d_2();
    int topByte;
    if ((this.components == null) || (this.components[0] == null)) {
      return false;
    }
    // Starts from the full byte count; leading zero bytes are skipped but not subtracted, since
    // stored components normally have none.
    int bitLength = this.components[0].length * 8;

    topByte = this.components[0][0] & 0xFF;
    int index = 0;

    while (topByte == 0)
    {
      if (++index >= this.components[0].length) {
        return false;
      }

      topByte = this.components[0][index];
      if (stop) {
        break;
      }
    }

    // Removes the leading zero bits of the top byte: {0x05, 0xFF} starts at 16 bits and 0x05 has
    // five leading zeros, giving 11.
    while ((topByte & 0x80) == 0)
    {
      bitLength--;
      topByte <<= 1;
      if (stop) {
        break;
      }
    }
    return JA_MultiPrimeCount.a(primes, bitLength);
  }

  /**
   * Same format strings as the setter; the two-prime layout is returned by getKeyData() and only
   * when primeCount is exactly 2.
   */
  public byte[][] getKeyData(String format)
    throws JSAFE_UnimplementedException
  {
    if (format.compareTo(decodeString(13593, 26106)) == 0)
    {
      return getKeyData();
    }
    if (format.compareTo(decodeString(13577, -12449)) == 0)
    {
      return getBlindedData();
    }
    if (format.compareTo(decodeString(13597, -3822)) == 0)
    {
      return buildKeyData(false);
    }
    if (format.compareTo(decodeString(13592, -19282)) == 0)
    {
      return getRawKeyData();
    }
    if (format.compareTo(decodeString(13586, -3571)) == 0)
    {
      return getParamsData();
    }
    if ((format.equals(decodeString(13595, 12589))) || (format.equals(decodeString(13585, -19669))))
    {
      // Built from the encoded key of getRawKeyData, converted by convertPKCS8ToPKCS1; conversion
      // errors are rethrown as JSAFE_UnimplementedException with the same message.
      byte[][] result = { null };
      byte[][] encodedKey = getRawKeyData();
      try {
        result[0] = JA_SSLCKeyEncode.convertPKCS8ToPKCS1(encodedKey[0]);
      }
      catch (JSAFE_InvalidKeyException e) {
        throw new JSAFE_UnimplementedException(e.getMessage());
      }

      if (format.compareTo(decodeString(13585, -19669)) == 0)
      {
        byte[] base64;
        byte[] pkcs1 = result[0];

        try
        {
          base64 = JA_SSLCKeyEncode.base64Encode(pkcs1);
        }
        catch (JSAFE_InvalidKeyException e)
        {
          throw new JSAFE_UnimplementedException(e.getMessage());
        }

        // The base64 form is wrapped by pemEncode with a label from the string table, and the PEM
        // bytes replace the single result entry.
        byte[] pemBuffer = new byte[8];
        byte[] pem = JA_SSLCKeyEncode.pemEncode(base64, decodeString(13587, -1582), pemBuffer);

        result = new byte[1][];
        result[0] = pem;
      }

      return result;
    }

    throw new JSAFE_UnimplementedException(decodeString(13580, -7664));
  }

  /**
   * Returns clones of all 8 components for a two-prime key, else an empty array; components 2..7
   * are read between d() and c() on their blinder.
   */
  public byte[][] getKeyData()
  {
    boolean proceed = JSAFE_Object.a_4();
    if (this.primeCount != 2) {
      return new byte[0][];
    }
    byte[][] keyData = new byte[8][];

    int i = 0;
    while (i < 8)
    {
      if (i > 1)
      {
        this.blinders[(i - 2)].d();
        keyData[i] = this.components[i].clone();
        this.blinders[(i - 2)].c();
        if (!proceed)
          keyData[i] = this.components[i].clone();
      }
      else
      {
        keyData[i] = this.components[i].clone();
      }
      i++; if (!proceed)
        break;
    }

    return keyData;
  }

  /**
   * Returns 3n+3 entries (the count byte at entry 3, components around it), plus randomP and
   * randomQ when withBlinding is true; n = 2 gives 9 entries or 11. withBlinding requires blindP
   * and blindQ to be set, which getBlindedData ensures.
   */
  public byte[][] buildKeyData(boolean withBlinding)
  {
    boolean proceed = JSAFE_Object.a_4();
    if (this.primeCount < 2) {
      return new byte[0][];
    }
    int extraEntries = 0;

    if (withBlinding) {
      extraEntries = 2;
    }
    int entryCount = this.primeCount * 3 + 3;
    byte[][] keyData = new byte[entryCount + extraEntries][];

    int entry = 0;
    int componentIndex = 0;
    while (entry < entryCount)
    {
      copyComponent: {
        // entry 3 holds the prime count
        if (entry == 3)
        {
          keyData[entry] = new byte[1];
          keyData[entry][0] = ((byte)this.primeCount);
          // Leaving the labelled block here skips the copy, so componentIndex does not advance and
          // entry 4 takes component 3.
          if (proceed)
            break copyComponent;
        }
        // Only components from index 2 have blinders, hence the offset of two.
        if (componentIndex > 1)
        {
          this.blinders[(componentIndex - 2)].d();
          keyData[entry] = this.components[componentIndex].clone();
          this.blinders[(componentIndex - 2)].c();
          if (!proceed)
            keyData[entry] = this.components[componentIndex].clone();
        }
        else
        {
          keyData[entry] = this.components[componentIndex].clone();
        }
        componentIndex++;
      }
      entry++; if (!proceed)
      {
        break;
      }
    }
    // entry now equals 3n+3, so the two extra values land in the last two slots.
    if (extraEntries != 0) {
      this.blindP.d();
      keyData[entry] = this.randomP.clone();
      this.blindP.c();

      this.blindQ.d();
      keyData[(entry + 1)] = this.randomQ.clone();
      this.blindQ.c();
    }
    return keyData;
  }

  /**
   * Creates randomP and randomQ on first use and keeps them, so later calls return the same
   * values.
   */
  public byte[][] getBlindedData()
  {
    if (this.primeCount < 2) {
      return new byte[0][];
    }
    if ((this.randomP == null) || (this.randomQ == null)) {
      // Eight fresh bytes from SecureRandom go to JA_RSA.a together with components 0, 3, 4 and 1
      // and the two new buffers.
      byte[] seed = new byte[8];
      new SecureRandom().nextBytes(seed);

      this.randomP = new byte[this.components[0].length];
      this.randomQ = new byte[this.components[0].length];

      // On a false result both buffers are dropped, so the next call tries again with a new seed.
      if (!JA_RSA.a(this.components[0], this.components[3], this.components[4], this.components[1], seed, 0, 8, this.randomP, this.randomQ))
      {
        this.randomP = null;

        this.randomQ = null;
        return new byte[0][];
      }

      this.blindP = JSAFE_Obfuscator.b(this.randomP);
      this.blindQ = JSAFE_Obfuscator.b(this.randomQ);
    }

    // The new values get their own blinders before buildKeyData reads them.
    return buildKeyData(true);
  }

  private byte[][] getParamsData()
  {
    if (this.components == null) {
      return new byte[0][];
    }
    // The second value sits at index 1 in the two-component layout and at index 2 once primes are
    // stored.
    int modulusIndex = 0;
    int exponentIndex = 1;
    if (this.primeCount > 0) {
      exponentIndex = 2;
    }
    if ((this.components.length < exponentIndex + 1) || (this.components[modulusIndex] == null) || (this.components[exponentIndex] == null))
    {
      return new byte[0][];
    }
    this.blinders[0].d();
    byte[][] paramsData = new byte[0][];
    this.blinders[0].d();
    return paramsData;
  }

  private byte[][] getRawKeyData()
  {
    // Returns the single encoded form produced by by.a from primeCount and components, or an empty
    // array for the two-component layout or on JSAFE_Exception.
    boolean stop = JSAFE_Object.d_2();
    if (this.primeCount == 0) {
      return new byte[0][];
    }
    int i = 0;
    // All blinders get d() before encoding, since by.a reads every component.
    while (i < this.blinders.length) {
      this.blinders[i].d();
      i++;
      if (stop)
        break;
    }
    try
    {
      byte[] encoded = by.a(this.primeCount, this.components);
      byte[][] result = new byte[1][];
      result[0] = encoded;
      return result;
    } catch (JSAFE_Exception e) {
      return new byte[0][];
    } finally {
      // Running c() in finally restores every blinder whether by.a returns or throws.
      int j = 0;
      while (j < this.blinders.length) {
        this.blinders[j].c();
        j++;
        if (stop)
          break;
      }
    }
  }

  /**
   * Fixed bounds reported for this key type, not checked against stored components here.
   */
  public int getMaximumKeyLength()
  {
    return 4096;
  }

  public int getMinimumKeyLength()
  {
    return 256;
  }

  public boolean equals(Object other)
  {
    // Only instances of this class compare equal; the data check is shared with dataEquals.
    if (!(other instanceof JA_RSAPrivateKey))
      return false;
    return dataEquals(other);
  }

  /**
   * With components present, compares components[0] and the component at index 1 or 2 with the
   * first two entries the other key returns in a table format, using the inherited a(...); any
   * exception, including a failed cast, gives false.
   */
  public boolean dataEquals(Object other)
  {
    boolean stop = JSAFE_Object.d_2();
    byte[][] otherData = null;
    try {
      JSAFE_PrivateKey otherKey = (JSAFE_PrivateKey)other;

      // without key data, the other key must be of the same algorithm and hold no data either
      if ((this.components == null) || (this.components.length < 2)) {
        // An empty key only matches a key of the named algorithm that also does not list a
        // particular get format.
        if (otherKey.getAlgorithm().compareTo(decodeString(13596, 1027)) != 0)
        {
          return false;
        }

        String[] formats = otherKey.getSupportedGetFormats();

        int i = 0;
        do {
          if (i >= formats.length)
            break;
          if (formats[i].equals(decodeString(13598, 23858)))
          {
            return false;
          }
          i++;
        } while (!stop);
        return true;
      }

      otherData = otherKey.getKeyData(decodeString(13586, -3571));
      if (!a(this.components[0], null, otherData[0], null))
      {
        return false;
      }

      int exponentIndex = 1;

      // More than two components means the prime layout, where the compared value sits at index 2,
      // paired with blinders[0].
      if (this.components.length > 2)
        exponentIndex = 2;
      return a(this.components[exponentIndex], this.blinders[0], otherData[1], null);
    }
    catch (Exception e) {
      return false;
    } finally {
      // The copy fetched from the other key is passed to overwrite whether the comparison
      // succeeded or failed.
      if ((otherData != null) && (otherData.length >= 2)) {
        overwrite(otherData[1]);
      }
    }
  }

  private void writeObject(ObjectOutputStream stream)
    throws IOException
  {
    // Components are serialized as stored, so every blinder gets d() before defaultWriteObject and
    // c() after.
    lockComponents();
    stream.defaultWriteObject();
    unlockComponents();
  }

  private void readObject(ObjectInputStream stream) throws IOException {
    try {
      stream.defaultReadObject();
    } catch (Exception e) {
      // Any failure is reported as a plain IOException without the original cause.
      throw new IOException();
    }
    // blinders is transient and null after default reading, so it is rebuilt from the restored
    // components.
    rebuildBlinders();
  }

  /**
   * Calls d() on every non-null blinder; unlockComponents undoes it with c(), and the two calls
   * are used as a pair.
   */
  protected void lockComponents()
  {
    boolean stop = JSAFE_Object.d_2();
    if (this.blinders == null) {
      return;
    }
    int i = 0;
    while (i < this.blinders.length)
    {
      if (this.blinders[i] != null)
        this.blinders[i].d();
      i++; if (stop)
        break;
    }
  }

  protected void unlockComponents()
  {
    boolean proceed = JSAFE_Object.a_4();
    if (this.blinders == null) {
      return;
    }
    int i = 0;
    while (i < this.blinders.length)
    {
      if (this.blinders[i] != null)
        this.blinders[i].c();
      i++; if (!proceed)
        break;
    }
  }

  protected void rebuildBlinders()
  {
    boolean proceed = JSAFE_Object.a_4();
    if (this.components == null) {
      return;
    }
    // The two-component layout needs one blinder, for component 1.
    if (this.primeCount == 0)
    {
      if (this.components.length < 2)
        return;
      if (this.components[1] == null)
        return;
      this.blinders = new q[1];
      this.blinders[0] = JSAFE_Obfuscator.b(this.components[1]);
      return;
    }

    // Otherwise 3n blinders, blinder i for component i+2.
    this.blinders = new q[this.primeCount * 3];
    int i = 0; for (int j = 2; j < this.components.length; j++) {
      if (this.components[1] == null) {
        return;
      }
      this.blinders[i++] = JSAFE_Obfuscator.b(this.components[j]);
      if (!proceed)
        return;
    }
  }

  public Object clone() throws CloneNotSupportedException
  {
    // Builds a fresh instance and fills it through copyTo.
    JA_RSAPrivateKey copy = new JA_RSAPrivateKey();
    copyTo(copy);
    return copy;
  }

  protected void copyTo(JA_RSAPrivateKey target)
    throws CloneNotSupportedException
  {
    target.primeCount = this.primeCount;
    boolean stop = JSAFE_Object.d_2();
    // Inherited state is copied by the base class's a(...) before the key data.
    target.a((JSAFE_PrivateKey)this);
    if (this.components == null)
      return;
    // Each random value is copied and gets a new blinder in the copy.
    if (this.randomP != null)
    {
      target.randomP = this.randomP.clone();
      target.blindP = JSAFE_Obfuscator.b(target.randomP);
    }
    if (this.randomQ != null)
    {
      target.randomQ = this.randomQ.clone();
      target.blindQ = JSAFE_Obfuscator.b(target.randomQ);
    }

    target.components = new byte[this.components.length][];
    target.blinders = new q[this.blinders.length];

    // i tracks the blinder index: it starts at -1 or -2 so the leading unblinded components are
    // plain clones; null components are skipped but i still advances.
    int j = 0; for (int i = this.primeCount == 0 ? -1 : -2; j < this.components.length; j++) {
      copyComponent: {
        if (this.components[j] == null)
          break copyComponent;
        if (i < 0) {
          target.components[j] = this.components[j].clone();
          if (!stop)
            break copyComponent;
        }
        target.components[j] = ((byte[])JSAFE_Obfuscator.a(this.components[j], this.blinders[i]));
        target.blinders[i] = JSAFE_Obfuscator.a(target.components[j]);
      }
      i++; if (stop)
        break;
    }
  }

  protected void zeroize()
  {
    boolean proceed = JSAFE_Object.a_4();
    // With either array missing there are no pairs to process, so fields are simply reset.
    if ((this.components == null) || (this.blinders == null)) {
      resetFields();
      return;
    }

    if (this.primeCount == 0)
    {
      if ((this.components.length == 2) && (this.blinders.length == 1)) {
        JSAFE_Obfuscator.c(this.components[1], this.blinders[0]);
      }
      resetFields();
      return;
    }

    int blinderCount = 3 * this.primeCount;

    // If the array lengths do not match 3n+2 and 3n, the per-component step is skipped and only
    // the random values are handled.
    if ((this.components.length == blinderCount + 2) && (this.blinders.length == blinderCount))
    {
      int j = 0;
      do
      {
        if (j >= this.blinders.length)
          break;
        JSAFE_Obfuscator.c(this.components[j + 2], this.blinders[j]);
        j++;
      } while (proceed);
    }

    JSAFE_Obfuscator.c(this.randomP, this.blindP);
    JSAFE_Obfuscator.c(this.randomQ, this.blindQ);
    // Leaves primeCount 0 and all arrays null, the empty state every setter starts from.
    resetFields();
  }

  private void resetFields() {
    this.primeCount = 0;
    this.components = null;
    this.blinders = null;
    this.randomP = null;
    this.randomQ = null;
  }

  /**
   * Runs the base class clearing and then zeroize, so key data is gone after this call.
   */
  public void clearSensitiveData()
  {
    super.clearSensitiveData();
    zeroize();
  }

  protected void finalize()
  {
    try
    {
      // super.finalize runs in finally, even if clearing throws.
      clearSensitiveData();
    } finally {
      super.finalize();
    }
  }

  /**
   * Returns the string for id, decoding its table slot on the first request and serving the cached
   * copy afterwards. seed supplies the two starting XOR keys, one per byte.
   */
  private static String decodeString(int id, int seed)
  {
    // Ids 13576..13599 map to slots 23..0, since only their low five bits differ from 0x351F.
    int hash = (id ^ 0x351F) & 0xFFFF;
    if (decodedCache[hash] == null) {
      char[] temp = encodedStrings[hash].toCharArray();

      int offset1;
      // The slot's first char selects offset1 before anything is XORed; cases cover 0..254 and the
      // default covers 255, giving 27.
      switch (temp[0] & 0xFF) {
      case 0: offset1 = 161; break;
      case 1: offset1 = 24; break;
      case 2: offset1 = 135; break;
      case 3: offset1 = 1; break;
      case 4: offset1 = 85; break;
      case 5: offset1 = 235; break;
      case 6: offset1 = 92; break;
      case 7: offset1 = 209; break;
      case 8: offset1 = 245; break;
      case 9: offset1 = 109; break;
      case 10: offset1 = 185; break;
      case 11: offset1 = 228; break;
      case 12: offset1 = 180; break;
      case 13: offset1 = 182; break;
      case 14: offset1 = 145; break;
      case 15: offset1 = 37; break;
      case 16: offset1 = 87; break;
      case 17: offset1 = 8; break;
      case 18: offset1 = 107; break;
      case 19: offset1 = 205; break;
      case 20: offset1 = 3; break;
      case 21: offset1 = 52; break;
      case 22: offset1 = 54; break;
      case 23: offset1 = 11; break;
      case 24: offset1 = 195; break;
      case 25: offset1 = 213; break;
      case 26: offset1 = 56; break;
      case 27: offset1 = 149; break;
      case 28: offset1 = 128; break;
      case 29: offset1 = 188; break;
      case 30: offset1 = 46; break;
      case 31: offset1 = 28; break;
      case 32: offset1 = 202; break;
      case 33: offset1 = 42; break;
      case 34: offset1 = 253; break;
      case 35: offset1 = 57; break;
      case 36: offset1 = 35; break;
      case 37: offset1 = 249; break;
      case 38: offset1 = 76; break;
      case 39: offset1 = 88; break;
      case 40: offset1 = 193; break;
      case 41: offset1 = 254; break;
      case 42: offset1 = 43; break;
      case 43: offset1 = 169; break;
      case 44: offset1 = 13; break;
      case 45: offset1 = 86; break;
      case 46: offset1 = 23; break;
      case 47: offset1 = 114; break;
      case 48: offset1 = 105; break;
      case 49: offset1 = 212; break;
      case 50: offset1 = 61; break;
      case 51: offset1 = 26; break;
      case 52: offset1 = 151; break;
      case 53: offset1 = 68; break;
      case 54: offset1 = 242; break;
      case 55: offset1 = 129; break;
      case 56: offset1 = 207; break;
      case 57: offset1 = 244; break;
      case 58: offset1 = 217; break;
      case 59: offset1 = 89; break;
      case 60: offset1 = 64; break;
      case 61: offset1 = 148; break;
      case 62: offset1 = 80; break;
      case 63: offset1 = 153; break;
      case 64: offset1 = 33; break;
      case 65: offset1 = 230; break;
      case 66: offset1 = 55; break;
      case 67: offset1 = 2; break;
      case 68: offset1 = 167; break;
      case 69: offset1 = 252; break;
      case 70: offset1 = 243; break;
      case 71: offset1 = 206; break;
      case 72: offset1 = 198; break;
      case 73: offset1 = 58; break;
      case 74: offset1 = 48; break;
      case 75: offset1 = 7; break;
      case 76: offset1 = 97; break;
      case 77: offset1 = 197; break;
      case 78: offset1 = 31; break;
      case 79: offset1 = 4; break;
      case 80: offset1 = 51; break;
      case 81: offset1 = 99; break;
      case 82: offset1 = 210; break;
      case 83: offset1 = 144; break;
      case 84: offset1 = 179; break;
      case 85: offset1 = 234; break;
      case 86: offset1 = 127; break;
      case 87: offset1 = 104; break;
      case 88: offset1 = 19; break;
      case 89: offset1 = 140; break;
      case 90: offset1 = 5; break;
      case 91: offset1 = 232; break;
      case 92: offset1 = 154; break;
      case 93: offset1 = 147; break;
      case 94: offset1 = 112; break;
      case 95: offset1 = 224; break;
      case 96: offset1 = 93; break;
      case 97: offset1 = 73; break;
      case 98: offset1 = 50; break;
      case 99: offset1 = 53; break;
      case 100: offset1 = 22; break;
      case 101: offset1 = 71; break;
      case 102: offset1 = 181; break;
      case 103: offset1 = 177; break;
      case 104: offset1 = 240; break;
      case 105: offset1 = 214; break;
      case 106: offset1 = 156; break;
      case 107: offset1 = 81; break;
      case 108: offset1 = 255; break;
      case 109: offset1 = 126; break;
      case 110: offset1 = 79; break;
      case 111: offset1 = 90; break;
      case 112: offset1 = 40; break;
      case 113: offset1 = 39; break;
      case 114: offset1 = 16; break;
      case 115: offset1 = 152; break;
      case 116: offset1 = 113; break;
      case 117: offset1 = 216; break;
      case 118: offset1 = 30; break;
      case 119: offset1 = 44; break;
      case 120: offset1 = 117; break;
      case 121: offset1 = 200; break;
      case 122: offset1 = 123; break;
      case 123: offset1 = 250; break;
      case 124: offset1 = 108; break;
      case 125: offset1 = 75; break;
      case 126: offset1 = 221; break;
      case 127: offset1 = 34; break;
      case 128: offset1 = 226; break;
      case 129: offset1 = 95; break;
      case 130: offset1 = 139; break;
      case 131: offset1 = 136; break;
      case 132: offset1 = 78; break;
      case 133: offset1 = 96; break;
      case 134: offset1 = 241; break;
      case 135: offset1 = 98; break;
      case 136: offset1 = 187; break;
      case 137: offset1 = 83; break;
      case 138: offset1 = 102; break;
      case 139: offset1 = 38; break;
      case 140: offset1 = 82; break;
      case 141: offset1 = 111; break;
      case 142: offset1 = 32; break;
      case 143: offset1 = 60; break;
      case 144: offset1 = 218; break;
      case 145: offset1 = 84; break;
      case 146: offset1 = 171; break;
      case 147: offset1 = 225; break;
      case 148: offset1 = 133; break;
      case 149: offset1 = 20; break;
      case 150: offset1 = 236; break;
      case 151: offset1 = 227; break;
      case 152: offset1 = 247; break;
      case 153: offset1 = 220; break;
      case 154: offset1 = 65; break;
      case 155: offset1 = 150; break;
      case 156: offset1 = 222; break;
      case 157: offset1 = 70; break;
      case 158: offset1 = 190; break;
      case 159: offset1 = 122; break;
      case 160: offset1 = 192; break;
      case 161: offset1 = 248; break;
      case 162: offset1 = 155; break;
      case 163: offset1 = 101; break;
      case 164: offset1 = 163; break;
      case 165: offset1 = 45; break;
      case 166: offset1 = 6; break;
      case 167: offset1 = 189; break;
      case 168: offset1 = 184; break;
      case 169: offset1 = 18; break;
      case 170: offset1 = 25; break;
      case 171: offset1 = 41; break;
      case 172: offset1 = 204; break;
      case 173: offset1 = 134; break;
      case 174: offset1 = 15; break;
      case 175: offset1 = 191; break;
      case 176: offset1 = 172; break;
      case 177: offset1 = 211; break;
      case 178: offset1 = 103; break;
      case 179: offset1 = 118; break;
      case 180: offset1 = 47; break;
      case 181: offset1 = 246; break;
      case 182: offset1 = 174; break;
      case 183: offset1 = 132; break;
      case 184: offset1 = 21; break;
      case 185: offset1 = 67; break;
      case 186: offset1 = 199; break;
      case 187: offset1 = 141; break;
      case 188: offset1 = 168; break;
      case 189: offset1 = 157; break;
      case 190: offset1 = 178; break;
      case 191: offset1 = 215; break;
      case 192: offset1 = 203; break;
      case 193: offset1 = 121; break;
      case 194: offset1 = 59; break;
      case 195: offset1 = 231; break;
      case 196: offset1 = 124; break;
      case 197: offset1 = 63; break;
      case 198: offset1 = 17; break;
      case 199: offset1 = 131; break;
      case 200: offset1 = 239; break;
      case 201: offset1 = 138; break;
      case 202: offset1 = 176; break;
      case 203: offset1 = 106; break;
      case 204: offset1 = 74; break;
      case 205: offset1 = 164; break;
      case 206: offset1 = 9; break;
      case 207: offset1 = 251; break;
      case 208: offset1 = 238; break;
      case 209: offset1 = 165; break;
      case 210: offset1 = 0; break;
      case 211: offset1 = 77; break;
      case 212: offset1 = 186; break;
      case 213: offset1 = 130; break;
      case 214: offset1 = 196; break;
      case 215: offset1 = 62; break;
      case 216: offset1 = 66; break;
      case 217: offset1 = 219; break;
      case 218: offset1 = 194; break;
      case 219: offset1 = 100; break;
      case 220: offset1 = 72; break;
      case 221: offset1 = 237; break;
      case 222: offset1 = 170; break;
      case 223: offset1 = 162; break;
      case 224: offset1 = 49; break;
      case 225: offset1 = 125; break;
      case 226: offset1 = 160; break;
      case 227: offset1 = 91; break;
      case 228: offset1 = 175; break;
      case 229: offset1 = 166; break;
      case 230: offset1 = 120; break;
      case 231: offset1 = 223; break;
      case 232: offset1 = 173; break;
      case 233: offset1 = 14; break;
      case 234: offset1 = 69; break;
      case 235: offset1 = 116; break;
      case 236: offset1 = 201; break;
      case 237: offset1 = 159; break;
      case 238: offset1 = 142; break;
      case 239: offset1 = 137; break;
      case 240: offset1 = 29; break;
      case 241: offset1 = 158; break;
      case 242: offset1 = 10; break;
      case 243: offset1 = 119; break;
      case 244: offset1 = 208; break;
      case 245: offset1 = 94; break;
      case 246: offset1 = 143; break;
      case 247: offset1 = 36; break;
      case 248: offset1 = 115; break;
      case 249: offset1 = 110; break;
      case 250: offset1 = 183; break;
      case 251: offset1 = 229; break;
      case 252: offset1 = 233; break;
      case 253: offset1 = 12; break;
      case 254: offset1 = 146; break;
      default: offset1 = 27; break;
      }

      // Example with seed 25010 (0x61B2) and offset1 200: low byte 178 gives 178-200+256 = 234,
      // high byte 97 gives 97-200+256 = 153; negative seeds are masked to 16 bits first, so -22298
      // yields bytes 230 and 168.
      int shift1 = (seed & 0xFF) - offset1;
      if (shift1 < 0)
        shift1 += 256;
      int shift2 = ((seed & 0xFFFF) >>> 8) - offset1;
      if (shift2 < 0) {
        shift2 += 256;
      }
      // Even positions use shift1 and odd positions shift2, so the two keys evolve independently.
      for (int i = 0; i < temp.length; i++)
      {
        if (i % 2 == 0)
        {
          temp[i] = ((char)(temp[i] ^ shift1));
          // Rotates the key right by 3 within 8 bits and XORs in the decoded char, so each key
          // depends on the chars already decoded and decoding must run front to back; shift 1
          // becomes 32 before the XOR.
          shift1 = ((shift1 >>> 3 | shift1 << 5) ^ temp[i]) & 0xFF;
        }
        else {
          temp[i] = ((char)(temp[i] ^ shift2));
          shift2 = ((shift2 >>> 3 | shift2 << 5) ^ temp[i]) & 0xFF;
        }
      }

      // Interned and cached per slot, so repeated calls return the same String instance.
      decodedCache[hash] = new String(temp).intern();
    }
    return decodedCache[hash];
  }
}
