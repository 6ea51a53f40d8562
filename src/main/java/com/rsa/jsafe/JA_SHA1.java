/*
 * Computes SHA-1 digests incrementally: digestInit loads the starting chaining values,
 * digestUpdate takes bytes in pieces of any size, and digestFinal pads the message, runs the last
 * blocks and writes the 20-byte result. digestUpdate gathers input into 64-byte blocks, keeps any
 * partial block in buffer, and passes each full block to processBlock. processBlock expands a
 * block into the 80-word schedule and folds it into the five chaining values hashA to hashE.
 * totalBytes links these steps: its low six bits give how full buffer is, and eight times its
 * value is the length written by the final padding. Neither constructor loads the chaining values,
 * so digestInit must run before the first update and again after every digestFinal.
 */
package com.rsa.jsafe;

public class JA_SHA1 implements JA_AlgaeDigest, Cloneable {
    /**
     * The five 32-bit chaining values; processBlock adds each block's result into them, and
     * getState writes them out in order A to E.
     */
    private int hashA;
    private int hashB;
    private int hashC;
    private int hashD;
    private int hashE;
    /**
     * Message schedule for the current block: 16 loaded words plus 64 derived ones. It is
     * overwritten on every processBlock call, so one instance cannot hash two messages at once.
     */
    private int[] schedule = new int[80];
    /**
     * Bytes passed to digestUpdate since digestInit, including the padding bytes added by
     * digestAddFinalPad. Because BLOCK_SIZE is a power of two, totalBytes & 63 is the number of
     * bytes waiting in buffer.
     */
    private long totalBytes;
    /**
     * Holds the bytes of an unfinished block between digestUpdate calls; only its first totalBytes
     * & 63 bytes are meaningful.
     */
    private byte[] buffer = new byte[64];
    /**
     * Its length (15 bytes) counts toward getEncodedDigestSize.
     */
    private static final byte[] SHA1_ALGORITHM_ID = new byte[] {
         (byte)0x30, (byte)0x21, (byte)0x30, (byte)0x09, (byte)0x06,
         (byte)0x05, (byte)0x2b, (byte)0x0e, (byte)0x03, (byte)0x02,
         (byte)0x1a, (byte)0x05, (byte)0x00, (byte)0x04, (byte)0x14
    };

    /**
     * Set to FLAG_ONE by clearSensitiveData and copied by clone.
     */
    private int cleared;

    private static final int BLOCK_SIZE = 64;
    private static final int DIGEST_SIZE = 20;
    /**
     * Bytes reserved at the end of the last block for the big-endian message bit length.
     */
    private static final int PAD_SIZE = 8;

    /**
     * States of the loop in digestUpdate: ZERO hashes one full block straight from the input, ONE
     * decides whether another full block remains, TWO stores the leftover bytes and returns.
     */
    private static final int SELECT_ZERO = 0;
    private static final int SELECT_ONE = 1;
    private static final int SELECT_TWO = 2;
    private static final int SELECT_THREE = 3;
    private static final int SELECT_FOUR = 4;
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_THREE = 3;

    /**
     * Leaves every chaining value at zero, so digestInit has to run before the first digestUpdate.
     */
    public JA_SHA1() {
    }

    /**
     * The argument is never read; this behaves the same as the no-argument constructor.
     */
    JA_SHA1(int[] ignored) {
    }

    @Override
    public String getAlgorithm() {
        return "SHA";
    }

    @Override
    public int getBlockSize() {
        return BLOCK_SIZE;
    }

    @Override
    public int getPadSize() {
        return PAD_SIZE;
    }

    @Override
    public int getDigestSize() {
        return DIGEST_SIZE;
    }

    @Override
    public int getEncodedDigestSize() {
        // 15 prefix bytes plus the 20 digest bytes gives 35.
        return SHA1_ALGORITHM_ID.length + DIGEST_SIZE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Makes a deep copy, with fresh schedule and buffer arrays, so the copy and the original
        // can each keep hashing without touching the other's state. A common prefix can be hashed
        // once and then finished in two different ways.
        JA_SHA1 copy = new JA_SHA1();
        copy.hashA = this.hashA;
        copy.hashB = this.hashB;
        copy.hashC = this.hashC;
        copy.hashD = this.hashD;
        copy.hashE = this.hashE;
        if (this.schedule != null) {
            copy.schedule = this.schedule.clone();
        }
        copy.totalBytes = this.totalBytes;
        if (this.buffer != null) {
            copy.buffer = this.buffer.clone();
        }
        copy.cleared = this.cleared;
        return copy;
    }

