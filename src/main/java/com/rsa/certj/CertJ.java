package com.rsa.certj;

import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.provider.random.DefaultRandom;
import com.rsa.certj.spi.path.CertPathCtx;
import com.rsa.certj.spi.random.RandomException;
import com.rsa.jsafe.JSAFE_SecureRandom;
import com.rsa.jsafe.JSAFE_Session;

import java.util.Vector;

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

  /**
   * Returns the random generator of the registered random-number provider.
   *
   * @return The generator; every call returns the same one, so its output continues.
   * @throws NoServiceException If no random-number provider is registered.
   * @throws RandomException If the provider cannot produce a generator.
   */
  public JSAFE_SecureRandom getRandomObject() throws NoServiceException, RandomException {
    for (int i = 0; i < providers.length; i++) {
      if (providers[i] instanceof DefaultRandom) {
        return ((DefaultRandom)providers[i]).getRandomObject();
      }
    }
    throw new NoServiceException("CertJ: no random-number provider is registered.");
  }

  /**
   * Returns the device cryptographic operations run on.
   *
   * @return "Java", the software device.
   */
  public String getDevice() {
    return "Java";
  }

  /**
   * Returns the sessions opened on PKCS #11 devices.
   *
   * @return null: no PKCS #11 provider is registered, so there are no sessions.
   */
  public JSAFE_Session[] getPKCS11Sessions() {
    return null;
  }

  /**
   * Builds the certificate path above a certificate: its issuer, that issuer's issuer, and so
   * on up to a self-signed certificate, each found among the certificates of the context by
   * subject name.
   *
   * @param ctx The path context holding the certificates.
   * @param start The certificate the path starts from (not added to the path).
   * @param certPath Receives the issuers, nearest first.
   * @param crls Would receive the CRLs used; no revocation check is made, so it is not touched.
   * @param ocspResponses Would receive the OCSP responses used; likewise not touched.
   * @param policies Would receive the policies of the path; no policy is checked, so it is not
   *                 touched.
   * @throws CertJException If an issuer on the way is not among the context's certificates.
   */
  public void buildCertPath(CertPathCtx ctx, Certificate start, Vector certPath, Vector crls,
                            Vector ocspResponses, Vector policies) throws CertJException {
    if (!(start instanceof X509Certificate)) {
      throw new CertJException("CertJ: a path can only be built from an X509Certificate.");
    }
    Certificate[] candidates = ctx.getTrustedCerts();
    X509Certificate current = (X509Certificate)start;
    Vector seen = new Vector();
    seen.addElement(current);
    // A self-signed certificate ends the path.
    while (!current.getIssuerName().equals(current.getSubjectName())) {
      X509Certificate issuer = null;
      for (int i = 0; i < candidates.length && issuer == null; i++) {
        if ((candidates[i] instanceof X509Certificate)
            && ((X509Certificate)candidates[i]).getSubjectName().equals(current.getIssuerName())) {
          issuer = (X509Certificate)candidates[i];
        }
      }
      if (issuer == null) {
        throw new CertJException("CertJ: the issuer of a certificate on the path is unknown.");
      }
      if (seen.contains(issuer)) {
        break;
      }
      seen.addElement(issuer);
      certPath.addElement(issuer);
      current = issuer;
    }
  }
}
