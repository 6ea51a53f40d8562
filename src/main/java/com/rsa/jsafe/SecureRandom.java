/*
 * Generates pseudo-random bytes by repeatedly hashing a running value with the supplied digest.
 * seed feeds caller bytes into the digest. The next generation call finalizes that digest into the
 * first half of state and discards buffered output. Output is served from the second half of
 * state, which each refill sets to the digest of the first half before advanceState changes the
 * first half. Seeding and generation share one digest object, and both methods are synchronized on
 * the instance.
 */
package com.rsa.jsafe;

/** 
  * A SecureRandom driven by a JA_AlgaeDigest; each step
  * produces as many bytes as the digest is long.
 **/
public class SecureRandom {
    
  private JA_AlgaeDigest digest;
  private int digestSize;
  private int remaining;
  /**
   * Drops from 2 toward 0 with each seed call; at 0, a new seeding round also hashes the first
   * half of state, and advanceState adds addTable instead of incrementing.
   */
  private int seedCount;
  /**
   * The first digestSize bytes are hashed on each refill; the last digestSize bytes are the latest
   * output block, whose final remaining bytes are still unused.
   */
  private byte [] state;
  private byte [] addTable;
  /**
   * True from a seed call until the next generation call; while true, further seed calls extend
   * the same digest run.
   */
  private boolean seeded;
  private static final byte [] md5Seed = {
    (byte)0xd4, (byte)0x1d, (byte)0x8c, (byte)0xd9, (byte)0x8f, (byte)0x00, (byte)0xb2, (byte)0x04, 
    (byte)0xe9, (byte)0x80, (byte)0x09, (byte)0x98, (byte)0xec, (byte)0xf8, (byte)0x42, (byte)0x7f };
  private static final byte [] defaultSeed = {
    (byte)0xda, (byte)0x39, (byte)0xa3, (byte)0xee, (byte)0x5e, (byte)0x6b, (byte)0x4b, (byte)0x0d, 
    (byte)0x32, (byte)0x55, (byte)0xbf, (byte)0xef, (byte)0x95, (byte)0x60, (byte)0x18, (byte)0x90, 
    (byte)0xaf, (byte)0xd8, (byte)0x07, (byte)0x09 };

  public
  SecureRandom (JA_AlgaeDigest digest)
  {
    this.digest = digest;
    seedCount = 2;
    digestSize = this.digest.getDigestSize ();
    // advanceState reads addTable at every index below digestSize, so the chosen table must be at
    // least as long as the digest: md5Seed has 16 bytes and defaultSeed has 20.
    if (digest instanceof JA_MD5) {
      addTable = md5Seed;
      if (JSAFE_Object.flagA != 0) {
        addTable = defaultSeed;
      }
    }
    else
    {
      addTable = defaultSeed;
    }
    state = new byte [2 * digestSize];
  }

  public String getAlgorithm ()
  {
    return digest.getAlgorithm () + "Random";
  }

  public synchronized void seed (byte seed [])
  {
    if (seedCount > 0)
    {
      seedCount--;
    }
    if (!seeded)
    {
      digest.digestInit ();
      if (seedCount == 0)
      {
        digest.digestUpdate (state, 0, digestSize);
      }
    }
    // A null seed throws NullPointerException here; an empty one still starts or continues the
    // round.
    digest.digestUpdate (seed, 0, seed.length);
    seeded = true;
  }

  public void nextBytes (byte [] b)
  {
    generateRandomBytes (b, 0, b.length);
  }


