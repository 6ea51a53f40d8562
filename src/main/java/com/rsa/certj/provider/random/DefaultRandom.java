package com.rsa.certj.provider.random;

import com.rsa.certj.InvalidParameterException;
import com.rsa.certj.Provider;
import com.rsa.certj.spi.random.RandomException;
import com.rsa.jsafe.JA_SHA1;
import com.rsa.jsafe.JSAFE_SecureRandom;

/**
 * The random-number provider: holds the seed its generator starts from.
 */
public class DefaultRandom extends Provider {
  private byte[] seed;
  private JSAFE_SecureRandom random;

  /**
   * Creates the provider.
   *
   * @param name The provider name (nothing reads it, so it is not kept).
   * @param seed The seed bytes; a copy is kept.
   * @throws InvalidParameterException If the seed is null or empty.
   */
  public DefaultRandom(String name, byte[] seed) throws InvalidParameterException {
    if ((seed == null) || (seed.length == 0)) {
      throw new InvalidParameterException("DefaultRandom: no seed given.");
    }
    this.seed = seed.clone();
  }

  /**
   * Returns the provider's generator: a SHA-1 driven generator seeded with the provider's seed,
   * made on the first call and handed out again afterwards.
   *
   * @return The generator.
   * @throws RandomException If the generator cannot be made.
   */
  public synchronized JSAFE_SecureRandom getRandomObject() throws RandomException {
    if (random == null) {
      random = new JSAFE_SecureRandom(new JA_SHA1());
      random.seed(seed);
    }
    return random;
  }
}
