package com.rsa.asn1;

/**
 * Base class of every ASN.1 container.
 */
public abstract class ASN1Container
{
  /** Toggled by RSAPrivateKey after a successful decode; nothing reads them. */
  public static boolean flagA;
  public static boolean flagB;
  public static boolean flagC;
  public static boolean flagD;
  public static boolean flagE;

  /** A marker value, null until it is set. */
  private static int[] marker;

  public static void b (int[] value)
  {
    marker = value;
  }

  public static int[] a_3 ()
  {
    return marker;
  }

  public static int[] getMarker ()
  {
    return marker;
  }
}
