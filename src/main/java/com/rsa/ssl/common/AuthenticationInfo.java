package com.rsa.ssl.common;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.RSAPrivateKey;
import com.rsa.ssl.SSLException;

/**
 * Holds a certificate chain and its RSA private key. Only the constructor sets fields, so
 * getIssuerNames, getSubject and getPassPhrase return null.
 */
public class AuthenticationInfo {

    private X509Certificate[] certificates;
    private RSAPrivateKey privateKey;
    private String[] issuerNames;
    private String subject;
    private String alias;
    private char[] passPhrase;

    /**
     * Constructs a AuthenticationInfo
     *
     * @param certChain
     * @param privateKey
     * @throws com.rsa.ssl.SSLException
     * @exclude
     */
    public AuthenticationInfo(X509Certificate[] certChain,
            RSAPrivateKey privateKey) throws com.rsa.ssl.SSLException
    {
		// The array and key are stored as passed, so callers share them, and null is accepted.
		this.certificates = certChain;
		this.privateKey = privateKey;
	}

    /**
     * Get cert chain attached to this authInfo
     * @return X509Certificate
     * @exclude
     */
    public X509Certificate[] getCertificateChain()
    {
		return certificates;   	
    }

    /**
     * Checks if this cert snad key is signing only
     * @return boolean
     * @exclude
     */
    public boolean isSigningOnly() throws com.rsa.ssl.SSLException
    {
    	 // Always false; neither the certificate nor the key is examined.
    	 return false;
    }

    /**
     * Returns issuer of authInfo list
     * @return String[]
     * @exclude
     */
    public String[] getIssuerNames()
    {
		return issuerNames;	
    }

    /**
     * Returns subhect in this authInfo
     * @return String
     * @exclude
     */
    public String getSubject()
    {
		return subject;  	
    }
    
    /** @exclude */    
    public X509Certificate [] getCertificates() { return certificates; }
    /** @exclude */    
    public RSAPrivateKey getPrivateKey() { return privateKey; }
    /** @exclude */    
    public char [] getPassPhrase() { return passPhrase; }

}
