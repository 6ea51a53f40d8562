package com.rsa.certj.pkcs12;

import com.rsa.certj.CertJ;
import com.rsa.jsafe.JSAFE_PrivateKey;

/**
 * The private key of a PKCS #12 pkcs8ShroudedKeyBag (an EncryptedPrivateKeyInfo). The key stays
 * encrypted until {@link #getKey} is called with its password.
 */
public class ShroudedKey {
  private byte[] algorithm;
  private byte[] encryptedKey;

  /**
   * Keeps the encryption algorithm and the encrypted PrivateKeyInfo.
   *
   * @param algorithm The DER AlgorithmIdentifier of the password-based cipher.
   * @param encryptedKey The encrypted PrivateKeyInfo.
   */
  ShroudedKey(byte[] algorithm, byte[] encryptedKey) {
    this.algorithm = algorithm;
    this.encryptedKey = encryptedKey;
  }

  /**
   * Decrypts the key.
   *
   * @param certJ The toolkit context.
   * @param password The password the key was encrypted with.
   * @return The private key.
   * @throws PKCS12Exception If the key cannot be decrypted with this password.
   */
  public JSAFE_PrivateKey getKey(CertJ certJ, char[] password) throws PKCS12Exception {
    try {
      return new PrivateKeyInfo(PFX.decrypt(algorithm, encryptedKey, password));
    } catch (PKCS12Exception e) {
      throw e;
    } catch (Exception e) {
      throw new PKCS12Exception("ShroudedKey: cannot decrypt the key (" + e + ")");
    }
  }
}
