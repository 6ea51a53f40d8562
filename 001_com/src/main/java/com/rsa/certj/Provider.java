package com.rsa.certj;

/**
 * Base of the service providers a {@link CertJ} object is built from.
 */
public abstract class Provider {
  private String name;

  /**
   * Creates a provider with the given name.
   *
   * @param name The provider name.
   */
  protected Provider(String name) {
    this.name = name;
  }

  /**
   * Returns the provider name.
   *
   * @return The name given to the constructor.
   */
  public String getName() {
    return name;
  }
}
