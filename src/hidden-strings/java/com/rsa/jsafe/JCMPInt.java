package com.rsa.jsafe;
import java.io.Serializable;

public class JCMPInt implements JCMPInteger, Cloneable, Serializable {
    public static final int[] sqrt2Bytes;
    public static byte[] topBytes;
    public static final JCMPInt ZERO;
    public static final JCMPInt ONE;
    private int[] digits;
    private int wordCount;
    private transient ModularCache backing;
    private int flags;
    private static final int FLAG_NONE = 0;
    private static final int FLAG_OBFUSCATED = 1;
    private static final int FLAG_BIT_2 = 2;
    private static final int BYTES_PER_WORD = 4;
    private static final int BITS_PER_WORD = 32;
    private static final long WORD_MASK = 4294967295L;
    private static final String decodedText;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table from two packed sources, each chunk prefixed by its length.
    static {
        String[] table = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0016';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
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
                chars[index] = (char) (chars[index] ^ (17 ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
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
        decodedStrings = new String[17];
        decodedText = decodeString(24694, -25679);
        sqrt2Bytes = new int[]{};
        topBytes = new byte[4];
        ZERO = fromInt(0);
        ONE = fromInt(1);
    }

    public JCMPInt() {
        JSAFE_Object.verifyState();
    }

    private static JCMPInt fromInt(int value) {
        JCMPInt result = new JCMPInt();
        result.setSmallValue(value);
        return result;
    }

    public void setValue(int value) throws JSAFE_InputException {
        if (value < 0) {
            throw new JSAFE_InputException(decodeString(24684, 23711));
        }
        ensureCapacity(1);
        digits[0] = value;
        wordCount = 1;
    }

    private void setSmallValue(int value) {
        ensureCapacity(1);
        digits[0] = value;
        wordCount = 1;
    }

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
        int words = (length * 8 + 31) / 32;
        boolean earlyExit = JSAFE_Object.earlyExit();
        ensureCapacity(words);
        wordCount = words;
        // Bytes are big-endian; fill words from the least significant end.
        int byteIndex = offset + length - 1;
        int word = 0;
        while (word < wordCount) {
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

    public void setPowerOfTwo(int bit) throws JSAFE_InputException {
        if (bit < 0) {
            reset();
            throw new JSAFE_InputException(decodeString(24698, -23763));
        }
        resetDigits(bit / 32 + 1);
        setBit(bit, 1);
    }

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
        if (digits.length >= size) {
            reset();
            return false;
        }
        if (backing != null) {
            clearSensitiveData();
        }
        digits = new int[size];
        return true;
    }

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
}
