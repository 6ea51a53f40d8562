package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HexFormat;

/**
 * Digital signatures, computed by the JDK's {@link java.security.Signature} on the software
 * device "Java". Algorithms are named as in the JDK: "SHA256withRSA", "SHA256withECDSA",
 * "SHA256withDSA"...
 */
public class JSAFE_Signature {
  /** The supported algorithms and the DER AlgorithmIdentifier of each. */
  private static final String[] ALGORITHMS = {
    "SHA1withRSA", "SHA224withRSA", "SHA256withRSA", "SHA384withRSA", "SHA512withRSA",
    "SHA1withECDSA", "SHA224withECDSA", "SHA256withECDSA", "SHA384withECDSA", "SHA512withECDSA",
    "SHA1withDSA", "SHA224withDSA", "SHA256withDSA"
  };
  private static final String[] ALGORITHM_IDS = {
    // RSA: 1.2.840.113549.1.1.{5,14,11,12,13} with NULL parameters
    "300D06092A864886F70D0101050500", "300D06092A864886F70D01010E0500",
    "300D06092A864886F70D01010B0500", "300D06092A864886F70D01010C0500",
    "300D06092A864886F70D01010D0500",
    // ECDSA: 1.2.840.10045.4.1 and 1.2.840.10045.4.3.{1,2,3,4}, no parameters
    "300906072A8648CE3D0401", "300A06082A8648CE3D040301", "300A06082A8648CE3D040302",
    "300A06082A8648CE3D040303", "300A06082A8648CE3D040304",
    // DSA: 1.2.840.10040.4.3 and 2.16.840.1.101.3.4.3.{1,2}, no parameters
    "300906072A8648CE380403", "300B0609608648016503040301", "300B0609608648016503040302"
  };

  private int algorithm;
  private Signature signature;

  private JSAFE_Signature(int algorithm, Signature signature) {
    this.algorithm = algorithm;
    this.signature = signature;
  }

  /**
   * Creates a signature object.
   *
   * @param algorithm The algorithm name, for example "SHA256withRSA".
   * @param device The device to run on: "Java" (null means the same).
   * @return The object.
   * @throws JSAFE_UnimplementedException If the algorithm or the device is not supported.
   */
  public static JSAFE_Signature getInstance(String algorithm, String device)
      throws JSAFE_UnimplementedException {
    if (device != null && !device.equals("Java"))
      throw new JSAFE_UnimplementedException("Device " + device + " is not supported.");
    for (int i = 0; i < ALGORITHMS.length; i++) {
      if (ALGORITHMS[i].equals(algorithm)) {
        try {
          return new JSAFE_Signature(i, Signature.getInstance(algorithm));
        } catch (GeneralSecurityException e) {
          throw new JSAFE_UnimplementedException(e.getMessage());
        }
      }
    }
    throw new JSAFE_UnimplementedException("Signature algorithm " + algorithm
                                           + " is not supported.");
  }

  /**
   * Starts signing with the given key.
   *
   * @param key The private key; its PKCS #8 encoding is read through
   *            {@code getKeyData(getAlgorithm() + "PrivateKeyBER")}.
   * @param params Algorithm parameters, or null for none.
   * @param random The random source of algorithms that need one (may be null).
   * @param sessions Hardware sessions; the Java device uses none, so they are not read.
   * @throws JSAFE_Exception If there is no key, it cannot be read, or it does not fit the
   *                         algorithm.
   */
  public void signInit(JSAFE_PrivateKey key, AlgorithmParameterSpec params,
                       java.security.SecureRandom random, JSAFE_Session[] sessions)
      throws JSAFE_Exception {
    if (key == null)
      throw new JSAFE_Exception("No private key given for signing.");
    try {
      String keyAlg = key.getAlgorithm();
      PrivateKey pk = KeyFactory.getInstance(keyAlg).generatePrivate(
          new PKCS8EncodedKeySpec(key.getKeyData(keyAlg + "PrivateKeyBER")[0]));
      if (random == null)
        signature.initSign(pk);
      else
        signature.initSign(pk, random);
      if (params != null)
        signature.setParameter(params);
    } catch (GeneralSecurityException e) {
      throw new JSAFE_Exception("Cannot sign with this key: " + e.getMessage());
    }
  }

  /**
   * Adds data to be signed.
   *
   * @param data The buffer.
   * @param offset Where the data starts.
   * @param len Its length.
   * @throws JSAFE_Exception If signInit was not called.
   */
  public void signUpdate(byte[] data, int offset, int len) throws JSAFE_Exception {
    try {
      signature.update(data, offset, len);
    } catch (GeneralSecurityException e) {
      throw new JSAFE_Exception(e.getMessage());
    }
  }

  /**
   * Finishes signing.
   *
   * @return The signature over all the data given to signUpdate since signInit.
   * @throws JSAFE_Exception If signInit was not called or signing fails.
   */
  public byte[] signFinal() throws JSAFE_Exception {
    try {
      return signature.sign();
    } catch (GeneralSecurityException e) {
      throw new JSAFE_Exception(e.getMessage());
    }
  }

  /**
   * Returns the DER AlgorithmIdentifier of the algorithm.
   *
   * @return The encoding.
   */
  public byte[] getDERAlgorithmID() {
    return HexFormat.of().parseHex(ALGORITHM_IDS[algorithm]);
  }
}
