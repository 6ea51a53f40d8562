package com.rsa.certj.crmf;

import com.rsa.certj.CertJException;

/**
 * An exception thrown by the CertJ CRMF API. Note that this class extends {@link com.rsa.certj.CertJException CertJException}.
 *
 */
public class CRMFException extends CertJException {
  /**
   * Flag that is set through {@link #setEnabled(boolean)}.
   *
   */
  private static boolean enabled;

  static {
    if (isEnabled()) {
      setEnabled(true);
    }
  }

  /**
   * Creates an exception with the given detail message.
   *
   * @param msg The detail message.
   */
  public CRMFException(String msg) {
    super(msg);
  }

  /**
   * Sets the flag.
   *
   * @param b the new value of the flag.
   */
  public static void setEnabled(boolean b) {
    enabled = b;
  }

  /**
   * Returns the current value of the flag.
   *
   * @return the flag.
   */
  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * Returns the opposite of {@link #isEnabled()}.
   *
   * @return true if the flag is not set, false otherwise.
   */
  public static boolean isDisabled() {
    return !isEnabled();
  }
}
