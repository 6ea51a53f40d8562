package com.rsa.certj;

/**
 * Thrown when a toolkit object is given an argument it cannot use.
 */
public class InvalidParameterException extends CertJException {

  /**
   * Creates an exception with the given detail message.
   *
   * @param msg The detail message.
   */
  public InvalidParameterException(String msg) {
    super(msg);
  }
}
