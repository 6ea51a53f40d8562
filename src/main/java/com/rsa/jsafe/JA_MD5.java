package com.rsa.jsafe;

/**
 * MD5 message digest implementation.
 */
public final class JA_MD5 implements JA_AlgaeDigest,Cloneable {

    /* FIELDS */
    
    /* Running state of the digest */
    private int stateA;
    /**
     * stateA through stateD together form the 128-bit chaining value; the field initializers leave
     * them zero, so digestInit() must run before any update.
     */
    private int stateB;
    private int stateC;
    private int stateD;
    /**
     * Scratch space for the 16 little-endian words of the block being transformed; it keeps
     * message-derived words between calls until clearSensitiveData() zeroes it.
     */
    private int wordBuffer[] = new int[16];

    /* Number of bits we've processed thus far */
    private long bitCount;
    
    /* Leftover partial block from a digestUpdate() */
    private byte blockBuffer[] = new byte[64]; 
    
    /* ASN1 encoded prefix */
    private static final byte[] digestInfoPrefix = {
	// SEQUENCE:  level 0
	0x30, 0x20, 
	      // SEQUENCE:  level 1
	      0x30, 0x0c, 
	            // OID {1.2.840.113549.2.5}
	            0x06, 0x08, 0x2a, (byte)0x86, 0x48, (byte)0x86, (byte)0xf7, 0x0d, 
		    0x02, 0x05,  
		    // NULL
		    0x05, 0x0, 
	      // OCTET STRING:  level 1
	      0x04, 0x10 };

    /**
     * Set to 1 by clearSensitiveData() and carried over by clone().
     */
    private int wiped;
    
    /* constants */
    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    private static final int STEP_THREE = 3;
    private static final int WORD_COUNT = 16;
    private static final int BLOCK_LENGTH = 64;
    private static final int PAD_SIZE = 8;
     // Round 1 shifts
    private static final int ROUND1_SHIFT_A = 7;
    private static final int ROUND1_SHIFT_B = 12;
    private static final int ROUND1_SHIFT_C = 17;
    private static final int ROUND1_SHIFT_D = 22;
    
    //Round 2 shifts
    private static final int ROUND2_SHIFT_A = 5;
    private static final int ROUND2_SHIFT_B = 9;
    private static final int ROUND2_SHIFT_C = 14;
    private static final int ROUND2_SHIFT_D = 20;

    //Round 3 shifts
    private static final int ROUND3_SHIFT_A = 4;
    private static final int ROUND3_SHIFT_B = 11;
    private static final int ROUND3_SHIFT_C = 16;
    private static final int ROUND3_SHIFT_D = 23;
   
    //Round 4 shifts
    private static final int ROUND4_SHIFT_A = 6;
    private static final int ROUND4_SHIFT_B = 10;
    private static final int ROUND4_SHIFT_C = 15;
    private static final int ROUND4_SHIFT_D = 21; 

   //constructor 
    public JA_MD5() {
	
    }

    JA_MD5(int[] key_value) {
	
	
    }
 
    /**
     * Gets the string representation of the algorithm name.
     * @return the algorithm name as a string. 
     */
    public String getAlgorithm() {
	return "MD5";
    }
    
    /**
     * Gets the size, in bytes, of the buffer used by this
     * digest implementation. 
     * @return the block size in bytes.
     */
    public int getBlockSize() {
	return BLOCK_LENGTH;
    }
    
    /**
     * Gets the pad size, in bytes, used by this
     * digest implementation. 
     * @return the pad size in bytes. 
     */
    public int getPadSize() {
	return PAD_SIZE;
    }
    
    /**
     * Gets the size, in bytes, of the digest. 
     * @return int the size of the digest in bytes. 
     */
    public int getDigestSize() {
	// 128 bits / 8 = 16 bytes.
	return (128/PAD_SIZE);
    }
       
   /**
    * Gets DER encoded digest size, in bytes, of this algorithm.
    * @return int the DER encoded digest size.
    */
    public int getEncodedDigestSize()
    {
	// The 18-byte DER prefix plus the 16-byte digest gives 34.
	return (digestInfoPrefix.length + getDigestSize());
    }

