package com.rsa.certj.core.util;

/**
 * These literals repeat BuildInfo's constants, so change both files together.
 */
public final class VersionInfo {
   public static String getBuildDate() {
      return "11 December 2015 09:15 +1000";
   }

   public static String getVersion() {
      return "6.2.1";
   }

   public static String getFullVersion() {
      return "CERTJ " + getVersion() + " " + getBuildDate();
   }
}
