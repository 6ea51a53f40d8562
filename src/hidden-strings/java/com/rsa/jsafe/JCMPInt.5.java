/*
 * Raises a big integer to a power modulo a positive modulus, and recombines several such powers
 * taken against separate moduli. Small exponents of up to two bits take a direct route of plain
 * multiplies and divisions. Longer exponents are scanned from the top bit down in sliding windows:
 * the running value stays in Montgomery form and moves back and forth between two buffers, one
 * buffer per squaring or multiply, while odd powers of the base are built lazily in a table. The
 * CRT method calls modExp once per modulus and then folds the partial results into the caller's
 * result object.
 */
package com.rsa.jsafe;
import java.io.Serializable;

/**
 * JCMPInt implements the JCMPInteger interface. It holds the code for the mathematic operations
 * on integers.
 */
public class JCMPInt implements JCMPInteger, Cloneable, Serializable {
    /**
     * Magnitude words, least significant first: findNextWindow reads bit b from word b / 32 at
     * offset b % 32.
     */
    private int[] digits;
    /**
     * Number of words in use; for a modulus it sets the shift that forms Montgomery values and the
     * buffer size.
     */
    private int wordCount;
    /**
     * Transient, so it is not kept when the object is serialized.
     */
    private transient ModulusCache cache;
    // the lowest bit marks an obfuscated value
    private int flags;
    private static final int INT_ZERO = 0;
    private static final int BITS_PER_WORD = 32;

    // startBit is the exponent's bit length minus two, so the exponent is at most three here
    protected void modMultiplyDispatch(final JCMPInt exponent, final JCMPInt modulus,
        final JCMPInt result, final int startBit)
        throws JSAFE_InputException {
        final boolean guard = JSAFE_Object.loopGuard();
        // A negative startBit means the exponent has bit length 0 or 1. A zero low word gives the
        // result 1 (x^0); otherwise the result is a copy of this (x^1).
        if (startBit < 0) {
            if (exponent.digits[0] == 0) {
                result.setSmallValue(1);
                if (guard) {
                    return;
                }
            }
            result.setValue(this);
            return;
        }
        else {
            // With startBit 0 the exponent has exactly two bits. When exponent.isSpecialModulus()
            // holds, the cube route is taken; otherwise modMultiply is given this as both factors.
            if (exponent.isSpecialModulus()) {
                this.modCube(modulus, result);
                return;
            }
            modMultiply(this, modulus, result);
        }
    }

    /**
     * Computes this^3 mod modulus as two multiply-then-divide rounds, each keeping only the
     * remainder. The quotient is discarded, and both temporaries are wiped even when a step
     * throws.
     */
    public void modCube(final JCMPInt modulus, final JCMPInt result)
        throws JSAFE_InputException {
        final JCMPInt product = new JCMPInt();
        final JCMPInt quotient = new JCMPInt();
        try {
            this.multiply(this, product);
            product.divide(modulus, quotient, result);
            result.multiply(this, product);
            product.divide(modulus, quotient, result);
        }
        finally {
            product.clearSensitiveData();
            quotient.clearSensitiveData();
        }
    }

