package com.rsa.ssl;

import java.io.IOException;

/**
 * Exception class for exceptions specific to SSL.
 * <P>
 * SSLException is a subclass of the java.io.IOException class.
 */
public class SSLException extends IOException {

    public static int errorCodeA;

    public static int errorCodeB;

    public static int errorCodeC;

    public static int errorCodeD;

    public static int errorCodeE;

    /**
     * Construct an <code>SSLException</code> with no detail message.
     */
    public SSLException() {
        super();
    }

    /**
     * Construct an <code>SSLException</code> with a detail message.
     * 
     * @param detail
     *            a detail message for this exception
     */
    public SSLException(String detail) {
        super(detail);
    }
}
