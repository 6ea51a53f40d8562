package com.rsa.certj.cert.attributes;

/**
 * The PKCS #9 localKeyId attribute (1.2.840.113549.1.9.21), type 4.
 */
public class LocalKeyID extends X501Attribute {
  private byte[] localKeyID;

  /**
   * Creates the attribute from a copy of the given bytes.
   *
   * @param id The buffer holding the key ID.
   * @param offset Where the key ID starts.
   * @param len The length of the key ID.
   */
  public LocalKeyID(byte[] id, int offset, int len) {
    super(4);
    localKeyID = new byte[len];
    System.arraycopy(id, offset, localKeyID, 0, len);
  }

  public byte[] getLocalKeyID() {
    return localKeyID;
  }
}