  public synchronized void generateRandomBytes (byte [] output, int offset, int length) {
    int flag = JSAFE_Object.flagA;
    int outputIndex = offset;
    // first deal with the previously used bytes if there are some.
    boolean checkLength = true;
    // Finalizing the pending seed overwrites the first half of state, and setting remaining to 0
    // discards buffered output, so the next bytes come from the new seed.
    if (seeded) {
        digest.digestFinal (state, 0);
        remaining = 0;
        seeded = false;
        // a set flag skips the first length check
        checkLength = flag == 0;
    }
    while (true) {
        resetRemaining: {
            refill: {
                int first;
                int second;
                advance: {
                    shorten: {
                        copyRest: {
                            // With all flags clear, if remaining covers the request, the bytes are
                            // copied from index 2*digestSize - remaining and the method returns.
                            // Otherwise the unused bytes are copied, length and outputIndex move
                            // past them, the block is refilled and remaining becomes digestSize.
                            // Example with digestSize 16, remaining 5 and length 20: 5 bytes come
                            // from state[27..31], a refill follows, then 15 bytes come from
                            // state[16..30], leaving remaining 1.
                            if (checkLength) {
                                if (length > remaining) {
                                    checkLength = false;
                                    continue;
                                }
                                System.arraycopy (state, 2*digestSize - remaining, output, outputIndex, length);
                                remaining -= length;
                                // the flags select where the remaining steps are entered
                                first = flag;
                                second = JSAFE_Object.flagB;
                                if (JSAFE_Object.flagE != 0) {
                                    break copyRest;
                                }
                                if (JSAFE_Object.flagD != 0) {
                                    break shorten;
                                }
                                if (JSAFE_Object.flagC != 0) {
                                    break advance;
                                }
                                if (second == 0) {
                                    if (first == 0) {
                                        return;
                                    }
                                    break resetRemaining;
                                }
                            } else {
                                first = remaining;
                            }
                            if (first <= 0) {
                                break refill;
                            }
                            first = 2*digestSize;
                            second = remaining;
                        }
                        System.arraycopy (state, first - second, output, outputIndex, remaining);
                        first = length;
                        second = remaining;
                    }
                    length = first - second;
                    first = outputIndex;
                    second = remaining;
                }
                outputIndex = first + second;
                // reset remaining
                remaining = 0;
            }
            // The state will be primed with the next bytes to be used
            digest.digestInit ();
            digest.digestUpdate (state, 0, digestSize);
            digest.digestFinal (state, digestSize);
            advanceState ();
        }
        remaining = digestSize;
        checkLength = true;
    }
  }

  private void advanceState ()
  {
    int flag = JSAFE_Object.flagA;
    if (seedCount == 0)
    {
      int sum = 0;
      int i = digestSize - 1;
      // a set flag skips the first bounds check
      boolean first = flag != 0;
      while (first || i >= 0)
      {
        first = false;
        // Adds the table to the first half of state as one big-endian number; bit 8 of the
        // previous sum is the carry, and the carry out of byte 0 is dropped. Example: 0xF0 + 0x20
        // gives 0x110, which stores 0x10 and carries 1 into the byte before.
        sum = (state [i] & 0xff) + (addTable [i] & 0xff) + ((sum & 0x100) >>> 8);
        state [i] = (byte)(sum & 0xff);
        i--;
      }
    } else
    {
      // a set flag skips the first bounds check
      boolean first = flag != 0;
      // Increments bytes from the last toward the first, moving to the earlier byte only while
      // flag is set or the incremented byte has become 1.
      for (int i = digestSize - 1; first || i >= 0; i--)
      {
        first = false;
        state [i]++;
        if (state [i] != 1 && flag == 0)
        {
          return;
        }
      }

    }
  }

  /**
   * Also zeroes state and resets seedCount to 2 and remaining to 0, so the next request refills and
   * two seed calls must again pass before state is mixed into seeding.
   */
  public void clearSensitiveData ()
  {
    if (digest != null)
    {
      digest.clearSensitiveData ();
    }
    // addTable is left alone; it refers to one of the static tables shared by every instance.
    for (int i = 0; i < state.length; i++)
    {
      state [i] = 0;
    }
    seeded = false;
    seedCount = 2;
    remaining = 0;
  }

  protected void finalize()
  {
    // Runs only if the garbage collector finalizes the object.
    clearSensitiveData();
  }
}
