package com.rsa.ssl.ssl3;

import com.rsa.ssl.common.PacketIOException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads SSL records from an underlying stream and hands out their payload bytes, moving on to
 * the next record when the current one is used up. Headers are consumed here.
 * <p>
 * An InterruptedIOException (a socket read timeout) from the underlying stream passes through
 * unchanged, and the bytes read so far are kept, so the same call can simply be made again.
 */
public class PacketInputStream extends InputStream {

    /** Largest record length accepted: 2^14 plus room for compression and MAC expansion. */
    public static final int MAX_LENGTH = 16384 + 2048;

    private final InputStream in;
    private final byte[] header = new byte[5];
    private int headerRead;
    private byte[] payload = new byte[0];
    private int payloadRead;
    /** Next payload byte to hand out. */
    private int pos;
    /** Set once the current packet has been read whole. */
    private boolean complete;
    /** A uint16/uint24 read in progress: bytes taken so far and their value. */
    private int valueBytes;
    private int value;

    /**
     * @param in the stream the records come from
     */
    public PacketInputStream(InputStream in) {
        this.in = in;
    }

    /**
     * Reads the next whole packet into the internal buffer; any bytes of the current packet not
     * yet handed out are dropped.
     *
     * @return the payload length, or -1 if the stream ends before a new packet starts
     * @throws PacketIOException if the header is bad or the stream ends inside the packet
     */
    public int readBuffer() throws IOException {
        if (complete) {
            complete = false;
            headerRead = 0;
        }
        while (headerRead < 5) {
            int n = in.read(header, headerRead, 5 - headerRead);
            if (n < 0) {
                if (headerRead == 0)
                    return -1;
                throw new PacketIOException("End of stream inside a record header");
            }
            headerRead += n;
            if (headerRead == 5) {
                int type = header[0] & 0xFF;
                int length = ((header[3] & 0xFF) << 8) | (header[4] & 0xFF);
                if (type < 20 || type > 23 || header[1] != 3)
                    throw new PacketIOException("Bad record header");
                if (length > MAX_LENGTH)
                    throw new PacketIOException("Record too long: " + length);
                payload = new byte[length];
                payloadRead = 0;
            }
        }
        while (payloadRead < payload.length) {
            int n = in.read(payload, payloadRead, payload.length - payloadRead);
            if (n < 0)
                throw new PacketIOException("End of stream inside a record");
            payloadRead += n;
        }
        pos = 0;
        complete = true;
        return payload.length;
    }

    /**
     * Makes a payload byte ready, reading packets as needed.
     * @return false at the end of the stream
     */
    private boolean fill() throws IOException {
        while (!complete || pos >= payload.length) {
            if (readBuffer() < 0)
                return false;
        }
        return true;
    }

    public int read() throws IOException {
        if (!fill())
            return -1;
        return payload[pos++] & 0xFF;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0)
            return 0;
        if (!fill())
            return -1;
        int n = Math.min(len, payload.length - pos);
        System.arraycopy(payload, pos, b, off, n);
        pos += n;
        return n;
    }

    /**
     * @return the payload bytes of the current packet not yet read
     */
    public int available() {
        return complete ? payload.length - pos : 0;
    }

    /**
     * Reads a big-endian unsigned 16-bit value (uint16).
     * @return the value, or -1 if the stream ends before it starts
     */
    public int readUint16() throws IOException {
        return readUint(2);
    }

    /**
     * Reads a big-endian unsigned 24-bit value (uint24).
     * @return the value, or -1 if the stream ends before it starts
     */
    public int readUint24() throws IOException {
        return readUint(3);
    }

    private int readUint(int size) throws IOException {
        while (valueBytes < size) {
            int b = read();
            if (b < 0) {
                if (valueBytes == 0)
                    return -1;
                valueBytes = 0;
                throw new PacketIOException("End of stream inside a value");
            }
            value = (value << 8) | b;
            valueBytes++;
        }
        int v = value;
        value = 0;
        valueBytes = 0;
        return v;
    }
}
