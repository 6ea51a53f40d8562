package com.rsa.jsafe;

/**
 * Thrown when an object is asked for a format or an operation it does not implement.
 */
public class JSAFE_UnimplementedException extends JSAFE_Exception {

    public JSAFE_UnimplementedException(String message) {
        super(message);
    }
}
