package com.rsa.jsafe;

import com.rsa.asn1.ASN1Container;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

/**
 * The block methods read keySchedule directly and keep no state between calls, so each call
 * handles one 8-byte block by itself. Chaining and feedback are handled through initFeedback and
 * crypt, which pass the work to CipherOps.
 */
public final class JA_RC2 extends JSAFE_Object implements SymmetricCipher, Cloneable, Serializable
{
  /**
   * Limit on the effective key size in bits, kept in the range 1 to 1024. expandKey reads it to
   * decide how many expanded key bytes stay free before the backward pass, and crypt passes it on.
   */
  private int effectiveKeyBits;
  /**
   * One block is eight bytes, read as four 16-bit little-endian words.
   */
  public static final int blockSize = 8;
  private transient ModularCache engine;
  /**
   * Sixty-four round keys, each held in the low 16 bits of an int. The mash steps index it with
   * word & 0x3F, so every lookup stays within 0 to 63.
   */
  private int[] keySchedule = new int[64];

  /**
   * Filled once by the static initializer. decodeString looks up entries by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache, parallel to encodedStrings. A null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Per-position XOR values used when unpacking the string table.
  private static final int[] UNPACK_KEYS = { 26, 72, 11, 24, 13, 57, 45 };

  // Maps the first character of an encoded string to its decoding seed.
  private static final int[] DECODE_TABLE = {
    66, 134, 56, 249, 161, 43, 135, 40, 130, 127, 23, 114, 247, 84, 28, 5,
    203, 92, 74, 39, 91, 252, 90, 222, 111, 228, 156, 80, 171, 38, 175, 9,
    240, 32, 25, 146, 104, 253, 22, 79, 129, 194, 15, 246, 18, 245, 150, 86,
    241, 215, 117, 217, 184, 234, 190, 251, 231, 211, 87, 103, 183, 202, 169, 27,
    221, 235, 102, 81, 177, 236, 139, 0, 232, 173, 223, 125, 19, 195, 207, 155,
    182, 198, 218, 17, 136, 158, 149, 47, 58, 255, 7, 98, 95, 128, 209, 37,
    227, 54, 174, 214, 101, 73, 83, 192, 107, 191, 26, 141, 13, 229, 144, 243,
    59, 220, 61, 62, 166, 105, 96, 132, 193, 180, 123, 77, 2, 185, 6, 151,
    33, 200, 71, 53, 51, 93, 78, 137, 76, 60, 55, 250, 225, 118, 138, 119,
    201, 110, 112, 219, 30, 170, 89, 24, 212, 64, 181, 230, 224, 163, 20, 206,
    179, 154, 143, 254, 162, 45, 68, 85, 242, 196, 157, 189, 16, 50, 205, 82,
    153, 213, 100, 108, 52, 99, 49, 148, 11, 172, 147, 197, 216, 41, 8, 106,
    167, 237, 67, 133, 72, 208, 3, 239, 94, 226, 145, 12, 42, 70, 14, 88,
    122, 187, 210, 69, 4, 35, 160, 165, 238, 159, 36, 140, 244, 116, 44, 29,
    97, 152, 48, 124, 10, 115, 1, 248, 178, 186, 75, 21, 46, 63, 131, 65,
    121, 164, 31, 176, 109, 34, 188, 233, 168, 57, 120, 142, 199, 204, 126, 113
  };

  // Unpacks the two length-prefixed blobs into the encoded string table.
  static
  {
    // Both blobs write into this one array and count runs across both loops, so the two blobs
    // together must yield at most nine strings.
    String[] strings = new String[9];
    int count = 0;

    String packed = "";
    int packedLength = packed.length();
    // Only the first chunk has a fixed length. Each later chunk's length is the single character
    // just before it.
    int chunkLength = 16;
    // pos starts at -1 so the pos++ at the top of each pass lands on the first data character.
    // Example: the first pass reads [0,16), then pos becomes 16, the length character at 16 is
    // read, and the next pass reads from 17.
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each character is XORed with 120 combined with a per-position value that repeats every
        // seven characters. The index restarts at 0 for every chunk.
        chars[index] = (char) (chars[index] ^ (120 ^ UNPACK_KEYS[index % 7]));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // The loop ends once the position reaches or passes the blob length, so the last chunk must
      // end exactly at the end of the blob.
      if ((pos += chunkLength) >= packedLength) break;
      chunkLength = packed.charAt(pos);
    }

    String packed2 = "";
    int packedLength2 = packed2.length();
    // The second blob follows the same chunk format, but its first chunk is 48 characters long and
    // its XOR base is 114 instead of 120.
    int chunkLength2 = 48;
    int pos2 = -1;
    while (true) {
      pos2++;
      char[] chars = packed2.substring(pos2, pos2 + chunkLength2).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (114 ^ UNPACK_KEYS[index % 7]));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos2 += chunkLength2) >= packedLength2) break;
      chunkLength2 = packed2.charAt(pos2);
    }

    encodedStrings = strings;
    // Sized to match encodedStrings so a slot number indexes both arrays.
    decodedStrings = new String[9];
  }

  /**
   * 8 * 8 * 2 is 128, the same default that setParameters and setEffectiveKeyBits use.
   */
  public JA_RC2()
  {
    this.effectiveKeyBits = (blockSize * 8 * 2);
  }

