package com.rsa.jsafe;

/**
 * The checked exception of the JSAFE toolkit.
 */
public class JSAFE_Exception extends Exception {

    public JSAFE_Exception(String message) {
        super(message);
    }
}