    /**
     * Works in Montgomery form, so each step reduces with the word constant from inverseWord()
     * rather than with a full division. The only full division converts the base, and the final
     * multiply by 1 converts back.
     */
    public void modExp(final JCMPInteger exponentInteger, final JCMPInteger modulusInteger,
        final JCMPInteger resultInteger)
        throws JSAFE_InputException {
        final JCMPInt exponent = (JCMPInt) exponentInteger;
        final JCMPInt modulus = (JCMPInt) modulusInteger;
        final JCMPInt result = (JCMPInt) resultInteger;
        JCMPInt[] powers = null;
        JCMPInt alternate = null;
        final boolean guard = JSAFE_Object.loopGuard();
        // A nonzero value records that the operands were converted for use here; the finally block
        // hands it back so they leave in the form they arrived in.
        final int prepared = prepareOperands(this, exponent, modulus);
        try {
            // A zero or negative modulus sets the result to 0 before throwing, so the caller's
            // object never holds a partial value.
            if (signOf(modulus) <= 0) {
                result.setSmallValue(0);
                throw new JSAFE_InputException(decodeString(24696, 6110));
            }
            // The top bit of the exponent is always 1 and is covered by starting from the base
            // itself, so the scan begins one bit lower.
            final int startBit = exponent.getBitLength() - 2;
            if (startBit <= 0) {
                this.modMultiplyDispatch(exponent, modulus, result, startBit);
            }
            else {
                // Computed once and passed to every Montgomery step below.
                final int inverse = modulus.inverseWord();
                int windowSize = this.windowSize(startBit);
                // Entry i holds the Montgomery form of x^(2i+1), and the last entry holds x^2. For
                // a window size of 6 the table has 2^5 + 1 = 33 slots.
                final int tableSize = (1 << windowSize - 1) + 1;
                powers = new JCMPInt[tableSize];
                powers[JCMPInt.INT_ZERO] = new JCMPInt();
                int bitIndex = startBit;
                // 1 while the running value sits in result, 0 while it sits in alternate
                int inResult = 0;
                alternate = new JCMPInt();
                // Room for a full double-length product plus one extra word.
                final int productLength = modulus.wordCount << 1;
                result.resetDigits(productLength + 1);
                alternate.resetDigits(productLength + 1);
                // Shifting left by wordCount words multiplies by R = 2^(32 * wordCount). The
                // remainder after dividing by the modulus is x * R mod m, the Montgomery form of
                // the base, and it also seeds table entry 0.
                result.setValue(this);
                result.shiftLeftByWords(modulus.wordCount);
                result.divide(modulus, alternate, powers[JCMPInt.INT_ZERO]);
                alternate.setValue(powers[JCMPInt.INT_ZERO]);
                final int[] window = new int[2];
                while (true) {
                    // Near the bottom of the exponent the window may not reach below bit 0, e.g. 3
                    // bits left caps a size of 5 at 3.
                    if (windowSize > bitIndex + 1) {
                        windowSize = bitIndex + 1;
                    }
                    exponent.findNextWindow(windowSize, bitIndex, window);
                    // Each consumed bit means one squaring of the running value, whether the bit
                    // is a leading zero or part of the window.
                    int squarings = window[JCMPInt.INT_ZERO];
                    bitIndex -= squarings;
                    // If the running value sits in result, the first squaring moves it back to
                    // alternate.
                    if (inResult == 1) {
                        result.multiplyReduce(modulus, inverse, alternate);
                        --squarings;
                        inResult = 0;
                    }
                    // Squarings alternate direction so that no buffer is ever both source and
                    // target, and inResult follows where the value ends up.
                    while (squarings > 0) {
                        alternate.multiplyReduce(modulus, inverse, result);
                        --squarings;
                        inResult = 1;
                        if (squarings <= 0) {
                            break;
                        }
                        result.multiplyReduce(modulus, inverse, alternate);
                        inResult = 0;
                        --squarings;
                        if (!guard) {
                            break;
                        }
                    }
                    final int windowValue = window[1];
                    if (windowValue != 0) {
                        // Window values are always odd, so (v - 1) / 2 indexes the table: v = 11
                        // uses entry 5, which is x^11.
                        final int tableIndex = windowValue - 1 >>> 1;
                        // Only powers that some window actually needs are computed.
                        if (powers[tableIndex] == null) {
                            this.fillPowerTable(modulus, inverse, tableIndex, powers);
                        }
                        multiplied: {
                            // The multiply writes into whichever buffer does not hold the running
                            // value, then inResult flips.
                            if (inResult == 0) {
                                powers[tableIndex].montgomeryMultiply(alternate, modulus, inverse, result);
                                if (guard) {
                                    break multiplied;
                                }
                            }
                            powers[tableIndex].montgomeryMultiply(result, modulus, inverse, alternate);
                        }
                        inResult ^= 1;
                    }
                    // Once every bit is consumed, multiplying by a plain 1 removes the factor R
                    // and leaves the ordinary value in result.
                    if (bitIndex < 0) {
                        // The closing multiply reads from alternate, so the value is moved there
                        // first.
                        if (inResult == 1) {
                            swapContents(alternate, result);
                        }
                        powers[JCMPInt.INT_ZERO].setSmallValue(1);
                        powers[JCMPInt.INT_ZERO].montgomeryMultiply(alternate, modulus, inverse, result);
                        break;
                    }
                }
            }
        }
        catch (JSAFE_InputException ex) {
            throw unwrapException(ex);
        }
        finally {
            // Every buffer holding powers of the base is wiped, including entries built during a
            // call that threw.
            if (alternate != null) {
                alternate.clearSensitiveData();
            }
            if (powers != null) {
                for (int tableIndex = JCMPInt.INT_ZERO; tableIndex < powers.length; ++tableIndex) {
                    if (powers[tableIndex] != null) {
                        powers[tableIndex].clearSensitiveData();
                    }
                    if (!guard) {
                        break;
                    }
                }
            }
            // Undoes the conversion done by prepareOperands.
            if (prepared != 0) {
                obfuscateOperands(prepared, this, exponent, modulus);
            }
        }
    }

