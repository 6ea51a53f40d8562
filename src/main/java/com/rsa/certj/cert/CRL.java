package com.rsa.certj.cert;

/**
 * Base of the certificate revocation list types.
 */
public abstract class CRL {
}