    /**
     * Returns a byte count, not a bit count; after digestFinal it also includes the padding and
     * the 8-byte length field.
     */
    protected long getCount() {
        return totalBytes;
    }

    @Override
    public void digestInit() {
        // Sets only the count and the chaining values. Stale bytes left in buffer do no harm
        // because a zero count means no buffered byte is ever read.
        totalBytes = 0L;
        hashA = 1732584193;
        hashB = -271733879;
        hashC = -1732584194;
        hashD = 271733878;
        hashE = -1009589776;
    }

    @Override
    public void digestUpdate(byte[] input, int offset, int length) {
        int selector;
        // A zero or negative length returns before totalBytes changes, so the count stays in step
        // with the buffer.
        if (length <= 0) {
            return;
        }

        // The fill level has to be read before totalBytes is advanced below. Example: 70 bytes
        // already fed gives 70 & 63 = 6 bytes buffered and 58 bytes of room.
        int bufferIndex = (int) (totalBytes & (BLOCK_SIZE-1));
        int remainder = BLOCK_SIZE - bufferIndex;
        totalBytes += length;

        // Input too short to fill the block is only appended to buffer. Example: 6 buffered and 20
        // new gives 26 buffered and no block hashed.
        if (!(length >= remainder)) {
            selector = SELECT_TWO;
        } else if (!(bufferIndex != 0)) {
            selector = SELECT_ONE;
        } else {
            // complete the partially filled buffer first
            System.arraycopy(input, offset, buffer, bufferIndex, remainder);
            offset += remainder;
            processBlock(buffer, 0);
            length -= remainder;
            bufferIndex = 0;
            selector = SELECT_ONE;
        }
        while (true) {
            switch (selector) {
                case SELECT_ZERO:
                    // Reads 64 bytes of input in place; the loop reaches here only while at least
                    // 64 bytes remain.
                    processBlock(input, offset);
                    length -= BLOCK_SIZE;
                    offset += BLOCK_SIZE;
                    selector = SELECT_ONE;
                    break;
                case SELECT_ONE:
                    if (length < BLOCK_SIZE) {
                        selector = SELECT_TWO;
                        break;
                    } else {
                        selector = SELECT_ZERO;
                        break;
                    }
                case SELECT_TWO:
                    // Fewer than 64 bytes remain here, possibly none; a zero-length copy is
                    // allowed. The bytes stay in buffer until a later call completes the block.
                    System.arraycopy(input, offset, buffer, bufferIndex, length);
                    return;
            }
        }
    }

    /**
     * Appends the 0x80 marker, then zero bytes, then the 64-bit bit length, so the message ends
     * exactly on a block boundary. The two digestUpdate calls then hash the last one or two blocks
     * through the normal path.
     */
    void digestAddFinalPad() {
        byte[] paddingBytes;
        int padLength;
        int bufferedBytes = (int) (totalBytes & (BLOCK_SIZE - 1));
        // Padding brings the fill level to 56, so the 8-byte length ends the block. Example: 10
        // buffered gives 46 pad bytes, and 10 + 46 + 8 = 64. When 56 or more are buffered, there
        // is no room, so the padding runs into a second block. Example: 60 buffered gives 64 + 56
        // - 60 = 60 pad bytes, 120 in all, then 8 more makes 128.
        if (bufferedBytes < (BLOCK_SIZE - PAD_SIZE)) {
            padLength = (BLOCK_SIZE - PAD_SIZE) - bufferedBytes;
        } else {
            padLength = (BLOCK_SIZE + (BLOCK_SIZE - PAD_SIZE)) - bufferedBytes;
        }
        paddingBytes = new byte[padLength];
        // padLength is at least 1 in both branches, so index 0 always exists; new byte arrays
        // start zeroed, so the rest of the padding is already zero.
        paddingBytes[0] = (byte) 0x80;

        // The length must be captured before the padding is fed in below, since digestUpdate adds
        // the padding bytes to totalBytes. The shift turns bytes into bits, and any bits shifted
        // past 64 are lost.
        long bitCount = totalBytes << 3;
        byte[] bitCountBytes = new byte[8];
        // The length is written big-endian, with the most significant byte in bitCountBytes[0].
        bitCountBytes[7] = (byte) (bitCount & 0xFF);
        bitCountBytes[6] = (byte) ((bitCount >> 8) & 0xFF);
        bitCountBytes[5] = (byte) ((bitCount >> 16) & 0xFF);
        bitCountBytes[4] = (byte) ((bitCount >> 24) & 0xFF);
        bitCountBytes[3] = (byte) ((bitCount >> 32) & 0xFF);
        bitCountBytes[2] = (byte) ((bitCount >> 40) & 0xFF);
        bitCountBytes[1] = (byte) ((bitCount >> 48) & 0xFF);
        bitCountBytes[0] = (byte) ((bitCount >> 56) & 0xFF);
        digestUpdate(paddingBytes, 0, paddingBytes.length);
        digestUpdate(bitCountBytes, 0, bitCountBytes.length);
    }