  /**
   * Any parameter error from setParameters comes out of the constructor as well.
   */
  public JA_RC2(int[] params) throws JSAFE_InvalidParameterException {
    setParameters(params);
  }

  /**
   * Takes the effective key bits from a one-element array. When params is null or empty and
   * getControlFlag() returns false, 128 is used. Otherwise the array must have exactly one
   * element, and that element must be between 1 and 1024. Example: {40} sets 40, while {0} and {1,
   * 2} both throw JSAFE_InvalidParameterException.
   */
  public void setParameters(int[] params) throws JSAFE_InvalidParameterException {
    boolean flag = getControlFlag();
    int bits;

    if (((params == null) || (params.length == 0)) && !flag) {
      bits = 128;
    } else {
      if (params.length != 1) {
        throw new JSAFE_InvalidParameterException(decodeString(-6372, -26952));
      }
      bits = params[0];
    }
    if ((bits < 1) || (bits > 1024)) {
      throw new JSAFE_InvalidParameterException(decodeString(-6374, -18765));
    }
    this.effectiveKeyBits = bits;
  }

  public int[] getParameters() {
    // A new one-element array is built on each call, so changes a caller makes to it do not reach
    // this object.
    int[] params = { this.effectiveKeyBits };

    return params;
  }

  public void initFeedback(byte[] data, int offset, int length, JA_FeedbackMode feedbackMode, CipherParams cipherParams)
    throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException, JSAFE_IVException
  {
    // Feedback setup is done by CipherOps, which receives this cipher.
    CipherOps.initFeedback(this, data, offset, length, feedbackMode, cipherParams);
  }

  public byte[] crypt(byte[] data)
  {
    // Depends only on effectiveKeyBits and data, not on the key schedule.
    return CipherOps.crypt(this.effectiveKeyBits, data);
  }

  public String getAlgorithmName()
  {
    return decodeString(-6375, -32290);
  }

  public int getBlockSize() {
    return blockSize;
  }

  /**
   * Returns false whatever the argument.
   */
  public boolean usesPadding(boolean value) {
    return false;
  }

  /**
   * Unlike setParameters, out-of-range input falls back to 128 without an error. Example: 0 or
   * 2000 both give 128, while 64 is kept.
   */
  public void setEffectiveKeyBits(int bits) {
    if ((bits < 1) || (bits > 1024)) this.effectiveKeyBits = 128; else
      this.effectiveKeyBits = bits;
  }

  /**
   * This cipher does not wrap or unwrap keys through these entry points. Each such call throws
   * JSAFE_InvalidUseException.
   */
  public byte[] initWithKey(JSAFE_Key key, boolean value, JA_FeedbackMode feedbackMode, CipherParams cipherParams)
    throws JSAFE_InvalidUseException
  {
    throw new JSAFE_InvalidUseException(decodeString(-6371, 233));
  }

  public JSAFE_PrivateKey unwrapPrivateKey(byte[] data, int offset, int length, JA_FeedbackMode feedbackMode, CipherParams cipherParams, String name)
    throws JSAFE_InvalidUseException
  {
    throw new JSAFE_InvalidUseException(decodeString(-6373, 18609));
  }

  public JSAFE_PublicKey unwrapPublicKey(byte[] data, int offset, int length, JA_FeedbackMode feedbackMode, CipherParams cipherParams, String name)
    throws JSAFE_InvalidUseException
  {
    // Uses the same decodeString arguments as unwrapSecretKey, so both give the same message.
    throw new JSAFE_InvalidUseException(decodeString(-6379, -15802));
  }

