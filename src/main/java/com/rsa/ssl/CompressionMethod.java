package com.rsa.ssl;

/**
 * This interface must be implemented for each compression method class to be used in SSL.
 */
public interface CompressionMethod {
    /** Use the compression method defined by SSL version 2. */
    public static final int SSLV2 = 1;

    /** Use the compression method defined by SSL version 3. */
    public static final int SSLV3 = 2;

    /** Use the compression method defined by TLS version 1. */
    public static final int TLSV1 = 3;

    /**
     * Compress the given data.
     * 
     * @param input
     *            an array of bytes containing the data to be compressed.
     * @param input_offset
     *            where in the input array to start compression.
     * @param input_length
     *            how much data to compress.
     * @param output
     *            an array of bytes to contain the compressed data.
     * @param output_offset
     *            where to place the compressed data in the output array.
     * @return size of the compressed block as stored in output
     * @throws SSLException
     *             if compression could not complete successfully.
     */
    public int compressBlock(byte[] input, int input_offset, int input_length, byte[] output,
            int output_offset) throws SSLException;

    /**
     * Get minimum size of the buffer for output.
     * 
     * @param input
     *            an array of bytes containing the data to be compressed.
     * @param input_offset
     *            where in the input array to start compression.
     * @param input_length
     *            how much data to compress.
     * @return minimal size of the output buffer for the compression of data in the input buffer
     */
    public int getCompressedBufferSize(byte[] input, int input_offset, int input_length);

    /**
     * Decompress the given data.
     * 
     * @param input
     *            an array of bytes containing the data to be decompressed.
     * @param input_offset
     *            where in the input array to start decompression.
     * @param input_length
     *            how much data in the input array to decompress.
     * @param output
     *            an array of bytes to contain the decompressed data.
     * @param output_offset
     *            where to place the decompressed data in the output array.
     * @return size of the decompressed block as stored in output
     * @throws SSLException
     *             if the decompression could not complete successfully.
     */
    public int decompressBlock(byte[] input, int input_offset, int input_length, byte[] output,
            int output_offset) throws SSLException;

    /**
     * Get minimum size of the buffer for output.
     * 
     * @param input
     *            an array of bytes containing the data to be decompressed.
     * @param input_offset
     *            where in the input array to start decompression.
     * @param input_length
     *            how much data in the input array to decompress.
     * @return minimal size of the output buffer for the decompression of data in the input buffer
     * @throws SSLException
     */
    public int getDecompressedBufferSize(byte[] input, int input_offset, int input_length)
            throws SSLException;

    /**
     * Get the compression method name.
     * 
     * @return name of the compression method
     */
    public String getCompressionMethodName();

    /**
     * Get the ID. The ID is used when generating a compression methods list.
     * 
     * @param protocolVersion
     *            the SSL version. Valid values are:
     *            <ul>
     *            <li><code>SSLV2</code>
     *            <li><code>SSLV3</code>
     *            <li><code>TLSV1</code>
     *            </ul>
     *            These constants are defined in this class.
     * @return the unique ID for the compression method.
     *         If the compression method has the same value for all SSL versions, the value is returned
     *         regardless of the version value specified. If the ID is different for different SSL versions, the ID
     *         corresponding to the given SSL version is returned.
     */
    public int getID(int protocolVersion);
}
