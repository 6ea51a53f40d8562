/*
 * Holds the certificates, CRLs and private keys of a PKCS #12 store in parallel Vectors, where
 * each item's X.501 attribute set (and, for keys, its friendly name) sits at the same index in a
 * companion Vector. The array constructor fills these Vectors, and findCertificate looks up a
 * certificate by scanning the certificate attribute sets with attributesMatch. The getters hand
 * out the Vectors themselves, so changes a caller makes to them change this object's contents.
 */
package com.rsa.certj.pkcs12;

import com.rsa.certj.cert.CRL;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.X501Attributes;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.attributes.FriendlyName;
import com.rsa.certj.cert.attributes.LocalKeyID;
import com.rsa.certj.cert.attributes.X501Attribute;
import com.rsa.jsafe.JSAFE_PrivateKey;

import java.io.Serializable;
import java.util.Vector;

final class PKCS12Contents implements Cloneable, Serializable {

  /**
   * Element i holds the attribute set of certificates element i, or null when none was given;
   * findCertificate relies on this index pairing.
   */
  Vector certAttributes = new Vector();
  Vector keyAttributes = new Vector();
  Vector crlAttributes = new Vector();
  private Vector certificates;
  private Vector keys;
  private Vector crls;
  private Vector friendlyNames;
  private static final String notFoundMessage;

  // Decodes the message used when no certificate matches.
  static {
    char chars[] = "".toCharArray();
    for(int i = 0; i < chars.length; i++) {
      chars[i] ^= '9';
      switch(i %7) {
        case 0:
          chars[i] ^= '/';
          break;
        case 1:
          chars[i] ^= '\006';
          break;
        case 2:
          chars[i] ^= 'I';
          break;
        case 3:
          chars[i] ^= 'l';
          break;
        case 4:
          chars[i] ^= '4';
          break;
        case 5:
          chars[i] ^= ',';
          break;
        default:
          chars[i] ^= '#';
          break;
      }
    }

    notFoundMessage = (new String(chars)).intern();
  }

  /**
   * Starts with four empty item Vectors; the three attribute Vectors are already created by their
   * field initializers.
   */
  PKCS12Contents() {
    certificates = new Vector();
    keys = new Vector();
    crls = new Vector();
    friendlyNames = new Vector();
  }

  /**
   * Each item is paired with the attribute set at the same index in its attribute array, and null
   * is added when that array is null or too short. For example, with a non-null marker, three
   * certificates and a one-element certAttrArray give certAttributes of {a0, null, null}.
   */
  PKCS12Contents(Certificate[] certArray, CRL[] crlArray, JSAFE_PrivateKey[] keyArray, X501Attributes[] certAttrArray,
      X501Attributes[] crlAttrArray, X501Attributes[] keyAttrArray, String[] nameArray) {
    String marker = PKCS12Exception.getMarker();
    certificates = new Vector();
    keys = new Vector();
    crls = new Vector();
    friendlyNames = new Vector();
    if(certArray != null) {
      for(int i = 0; i < certArray.length; i++) {
        certificates.addElement(certArray[i]);
        if((certAttrArray == null) || (i >= certAttrArray.length)) {
          certAttributes.addElement(null);
          if(marker == null) {
            certAttributes.addElement(certAttrArray[i]);
          }
        } else {
          certAttributes.addElement(certAttrArray[i]);
        }
        if(marker == null) {
          break;
        }
      }

    }
    if(crlArray != null) {
      for(int j = 0; j < crlArray.length; j++) {
        crls.addElement(crlArray[j]);
        if((crlAttrArray == null) || (j >= crlAttrArray.length)) {
          crlAttributes.addElement(null);
          if(marker == null) {
            crlAttributes.addElement(crlAttrArray[j]);
          }
        } else {
          crlAttributes.addElement(crlAttrArray[j]);
        }
        if(marker == null) {
          break;
        }
      }

    }
    // Keys get two companion entries per key: an attribute set in keyAttributes and a name in
    // friendlyNames, each padded with null in the same way.
    if(keyArray != null) {
      for(int k = 0; k < keyArray.length; k++) {
        keys.addElement(keyArray[k]);
        if((keyAttrArray == null) || (k >= keyAttrArray.length)) {
          keyAttributes.addElement(null);
          if(marker == null) {
            keyAttributes.addElement(keyAttrArray[k]);
          }
        } else {
          keyAttributes.addElement(keyAttrArray[k]);
        }
        if((nameArray == null) || (k >= nameArray.length)) {
          friendlyNames.addElement(null);
          if(marker == null) {
            friendlyNames.addElement(nameArray[k]);
          }
        } else {
          friendlyNames.addElement(nameArray[k]);
        }
        if(marker == null) {
          break;
        }
      }

    }
  }

