package com.rsa.certj.core.util;

/**
 * Gives the toolkit's version and build date, as BuildInfo holds them.
 */
public final class VersionInfo {
   public static String getBuildDate() {
      return BuildInfo.buildDate;
   }

   public static String getVersion() {
      return BuildInfo.version;
   }

   public static String getFullVersion() {
      return "CERTJ " + getVersion() + " " + getBuildDate();
   }
}
