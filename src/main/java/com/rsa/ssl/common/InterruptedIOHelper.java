package com.rsa.ssl.common;

import com.rsa.ssl.ssl3.PacketInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Retries reads that fail with InterruptedIOException, which includes socket read timeouts.
 */
public abstract class InterruptedIOHelper {
    /* Number of attempts made when a read is interrupted */
    private static final int MAX_RETRIES = 20;

    public static int read (InputStream in) throws InterruptedIOException, IOException
    {
	InterruptedIOException savedEx = null;
	int ret = -1;
	int retries = 0;

	// Only InterruptedIOException is retried; any other IOException leaves on the first attempt.
	// Twenty interruptions in a row rethrow the last one.
	while (retries < MAX_RETRIES) {
	    try {
		ret = in.read();
		break;
	    } catch (InterruptedIOException ex) {
		savedEx = ex;
		// yield is static; it gives other threads a turn before the next try.
		Thread.currentThread().yield();
		++retries;
	    } /* Pass on all other exceptions */
	}

	// Equal only if every attempt was interrupted, so savedEx is non-null here.
	if (retries == MAX_RETRIES)
	    throw savedEx;
	return ret;
    }

    public static int read (InputStream in, byte buf [])
	throws InterruptedIOException, IOException
    {
	InterruptedIOException savedEx = null;
	int ret = -1;
	int retries = 0;

	while (retries < MAX_RETRIES) {
	    try {
		// Returns in.read's result unchanged: a byte count, or -1 at end of stream.
		ret = in.read (buf);
		break;
	    } catch (InterruptedIOException ex) {
		savedEx = ex;
		Thread.currentThread().yield();
		++retries;
	    } /* Pass on all other exceptions */
	}

	if (retries == MAX_RETRIES)
	    throw savedEx;
	return ret;
    }

    public static int read (InputStream in, byte buf [], int offset, int len)
	throws InterruptedIOException, IOException
    {
	InterruptedIOException savedEx = null;
	int ret = -1;
	int retries = 0;

	while (retries < MAX_RETRIES) {
	    try {
		ret = in.read (buf, offset, len);
		break;
	    } catch (InterruptedIOException ex) {
		savedEx = ex;
		Thread.currentThread().yield();
		++retries;
	    } /* Pass on all other exceptions */
	}

	if (retries == MAX_RETRIES)
	    throw savedEx;
	return ret;
    }

    /**
     * Read unsigned 16-bit short (uint16 => two octets => 0xNN NN)
     *
     * @param in the stream to read from.
     * @return the uint16 as an int, or -1 if the stream is not a PacketInputStream.
     */

    public static int readUint16(InputStream in) throws InterruptedIOException, IOException
    {
	InterruptedIOException savedEx = null;
	int ret = -1;
	int retries = 0;

	while (retries < MAX_RETRIES) {
	    try {
		// Any other stream is not read at all and -1 returns at once.
		if (in instanceof PacketInputStream)
		    ret = ((PacketInputStream)in).readUint16();

		break;
	    } catch (InterruptedIOException ex) {
		savedEx = ex;
		Thread.currentThread().yield();
		++retries;
	    } /* Pass on all other exceptions */
	}

	if (retries == MAX_RETRIES)
	    throw savedEx;
	return ret;
    }

    /**
     * Read unsigned 24-bit short (uint24 => three octets => 0xNNNNNN)
     *
     * @param in the stream to read from.
     * @return the uint24 as an int, or -1 if the stream is not a PacketInputStream.
     */

    public static int readUint24(InputStream in) throws InterruptedIOException, IOException
    {
	InterruptedIOException savedEx = null;
	int ret = -1;
	int retries = 0;

	while (retries < MAX_RETRIES) {
	    try {
		if (in instanceof PacketInputStream)
		    ret = ((PacketInputStream)in).readUint24();

		break;
	    } catch (InterruptedIOException ex) {
		savedEx = ex;
		Thread.currentThread().yield();
		++retries;
	    } /* Pass on all other exceptions */
	}

	if (retries == MAX_RETRIES)
	    throw savedEx;
	return ret;
    }

    /**
     * Read a buffer through a PacketInputStream.
     *
     * @param in the stream to read from.
     * @return the result of PacketInputStream.readBuffer(), or -1 if the
     *         stream is not a PacketInputStream.
     */
    public static int readBuffer(InputStream in) throws InterruptedIOException, IOException
    {
	InterruptedIOException savedEx = null;
	int ret = -1;
	int retries = 0;

	while (retries < MAX_RETRIES) {
	    try {
		if (in instanceof PacketInputStream)
		    ret = ((PacketInputStream)in).readBuffer();

		break;
	    } catch (InterruptedIOException ex) {
		savedEx = ex;
		Thread.currentThread().yield();
		++retries;
	    } /* Pass on all other exceptions */
	}

	if (retries == MAX_RETRIES)
	    throw savedEx;
	return ret;
    }
}
