/*
 * Implements an unsigned multi-precision integer kept as little-endian 32-bit words, with
 * conversion to and from big-endian bytes, bit reads and writes, comparison and addition. Methods
 * that read digits check flags bit 1, or use prepareOperands, to reveal hidden words first, and
 * they hide them again before returning, so a caller sees the same hidden state it started with.
 * Storage goes through ensureCapacity, which either reuses the array after reset or allocates a
 * new one, and most setters end with invalidateCache. The static block unpacks the string table
 * that decodeString reads for exception messages, then builds ZERO and ONE.
 */
package com.rsa.jsafe;
import java.io.Serializable;

public class JCMPInt implements JCMPInteger, Cloneable, Serializable {
    /**
     * The static block sets this to an empty array.
     */
    public static final int[] sqrt2Bytes;
    public static byte[] topBytes;
    /**
     * ZERO and ONE are built at the very end of the static block, after the string tables exist.
     */
    public static final JCMPInt ZERO;
    public static final JCMPInt ONE;
    // Little-endian 32-bit words of the magnitude.
    private int[] digits;
    /**
     * Number of live words. 0 marks an empty value, which many methods first turn into the value 0
     * before reading.
     */
    private int wordCount;
    /**
     * Transient, so it is not written with the object.
     */
    private transient ModularCache backing;
    // Bit 1: the words are currently obfuscated.
    private int flags;
    private static final int INT_ZERO = 0;
    private static final int FLAG_NONE = 0;
    private static final int FLAG_OBFUSCATED = 1;
    private static final int FLAG_BIT_2 = 2;
    private static final int BYTES_PER_WORD = 4;
    private static final int BITS_PER_WORD = 32;
    /**
     * Widens an int to a long as an unsigned 32-bit value, so -1 becomes 4294967295 and
     * comparisons and sums see no sign.
     */
    private static final long WORD_MASK = 4294967295L;
    /**
     * Filled from table index 10 (id 24694) in the static block.
     */
    private static final String decodedText;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    private static final String[] ERROR_MESSAGES;

    // Unpacks the string table from two packed sources, each chunk prefixed by its length.
    static {
        // 17 slots, the same size as decodedStrings, which indexes into this table.
        String[] table = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length comes from this constant. Each later length is the char that
        // follows the previous chunk.
        char chunkLength = '\u0016';
        // pos starts at -1 because it is incremented before every chunk. The first chunk therefore
        // starts at 0, and later chunks start one past their length char.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The XOR mask cycles with period 7 over positions within the chunk and is
                // combined with a per-source constant: 17 here and 104 for the second source.
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (17 ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            // The loop ends once the next position reaches the packed length.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        // The second source is unpacked the same way. count carries over, so its entries follow
        // the first source's entries in table.
        String packed2 = "";
        int packedLength2 = ""
                .length();
        char chunkLength2 = '\u0016';
        int pos2 = -1;
        while (true) {
            pos2++;
            char[] chars = packed2.substring(pos2, pos2 + chunkLength2).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (104 ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos2 += chunkLength2) < packedLength2) {
                chunkLength2 = packed2.charAt(pos2);
            } else {
                break;
            }
        }
        encodedStrings = table;
        // Starts with every slot null; decodeString fills slots lazily.
        decodedStrings = new String[17];
        decodedText = decodeString(24694, -25679);
        sqrt2Bytes = new int[]{};
        topBytes = new byte[4];
        ZERO = fromInt(0);
        ONE = fromInt(1);
    }

    /**
     * Leaves digits null and wordCount 0; the first setter allocates the array.
     */
    public JCMPInt() {
        JSAFE_Object.verifyState();
    }

    private static JCMPInt fromInt(int value) {
        JCMPInt result = new JCMPInt();
        result.setSmallValue(value);
        return result;
    }

    /**
     * Negative input is rejected with table entry 16 (id 24684); any other value becomes a single
     * word.
     */
    public void setValue(int value) throws JSAFE_InputException {
        if (value < 0) {
            throw new JSAFE_InputException(decodeString(24684, 23711));
        }
        ensureCapacity(1);
        digits[0] = value;
        wordCount = 1;
    }

    /**
     * Same as setValue(int) without the sign check, for internal callers such as fromInt and the
     * empty-value fixes.
     */
    private void setSmallValue(int value) {
        ensureCapacity(1);
        digits[0] = value;
        wordCount = 1;
    }

