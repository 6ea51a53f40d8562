package com.rsa.certj;

/**
 * Thrown when an operation cannot be carried out: an algorithm, a certificate or an encoding the
 * toolkit does not support, or a failure in one of the parts the operation relies on.
 */
public class NotSupportedException extends CertJException {

  /**
   * Creates an exception with the given detail message.
   *
   * @param msg The detail message.
   */
  public NotSupportedException(String msg) {
    super(msg);
  }
}
