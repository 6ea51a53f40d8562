package com.rsa.certj;

import com.rsa.certj.cert.Certificate;
import com.rsa.jsafe.JSAFE_PrivateKey;

/**
 * The database service: where the toolkit finds the private keys that belong to certificates.
 */
public interface DatabaseService {

  /**
   * Returns the private key whose public key the given certificate carries.
   *
   * @param cert The certificate.
   * @return The private key, or null if the database holds none for this certificate.
   * @throws CertJException If the database cannot be searched.
   */
  JSAFE_PrivateKey selectPrivateKeyByCertificate(Certificate cert) throws CertJException;
}
