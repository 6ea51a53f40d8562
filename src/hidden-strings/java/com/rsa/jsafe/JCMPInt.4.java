/*
 * Arbitrary-precision integer stored as 32-bit words, lowest word first in digits, with wordCount
 * words in use. Supplies modular inversion in two ways. modInvert is a public extended Euclidean
 * algorithm. A private binary variant ends with a Montgomery-style division by a power of two.
 * Both keep each signed coefficient as a magnitude plus a separate int sign, updated through
 * subtractSigned. swapContents trades word arrays between instances so buffers are reused without
 * copying.
 */
package com.rsa.jsafe;
import java.io.Serializable;

/**
 *  A backend implementation for JCMPInteger.
 */
public class JCMPInt implements JCMPInteger, Cloneable, Serializable {

    /**
     * Little-endian words: digits[0] holds the lowest 32 bits, and its parity is tested as the
     * integer's parity.
     */
    private int[] digits;
    /**
     * Count of meaningful words; digits.length may be larger, and the words above wordCount are
     * scratch.
     */
    private int wordCount;
    /**
     * Transient, so it is not written when the object is serialized.
     */
    private transient JCMPIntContext context;
    private static final int INT_ZERO = 0;
    private static final int BYTES_PER_WORD = 4;
    private static final int BITS_PER_WORD = 32;

    /**
     *  Computes the inverse of this integer modulo m and stores it in result.
     *
     *  @param  m       the modulus
     *  @param  result  receives the inverse, or zero if there is none
     *  @return  true if the inverse exists
     *
     *  @exception JSAFE_InputException is thrown if this integer is not smaller than the modulus.
     */
    public boolean modInvert(JCMPInteger m, JCMPInteger result) throws JSAFE_InputException {
        JCMPInt mod = (JCMPInt) m;
        boolean flag = JSAFE_Object.loopFlag();
        JCMPInt out = (JCMPInt) result;
        // Every return or throw before the preparation is undone passes this value back to the
        // matching call whenever it is nonzero; a new early exit must do the same.
        int prepared = prepareOperands(this, mod, null);

        if (compareMagnitude(mod) >= 0) {
            out.setSmallValue(0);
            if (prepared != 0) {
                obfuscateOperands(prepared, this, mod, null);
            }
            throw new JSAFE_InputException(decodeString(24692, -14255));
        }

        // A one-word value of 0 has no inverse, and 1 is its own inverse, so both are settled
        // before any division.
        if (wordCount == 1) {
            // check for this == 0 || this == 1
            if (digits[0] == 0) {
                out.setSmallValue(0);
                if (prepared != 0) {
                    obfuscateOperands(prepared, this, mod, null);
                }
                return false;
            }
            if (digits[0] == 1) {
                out.setSmallValue(1);
                if (prepared != 0) {
                    obfuscateOperands(prepared, this, mod, null);
                }
                return true;
            }
        }

        // coefB = mod / this, remB = mod % this
        JCMPInt coefB = new JCMPInt();
        JCMPInt remB = new JCMPInt();
        mod.divide(this, coefB, remB);
        // A zero remainder means this value (above 1) divides mod, so the gcd exceeds 1 and no
        // inverse exists.
        if (remB.wordCount == 1 && remB.digits[0] == 0) {
            out.setSmallValue(0);
            if (prepared != 0) {
                obfuscateOperands(prepared, this, mod, null);
            }
            return false;
        }

        JCMPInt remA = new JCMPInt();
        remA.setValue(this);
        if (prepared != 0) {
            obfuscateOperands(prepared, this, mod, null);
        }

        // Invariant: remA ≡ signA*coefA*this and remB ≡ signB*coefB*this (mod m), with coefA = 1
        // for remA = this.
        JCMPInt coefA = new JCMPInt();
        coefA.resetDigits(wordCount);
        coefA.setSmallValue(1);
        int signA = 1;
        // Starts at -1 because remB = mod - coefB*this ≡ -coefB*this.
        int lastSign = -1;
        JCMPInt tmp = new JCMPInt();
        int lastStep;
        boolean found;

        // Extended Euclid; lastSign is the sign of the coefficient computed last
        do {
            lastStep = 1;
            found = true;
            if (remB.wordCount == 1 && remB.digits[0] == 1) {
                break;
            }
            // out gets the quotient q and tmp the next remainder; remA's old value is no longer
            // needed, so remA is then reused to hold q*coefB.
            remA.divide(remB, out, tmp);
            found = false;
            if (tmp.wordCount == 1 && tmp.digits[0] == 0) {
                break;
            }
            out.multiply(coefB, remA);
            int signB = lastSign;
            // New coefA = signA*coefA - signB*q*coefB, keeping the invariant for the remainder now
            // held in tmp.
            lastSign = coefA.subtractSigned(signA, remA, lastSign, out);
            // Moves the new remainder into remA; tmp takes the old buffer as scratch for the next
            // division.
            swapContents(remA, tmp);
            lastStep = 4;
            found = true;
            if (remA.wordCount == 1 && remA.digits[0] == 1) {
                break;
            }
            // Mirror of the first half, with the roles of A and B swapped.
            remB.divide(remA, out, tmp);
            found = false;
            if (tmp.wordCount == 1 && tmp.digits[0] == 0) {
                break;
            }
            out.multiply(coefA, remB);
            int nextSignA = lastSign;
            lastSign = coefB.subtractSigned(signB, remB, lastSign, out);
            signA = nextSignA;
            swapContents(remB, tmp);
        } while (flag);

        if (!found) {
            out.reset();
            if (flag) {
                return found;
            }
        }
        // The coefficient whose remainder reached 1 is the inverse; a negative one is mapped to
        // mod minus it. Example 3 mod 7: coefB = 2, remB = 1, lastSign = -1, so out = 7 - 2 = 5,
        // and 3*5 = 15 ≡ 1.
        switch (lastStep) {
            case 1:
                if (lastSign == 1) {
                    out.setValue(coefB);
                    if (flag) {
                        return found;
                    }
                }
                mod.subtract(coefB, out);
                if (flag) {
                    return found;
                }
                // falls through
            case 4:
                // Example 5 mod 7: coefB = 1, remB = 2; q = 2, tmp = 1, and coefA becomes 1 + 2 =
                // 3 with sign +1, so out = 3, and 5*3 = 15 ≡ 1.
                if (lastSign == 1) {
                    out.setValue(coefA);
                    if (flag) {
                        return found;
                    }
                }
                mod.subtract(coefA, out);
                if (flag) {
                    return found;
                }
                break;
            default:
                break;
        }
        out.reset();
        return false;
    }

