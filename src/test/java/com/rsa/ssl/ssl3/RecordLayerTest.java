/*
 * Tests the SSLv3 record layer. PacketOutputStream frames writes into records with a 5-byte
 * header: content type, version 3.0 and a two-byte length. PacketInputStream strips those headers,
 * so Alert and Handshake can read messages that share a record or span several. TimeoutStream
 * hands out one byte per read and throws SocketTimeoutException before bytes; it checks that reads
 * survive timeouts and that InterruptedIOHelper gives up after a bounded number of tries. The last
 * test checks that truncated, unknown or oversized records are refused as PacketIOException.
 */
package com.rsa.ssl.ssl3;

import static org.junit.Assert.*;

import com.rsa.ssl.common.InterruptedIOHelper;
import com.rsa.ssl.common.PacketIOException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import org.junit.Test;

public class RecordLayerTest {

    /**
     * Narrows each int to a byte, so values such as 0xAB can be written as plain literals.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte)v[i];
        return b;
    }

    /** Hands out the bytes one at a time, throwing timeouts before each byte from index "from" on. */
    private static final class TimeoutStream extends InputStream {
        private final byte[] data;
        private final int timeouts, from;
        private int pos, thrown;
        TimeoutStream(byte[] data, int timeouts, int from) { this.data = data; this.timeouts = timeouts; this.from = from; }
        public int read() throws IOException {
            // thrown counts timeouts since the last byte, and a successful read resets it; with
            // timeouts 1, reads alternate between a timeout and a byte.
            if (pos >= from && thrown++ < timeouts) throw new SocketTimeoutException();
            thrown = 0;
            return pos < data.length ? data[pos++] & 0xFF : -1;
        }
        /**
         * Gives one byte per call whatever len is, so callers must loop and each byte meets its
         * own timeout.
         */
        public int read(byte[] b, int off, int len) throws IOException {
            int c = read();
            if (c < 0) return -1;
            b[off] = (byte)c;
            return 1;
        }
    }

    @Test
    public void alertGoesOutAsOneRecordAndReadsBack() throws IOException {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        PacketOutputStream out = new PacketOutputStream(wire);
        new Alert(Alert.ALERT_FATAL, Alert.ALERT_HANDSHAKE_FAILURE).write(out);
        // 0x15 is alert type 21, followed by version 3 0, length 0 2, level 2 (fatal) and
        // description 0x28 (40, handshake failure); the record reaches the wire without a flush.
        assertArrayEquals(bytes(0x15, 3, 0, 0, 2, 2, 0x28), wire.toByteArray());

        Alert a = new Alert();
        a.read(new PacketInputStream(new ByteArrayInputStream(wire.toByteArray())));
        assertEquals(2, a.getAlertLevel());
        assertEquals(40, a.getAlertDescription());
    }

    @Test
    public void handshakeWrittenThenAlertKeepsTheirOwnRecords() throws IOException {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        PacketOutputStream out = new PacketOutputStream(wire);
        out.setContentType(22);
        // Message type 14 with an empty body: a 4-byte handshake header and nothing else.
        new Handshake(14, 0, new HandshakeType(14)).write(out);
        new Alert(1, 0).write(out);
        // The handshake goes out in its own type 0x16 record of length 4 and the alert in a type
        // 0x15 record, with no flush called.
        assertArrayEquals(bytes(0x16, 3, 0, 0, 4, 14, 0, 0, 0, 0x15, 3, 0, 0, 2, 1, 0), wire.toByteArray());

        PacketInputStream in = new PacketInputStream(new ByteArrayInputStream(wire.toByteArray()));
        Handshake h = new Handshake();
        h.read(in);
        assertEquals(14, h.getMsg_type());
        assertEquals(0, h.getHandshakeMsgLength());
        assertEquals(0, h.getHandshakeBody().getBody().length);
        Alert a = new Alert();
        a.read(in);
        assertEquals(1, a.getAlertLevel());
        // Both records are used up exactly, so the stream is at its end.
        assertEquals(-1, in.read());
    }

    @Test
    public void handshakeBodiesSpanRecordsAndShareThem() throws IOException {
        // server_hello: version, random, empty session id, suite 00 04, compression 0
        byte[] hello = new byte[38];
        // hello[34], the session ID length, stays 0, and hello[37], the compression method, is 0.
        hello[0] = 3;
        hello[35] = 0; hello[36] = 4;
        // A certificate list of 3 bytes behind its 3-byte length.
        byte[] cert = bytes(0, 0, 3, 0xAA, 0xBB, 0xCC);
        ByteArrayOutputStream msgs = new ByteArrayOutputStream();
        PacketOutputStream out = new PacketOutputStream(msgs);
        out.setContentType(22);
        new Handshake(2, hello.length, new HandshakeType(2, hello)).write(out);
        new Handshake(11, cert.length, new HandshakeType(11, cert)).write(out);
        out.flush();
        // split the single record's payload over two records, inside the certificate list length
        byte[] one = msgs.toByteArray();
        // one is 57 bytes: a 5-byte header, 42 for the hello and 10 for the certificate. With cut
        // = 52, the last 5 bytes, 00 03 AA BB CC, go to the second record, after the first byte of
        // the list length.
        int cut = one.length - 5;
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Keeps the type and version and rewrites the length to the 47 payload bytes left in the
        // first record.
        wire.write(one, 0, 3);
        wire.write(bytes(0, cut - 5), 0, 2);
        wire.write(one, 5, cut - 5);
        // A second handshake record header, of length 5, for the rest.
        wire.write(bytes(22, 3, 0, 0, 5));
        wire.write(one, cut, 5);

        // a timeout before every byte of the second record
        PacketInputStream in = new PacketInputStream(new TimeoutStream(wire.toByteArray(), 1, cut));
        Handshake h = new Handshake();
        h.read(in);
        assertEquals(2, h.getMsg_type());
        assertArrayEquals(hello, h.getHandshakeBody().getBody());
        h.read(in);
        assertEquals(11, h.getMsg_type());
        // 6 is the certificate body: the 3-byte list length and its 3 bytes.
        assertEquals(6, h.getHandshakeMsgLength());
        assertArrayEquals(cert, h.getHandshakeBody().getBody());
    }

