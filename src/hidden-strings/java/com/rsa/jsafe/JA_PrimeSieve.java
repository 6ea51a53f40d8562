package com.rsa.jsafe;

/**
*This abstract class is a general prime sieve.
*It is used in prime number generation to find small factors of prime candidates,
*and hence reduce the need to apply slow primality tests to these candidates.
*If a prime candidate p is found to have a small factor (eg. 3), then p is not prime.
*Any multiple of the small factor (eg. p plus any multiple of 3) can be quickly
*seen to also have that same small factor and not be prime.
*Sieving is quite efficient at eliminating these multiples.
*
*<p>If the required roster size is smaller than the switch-over size,
*a byte sieve is allocated, which presumably performs faster.
*Otherwise a bit sieve is allocated, which uses less space but may be slower.
*/
public abstract class JA_PrimeSieve
{
    /**Indicates a byte sieve (see description above)*/
    public static final int BYTE_SIEVE = 0;
    /**Indicates a bit sieve (see description above)*/
    public static final int BIT_SIEVE = 1;
    /**
     *The maximum size a sieve can be before the bit sieve is used instead.
     */
    public static int switchOverSize = 8192;

    private static final short [] smallPrimes = {};
// Index of the last entry in smallPrimes.
    private static final int smallPrimeCount = 52;
// Max prime number in seive.
    private static final int maxPrime =  65521;
    private static final String errorMessage = "".intern();

    /**Returns the current sieve switch-over size.
    *@return The switch over size of the sieve.
    */
    public static int getSwitchOverSize()
    {
        return switchOverSize;
    }

    /**Sets the sieve switch-over size.
    *@param size to switch from byte to bit sieve.
    */
    public static void setSwitchOverSize(int size)
    {
        switchOverSize = size;
    }

    /**Returns an instance of a JA_PrimeSieve.
    * This method will determine the correct size sieve to have.
    * If the calculated sieve array length is not smaller than the current
    * switch over size of the sieve, a bit sieve will be returned.
    *@param modulus the modulus for use in mod reduction;
    * its bit length determines the size of the sieve list.
    *@param preReduceInt optional value reduced by each small prime; may be null.
    *@return An instance of a concrete JA_PrimeSieve subclass, either byte or bit.
    *
    */
    public static JA_PrimeSieve getInstance(JCMPInteger modulus,JCMPInteger preReduceInt)
        throws JSAFE_InputException
    {
        return getInstance(modulus, new JCMPInt(), new JCMPInt(), new JCMPInt(), preReduceInt);
    }

       /**Returns an instance of a JA_PrimeSieve.
    * This method will determine the correct size sieve to have.
    * If the calculated sieve array length is not smaller than the current
    * switch over size of the sieve, a bit sieve will be returned.
    *@param modulus the modulus for use in mod reduction;
    * its bit length determines the size of the sieve list.
    *@param currentPrime the JCMPInteger object that holds
    * the current small prime.
    *@param preReduceInt optional value reduced by each small prime; may be null.
    *@return An instance of a concrete JA_PrimeSieve subclass, either byte or bit.
    *
    */
    public static JA_PrimeSieve getInstance(JCMPInteger modulus,
                                            JCMPInteger currentPrime,
                                            JCMPInteger twoToTheK,
                                            JCMPInteger modHolder,
                                            JCMPInteger preReduceInt)
        throws JSAFE_InputException
    {
        int rosterSize = computeRosterSize(modulus.getBitLength());
        int sieveType;

        sieveType = rosterSize < switchOverSize ? BYTE_SIEVE : BIT_SIEVE;
        return getInstance(sieveType, modulus, currentPrime, twoToTheK, modHolder, preReduceInt);
    }

    /**Returns an instance of a JA_PrimeSieve.
    * Given the  type of sieve to return,
    * and other parameters, this method will return an instance
    * of a sieve of that type.
    *@param sieveType either BYTE_SIEVE or BIT_SIEVE, respectively
    *a byte or bit sieve will be returned.
    *@param modulus the modulus for use in mod reduction;
    * its bit length determines the size of the sieve list.
    *@param preReduceInt optional value reduced by each small prime; may be null.
    *@return An instance of a concrete JA_PrimeSieve subclass, either byte or bit.
    *
    */
    public static JA_PrimeSieve getInstance(int sieveType,JCMPInteger modulus,
                            JCMPInteger currentPrime, JCMPInteger twoToTheK,
                            JCMPInteger modHolder, JCMPInteger preReduceInt)
        throws JSAFE_InputException
    {
        switch (sieveType)
        {
          case BYTE_SIEVE:
            return new BytePrimeSieve(modulus, currentPrime, twoToTheK, modHolder, preReduceInt);

          case BIT_SIEVE:
            return new BitPrimeSieve(modulus, currentPrime, twoToTheK, modHolder, preReduceInt);

          default:
             throw new JSAFE_InputException(errorMessage);
        }
    }