    /**
     * Clones this digest object in its current 
     * state. Also called a deep copy.
     *
     * @return the cloned object. 
     * @exception java.lang.CloneNotSupportedException
     */  
    public Object clone() throws CloneNotSupportedException {

	// The word and block buffers are cloned, not shared, so updating the copy leaves this object
	// unchanged.
	JA_MD5 newMD5 = new JA_MD5();
	
	//run state
	newMD5.stateA = stateA;
	newMD5.stateB = stateB;
	newMD5.stateC = stateC;
	newMD5.stateD = stateD;
	if (wordBuffer != null) {
	    newMD5.wordBuffer = 
		wordBuffer.clone() ;
	}

	//count
	newMD5.bitCount = bitCount;

	//data
	if (blockBuffer != null) {
	    newMD5.blockBuffer = 
		blockBuffer.clone();
	}

	//is wiped
	newMD5.wiped = wiped;
	return newMD5;
    }
 
 /**
 * Initialize the MD5 digest.
 */
    public void digestInit()
    {
	
	// Initialize the bit counter to zero.
	bitCount = 0;

        /* Standard MD5 initial chaining values */
	stateA = 0x67452301;
	// With bitCount at 0 these describe an empty message; blockBuffer need not be cleared, because
	// buffering restarts at position 0 and stale bytes are overwritten before a block is
	// processed.
	stateB = 0xefcdab89;
	stateC = 0x98badcfe;
	stateD = 0x10325476;
	
    }
    
    /**
     * Update the message digest with the input data
     * starting at the specified offset in the buffer.  
     * @param input array containing the input data buffer
     * @param offset starting offset
     * @param length number of bytes of input to process
     */
    public void digestUpdate(byte input[], int offset, int length)  
    {
	// The (int) cast applies before >> 3; keeping only the low 32 bits still keeps bits 3 to 8, so
	// the mod-64 result is right for any count.
	int offsetInBlock;
	// length1 lies in 1..64. Example: with 10 bytes buffered and length 100, 54 bytes finish the
	// buffer, and the other 46 are saved at blockBuffer[0].
	int length1;
	
	// Zero or negative lengths leave the state and count untouched. Offset and length are not
	// range-checked here; an out-of-range slice makes System.arraycopy throw after bitCount has
	// already been advanced.
	if (length <= 0)
        {
	    return;
        }

        /* 
           (bitCount >> 3) gives the number of bytes processed.
           The &0x3f just implements a "mod 64" operation, giving the
           number of bytes already waiting in the blockBuffer.
        */
	offsetInBlock = ((int) bitCount >>3) & 0x3f;
	
	/* length1 is the number of bytes we need to add to 
           the blockBuffer to get a complete block.
        */
	length1 = BLOCK_LENGTH - offsetInBlock ;
 
	// Add length bits to total count. hence times 8 bits here.
	bitCount += ((long) length) << 3;

	// Is there enough input to complete a block?
	if (length >= length1) { 
	
	    // Fill up the partial block first and transform it.
	    if  (offsetInBlock != 0){
		// Bytes buffered by earlier calls must be completed and transformed before whole blocks
		// are taken from input, or bytes would be hashed out of order.
		System.arraycopy(input, offset, blockBuffer, offsetInBlock,
				 length1);
		offset += length1;
		processBlock(blockBuffer, 0);
		length -= length1;
		// From here the buffer is empty, so leftover input is saved starting at blockBuffer[0].
		offsetInBlock = 0;
            }

            // Transform a full 64 bytes at a time directly from the input.
	    while (length >= BLOCK_LENGTH) { 
		// Whole blocks are read straight from input without copying.
		processBlock(input, offset);
		offset += BLOCK_LENGTH;
		length -= BLOCK_LENGTH;
	    }
        }
                 
        /* Save any bytes left from the input buffer for next time */
	System.arraycopy(input, offset, blockBuffer, 
			 offsetInBlock, length);
    }
    
    /**
     * Get the digest value. The size of the digest can be retrieved
     * using getDigestSize() or getEncodedDigestSize()
     *
     * @param digest array of bytes for the digest value
     * @param offset start position of the array
     * @return int the number of bytes placed into the digest buffer.
     */

