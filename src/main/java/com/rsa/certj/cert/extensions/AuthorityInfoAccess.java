package com.rsa.certj.cert.extensions;

/**
 * The Authority Information Access extension (1.3.6.1.5.5.7.1.1), held as its DER value
 * {@code AuthorityInfoAccessSyntax ::= SEQUENCE OF AccessDescription}.
 */
public class AuthorityInfoAccess extends X509V3Extension {

  /**
   * Creates the extension from its value as read from a certificate.
   *
   * @param critical Whether the extension is critical.
   * @param value The DER AuthorityInfoAccessSyntax.
   */
  public AuthorityInfoAccess(boolean critical, byte[] value) {
    super("1.3.6.1.5.5.7.1.1", critical, value.clone());
  }
}