    @Override
    public int digestFinal(byte[] output, int offset) {
        // Leaves the object holding the padded, finished state, so a second digestFinal without
        // digestInit does not return the same digest. output needs 20 bytes of room from offset.
        digestAddFinalPad();
        getState(output, offset);
        return DIGEST_SIZE;
    }

    /**
     * Mixes one 64-byte block, read from input at offset, into the chaining values. The oldHash
     * locals are the working variables: they start as copies of hashA to hashE and are added back
     * into them at the end. All sums wrap modulo 2^32 through Java's int overflow, as the
     * algorithm requires.
     */
    private void processBlock(byte[] input, int offset) {
        int oldHashA = hashA;
        int oldHashB = hashB;
        int oldHashC = hashC;
        int oldHashD = hashD;
        int oldHashE = hashE;

        // load the 16 big-endian words of the block
        for (int i = 0; i < 16; i++) {
            // Bytes are masked with 0xFF before shifting, so sign extension of negative bytes
            // cannot spread into the higher bits of the word.
            int word = (input[offset] & 0xFF) << 24;
            offset++;
            word |= (input[offset] & 0xFF) << 16;
            offset++;
            word |= (input[offset] & 0xFF) << 8;
            offset++;
            word |= input[offset] & 0xFF;
            offset++;
            schedule[i] = word;
        }
        // expand to 80 words
        for (int i = 16; i < 80; i++) {
            int temp = schedule[i - 3] ^ schedule[i - 8] ^ schedule[i - 14] ^ schedule[i - 16];
            // Rotates left by one bit; the unsigned shift >>> brings the top bit around to bit 0
            // with no sign fill.
            schedule[i] = (temp << 1) | (temp >>> 31);
        }

        // 80 unrolled rounds; the five working variables rotate roles each round
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + ((oldHashB & oldHashC) | (~oldHashB & oldHashD)) + (schedule[0] + 0x5A827999);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + ((oldHashA & oldHashB) | (~oldHashA & oldHashC)) + (schedule[1] + 0x5A827999);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + ((oldHashE & oldHashA) | (~oldHashE & oldHashB)) + (schedule[2] + 0x5A827999);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + ((oldHashD & oldHashE) | (~oldHashD & oldHashA)) + (schedule[3] + 0x5A827999);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + ((oldHashC & oldHashD) | (~oldHashC & oldHashE)) + (schedule[4] + 0x5A827999);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + ((oldHashB & oldHashC) | (~oldHashB & oldHashD)) + (schedule[5] + 0x5A827999);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + ((oldHashA & oldHashB) | (~oldHashA & oldHashC)) + (schedule[6] + 0x5A827999);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + ((oldHashE & oldHashA) | (~oldHashE & oldHashB)) + (schedule[7] + 0x5A827999);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + ((oldHashD & oldHashE) | (~oldHashD & oldHashA)) + (schedule[8] + 0x5A827999);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + ((oldHashC & oldHashD) | (~oldHashC & oldHashE)) + (schedule[9] + 0x5A827999);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + ((oldHashB & oldHashC) | (~oldHashB & oldHashD)) + (schedule[10] + 0x5A827999);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + ((oldHashA & oldHashB) | (~oldHashA & oldHashC)) + (schedule[11] + 0x5A827999);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + ((oldHashE & oldHashA) | (~oldHashE & oldHashB)) + (schedule[12] + 0x5A827999);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + ((oldHashD & oldHashE) | (~oldHashD & oldHashA)) + (schedule[13] + 0x5A827999);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + ((oldHashC & oldHashD) | (~oldHashC & oldHashE)) + (schedule[14] + 0x5A827999);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + ((oldHashB & oldHashC) | (~oldHashB & oldHashD)) + (schedule[15] + 0x5A827999);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + ((oldHashA & oldHashB) | (~oldHashA & oldHashC)) + (schedule[16] + 0x5A827999);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + ((oldHashE & oldHashA) | (~oldHashE & oldHashB)) + (schedule[17] + 0x5A827999);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + ((oldHashD & oldHashE) | (~oldHashD & oldHashA)) + (schedule[18] + 0x5A827999);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + ((oldHashC & oldHashD) | (~oldHashC & oldHashE)) + (schedule[19] + 0x5A827999);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);

