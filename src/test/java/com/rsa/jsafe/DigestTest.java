/*
 * Compares JA_MD5 and JA_SHA1 with the JDK's MessageDigest on empty, three-byte and 1000-byte
 * inputs, each fed whole and in 37-byte pieces. It then checks that a clone taken mid-stream keeps
 * the running state. Each digest is driven as digestInit, any number of digestUpdate calls, then
 * digestFinal into a buffer of getDigestSize bytes.
 */
package com.rsa.jsafe;

import static org.junit.Assert.assertArrayEquals;

import java.security.MessageDigest;
import org.junit.Test;

public class DigestTest {
  /**
   * Math.min shortens the last piece: for 1000 bytes in 37-byte pieces, that is 27 full pieces and
   * one of 1 byte. An empty input makes no update call.
   */
  private static byte[] digest(JA_AlgaeDigest d, byte[] in, int piece) {
    d.digestInit();
    for (int off = 0; off < in.length; off += piece) {
      d.digestUpdate(in, off, Math.min(piece, in.length - off));
    }
    byte[] out = new byte[d.getDigestSize()];
    d.digestFinal(out, 0);
    return out;
  }

  private static void check(JA_AlgaeDigest d, String jdkName) throws Exception {
    byte[] big = new byte[1000];
    // (byte)(i * 7) wraps modulo 256, giving a varied pattern rather than repeated bytes.
    for (int i = 0; i < big.length; i++) big[i] = (byte) (i * 7);
    for (byte[] in : new byte[][] {new byte[0], "abc".getBytes("US-ASCII"), big}) {
      byte[] want = MessageDigest.getInstance(jdkName).digest(in);
      assertArrayEquals(want, digest(d, in, in.length == 0 ? 1 : in.length));
      assertArrayEquals(want, digest(d, in, 37));
    }
    // A clone taken in mid-stream finishes the same message as the original.
    d.digestInit();
    d.digestUpdate(big, 0, 300);
    // The clone is taken after 300 bytes, and both objects then digest the remaining 700. Equal
    // results show the clone copied the buffered state and neither affects the other.
    JA_AlgaeDigest copy = (JA_AlgaeDigest) d.clone();
    d.digestUpdate(big, 300, 700);
    copy.digestUpdate(big, 300, 700);
    byte[] a = new byte[d.getDigestSize()];
    byte[] b = new byte[d.getDigestSize()];
    d.digestFinal(a, 0);
    copy.digestFinal(b, 0);
    assertArrayEquals(MessageDigest.getInstance(jdkName).digest(big), a);
    assertArrayEquals(a, b);
  }

  @Test
  public void md5MatchesJdk() throws Exception {
    check(new JA_MD5(), "MD5");
  }

  @Test
  public void sha1MatchesJdk() throws Exception {
    check(new JA_SHA1(), "SHA-1");
  }
}
