package com.rsa.ssl;

/**
 * The SSL configuration of a connection, handed to the certificate trust callback.
 */
public class SSLParams {
}