        // Rounds 20 to 39 use the three-way XOR with their own constant.
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + (oldHashB ^ oldHashC ^ oldHashD) + (schedule[20] + 0x6ED9EBA1);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + (oldHashA ^ oldHashB ^ oldHashC) + (schedule[21] + 0x6ED9EBA1);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + (oldHashE ^ oldHashA ^ oldHashB) + (schedule[22] + 0x6ED9EBA1);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + (oldHashD ^ oldHashE ^ oldHashA) + (schedule[23] + 0x6ED9EBA1);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + (oldHashC ^ oldHashD ^ oldHashE) + (schedule[24] + 0x6ED9EBA1);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + (oldHashB ^ oldHashC ^ oldHashD) + (schedule[25] + 0x6ED9EBA1);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + (oldHashA ^ oldHashB ^ oldHashC) + (schedule[26] + 0x6ED9EBA1);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + (oldHashE ^ oldHashA ^ oldHashB) + (schedule[27] + 0x6ED9EBA1);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + (oldHashD ^ oldHashE ^ oldHashA) + (schedule[28] + 0x6ED9EBA1);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + (oldHashC ^ oldHashD ^ oldHashE) + (schedule[29] + 0x6ED9EBA1);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + (oldHashB ^ oldHashC ^ oldHashD) + (schedule[30] + 0x6ED9EBA1);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + (oldHashA ^ oldHashB ^ oldHashC) + (schedule[31] + 0x6ED9EBA1);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + (oldHashE ^ oldHashA ^ oldHashB) + (schedule[32] + 0x6ED9EBA1);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + (oldHashD ^ oldHashE ^ oldHashA) + (schedule[33] + 0x6ED9EBA1);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + (oldHashC ^ oldHashD ^ oldHashE) + (schedule[34] + 0x6ED9EBA1);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + (oldHashB ^ oldHashC ^ oldHashD) + (schedule[35] + 0x6ED9EBA1);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + (oldHashA ^ oldHashB ^ oldHashC) + (schedule[36] + 0x6ED9EBA1);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + (oldHashE ^ oldHashA ^ oldHashB) + (schedule[37] + 0x6ED9EBA1);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + (oldHashD ^ oldHashE ^ oldHashA) + (schedule[38] + 0x6ED9EBA1);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + (oldHashC ^ oldHashD ^ oldHashE) + (schedule[39] + 0x6ED9EBA1);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);

        // Rounds 40 to 59 use the majority function, true wherever at least two inputs are set.
        // Casting the long literal to int keeps its low 32 bits, so the int value is negative but
        // holds the same bit pattern.
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + ((oldHashB & oldHashC) | (oldHashB & oldHashD) | (oldHashC & oldHashD)) + (schedule[40] + (int) 2400959708L);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + ((oldHashA & oldHashB) | (oldHashA & oldHashC) | (oldHashB & oldHashC)) + (schedule[41] + (int) 2400959708L);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + ((oldHashE & oldHashA) | (oldHashE & oldHashB) | (oldHashA & oldHashB)) + (schedule[42] + (int) 2400959708L);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + ((oldHashD & oldHashE) | (oldHashD & oldHashA) | (oldHashE & oldHashA)) + (schedule[43] + (int) 2400959708L);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + ((oldHashC & oldHashD) | (oldHashC & oldHashE) | (oldHashD & oldHashE)) + (schedule[44] + (int) 2400959708L);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + ((oldHashB & oldHashC) | (oldHashB & oldHashD) | (oldHashC & oldHashD)) + (schedule[45] + (int) 2400959708L);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + ((oldHashA & oldHashB) | (oldHashA & oldHashC) | (oldHashB & oldHashC)) + (schedule[46] + (int) 2400959708L);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + ((oldHashE & oldHashA) | (oldHashE & oldHashB) | (oldHashA & oldHashB)) + (schedule[47] + (int) 2400959708L);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + ((oldHashD & oldHashE) | (oldHashD & oldHashA) | (oldHashE & oldHashA)) + (schedule[48] + (int) 2400959708L);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + ((oldHashC & oldHashD) | (oldHashC & oldHashE) | (oldHashD & oldHashE)) + (schedule[49] + (int) 2400959708L);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + ((oldHashB & oldHashC) | (oldHashB & oldHashD) | (oldHashC & oldHashD)) + (schedule[50] + (int) 2400959708L);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + ((oldHashA & oldHashB) | (oldHashA & oldHashC) | (oldHashB & oldHashC)) + (schedule[51] + (int) 2400959708L);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + ((oldHashE & oldHashA) | (oldHashE & oldHashB) | (oldHashA & oldHashB)) + (schedule[52] + (int) 2400959708L);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + ((oldHashD & oldHashE) | (oldHashD & oldHashA) | (oldHashE & oldHashA)) + (schedule[53] + (int) 2400959708L);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + ((oldHashC & oldHashD) | (oldHashC & oldHashE) | (oldHashD & oldHashE)) + (schedule[54] + (int) 2400959708L);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + ((oldHashB & oldHashC) | (oldHashB & oldHashD) | (oldHashC & oldHashD)) + (schedule[55] + (int) 2400959708L);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + ((oldHashA & oldHashB) | (oldHashA & oldHashC) | (oldHashB & oldHashC)) + (schedule[56] + (int) 2400959708L);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + ((oldHashE & oldHashA) | (oldHashE & oldHashB) | (oldHashA & oldHashB)) + (schedule[57] + (int) 2400959708L);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + ((oldHashD & oldHashE) | (oldHashD & oldHashA) | (oldHashE & oldHashA)) + (schedule[58] + (int) 2400959708L);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + ((oldHashC & oldHashD) | (oldHashC & oldHashE) | (oldHashD & oldHashE)) + (schedule[59] + (int) 2400959708L);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);

        // Rounds 60 to 79 go back to the XOR function with a fourth constant, again narrowed from
        // long to keep its 32-bit pattern.
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + (oldHashB ^ oldHashC ^ oldHashD) + (schedule[60] + (int) 3395469782L);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + (oldHashA ^ oldHashB ^ oldHashC) + (schedule[61] + (int) 3395469782L);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + (oldHashE ^ oldHashA ^ oldHashB) + (schedule[62] + (int) 3395469782L);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + (oldHashD ^ oldHashE ^ oldHashA) + (schedule[63] + (int) 3395469782L);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + (oldHashC ^ oldHashD ^ oldHashE) + (schedule[64] + (int) 3395469782L);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + (oldHashB ^ oldHashC ^ oldHashD) + (schedule[65] + (int) 3395469782L);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + (oldHashA ^ oldHashB ^ oldHashC) + (schedule[66] + (int) 3395469782L);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + (oldHashE ^ oldHashA ^ oldHashB) + (schedule[67] + (int) 3395469782L);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + (oldHashD ^ oldHashE ^ oldHashA) + (schedule[68] + (int) 3395469782L);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + (oldHashC ^ oldHashD ^ oldHashE) + (schedule[69] + (int) 3395469782L);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + (oldHashB ^ oldHashC ^ oldHashD) + (schedule[70] + (int) 3395469782L);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + (oldHashA ^ oldHashB ^ oldHashC) + (schedule[71] + (int) 3395469782L);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + (oldHashE ^ oldHashA ^ oldHashB) + (schedule[72] + (int) 3395469782L);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + (oldHashD ^ oldHashE ^ oldHashA) + (schedule[73] + (int) 3395469782L);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + (oldHashC ^ oldHashD ^ oldHashE) + (schedule[74] + (int) 3395469782L);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);
        oldHashE += ((oldHashA << 5) | (oldHashA >>> 27)) + (oldHashB ^ oldHashC ^ oldHashD) + (schedule[75] + (int) 3395469782L);
        oldHashB = (oldHashB << 30) | (oldHashB >>> 2);
        oldHashD += ((oldHashE << 5) | (oldHashE >>> 27)) + (oldHashA ^ oldHashB ^ oldHashC) + (schedule[76] + (int) 3395469782L);
        oldHashA = (oldHashA << 30) | (oldHashA >>> 2);
        oldHashC += ((oldHashD << 5) | (oldHashD >>> 27)) + (oldHashE ^ oldHashA ^ oldHashB) + (schedule[77] + (int) 3395469782L);
        oldHashE = (oldHashE << 30) | (oldHashE >>> 2);
        oldHashB += ((oldHashC << 5) | (oldHashC >>> 27)) + (oldHashD ^ oldHashE ^ oldHashA) + (schedule[78] + (int) 3395469782L);
        oldHashD = (oldHashD << 30) | (oldHashD >>> 2);
        oldHashA += ((oldHashB << 5) | (oldHashB >>> 27)) + (oldHashC ^ oldHashD ^ oldHashE) + (schedule[79] + (int) 3395469782L);
        oldHashC = (oldHashC << 30) | (oldHashC >>> 2);

        // Adds this block's result into the running chaining values; these sums are what carry
        // state from one block to the next.
        hashA += oldHashA;
        hashB += oldHashB;
        hashC += oldHashC;
        hashD += oldHashD;
        hashE += oldHashE;
    }

    /**
     * Writes the five chaining values as 20 big-endian bytes starting at offset. It does no
     * padding, so before digestFinal it returns the intermediate chaining state. With the 0xFF
     * mask, >> and >>> give the same byte.
     */
    void getState(byte[] output, int offset) {
        output[offset++] = (byte) ((hashA >>> 24) & 0xFF);
        output[offset++] = (byte) ((hashA >> 16) & 0xFF);
        output[offset++] = (byte) ((hashA >> 8) & 0xFF);
        output[offset++] = (byte) (hashA & 0xFF);
        output[offset++] = (byte) ((hashB >>> 24) & 0xFF);
        output[offset++] = (byte) ((hashB >> 16) & 0xFF);
        output[offset++] = (byte) ((hashB >> 8) & 0xFF);
        output[offset++] = (byte) (hashB & 0xFF);
        output[offset++] = (byte) ((hashC >>> 24) & 0xFF);
        output[offset++] = (byte) ((hashC >> 16) & 0xFF);
        output[offset++] = (byte) ((hashC >> 8) & 0xFF);
        output[offset++] = (byte) (hashC & 0xFF);
        output[offset++] = (byte) ((hashD >>> 24) & 0xFF);
        output[offset++] = (byte) ((hashD >> 16) & 0xFF);
        output[offset++] = (byte) ((hashD >> 8) & 0xFF);
        output[offset++] = (byte) (hashD & 0xFF);
        output[offset++] = (byte) ((hashE >>> 24) & 0xFF);
        output[offset++] = (byte) ((hashE >> 16) & 0xFF);
        output[offset++] = (byte) ((hashE >> 8) & 0xFF);
        output[offset++] = (byte) (hashE & 0xFF);
    }

    @Override
    public void clearSensitiveData() {
        // Zeroes the partial block, the chaining values and the schedule. totalBytes is left
        // unchanged, so the object must go through digestInit before it is used again.
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        hashA = 0;
        hashB = 0;
        hashC = 0;
        hashD = 0;
        hashE = 0;
        for (int i = 0; i < schedule.length; i++) {
            schedule[i] = 0;
        }
        cleared = FLAG_ONE;
    }

    @Override
    protected void finalize() {
        // Runs clearSensitiveData when the garbage collector finalizes the object.
        clearSensitiveData();
    }
}
