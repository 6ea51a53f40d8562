/*
 * Holds a DSA public key as four unsigned byte strings (the domain parameters p, q and g, and the
 * public value y) and moves them in and out through named formats. Setters clear old state, strip
 * leading zero bytes and check ranges: p must be 512 to 4096 bits, q exactly 160 bits, and g and y
 * below p, with the y check run only once p, q and g are present. Two formats travel as one
 * encoded array through DSAKeyCoder, one as four raw arrays and one as y alone. Every format name
 * and message comes from the cached decodeString lookup.
 */
package com.rsa.jsafe;

import java.io.Serializable;

/**
 * A DSA public key.
 */
public class JA_DSAPublicKey extends JSAFE_PublicKey implements
        JSAFE_Key, Cloneable, Serializable {

    /**
     * Bit lengths of p and q, counted from the highest set bit; filled in by loadKeyComponents,
     * reset to 0 by clearDomainParameters and carried over by copyInto.
     */
    private int pBitLength, qBitLength;
    /**
     * Domain parameters p, q and g, stored most significant byte first with leading zero bytes
     * removed, as the unsigned comparisons below assume; each stays null until loadKeyComponents
     * assigns it, and the getters and dataEquals treat any one being null as having no domain
     * parameters.
     */
    private byte[] prime;
    private byte[] subprime;
    private byte[] generator;

    /**
     * Public value y in the same trimmed form; while it is null getSupportedGetFormats offers
     * nothing and every getter returns an empty outer array.
     */
    private byte[] publicValue;

    public String getAlgorithm() {
        // The name comes through decodeString, so it is computed on the first call and then served
        // from the cache.
        return (decodeString(23057, -9403));
    }

    public String[] getSupportedSetFormats() {
        // Lists the four names setKeyData(String, byte[][]) dispatches on: the four-array format,
        // the y-only format, then the two encoded formats.
        return (new String[] { decodeString(23050, 3816), decodeString(23071, 21285), decodeString(23056, -22518), decodeString(23070, 16782), });
    }

    /**
     * What can be read depends on what is loaded: nothing without y, a separate three-name list
     * when y is present but any of p, q or g is missing, and otherwise four names whose last three
     * are the y-only and encoded names from the set list.
     */
    public String[] getSupportedGetFormats() {
        if (publicValue == null)
            return (new String[0]);
        if ((prime == null) || (subprime == null) || (generator == null))
            return (new String[] { decodeString(23055, -5393), decodeString(23049, 15292), decodeString(23068, 15613), });
        return (new String[] { decodeString(23060, -28417), decodeString(23071, 21285), decodeString(23056, -22518), decodeString(23070, 16782), });
    }

    /**
     * format is compared with compareTo, so it must not be null. Every branch clears y before
     * anything can fail, so a rejected call always leaves the key without a public value.
     */
    public void setKeyData(String format, byte[][] data)
            throws JSAFE_UnimplementedException, JSAFE_InvalidKeyException {
        // Both encoded formats share one path: exactly one array is required, and
        // DSAKeyCoder.decodePublicKey receives this key, that array and offset 0. A wrong array
        // count is reported as JSAFE_UnimplementedException here, unlike the
        // JSAFE_InvalidKeyException the other setters throw.
        if ((format.compareTo(decodeString(23056, -22518)) == 0)
                || (format.compareTo(decodeString(23070, 16782)) == 0)) {
            clearPublicValue();
            if ((data == null) || (data.length != 1))
                throw (new JSAFE_UnimplementedException(decodeString(23063, -32139)));
            DSAKeyCoder.decodePublicKey(this, data[0], 0);
        }
        else if (format.compareTo(decodeString(23050, 3816)) == 0)
            setKeyData(data);
        else if (format.compareTo(decodeString(23071, 21285)) == 0)
            setPublicValueOnly(data);
        else {
            clearPublicValue();
            throw (new JSAFE_UnimplementedException(decodeString(23059, 7024)));
        }
    }

    /**
     * Four-array form: data[0] to data[3] are p, q, g and y. Both y and the domain parameters are
     * cleared first, so a rejected call never keeps the previous key, and p, q and g go in before
     * y so that setPublicValue can check y against p.
     */
    public void setKeyData(byte[][] data) throws JSAFE_InvalidKeyException {
        clearPublicValue();
        clearDomainParameters();
        if ((data == null) || (data.length != 4))
            throw (new JSAFE_InvalidKeyException(decodeString(23066, -1582)));
        try {
            // A max of -1 switches off the caller-supplied cap, leaving only the fixed 512 to 4096
            // bit range; each array is passed whole, from offset 0 to its full length.
            loadKeyComponents(-1, data[0], 0, data[0].length, data[1], 0,
                    data[1].length, data[2], 0, data[2].length);
            setPublicValue(data[3], 0, data[3].length);
        }
        // Turn implementation-dependent exceptions into an invalid-key error.
        catch (NullPointerException n) {
            // A null element, for example data[1] == null, fails on its length field with
            // NullPointerException and ends up here.
            throw (new JSAFE_InvalidKeyException(decodeString(23052, -24446)));
        }
    }

    /**
     * y-only form: exactly one non-null array. Domain parameters are not cleared, so when p, q and
     * g are already loaded the new y is still checked against p.
     */
    private void setPublicValueOnly(byte[][] data)
            throws JSAFE_InvalidKeyException {
        clearPublicValue();
        if ((data == null) || (data.length != 1) || (data[0] == null))
            throw (new JSAFE_InvalidKeyException(decodeString(23048, 24330)));
        setPublicValue(data[0], 0, data[0].length);
    }

    /**
     * Clears only y before handing the encoded bytes to DSAKeyCoder; this method itself leaves p,
     * q and g alone.
     */
    public void setEncodedPublicKey(byte[] data, int offset)
            throws JSAFE_InvalidKeyException {
        clearPublicValue();
        DSAKeyCoder.decodePublicKey(this, data, offset);
    }

    /**
     * Trims and validates p, q and g in that order, storing each as soon as it is trimmed. max
     * caps the bit length of p, or is -1 for no cap. Offset and length select a slice of each
     * input, and the slice is copied into a new array, so later changes to the caller's buffers do
     * not reach this key.
     */
    void loadKeyComponents(int max, byte[] pData, int pOffset, int pLen,
            byte[] qData, int qOffset, int qLen, byte[] gData, int gOffset,
            int gLen) throws JSAFE_InvalidKeyException {

        // Start empty so that an older q or g never sits beside a new p.
        clearDomainParameters();

        // Remove leading zeros
        while (pData[pOffset] == 0) {
            // Leading zero bytes carry no value: the offset moves past them and the length
            // shrinks, so {00, 8F, 12} is stored as {8F, 12}.
            pLen--;
            pOffset++;
        }
        // Trim array
        prime = new byte[pLen];
        System.arraycopy(pData, pOffset, prime, 0, pLen);

        // Bit length is the byte count times 8 minus the leading zero bits of the top byte.
        // Example: a 64-byte p whose top byte is 0x0B (binary 00001011) starts at 512; the loop
        // sees 0x0B, 0x16, 0x2C and 0x58 without bit 7, stops at 0xB0, and leaves 508, which the
        // range check below rejects.
        pBitLength = prime.length * 8;
        int topByte = prime[0] & 0xff;
        while ((topByte & 0x80) == 0) {
            pBitLength--;
            topByte = topByte << 1;
        }

        // The caller's cap is tested before the fixed range; either failure stops before q and g
        // are read.
        if ((max != -1) && (pBitLength > max))
            throw (new JSAFE_InvalidKeyException(decodeString(23051, -21972)));

        // These bounds match getMinimumKeyLength and getMaximumKeyLength.
        if ((pBitLength < 512) || (pBitLength > 4096))
            throw (new JSAFE_InvalidKeyException(decodeString(23067, 14745)));

        // Remove leading zeros
        while (qData[qOffset] == 0) {
            // Same trimming for q as for p.
            qLen--;
            qOffset++;
        }
        // Trim array
        subprime = new byte[qLen];
        System.arraycopy(qData, qOffset, subprime, 0, qLen);

        // Computed like pBitLength and required to be exactly 160: a 20-byte q with its top bit
        // set passes, while a 20-byte q with top byte 0x7F comes out at 159 and fails.
        qBitLength = subprime.length * 8;
        topByte = subprime[0] & 0xff;
        while ((topByte & 0x80) == 0) {
            qBitLength--;
            topByte = topByte << 1;
        }

        if ((qBitLength < 160) || (qBitLength > 160))
            throw (new JSAFE_InvalidKeyException(decodeString(23069, 11791)));

        // Remove leading zeros
        while (gData[gOffset] == 0) {
            // Same trimming for g; no bit length is kept for it.
            gLen--;
            gOffset++;
        }
        // Trim array
        generator = new byte[gLen];
        System.arraycopy(gData, gOffset, generator, 0, gLen);

        // g must be numerically below p. Both arrays are trimmed, so a longer g is larger and is
        // rejected at once, while a shorter g is smaller and needs no further test.
        if (generator.length > prime.length)
            throw (new JSAFE_InvalidKeyException(decodeString(23065, 10442)));
        // Equal lengths: compare unsigned bytes from the most significant end. The first smaller
        // byte proves g < p and ends the loop; the first larger byte proves g > p. Example: p =
        // {0F, 20} and g = {0F, 1F} tie on the first byte and pass on the second.
        if (generator.length == prime.length) {
            int i = 0;
            for (; i < generator.length; i++) {
                if ((generator[i] & 0xff) < (prime[i] & 0xff))
                    break;
                if ((generator[i] & 0xff) > (prime[i] & 0xff))
                    throw (new JSAFE_InvalidKeyException(decodeString(23064, 923)));
            }
            // Running off the end means every byte matched, so g equals p, which is rejected too.
            if (i >= generator.length)
                throw (new JSAFE_InvalidKeyException(decodeString(23064, 923)));
        }
    }

    /**
     * Replaces y with a trimmed copy of the slice and range-checks it only when p, q and g are all
     * present; a y set before the domain parameters is never compared with p.
     */
    void setPublicValue(byte[] data, int offset, int length)
            throws JSAFE_InvalidKeyException {

        clearPublicValue();

        // Remove leading zeros
        while (data[offset] == 0) {
            length--;
            offset++;
        }

        // Trim array
        publicValue = new byte[length];
        System.arraycopy(data, offset, publicValue, 0, length);

        // Only check now if prime etc. have been loaded.
        if ((prime == null) || (subprime == null) || (generator == null))
            return;

        // Same numeric test as for g in loadKeyComponents: a longer trimmed y is rejected at once,
        // equal lengths are compared byte by byte from the top, and y equal to p is rejected after
        // the loop.
        if (publicValue.length > prime.length)
            throw (new JSAFE_InvalidKeyException(decodeString(23054, -5855)));
        if (publicValue.length == prime.length) {
            int i = 0;
            for (; i < publicValue.length; i++) {
                if ((publicValue[i] & 0xff) < (prime[i] & 0xff))
                    break;
                if ((publicValue[i] & 0xff) > (prime[i] & 0xff))
                    throw (new JSAFE_InvalidKeyException(decodeString(23058, -13967)));
            }
            if (i >= publicValue.length)
                throw (new JSAFE_InvalidKeyException(decodeString(23058, -13967)));
        }
    }

    /**
     * Bit limits that match the range loadKeyComponents enforces on p.
     */
    public int getMaximumKeyLength() {
        return (4096);
    }

    public int getMinimumKeyLength() {
        return (512);
    }

    /**
     * Reads the key out in the named format; format must not be null. The two encoded formats
     * differ only in the algorithm argument handed to DSAKeyCoder, null for one and a decoded name
     * for the other. Missing data yields an empty outer array rather than an exception.
     */
    public byte[][] getKeyData(String format) throws JSAFE_UnimplementedException {
        if (format.compareTo(decodeString(23056, -22518)) == 0)
            return (encodeKeyData(null));
        else if (format.compareTo(decodeString(23070, 16782)) == 0)
            return (encodeKeyData(decodeString(23062, 13418)));
        else if (format.compareTo(decodeString(23071, 21285)) == 0)
            return (getPublicValueData());
        else if (format.compareTo(decodeString(23050, 3816)) == 0)
            return (getKeyData());
        else
            throw (new JSAFE_UnimplementedException(decodeString(23061, 3702)));
    }

    /**
     * Returns fresh copies of p, q, g and y in that order, so callers can change or wipe them
     * without touching this key; if any of the four is missing the result is an empty array, never
     * a partial one.
     */
    public byte[][] getKeyData() {
        if ((prime == null) || (subprime == null) || (generator == null)
                || (publicValue == null)) {
            return (new byte[0][]);
        }
        byte[] p = new byte[prime.length];
        System.arraycopy(prime, 0, p, 0, prime.length);
        byte[] q = new byte[subprime.length];
        System.arraycopy(subprime, 0, q, 0, subprime.length);
        byte[] g = new byte[generator.length];
        System.arraycopy(generator, 0, g, 0, generator.length);
        byte[] y = new byte[publicValue.length];
        System.arraycopy(publicValue, 0, y, 0, publicValue.length);
        return (new byte[][] { p, q, g, y });
    }

    /**
     * Copy of y alone, or an empty array when y is not set; works whether or not domain parameters
     * are loaded.
     */
    private byte[][] getPublicValueData() {
        if (publicValue == null)
            return (new byte[0][]);
        byte[] y = new byte[publicValue.length];
        System.arraycopy(publicValue, 0, y, 0, publicValue.length);
        return (new byte[][] { y });
    }

    /**
     * Only y is required here; p, q and g are passed to the encoder even when null. Any
     * JSAFE_Exception from DSAKeyCoder becomes an empty result, so a caller of getKeyData cannot
     * tell an encoding failure from a key with no y.
     */
    private byte[][] encodeKeyData(String algorithm) {
        if (publicValue == null)
            return (new byte[0][]);
        try {
            byte[] encoded = DSAKeyCoder.encodePublicKey(algorithm, prime, subprime,
                    generator, publicValue);
            return (new byte[][] { encoded });
        } catch (JSAFE_Exception e) {
            return (new byte[0][]);
        }
    }

    /**
     * Only another JA_DSAPublicKey can be equal here, while dataEquals by itself also accepts
     * other JSAFE_PublicKey implementations.
     */
    public boolean equals(Object other) {
        if (!(other instanceof JA_DSAPublicKey))
            return (false);
        return (dataEquals(other));
    }

    /**
     * Compares key material with any JSAFE_PublicKey. Every exception, including the
     * ClassCastException from an argument that is not a key, gives false instead of propagating.
     */
    public boolean dataEquals(Object other) {
        try {
            JSAFE_PublicKey otherKey = (JSAFE_PublicKey) other;

            // With no y here, the keys count as equal when the other reports the algorithm name
            // decoded below and does not list the four-array format among its readable formats.
            if (publicValue == null) {
                if (otherKey.getAlgorithm().compareTo(decodeString(23053, -31580)) != 0)
                    return (false);
                String[] supported = otherKey.getSupportedGetFormats();
                for (int i = 0; i < supported.length; i++) {
                    if (supported[i].equals(decodeString(23050, 3816)))
                        return (false);
                }
                return (true);
            }

            byte[][] components;
            // With full domain parameters, compare against the other key's four-array export.
            if ((prime != null) && (subprime != null) && (generator != null)) {
                components = otherKey.getKeyData(decodeString(23050, 3816));
            } else {
                // The other key may offer nothing but the public-value format.
                String[] supported = otherKey.getSupportedGetFormats();
                // Every name the other key lists must be the y-only format: the loop stops at the
                // first other name, and stopping before the end means the other key exposes more
                // than y, so the keys differ. An empty list passes this test.
                int i = 0;
                for (; i < supported.length; i++) {
                    if (supported[i].compareTo(decodeString(23071, 21285)) != 0)
                        break;
                }
                if (i != supported.length)
                    return (false);
                components = otherKey.getKeyData(decodeString(23071, 21285));
            }

            // A result with more than one entry is read as p, q, g, y and all four are compared;
            // otherwise the single entry is y. An empty result makes components[0] throw, which
            // the catch turns into false.
            int arrayOffset = 0;
            if (components.length > 1) {
                if (!arraysEqual(prime, null, components[0],
                        null))
                    return (false);
                if (!arraysEqual(subprime, null, components[1],
                        null))
                    return (false);
                if (!arraysEqual(generator, null, components[2],
                        null))
                    return (false);
                arrayOffset = 3;
            }
            if (!arraysEqual(publicValue, null, components[arrayOffset],
                    null))
                return (false);
            return (true);
        } catch (Exception e) {
            return (false);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // Builds the copy with the no-argument constructor and fills it through copyInto instead
        // of calling super.clone().
        JA_DSAPublicKey that = new JA_DSAPublicKey();
        copyInto(that);
        return (that);
    }

    /**
     * Clones each non-null array, so the copy and the original never share buffers and clearing
     * one leaves the other intact; null fields stay null. copyKeyState runs last, on the new
     * object, with this key as its argument.
     */
    protected void copyInto(JA_DSAPublicKey that)
            throws CloneNotSupportedException {
        if (prime != null)
            that.prime = (byte[]) prime.clone();
        if (subprime != null)
            that.subprime = (byte[]) subprime.clone();
        if (generator != null)
            that.generator = (byte[]) generator.clone();
        if (publicValue != null)
            that.publicValue = (byte[]) publicValue.clone();
        that.pBitLength = pBitLength;
        that.qBitLength = qBitLength;

        that.copyKeyState((JSAFE_PublicKey) this);
    }

    private void clearPublicValue() {
        // y is passed to overwrite before the reference is dropped.
        overwrite(publicValue);
        publicValue = null;
    }

    private void clearDomainParameters() {
        // Same for p, g and q, and both bit lengths go back to 0 so they never describe parameters
        // that are gone.
        overwrite(prime);
        overwrite(generator);
        overwrite(subprime);
        prime = null;
        generator = null;
        subprime = null;
        pBitLength = 0;
        qBitLength = 0;
    }

    public void clearSensitiveData() {
        // Superclass state is cleared first, then y, then the domain parameters; afterwards
        // getSupportedGetFormats returns an empty list.
        super.clearSensitiveData();
        clearPublicValue();
        clearDomainParameters();
    }

    protected void finalize() {
        // The finally block makes sure super.finalize still runs if clearing throws.
        try {
            clearSensitiveData();
        } finally {
            super.finalize();
        }
    }

    /**
     * Packed table read by decodeString, filled once by the static initializer and indexed by the
     * value decodeString derives from its first argument.
     */
    private static final String[] encodedStrings;

    // Unpack the string table: the first chunk of each block has a fixed
    // length, every following chunk is preceded by its length.
    static {
        // 24 slots, the same size as decodedStrings; count advances by one per chunk across both
        // blocks.
        String[] strings = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 26;
        // position starts at -1 because the loop increments it before reading: the first chunk
        // starts at 0, and each later increment steps past the length character in front of the
        // next chunk. Example: after a 26-character first chunk position is 26, the length is read
        // there, and the next chunk starts at 27.
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // Each character is XORed with the block's base value combined with a mask that
                // repeats every seven characters, so positions k and k + 7 use the same mask.
                switch (k % 7) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 44;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 71;
                    break;
                }
                chars[k] = (char) (chars[k] ^ (88 ^ mask));
                k++;
            } while (k < chars.length);
            // Interned so that equal entries share one String object.
            strings[count++] = new String(chars).intern();
            // Stop once the next position is past the end of the packed text; otherwise the
            // character there becomes the next chunk length.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        // Second block, same scheme with a first-chunk length of 24 and base value 82 in place of
        // 88; count carries on from where the first block stopped.
        packed = "";
        packedLength = packed.length();
        chunkLength = 24;
        position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 44;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 71;
                    break;
                }
                chars[k] = (char) (chars[k] ^ (82 ^ mask));
                k++;
            } while (k < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        encodedStrings = strings;
    }

    /**
     * Returns the string for a key pair, decoding it on first use and caching the interned result
     * in decodedStrings. indexKey selects the table entry and decodeKey supplies two seed bytes;
     * negative values work because only masked low bits are used.
     */
    private static String decodeString(int indexKey,
            int decodeKey) {
        // XOR with a fixed constant, then mask to 16 bits; the result must fall in 0 to 23 or the
        // array access throws.
        int index = (indexKey ^ 0x5a1d) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] string = encodedStrings[index].toCharArray();
            // The entry's first character, reduced to its low byte, picks a substitution value
            // from the switch; the cases cover 0 to 254 and the default covers 255.
            int xor1 = string[0];
            switch (xor1 & 0xff) {
            case 0:
                xor1 = 38;
                break;
            case 1:
                xor1 = 174;
                break;
            case 2:
                xor1 = 133;
                break;
            case 3:
                xor1 = 245;
                break;
            case 4:
                xor1 = 138;
                break;
            case 5:
                xor1 = 32;
                break;
            case 6:
                xor1 = 102;
                break;
            case 7:
                xor1 = 62;
                break;
            case 8:
                xor1 = 213;
                break;
            case 9:
                xor1 = 91;
                break;
            case 10:
                xor1 = 50;
                break;
            case 11:
                xor1 = 69;
                break;
            case 12:
                xor1 = 65;
                break;
            case 13:
                xor1 = 52;
                break;
            case 14:
                xor1 = 115;
                break;
            case 15:
                xor1 = 243;
                break;
            case 16:
                xor1 = 24;
                break;
            case 17:
                xor1 = 247;
                break;
            case 18:
                xor1 = 110;
                break;
            case 19:
                xor1 = 192;
                break;
            case 20:
                xor1 = 147;
                break;
            case 21:
                xor1 = 2;
                break;
            case 22:
                xor1 = 126;
                break;
            case 23:
                xor1 = 72;
                break;
            case 24:
                xor1 = 29;
                break;
            case 25:
                xor1 = 63;
                break;
            case 26:
                xor1 = 131;
                break;
            case 27:
                xor1 = 185;
                break;
            case 28:
                xor1 = 137;
                break;
            case 29:
                xor1 = 187;
                break;
            case 30:
                xor1 = 54;
                break;
            case 31:
                xor1 = 94;
                break;
            case 32:
                xor1 = 160;
                break;
            case 33:
                xor1 = 75;
                break;
            case 34:
                xor1 = 255;
                break;
            case 35:
                xor1 = 156;
                break;
            case 36:
                xor1 = 136;
                break;
            case 37:
                xor1 = 9;
                break;
            case 38:
                xor1 = 179;
                break;
            case 39:
                xor1 = 43;
                break;
            case 40:
                xor1 = 130;
                break;
            case 41:
                xor1 = 132;
                break;
            case 42:
                xor1 = 129;
                break;
            case 43:
                xor1 = 146;
                break;
            case 44:
                xor1 = 79;
                break;
            case 45:
                xor1 = 249;
                break;
            case 46:
                xor1 = 162;
                break;
            case 47:
                xor1 = 41;
                break;
            case 48:
                xor1 = 198;
                break;
            case 49:
                xor1 = 46;
                break;
            case 50:
                xor1 = 108;
                break;
            case 51:
                xor1 = 164;
                break;
            case 52:
                xor1 = 64;
                break;
            case 53:
                xor1 = 166;
                break;
            case 54:
                xor1 = 211;
                break;
            case 55:
                xor1 = 222;
                break;
            case 56:
                xor1 = 121;
                break;
            case 57:
                xor1 = 181;
                break;
            case 58:
                xor1 = 220;
                break;
            case 59:
                xor1 = 60;
                break;
            case 60:
                xor1 = 3;
                break;
            case 61:
                xor1 = 56;
                break;
            case 62:
                xor1 = 178;
                break;
            case 63:
                xor1 = 114;
                break;
            case 64:
                xor1 = 4;
                break;
            case 65:
                xor1 = 98;
                break;
            case 66:
                xor1 = 16;
                break;
            case 67:
                xor1 = 193;
                break;
            case 68:
                xor1 = 113;
                break;
            case 69:
                xor1 = 184;
                break;
            case 70:
                xor1 = 82;
                break;
            case 71:
                xor1 = 252;
                break;
            case 72:
                xor1 = 231;
                break;
            case 73:
                xor1 = 159;
                break;
            case 74:
                xor1 = 47;
                break;
            case 75:
                xor1 = 190;
                break;
            case 76:
                xor1 = 51;
                break;
            case 77:
                xor1 = 92;
                break;
            case 78:
                xor1 = 116;
                break;
            case 79:
                xor1 = 234;
                break;
            case 80:
                xor1 = 188;
                break;
            case 81:
                xor1 = 10;
                break;
            case 82:
                xor1 = 88;
                break;
            case 83:
                xor1 = 15;
                break;
            case 84:
                xor1 = 169;
                break;
            case 85:
                xor1 = 7;
                break;
            case 86:
                xor1 = 13;
                break;
            case 87:
                xor1 = 95;
                break;
            case 88:
                xor1 = 216;
                break;
            case 89:
                xor1 = 239;
                break;
            case 90:
                xor1 = 170;
                break;
            case 91:
                xor1 = 123;
                break;
            case 92:
                xor1 = 85;
                break;
            case 93:
                xor1 = 148;
                break;
            case 94:
                xor1 = 84;
                break;
            case 95:
                xor1 = 12;
                break;
            case 96:
                xor1 = 99;
                break;
            case 97:
                xor1 = 246;
                break;
            case 98:
                xor1 = 1;
                break;
            case 99:
                xor1 = 58;
                break;
            case 100:
                xor1 = 230;
                break;
            case 101:
                xor1 = 31;
                break;
            case 102:
                xor1 = 81;
                break;
            case 103:
                xor1 = 217;
                break;
            case 104:
                xor1 = 195;
                break;
            case 105:
                xor1 = 117;
                break;
            case 106:
                xor1 = 124;
                break;
            case 107:
                xor1 = 76;
                break;
            case 108:
                xor1 = 44;
                break;
            case 109:
                xor1 = 73;
                break;
            case 110:
                xor1 = 35;
                break;
            case 111:
                xor1 = 149;
                break;
            case 112:
                xor1 = 53;
                break;
            case 113:
                xor1 = 22;
                break;
            case 114:
                xor1 = 203;
                break;
            case 115:
                xor1 = 253;
                break;
            case 116:
                xor1 = 80;
                break;
            case 117:
                xor1 = 191;
                break;
            case 118:
                xor1 = 111;
                break;
            case 119:
                xor1 = 49;
                break;
            case 120:
                xor1 = 18;
                break;
            case 121:
                xor1 = 5;
                break;
            case 122:
                xor1 = 225;
                break;
            case 123:
                xor1 = 175;
                break;
            case 124:
                xor1 = 28;
                break;
            case 125:
                xor1 = 89;
                break;
            case 126:
                xor1 = 142;
                break;
            case 127:
                xor1 = 171;
                break;
            case 128:
                xor1 = 240;
                break;
            case 129:
                xor1 = 128;
                break;
            case 130:
                xor1 = 200;
                break;
            case 131:
                xor1 = 237;
                break;
            case 132:
                xor1 = 17;
                break;
            case 133:
                xor1 = 232;
                break;
            case 134:
                xor1 = 204;
                break;
            case 135:
                xor1 = 158;
                break;
            case 136:
                xor1 = 165;
                break;
            case 137:
                xor1 = 152;
                break;
            case 138:
                xor1 = 214;
                break;
            case 139:
                xor1 = 161;
                break;
            case 140:
                xor1 = 140;
                break;
            case 141:
                xor1 = 233;
                break;
            case 142:
                xor1 = 42;
                break;
            case 143:
                xor1 = 90;
                break;
            case 144:
                xor1 = 199;
                break;
            case 145:
                xor1 = 196;
                break;
            case 146:
                xor1 = 8;
                break;
            case 147:
                xor1 = 219;
                break;
            case 148:
                xor1 = 0;
                break;
            case 149:
                xor1 = 206;
                break;
            case 150:
                xor1 = 78;
                break;
            case 151:
                xor1 = 45;
                break;
            case 152:
                xor1 = 33;
                break;
            case 153:
                xor1 = 27;
                break;
            case 154:
                xor1 = 134;
                break;
            case 155:
                xor1 = 176;
                break;
            case 156:
                xor1 = 218;
                break;
            case 157:
                xor1 = 254;
                break;
            case 158:
                xor1 = 151;
                break;
            case 159:
                xor1 = 68;
                break;
            case 160:
                xor1 = 250;
                break;
            case 161:
                xor1 = 37;
                break;
            case 162:
                xor1 = 59;
                break;
            case 163:
                xor1 = 168;
                break;
            case 164:
                xor1 = 205;
                break;
            case 165:
                xor1 = 30;
                break;
            case 166:
                xor1 = 236;
                break;
            case 167:
                xor1 = 48;
                break;
            case 168:
                xor1 = 215;
                break;
            case 169:
                xor1 = 183;
                break;
            case 170:
                xor1 = 167;
                break;
            case 171:
                xor1 = 189;
                break;
            case 172:
                xor1 = 87;
                break;
            case 173:
                xor1 = 67;
                break;
            case 174:
                xor1 = 173;
                break;
            case 175:
                xor1 = 93;
                break;
            case 176:
                xor1 = 74;
                break;
            case 177:
                xor1 = 229;
                break;
            case 178:
                xor1 = 109;
                break;
            case 179:
                xor1 = 144;
                break;
            case 180:
                xor1 = 6;
                break;
            case 181:
                xor1 = 23;
                break;
            case 182:
                xor1 = 244;
                break;
            case 183:
                xor1 = 105;
                break;
            case 184:
                xor1 = 172;
                break;
            case 185:
                xor1 = 224;
                break;
            case 186:
                xor1 = 86;
                break;
            case 187:
                xor1 = 251;
                break;
            case 188:
                xor1 = 135;
                break;
            case 189:
                xor1 = 104;
                break;
            case 190:
                xor1 = 177;
                break;
            case 191:
                xor1 = 66;
                break;
            case 192:
                xor1 = 186;
                break;
            case 193:
                xor1 = 143;
                break;
            case 194:
                xor1 = 209;
                break;
            case 195:
                xor1 = 155;
                break;
            case 196:
                xor1 = 241;
                break;
            case 197:
                xor1 = 226;
                break;
            case 198:
                xor1 = 120;
                break;
            case 199:
                xor1 = 127;
                break;
            case 200:
                xor1 = 141;
                break;
            case 201:
                xor1 = 248;
                break;
            case 202:
                xor1 = 39;
                break;
            case 203:
                xor1 = 242;
                break;
            case 204:
                xor1 = 201;
                break;
            case 205:
                xor1 = 182;
                break;
            case 206:
                xor1 = 238;
                break;
            case 207:
                xor1 = 235;
                break;
            case 208:
                xor1 = 153;
                break;
            case 209:
                xor1 = 223;
                break;
            case 210:
                xor1 = 96;
                break;
            case 211:
                xor1 = 154;
                break;
            case 212:
                xor1 = 122;
                break;
            case 213:
                xor1 = 180;
                break;
            case 214:
                xor1 = 150;
                break;
            case 215:
                xor1 = 197;
                break;
            case 216:
                xor1 = 194;
                break;
            case 217:
                xor1 = 125;
                break;
            case 218:
                xor1 = 19;
                break;
            case 219:
                xor1 = 106;
                break;
            case 220:
                xor1 = 25;
                break;
            case 221:
                xor1 = 100;
                break;
            case 222:
                xor1 = 227;
                break;
            case 223:
                xor1 = 77;
                break;
            case 224:
                xor1 = 212;
                break;
            case 225:
                xor1 = 40;
                break;
            case 226:
                xor1 = 157;
                break;
            case 227:
                xor1 = 57;
                break;
            case 228:
                xor1 = 163;
                break;
            case 229:
                xor1 = 11;
                break;
            case 230:
                xor1 = 112;
                break;
            case 231:
                xor1 = 208;
                break;
            case 232:
                xor1 = 36;
                break;
            case 233:
                xor1 = 107;
                break;
            case 234:
                xor1 = 14;
                break;
            case 235:
                xor1 = 207;
                break;
            case 236:
                xor1 = 83;
                break;
            case 237:
                xor1 = 70;
                break;
            case 238:
                xor1 = 119;
                break;
            case 239:
                xor1 = 101;
                break;
            case 240:
                xor1 = 210;
                break;
            case 241:
                xor1 = 202;
                break;
            case 242:
                xor1 = 139;
                break;
            case 243:
                xor1 = 228;
                break;
            case 244:
                xor1 = 26;
                break;
            case 245:
                xor1 = 221;
                break;
            case 246:
                xor1 = 55;
                break;
            case 247:
                xor1 = 118;
                break;
            case 248:
                xor1 = 145;
                break;
            case 249:
                xor1 = 71;
                break;
            case 250:
                xor1 = 97;
                break;
            case 251:
                xor1 = 103;
                break;
            case 252:
                xor1 = 21;
                break;
            case 253:
                xor1 = 34;
                break;
            case 254:
                xor1 = 20;
                break;
            default:
                xor1 = 61;
                break;
            }
            // Two running keys: b from the low byte of decodeKey and c from the next byte, each
            // minus xor1 and wrapped into 0 to 255. Example: decodeKey 0x1234 with xor1 0x40 gives
            // b = 0x34 - 0x40 + 256 = 0xF4 and c = 0x12 - 0x40 + 256 = 0xD2.
            int b = decodeKey & 0xff;
            b = (b - xor1);
            if (b < 0)
                b += 256;
            int c = ((decodeKey & 0xffff) >>> 8) - xor1;
            if (c < 0)
                c += 256;
            // Even positions use b and odd positions use c, starting with the first character.
            // After each character its key is rotated left by 5 within 8 bits and XORed with the
            // character just produced, so each output depends on all earlier ones of the same
            // parity. Example: key 0x81 rotates to 0x30 before that XOR.
            for (int i = 0; i < string.length; i++) {
                if ((i % 2) == 0) {
                    string[i] = (char) (string[i] ^ b);
                    b = ((b << 5) | (b >>> 3)) ^ string[i];
                    // The left shift leaves bits above bit 7; masking keeps the key to one byte
                    // for the next rotation.
                    b &= 0xff;
                } else {
                    string[i] = (char) (string[i] ^ c);
                    c = ((c << 5) | (c >>> 3)) ^ string[i];
                    c &= 0xff;
                }
            }
            // Interned, so every later call returns the identical String object from the cache.
            decodedStrings[index] = (new String(string)).intern();
        }
        return (decodedStrings[index]);
    }

    /**
     * Cache of decoded strings, one slot per table entry. Static initializers run in textual
     * order, so this array is assigned after the block that fills encodedStrings, and decodeString
     * must not be called from that block.
     */
    private static final String[] decodedStrings = new String[24];
}