    @Test
    public void clientKeyExchangeTakesTheRestOfItsRecord() throws IOException {
        // A type 22 record of 8 bytes that holds handshake type 16, body length 4 and the body 09
        // 08 07 06.
        byte[] rec = bytes(22, 3, 0, 0, 8, 16, 0, 0, 4, 9, 8, 7, 6);
        Handshake h = new Handshake();
        h.read(new PacketInputStream(new ByteArrayInputStream(rec)));
        assertArrayEquals(bytes(9, 8, 7, 6), h.getHandshakeBody().getBody());
    }

    @Test
    public void bigPayloadIsSplitIntoRecordsOfAtMost16K() throws IOException {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        PacketOutputStream out = new PacketOutputStream(wire);
        out.setContentType(23);
        // 16385 bytes of application data (type 23), one more than 16384.
        for (int i = 0; i < 16385; i++) out.write(i);
        out.flush();
        byte[] w = wire.toByteArray();
        // Two records of 16384 bytes and 1 byte, plus two 5-byte headers.
        assertEquals(16385 + 10, w.length);
        assertArrayEquals(bytes(23, 3, 0, 0x40, 0), Arrays.copyOf(w, 5));
        // The second header starts at 5 + 16384 = 16389 with length 1; its byte is 16384 & 0xFF =
        // 0.
        assertArrayEquals(bytes(23, 3, 0, 0, 1, 0), Arrays.copyOfRange(w, 16389, 16395));
    }

    @Test
    public void helperRetriesTimeoutsNineteenTimesThenGivesUp() throws IOException {
        // An alert record with a 3-byte payload, 12 34 56.
        byte[] rec = bytes(21, 3, 0, 0, 3, 0x12, 0x34, 0x56);
        // a timeout before every byte of header and payload: the bytes already read are kept
        PacketInputStream in = new PacketInputStream(new TimeoutStream(rec, 1, 0));
        // The three payload bytes are read big-endian, although every header and payload byte
        // comes after a timeout.
        assertEquals(0x123456, InterruptedIOHelper.readUint24(in));

        // With 19 timeouts before the byte, the read still gives 42; with 20 it fails, so the
        // helper tries exactly 20 times.
        assertEquals(42, InterruptedIOHelper.read(new TimeoutStream(bytes(42), 19, 0)));
        InputStream twenty = new TimeoutStream(bytes(42), 20, 0);
        try {
            InterruptedIOHelper.read(twenty);
            fail();
        } catch (SocketTimeoutException expected) {
        }
        // The stream's timeouts were all spent on the failed call, so the next call gets the byte
        // at once.
        assertEquals(42, InterruptedIOHelper.read(twenty));
        // other streams are not read for the packet-level values
        assertEquals(-1, InterruptedIOHelper.readUint16(new ByteArrayInputStream(bytes(1, 2))));
    }

    @Test
    public void helperReadsUint16AndBufferThroughPacketStream() throws IOException {
        PacketInputStream in = new PacketInputStream(new ByteArrayInputStream(
            bytes(23, 3, 0, 0, 1, 0xAB, 23, 3, 0, 0, 2, 0xCD, 0xEF)));
        // Returns 1 for the first record, which holds one byte.
        assertEquals(1, InterruptedIOHelper.readBuffer(in));
        // 0xAB comes from the first record and 0xCD from the second, so a value may span records.
        assertEquals(0xABCD, InterruptedIOHelper.readUint16(in));
        assertEquals(0xEF, InterruptedIOHelper.read(in));
        // Gives -1 once no record is left.
        assertEquals(-1, InterruptedIOHelper.readBuffer(in));
    }

    @Test
    public void framingErrors() {
        // Each of these inputs must be refused: a payload shorter than its stated length, a header
        // cut off after 3 bytes, content type 99, and length 0x4801 = 18433, one more than 16384 +
        // 2048.
        byte[][] bad = {
            bytes(21, 3, 0, 0, 2, 2),              // ends in mid-record
            bytes(21, 3, 0),                       // ends in the header
            bytes(99, 3, 0, 0, 1, 0),              // unknown content type
            bytes(23, 3, 0, 0x48, 1),              // longer than allowed
        };
        for (byte[] b : bad) {
            try {
                new Alert().read(new PacketInputStream(new ByteArrayInputStream(b)));
                fail(Arrays.toString(b));
            } catch (IOException e) {
                assertTrue(e instanceof PacketIOException);
            }
        }
        // a certificate list that ends before its stated length
        try {
            // A certificate message of stated length 9, with only one byte after its header,
            // inside a record of 5 bytes.
            new Handshake().read(new PacketInputStream(new ByteArrayInputStream(bytes(22, 3, 0, 0, 5, 11, 0, 0, 9, 0))));
            fail();
        } catch (IOException e) {
            assertTrue(e instanceof PacketIOException);
        }
    }
}
