/*
 * Montgomery modular multiplication and squaring, plus least common multiple and greatest common
 * divisor routines, over numbers stored as arrays of 32-bit words with the lowest word first.
 * inverseLowWord turns the low word of an odd modulus into the negated inverse mod 2^32.
 * montgomeryReduce and montgomerySquare take that value as their inverse argument and use it to
 * clear one low word of a double-width product per step. They then drop those cleared words with a
 * word shift and make at most one subtraction of the modulus. computeLCM divides the product of
 * its operands by the GCD, and computeGCD runs Euclid's algorithm through modReduce.
 */
package com.rsa.jsafe;
import java.io.Serializable;

// Modular arithmetic helpers (Montgomery multiplication and squaring) and the
// least common multiple and greatest common divisor routines.
public class JCMPInt implements JCMPInteger, Cloneable, Serializable {

    /**
     * Magnitude words, least significant first: digits[0] is the word whose parity inverseLowWord
     * tests and that the reductions clear first.
     */
    private int[] digits;
    /**
     * Number of words of digits in use; the reduction code widens it before carrying upward and
     * sets it to the full buffer width before shifting.
     */
    private int wordCount;

    /**
     * Transient, so it is left out when the object is serialized.
     */
    private transient ModularCache backing;

    private int flags;

    private static final int INT_ZERO = 0;
    private static final int FLAG_OBFUSCATED = 0x1;
    /**
     * Bounds the bit-by-bit loop in inverseLowWord, so the inverse it builds covers one full word.
     */
    private static final int BITS_PER_WORD = 32;

    private static final String[] ERROR_MESSAGES;

    /**
     * Returns -x^-1 mod 2^32, where x is the low word of this number, so that x times the result
     * is congruent to -1 mod 2^32. For x = 3 the inverse is 0xAAAAAAAB, and the value returned is
     * 0x55555555, since 3 * 0x55555555 = 0xFFFFFFFF.
     */
    private int inverseLowWord() throws JSAFE_InputException {
        long inverse;
        long bitmask;
        long lowContent;
        long bitValue;
        int bitPosition;
        boolean bypassOverflow;

        bypassOverflow = JSAFE_Object.loopFlag();

        // The low word is read as unsigned, so a word with its top bit set still gives a positive
        // long.
        lowContent = digits[0] & 0xFFFFFFFFL;

        // An even word has no inverse mod 2^32, so only odd low words, as for an odd modulus, are
        // accepted.
        if ((lowContent & 1L) == 0L) {
            throw new JSAFE_InputException(decodeString(24695, -32292));
        }

        // we build up the inverse one higher bit at a time
        inverse = 1L;
        // The invariant is inverse * x ≡ 1 mod bitValue. For x = 3, inverse starts at 1 and is
        // fixed to 3 by the next step, since 3 * 3 = 9 ≡ 1 mod 4.
        bitValue = 2L;
        bitmask = 3L;

        // With inverse = 1 the product is x itself. Its low two bits are 01 or 11, and 11 is the
        // case that needs bit 1 added.
        if ((bitmask & lowContent) >= bitValue) {
            inverse += bitValue;
        }

        // Each pass widens the mask by one bit. Since x is odd, adding bitValue to inverse flips
        // just that bit of the product. Continuing x = 3: 9 & 15 = 9 > 8, so inverse becomes 11,
        // and 33 ≡ 1 mod 16.
        bitPosition = 3;
        while (bitPosition <= BITS_PER_WORD) {
            bitValue <<= 1;
            bitmask |= bitValue;
            // The product can pass 2^63 and go negative, but only its masked low bits are
            // compared. Two's-complement multiplication keeps those bits exact.
            if (((inverse * lowContent) & bitmask) > bitValue) {
                inverse += bitValue;
            }
            bitPosition++;
            if (!bypassOverflow) {
                break;
            }
        }

        // return the negated inverse mod 2^32
        return (int)(-inverse & 0xFFFFFFFFL);
    }

