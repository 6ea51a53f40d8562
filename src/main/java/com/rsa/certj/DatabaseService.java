package com.rsa.certj;

import com.rsa.certj.cert.Certificate;
import com.rsa.jsafe.JSAFE_PrivateKey;

import java.util.Arrays;
import java.util.Vector;

/**
 * The database service: where the toolkit finds the private keys that belong to certificates.
 * This one keeps them in memory, each key under the DER encoding of its certificate.
 */
public class DatabaseService {
  private final Vector certs = new Vector();
  private final Vector keys = new Vector();

  /**
   * Stores a private key under the certificate that carries its public key.
   *
   * @param cert The certificate.
   * @param key The private key.
   * @throws CertJException If the certificate cannot be encoded.
   */
  public void insertPrivateKeyByCertificate(Certificate cert, JSAFE_PrivateKey key) throws CertJException {
    certs.addElement(encode(cert));
    keys.addElement(key);
  }

  /**
   * Returns the private key whose public key the given certificate carries.
   *
   * @param cert The certificate.
   * @return The private key, or null if the database holds none for this certificate.
   * @throws CertJException If the certificate cannot be encoded.
   */
  public JSAFE_PrivateKey selectPrivateKeyByCertificate(Certificate cert) throws CertJException {
    byte[] der = encode(cert);
    for (int i = 0; i < certs.size(); i++) {
      if (Arrays.equals((byte[])certs.elementAt(i), der)) {
        return (JSAFE_PrivateKey)keys.elementAt(i);
      }
    }
    return null;
  }

  private static byte[] encode(Certificate cert) throws CertJException {
    byte[] der = new byte[cert.getDERLen(0)];
    cert.getDEREncoding(der, 0, 0);
    return der;
  }
}