  public JSAFE_SecretKey unwrapSecretKey(byte[] data, int offset, int length, boolean value, JA_FeedbackMode feedbackMode, CipherParams cipherParams, String name)
    throws JSAFE_InvalidUseException
  {
    throw new JSAFE_InvalidUseException(decodeString(-6379, -15802));
  }

  private void writeObject(ObjectOutputStream stream) throws IOException {
    wipeEngine();
    stream.defaultWriteObject();
    initEngine();
  }

  /**
   * Any failure in the default read, checked or not, becomes a bare IOException and the original
   * cause is dropped. rebuildEngine must follow, because the transient engine is null after
   * reading.
   */
  private void readObject(ObjectInputStream stream) throws IOException {
    try {
      stream.defaultReadObject();
    } catch (Exception e) {
      throw new IOException();
    }
    rebuildEngine();
  }

  /**
   * Null-guarded, because no engine exists until the first key is set or an object is read back.
   */
  private void wipeEngine() {
    if (this.engine != null)
      this.engine.deobfuscate();
  }

  private void initEngine()
  {
    if (this.engine != null)
      this.engine.obfuscate();
  }

  private void rebuildEngine()
  {
    if (this.keySchedule == null) return;

    this.engine = JSAFE_Obfuscator.register(this.keySchedule);
    this.engine.obfuscate();
  }

  public Object clone() throws CloneNotSupportedException
  {
    // Builds a new instance instead of calling super.clone. The new instance starts at 128 bits
    // and an empty schedule, and both are replaced below.
    JA_RC2 copy = new JA_RC2();
    copy.keySchedule = ((int[])JSAFE_Obfuscator.copy(this.keySchedule, this.engine));

    copy.engine = JSAFE_Obfuscator.registerCopy(copy.keySchedule);

    copy.effectiveKeyBits = this.effectiveKeyBits;

    return copy;
  }

  public void initKey(JSAFE_SecretKey secretKey, SecureRandom random)
    throws JSAFE_InvalidKeyException
  {
    // initKey and reinitKey both rebuild the whole schedule from the new key.
    expandKey(secretKey, random);
  }

  public void reinitKey(JSAFE_SecretKey secretKey, SecureRandom random) throws JSAFE_InvalidKeyException
  {
    expandKey(secretKey, random);
  }

