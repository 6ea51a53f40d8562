package com.rsa.ssl.common;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.CompressionMethod;
import com.rsa.ssl.SSLSession;

/**
 *  Holds the cipher suite, compression method, session, certificate chain
 *  and version of an SSL connection
 *
 */
public class SSLObjectItem
{
    CipherSuite cipherSuite;
    CompressionMethod compression;
    SSLSession session;
    X509Certificate[] certChain;
    /**
     * Stays 0 until setVersion is called, since neither constructor sets it.
     */
    int version = 0;
    

    /**
     * Leaves every reference null and the version 0 until the setters fill them in.
     */
    public SSLObjectItem(){}
            
    /**
     * Copies the certificate array so that later changes to the caller's array do not alter this
     * item's chain, though the certificates themselves are shared.
     */
    public SSLObjectItem(CipherSuite c, CompressionMethod m, SSLSession s, X509Certificate[] x){
        cipherSuite = c;
        compression = m;
        session = s;
        // A null chain is kept as null, not turned into an empty array.
        if( x == null ){
            certChain = null;
        } else {
            certChain = new X509Certificate[x.length];
            System.arraycopy(x, 0, certChain, 0, x.length);
        }
    }

    // SETTERS

    public void setCipherSuite(CipherSuite c){
        cipherSuite = c;        
    }
    
    public void setCompression(CompressionMethod m){
        compression = m;
    }
    
    public void setSession(SSLSession s){
        session = s;
    }

    /** Stores a copy of the input parameter (Certificate[]) */
    public void setCertChain(X509Certificate[] x){
        // Follows the same copy rule as the four-argument constructor: null stays null, otherwise
        // a new array of equal length receives the same references.
        if( x == null ){
            certChain = null;
        } else {
            certChain = new X509Certificate[x.length];
            System.arraycopy(x, 0, certChain, 0, x.length);
        }
    }

    // GETTERS

    public CipherSuite getCipherSuite(){
        return cipherSuite;
    }
    
    public SSLSession getSession(){
        return session;
    }
    
    public CompressionMethod getCompression(){
        return compression;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes the chain this item
     * holds.
     */
    public X509Certificate[] getCertChain(){
        return certChain;
    }
    
    public void setVersion(int newVersion){
        version = newVersion;
    }

    public int getVersion(){
        return version;
    }    
}
