package com.rsa.jsafe;

/**
 * A session on a hardware device (a PKCS #11 token) that operations can run on. Operations on
 * the software device ("Java") use no session.
 */
public interface JSAFE_Session {
}
