package com.rsa.ssl.ssl3;

import com.rsa.ssl.common.InterruptedIOHelper;
import com.rsa.ssl.common.PacketIOException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The body of an SSL 3.0 handshake message of a given type, kept as its encoded bytes.
 * The header (type and length) is read and written by Handshake.
 */
public class HandshakeType {

    public static final int HELLO_REQUEST = 0;
    public static final int CLIENT_HELLO = 1;
    public static final int SERVER_HELLO = 2;
    public static final int CERTIFICATE = 11;
    public static final int SERVER_KEY_EXCHANGE = 12;
    public static final int CERTIFICATE_REQUEST = 13;
    public static final int SERVER_HELLO_DONE = 14;
    public static final int CERTIFICATE_VERIFY = 15;
    public static final int CLIENT_KEY_EXCHANGE = 16;
    public static final int FINISHED = 20;

    /*
     * Layout of each body as read: a positive number is a field of that many bytes, -1, -2 and -3
     * a vector with a 1, 2 or 3 byte length in front. A null layout takes the rest of the current
     * record: the RSA client_key_exchange of SSL 3.0 carries no length of its own.
     */
    private static int[] layout(int type) {
        switch (type) {
        case HELLO_REQUEST:
        case SERVER_HELLO_DONE:   return new int[0];
        case CLIENT_HELLO:        return new int[] {34, -1, -2, -1};
        case SERVER_HELLO:        return new int[] {34, -1, 3};
        case CERTIFICATE:         return new int[] {-3};
        case SERVER_KEY_EXCHANGE: return new int[] {-2, -2, -2};
        case CERTIFICATE_REQUEST: return new int[] {-1, -2};
        case CERTIFICATE_VERIFY:  return new int[] {-2};
        case FINISHED:            return new int[] {36};
        default:                  return null;
        }
    }

    private final int msgType;
    private byte[] body = new byte[0];

    /**
     * @param msgType the handshake message type
     */
    public HandshakeType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * @param msgType the handshake message type
     * @param body the encoded body
     */
    public HandshakeType(int msgType, byte[] body) {
        this.msgType = msgType;
        this.body = body;
    }

    /**
     * @return the encoded body
     */
    public byte[] getBody() {
        return body;
    }

    /**
     * Reads the body of this type, finding its extent from the type's layout.
     *
     * @exception IOException if the stream ends inside the body
     */
    public void read(PacketInputStream p) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int[] fields = layout(msgType);
        if (fields == null) {
            copy(p, b, p.available());
        }
        else {
            for (int f : fields) {
                int len = f;
                if (f < 0) {
                    len = f == -1 ? InterruptedIOHelper.read(p)
                        : f == -2 ? InterruptedIOHelper.readUint16(p) : InterruptedIOHelper.readUint24(p);
                    if (len < 0)
                        throw new PacketIOException("End of stream inside a handshake message");
                    for (int i = -f - 1; i >= 0; i--)
                        b.write(len >> (8 * i));
                }
                copy(p, b, len);
            }
        }
        body = b.toByteArray();
    }

    private static void copy(PacketInputStream p, ByteArrayOutputStream b, int len) throws IOException {
        byte[] buf = new byte[len];
        for (int off = 0; off < len; ) {
            int n = InterruptedIOHelper.read(p, buf, off, len - off);
            if (n < 0)
                throw new PacketIOException("End of stream inside a handshake message");
            off += n;
        }
        b.write(buf, 0, len);
    }

    /**
     * Writes the body bytes.
     */
    public void write(PacketOutputStream p) throws IOException {
        p.write(body);
    }
}
