package com.rsa.jsafe;

/**
 * Interface implemented by the JSAFE message digest algorithms.
 */
public interface JA_AlgaeDigest {

    /**
     * Returns the algorithm name, such as "MD5" for JA_MD5.
     */
    public String getAlgorithm();

    public int getBlockSize();

    public int getPadSize();

    
    /**
     * Gets the size, in bytes, of the digest. 
     * @return int the size of the digest in bytes. 
     */
    public int getDigestSize();

    
    /**
     * Gets DER encoded digest size, in bytes, of this algorithm.
     * @return int the DER encoded digest size.
     */
    public int getEncodedDigestSize();

    
    /**
     * Resets the running state; call it before the first digestUpdate and before each new message.
     */
    public void digestInit();

    
    /**
     * Update the message digest with the input data
     * starting at the specified offset in the buffer.  
     * @param input array containing the input data buffer
     * @param offset starting offset
     * @param length number of bytes of input to process
     */
    public void digestUpdate(byte input[], int offset, int length);

    
    /**
     * Get the digest value. The size of the digest can be retrieved
     * using getDigestSize() or getEncodedDigestSize()
     * @param digest array of bytes for the digest value
     * @param offset start position of the array
     * @return int the number of bytes placed into the digest buffer.
     */
    public int digestFinal(byte[] digest, int offset);

    
    /**
     * Copies the current running state, so the copy and the original can go on hashing
     * independently.
     */
    public Object clone() throws CloneNotSupportedException;

    /**
     * Zeroes buffered data and state; call digestInit before using the object again.
     */
    public void clearSensitiveData();
}
