package com.rsa.ssl;

/**
 * A negotiated SSL session, kept so that a later connection can resume it.
 */
public class SSLSession {
}
