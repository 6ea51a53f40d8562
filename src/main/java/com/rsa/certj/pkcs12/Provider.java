/*
 * Registers a JCA provider that maps the PKCS12 KeyStore service to the KeystoreImpl class, which
 * is named as a string and loaded reflectively on lookup.
 */
package com.rsa.certj.pkcs12;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * This class instantiates the PKCS12 JCA provider
 */
public final class Provider extends java.security.Provider
{
    protected static String NAME = "RSA_PKCS12";
    protected static String SERVICE_NAME = "KeyStore.PKCS12";
    protected static double VERSION = 1.0;
    protected static String COMMENT = "PKCS12 Keystore Provider";
    protected static String CLASS_IMPL = "com.rsa.certj.pkcs12.KeystoreImpl";

    public Provider() {
        super(NAME, VERSION, COMMENT);

        // The entries are added inside a privileged block so registration works even when callers
        // lack permission to change provider properties.
        AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run() {
                put(SERVICE_NAME, CLASS_IMPL);
                put("KeyStore.PKCS12 ImplementedIn", "Software");
                return null;
            }
        });
    }

}
