/*
 * Decodes a character array once, when the class loads, to get the name that getAlgorithm reports.
 * Key bytes go to KeyBase through the public constructor, and newSha1Digest supplies a new
 * Sha1Digest on each call. createCopy gives KeyBase an empty instance made with the protected
 * constructor.
 */
package com.rsa.jsafe;

import java.io.Serializable;

public class HmacSha1Key extends KeyBase implements Cloneable, Serializable {

    private static final String algorithmName;

    static {
        // Each character is XORed with a mask chosen by its position modulo 7 and with flowKey;
        // doing the same XOR again would undo it.
        char chars[] = "".toCharArray();

        int flowKey = 123;
        int offset = 0;
        int length = chars.length;

        // when set, the character at offset is decoded before the next bounds check
        boolean proceed;

        if (length <= 1) {
            proceed = true;
        } else {
            proceed = false;
        }

        while (true) {
            if (!proceed) {
                if (length <= offset) {
                    break;
                }

                proceed = true;
            } else {
                char maskByte;

                switch (offset % 7) {
                    case 0:
                        maskByte = 17;
                        break;

                    case 1:
                        maskByte = 23;
                        break;

                    case 2:
                        maskByte = 42;
                        break;

                    case 3:
                        maskByte = 14;
                        break;

                    case 4:
                        maskByte = 54;
                        break;

                    case 5:
                        maskByte = 42;
                        break;

                    default:
                        maskByte = 84;
                        break;
                }

                char tempByte = chars[offset];
                tempByte ^= maskByte ^ flowKey;
                chars[offset] = tempByte;

                ++offset;

                proceed = false;
            }
        }

        // intern returns the pooled canonical String, so every instance reports the same String
        // object.
        algorithmName = (new String(chars)).intern();
    }

    public HmacSha1Key(byte rawBytes[]) {
        super(rawBytes);
    }

    protected HmacSha1Key() {
        super();
    }

    public String getAlgorithm() {
        return algorithmName;
    }

    public JA_SHA1 newSha1Digest() {
        return new Sha1Digest();
    }

    /**
     * The copy is built with the no-argument constructor and has no key bytes of its own.
     */
    protected KeyBase createCopy() {
        return new HmacSha1Key();
    }
}
