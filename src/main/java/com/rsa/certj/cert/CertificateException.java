package com.rsa.certj.cert;

import com.rsa.certj.CertJException;

/**
 * Thrown on errors with certificates and their extensions.
 */
public class CertificateException extends CertJException {

  /**
   * Creates an exception with the given detail message.
   *
   * @param msg The detail message.
   */
  public CertificateException(String msg) {
    super(msg);
  }
}
