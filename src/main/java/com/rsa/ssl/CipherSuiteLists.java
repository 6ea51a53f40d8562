package com.rsa.ssl;

import com.rsa.ssl.ciphers.RSA_Export_With_RC4_40_MD5;
import com.rsa.ssl.ciphers.RSA_With_RC4_MD5;
import com.rsa.ssl.ciphers.RSA_With_RC4_SHA;

/**
 * Lists of available Cipher Suites.
 */
public final class CipherSuiteLists {
    /**
     * prevent instantiation of this class
     */
    private CipherSuiteLists() {
    }

    /**
     * Gives a list of cipher suites to provide in the Cipher Suite List for
     * SSL sessions.
     * 
     * @param listName
     *            name of the list, either <code>Default_SSLv3</code> or
     *            <code>All_SSLv3</code>.
     * @return the cipher suites of the named list
     * @throws SSLException
     * @throws UnsupportedOperationException
     *             if any other list name is given
     */
    public static CipherSuite[] makeCipherSuiteList(String listName) throws SSLException {
        CipherSuite[] ciphers = null;

        if (listName.equals("All_SSLv3")) {
            ciphers = new CipherSuite[] {new RSA_With_RC4_MD5(), new RSA_With_RC4_SHA(), new RSA_Export_With_RC4_40_MD5()};
        } else if (listName.equals("Default_SSLv3")) {
            ciphers = new CipherSuite[] {new RSA_With_RC4_MD5(), new RSA_With_RC4_SHA()};
        } else {
            throw new UnsupportedOperationException("Lite implementation can provide only <Default_SSLv3> or <"
                    + "All_SSLv3> ciphers, was called with <" + listName + ">");
        }

        return ciphers;
    }
}
