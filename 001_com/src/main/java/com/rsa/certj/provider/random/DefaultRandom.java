package com.rsa.certj.provider.random;

import com.rsa.certj.InvalidParameterException;
import com.rsa.certj.Provider;

/**
 * The random-number provider: holds the seed its generator starts from.
 */
public class DefaultRandom extends Provider {
  private byte[] seed;

  /**
   * Creates the provider.
   *
   * @param name The provider name.
   * @param seed The seed bytes; a copy is kept.
   * @throws InvalidParameterException If the seed is null or empty.
   */
  public DefaultRandom(String name, byte[] seed) throws InvalidParameterException {
    super(name);
    if ((seed == null) || (seed.length == 0)) {
      throw new InvalidParameterException("DefaultRandom: no seed given.");
    }
    this.seed = (byte[])seed.clone();
  }
}
