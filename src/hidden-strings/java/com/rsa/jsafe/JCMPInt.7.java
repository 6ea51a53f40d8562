/*
 * Holds an arbitrary-size non-negative integer as 32-bit words in digits, least significant word
 * first, with wordCount marking how many words are in use, and generates primes of a requested bit
 * length. generatePrime and generateRSAPrime build a random candidate with its top bits and lowest
 * bit forced. In provable mode they also turn two 13-byte random seeds into auxiliary primes
 * through buildPrime or buildRSAPrime. They then hand the candidate to a JA_Prime search. The
 * shift, increment and decrement helpers edit digits in place and then call invalidateCache so
 * that wordCount again excludes leading zero words.
 */
package com.rsa.jsafe;

import java.io.Serializable;
import java.security.SecureRandom;

public class JCMPInt implements Cloneable, Serializable, JCMPInteger {
    public static final int[] sqrt2Bytes;
    /**
     * Shared scratch buffer that generateRSAPrime uses to adjust the four leading bytes of a
     * provable-mode candidate before copying them back.
     */
    public static byte[] topBytes;
    /**
     * Little-endian words of the value: digits[0] holds the lowest 32 bits, as the odd-forcing
     * "digits[0] |= 1" and the upward moves in shiftLeftByWords show.
     */
    private int[] digits;
    /**
     * Count of words in use, which may be fewer than digits.length. Zero means no value has been
     * set, and every prime builder rejects that case.
     */
    private int wordCount;
    private transient ModularCache backing;
    private int flags;
    private static final int INT_ZERO = 0;
    private static final int FLAG_OBFUSCATED = 0x1;
    private static final int FLAG_BIT_2 = 0x2;
    private static final int BITS_PER_WORD = 32;
    private static final String[] ERROR_MESSAGES;

