package com.rsa.ssl.common;

/**
 * Static helpers that turn byte arrays into hex text for debug output.
 */
public abstract class DebugFormatter {

    /**
     * Format a byte [] into a printable string.
     * @param bin the byte [] array to format.
     * @param offset the offset to start printing from.
     * @param length the number of bytes in the array to print.
     * @return the String
     */

    public static String formatBinaryBuffer (byte [] bin, int offset, int length)
    {
        StringBuffer result = new StringBuffer ("");
        // Printable form of the current 16-byte row, blanked at the start of each new row.
        StringBuffer chars = new StringBuffer("                ");

        result.append ("  000000: ");

        // Each row is a hex count, 16 two-digit bytes, then the printable characters in brackets.
        // The count starts at 0 whatever offset is, e.g. the second row is labelled "000010".
        for (int i = 0; i < length; ++i) {
			/* Print 16 chars a row */
            if ((i % 16) == 0 && i != 0) {
                result.append ("[" + chars + "]\n");

                result.append ("  ").append (intToHex (i, 3)).append (": ");
                for (int j = 0; j < 16; ++j) chars.setCharAt (j, ' ');
            }

            result.append (intToHex (bin [i + offset], 1)).append (" ");
            // Bytes are signed, so 0x80..0xFF are negative and pass the < 0x20 test; they print as
            // '.' like control characters and 0x7f.
            if (bin[i + offset] < 0x20 || bin[i + offset] > 0x7f || bin[i + offset] == 0x7f) {
                chars.setCharAt (i % 16, '.');
            } else {
                chars.setCharAt (i % 16, (char)bin[i + offset]);
            }
        }

        /* Space out the last row */
        if ((length % 16) != 0 || length == 0)
            for (int i = 0; i < 16 - (length % 16); ++i)
                result.append ("   ");

        // The padding keeps the bracket column aligned on a short last row; length 0 gives one
        // empty padded row.
        result.append ("[" + chars + "]\n");

        return result.toString();
    }

    /**
     * Convert a number to a hex String, two hex digits per byte.
     *
     * @param num the number to convert to a hex String.
     * @param bytes how many bytes it should be broken into.
     * @return the hex String.
     */

    public static String intToHex (int num, int bytes)
    {
        // Adding 256 maps a negative byte into 0..255, e.g. -1 becomes 255 and prints "FF".
        long tempNum = num;
        if (num < 0) {
            tempNum = tempNum + 255 + 1;
        }

        long exam;
        byte hi;
        byte lo;
        char buffer [] = new char [bytes * 2];

        // Fills from the last digit pair back, one byte per step, so output is big-endian:
        // intToHex(0x1234, 2) gives "1234". Bytes above the requested count are dropped.
        for (int i = bytes-1; i >= 0; --i) {
            exam = tempNum >> 4 & 0x0f;
            hi = (byte)exam;
            if(hi<0){ hi += 16;}
            exam = tempNum & 0x0f;
            lo = (byte)exam;

            if (hi < 10) {
                buffer [i * 2] = (char)('0' + hi);
            } else {
                buffer [i * 2] = (char)('A' + hi - 10);
            }

            if (lo < 10) {
                buffer [i * 2 + 1] = (char)('0' + lo);
            } else {
                buffer [i * 2 + 1] = (char)('A' + lo - 10);
            }

            tempNum = tempNum >> 8;
        }
        return new String (buffer);
    }

    /**
     * Print a byte [] into hex format so we can visually read it.
     * @param bin the byte [] to turn into a String.
     * @return the String.
     */
    public static String byteArrayToHexString (byte [] bin)
    {
        return byteArrayToHexString (bin, 0, bin.length);
    }

    /**
     * Print a portion of a byte [] into hex format so we can visually read it.
     * @param bin the byte [] to turn into a String.
     * @param offset the offset where to begin.
     * @param len the length to go.
     * @return the String.
     */
    public static String byteArrayToHexString (byte [] bin, int offset, int len)
    {
        StringBuffer result = new StringBuffer ();

        for (int i = offset; i < offset + len; ++i) {
			/* Print 16 chars a row */

            result.append (intToHex (bin[i], 1)).append (" ");
            // Breaks after array indexes ending in 0xF, not every 16 printed bytes; with offset 8
            // the first line holds 8 bytes.
            if ((i & 0x0f) == 0x0f) result.append ("\n");
        }

        return result.toString();
    }

    /**
     * Compare two byte[]'s and see if they are equal.
     *
     * @param a1 the 1st to compare.
     * @param a2 the 2nd to compare.
     * @return true if they have the same data.
     */

    public static boolean arraysEqual (byte [] a1, byte [] a2)
    {
        /* Sizes too much? */
        if (a1.length != a2.length) return false;
        // Lengths already match; a null array throws NullPointerException.
        for (int i = 0; i < a1.length; ++i)
            if (a1[i] != a2[i]) return false;

        return true;
    }
}