    /**
     * Computes this * source * 2^(-32*modLength) mod modulus into result. For each word i of this,
     * it adds that word times source at word offset i, then adds factor * modulus at the same
     * offset so that word i becomes zero. inverse must be the value inverseLowWord gives for the
     * modulus.
     */
    private void montgomeryReduce(JCMPInt source, JCMPInt modulus, int inverse, JCMPInt result) throws JSAFE_InputException {
        long multiplier;
        long factor;
        long scaledCarry;
        int outerIdx;
        int innerIdx;
        int n;
        int m;
        int modLength;
        int i;
        boolean bypassCapacity;
        int[] modDigits;
        int[] thisDigits;
        int[] sourceDigits;

        int resultIdx0;

        modLength = modulus.wordCount;
        // 2*modLength+1 words hold a full double-length product plus one carry word.
        result.resetDigits(2 * modLength + 1);

        thisDigits = digits;
        sourceDigits = source.digits;
        modDigits = modulus.digits;
        int[] resultDigits = result.digits;

        n = source.wordCount;
        m = wordCount;

        bypassCapacity = JSAFE_Object.breakFlag();

        // Word 0 of this times source is stored directly, not added, because it is the first row
        // written.
        factor = thisDigits[0] & 0xFFFFFFFFL;
        scaledCarry = 0L;

        i = 0;
        while (i < n) {
            // Each step fits in an unsigned 64-bit value: (2^32-1)^2 + 2*(2^32-1) = 2^64-1. For
            // that reason the carry is taken with the unsigned shift >>>.
            multiplier = factor * (sourceDigits[i] & 0xFFFFFFFFL);
            multiplier += scaledCarry;
            resultDigits[i] = (int)multiplier;
            scaledCarry = multiplier >>> 32;
            i++;
            if (bypassCapacity) {
                break;
            }
        }
        // The last carry of the row becomes the word just above it.
        resultDigits[i] = (int)scaledCarry;

        // reduce the lowest word so the result becomes divisible by the word base
        factor = ((resultDigits[0] * inverse) & 0xFFFFFFFFL);
        // The factor is resultDigits[0] times inverse, wrapped mod 2^32 by int overflow. Because
        // inverse * modDigits[0] ≡ -1, adding factor * modulus leaves word 0 at zero.
        resultIdx0 = 0;
        scaledCarry = 0L;

        i = 0;
        while (i < modLength) {
            multiplier = factor * (modDigits[i] & 0xFFFFFFFFL);
            multiplier += (resultDigits[resultIdx0] & 0xFFFFFFFFL);
            multiplier += scaledCarry;
            resultDigits[resultIdx0] = (int)multiplier;
            scaledCarry = multiplier >>> 32;
            i++;
            resultIdx0++;
            if (bypassCapacity) {
                break;
            }
        }
        // The carry out of the modulus row is folded into the next word, and any overflow from
        // that is kept for the step below.
        scaledCarry += (resultDigits[resultIdx0] & 0xFFFFFFFFL);
        resultDigits[resultIdx0] = (int)scaledCarry;
        scaledCarry >>>= 32;

        // propagate any additional carry over
        if (scaledCarry != 0L) {
            // When this word wraps to zero the carry has to continue upward, so wordCount is
            // widened before incrementFrom carries on from the next word.
            resultDigits[resultIdx0 + 1] += 1;
            if (resultDigits[resultIdx0 + 1] == 0) {

                result.wordCount = resultIdx0 + 1 + 1;
                result.incrementFrom(resultIdx0 + 1 + 1);
            }
        }

        // multiply and reduce for each remaining word of this number
        i = 1;
        // Rows 1..m-1 interleave one multiply row with one reduction row. This keeps the running
        // sum within 2*modLength+1 words.
        while (i < m) {
            // compute the inner loop using the i'th element
            // of the multiplicand
            factor = (thisDigits[i] & 0xFFFFFFFFL);
            scaledCarry = 0L;

            outerIdx = i;
            innerIdx = 0;
            while (innerIdx < n) {
                multiplier = factor * (sourceDigits[innerIdx] & 0xFFFFFFFFL);
                multiplier += (resultDigits[outerIdx] & 0xFFFFFFFFL);
                multiplier += scaledCarry;
                resultDigits[outerIdx] = (int)multiplier;
                scaledCarry = multiplier >>> 32;
                innerIdx++;
                outerIdx++;
                if (bypassCapacity) {
                    break;
                }
            }
            scaledCarry += (resultDigits[outerIdx] & 0xFFFFFFFFL);
            resultDigits[outerIdx] = (int)scaledCarry;
            scaledCarry >>>= 32;

            // propagate any additional carry over
            if (scaledCarry != 0L) {
                resultDigits[outerIdx + 1] += 1;
                if (resultDigits[outerIdx + 1] == 0) {

                    result.wordCount = outerIdx + 1 + 1;
                    result.incrementFrom(outerIdx + 1 + 1);
                }
            }

            // reduce word i of the destination
            factor = ((resultDigits[i] * inverse) & 0xFFFFFFFFL);
            // The factor just computed zeroes word i by the same congruence used for word 0. Once
            // word i is zero, no later row writes below it.
            scaledCarry = 0L;
            outerIdx = i;
            innerIdx = 0;

            while (innerIdx < modLength) {
                multiplier = factor * (modDigits[innerIdx] & 0xFFFFFFFFL);
                multiplier += (resultDigits[outerIdx] & 0xFFFFFFFFL);
                multiplier += scaledCarry;
                resultDigits[outerIdx] = (int)multiplier;
                scaledCarry = multiplier >>> 32;
                innerIdx++;
                outerIdx++;
                if (bypassCapacity) {
                    break;
                }
            }
            scaledCarry += (resultDigits[outerIdx] & 0xFFFFFFFFL);
            resultDigits[outerIdx] = (int)scaledCarry;
            scaledCarry >>>= 32;

            if (scaledCarry != 0L) {
                resultDigits[outerIdx + 1] += 1;
                if (resultDigits[outerIdx + 1] == 0) {

                    result.wordCount = outerIdx + 1 + 1;
                    result.incrementFrom(outerIdx + 1 + 1);
                }
            }
            i++;
            if (bypassCapacity) {
                break;
            }
        }

        // remaining reduction steps once the words of this number are used up
        while (i < modLength) {

            // adjust destination each loop
            factor = (resultDigits[i] * inverse) & 0xFFFFFFFFL;
            // If this has fewer words than the modulus, i continues from m here, and only
            // reduction rows run. For example, a one-word multiplicand with a three-word modulus
            // has words 1 and 2 cleared in this loop.
            scaledCarry = 0L;

            // inner loop (modLength times)
            outerIdx = i;
            innerIdx = 0;
            while (innerIdx < modLength) {

                multiplier = factor * (modDigits[innerIdx] & 0xFFFFFFFFL);
                multiplier += (resultDigits[outerIdx] & 0xFFFFFFFFL);
                multiplier += scaledCarry;
                resultDigits[outerIdx] = (int)multiplier;
                scaledCarry = multiplier >>> 32;
                innerIdx++;
                outerIdx++;
                if (bypassCapacity) {
                    break;
                }
            }
            scaledCarry += (resultDigits[outerIdx] & 0xFFFFFFFFL);
            resultDigits[outerIdx] = (int)scaledCarry;
            scaledCarry >>>= 32;

            if (scaledCarry != 0L) {
                resultDigits[outerIdx + 1] += 1;
                if (resultDigits[outerIdx + 1] == 0) {

                    result.wordCount = outerIdx + 1 + 1;
                    result.incrementFrom(outerIdx + 1 + 1);
                }
            }
            i++;
            if (bypassCapacity) {
                break;
            }
        }

        // final round of normalization
        result.wordCount = 2 * modLength + 1;
        // The low modLength words are now zero, so shifting right by that many words divides
        // exactly by 2^(32*modLength).
        result.invalidateCache();
        result.shiftRightByWords(modLength);
        result.invalidateCache();
        // if above the modulus bring back into range
        if (result.compareTo(modulus) >= 0) {
            // When both operands are below the modulus, the shifted value is below twice the
            // modulus, so one subtraction brings it into range.
            result.subtractInPlace(modulus);
        }
    }

