package com.rsa.jsafe;
import java.io.Serializable;

/**
 * JCMPInt implements the JCMPInteger interface. It holds the code for the mathematic operations
 * on integers.
 */
public class JCMPInt implements JCMPInteger, Cloneable, Serializable {
    private int[] digits;
    private int wordCount;
    private transient ModulusCache cache;
    // the lowest bit marks an obfuscated value
    private int flags;
    private static final int ZERO = 0;
    private static final int BITS_PER_WORD = 32;

    // n is the exponent's bit length minus two, so the exponent is at most three here
    protected void modMultiplyDispatch(final JCMPInt jcmpint, final JCMPInt jcmpint2,
        final JCMPInt jcmpint3, final int n)
        throws JSAFE_InputException {
        final boolean z = JSAFE_Object.loopGuard();
        if (n < 0) {
            // An exponent of zero gives 1, and an exponent of one gives the base unchanged.
            if (jcmpint.digits[0] == 0) {
                jcmpint3.setSmallValue(1);
                if (z) {
                    return;
                }
            }
            jcmpint3.setValue(this);
            return;
        }
        else {
            if (jcmpint.isSpecialModulus()) {
                this.modCube(jcmpint2, jcmpint3);
                return;
            }
            modMultiply(this, jcmpint2, jcmpint3);
        }
    }

    public void modCube(final JCMPInt jcmpint, final JCMPInt jcmpint2)
        throws JSAFE_InputException {
        final JCMPInt jcmpint3 = new JCMPInt();
        final JCMPInt jcmpint4 = new JCMPInt();
        try {
            this.multiply(this, jcmpint3);
            // Reducing after each multiply keeps every product below the square of the modulus.
            jcmpint3.divide(jcmpint, jcmpint4, jcmpint2);
            jcmpint2.multiply(this, jcmpint3);
            jcmpint3.divide(jcmpint, jcmpint4, jcmpint2);
        }
        finally {
            // Temporaries that held powers of the value are wiped even when an exception is
            // thrown.
            jcmpint3.clearSensitiveData();
            jcmpint4.clearSensitiveData();
        }
    }