    /**
     * Computes the inverse of this modulo x, which must be odd for the word inverse below to
     * exist. The loop keeps a scaled by 2^z; the tail divides that power back out and reduces into
     * [0, x).
     */
    private boolean modInverseBinary(JCMPInt x, JCMPInt output) throws JSAFE_InputException {
        JCMPInt a = new JCMPInt();
        JCMPInt b = new JCMPInt();
        boolean flag = JSAFE_Object.branchFlag();
        JCMPInt u = new JCMPInt();
        JCMPInt v = new JCMPInt();

        a.resetDigits(x.wordCount);
        a.setSmallValue(1);
        b.resetDigits(x.wordCount);
        u.setValue(this);
        v.setValue(x);

        int sa = 1, sb = 1;
        // total number of bits divided out of u so far
        int z = u.stripTrailingZeroBits();
        boolean coprime = true;

        while (true) {
            if (u.wordCount == 1) {
                if (u.digits[0] == 1) {
                    break;
                }
                if (u.digits[0] == 0) {
                    // the two values were not coprime
                    coprime = false;
                    if (!flag) {
                        break;
                    }
                }
            }

            if (u.compareTo(v) < 0) {
                JCMPInt temp = u;
                u = v;
                v = temp;
                temp = a;
                a = b;
                b = temp;
                int savedSign = sa;
                sa = sb;
                sb = savedSign;
            }

            // u and v are both odd, so if their low two bits match then u - v is divisible by 4,
            // and otherwise u + v is; either way at least two zero bits are stripped next.
            if (((u.digits[0] ^ v.digits[0]) & 3) == 0) {
                // u = u - v, a = a - b
                u.subtractInPlace(v);
                sa = a.subtractSigned(sa, b, sb, output);
                if (flag) {
                    u.addInPlace(v);
                    sa = a.subtractSigned(sa, b, -sb, output);
                }
            } else {
                // u = u + v, a = a + b
                u.addInPlace(v);
                sa = a.subtractSigned(sa, b, -sb, output);
            }

            // Stripping w bits from u is balanced by doubling b, and z records the total for the
            // final division.
            int w = u.stripTrailingZeroBits();
            if (w != 0) {
                b.shiftLeftByBits(w);
                z += w;
                if (flag) {
                    break;
                }
            }
        }

        if (coprime) {
            // Adds x until a's coefficient is non-negative; output serves only as scratch here.
            while (sa < 0) {
                sa = a.subtractSigned(sa, x, -1, output);
                if (flag) {
                    break;
                }
            }

            // Newton iteration for the inverse of the lowest word of x modulo 2^32
            int y = x.digits[0];
            int iteration = 0;
            while (iteration < 4) {
                // For odd x0, y = x0 is already an inverse mod 8, and each step doubles the
                // correct bits: 3, 6, 12, 24, 48, so four steps cover 32.
                y *= 2 - y * x.digits[0];
                iteration++;
                if (flag) {
                    break;
                }
            }
            // factor ≡ -1/x0 mod 2^32, so adding factor*word times x clears that word.
            int factor = -y;

            // Divide a by 2^z modulo x: add multiples of x to clear the low words, then shift them out
            int j = z >> 5;
            // Room for a, the added multiples of x, and the j words about to be shifted out.
            output.resetDigits(x.wordCount + 1 + j);
            output.setValue(a);
            int k = 0;
            while (k < j) {
                // Adds (factor*word k) times x at word offset k, which makes word k zero without
                // changing the value mod x.
                x.multiplyAccumulate(factor * output.digits[k], 0, x.wordCount, output, k);
                k++;
                if (flag) {
                    break;
                }
            }
            output.shiftRightByWords(j);
            int t = output.wordCount;
            while (t < output.digits.length) {
                output.digits[t] = 0;
                t++;
                if (flag) {
                    break;
                }
            }
            // Remaining shift z mod 32, for example z = 37 gives j = 1 and bits = 5; the masked
            // multiple zeroes just those low bits before the shift.
            int bits = z & 0x1f;
            if (bits != 0) {
                x.multiplyAccumulate((factor * output.digits[0]) & ((1 << bits) - 1), 0, x.wordCount, output, 0);
                output.shiftRightByBits(bits);
            }
        }

        // One conditional subtraction of x gives the final reduction.
        if (output.compareTo(x) >= 0) {
            output.subtractInPlace(x);
        }
        return coprime;
    }