    /**
     * Computes this^2 * 2^(-32*modLength) mod source, with source as the modulus. Each distinct
     * pair of words is multiplied once, and the sum is doubled. Then the squares of single words
     * are added, and the result is reduced like montgomeryReduce.
     */
    private void montgomerySquare(JCMPInt source, int inverse, JCMPInt result) throws JSAFE_InputException {
        long multiplier;
        long sourceDigit;
        long scaledCarry;
        int outerIdx;
        int innerIdx;
        int modLength;
        int sourceLength;
        int i;
        boolean bypassCapacity;
        int[] sourceDigits;
        int[] modDigits;
        int[] resultDigits;

        modLength = source.wordCount;
        result.resetDigits(2 * modLength + 1);

        sourceDigits = digits;
        modDigits = source.digits;
        bypassCapacity = JSAFE_Object.loopFlag();
        resultDigits = result.digits;

        sourceLength = wordCount;

        // products of the lowest word with every higher word
        sourceDigit = sourceDigits[0] & 0xFFFFFFFFL;
        // The product digits[0] * digits[i] belongs at word 0 + i, so this first row writes
        // positions 1..sourceLength-1 directly.
        scaledCarry = 0L;

        i = 1;
        while (i < sourceLength) {
            multiplier = sourceDigit * (sourceDigits[i] & 0xFFFFFFFFL);
            multiplier += scaledCarry;
            resultDigits[i] = (int)multiplier;
            scaledCarry = multiplier >>> 32;
            i++;
            if (!bypassCapacity) {
                break;
            }
        }
        resultDigits[i] = (int)scaledCarry;

        // products of every other pair of distinct words
        i = 1;
        // Row i starts at output word 2i+1 = i + (i+1), its first pair. The last word has no
        // higher partner, so rows stop at sourceLength-2.
        while (i < sourceLength - 1) {
            sourceDigit = (sourceDigits[i] & 0xFFFFFFFFL);
            scaledCarry = 0L;
            outerIdx = i * 2 + 1;
            innerIdx = i + 1;
            while (innerIdx < sourceLength) {

                multiplier = sourceDigit * (sourceDigits[innerIdx] & 0xFFFFFFFFL);
                multiplier += (resultDigits[outerIdx] & 0xFFFFFFFFL);
                multiplier += scaledCarry;
                resultDigits[outerIdx] = (int)multiplier;
                scaledCarry = multiplier >>> 32;
                innerIdx++;
                outerIdx++;
                if (!bypassCapacity) {
                    break;
                }
            }
            scaledCarry += (resultDigits[outerIdx] & 0xFFFFFFFFL);
            resultDigits[outerIdx] = (int) scaledCarry;
            scaledCarry >>>= 32;
            if (scaledCarry != 0L) {
                resultDigits[outerIdx + 1] += 1;
                if (resultDigits[outerIdx + 1] == 0) {

                    result.wordCount = outerIdx + 1 + 1;
                    result.incrementFrom(outerIdx + 1 + 1);
                }
            }
            i++;
            if (!bypassCapacity) {
                break;
            }
        }

        // the cross products appear twice in the square, so we shift up once
        result.wordCount = 2 * modLength + 1;
        // The width is set before the shift so the top bit of the doubled cross sum moves into the
        // spare word. For words [a0, a1], 2*a0*a1 sits at word 1 and is then joined by a0^2 at
        // word 0 and a1^2 at word 2.
        result.invalidateCache();
        result.shiftLeftByBits(1);
        result.invalidateCache();
        // we will add in the single diagonal part
        squareAccumulate(result);

        // This reduction uses the same steps as the tail loop of montgomeryReduce, clearing words
        // 0..modLength-1 of the full square.
        i = 0;
        while (i < modLength) {
            // reduce word i of the destination
            sourceDigit = resultDigits[i] * inverse;
            // Multiplying two ints wraps mod 2^32. The mask then reads that result as an unsigned
            // factor.
            sourceDigit &= 0xFFFFFFFFL;

            scaledCarry = 0L;

            // inner loop (modLength times)
            outerIdx = i;
            innerIdx = 0;
            while (innerIdx < modLength) {

                multiplier = sourceDigit * (modDigits[innerIdx] & 0xFFFFFFFFL);
                multiplier += (resultDigits[outerIdx] & 0xFFFFFFFFL);
                multiplier += scaledCarry;
                resultDigits[outerIdx] = (int)multiplier;
                scaledCarry = multiplier >>> 32;
                innerIdx++;
                outerIdx++;
                if (!bypassCapacity) {
                    break;
                }
            }
            scaledCarry += (resultDigits[outerIdx] & 0xFFFFFFFFL);
            resultDigits[outerIdx] = (int)scaledCarry;
            scaledCarry >>>= 32;

            if (scaledCarry != 0L) {
                resultDigits[outerIdx + 1] += 1;
                if (resultDigits[outerIdx + 1] == 0) {

                    result.wordCount = outerIdx + 1 + 1;
                    result.incrementFrom(outerIdx + 1 + 1);
                }
            }
            i++;
            if (!bypassCapacity) {
                break;
            }
        }

        // final round of normalization
        result.wordCount = 2 * modLength + 1;
        result.invalidateCache();
        result.shiftRightByWords(modLength);
        result.invalidateCache();
        // if above the modulus bring back into range
        if (result.compareTo(source) >= 0) {
            result.subtractInPlace(source);
        }
    }