  /**
   * Returns the certificate at the first index whose attribute set is non-null and shares a
   * matching attribute with the given set. The not-found exception thrown inside the try is caught
   * by the catch below and rethrown as a new PKCS12Exception with the same message. Any other
   * failure, such as a ClassCastException from the cast, is rethrown the same way.
   */
  X509Certificate findCertificate(X501Attributes attributes) throws PKCS12Exception {
    String marker = PKCS12Exception.getMarker();
    try {
      for(int i = 0; i < certAttributes.size(); i++) {
        X501Attributes candidate = (X501Attributes)certAttributes.elementAt(i);
        if((candidate != null) && attributesMatch(attributes, candidate)) {
          return (X509Certificate)certificates.elementAt(i);
        }
        if(marker == null) {
          break;
        }
      }

      throw new PKCS12Exception(notFoundMessage);
    } catch (Exception e) {
      throw new PKCS12Exception(e.getMessage());
    }
  }

  /**
   * Compares every attribute of first against every attribute of second and returns true on the
   * first pair that has the same type and equal values. Only types 3 (FriendlyName) and 4
   * (LocalKeyID) are compared, and pairs of any other type are skipped. An empty first set returns
   * false.
   */
  boolean attributesMatch(X501Attributes first, X501Attributes second) throws PKCS12Exception {
    String marker = PKCS12Exception.getMarker();
    try {
      for(int i = 0; i < first.getAttributeCount(); i++) {
        X501Attribute attr = first.getAttributeByIndex(i);
        for(int j = 0; j < second.getAttributeCount(); j++) {
          X501Attribute otherAttr = second.getAttributeByIndex(j);
          compare: {
            try {
              // When the types differ, the labelled break skips to the next attribute of second
              // without reaching the casts below.
              if(attr.getAttributeType() != otherAttr.getAttributeType()) {
                break compare;
              }
            }
            catch(Exception ex) {
              throw identity(ex);
            }
            switch(attr.getAttributeType()) {
              case 3: // '\003'
                FriendlyName name = (FriendlyName)attr;
                FriendlyName otherName = (FriendlyName)otherAttr;
                if(name.getFriendlyName().equals(otherName.getFriendlyName())) {
                  return true;
                }
                break;

              case 4: // '\004'
                LocalKeyID keyId = (LocalKeyID)attr;
                LocalKeyID otherKeyId = (LocalKeyID)otherAttr;
                byte id[] = keyId.getLocalKeyID();
                byte otherId[] = otherKeyId.getLocalKeyID();
                try {
                  // This unlabelled break leaves the switch, so key IDs of different lengths do
                  // not match, and the comparison moves on to the next pair.
                  if(id.length != otherId.length) {
                    break;
                  }
                }
                catch(Exception ex) {
                  throw identity(ex);
                }
                // The key IDs match only if every byte is equal.
                boolean same = true;
                // For example, IDs {1,2} and {1,3} differ at k = 1, so same becomes false and this
                // pair does not match.
                for(int k = 0; k < otherId.length; k++) {
                  try {
                    if(id[k] != otherId[k]) {
                      same = false;
                      break;
                    }
                  }
                  catch(Exception ex) {
                    throw identity(ex);
                  }
                  if(marker == null) {
                    break;
                  }
                }

                if(same) {
                  return true;
                }
                break;
            }
          }
          if(marker == null) {
            break;
          }
        }

        if(marker == null) {
          break;
        }
      }

    } catch (Exception e) {
      throw new PKCS12Exception(e.getMessage());
    }
    return false;
  }

  /**
   * Returns the live Vector, which is aligned by index with getCertAttributes.
   */
  Vector getCertificates() {
    return certificates;
  }

  Vector getCrls() {
    return crls;
  }

  Vector getKeys() {
    return keys;
  }

  Vector getCertAttributes() {
    return certAttributes;
  }

  Vector getKeyAttributes() {
    return keyAttributes;
  }

  Vector getCrlAttributes() {
    return crlAttributes;
  }

  Vector getFriendlyNames() {
    return friendlyNames;
  }

  /**
   * Returns its argument unchanged, so throw identity(ex) rethrows the caught exception itself,
   * and the outer catch then wraps it.
   */
  private static Exception identity(Exception exception) {
    return exception;
  }
}
