package com.rsa.certj;

/**
 * Thrown when a provider cannot be registered with a {@link CertJ} object.
 */
public class ProviderManagementException extends CertJException {

  /**
   * Creates an exception with the given detail message.
   *
   * @param msg The detail message.
   */
  public ProviderManagementException(String msg) {
    super(msg);
  }
}
