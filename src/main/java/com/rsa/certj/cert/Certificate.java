package com.rsa.certj.cert;

import com.rsa.certj.CertJException;

/**
 * Base of the certificate types: an object with a DER encoding.
 */
public abstract class Certificate {

  /**
   * Returns the length of the DER encoding.
   *
   * @param special The tagging of the encoding (0 for the plain encoding).
   * @return The number of bytes {@link #getDEREncoding} writes.
   */
  public abstract int getDERLen(int special);

  /**
   * Writes the DER encoding.
   *
   * @param out The buffer to write to.
   * @param offset Where the encoding starts in out.
   * @param special The tagging of the encoding (0 for the plain encoding).
   * @return The number of bytes written.
   * @throws CertJException If the encoding does not fit in out.
   */
  public abstract int getDEREncoding(byte[] out, int offset, int special)
      throws CertJException;
}
