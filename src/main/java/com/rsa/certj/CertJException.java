package com.rsa.certj;

/**
 * Root of the exceptions thrown by the toolkit.
 */
public class CertJException extends Exception {

  /**
   * Creates an exception with the given detail message.
   *
   * @param msg The detail message.
   */
  public CertJException(String msg) {
    super(msg);
  }
}