    public int digestFinal(byte [] digest, int offset) {
        // Padding is fed through digestUpdate, so the state is not reusable for the same message
        // afterwards; call digestInit() before hashing another. digest needs 16 bytes free from
        // offset.
        int j;
	
	// number of extra bytes at the tail-end of the last block
	int remainBytesInBlock;

	//the length of the pad block. This block
	//is used to add bytes to the current block
	//so it can be transformed.
	int padBlockLength;
	
	/* The padding bytes and the little endian bit count */
	byte pad[], highCount[];

	// Bytes already waiting in blockBuffer, 0..63.
	remainBytesInBlock = (int) (((bitCount) >> 3) & 0x3fL);

 	/* Pad so that 56 bytes of the last block are used, leaving
	   8 bytes for the bit count of the message.
	*/
	if  (remainBytesInBlock < 56)
        {
	    // Example: 10 buffered bytes get 46 pad bytes, and the 8 count bytes then complete one
	    // 64-byte block.
	    padBlockLength = 56 - remainBytesInBlock;
        }
	else {
	    // Example: 60 buffered bytes leave no room for the count, so 60 pad bytes plus 8 count
	    // bytes span two blocks: 60 + 60 + 8 = 128. Pad length is always 1..64, so pad[0] always
	    // exists.
	    padBlockLength = 64 + 56 - remainBytesInBlock;
        }

	pad = new byte[padBlockLength];
	
	/* Set the most significant bit of pad[0]. The remainder of the
	   array is already zero.
	*/
	pad[0] = (byte) 0x80;

	/* Slice the 64 bit count into 8 bytes, little endian, so the
	   high order bits go in the highest numbered element of the array.
	*/
        highCount = new byte[8];

	// The count must be captured before the padding is fed in, since digestUpdate adds the pad's
	// bits to bitCount. The count wraps modulo 2^64.
	highCount[0] = (byte) ((bitCount) & 0xffL);
	highCount[1] = (byte) (((bitCount) >> 8) & 0xffL);
	highCount[2] = (byte) (((bitCount) >> 16) & 0xffL);
	highCount[3] = (byte) (((bitCount) >> 24) & 0xffL);
	highCount[4] = (byte) (((bitCount) >> 32) & 0xffL);
	highCount[5] = (byte) (((bitCount) >> 40) & 0xffL);
	highCount[6] = (byte) (((bitCount) >> 48) & 0xffL);
	highCount[7] = (byte) (((bitCount) >> 56) & 0xffL);
	
	/* The count is taken before padding, so the pad and the count
	   together complete the final block.
	*/
	digestUpdate(pad, 0, padBlockLength);
        // Afterwards the total length is a multiple of 64 bytes, so no bytes remain pending in
        // blockBuffer.
        digestUpdate(highCount, 0, 8);

	j = offset;
    
        // Each state word is written low byte first, A through D, giving the 16-byte little-endian
        // output.
        digest[j] = (byte) (this.stateA  & 0xff);     j++;
        digest[j] = (byte) (this.stateA >> 8  & 0xff);     j++;
        digest[j] = (byte) (this.stateA >> 16 & 0xff);     j++; 
        digest[j] = (byte) (this.stateA >> 24 & 0xff);     j++;
        
        digest[j] = (byte) (this.stateB  & 0xff);          j++;
        digest[j] = (byte) (this.stateB >> 8  & 0xff);    j++;
        digest[j] = (byte) (this.stateB >> 16 & 0xff);    j++; 
        digest[j] = (byte) (this.stateB >> 24 & 0xff);    j++;

        digest[j] = (byte) (this.stateC  & 0xff);     j++;
        digest[j] = (byte) (this.stateC >> 8  & 0xff);     j++;
        digest[j] = (byte) (this.stateC >> 16 & 0xff);     j++; 
        digest[j] = (byte) (this.stateC >> 24 & 0xff);     j++;

        digest[j] = (byte) (this.stateD & 0xff);     j++;
        digest[j] = (byte) (this.stateD >> 8  & 0xff);     j++;
        digest[j] = (byte) (this.stateD >> 16 & 0xff);     j++; 
        digest[j] = (byte) (this.stateD >> 24 & 0xff);     j++;

	//return the full length 128 bits since MD5 is
	//fixed-length.
	return 16;

    }
    
