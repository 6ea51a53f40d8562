package com.rsa.certj.cert;

import com.rsa.certj.cert.attributes.X501Attribute;

import java.util.Vector;

/**
 * An ordered set of X.501 attributes, such as the attributes of a PKCS #12 bag.
 */
public class X501Attributes {
  private Vector attributes = new Vector();

  /**
   * Appends an attribute.
   *
   * @param attribute The attribute.
   */
  public void addAttribute(X501Attribute attribute) {
    attributes.addElement(attribute);
  }

  public int getAttributeCount() {
    return attributes.size();
  }

  public X501Attribute getAttributeByIndex(int index) {
    return (X501Attribute)attributes.elementAt(index);
  }

  /**
   * Returns the first attribute of the given type.
   *
   * @param type The type number.
   * @return The attribute, or null if there is none of that type.
   */
  public X501Attribute getAttributeByType(int type) {
    for (int i = 0; i < attributes.size(); i++) {
      X501Attribute attribute = (X501Attribute)attributes.elementAt(i);
      if (attribute.getAttributeType() == type) {
        return attribute;
      }
    }
    return null;
  }
}
