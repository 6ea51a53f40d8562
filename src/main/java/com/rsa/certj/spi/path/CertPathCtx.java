package com.rsa.certj.spi.path;

import com.rsa.certj.DatabaseService;
import com.rsa.certj.cert.Certificate;

/**
 * The context of a certificate-path operation: the certificates a path may be built from and the
 * database where keys are found.
 */
public class CertPathCtx {
  private Certificate[] trustedCerts;
  private DatabaseService database;

  /**
   * Creates a context.
   *
   * @param trustedCerts The certificates paths are built from (may be null: no certificates).
   * @param database The database of keys (may be null when no key is needed).
   */
  public CertPathCtx(Certificate[] trustedCerts, DatabaseService database) {
    this.trustedCerts = (trustedCerts == null) ? new Certificate[0] : trustedCerts.clone();
    this.database = database;
  }

  /**
   * Returns the certificates paths are built from.
   *
   * @return A copy of the array given to the constructor.
   */
  public Certificate[] getTrustedCerts() {
    return trustedCerts.clone();
  }

  /**
   * Returns the database of keys.
   *
   * @return The database given to the constructor.
   */
  public DatabaseService getDatabase() {
    return database;
  }
}
