package com.rsa.certj.cert;

import com.rsa.certj.CertJException;

/**
 * Thrown on errors with names (distinguished names, general names) and their encodings.
 */
public class NameException extends CertJException {

  /**
   * Creates an exception with the given detail message.
   *
   * @param msg The detail message.
   */
  public NameException(String msg) {
    super(msg);
  }
}