    /**Fills the sieve.
    *@param moduli the modulus for use in mod reduction;
    * its bit length determines the size of the sieve list.
    @param modHolder holds the current small prime.
    @param nBarrett receives the result of reducing moduli by the current small prime.
    @param twoToNPlusK receives the result of reducing preReducedInt by the current small prime.
    @param preReducedInt optional value reduced by each small prime; may be null.
    */
    protected void fillSieve(JCMPInteger moduli,
                             JCMPInteger modHolder,
                             JCMPInteger nBarrett,
                             JCMPInteger twoToNPlusK,
                             JCMPInteger preReducedInt)
        throws JSAFE_InputException
    {
    // The next few lines determine the size of the sieve roster,
    // using our heuristic.
        int modLength = moduli.getBitLength();
        boolean loopFlag = JSAFE_Object.loopFlag();
        allocatePrimeRoster(computeRosterSize(modLength));
        int[] candidateState = new int[2];
        while (true)
        {
            nextCandidate(candidateState);
            int currentPrime = candidateState[0];
            modHolder.setValue(currentPrime);
            moduli.modReduce(modHolder, nBarrett);
            int v = nBarrett.intValue();
            int r = 0;
            // Determine the first roster index to mark for this prime.
            findStart:
            if (v != 0)
            {
                if (preReducedInt != null)
                {
                    r = countMultiples(preReducedInt, modHolder, twoToNPlusK, currentPrime, v, this.length()-1 );
                    if (loopFlag)
                    {
                        break findStart;
                    }
                }
                if ((v & 1) == 1)
                {
                    r = (currentPrime - v) / 2;
                    if (loopFlag)
                    {
                        break findStart;
                    }
                }
                r = currentPrime - v / 2;
            }
            for (int s = r; s < this.length(); s = s + currentPrime )
            {
                set(s);
                if (!loopFlag)
                {
                    break;
                }
            }
            if (currentPrime >= maxPrime || currentPrime <= 0)
            {
                return;
            }
        }
    }

    /**Allocates an array for the prime roster.
    * Each prime is strung along a roster,
    * and its smallest positive multiples are marked
    * to indicate that they have this small factor.
    *@param length for the sieve array.
    */
    public abstract void allocatePrimeRoster(int length);

    public abstract int length();

    public abstract boolean isSet(int index);

    public abstract void set(int index);

    // The amount of memory in the prime roster depends on the
    // bitlength of the moduli. Small bitlengths get a fixed
    // roster of 1024 entries, greater ones 4 entries per bit.
    static int computeRosterSize(int bitlen) {
        return bitlen <= 101 ? 1024 : (bitlen << 2);
    }

    static void nextCandidate(int[] state) {
        boolean loopFlag = JSAFE_Object.loopFlag();
        int candidate;
        if (state[1] > smallPrimeCount) {
            if (state[0] < maxPrime) {
                candidate = state[0] + 2;
                do {
                    int i = 0;
                    while (i <= smallPrimeCount && candidate % smallPrimes[i] != 0) {
                        i++;
                        if (!loopFlag) break;
                    }
                    if (i > smallPrimeCount) {
                        state[0] = candidate;
                        return;
                    }
                    candidate = candidate + 2;
                } while (candidate <= maxPrime);
            }
            state[0] = 0;
            state[1] = 0;

        } else {
            state[0] = smallPrimes[state[1]];
            state[1]++;
        }
    }

/* Count multiples of a small prime in the set of candidates
 * by mod reduction: returns the smallest mult >= 1 for which
 * v + mult * (basis mod prime) is divisible by prime, or the first
 * mult beyond candidateLimit.
 */
    static int countMultiples(
            JCMPInteger basis,
            JCMPInteger mods,
            JCMPInteger twoToNPlusK,
            int prime,
            int v,
            int candidateLimit) {

        boolean loopFlag = JSAFE_Object.loopFlag();
        int x;
        int mult = 1;
        byte[] b;

        /* value of basis % mods */
        try {
            basis.modReduce(mods, twoToNPlusK);
            b = twoToNPlusK.toOctetString();
        } catch (JSAFE_Exception e) {
            return candidateLimit + 1;
        }

        x = 0;
        for(int i = 0; i < b.length; i++) {
            x <<= 8;
            x += b[i] & (0xFF);
            if (!loopFlag) break;
        }

        v = (v + x) % prime;
        while (v != 0) {
            if (mult > candidateLimit) {
                break;
            }
            v = (v + x) % prime;
            mult = mult+1;
            if (!loopFlag) break;
        }

        return mult;

    }

    private static JSAFE_InputException unwrap(JSAFE_InputException e1) {
        return e1;
    }

}