    /**
     * Copies another value's live words into this one. The source is revealed only for the copy,
     * and only if it was hidden on entry is it hidden again. An empty source is first set to 0, so
     * the copy has at least one word. This value's earlier array or backing is handled by
     * ensureCapacity, which resets or replaces it.
     */
    public void setValue(JCMPInteger integer) {
        boolean earlyExit = JSAFE_Object.earlyExit();
        JCMPInt other = (JCMPInt) integer;
        if (other.wordCount == 0) {
            other.setSmallValue(0);
        }
        ensureCapacity(other.wordCount);
        int otherFlags = other.flags;
        if ((otherFlags & 1) != 0) {
            other.deobfuscate();
        }
        int index = 0;
        while (index < other.wordCount) {
            digits[index] = other.digits[index];
            index++;
            if (earlyExit) {
                break;
            }
        }
        if ((otherFlags & 1) != 0) {
            other.obfuscate();
        }
        wordCount = other.wordCount;
        invalidateCache();
    }

    public void setValue(byte[] bytes, int offset, int length) {
        // Rounds the bit length up to whole words: 5 bytes are 40 bits, and (40 + 31) / 32 gives 2
        // words.
        int words = (length * 8 + 31) / 32;
        boolean earlyExit = JSAFE_Object.earlyExit();
        ensureCapacity(words);
        wordCount = words;
        // Bytes are big-endian; fill words from the least significant end.
        int byteIndex = offset + length - 1;
        int word = 0;
        while (word < wordCount) {
            // A full word takes 4 bytes. With 5 bytes, word 0 uses shifts up to 24; length then
            // drops to 1, so topShift is 0 and word 1 takes the single leading byte.
            int topShift = 24;
            if (length < 4) {
                topShift = length - 1 << 3;
            }
            int value = 0;
            int shift = 0;
            while (shift <= topShift) {
                value |= (bytes[byteIndex] & 0xff) << shift;
                shift += 8;
                byteIndex--;
                if (earlyExit) {
                    break;
                }
            }
            digits[word] = value;
            word++;
            length -= 4;
            if (earlyExit) {
                break;
            }
        }
        invalidateCache();
    }

    /**
     * For bit 40, resetDigits(2) leaves one zero word, and setBit then appends word 1 as 1 << 8,
     * which gives 2^40.
     */
    public void setPowerOfTwo(int bit) throws JSAFE_InputException {
        if (bit < 0) {
            // A negative index empties the value before throwing with table entry 6.
            reset();
            throw new JSAFE_InputException(decodeString(24698, -23763));
        }
        resetDigits(bit / 32 + 1);
        setBit(bit, 1);
    }

    /**
     * A reused array is zeroed across its whole length, spare words included; a newly allocated
     * array is already zero. wordCount is set to 1 whatever size is, so the value reads as 0.
     */
    private void resetDigits(int size) {
        boolean earlyExit = JSAFE_Object.earlyExit();
        if (!ensureCapacity(size)) {
            int index = 0;
            do {
                if (index >= digits.length) {
                    break;
                }
                digits[index] = 0;
                index++;
            } while (!earlyExit);
        }
        wordCount = 1;
    }

    // Returns true when a new array was allocated.
    private boolean ensureCapacity(int size) {
        if (digits == null) {
            digits = new int[size];
            return true;
        }
        // Reuse goes through reset, which empties the value and releases any backing but keeps the
        // old words in place until they are overwritten.
        if (digits.length >= size) {
            reset();
            return false;
        }
        // A live backing is wiped together with the old array before both are dropped; the array
        // that clearSensitiveData nulls is replaced on the next line.
        if (backing != null) {
            clearSensitiveData();
        }
        digits = new int[size];
        return true;
    }

    /**
     * Only bit 0 of word 0 decides. There is no empty check, so digits must already be allocated.
     */
    public boolean isEven() {
        if ((flags & 1) == 0) {
            return (digits[0] & 1) == 0;
        }
        deobfuscate();
        boolean even = (digits[0] & 1) == 0;
        obfuscate();
        return even;
    }

    public boolean isOdd() {
        return !isEven();
    }

    /**
     * Words are unmasked only for the check and masked again, so callers always see the flag as it
     * was on entry.
     */
    public boolean isZero() {
        if ((this.flags & 1) != 0) {
            this.deobfuscate();
            boolean result = this.wordCount == 1 && this.digits[0] == 0;
            this.obfuscate();
            return result;
        } else {
            return this.wordCount == 1 && this.digits[0] == 0;
        }
    }

    /**
     * Same reveal, test and re-hide pattern as isZero, with 3 as the target value.
     */
    boolean isThree() {
        if ((this.flags & 1) != 0) {
            this.deobfuscate();
            boolean result = this.wordCount == 1 && this.digits[0] == 3;
            this.obfuscate();
            return result;
        } else {
            return this.wordCount == 1 && this.digits[0] == 3;
        }
    }

