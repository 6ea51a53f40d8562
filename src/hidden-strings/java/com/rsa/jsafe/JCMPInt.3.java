/*
 * Unsigned multi-word integer arithmetic on little-endian arrays of 32-bit words: digits[0] is the
 * least significant word and wordCount says how many words are in use. Most public operations
 * bracket their reads with acquireOperands and releaseOperands, releasing only when the returned
 * token is nonzero. Results are written into caller-supplied JCMPInt objects and then normalized.
 * Subtraction zeroes the result and throws when the difference would be negative. modMultiply
 * forms the full product and hands it to modReduce, which runs divide, keeps only the remainder
 * and wipes temporaries with clearSensitiveData in finally blocks.
 */
package com.rsa.jsafe;
import java.io.Serializable;

public class JCMPInt implements JCMPInteger, Cloneable, Serializable {
    /**
     * Word storage, least significant first; reserveWords and ensureCapacity grow it, so it can be
     * longer than wordCount.
     */
    private int[] digits;
    /**
     * Count of meaningful words in digits; divide tests zero as wordCount == 1 with digits[0] ==
     * 0.
     */
    private int wordCount;
    private transient ModularCache backing;
    private int flags;

    private static final int INT_ZERO         = 0;
    private static final int FLAG_OBFUSCATED  = 1;
    private static final int BITS_PER_WORD    = 32;

    private static final String[] ERROR_MESSAGES;

    /**
     * Computes this - other into result, comparing first so the word loop only runs when this >
     * other; with equal operands the result is set to zero and no exception is thrown.
     */
    public void subtract(JCMPInteger integer, JCMPInteger integer1) throws JSAFE_InputException {
        JCMPInt other = (JCMPInt) integer;
        JCMPInt result = (JCMPInt) integer1;
        int token = acquireOperands(this, other, null);
        int comparison = compareWith(other);
        if (comparison <= 0) {
            if (token != 0) {
                releaseOperands(token, this, other, null);
            }
            result.setSmallValue(0);
            if (comparison == 0) {
                return;
            }
            // this < other: the difference would be negative
            throw new JSAFE_InputException(decodeString(24693, 5512));
        }
        // The difference of this > other never needs more words than the minuend, so the result
        // starts at this length and normalize adjusts it.
        int count = this.wordCount;
        result.reserveWords(count);
        // The final borrow is ignored because it is zero whenever this > other.
        subtractWords(this.digits, this.wordCount, other.digits, other.wordCount, result.digits);
        if (token != 0) {
            releaseOperands(token, this, other, null);
        }
        result.wordCount = count;
        result.normalize();
    }

    /**
     * Delegates to addInPlace with the negated amount.
     */
    public void subtractInPlace(int i) throws JSAFE_InputException {
        addInPlace(-i);
    }

    /**
     * In-place form of subtract, passing this.digits as both source and target; subtractWords
     * reads each index before it writes it, so the aliasing holds.
     */
    public void subtractInPlace(JCMPInteger integer) throws JSAFE_InputException {
        JCMPInt other = (JCMPInt) integer;
        int token = acquireOperands(this, other, null);
        int comparison = compareWith(other);
        if (comparison <= 0) {
            setSmallValue(0);
            if (token != 0) {
                releaseOperands(token, this, other, null);
            }
            if (comparison == 0) {
                return;
            }
            // this < other: the difference would be negative
            throw new JSAFE_InputException(decodeString(24693, 5512));
        }
        subtractWords(this.digits, this.wordCount, other.digits, other.wordCount, this.digits);
        normalize();
        if (token != 0) {
            releaseOperands(token, this, other, null);
        }
    }

    // Subtracts the shorter word array from the longer one into result and returns the final borrow.
    private int subtractWords(int[] longer, int longerLength, int[] shorter, int shorterLength, int[] result) {
        int index = 0;
        long borrow = 0L;
        while (index < shorterLength) {
            // The sum is at most 0xFFFFFFFF and at least -0x100000000, and the arithmetic shift
            // gives a borrow of 0 or -1; for example 0 - 1 stores 0xFFFFFFFF and carries -1.
            long diff = (longer[index] & 0xffffffffL) - (shorter[index] & 0xffffffffL) + borrow;
            result[index] = (int) diff;
            borrow = diff >> 32;
            index++;
        }
        // With equal lengths there are no high words left for the borrow to reach.
        if (longerLength == shorterLength) {
            return (int) borrow;
        }
        // A separate result first gets the high words of longer copied across, then index rewinds
        // so the borrow can run over the copy; in place those words are already present.
        if (result != longer) {
            while (index < longerLength) {
                result[index] = longer[index];
                index++;
            }
            index = shorterLength;
        }
        // Adding a -1 borrow to a zero word gives 0xFFFFFFFF and keeps the borrow, so it can
        // ripple upward until a nonzero word absorbs it.
        while (borrow != 0L && index < longerLength) {
            long diff = (result[index] & 0xffffffffL) + borrow;
            result[index] = (int) diff;
            borrow = diff >> 32;
            index++;
        }
        return (int) borrow;
    }

