package com.rsa.certj.spi.random;

import com.rsa.certj.CertJException;

/**
 * Thrown when the random-number provider cannot produce a generator.
 */
public class RandomException extends CertJException {

  /**
   * Creates an exception with the given detail message.
   *
   * @param msg The detail message.
   */
  public RandomException(String msg) {
    super(msg);
  }
}
