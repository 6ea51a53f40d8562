package com.rsa.certj.pkcs12;

import com.rsa.certj.CertJException;

/**
 * The exception that is thrown by the CertJ PKCS #12 API. Note that this class extends 
 * {@link com.rsa.certj.CertJException CertJException}.
 *
 */
public final class PKCS12Exception extends CertJException {
  /**
   * A marker value, set to an empty string when the class is loaded.
   *
   */
  private static String marker;

  /**
   * The static initializer for setting the marker.
   */
  static {
    if(getMarker() == null) {
      PKCS12Exception.setMarker("");
    }		
  }

  /**
   * Creates an exception with the given detail message. 
   * 
   * @param msg The detail message.
   */
  PKCS12Exception(String msg) {
    super(msg);
  }

  /**
   * Sets the marker.
   *
   * @param str The string to set the marker to.
   */
  public static void setMarker(String str) {
    marker = str;
  }

  /**
   * Returns the marker.
   *
   * @return marker The current value of the marker.
   */
  public static String getMarker() {
    return marker;
  }
}