    /**
     * Schoolbook product into result, sized to this.wordCount + other.wordCount words; the first
     * row is stored, not added, so result needs no zeroing beforehand.
     */
    public void multiply(JCMPInteger integer, JCMPInteger integer1) {
        JCMPInt other = (JCMPInt) integer;
        JCMPInt result = (JCMPInt) integer1;
        int token = acquireOperands(this, other, null);
        result.ensureCapacity(this.wordCount + other.wordCount);
        long multiplier = this.digits[0] & 0xffffffffL;
        int otherCount = other.wordCount;
        long carry = 0L;
        int out = 0;
        int j = 0;
        while (j < otherCount) {
            // The unsigned sum is at most (2^32-1)^2 + (2^32-1), which fits in a long, so the
            // carry is read with an unsigned shift.
            long product = (other.digits[j] & 0xffffffffL) * multiplier + carry;
            result.digits[out] = (int) product;
            carry = product >>> 32;
            j++;
            out++;
        }
        result.digits[out] = (int) carry;
        int row = 1;
        while (row < this.wordCount) {
            long rowMultiplier = this.digits[row] & 0xffffffffL;
            out = row;
            long rowCarry = 0L;
            int k = 0;
            while (k < otherCount) {
                // At most (2^32-1)^2 + 2(2^32-1) = 2^64 - 1, the exact unsigned long range.
                long product = (other.digits[k] & 0xffffffffL) * rowMultiplier
                        + (result.digits[out] & 0xffffffffL) + rowCarry;
                result.digits[out] = (int) product;
                rowCarry = product >>> 32;
                k++;
                out++;
            }
            // This word at row + otherCount was not written by earlier rows, so the carry is
            // stored rather than added.
            result.digits[out] = (int) rowCarry;
            row++;
        }
        if (token != 0) {
            releaseOperands(token, this, other, null);
        }
        // out ends at this.wordCount - 1 + otherCount; for a 1-word by 1-word product out is 1,
        // giving two words.
        result.wordCount = out + 1;
        result.normalize();
    }

    // Adds multiplier * digits[offset .. offset + length) into target starting at targetIndex.
    private void multiplyAccumulate(int multiplier, int offset, int length, JCMPInt target, int targetIndex) {
        long factor = multiplier & 0xffffffffL;
        long carry = 0L;
        int k = 0;
        while (k < length) {
            long product = factor * (digits[offset + k] & 0xffffffffL)
                    + (target.digits[targetIndex] & 0xffffffffL) + carry;
            target.digits[targetIndex] = (int) product;
            carry = product >>> 32;
            k++;
            targetIndex++;
        }
        // The carry left after the loop is added into the next target word, and any overflow
        // beyond it is passed to incrementFrom.
        long sum = carry + (target.digits[targetIndex] & 0xffffffffL);
        target.digits[targetIndex] = (int) sum;
        long overflow = sum >>> 32;
        // wordCount grows to cover the highest word touched.
        if (targetIndex + 1 > target.wordCount) {
            target.wordCount = targetIndex + 1;
        }
        if (overflow != 0L) {
            target.incrementFrom(targetIndex + 1);
        }
    }

    public void modMultiply(JCMPInteger integer, JCMPInteger integer1, JCMPInteger integer2) throws JSAFE_InputException {
        // The full product goes into a fresh temporary because modReduce writes its remainder to
        // integer2.
        JCMPInt product = new JCMPInt();
        // All three inputs are held across the call; multiply acquires this and integer again
        // inside.
        int token = acquireOperands(this, (JCMPInt) integer, (JCMPInt) integer1);
        multiply(integer, product);
        try {
            product.modReduce(integer1, integer2);
        } finally {
            if (token != 0) {
                releaseOperands(token, this, (JCMPInt) integer, (JCMPInt) integer1);
            }
            // The product is wiped even when modReduce throws, for instance on a zero modulus.
            product.clearSensitiveData();
        }
    }

