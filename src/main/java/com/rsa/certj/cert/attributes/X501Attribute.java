package com.rsa.certj.cert.attributes;

/**
 * Base of the X.501 attributes. Each kind has a type number: 3 for friendlyName and 4 for
 * localKeyID.
 */
public abstract class X501Attribute {
  private int attributeType;

  /**
   * Creates an attribute of the given type.
   *
   * @param attributeType The type number.
   */
  protected X501Attribute(int attributeType) {
    this.attributeType = attributeType;
  }

  /**
   * Returns the type number.
   *
   * @return The type given to the constructor.
   */
  public int getAttributeType() {
    return attributeType;
  }
}
