/*
 * Decodes a character array once, when the class loads, to get an algorithm name. The constructor
 * passes that name with the values 1 and 1024 to JSAFE_SecretKey. normalizeKeySize maps a key size
 * of -1 to 128.
 */
package com.rsa.jsafe;

import java.io.Serializable;

public class SizedSecretKey extends JSAFE_SecretKey implements Cloneable, Serializable {

    private static final String algorithmName;

    static {
        // Each character is XORed with a mask chosen by its position modulo 7 and with signalRank,
        // which is 1 here.
        char chars[] = "".toCharArray();

        int signalRank = 1;
        int entry = 0;
        int limit = chars.length;

        // when set, the character at entry is decoded before the next bounds check
        boolean jump;

        if (limit <= 1) {
            jump = true;
        } else {
            jump = false;
        }

        while (true) {
            if (!jump) {
                if (limit <= entry) {
                    break;
                }

                jump = true;
            } else {
                char alterByte;

                switch (entry % 7) {
                    case 0:
                        alterByte = 14;
                        break;

                    case 1:
                        alterByte = 98;
                        break;

                    case 2:
                        alterByte = 60;
                        break;

                    case 3:
                        alterByte = 41;
                        break;

                    case 4:
                        alterByte = 83;
                        break;

                    case 5:
                        alterByte = 25;
                        break;

                    default:
                        alterByte = 22;
                        break;
                }

                char tempByte = chars[entry];
                tempByte ^= alterByte ^ signalRank;
                chars[entry] = tempByte;

                ++entry;

                jump = false;
            }
        }

        // intern makes every instance share one canonical String for the name.
        algorithmName = (new String(chars)).intern();
    }

    public SizedSecretKey() {
        super(algorithmName, 1, 1024);
    }

    /**
     * -1 is replaced by 128, and any other value, such as 256, is returned unchanged, with no
     * range check here.
     */
    int normalizeKeySize(int keySize) {
        if (keySize == -1) {
            return 128;
        }

        return keySize;
    }
}