    public void divide(JCMPInteger integer, JCMPInteger integer1, JCMPInteger integer2) throws JSAFE_InputException {
        JCMPInt divisor = (JCMPInt) integer;
        JCMPInt quotient = (JCMPInt) integer1;
        JCMPInt remainder = (JCMPInt) integer2;
        int token = acquireOperands(this, divisor, null);
        // The divisor is normalized first so its wordCount is exact for the zero test and for the
        // quotient size.
        divisor.normalize();
        int[] quotientWords = null;
        // One quotient word per shift position plus slack; a 5-word dividend over a 2-word divisor
        // allocates 5 words.
        int quotientLength = this.wordCount + 2 - divisor.wordCount;
        if (quotientLength > 0) {
            quotientWords = new int[quotientLength];
        }

        // Division by zero.
        if (divisor.wordCount == 1 && divisor.digits[0] == 0) {
            quotient.setSmallValue(0);
            remainder.setSmallValue(0);
            if (token != 0) {
                releaseOperands(token, this, divisor, null);
            }
            throw new JSAFE_InputException(decodeString(24691, 12207));
        }

        int comparison = compareWith(divisor);
        // A dividend not above the divisor gives quotient 1 and remainder 0 when equal, and
        // otherwise quotient 0 with the dividend as remainder.
        if (comparison <= 0) {
            if (token != 0) {
                releaseOperands(token, this, divisor, null);
            }
            if (comparison == 0) {
                quotient.setSmallValue(1);
                remainder.setSmallValue(0);
                return;
            }
            quotient.setValue(0);
            remainder.setValue(this);
            return;
        }

        int bitLength = getBitLength();
        int divisorBitLength = divisor.getBitLength();
        // Equal bit lengths b put both values in [2^(b-1), 2^b), so this < 2 * divisor and the
        // quotient is exactly 1.
        if (bitLength == divisorBitLength) {
            quotient.setSmallValue(1);
            subtract(divisor, remainder);
            if (token != 0) {
                releaseOperands(token, this, divisor, null);
            }
            return;
        }

        // Shift so that the divisor's top word has its high bit set.
        int shift = divisorBitLength % 32;
        if (shift != 0) {
            shift = 32 - shift;
        }
        if (quotientLength > divisor.wordCount) {
            quotient.ensureCapacity(quotientLength);
        }
        // The quotient temporarily holds the shifted divisor, the remainder the shifted dividend.
        quotient.setValue(divisor);
        // One extra word holds the bits the shift pushes past the dividend's top word.
        remainder.ensureCapacity(this.wordCount + 1);
        remainder.setValue(this);
        if (token != 0) {
            releaseOperands(token, this, divisor, null);
        }
        if (shift != 0) {
            remainder.shiftLeftByBits(shift);
            quotient.shiftLeftByBits(shift);
        }

        int[] rem = remainder.digits;
        int remCount = remainder.wordCount;
        int[] div = quotient.digits;
        int divCount = quotient.wordCount;
        // position indexes the quotient word being produced, and top is the highest remainder word
        // still in play.
        int position = remCount - divCount;
        int top = remCount - 1;
        int remIndex = remCount - 1;
        int divIndex = divCount - 1;
        // Decides whether the top divCount remainder words reach the divisor, which makes the top
        // quotient word 1.
        while (divIndex > 0 && rem[remIndex] == div[divIndex]) {
            remIndex--;
            divIndex--;
        }
        // If the top window reaches the divisor, the divisor is subtracted from it once and the
        // top quotient word is 1.
        if ((rem[remIndex] & 0xffffffffL) >= (div[divIndex] & 0xffffffffL)) {
            long borrow = 0L;
            int j = 0;
            int k = position;
            while (j < divCount) {
                long diff = borrow + (rem[k] & 0xffffffffL) - (div[j] & 0xffffffffL);
                rem[k] = (int) diff;
                borrow = diff >> 32;
                j++;
                k++;
            }
            quotientWords[position] = 1;
        }
        position--;

        // divTopHalf supports the unsigned estimate; since divTop has its high bit set, divTopHalf
        // is at least 2^30.
        long divLow = div[0] & 0xffffffffL;
        long divTop = div[divCount - 1] & 0xffffffffL;
        long divTopHalf = divTop >>> 1;
        long divNext = 0L;
        if (divCount > 1) {
            divNext = div[divCount - 2] & 0xffffffffL;
        }

        while (position >= 0) {
            // The two top remainder words form a numerator that reads as negative when its top bit
            // is set.
            long numerator = (long) rem[top] << 32 | rem[top - 1] & 0xffffffffL;
            long estimate;
            long estimateRemainder;
            if (numerator >= 0L) {
                estimate = numerator / divTop;
                estimateRemainder = numerator - estimate * divTop;
            } else {
                // Unsigned division by halving the numerator, then correcting.
                estimate = (numerator >>> 1) / divTopHalf;
                // Halving the numerator and the divisor together gives a close estimate, and the
                // two loops move it until the remainder lies within one divisor.
                estimateRemainder = numerator - estimate * divTop;
                while (estimateRemainder < 0L) {
                    estimateRemainder += divTop;
                    estimate -= 1L;
                }
                while (estimateRemainder > divTop) {
                    estimateRemainder -= divTop;
                    estimate += 1L;
                }
            }

            // With a one-word divisor the estimate and remainder are exact, so the window
            // collapses to a single word holding the remainder.
            if (divCount == 1 || estimate == 0L) {
                quotientWords[position] = (int) estimate;
                rem[top] = 0;
                rem[top - 1] = (int) estimateRemainder;
                top--;
            } else {
                // If estimate * divNext exceeds the remainder joined with the next dividend word,
                // the estimate is too large and is lowered.
                long check = estimate * divNext;
                long checkLow = check & 0xffffffffL;
                long checkHigh = check >>> 32;
                while (estimateRemainder < checkHigh
                        || estimateRemainder == checkHigh && (rem[top - 2] & 0xffffffffL) < checkLow) {
                    estimate -= 1L;
                    estimateRemainder += divTop;
                    checkHigh -= divNext;
                }
                // A quotient word holds 32 bits, so the estimate is capped at 2^32 - 1.
                if (estimate > 4294967295L) {
                    estimate = 4294967295L;
                }

                // Subtract estimate * divisor from the remainder window.
                long product = estimate * divLow;
                long diff = (rem[position] & 0xffffffffL) - (product & 0xffffffffL);
                rem[position] = (int) diff;
                // diff >> 32 is 0 or -1, so subtracting it adds one to the borrow when the low
                // subtraction went negative.
                long borrow = (product >>> 32) - (diff >> 32);
                int j = 1;
                int k = position + 1;
                while (j < divCount) {
                    long term = estimate * (div[j] & 0xffffffffL) + borrow;
                    long termDiff = (rem[k] & 0xffffffffL) - (term & 0xffffffffL);
                    rem[k] = (int) termDiff;
                    borrow = (term >>> 32) - (termDiff >> 32);
                    j++;
                    k++;
                }
                if (borrow != 0L) {
                    // The leftover borrow is taken from the top word, which is cleared because a
                    // correct step leaves it zero.
                    long topDiff = (rem[top] & 0xffffffffL) - borrow;
                    rem[top] = 0;
                    if (topDiff < 0L) {
                        // Estimate was one too large: add the divisor back.
                        estimate -= 1L;
                        long carry = 0L;
                        int m = 0;
                        int n = position;
                        while (m < divCount) {
                            long sum = carry + ((rem[n] & 0xffffffffL) + (div[m] & 0xffffffffL));
                            rem[n] = (int) sum;
                            carry = sum >>> 32;
                            m++;
                            n++;
                        }
                    }
                }
                quotientWords[position] = (int) estimate;
                top--;
            }
            position--;
        }

        // The quotient words replace the shifted divisor kept in quotient as scratch.
        System.arraycopy(quotientWords, 0, quotient.digits, 0, quotientLength);
        quotient.wordCount = quotientLength;
        quotient.normalize();
        remainder.wordCount = remCount;
        // Shifting right by the same amount undoes the normalization on the remainder.
        remainder.shiftRightByBits(shift);
        remainder.normalize();
    }

    public void modReduce(JCMPInteger integer, JCMPInteger integer1) throws JSAFE_InputException {
        // The quotient is only scratch for divide, and it is wiped even when divide throws.
        JCMPInt quotient = new JCMPInt();
        try {
            divide(integer, quotient, integer1);
        } finally {
            quotient.clearSensitiveData();
        }
    }
}