    /**
     * Adds digits[i]^2 of this into result at words 2i and 2i+1. Two carries alternate: carry1
     * moves from the low half into the high half, and carry0 moves from one pair to the next.
     */
    private void squareAccumulate(JCMPInt result) {
        int resultIdx;
        int thisLength;
        int i;
        long carry0;
        long carry1;
        long digit;
        long square;
        long squareHigh;
        boolean bypassCapacity;
        thisLength = this.wordCount;
        resultIdx = 0;
        carry0 = 0L;
        int[] destDigits = result.digits;
        int[] thisDigits = this.digits;
        bypassCapacity = JSAFE_Object.loopFlag();

        for (i = 0; i < thisLength; i++) {
            digit = thisDigits[i] & 0xFFFFFFFFL;

            square = digit * digit;
            squareHigh = square >>> 32;

            // Low half of the square plus the existing word plus carry0 is at most 1 + 2*(2^32-1),
            // which fits easily in a long.
            digit = carry0 + ((square & 0xFFFFFFFFL) + (destDigits[resultIdx] & 0xFFFFFFFFL));
            destDigits[resultIdx] = (int)digit;
            carry1 = digit >>> 32;
            resultIdx++;

            digit = carry1 + (squareHigh + (destDigits[resultIdx] & 0xFFFFFFFFL));
            destDigits[resultIdx] = (int)digit;
            carry0 = digit >>> 32;
            resultIdx++;

            if (!bypassCapacity) {
                break;
            }
        }

        // Writes may reach past the current wordCount, so it is raised to cover them before the
        // final carry is applied.
        if (resultIdx > result.wordCount) {
            result.wordCount = resultIdx;
        }
        // propagate the final carry
        if (carry0 != 0L) {
            // A carry left after the last pair continues from the word just above it.
            result.incrementFrom(resultIdx);
        }

        // clear the sensitive intermediates
        digit = 0L; square = 0L;
    }

