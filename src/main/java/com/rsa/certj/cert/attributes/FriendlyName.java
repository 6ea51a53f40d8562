package com.rsa.certj.cert.attributes;

/**
 * The PKCS #9 friendlyName attribute (1.2.840.113549.1.9.20), type 3.
 */
public class FriendlyName extends X501Attribute {
  private String friendlyName;

  /**
   * Creates the attribute.
   *
   * @param friendlyName The name.
   */
  public FriendlyName(String friendlyName) {
    super(3);
    this.friendlyName = friendlyName;
  }

  public String getFriendlyName() {
    return friendlyName;
  }
}