    /**
     * Transforms one 64 byte block, starting at offset, into the
     * running state.
     */
    private void processBlock(byte [] block, int offset) {

	// Working copy of the state of the MD5 algorithm so far.
	int a = stateA;
	// Reads exactly 64 bytes from offset; callers must make sure they exist.
	int b = stateB;
	int c = stateC;
	int d = stateD;
	int i;
	
	/*
	  Convert the 64 byte block into 16 little endian 32-bit ints
	  within the wordBuffer.
        */
        for (i = 0; i < WORD_COUNT; i++ ){
            // The & 0xff masks stop sign extension of negative bytes from spilling into the higher
            // bits.
            wordBuffer[i] = (block[offset] & 0xff) |
                 ((block[offset+1] & 0xff) << 8) |
                 ((block[offset+2] & 0xff) << 16) |
                 ((block[offset+3] & 0xff) << 24);
            offset += 4;
        }

	        /* Do Round 1: F(x,y,z) = (x & y) | (~x & z) */
	a += ((b & c) | (~b & d)) + wordBuffer[0] + 0xd76aa478;
	// Each step rotates left by the round's shift; >>> is needed so the wrapped high bits come in
	// as zeros rather than copies of the sign bit. int addition wraps modulo 2^32, as the
	// algorithm requires.
	a = ((a << ROUND1_SHIFT_A) | (a >>> (32 - ROUND1_SHIFT_A))) + b;
	d += ((a & b) | (~a & c)) + wordBuffer[1] + 0xe8c7b756;
	d = ((d << ROUND1_SHIFT_B) | (d >>> (32 - ROUND1_SHIFT_B))) + a;
	c += ((d & a) | (~d & b)) + wordBuffer[2] + 0x242070db;
	c = ((c << ROUND1_SHIFT_C) | (c >>> (32 - ROUND1_SHIFT_C))) + d;
	b += ((c & d) | (~c & a)) + wordBuffer[3] + 0xc1bdceee;
	b = ((b << ROUND1_SHIFT_D) | (b >>> (32 - ROUND1_SHIFT_D))) + c;
	a += ((b & c) | (~b & d)) + wordBuffer[4] + 0xf57c0faf;
	a = ((a << ROUND1_SHIFT_A) | (a >>> (32 - ROUND1_SHIFT_A))) + b;
	d += ((a & b) | (~a & c)) + wordBuffer[5] + 0x4787c62a;
	d = ((d << ROUND1_SHIFT_B) | (d >>> (32 - ROUND1_SHIFT_B))) + a;
	c += ((d & a) | (~d & b)) + wordBuffer[6] + 0xa8304613;
	c = ((c << ROUND1_SHIFT_C) | (c >>> (32 - ROUND1_SHIFT_C))) + d;
	b += ((c & d) | (~c & a)) + wordBuffer[7] + 0xfd469501;
	b = ((b << ROUND1_SHIFT_D) | (b >>> (32 - ROUND1_SHIFT_D))) + c;
	a += ((b & c) | (~b & d)) + wordBuffer[8] + 0x698098d8;
	a = ((a << ROUND1_SHIFT_A) | (a >>> (32 - ROUND1_SHIFT_A))) + b;
	d += ((a & b) | (~a & c)) + wordBuffer[9] + 0x8b44f7af;
	d = ((d << ROUND1_SHIFT_B) | (d >>> (32 - ROUND1_SHIFT_B))) + a;
	c += ((d & a) | (~d & b)) + wordBuffer[10] + 0xffff5bb1;
	c = ((c << ROUND1_SHIFT_C) | (c >>> (32 - ROUND1_SHIFT_C))) + d;
	b += ((c & d) | (~c & a)) + wordBuffer[11] + 0x895cd7be;
	b = ((b << ROUND1_SHIFT_D) | (b >>> (32 - ROUND1_SHIFT_D))) + c;
	a += ((b & c) | (~b & d)) + wordBuffer[12] + 0x6b901122;
	a = ((a << ROUND1_SHIFT_A) | (a >>> (32 - ROUND1_SHIFT_A))) + b;
	d += ((a & b) | (~a & c)) + wordBuffer[13] + 0xfd987193;
	d = ((d << ROUND1_SHIFT_B) | (d >>> (32 - ROUND1_SHIFT_B))) + a;
	c += ((d & a) | (~d & b)) + wordBuffer[14] + 0xa679438e;
	c = ((c << ROUND1_SHIFT_C) | (c >>> (32 - ROUND1_SHIFT_C))) + d;
	b += ((c & d) | (~c & a)) + wordBuffer[15] + 0x49b40821;
	b = ((b << ROUND1_SHIFT_D) | (b >>> (32 - ROUND1_SHIFT_D))) + c;
	    
	        /* Do Round 2: G(x,y,z) = (x & z) | (y & ~z) */
	a += ((b & d) | (c & ~d)) + wordBuffer[1] + 0xf61e2562;
	// Each round reads all 16 words, in its own order.
	a = ((a << ROUND2_SHIFT_A) | (a >>> (32 - ROUND2_SHIFT_A))) + b;
	d += ((a & c) | (b & ~c)) + wordBuffer[6] + 0xc040b340;
	d = ((d << ROUND2_SHIFT_B) | (d >>> (32 - ROUND2_SHIFT_B))) + a;
	c += ((d & b) | (a & ~b)) + wordBuffer[11] + 0x265e5a51;
	c = ((c << ROUND2_SHIFT_C) | (c >>> (32 - ROUND2_SHIFT_C))) + d;
	b += ((c & a) | (d & ~a)) + wordBuffer[0] + 0xe9b6c7aa;
	b = ((b << ROUND2_SHIFT_D) | (b >>> (32 - ROUND2_SHIFT_D))) + c;
	a += ((b & d) | (c & ~d)) + wordBuffer[5] + 0xd62f105d;
	a = ((a << ROUND2_SHIFT_A) | (a >>> (32 - ROUND2_SHIFT_A))) + b;
	d += ((a & c) | (b & ~c)) + wordBuffer[10] + 0x02441453;
	d = ((d << ROUND2_SHIFT_B) | (d >>> (32 - ROUND2_SHIFT_B))) + a;
	c += ((d & b) | (a & ~b)) + wordBuffer[15] + 0xd8a1e681;
	c = ((c << ROUND2_SHIFT_C) | (c >>> (32 - ROUND2_SHIFT_C))) + d;
	b += ((c & a) | (d & ~a)) + wordBuffer[4] + 0xe7d3fbc8;
	b = ((b << ROUND2_SHIFT_D) | (b >>> (32 - ROUND2_SHIFT_D))) + c;
	a += ((b & d) | (c & ~d)) + wordBuffer[9] + 0x21e1cde6;
	a = ((a << ROUND2_SHIFT_A) | (a >>> (32 - ROUND2_SHIFT_A))) + b;
	d += ((a & c) | (b & ~c)) + wordBuffer[14] + 0xc33707d6;
	d = ((d << ROUND2_SHIFT_B) | (d >>> (32 - ROUND2_SHIFT_B))) + a;
	c += ((d & b) | (a & ~b)) + wordBuffer[3] + 0xf4d50d87;
	c = ((c << ROUND2_SHIFT_C) | (c >>> (32 - ROUND2_SHIFT_C))) + d;
	b += ((c & a) | (d & ~a)) + wordBuffer[8] + 0x455a14ed;
	b = ((b << ROUND2_SHIFT_D) | (b >>> (32 - ROUND2_SHIFT_D))) + c;
	a += ((b & d) | (c & ~d)) + wordBuffer[13] + 0xa9e3e905;
	a = ((a << ROUND2_SHIFT_A) | (a >>> (32 - ROUND2_SHIFT_A))) + b;
	d += ((a & c) | (b & ~c)) + wordBuffer[2] + 0xfcefa3f8;
	d = ((d << ROUND2_SHIFT_B) | (d >>> (32 - ROUND2_SHIFT_B))) + a;
	c += ((d & b) | (a & ~b)) + wordBuffer[7] + 0x676f02d9;
	c = ((c << ROUND2_SHIFT_C) | (c >>> (32 - ROUND2_SHIFT_C))) + d;
	b += ((c & a) | (d & ~a)) + wordBuffer[12] + 0x8d2a4c8a;
	b = ((b << ROUND2_SHIFT_D) | (b >>> (32 - ROUND2_SHIFT_D))) + c;
	    
	        /* Do Round 3: H(x,y,z) = x ^ y ^ z */
	a += (b ^ c ^ d) + wordBuffer[5] + 0xfffa3942;
	a = ((a << ROUND3_SHIFT_A) | (a >>> (32 - ROUND3_SHIFT_A))) + b;
	d += (a ^ b ^ c) + wordBuffer[8] + 0x8771f681;
	d = ((d << ROUND3_SHIFT_B) | (d >>> (32 - ROUND3_SHIFT_B))) + a;
	c += (d ^ a ^ b) + wordBuffer[11] + 0x6d9d6122;
	c = ((c << ROUND3_SHIFT_C) | (c >>> (32 - ROUND3_SHIFT_C))) + d;
	b += (c ^ d ^ a) + wordBuffer[14] + 0xfde5380c;
	b = ((b << ROUND3_SHIFT_D) | (b >>> (32 - ROUND3_SHIFT_D))) + c;
	a += (b ^ c ^ d) + wordBuffer[1] + 0xa4beea44;
	a = ((a << ROUND3_SHIFT_A) | (a >>> (32 - ROUND3_SHIFT_A))) + b;
	d += (a ^ b ^ c) + wordBuffer[4] + 0x4bdecfa9;
	d = ((d << ROUND3_SHIFT_B) | (d >>> (32 - ROUND3_SHIFT_B))) + a;
	c += (d ^ a ^ b) + wordBuffer[7] + 0xf6bb4b60;
	c = ((c << ROUND3_SHIFT_C) | (c >>> (32 - ROUND3_SHIFT_C))) + d;
	b += (c ^ d ^ a) + wordBuffer[10] + 0xbebfbc70;
	b = ((b << ROUND3_SHIFT_D) | (b >>> (32 - ROUND3_SHIFT_D))) + c;
	a += (b ^ c ^ d) + wordBuffer[13] + 0x289b7ec6;
	a = ((a << ROUND3_SHIFT_A) | (a >>> (32 - ROUND3_SHIFT_A))) + b;
	d += (a ^ b ^ c) + wordBuffer[0] + 0xeaa127fa;
	d = ((d << ROUND3_SHIFT_B) | (d >>> (32 - ROUND3_SHIFT_B))) + a;
	c += (d ^ a ^ b) + wordBuffer[3] + 0xd4ef3085;
	c = ((c << ROUND3_SHIFT_C) | (c >>> (32 - ROUND3_SHIFT_C))) + d;
	b += (c ^ d ^ a) + wordBuffer[6] + 0x04881d05;
	b = ((b << ROUND3_SHIFT_D) | (b >>> (32 - ROUND3_SHIFT_D))) + c;
	a += (b ^ c ^ d) + wordBuffer[9] + 0xd9d4d039;
	a = ((a << ROUND3_SHIFT_A) | (a >>> (32 - ROUND3_SHIFT_A))) + b;
	d += (a ^ b ^ c) + wordBuffer[12] + 0xe6db99e5;
	d = ((d << ROUND3_SHIFT_B) | (d >>> (32 - ROUND3_SHIFT_B))) + a;
	c += (d ^ a ^ b) + wordBuffer[15] + 0x1fa27cf8;
	c = ((c << ROUND3_SHIFT_C) | (c >>> (32 - ROUND3_SHIFT_C))) + d;
	b += (c ^ d ^ a) + wordBuffer[2] + 0xc4ac5665;
	b = ((b << ROUND3_SHIFT_D) | (b >>> (32 - ROUND3_SHIFT_D))) + c;
	    
	        /* Do Round 4: I(x,y,z) = y ^ (x | ~z) */
	a += (c ^ (b | ~d)) + wordBuffer[0] + 0xf4292244;
	a = ((a << ROUND4_SHIFT_A) | (a >>> (32 - ROUND4_SHIFT_A))) + b;
	d += (b ^ (a | ~c)) + wordBuffer[7] + 0x432aff97;
	d = ((d << ROUND4_SHIFT_B) | (d >>> (32 - ROUND4_SHIFT_B))) + a;
	c += (a ^ (d | ~b)) + wordBuffer[14] + 0xab9423a7;
	c = ((c << ROUND4_SHIFT_C) | (c >>> (32 - ROUND4_SHIFT_C))) + d;
	b += (d ^ (c | ~a)) + wordBuffer[5] + 0xfc93a039;
	b = ((b << ROUND4_SHIFT_D) | (b >>> (32 - ROUND4_SHIFT_D))) + c;
	a += (c ^ (b | ~d)) + wordBuffer[12] + 0x655b59c3;
	a = ((a << ROUND4_SHIFT_A) | (a >>> (32 - ROUND4_SHIFT_A))) + b;
	d += (b ^ (a | ~c)) + wordBuffer[3] + 0x8f0ccc92;
	d = ((d << ROUND4_SHIFT_B) | (d >>> (32 - ROUND4_SHIFT_B))) + a;
	c += (a ^ (d | ~b)) + wordBuffer[10] + 0xffeff47d;
	c = ((c << ROUND4_SHIFT_C) | (c >>> (32 - ROUND4_SHIFT_C))) + d;
	b += (d ^ (c | ~a)) + wordBuffer[1] + 0x85845dd1;
	b = ((b << ROUND4_SHIFT_D) | (b >>> (32 - ROUND4_SHIFT_D))) + c;
	a += (c ^ (b | ~d)) + wordBuffer[8] + 0x6fa87e4f;
	a = ((a << ROUND4_SHIFT_A) | (a >>> (32 - ROUND4_SHIFT_A))) + b;
	d += (b ^ (a | ~c)) + wordBuffer[15] + 0xfe2ce6e0;
	d = ((d << ROUND4_SHIFT_B) | (d >>> (32 - ROUND4_SHIFT_B))) + a;
	c += (a ^ (d | ~b)) + wordBuffer[6] + 0xa3014314;
	c = ((c << ROUND4_SHIFT_C) | (c >>> (32 - ROUND4_SHIFT_C))) + d;
	b += (d ^ (c | ~a)) + wordBuffer[13] + 0x4e0811a1;
	b = ((b << ROUND4_SHIFT_D) | (b >>> (32 - ROUND4_SHIFT_D))) + c;
	a += (c ^ (b | ~d)) + wordBuffer[4] + 0xf7537e82;
	a = ((a << ROUND4_SHIFT_A) | (a >>> (32 - ROUND4_SHIFT_A))) + b;
	d += (b ^ (a | ~c)) + wordBuffer[11] + 0xbd3af235;
	d = ((d << ROUND4_SHIFT_B) | (d >>> (32 - ROUND4_SHIFT_B))) + a;
	c += (a ^ (d | ~b)) + wordBuffer[2] + 0x2ad7d2bb;
	c = ((c << ROUND4_SHIFT_C) | (c >>> (32 - ROUND4_SHIFT_C))) + d;
	b += (d ^ (c | ~a)) + wordBuffer[9] + 0xeb86d391;
	b = ((b << ROUND4_SHIFT_D) | (b >>> (32 - ROUND4_SHIFT_D))) + c;
	    
	//Add this iteration's state to that from previous iterations.	
	stateA += a;
	// Each sum wraps modulo 2^32.
	stateB += b;
	stateC += c;
	stateD += d;
    }
 
    /**
     * Clear all sensitive data in the digest algorithm.
     */
    public void clearSensitiveData()
    {
	int i;
	
        // bitCount is left as it is.
        for (i = 0; i < blockBuffer.length; i++) {
	    blockBuffer[i] = 0;
        }
        stateA = 0;
        stateB = 0;
        stateC = 0;
        stateD = 0;
	for (i = 0; i < wordBuffer.length; i++) {
	    wordBuffer[i] = 0;
        }
	// The object must go through digestInit() before reuse.
	wiped = 1;  
    }


    /**
     * Runs only if the garbage collector finalizes the object, so clearing here may happen late or
     * not at all.
     */
    protected void finalize() {
	
	this.clearSensitiveData();
    }

}