    /**
     * Packs the minimal big-endian bytes, so only the low 32 bits survive and a magnitude of 2^31
     * or more comes back negative.
     */
    public int intValue() {
        byte[] octets = this.toOctetString();
        int value = 0;

        for (int i = 0; i < octets.length; i++) {
            value = (value << 8) + (octets[i] & 255);
        }

        return value;
    }

    /**
     * Same packing into 64 bits; only the low eight bytes survive, and top bit set gives a negative
     * result.
     */
    public long longValue() {
        byte[] octets = this.toOctetString();
        long value = 0L;

        for (int i = 0; i < octets.length; i++) {
            value = (value << 8) + (octets[i] & 255);
        }

        return value;
    }

    /**
     * An empty word array encodes as one zero byte, and zero itself also has bit length 1, so zero
     * is never an empty array.
     */
    public byte[] toOctetString() {
        if (this.wordCount == 0) {
            return new byte[1];
        } else {
            int savedFlags = this.flags;
            if ((savedFlags & 1) != 0) {
                this.deobfuscate();
            }

            // Minimal length: 40 bits gives 5 bytes, filled from the end; word 0 writes 4, word 1
            // only the 1 byte left.
            int remaining = (this.getBitLength() + 7) / 8;
            byte[] octets = new byte[remaining];
            int pos = remaining - 1;
            int wordIndex = 0;

            while (wordIndex < this.wordCount) {
                int word = this.digits[wordIndex];
                int bytesInWord;
                if (remaining >= 4) {
                    bytesInWord = 4;
                } else {
                    bytesInWord = remaining;
                }

                for (int j = 0; j < bytesInWord; j++) {
                    // The cast keeps the low 8 bits, and the unsigned shift brings the next byte
                    // into place for the slot to its left.
                    octets[pos] = (byte)word;
                    word >>>= 8;
                    pos--;
                }

                wordIndex++;
                remaining -= 4;
            }

            if ((savedFlags & 1) != 0) {
                this.obfuscate();
            }

            return octets;
        }
    }

    /**
     * Left-pads with zeros; a longer encoding is wiped and rejected rather than truncated.
     */
    public byte[] toFixedLenOctetString(int length) throws JSAFE_InputException {
        byte[] octets = this.toOctetString();
        if (octets.length == length) {
            return octets;
        } else if (octets.length > length) {
            JSAFE_Obfuscator.clear(octets);
            // The message is table entry 3, followed by the requested length and a closing
            // parenthesis.
            throw new JSAFE_InputException(decodeString(24703, 27249) + length + ")");
        } else {
            byte[] padded = new byte[length];
            System.arraycopy(octets, 0, padded, length - octets.length, octets.length);
            JSAFE_Obfuscator.clear(octets);
            return padded;
        }
    }

    /**
     * An empty word array is first turned into the value zero, so the top word read below always
     * exists.
     */
    public int getBitLength() {
        if (this.wordCount == 0) {
            this.setSmallValue(0);
        }

        int savedFlags = this.flags;
        if ((savedFlags & 1) != 0) {
            this.deobfuscate();
        }

        this.invalidateCache();
        // The top word is copied into a local before the words are hidden again, so the bit
        // counting below reads no shared state.
        int topWord = this.digits[this.wordCount - 1];
        if ((savedFlags & 1) != 0) {
            this.obfuscate();
        }

        // Zero reports 1 bit, not 0.
        if (this.wordCount == 1 && topWord == 0) {
            return 1;
        } else {
            // Narrows by 16, 8, 4, then single bits; top word 0x00012345 goes 32, 24, 20, then 19,
            // 18, 17, giving 17.
            int bits = 32 * this.wordCount;
            int shifted;
            if ((topWord & -65536) == 0) {
                bits -= 16;
                shifted = topWord << 16;
            } else {
                shifted = topWord;
            }

            if ((shifted & -16777216) == 0) {
                bits -= 8;
                shifted <<= 8;
            }

            if ((shifted & -268435456) == 0) {
                bits -= 4;
                shifted <<= 4;
            }

            // The bits <= 0 check bounds this loop when the shifted word is all zero.
            while ((shifted & -2147483648) == 0) {
                bits--;
                shifted <<= 1;
                if (bits <= 0) {
                    return bits;
                }
            }

            return bits;
        }
    }

