/*
 * Checks the hex dump: rows of 16 bytes after a six-digit hex offset, non-printable bytes such as
 * 0A, FF and 7F shown as dots, a short last row padded to full width, and the plain hex form with
 * a space after each byte.
 */
package com.rsa.ssl.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DebugFormatterTest {
  @Test
  public void formatsTwoRowsAndHex() {
    byte[] b = new byte[20];
    for (int i = 0; i < 20; i++) b[i] = (byte) ('A' + i);
    b[1] = 0x0a;
    b[2] = (byte) 0xff;
    b[3] = 0x7f;
    assertEquals("  000000: 41 0A FF 7F 45 46 47 48 49 4A 4B 4C 4D 4E 4F 50 [A...EFGHIJKLMNOP]\n"
        + "  000010: 51 52 53 54                                     [QRST            ]\n",
        DebugFormatter.formatBinaryBuffer(b, 0, 20));
    assertEquals("0A FF 7F ", DebugFormatter.byteArrayToHexString(b, 1, 3));
  }
}