    /**
     * Passes this as the first operand: the LCM of this and v1 is stored into v2.
     */
    public void computeLCM(JCMPInteger v1, JCMPInteger v2) {
        computeLCM(this, v1, v2);
    }

    /**
     * lcm = a*b / gcd(a,b), with the remainder going into r. For a = 4 and b = 6: the product is
     * 24, the GCD is 2, and the LCM is 12. Both a and b must be JCMPInt instances, or the casts
     * throw ClassCastException.
     */
    public static void computeLCM(JCMPInteger a, JCMPInteger b, JCMPInteger lcm) {
        JCMPInt gcd;
        JCMPInt r;
        JCMPInt t;
        JCMPInt quot;

        quot = null;
        t = null;
        r = null;
        gcd = null;

        try {
            t = new JCMPInt();
            r = new JCMPInt();
            quot = new JCMPInt();
            gcd = new JCMPInt();

            // since GCD * LCM = ( A * B )
            // then LCM = (A * B) / GCD
            a.multiply(b, quot);
            // The product is formed before the GCD is computed, so quot holds the full, undivided
            // a*b when the division runs.
            computeGCD((JCMPInt)a, (JCMPInt)b, gcd);
            quot.divide(gcd, lcm, r);
        } catch (JSAFE_InputException e) {
            // A JSAFE_InputException is printed here and not rethrown, so the caller receives no
            // exception.
            e.printStackTrace();
        } finally {
            if (quot != null) {
                quot.clearSensitiveData();
            }
            if (t != null) {
                t.clearSensitiveData();
            }
            if (quot != null) {
                r.clearSensitiveData();
            }
            if (gcd != null) {
                gcd.clearSensitiveData();
            }
        }
    }