    /**
     * Shifts out all trailing zero bits and returns how many there were, or 0 for a zero value,
     * which is left unshifted. Example: 12 gives 3 and returns 2.
     */
    private int stripTrailingZeroBits() {
        final boolean g = JSAFE_Object.loopFlag();

        int index = 0;
        while (index < wordCount) {
            if (digits[index] != 0) {
                break;
            }
            index++;
            if (!g) {
                break;
            }
        }

        if (index >= wordCount) {
            return 0;
        }
        int w = digits[index];
        // Each fully zero low word contributes 32 bits.
        int d = index * 32;

        while ((w & 1) != 1) {
            w >>>= 1;
            d++;
            if (!g) {
                break;
            }
        }
        if (d != 0) {
            shiftRightByBits(d);
        }
        return d;
    }

    /**  Performs a signed subtraction on this instance.
     * Sets this to the magnitude of (s*this - sm*t) and returns its sign;
     * result is used as scratch space.
     *
     * @return  sign of the result
     *
     * @exception JSAFE_InputException is thrown if an underlying operation fails.
     */
    public int subtractSigned(int s, JCMPInt t, int sm, JCMPInt result) throws JSAFE_InputException {
        // Cases follow from the signs. With this ≥ t and equal signs the result is this - t with
        // sign s; with opposite signs it is this + t. Example: s = sm = 1, this = 1, t = 3 gives
        // magnitude 2 and sign -1.
        boolean flag = JSAFE_Object.loopFlag();
        if (compareTo(t) >= 0) {
            if (s == sm) {
                subtractInPlace(t);
                if (flag) {
                    return s;
                }
            }
            addInPlace(t);
            return s;
        }
        if (s != sm) {
            addInPlace(t);
            return -sm;
        }
        // When this < t with equal signs, the magnitude is t - this. The old value is moved into
        // result so this can receive the difference, which overwrites result's contents.
        swapContents(this, result);
        t.subtract(result, this);
        return -sm;
    }

    /**
     * Swaps only digits and wordCount; context stays with each instance.
     */
    private static void swapContents(JCMPInt x, JCMPInt w)
    {
        int[] t_digits = x.digits;
        int   t_wordCount = x.wordCount;

        x.digits = w.digits;
        x.wordCount = w.wordCount;

        w.digits = t_digits;
        w.wordCount = t_wordCount;
    }

}
