package com.rsa.ssl.external;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.AlertException;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;

/**
 * An external Truster implementation manages the process of trusting
 * certificates that were received during the ssl handshake. The
 * verifyCertificate() method is invoked internally on the Truster
 * implementation.
 */
public interface Truster {
    /**
     * verifyCertificate() is invoked by the SSL library as part of the SSL
     * handshake. It is up to the Truster implementation to perform proper
     * certificate verification and return a constant indicating the return
     * status.
     *
     * @param params the SSL parameters
     * @param chain the X509Certificate[] array that was received during the SSL
     * handshake
     * @return a constant indicating the result of the verifyCertificate() operation
     * @throws AlertException a specialized SSL exception internally used by the
     * SSL engine
     * @throws com.rsa.ssl.SSLException if the verification fails with an SSL error
     */
    public int verifyCertificate(SSLParams params, X509Certificate[] chain)
        throws AlertException, SSLException;
}
