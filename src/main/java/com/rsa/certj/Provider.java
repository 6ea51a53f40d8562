package com.rsa.certj;

/**
 * Base of the service providers a {@link CertJ} object is built from.
 */
public abstract class Provider {
}
