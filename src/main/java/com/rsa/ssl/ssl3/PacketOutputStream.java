package com.rsa.ssl.ssl3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Frames the bytes written to it into SSL records: content type (1 byte), protocol version
 * (2 bytes), length (uint16) and the payload. Bytes gather in a pending packet until flush.
 */
public class PacketOutputStream extends OutputStream {

    /** Largest payload of one record (2^14). */
    public static final int MAX_PAYLOAD = 16384;

    private final OutputStream out;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int contentType;
    private int protocolVersion = 768;

    /**
     * @param out the stream the records are sent to
     */
    public PacketOutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * Sets the content type of the next packet. Pending bytes of another type are sent first,
     * so they keep their own type.
     */
    public void setContentType(int type) throws IOException {
        if (type != contentType && pending.size() > 0)
            flush();
        contentType = type;
    }

    /**
     * Sets the protocol version (for example 768 = 0x0300, SSL 3.0) of the next packet; pending
     * bytes of another version are sent first.
     */
    public void setProtocolVersion(int version) throws IOException {
        if (version != protocolVersion && pending.size() > 0)
            flush();
        protocolVersion = version;
    }

    public void write(int b) throws IOException {
        pending.write(b);
    }

    /**
     * Appends a 24-bit value, most significant byte first.
     */
    public void writeUint24(int v) throws IOException {
        pending.write(v >> 16);
        pending.write(v >> 8);
        pending.write(v);
    }

    /**
     * Sends the pending bytes as records of at most MAX_PAYLOAD bytes each, then flushes the
     * underlying stream.
     */
    public void flush() throws IOException {
        byte[] data = pending.toByteArray();
        pending.reset();
        for (int off = 0; off < data.length; off += MAX_PAYLOAD) {
            int len = Math.min(MAX_PAYLOAD, data.length - off);
            out.write(new byte[] {(byte)contentType, (byte)(protocolVersion >> 8), (byte)protocolVersion,
                                  (byte)(len >> 8), (byte)len});
            out.write(data, off, len);
        }
        out.flush();
    }
}