    /**
     * Treats the current value as a start point, requiring a bit length from 101 to 2048. It
     * forces the value odd, then searches for a prime with JA_Prime.searchPrime using q. A 13-byte
     * seed masked as in generatePrime has exactly 101 bits, the lowest length accepted here.
     */
    public boolean buildPrime(JCMPInteger q, SecureRandom rng, boolean useProvablePrime) throws JSAFE_InputException {
        try {
            if (this.wordCount == 0) {
                throw new JSAFE_InputException(decodeString(24689, 21380));
            } else {
                int bitLength = this.getBitLength();
                if (bitLength >= 101 && bitLength <= 2048) {
                    digits[0] |= 1;
                    return JA_Prime.searchPrime(this, null, null, q, 0, rng);
                } else {
                    throw new JSAFE_InputException(decodeString(24697, 29577));
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean buildRSAPrime(JCMPInteger e, SecureRandom rng, boolean useProvablePrime) throws JSAFE_InputException {
        try {
            if (this.wordCount == 0) {
                throw new JSAFE_InputException(decodeString(24690, -8032));
            } else {
                int bitLength = this.getBitLength();
                if (bitLength >= 101 && bitLength <= 2048) {
                    digits[0] |= 1;
                    // With no public exponent the RSA-specific search is skipped and the plain
                    // search runs, receiving the null e in the q position.
                    return e != null ? JA_Prime.searchRSAPrime(this, e, rng, useProvablePrime) : JA_Prime.searchPrime(this, null, null, e, 0, rng);
                } else {
                    throw new JSAFE_InputException(decodeString(24701, -16166));
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean generatePrime(int desiredBits, JCMPInteger q, int primeTests, boolean useProvablePrime, SecureRandom rng) throws JSAFE_InputException {
        try {
            // Values of 9 bits or fewer are refused before any random bytes are drawn.
            if (desiredBits <= 9) {
                throw new JSAFE_InputException(decodeString(24699, -3183));
            } else {
                int byteLength = (desiredBits + 7) / 8;
                byte[] candidate = new byte[byteLength];
                int topSetMask;
                JCMPInt auxPrime1 = null;
                JCMPInt auxPrime2 = null;
                byte[] auxSeed1 = null;
                byte[] auxSeed2 = null;
                if (useProvablePrime) {
                    // Seeds are 13 bytes, and masking the first byte below into the range 16..31
                    // fixes each seed at 12*8+5 = 101 bits, the minimum that buildPrime accepts.
                    auxSeed1 = new byte[13];
                    auxSeed2 = new byte[13];
                }

                topSetMask = 128;
                byte secondSetMask = 0;
                int extraBits = desiredBits % 8;
                // Outside provable mode, the two highest bits of the requested length are set. For
                // 1023 bits, 128 bytes are drawn, extraBits becomes 1, topClearMask is 0x7F and
                // topSetMask is 0x60. For 1025 bits, 129 bytes are drawn, topSetMask and
                // topClearMask are both 1, and secondSetMask sets the top bit of byte 1, so the
                // two set bits straddle the byte boundary.
                if (!useProvablePrime) {
                    int twoTopBits = 192;
                    if (extraBits == 1) {
                        secondSetMask = -128;
                    }

                    if (extraBits != 0) {
                        extraBits = 8 - extraBits;
                    }

                    topSetMask = twoTopBits >>> extraBits;
                }

                // In provable mode extraBits stays the raw remainder and topSetMask stays 128. For
                // a multiple of 8, such as 1024, nothing is cleared and only the top bit is
                // forced.
                int topClearMask = 255 >>> extraBits;

                try {
                    if (useProvablePrime) {
                        rng.nextBytes(auxSeed1);
                        rng.nextBytes(auxSeed2);
                        auxSeed1[0] &= 31;
                        auxSeed1[0] |= 16;
                        auxSeed1[auxSeed1.length - 1] |= 1;
                        auxSeed2[0] &= 31;
                        auxSeed2[0] |= 16;
                        auxSeed2[auxSeed2.length - 1] |= 1;
                    }

                    rng.nextBytes(candidate);
                    candidate[0] &= topClearMask;
                    candidate[0] |= topSetMask;
                    candidate[1] |= secondSetMask;
                    // Setting the lowest bit of the last byte makes the big-endian candidate odd
                    // before it is loaded.
                    candidate[candidate.length - 1] |= 1;
                    if (useProvablePrime) {
                        // A provable candidate whose leading four bytes do not compare above
                        // sqrt2Bytes makes the call return false without any search.
                        if (isAtLeastSqrt2(candidate)) {
                            auxPrime1 = new JCMPInt();
                            auxPrime2 = new JCMPInt();
                            auxPrime1.setValue(auxSeed1, 0, auxSeed1.length);
                            auxPrime2.setValue(auxSeed2, 0, auxSeed2.length);
                            JSAFE_Obfuscator.wipe(auxSeed1);
                            JSAFE_Obfuscator.wipe(auxSeed2);
                            // If either auxiliary prime cannot be built, both are cleared and the
                            // call reports failure without loading the candidate.
                            if (!auxPrime1.buildPrime(q, rng, useProvablePrime) || !auxPrime2.buildPrime(q, rng, useProvablePrime)) {
                                auxPrime1.clearSensitiveData();
                                auxPrime2.clearSensitiveData();
                                return false;
                            }
                            this.setValue(candidate, 0, candidate.length);
                            JSAFE_Obfuscator.wipe(candidate);
                            // The search starts from the loaded candidate and uses both auxiliary
                            // primes. The auxiliary primes are cleared afterward whatever the
                            // result.
                            boolean found = JA_Prime.searchPrime(this, auxPrime1, auxPrime2, q, primeTests, rng);
                            if (auxPrime1 != null) {
                                auxPrime1.clearSensitiveData();
                            }

                            if (auxPrime2 != null) {
                                auxPrime2.clearSensitiveData();
                                return found;
                            } else {
                                return found;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        this.setValue(candidate, 0, candidate.length);
                        JSAFE_Obfuscator.wipe(candidate);
                        return JA_Prime.searchPrime(this, null, null, q, primeTests, rng);
                    }
                } catch (JSAFE_InputException failure) {
                    throw passThrough(failure);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Prepares the candidate x and the two auxiliary seeds, then delegates to the nine-argument
     * overload. A supplied seedToUse is cloned and used unmasked. Only seedsOut[0] is ever written
     * here, and it receives the raw random bytes before masking, when primeTests is 3.
     */
    public boolean generateRSAPrime(int desiredBits, JCMPInteger e, int primeTests, boolean useProvablePrime, SecureRandom rng, byte[] seedToUse, byte[][] seedsOut) throws JSAFE_InputException {
        try {
            boolean exitFlag = JSAFE_Object.exitFlag();
            if (desiredBits <= 9) {
                throw new JSAFE_InputException(decodeString(24699, -3183));
            } else {
                int byteLength = (desiredBits + 7) / 8;
                byte[] auxSeedP = null;
                byte[] auxSeedQ = null;
                byte[] x = null;
                if (useProvablePrime) {
                    auxSeedP = new byte[13];
                    auxSeedQ = new byte[13];
                }
                int topSetMask = 128;
                byte secondSetMask = 0;
                int extraBits = desiredBits % 8;
                int mask;
                if (!useProvablePrime) {
                    mask = 192;
                    if (extraBits == 1) {
                        secondSetMask = -128;
                    }

                    if (extraBits != 0) {
                        extraBits = 8 - extraBits;
                    }

                    topSetMask = mask >>> extraBits;
                }

                mask = 255 >>> extraBits;
                if (seedToUse != null) {
                    x = seedToUse.clone();
                } else {
                    x = new byte[byteLength];

                    rng.nextBytes(x);
                    if (primeTests == 3 && seedsOut != null) {
                        seedsOut[0] = x.clone();
                    }

                    x[0] &= mask;
                    x[0] |= topSetMask;
                    x[1] |= secondSetMask;
                    x[x.length - 1] |= 1;
                    if (useProvablePrime) {
                        // Provable mode forces the top bit of the leading four bytes. If they
                        // still do not compare above sqrt2Bytes, bit 2 of the first byte is also
                        // set, and the adjusted bytes are written back into x.
                        System.arraycopy(x, 0, topBytes, 0, 4);
                        topBytes[0] = (byte)(topBytes[0] | -128);
                        if (!isAtLeastSqrt2(topBytes)) {
                            topBytes[0] |= 4;
                        }

                        // For 1024 bits this is (1024-17-8)/8 = 124 bytes, written into x starting
                        // at index 4 after the adjusted leading bytes.
                        int randomLength = (desiredBits - 17 - 8) / 8;
                        System.arraycopy(topBytes, 0, x, 0, 4);
                        if (rng instanceof JSAFE_SecureRandom) {
                            ((JSAFE_SecureRandom)rng).generateRandomBytes(x, 4, randomLength);
                            if (exitFlag) {
                                byte[] randomBytes = new byte[randomLength];
                                rng.nextBytes(randomBytes);
                                System.arraycopy(randomBytes, 0, x, 4, randomLength);
                            }
                        } else {
                            byte[] randomBytes = new byte[randomLength];
                            rng.nextBytes(randomBytes);
                            System.arraycopy(randomBytes, 0, x, 4, randomLength);
                        }
                    }
                }

                if (useProvablePrime) {
                    rng.nextBytes(auxSeedP);
                    rng.nextBytes(auxSeedQ);
                    auxSeedP[0] &= 31;
                    auxSeedP[0] |= 16;
                    auxSeedP[12] |= 1;
                    auxSeedQ[0] &= 31;
                    auxSeedQ[0] |= 16;
                    auxSeedQ[12] |= 1;
                }

                // A fresh three-slot array receives the auxiliary primes and the final value, so
                // those results do not reach the caller's seedsOut.
                return this.generateRSAPrime(desiredBits, e, primeTests, useProvablePrime, rng, auxSeedP, auxSeedQ, x, new byte[][]{null, null, null});
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds both auxiliary primes from the given seeds, loads byteLength bytes of x as the start
     * value and runs the seeded RSA prime search. On success, slots 0 and 1 of seedsInOut receive
     * the auxiliary primes' octet strings. Slot 2 is passed to the search and is then overwritten
     * with the resulting value.
     */
    public boolean generateRSAPrime(int desiredBits, JCMPInteger e, int primeTests, boolean useProvablePrime, SecureRandom rng, byte[] seedToUseP, byte[] seedToUseQ, byte[] x, byte[][] seedsInOut) throws JSAFE_InputException {
        try {
            boolean exitFlag = JSAFE_Object.exitFlag();
            if (desiredBits <= 9) {
                throw new JSAFE_InputException(decodeString(24702, 23223));
            } else {
                JCMPInt auxPrimeP = null;
                JCMPInt auxPrimeQ = null;
                int byteLength = (desiredBits + 7) / 8;
                byte seedSetMask = 16;
                byte seedClearMask = 31;
                int topSetMask = 128;
                byte secondSetMask = 0;
                int extraBits = desiredBits % 8;
                int[] lowerBound = new int[]{};
                int index = 0;

                while (true) {
                    // Leading bytes of x are compared against the bound; below it, x is rejected.
                    if (index < 4 && (x[index] & 255) <= lowerBound[index]) {
                        if ((x[index] & 255) < lowerBound[index]) {
                            return false;
                        }

                        ++index;
                        if (!exitFlag) {
                            continue;
                        }
                    }

                    // Both seed arrays must be non-null, since they are loaded directly with
                    // setValue.
                    auxPrimeP = new JCMPInt();
                    auxPrimeQ = new JCMPInt();
                    auxPrimeP.setValue(seedToUseP, 0, seedToUseP.length);
                    auxPrimeQ.setValue(seedToUseQ, 0, seedToUseQ.length);

                    boolean result;
                    try {
                        if (auxPrimeP.buildRSAPrime(e, rng, useProvablePrime)) {
                            if (auxPrimeQ.buildRSAPrime(e, rng, useProvablePrime)) {
                                seedsInOut[0] = auxPrimeP.toOctetString();
                                seedsInOut[1] = auxPrimeQ.toOctetString();
                                this.setValue(x, 0, byteLength);
                                result = JA_Prime.searchRSAPrimeWithSeed(this, auxPrimeP, auxPrimeQ, e, primeTests, rng, seedsInOut[2]);
                                seedsInOut[2] = this.toOctetString();
                                return result;
                            }

                            result = false;
                            return result;
                        }

                        result = false;
                    } finally {
                        if (auxPrimeP != null) {
                            auxPrimeP.clearSensitiveData();
                        }

                        if (auxPrimeQ != null) {
                            auxPrimeQ.clearSensitiveData();
                        }

                    }

                    return result;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Compares the first four bytes as unsigned values against sqrt2Bytes. The first byte that
     * differs decides the result. If all four bytes are equal, the result is false.
     */
    static boolean isAtLeastSqrt2(byte[] testValue) {
        try {
            boolean loopFlag = JSAFE_Object.loopFlag();
            int index = 0;

            do {
                if (index >= 4) {
                    return false;
                }

                try {
                    if ((testValue[index] & 255) != sqrt2Bytes[index]) {
                        return (testValue[index] & 255) > sqrt2Bytes[index];
                    }
                } catch (ClassCastException failure) {
                    throw passThrough(failure);
                }

                ++index;
            } while (loopFlag);

            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Splits the shift into whole words and remaining bits. For example, 70 bits means a 2-word
     * move followed by a 6-bit shift.
     */
    public void shiftLeftByBits(int bitCount) {
        try {
            boolean loopFlag = JSAFE_Object.loopFlag();
            if (bitCount <= 0) {
                return;
            }

            int wordShift = bitCount >>> 5;
            int bitShift = bitCount & 31;

            try {
                if (wordShift != 0) {
                    this.shiftLeftByWords(wordShift);
                }
            } catch (ClassCastException failure) {
                throw passThrough(failure);
            }

            if (bitShift == 0) {
                return;
            }

            // lastLowIndex is taken before any word is appended, so the loop below stops just
            // under the original top word.
            int lastLowIndex = wordCount - 2;
            int backShift = 32 - bitShift;
            // The bits pushed out of the top word are captured before that word is shifted. With a
            // 4-bit shift, 0xF0000001 yields a carry of 0xF and becomes 0x00000010.
            int carry = digits[wordCount - 1] >>> backShift;
            digits[wordCount - 1] <<= bitShift;
            // A nonzero carry means the value needs one more word, which appendInts is asked to
            // add.
            if (carry != 0) {
                int[] extraWords = new int[]{};
                this.appendInts(extraWords, 0, 1);
            }

            carry = 0;
            int index = 0;

            while (true) {
                if (index <= lastLowIndex) {
                    int shifted = digits[index] << bitShift | carry;
                    carry = digits[index] >>> backShift;
                    digits[index] = shifted;
                    ++index;
                    if (loopFlag) {
                        continue;
                    }
                }

                // After the loop, index points at the original top word, which was already
                // shifted, and it receives the high bits carried out of the word below it.
                digits[index] |= carry;
                this.invalidateCache();
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The parameter shadows the field: wordCount is the shift amount, and this.wordCount is the
     * current length.
     */
    public void shiftLeftByWords(int wordCount) {
        try {
            boolean loopFlag = JSAFE_Object.loopFlag();
            if (wordCount <= 0) {
                return;
            }

            // When capacity is short, a new array is allocated and the old words are copied up.
            // The new low words are zero because Java zero-fills new arrays.
            if (this.digits.length < this.wordCount + wordCount) {
                int[] grown = new int[this.digits.length + wordCount];
                System.arraycopy(this.digits, 0, grown, wordCount, this.wordCount);
                this.digits = grown;
                this.wordCount += wordCount;
                this.invalidateCache();
                return;
            }

            // Copying runs from the top word downward so that no word is overwritten before it has
            // been moved.
            int index = this.wordCount - 1;

            while (true) {
                if (index >= 0) {
                    this.digits[index + wordCount] = this.digits[index];
                    --index;
                    if (loopFlag) {
                        continue;
                    }
                }

                // The vacated low words are zeroed so they add nothing to the shifted value.
                for (index = 0; index < wordCount; ++index) {
                    this.digits[index] = 0;
                    if (!loopFlag) {
                        break;
                    }
                }

                this.wordCount += wordCount;
                this.invalidateCache();
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void shiftRightByBits(int bitCount) {
        try {
            boolean exitFlag = JSAFE_Object.exitFlag();
            if (bitCount <= 0) {
                return;
            }

            int wordShift = bitCount >>> 5;
            int bitShift = bitCount & 31;

            try {
                if (wordShift != 0) {
                    this.shiftRightByWords(wordShift);
                }
            } catch (ClassCastException failure) {
                throw passThrough(failure);
            }

            if (bitShift == 0) {
                return;
            }

            int backShift = 32 - bitShift;
            int carry = 0;

            // Runs from the top word down. Each word's low bits, moved into high positions, are
            // carried into the next lower word, and the bits leaving digits[0] are discarded.
            for (int index = this.wordCount - 1; index >= 0; --index) {
                int lowBits = this.digits[index] << backShift;
                this.digits[index] = this.digits[index] >>> bitShift;
                this.digits[index] |= carry;
                carry = lowBits;
                if (exitFlag) {
                    break;
                }
            }

            // A top word emptied by the shift is trimmed here.
            this.invalidateCache();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void shiftRightByWords(int wordCount) {
        try {
            boolean loopFlag = JSAFE_Object.loopFlag();
            if (wordCount <= 0) {
                return;
            }

            try {
                // Shifting by the whole length or more leaves the value zero, stored as a single
                // zero word.
                if (wordCount >= this.wordCount) {
                    this.digits[0] = 0;
                    this.wordCount = 1;
                    return;
                }
            } catch (ClassCastException failure) {
                throw passThrough(failure);
            }

            int index = 0;

            // Copying with an ascending index is correct here because each source word lies above
            // its destination.
            while (true) {
                if (index < this.wordCount - wordCount) {
                    this.digits[index] = this.digits[index + wordCount];
                    ++index;
                    if (loopFlag) {
                        continue;
                    }
                }

                this.wordCount -= wordCount;
                this.invalidateCache();
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds 1 at word position, using unsigned arithmetic in a long. A word of 0xFFFFFFFF becomes
     * 0x100000000, so the word is stored as 0 and the carry moves on to the next word.
     */
    private void incrementFrom(int position) {
        try {
            boolean loopFlag = JSAFE_Object.loopFlag();

            while (position < this.wordCount) {
                long value = this.digits[position] & 4294967295L;
                value += 1L;

                try {
                    this.digits[position] = (int)value;
                    if (value >>> 32 == 0L) {
                        return;
                    }
                } catch (ClassCastException failure) {
                    throw passThrough(failure);
                }

                ++position;
                if (!loopFlag) {
                    break;
                }
            }

            // This is reached only when the carry passes the top word, so the value must grow by
            // one word.
            int[] extraWords = new int[]{};
            this.appendInts(extraWords, 0, 1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Subtracts 1 at word position with borrow. Starting from words [0, 1] at position 0, word 0
     * borrows and becomes 0xFFFFFFFF, word 1 drops to 0, and wordCount shrinks from 2 to 1.
     */
    private void decrementFrom(int position) throws JSAFE_InputException {
        try {
            boolean exitFlag = JSAFE_Object.exitFlag();

            try {
                if (position >= this.wordCount) {
                    throw new JSAFE_InputException(decodeString(24693, 5512));
                }
            } catch (JSAFE_InputException failure) {
                throw passThrough(failure);
            }

            while (position < this.wordCount) {
                long value = this.digits[position] & 4294967295L;
                value -= 1L;
                this.digits[position] = (int)value;

                // A result whose high 32 bits are zero means no borrow occurred. A word that was 0
                // gives -1 here, so the loop continues with the next word.
                if (value >>> 32 == 0L) {
                    if (this.digits[position] == 0 && position == this.wordCount - 1) {
                        --this.wordCount;
                    }
                    return;
                }

                ++position;
                if (exitFlag) {
                    break;
                }
            }

            // A borrow that runs past the top word means the value from position upward was zero,
            // so the subtraction would go negative and is refused.
            throw new JSAFE_InputException(decodeString(24693, 5512));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Drops leading zero words, always keeping at least one word.
    private void invalidateCache() {
        try {
            boolean loopFlag = JSAFE_Object.loopFlag();
            // A null word array is recorded as zero words, the empty state that the prime builders
            // reject.
            if (this.digits == null) {
                this.wordCount = 0;
                return;
            }

            int index = this.wordCount - 1;

            while (true) {
                try {
                    if (index <= 0 || this.digits[index] != 0) {
                        break;
                    }
                } catch (ClassCastException failure) {
                    throw passThrough(failure);
                }

                --this.wordCount;
                --index;
                if (!loopFlag) {
                    break;
                }
            }

        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

}
