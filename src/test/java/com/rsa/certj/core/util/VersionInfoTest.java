package com.rsa.certj.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionInfoTest {
  @Test
  public void fullVersionJoinsNameVersionAndDate() {
    assertEquals("CERTJ 6.2.1 11 December 2015 09:15 +1000", VersionInfo.getFullVersion());
  }
}