  /**
   * RC2 key expansion. The key bytes are stretched to 128 bytes with the substitution table, the
   * effective-bits limit is applied with a backward pass, and the result is packed into 64
   * little-endian 16-bit words in keySchedule. The key byte array and the expanded buffer are
   * zeroed after use.
   */
  private void expandKey(JSAFE_SecretKey secretKey, SecureRandom random)
    throws JSAFE_InvalidKeyException
  {
    boolean flag = getControlFlag();

    byte[] keyData = null;
    try {
      // A key that is not a SizedSecretKey causes a ClassCastException, which is reported as
      // JSAFE_InvalidKeyException. A JSAFE_Exception raised while fetching the data is reported
      // the same way, with a different message.
      keyData = ((SizedSecretKey)secretKey).getSecretKeyData(decodeString(-6369, 27698));
    }
    catch (ClassCastException e) {
      throw new JSAFE_InvalidKeyException(decodeString(-6376, -23511));
    }
    catch (JSAFE_Exception e)
    {
      throw new JSAFE_InvalidKeyException(decodeString(-6370, -27392));
    }

    // 128-byte work buffer. The key bytes fill its start, and the loop below fills the rest.
    byte[] expanded = new byte[128];
    if (keyData != null) {
      System.arraycopy(keyData, 0, expanded, 0, keyData.length);
    }

    // Forward fill: each new byte is the table entry at the sum of the previous byte and the byte
    // one key length back. Example with a 5-byte key: expanded[5] = table[(expanded[4] +
    // expanded[0]) & 255].
    for (int j = keyData.length; j < 128; j++) {
      int piIndex = expanded[(j - 1)] + expanded[(j - keyData.length)];

      // Java bytes are signed, so the sum can be negative. Masking to 0..255 gives the unsigned
      // sum mod 256. Example: bytes -1 and 2 sum to 1, which is also what 255 + 2 = 257 & 255
      // gives.
      piIndex &= 255;

      expanded[j] = JA_PI_SUBST.table[piIndex];
      if (flag)
        break;
    }
    int piIndex;
    // Number of whole or partial bytes that the effective bits cover. The mask keeps only the bits
    // still in use in the lowest of those bytes. Note that the subtraction binds before >>>.
    // Example: 128 bits gives 16 bytes and mask 255 >>> 0 = 255. 63 bits gives 8 bytes and 70 % 8
    // = 6, so the mask is 255 >>> 1 = 127, keeping 7 bits.
    int effectiveKeyBytes = (this.effectiveKeyBits + 7) / 8;
    int mask = 255 >>> 7 - (this.effectiveKeyBits + 7) % 8;
    // The byte at 128 - effectiveKeyBytes is reduced to its masked bits before substitution. That
    // position is where the backward pass starts.
    expanded[(128 - effectiveKeyBytes)] = JA_PI_SUBST.table[(expanded[(128 - effectiveKeyBytes)] & mask)];
    // Backward pass: each byte below that position is replaced by the table entry at the XOR of
    // the byte above it and the byte effectiveKeyBytes above that. This runs downward, so each
    // step reads a value it has just written.
    for (int n = 127 - effectiveKeyBytes; n >= 0; n--) {
      piIndex = expanded[(n + 1)] ^ expanded[(n + effectiveKeyBytes)];
      piIndex &= 255;
      expanded[n] = JA_PI_SUBST.table[piIndex];
      if (flag)
        break;
    }
    try
    {
      // If an earlier key already registered an engine, it is reset before keySchedule is
      // overwritten with the new words.
      if (this.engine != null)
        this.engine.reset();
    } catch (ClassCastException e) {
      throw e;
    }

    // Packs byte pairs little-endian: keySchedule[word] = expanded[2*word] + 256 *
    // expanded[2*word+1]. Example: bytes 0x34 and (byte)0xF2 give highByte = -14 << 8 = -3584,
    // which & 65535 is 0xF200, so the word is 0xF234.
    for (int word = 0; word < 64; word++) {
      int highByte = expanded[(2 * word + 1)];
      highByte <<= 8;
      highByte &= 65535;
      this.keySchedule[word] = (highByte + (expanded[(word * 2)] & 0xFF));
      if (flag)
        break;
    }
    // The engine is registered once, on the first key. Later keys reuse it after the reset above.
    if (this.engine == null) {
      this.engine = JSAFE_Obfuscator.register(this.keySchedule);
    }
    // Applied after every schedule rebuild, so the schedule is left in the same state after
    // initKey as after rebuildEngine.
    this.engine.obfuscate();

    // Zeroes the array that getSecretKeyData returned, then the expanded buffer, so neither keeps
    // key bytes once the schedule is built.
    for (int n = 0; n < keyData.length; n++) {
      keyData[n] = 0;
      if (flag)
        break;
    }
    for (int n = 0; n < expanded.length; n++) {
      expanded[n] = 0;
      if (flag)
        break;
    }
  }