    public int getBit(int bitIndex) {
        int savedFlags = this.flags;
        if ((savedFlags & 1) != 0) {
            this.deobfuscate();
        }

        // Bits at or above the bit length read as 0.
        if (this.getBitLength() <= bitIndex) {
            if ((savedFlags & 1) != 0) {
                this.obfuscate();
            }

            return 0;
        } else {
            // Bit 37, for example, sits in word 1 at offset 5.
            int wordIndex = bitIndex / 32;
            int bitOffset = bitIndex % 32;
            int word = this.digits[wordIndex];
            if ((savedFlags & 1) != 0) {
                this.obfuscate();
            }

            return word >>> bitOffset & 1;
        }
    }

    /**
     * Clearing a bit beyond the stored words is a no-op; setting one grows the value.
     */
    public void setBit(int bitIndex, int value) {
        int wordIndex = bitIndex / 32;
        int bitOffset = bitIndex % 32;
        if (wordIndex >= this.wordCount) {
            if (value != 0) {
                int savedFlags = this.flags;
                if ((savedFlags & 1) != 0) {
                    this.deobfuscate();
                }

                // Bit 70 with one stored word: wordIndex 2, offset 6, appends {0, 0x40}.
                int extraWords = wordIndex - this.wordCount + 1;
                int[] newDigits = new int[extraWords];
                newDigits[extraWords - 1] = 1 << bitOffset;
                this.appendInts(newDigits, 0, extraWords);
                if ((savedFlags & 1) != 0) {
                    this.obfuscate();
                }
            }

        } else {
            int savedFlags = this.flags;
            if ((savedFlags & 1) != 0) {
                this.deobfuscate();
            }

            int word = this.digits[wordIndex];
            int mask = 1 << bitOffset;
            // The bit is always cleared first and then set when value is nonzero, so one path
            // serves both cases.
            word &= ~mask;
            if (value != 0) {
                word |= mask;
            }

            this.digits[wordIndex] = word;
            this.invalidateCache();
            if ((savedFlags & 1) != 0) {
                this.obfuscate();
            }

        }
    }

    /**
     * Both operands may be mutated: an empty one becomes zero. Word counts are compared first, so
     * neither may carry leading zero words.
     */
    public int compareTo(JCMPInteger integer) {
        JCMPInt other = (JCMPInt)integer;
        if (this.wordCount == 0) {
            this.setSmallValue(0);
        }

        if (other.wordCount == 0) {
            other.setSmallValue(0);
        }

        if (this.wordCount > other.wordCount) {
            return 1;
        } else if (this.wordCount < other.wordCount) {
            return -1;
        } else {
            // Words are only read when the counts are equal, so revealing is put off until this
            // point.
            int prepared = prepareOperands(this, other, null);
            int result = 0;

            // The scan starts at the most significant word, and the first word that differs
            // decides the result.
            for (int i = this.wordCount - 1; i >= 0; i--) {
                // The mask compares words as unsigned 32-bit values.
                long thisWord = this.digits[i] & WORD_MASK;
                long otherWord = other.digits[i] & WORD_MASK;
                if (thisWord != otherWord) {
                    if (thisWord <= otherWord) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                    break;
                }
            }

            if (prepared != 0) {
                obfuscateOperands(prepared, this, other, null);
            }

            return result;
        }
    }

    /**
     * Unlike compareTo, this neither unmasks operands nor fixes empty ones; callers must have
     * readable, normalized words.
     */
    private int compareMagnitude(JCMPInt other) {
        if (this.wordCount > other.wordCount) {
            return 1;
        } else if (this.wordCount < other.wordCount) {
            return -1;
        } else {
            int result = 0;

            for (int i = this.wordCount - 1; i >= 0; i--) {
                long thisWord = this.digits[i] & WORD_MASK;
                long otherWord = other.digits[i] & WORD_MASK;
                if (thisWord != otherWord) {
                    if (thisWord <= otherWord) {
                        result = -1;
                    } else {
                        result = 1;
                    }

                    return result;
                }
            }

            return result;
        }
    }

    /**
     * Writes this + other into result without changing either operand's words. The operands are
     * revealed for the addition and hidden again before result's length is set. result's earlier
     * value and backing are discarded by ensureCapacity.
     */
    public void add(JCMPInteger integer, JCMPInteger resultInteger) {
        JCMPInt other = (JCMPInt)integer;
        JCMPInt result = (JCMPInt)resultInteger;
        int prepared = prepareOperands(this, other, null);
        int length = this.wordCount;
        if (other.wordCount > length) {
            length = other.wordCount;
        }

        // The result holds the longer operand's length; a carry out of the top word is handed to
        // incrementFrom to grow it.
        result.ensureCapacity(length);
        int carry = addWords(this.digits, this.wordCount, other.digits, other.wordCount, result.digits);
        if (prepared != 0) {
            obfuscateOperands(prepared, this, other, null);
        }

        result.wordCount = length;
        if (carry != 0) {
            result.incrementFrom(length);
        }

        result.invalidateCache();
    }