    /**
     * Picks a wider window as the exponent grows, trading table size against multiplies: n = 1022
     * gives 6, 500 gives 5, 100 gives 4, 20 gives 3, and below 17 it gives 2.
     */
    private int windowSize(final int n) {
        try {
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

    // Starting at bitIndex, stores in window[0] the number of bits consumed and in window[1] the
    // odd window value found, or 0 when only zero bits remain.
    private void findNextWindow(int width, int bitIndex, final int[] window) {
        // bitIndex points at the highest bit not yet consumed.
        int wordIndex = bitIndex / 32;
        int bitOffset = bitIndex % 32;
        final boolean guard = JSAFE_Object.branchGuard();
        int shift = 31 - bitOffset;
        final int word = this.digits[wordIndex];
        wordIndex--;
        // Moves bit bitIndex of the current word up to bit 31, so the top bit of the window is
        // always bit 31 of bits.
        int bits = word << shift;
        shift++;
        // Zero bits above the window need squarings only, with no table multiply, so they are
        // counted here.
        int leadingZeros = 0;
        while ((bits & 0x80000000) == 0) {
            try {
                ++leadingZeros;
                --bitIndex;
                --bitOffset;
                if (bitIndex < 0) {
                    window[JCMPInt.INT_ZERO] = leadingZeros;
                    // Only zero bits remained, so the value is 0 and modExp skips the table
                    // multiply.
                    window[1] = bits >> 31;
                    return;
                }
            }
            catch (ClassCastException ex) {
                throw unwrapException(ex);
            }
            // The current word is used up, so the scan moves to the next lower word starting at
            // its bit 31.
            if (bitOffset < 0) {
                bits = this.digits[wordIndex];
                wordIndex--;
                bitOffset = 31;
                if (!guard) {
                    continue;
                }
            }
            bits <<= 1;
            if (guard) {
                break;
            }
        }
        filled: {
            shortened: {
                try {
                    // The current word still has at least width bits at and below bitOffset, so
                    // nothing needs to be borrowed.
                    if (bitOffset + 1 >= width) {
                        break filled;
                    }
                    // There is no lower word, so the window shrinks to the bits that are left.
                    if (wordIndex < 0) {
                        break shortened;
                    }
                }
                catch (ClassCastException ex2) {
                    throw unwrapException(ex2);
                }
                // Fills the low end of the window from the next lower word. The shift by
                // bitOffset + 1 lines those bits up just under the bits already taken.
                bits |= this.digits[wordIndex] >>> bitOffset + 1;
                if (!guard) {
                    break filled;
                }
            }
            width = bitOffset + 1;
        }
        // Takes the top width bits of bits as the raw window.
        int value = bits >>> 32 - width;
        // Trailing zeros are left for the next call, which keeps the value odd: bits 1100 give 3
        // with width 2, so three bits are consumed here counting one leading zero, and the two
        // zeros become squarings later.
        while ((value & 0x1) == 0) {
            value >>>= 1;
            --width;
            if (guard) {
                break;
            }
        }
        // Total bits consumed, which becomes the squaring count in modExp.
        window[JCMPInt.INT_ZERO] = leadingZeros + width;
        window[1] = value;
    }

    /**
     * Fills table entry n as entry n - 1 times x^2, after first filling the square slot and, by
     * recursion, any missing lower entries. Entry 0 must already be set, which ends the recursion.
     */
    private void fillPowerTable(final JCMPInt modulus, final int inverse, final int n, final JCMPInt[] powers)
        throws JSAFE_InputException {
        final int squareIndex = powers.length - 1;
        try {
            // The square slot is the last entry and is built once, from entry 0 squared.
            if (powers[squareIndex] == null) {
                powers[squareIndex] = new JCMPInt();
                powers[JCMPInt.INT_ZERO].multiplyReduce(modulus, inverse, powers[squareIndex]);
            }
        }
        catch (JSAFE_InputException ex) {
            throw unwrapException(ex);
        }
        try {
            if (powers[n - 1] == null) {
                this.fillPowerTable(modulus, inverse, n - 1, powers);
            }
        }
        catch (JSAFE_InputException ex2) {
            throw unwrapException(ex2);
        }
        powers[n] = new JCMPInt();
        // Multiplying x^(2n-1) by x^2 gives x^(2n+1), the odd power this slot must hold.
        powers[n - 1].montgomeryMultiply(powers[squareIndex], modulus, inverse, powers[n]);
    }

    /**
     * params holds 3n values. After remapping, values[1..n] are the moduli, values[n+1..2n] the
     * matching exponents, and values[2n+1..3n-1] the coefficients used in recombination.
     * residues[0] is the caller's result and collects the sum.
     */
    public void modExpCRT(final int n, final JCMPInteger[] params, final JCMPInteger resultInteger)
        throws JSAFE_InputException {
        final int guard = JSAFE_Object.loopGuard() ? 1 : 0;
        final int paramCount = params.length;
        try {
            // A length other than 3n is rejected before any value is touched.
            if (paramCount != n * 3) {
                throw new JSAFE_InputException(decodeString(24688, -32289));
            }
        }
        catch (ClassCastException ex) {
            throw unwrapException(ex);
        }
        final JCMPInt[] values = new JCMPInt[paramCount];
        final JCMPInt[] residues = new JCMPInt[n];
        final JCMPInt temp = new JCMPInt();
        final JCMPInt temp2 = new JCMPInt();
        final JCMPInt product = new JCMPInt();
        // One flag per parameter that arrived with bit 0 of flags set, plus a last slot that is
        // set when any parameter did.
        final boolean[] obfuscated = new boolean[paramCount + 1];
        try {
            try {
                for (int i = JCMPInt.INT_ZERO; i < paramCount; ++i) {
                    int target = i;
                    try {
                        // entries 1 and 2, and n + 1 and n + 2, change places
                        remapped: {
                            // The swap means the caller's second modulus and second exponent are
                            // used first, so that modulus also serves as the starting product.
                            if (i == 1) {
                                target = 2;
                                if (guard != 0) {
                                    break remapped;
                                }
                            }
                            if (i == 2) {
                                target = 1;
                                if (guard != 0) {
                                    break remapped;
                                }
                            }
                            if (i == n + 1) {
                                target = n + 2;
                                if (guard != 0) {
                                    break remapped;
                                }
                            }
                            if (i == n + 2) {
                                target = n + 1;
                            }
                        }
                    }
                    catch (ClassCastException ex2) {
                        throw unwrapException(ex2);
                    }
                    try {
                        values[target] = (JCMPInt) params[i];
                        // Such values are converted for use here and converted back in the finally
                        // block.
                        if ((values[target].flags & 1) == 1) {
                            obfuscated[target] = true;
                            obfuscated[paramCount] = true;
                            values[target].deobfuscate();
                        }
                    }
                    catch (ClassCastException ex3) {
                        throw unwrapException(ex3);
                    }
                    if (guard == 0) {
                        break;
                    }
                }
                for (int j = JCMPInt.INT_ZERO; j < n; ++j) {
                    try {
                        created: {
                            if (j == 0) {
                                // The first residue is written straight into the result object,
                                // and it doubles as the running sum.
                                residues[j] = (JCMPInt) resultInteger;
                                if (guard != 0) {
                                    break created;
                                }
                            }
                            residues[j] = new JCMPInt();
                        }
                    }
                    catch (ClassCastException ex4) {
                        throw unwrapException(ex4);
                    }
                    this.modReduce(values[j + 1], temp);
                    // residues[j] = (this mod p_j)^(e_j) mod p_j, where p_j = values[j+1] and e_j
                    // = values[j+n+1].
                    temp.modExp(values[j + n + 1], values[j + 1], residues[j]);
                    if (guard == 0) {
                        break;
                    }
                }
                // product is the product of all moduli used so far; it starts as the first
                // modulus.
                product.setValue(values[1]);
                int k = 1;
                do {
                    reduced: {
                        // When residues[k] minus the running sum is negative, the difference is
                        // brought back into the range of values[k+1] before use.
                        if (residues[k].subtractSigned(1, residues[JCMPInt.INT_ZERO], 1, temp) < 0) {
                            try {
                                if (residues[k].compareTo(values[k + 1]) <= 0) {
                                    residues[k].subtractSigned(1, values[k + 1], 1, temp);
                                    if (guard != 0) {
                                        break reduced;
                                    }
                                }
                            }
                            catch (ClassCastException ex5) {
                                throw unwrapException(ex5);
                            }
                            // The remainder of the division is subtracted from the modulus to give
                            // the nonnegative representative.
                            residues[k].divide(values[k + 1], temp, temp2);
                            values[k + 1].subtract(temp2, residues[k]);
                        }
                    }
                    // The difference is multiplied by the coefficient values[k+2n] and reduced mod
                    // values[k+1]. That digit times product is added to the sum, as in Garner's
                    // mixed-radix form: x = r0 + p1*h1 + p1*p2*h2 + ....
                    residues[k].multiply(values[k + 2 * n], temp);
                    temp.divide(values[k + 1], temp2, residues[k]);
                    product.multiply(residues[k], temp);
                    residues[JCMPInt.INT_ZERO].addInPlace(temp);
                    if (k == n - 1) {
                        break;
                    }
                    // Grows product by the next modulus for the following round; the loop ends
                    // after k = n - 1.
                    product.multiply(values[k + 1], temp);
                    product.setValue(temp);
                    ++k;
                } while (guard != 0);
            }
            catch (ClassCastException ex6) {
                // A ClassCastException here is turned into a JSAFE_InputException with a fixed
                // message.
                throw new JSAFE_InputException(decodeString(24700, 18582));
            }
        }
        finally {
            // Each parameter that arrived with bit 0 set is converted back, so the caller sees its
            // inputs as they were passed in.
            if (obfuscated[paramCount]) {
                for (int l = JCMPInt.INT_ZERO; l < paramCount; ++l) {
                    try {
                        if (obfuscated[l]) {
                            values[l].obfuscate();
                        }
                    }
                    catch (ClassCastException ex7) {
                        throw unwrapException(ex7);
                    }
                    if (guard == 0) {
                        break;
                    }
                }
            }
            // residues[0] is the caller's result and is not wiped; every other residue and
            // temporary is.
            for (int m = 1; m < n; ++m) {
                try {
                    if (residues[m] != null) {
                        residues[m].clearSensitiveData();
                    }
                }
                catch (ClassCastException ex8) {
                    throw unwrapException(ex8);
                }
                if (guard == 0) {
                    break;
                }
            }
            temp.clearSensitiveData();
            temp2.clearSensitiveData();
            product.clearSensitiveData();
        }
    }
}