  // RC2 encryption of one 8-byte block: five mixing rounds, a mash, six mixing rounds, a mash, five mixing rounds.
  public int encryptBlock(byte[] input, int inOffset, byte[] output, int outOffset)
  {
    boolean flag = getControlFlag();

    // The eight input bytes form four little-endian 16-bit words. Byte inOffset is the low byte of
    // words[0] and byte inOffset + 7 is the high byte of words[3].
    int[] words = new int[4];
    words[0] = (input[inOffset] & 0xFF);
    words[0] += ((input[++inOffset] & 0xFF) << 8);
    words[1] = (input[++inOffset] & 0xFF);
    words[1] += ((input[++inOffset] & 0xFF) << 8);
    words[2] = (input[++inOffset] & 0xFF);
    words[2] += ((input[++inOffset] & 0xFF) << 8);
    words[3] = (input[++inOffset] & 0xFF);
    words[3] += ((input[++inOffset] & 0xFF) << 8);

    // Each mixing step adds a choice of two other words, where x ^ 0xFFFFFFFF is ~x, along with
    // the next schedule word, then rotates left by 1, 2, 3 or 5 for words 0 to 3. The words are
    // never reduced to 16 bits. Only their low 16 bits matter, because sums, ANDs and the rotate
    // below produce low bits that depend only on the operands' low bits.
    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[0];
    // Rotates the low 16 bits left by one. Example: 0x8001 << 1 is 0x10002, and (0x8001 & 0xFFFF)
    // >>> 15 is 1, so the OR is 0x10003, whose low 16 bits are 0x0003. The stray bit 16 is ignored
    // by every later read.
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[1];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[2];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[3];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[4];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[5];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[6];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[7];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[8];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[9];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[10];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[11];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[12];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[13];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[14];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[15];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[16];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[17];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[18];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[19];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    // First mash step: each word gains the schedule entry picked by the low six bits of the word
    // updated just before it. words[0] uses words[3], and each later word uses a word already
    // mashed in this step.
    words[0] += this.keySchedule[(words[3] & 0x3F)];
    words[1] += this.keySchedule[(words[0] & 0x3F)];
    words[2] += this.keySchedule[(words[1] & 0x3F)];
    words[3] += this.keySchedule[(words[2] & 0x3F)];

    // Schedule indices continue from 20, so the sixteen mixing rounds use all 64 words in order,
    // four per round.
    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[20];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[21];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[22];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[23];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[24];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[25];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[26];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[27];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[28];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[29];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[30];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[31];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[32];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[33];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[34];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[35];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[36];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[37];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[38];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[39];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[40];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[41];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[42];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[43];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    // Second mash, the same as the first, between the eleventh and twelfth mixing rounds.
    words[0] += this.keySchedule[(words[3] & 0x3F)];
    words[1] += this.keySchedule[(words[0] & 0x3F)];
    words[2] += this.keySchedule[(words[1] & 0x3F)];
    words[3] += this.keySchedule[(words[2] & 0x3F)];

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[44];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[45];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[46];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[47];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[48];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[49];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[50];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[51];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[52];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[53];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[54];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[55];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[56];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[57];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[58];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[59];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    words[0] += (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]) + this.keySchedule[60];
    words[0] = (words[0] << 1 | (words[0] & 0xFFFF) >>> 15);
    words[1] += (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]) + this.keySchedule[61];
    words[1] = (words[1] << 2 | (words[1] & 0xFFFF) >>> 14);
    words[2] += (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]) + this.keySchedule[62];
    words[2] = (words[2] << 3 | (words[2] & 0xFFFF) >>> 13);
    words[3] += (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]) + this.keySchedule[63];
    words[3] = (words[3] << 5 | (words[3] & 0xFFFF) >>> 11);

    // Writes the low 16 bits of each word back little-endian, the reverse of the load. Any higher
    // bits are dropped here.
    output[outOffset] = ((byte)(words[0] & 0xFF));
    output[(++outOffset)] = ((byte)((words[0] & 0xFF00) >>> 8));
    output[(++outOffset)] = ((byte)(words[1] & 0xFF));
    output[(++outOffset)] = ((byte)((words[1] & 0xFF00) >>> 8));
    output[(++outOffset)] = ((byte)(words[2] & 0xFF));
    output[(++outOffset)] = ((byte)((words[2] & 0xFF00) >>> 8));
    output[(++outOffset)] = ((byte)(words[3] & 0xFF));
    output[(++outOffset)] = ((byte)((words[3] & 0xFF00) >>> 8));

    if (flag) {
      ASN1Container.setState(new int[5]);
    }
    // Always reports 8 bytes written.
    return 8;
  }

  // RC2 decryption of one 8-byte block: the encryption rounds undone in reverse order.
  public int decryptBlock(byte[] input, int inOffset, byte[] output, int outOffset)
  {
    boolean flag = getSecondaryFlag();

    // Loads the block the same way encryptBlock does. Rounds then run from schedule word 63 down
    // to 0, in the order words[3], [2], [1], [0].
    int[] words = new int[4];
    try
    {
      words[0] = (input[inOffset] & 0xFF);
      words[0] += ((input[++inOffset] & 0xFF) << 8);
      words[1] = (input[++inOffset] & 0xFF);
      words[1] += ((input[++inOffset] & 0xFF) << 8);
      words[2] = (input[++inOffset] & 0xFF);
      words[2] += ((input[++inOffset] & 0xFF) << 8);
      words[3] = (input[++inOffset] & 0xFF);
      words[3] += ((input[++inOffset] & 0xFF) << 8);

      // Each step rotates the low 16 bits right by the amount encryption rotated left, then
      // subtracts the same key-plus-choice term. Example: 0x0003 gives (0x0003 >>> 5) | (0x0003 <<
      // 11), with low 16 bits 0x1800, undoing a left rotate by 5 of 0x0300. The term uses words
      // that the earlier steps of this round have already restored.
      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[63] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[62] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[61] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[60] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[59] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[58] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[57] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[56] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[55] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[54] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[53] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[52] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[51] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[50] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[49] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[48] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[47] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[46] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[45] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[44] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      // Undoes the second mash in reverse order. words[3] goes first, because encryption picked
      // its entry using words[2] after words[2] had already been mashed, and words[2] still holds
      // that value here. Swapping the order would index with the wrong word.
      words[3] -= this.keySchedule[(words[2] & 0x3F)];
      words[2] -= this.keySchedule[(words[1] & 0x3F)];
      words[1] -= this.keySchedule[(words[0] & 0x3F)];
      words[0] -= this.keySchedule[(words[3] & 0x3F)];

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[43] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[42] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[41] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[40] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[39] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[38] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[37] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[36] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[35] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[34] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[33] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[32] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[31] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[30] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[29] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[28] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[27] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[26] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[25] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[24] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[23] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[22] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[21] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[20] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] -= this.keySchedule[(words[2] & 0x3F)];
      words[2] -= this.keySchedule[(words[1] & 0x3F)];
      words[1] -= this.keySchedule[(words[0] & 0x3F)];
      words[0] -= this.keySchedule[(words[3] & 0x3F)];

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[19] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[18] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[17] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[16] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[15] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[14] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[13] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[12] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[11] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[10] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[9] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[8] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[7] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[6] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[5] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[4] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      words[3] = ((words[3] & 0xFFFF) >>> 5 | words[3] << 11) - (this.keySchedule[3] + (words[2] & words[1]) + ((words[2] ^ 0xFFFFFFFF) & words[0]));
      words[2] = ((words[2] & 0xFFFF) >>> 3 | words[2] << 13) - (this.keySchedule[2] + (words[1] & words[0]) + ((words[1] ^ 0xFFFFFFFF) & words[3]));
      words[1] = ((words[1] & 0xFFFF) >>> 2 | words[1] << 14) - (this.keySchedule[1] + (words[0] & words[3]) + ((words[0] ^ 0xFFFFFFFF) & words[2]));
      words[0] = ((words[0] & 0xFFFF) >>> 1 | words[0] << 15) - (this.keySchedule[0] + (words[3] & words[2]) + ((words[3] ^ 0xFFFFFFFF) & words[1]));

      // Stores the recovered words little-endian, matching encryptBlock's output layout.
      output[outOffset] = ((byte)(words[0] & 0xFF));

      output[(++outOffset)] = ((byte)((words[0] & 0xFF00) >>> 8));

      output[(++outOffset)] = ((byte)(words[1] & 0xFF));

      output[(++outOffset)] = ((byte)((words[1] & 0xFF00) >>> 8));

      output[(++outOffset)] = ((byte)(words[2] & 0xFF));

      output[(++outOffset)] = ((byte)((words[2] & 0xFF00) >>> 8));

      output[(++outOffset)] = ((byte)(words[3] & 0xFF));

      output[(++outOffset)] = ((byte)((words[3] & 0xFF00) >>> 8));

      if (ASN1Container.getState() == null) {
        return 8;
      }
    } catch (ClassCastException e) {
      throw e;
    }
    setSecondaryFlag(!flag);
    return 8;
  }

  /**
   * Does nothing before the first key is set, because engine is still null then.
   */
  public void obfuscateKey()
  {
    if (this.engine != null)
      this.engine.obfuscate();
  }

  /**
   * Does nothing before the first key is set, because engine is still null then.
   */
  public void deobfuscateKey()
  {
    if (this.engine != null)
      this.engine.deobfuscate();
  }

  public void clearSensitiveData()
  {
    super.clearSensitiveData();

    JSAFE_Obfuscator.clear(this.keySchedule, this.engine);
    this.engine = null;
  }

  /**
   * The finally block makes super.finalize run even if clearSensitiveData throws.
   */
  protected void finalize()
  {
    try {
      clearSensitiveData();
    } finally {
      super.finalize();
    }
  }

  // Decodes and caches the string at the slot selected by index, using key for the XOR stream.
  private static String decodeString(int index, int key)
  {
    int slot = (index ^ 0xffffe71d) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed = DECODE_TABLE[chars[0] & 0xff];
      int evenKey = (key & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((key & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

}