    public void modExp(final JCMPInteger jcmpInteger, final JCMPInteger jcmpInteger2,
        final JCMPInteger jcmpInteger3)
        throws JSAFE_InputException {
        final JCMPInt jcmpint = (JCMPInt) jcmpInteger;
        final JCMPInt jcmpint2 = (JCMPInt) jcmpInteger2;
        final JCMPInt jcmpint3 = (JCMPInt) jcmpInteger3;
        JCMPInt[] array = null;
        JCMPInt jcmpint4 = null;
        final boolean z = JSAFE_Object.loopGuard();
        final int prepareOperands = prepareOperands(this, jcmpint, jcmpint2);
        try {
            if (signOf(jcmpint2) <= 0) {
                // The result is cleared before the exception, so it does not keep an earlier
                // value.
                jcmpint3.setSmallValue(0);
                throw new JSAFE_InputException(decodeString(24696, 6110));
            }
            // The exponent's top set bit is already taken into account by starting the running
            // value at the converted base, so the scan begins one bit below it.
            final int n2 = jcmpint.getBitLength() - 2;
            if (n2 <= 0) {
                this.modMultiplyDispatch(jcmpint, jcmpint2, jcmpint3, n2);
            }
            else {
                final int inverse = jcmpint2.inverseWord();
                int windowSize = this.windowSize(n2);
                // The table holds the odd powers base^1, base^3, ..., base^(2^w - 1) at index (v -
                // 1) / 2, plus one last slot for base^2. For example, w = 4 gives 9 slots, with
                // base^15 at index 7 and base^2 at index 8.
                final int n3 = (1 << windowSize - 1) + 1;
                array = new JCMPInt[n3];
                array[JCMPInt.ZERO] = new JCMPInt();
                int n4 = n2;
                // 1 while the running value sits in jcmpint3, 0 while it sits in jcmpint4
                int n5 = 0;
                jcmpint4 = new JCMPInt();
                final int n6 = jcmpint2.wordCount << 1;
                jcmpint3.resetDigits(n6 + 1);
                jcmpint4.resetDigits(n6 + 1);
                jcmpint3.setValue(this);
                // Shifting left by wordCount words and reducing gives base * R mod m, with R =
                // 2^(32 * wordCount). This converts base to the form that multiplyReduce and
                // montgomeryMultiply work in.
                jcmpint3.shiftLeftByWords(jcmpint2.wordCount);
                jcmpint3.divide(jcmpint2, jcmpint4, array[JCMPInt.ZERO]);
                jcmpint4.setValue(array[JCMPInt.ZERO]);
                final int[] array2 = new int[2];
                while (true) {
                    // Stops the window from reaching below bit 0 of the exponent.
                    if (windowSize > n4 + 1) {
                        windowSize = n4 + 1;
                    }
                    jcmpint.findNextWindow(windowSize, n4, array2);
                    // This count includes the window's own bits, so the running value is squared
                    // once for every exponent bit consumed before the window value is multiplied
                    // in.
                    int squarings = array2[JCMPInt.ZERO];
                    n4 -= squarings;
                    if (n5 == 1) {
                        jcmpint3.multiplyReduce(jcmpint2, inverse, jcmpint4);
                        --squarings;
                        n5 = 0;
                    }
                    while (squarings > 0) {
                        jcmpint4.multiplyReduce(jcmpint2, inverse, jcmpint3);
                        --squarings;
                        n5 = 1;
                        if (squarings <= 0) {
                            break;
                        }
                        jcmpint3.multiplyReduce(jcmpint2, inverse, jcmpint4);
                        n5 = 0;
                        --squarings;
                        if (!z) {
                            break;
                        }
                    }
                    final int n7 = array2[1];
                    // A zero here means only zero bits remained, so the running value is squared
                    // but nothing is multiplied in.
                    if (n7 != 0) {
                        final int n8 = n7 - 1 >>> 1;
                        // Table entries are built only when first needed. Building one also builds
                        // every lower entry and the base^2 slot.
                        if (array[n8] == null) {
                            this.fillPowerTable(jcmpint2, inverse, n8, array);
                        }
                        multiplied: {
                            if (n5 == 0) {
                                array[n8].montgomeryMultiply(jcmpint4, jcmpint2, inverse, jcmpint3);
                                if (z) {
                                    break multiplied;
                                }
                            }
                            array[n8].montgomeryMultiply(jcmpint3, jcmpint2, inverse, jcmpint4);
                        }
                        n5 ^= 1;
                    }
                    // Once every bit is consumed, multiplying by a plain 1 removes the factor R
                    // and leaves the ordinary result in jcmpint3.
                    if (n4 < 0) {
                        if (n5 == 1) {
                            swapContents(jcmpint4, jcmpint3);
                        }
                        array[JCMPInt.ZERO].setSmallValue(1);
                        array[JCMPInt.ZERO].montgomeryMultiply(jcmpint4, jcmpint2, inverse, jcmpint3);
                        break;
                    }
                }
            }
        }
        catch (JSAFE_InputException ex) {
            throw unwrapException(ex);
        }
        finally {
            if (jcmpint4 != null) {
                jcmpint4.clearSensitiveData();
            }
            if (array != null) {
                for (int n8 = JCMPInt.ZERO; n8 < array.length; ++n8) {
                    if (array[n8] != null) {
                        array[n8].clearSensitiveData();
                    }
                    if (!z) {
                        break;
                    }
                }
            }
            // A non-zero value means the operands were changed by prepareOperands and must be put
            // back, even on failure.
            if (prepareOperands != 0) {
                obfuscateOperands(prepareOperands, this, jcmpint, jcmpint2);
            }
        }
    }

    private int windowSize(final int n) {
        try {
            // Wider windows pay off only for longer exponents. For example, a 1024-bit exponent
            // gives n = 1022, which selects 6.
            if (n >= 1018) {
                return 6;
            }
        }
        catch (ClassCastException ex) {
            throw unwrapException(ex);
        }
        try {
            if (n >= 380) {
                return 5;
            }
        }
        catch (ClassCastException ex2) {
            throw unwrapException(ex2);
        }
        try {
            if (n >= 78) {
                return 4;
            }
            if (n >= 17) {
                return 3;
            }
        }
        catch (ClassCastException ex3) {
            throw unwrapException(ex3);
        }
        return 2;
    }