    public void addInPlace(int value) throws JSAFE_InputException {
        if (this.wordCount == 0) {
            this.setSmallValue(0);
        }

        int savedFlags = this.flags;
        if ((savedFlags & 1) != 0) {
            this.deobfuscate();
        }

        // The unsigned low word plus a signed value: low word 5 plus -7 gives -2, stored as
        // 0xFFFFFFFE, and the nonzero high half signals a borrow.
        long sum = (this.digits[0] & WORD_MASK) + value;
        // The cast keeps the low 32 bits as the new word 0.
        this.digits[0] = (int)sum;
        sum >>>= 32;
        if (sum != 0L) {
            // A non-negative value can only carry upward; a negative one can only borrow.
            if (value >= 0) {
                this.incrementFrom(1);
            } else {
                this.decrementFrom(1);
            }
        }

        this.invalidateCache();
        if ((savedFlags & 1) != 0) {
            this.obfuscate();
        }

    }

    /**
     * Adds other into this. The mask from prepareOperands records whether this was hidden. If the
     * array is replaced, clearSensitiveData drops the backing and resets flags; the closing
     * re-hide then builds a new backing through protect around the new array.
     */
    public void addInPlace(JCMPInteger integer) {
        JCMPInt other = (JCMPInt)integer;
        int prepared = prepareOperands(this, other, null);
        int length = this.wordCount;
        if (other.wordCount > length) {
            length = other.wordCount;
        }

        // The existing array is reused when long enough; otherwise the old words are wiped before
        // being replaced.
        int[] newDigits = this.digits;
        if (this.digits.length < length) {
            newDigits = new int[length];
        }

        // When the array is reused, newDigits is the same array as this.digits, and addWords skips
        // copying the tail onto itself.
        int carry = addWords(this.digits, this.wordCount, other.digits, other.wordCount, newDigits);
        if (newDigits != this.digits) {
            // clearSensitiveData also zeroes wordCount; the statement after the swap restores it
            // to length.
            this.clearSensitiveData();
            this.digits = newDigits;
        }

        this.wordCount = length;
        if (carry != 0) {
            this.incrementFrom(length);
        }

        this.invalidateCache();
        if (prepared != 0) {
            obfuscateOperands(prepared, this, other, null);
        }

    }

    // Adds x and y word by word into result and returns the carry out of the top word.
    private int addWords(int[] x, int xLen, int[] y, int yLen, int[] result) {
        int index = 0;
        long carry = 0L;
        // The two branches mirror each other: the shorter operand bounds the paired sum, and the
        // longer operand's tail is copied and then receives the carry.
        if (xLen < yLen) {
            while (index < xLen) {
                // Example: 0xFFFFFFFF + 1 gives 2^32, so the word stores 0 and the carry is 1.
                long sum = (x[index] & WORD_MASK) + (y[index] & WORD_MASK) + carry;
                result[index] = (int)sum;
                carry = sum >>> 32;
                index++;
            }

            while (index < yLen) {
                result[index] = y[index];
                index++;
            }

            // The carry out of the shared low part ripples through the copied tail and stops at its
            // end.
            index = xLen;

            // A carry still set after the last word is returned, so the caller can extend the
            // value.
            while (carry != 0L) {
                if (index >= yLen) {
                    break;
                }

                long sum = (result[index] & WORD_MASK) + carry;
                result[index] = (int)sum;
                carry = sum >>> 32;
                index++;
            }
        } else {
            while (index < yLen) {
                long sum = (x[index] & WORD_MASK) + (y[index] & WORD_MASK) + carry;
                result[index] = (int)sum;
                carry = sum >>> 32;
                index++;
            }

            // With equal lengths there is no tail to copy, and the carry goes straight back.
            if (xLen == yLen) {
                return (int)carry;
            }

            // When adding in place, result is x and the tail is already in position.
            if (result != x) {
                while (index < xLen) {
                    result[index] = x[index];
                    index++;
                }
            }

            index = yLen;

            while (carry != 0L) {
                if (index >= xLen) {
                    break;
                }

                long sum = (result[index] & WORD_MASK) + carry;
                result[index] = (int)sum;
                carry = sum >>> 32;
                index++;
            }
        }

        return (int)carry;
    }
}