    /**
     * Passes this as the first operand: the GCD of this and v1 is stored into v2.
     */
    public void computeGCD(JCMPInt v1, JCMPInt v2) throws JSAFE_InputException {
        computeGCD(this, v1, v2);
    }

    /**
     * Both inputs are copied into r0 and r1 before result is written, so result can be the same
     * object as either input.
     */
    public static void computeGCD(JCMPInt v1, JCMPInt source, JCMPInt result) throws JSAFE_InputException {
        JCMPInt r1;
        JCMPInt r0;
        boolean bypassInvalidation;

        bypassInvalidation = JSAFE_Object.loopFlag();

        r0 = null;
        r1 = null;

        try {
            // use Euclids algorithm to compute the greatest common divisor
            // A = Q * B + R, then continue with (B, R) until R is zero
            r0 = new JCMPInt(); r1 = new JCMPInt();
            // r0 is initially the larger of the two numbers
            if (v1.compareTo(source) >= 0) {
                // Each modReduce call leaves r0 mod r1 in result, and the loop shifts the pair
                // down. For 12 and 18: 18 mod 12 = 6, then 12 mod 6 = 0, which leaves 6 in r1.
                r0.setValue(v1);
                r1.setValue(source);
                if (!bypassInvalidation) {
                    r0.setValue(source);
                    r1.setValue(v1);
                }
            } else {
                r0.setValue(source);
                r1.setValue(v1);
            }
            r0.modReduce(r1, result);
            while (!result.isZero()) {
                r0.setValue(r1);
                r1.setValue(result);
                r0.modReduce(r1, result);
                if (!bypassInvalidation) {
                    break;
                }
            }

            // GCD is in r1
            result.setValue(r1);
        } finally {
            // The temporaries are cleared on every exit, including when modReduce throws.
            if (r0 != null) {
                r0.clearSensitiveData();
            }
            if (r1 != null) {
                r1.clearSensitiveData();
            }
        }
    }
}