    // Starting at bit n2, stores in array[0] the number of bits consumed and in array[1]
    // the odd window value found, or 0 when only zero bits remain.
    private void findNextWindow(int n, int n2, final int[] array) {
        int n3 = n2 / 32;
        int n4 = n2 % 32;
        final boolean z = JSAFE_Object.branchGuard();
        int shift = 31 - n4;
        final int word = this.digits[n3];
        n3--;
        // Moves bit n2 of the current word up to bit 31, so the top bit of the window is always
        // bit 31 of bits.
        int bits = word << shift;
        shift++;
        int n6 = 0;
        while ((bits & 0x80000000) == 0) {
            try {
                ++n6;
                --n2;
                --n4;
                if (n2 < 0) {
                    array[JCMPInt.ZERO] = n6;
                    // The top bit is zero on this path, so the window value is 0 and the caller
                    // skips the multiply.
                    array[1] = bits >> 31;
                    return;
                }
            }
            catch (ClassCastException ex) {
                throw unwrapException(ex);
            }
            if (n4 < 0) {
                bits = this.digits[n3];
                n3--;
                n4 = 31;
                if (!z) {
                    continue;
                }
            }
            bits <<= 1;
            if (z) {
                break;
            }
        }
        filled: {
            shortened: {
                try {
                    if (n4 + 1 >= n) {
                        break filled;
                    }
                    if (n3 < 0) {
                        break shortened;
                    }
                }
                catch (ClassCastException ex2) {
                    throw unwrapException(ex2);
                }
                // Fills the low end of the window from the next lower word. The shift by n4 + 1
                // lines those bits up just under the bits already taken.
                bits |= this.digits[n3] >>> n4 + 1;
                if (!z) {
                    break filled;
                }
            }
            // Near the bottom of the exponent, the window shrinks to the bits that are left.
            n = n4 + 1;
        }
        int n8 = bits >>> 32 - n;
        // Trailing zero bits are dropped so the window value is odd. For example, bits 1100 with a
        // width of 4 give value 3 over 2 bits, and the two zeros are counted as leading zeros by
        // the next call.
        while ((n8 & 0x1) == 0) {
            n8 >>>= 1;
            --n;
            if (z) {
                break;
            }
        }
        array[JCMPInt.ZERO] = n6 + n;
        array[1] = n8;
    }

    private void fillPowerTable(final JCMPInt jcmpint, final int inverse, final int n, final JCMPInt[] array)
        throws JSAFE_InputException {
        final int n2 = array.length - 1;
        try {
            if (array[n2] == null) {
                array[n2] = new JCMPInt();
                array[JCMPInt.ZERO].multiplyReduce(jcmpint, inverse, array[n2]);
            }
        }
        catch (JSAFE_InputException ex) {
            throw unwrapException(ex);
        }
        try {
            if (array[n - 1] == null) {
                this.fillPowerTable(jcmpint, inverse, n - 1, array);
            }
        }
        catch (JSAFE_InputException ex2) {
            throw unwrapException(ex2);
        }
        array[n] = new JCMPInt();
        // Entry n is entry n - 1 times base^2, which is base^(2n + 1).
        array[n - 1].montgomeryMultiply(array[n2], jcmpint, inverse, array[n]);
    }

