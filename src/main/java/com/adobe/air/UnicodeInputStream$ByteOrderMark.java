package com.adobe.air;

/** 
 * Unicode Byte Order Mark
 * 
 * Instances of this class are created for every type of Byte Order Mark.
 *  
 * Each instance contains the raw bytes data, as well as the default corresponding
 * charset key name. Its toString() method gives the actual name for debugging. 
 */

public final class UnicodeInputStream$ByteOrderMark
{
    /** Substitution table indexed by the first masked character of a string. */
    private static final int[] SUBSTITUTION = {
        162, 0, 161, 229, 68, 211, 231, 160, 10, 153,
        185, 202, 2, 194, 7, 59, 131, 81, 137, 123,
        177, 23, 87, 12, 74, 236, 176, 116, 76, 166,
        190, 129, 92, 98, 169, 252, 154, 130, 195, 22,
        119, 69, 47, 63, 174, 227, 189, 220, 120, 43,
        70, 132, 75, 57, 221, 72, 183, 147, 19, 244,
        206, 39, 210, 26, 140, 246, 114, 28, 180, 199,
        127, 29, 100, 83, 1, 41, 159, 66, 208, 111,
        102, 242, 235, 248, 56, 192, 122, 178, 145, 86,
        33, 65, 241, 158, 198, 85, 218, 20, 15, 237,
        225, 146, 233, 224, 106, 173, 219, 136, 115, 21,
        3, 191, 197, 186, 254, 84, 182, 240, 126, 238,
        79, 193, 196, 105, 144, 187, 77, 108, 58, 232,
        156, 91, 78, 48, 205, 165, 112, 207, 157, 18,
        89, 121, 96, 251, 40, 214, 170, 80, 36, 250,
        90, 6, 222, 142, 113, 175, 200, 124, 143, 150,
        149, 30, 188, 27, 247, 141, 55, 16, 110, 54,
        135, 253, 138, 103, 88, 117, 213, 104, 171, 64,
        99, 152, 94, 163, 139, 35, 133, 44, 239, 13,
        217, 181, 14, 50, 245, 17, 73, 46, 184, 49,
        31, 151, 61, 172, 82, 128, 168, 71, 60, 25,
        45, 95, 24, 201, 167, 8, 67, 52, 134, 179,
        107, 164, 109, 4, 204, 125, 249, 212, 11, 223,
        155, 234, 53, 243, 34, 62, 118, 97, 5, 255,
        93, 37, 203, 101, 38, 228, 51, 226, 32, 230,
        148, 209, 215, 9, 216, 42
    };
    /** Per-position XOR values used when unpacking the string table. */
    private static final int[] MASK = {7, 93, 3, 32, 32, 74, 6};
    private static final String[] strings = new String[17];
    private static final String[] decodedCache = new String[17];

    static
    {
        int count = unpack("", 28, 0);
        unpack("", 70, count);
    }

    public static final UnicodeInputStream$ByteOrderMark NONE = new UnicodeInputStream$ByteOrderMark(new byte[] {},       decodeString(-25418, -6080),  decodeString(-25413, -30203));
    public static final UnicodeInputStream$ByteOrderMark UTF_8 = new UnicodeInputStream$ByteOrderMark(new byte[] {(byte)0xEF, (byte)0xBB, (byte) 0xBF}, decodeString(-25422, -27516), decodeString(-25417, 1119));
    public static final UnicodeInputStream$ByteOrderMark UTF_16_BE = new UnicodeInputStream$ByteOrderMark(new byte[] {(byte)0xFE, (byte)0xFF},            decodeString(-25415, -14962), decodeString(-25419, 14378));
    public static final UnicodeInputStream$ByteOrderMark UTF_16_LE = new UnicodeInputStream$ByteOrderMark(new byte[] {(byte)0xFF, (byte)0xFE},            decodeString(-25437, -13765), decodeString(-25416, 20890));
    public static final UnicodeInputStream$ByteOrderMark UTF_32_BE = new UnicodeInputStream$ByteOrderMark(new byte[] {(byte)0x00, (byte)0x00, (byte)0xFE, (byte)0xFF},   	decodeString(-25409, 17176), decodeString(-25414, 32500));
    public static final UnicodeInputStream$ByteOrderMark UTF_32_LE = new UnicodeInputStream$ByteOrderMark(new byte[] {(byte)0xFF, (byte)0xFE, (byte)0x00, (byte)0x00},   	decodeString(-25424, 29770), decodeString(-25420, 8683));
    
    private final byte[] bytes;
    private final String description;
    /** 
     * Name of charset to use to correctly read the next bytes following the Byte Order Mark instance.
     */
    private final String javaCharsetKey;
    
    @Override
    public final String toString()
    {
    	return description;
    }
    
    public final String getCharsetKey()
    {
        return javaCharsetKey;
    }
    
    /**
     * Returns a COPY of the array containing the Byte Order Mark's bytes.
     * @return the Byte Order Mark's bytes
     */
    public final byte[] getBytes()
    {
        byte[] copy = new byte[this.bytes.length];
        System.arraycopy(this.bytes, 0, copy, 0, copy.length);
        return copy;
    }
    
    private UnicodeInputStream$ByteOrderMark (byte[] bytes, String description, String javaCharsetKey)
    {
        assert (bytes!=null) : decodeString(-25410, 21183);
        assert (description!=null) : decodeString(-25411, 2526);
        assert (description.length()!=0) : decodeString(-25421, 28480);
        assert (javaCharsetKey!=null) : decodeString(-25423, 4225);
        assert (javaCharsetKey.length()!=0) : decodeString(-25412, 14667);
        this.bytes = bytes;
        this.description = description;
        this.javaCharsetKey=javaCharsetKey;
    }

    /**
     * Splits a packed table into the string table: the first entry is 48 chars long,
     * each later entry is preceded by a char holding its length.
     */
    private static int unpack(String data, int key, int count)
    {
        int length = data.length();
        int size = '0';
        int pos = -1;
        while (true)
        {
            pos++;
            strings[count++] = unmask(data.substring(pos, pos + size), key);
            pos += size;
            if (pos >= length)
                return count;
            size = data.charAt(pos);
        }
    }

    private static String unmask(String s, int key)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
        return new String(chars).intern();
    }

    /** Decodes (and caches) an entry of the string table; even and odd positions use separate rolling keys. */
    private static String decodeString(int id, int seed)
    {
        int index = (id ^ 0xffff9cb3) & 0xffff;
        if (decodedCache[index] == null)
        {
            char[] chars = strings[index].toCharArray();
            int offset = SUBSTITUTION[chars[0] & 0xff];
            int evenKey = (seed & 0xff) - offset;
            if (evenKey < 0)
                evenKey += 256;
            int oddKey = ((seed & 0xffff) >>> 8) - offset;
            if (oddKey < 0)
                oddKey += 256;
            for (int i = 0; i < chars.length; i++)
            {
                if (i % 2 == 0)
                {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                }
                else
                {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }
}
