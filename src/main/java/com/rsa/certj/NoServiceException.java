package com.rsa.certj;

/**
 * Thrown when no registered provider offers the service asked for (random numbers, database...).
 */
public class NoServiceException extends CertJException {

  /**
   * Creates an exception with the given detail message.
   *
   * @param msg The detail message.
   */
  public NoServiceException(String msg) {
    super(msg);
  }
}
