/*
 * Holds fixed version and build-date strings for package code to read.
 */
package com.rsa.certj.core.util;

final class BuildInfo {
   static final String version = "6.2.1";
   static final String buildDate = "11 December 2015 09:15 +1000";

   /**
    * Private constructor blocks instances; only the static constants are used.
    */
   private BuildInfo() {
   }
}
