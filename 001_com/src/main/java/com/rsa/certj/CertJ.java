package com.rsa.certj;

/**
 * The toolkit context: holds the providers that serve its operations.
 */
public class CertJ {
  private Provider[] providers;

  /**
   * Creates a context that registers each of the given providers.
   *
   * @param providers The providers; none may be null.
   * @throws InvalidParameterException If the array is null or empty.
   * @throws ProviderManagementException If a provider cannot be registered.
   */
  public CertJ(Provider[] providers)
      throws InvalidParameterException, ProviderManagementException {
    if ((providers == null) || (providers.length == 0)) {
      throw new InvalidParameterException("CertJ: no providers given.");
    }
    this.providers = new Provider[providers.length];
    for (int i = 0; i < providers.length; i++) {
      if (providers[i] == null) {
        throw new ProviderManagementException("CertJ: provider " + i + " is null.");
      }
      this.providers[i] = providers[i];
    }
  }
}