    public void modExpCRT(final int n, final JCMPInteger[] array, final JCMPInteger jcmpInteger)
        throws JSAFE_InputException {
        final int n2 = JSAFE_Object.loopGuard() ? 1 : 0;
        final int n3 = array.length;
        try {
            // Three values per modulus are required. For example, n = 2 needs 6 entries.
            if (n3 != n * 3) {
                throw new JSAFE_InputException(decodeString(24688, -32289));
            }
        }
        catch (ClassCastException ex) {
            throw unwrapException(ex);
        }
        final JCMPInt[] array2 = new JCMPInt[n3];
        final JCMPInt[] array3 = new JCMPInt[n];
        final JCMPInt jcmpint = new JCMPInt();
        final JCMPInt jcmpint2 = new JCMPInt();
        final JCMPInt jcmpint3 = new JCMPInt();
        final boolean[] array4 = new boolean[n3 + 1];
        try {
            try {
                for (int i = JCMPInt.ZERO; i < n3; ++i) {
                    int n4 = i;
                    try {
                        // entries 1 and 2, and n + 1 and n + 2, change places
                        remapped: {
                            if (i == 1) {
                                n4 = 2;
                                if (n2 != 0) {
                                    break remapped;
                                }
                            }
                            if (i == 2) {
                                n4 = 1;
                                if (n2 != 0) {
                                    break remapped;
                                }
                            }
                            if (i == n + 1) {
                                n4 = n + 2;
                                if (n2 != 0) {
                                    break remapped;
                                }
                            }
                            if (i == n + 2) {
                                n4 = n + 1;
                            }
                        }
                    }
                    catch (ClassCastException ex2) {
                        throw unwrapException(ex2);
                    }
                    try {
                        array2[n4] = (JCMPInt) array[i];
                        if ((array2[n4].flags & 1) == 1) {
                            array4[n4] = true;
                            // The extra last slot records that at least one entry was flagged, so
                            // the restore loop in finally runs only in that case.
                            array4[n3] = true;
                            array2[n4].deobfuscate();
                        }
                    }
                    catch (ClassCastException ex3) {
                        throw unwrapException(ex3);
                    }
                    if (n2 == 0) {
                        break;
                    }
                }
                for (int j = JCMPInt.ZERO; j < n; ++j) {
                    try {
                        created: {
                            if (j == 0) {
                                // Entry 0 is the caller's result object. It collects the
                                // recombined value and is therefore not cleared in finally.
                                array3[j] = (JCMPInt) jcmpInteger;
                                if (n2 != 0) {
                                    break created;
                                }
                            }
                            array3[j] = new JCMPInt();
                        }
                    }
                    catch (ClassCastException ex4) {
                        throw unwrapException(ex4);
                    }
                    this.modReduce(array2[j + 1], jcmpint);
                    jcmpint.modExp(array2[j + n + 1], array2[j + 1], array3[j]);
                    if (n2 == 0) {
                        break;
                    }
                }
                jcmpint3.setValue(array2[1]);
                // Each step adds M * ((r_k - x) * c_k mod p_k) to the running result x, where M is
                // the product of the earlier moduli. This keeps x correct for every modulus
                // handled so far.
                int k = 1;
                do {
                    reduced: {
                        // A negative difference is brought back into the range 0 to p_k - 1 before
                        // it is multiplied by the coefficient.
                        if (array3[k].subtractSigned(1, array3[JCMPInt.ZERO], 1, jcmpint) < 0) {
                            try {
                                if (array3[k].compareTo(array2[k + 1]) <= 0) {
                                    array3[k].subtractSigned(1, array2[k + 1], 1, jcmpint);
                                    if (n2 != 0) {
                                        break reduced;
                                    }
                                }
                            }
                            catch (ClassCastException ex5) {
                                throw unwrapException(ex5);
                            }
                            array3[k].divide(array2[k + 1], jcmpint, jcmpint2);
                            array2[k + 1].subtract(jcmpint2, array3[k]);
                        }
                    }
                    array3[k].multiply(array2[k + 2 * n], jcmpint);
                    jcmpint.divide(array2[k + 1], jcmpint2, array3[k]);
                    jcmpint3.multiply(array3[k], jcmpint);
                    array3[JCMPInt.ZERO].addInPlace(jcmpint);
                    if (k == n - 1) {
                        break;
                    }
                    // This extends the running product M with the modulus just handled, for the
                    // next step.
                    jcmpint3.multiply(array2[k + 1], jcmpint);
                    jcmpint3.setValue(jcmpint);
                    ++k;
                } while (n2 != 0);
            }
            catch (ClassCastException ex6) {
                // An argument that is not a JCMPInt is reported as an input error instead of a
                // cast failure.
                throw new JSAFE_InputException(decodeString(24700, 18582));
            }
        }
        finally {
            if (array4[n3]) {
                for (int l = JCMPInt.ZERO; l < n3; ++l) {
                    try {
                        if (array4[l]) {
                            array2[l].obfuscate();
                        }
                    }
                    catch (ClassCastException ex7) {
                        throw unwrapException(ex7);
                    }
                    if (n2 == 0) {
                        break;
                    }
                }
            }
            for (int m = 1; m < n; ++m) {
                try {
                    if (array3[m] != null) {
                        array3[m].clearSensitiveData();
                    }
                }
                catch (ClassCastException ex8) {
                    throw unwrapException(ex8);
                }
                if (n2 == 0) {
                    break;
                }
            }
            jcmpint.clearSensitiveData();
            jcmpint2.clearSensitiveData();
            jcmpint3.clearSensitiveData();
        }
    }
}
