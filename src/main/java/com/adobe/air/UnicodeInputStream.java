package com.adobe.air;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Instances of this class wrap another InputStream with filtering capability
 * to detect if a BOM code is present or not.
 * 
 * This class provides a function to detect and skip UTF8, UTF16, and UTF32
 * Byte Order Marks to auto-detect the encoding to use.
 * This class is an extension of <code>InputStream</code>.
 */
public class UnicodeInputStream extends InputStream
{
    private final PushbackInputStream in;
    private final UnicodeInputStream$ByteOrderMark bom;
    private boolean bomAlreadySkipped;
    
    /** Will keep up to BOM_SIZE bytes of BOM data. */
    private static final int BOM_SIZE = 4;

    /** Per-position XOR values used to unmask the message below. */
    private static final int[] MESSAGE_MASK = {64, 59, 21, 102, 65, 40, 53};
    private static final String nullStreamMessage;

    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ (86 ^ MESSAGE_MASK[i % 7]));
        nullStreamMessage = new String(chars).intern();
    }

    /**
     * Creates a UnicodeInputStream with all the BOM test methods active.
     * Detects the BOM code and pushes the bytes read back into the stream;
     * call skipByteOrderMark() to skip it.
     * After construction, call "getByteOrderMark().getCharsetKey()" to get
     * the appropriate encoding name depending on BOM just read
     * @param in - inputStream to wrap
     * @throws NullPointerException
     * @throws IOException
     */
    public UnicodeInputStream(InputStream in) throws NullPointerException,
            IOException
    {
    	bomAlreadySkipped = false;
        if (in == null)
            throw new NullPointerException (nullStreamMessage);

        this.in = new PushbackInputStream(in, BOM_SIZE);
        int cBytesRead;
        byte[] bom = new byte[BOM_SIZE];
        cBytesRead = this.in.read(bom);
        // Longer marks are tested first; when a test fails the shorter marks are tried.
        switch (cBytesRead)
        {
        case 4:
            if (bom[0] == (byte) 0xFF
                    && bom[1] == (byte) 0xFE
                    && bom[2] == (byte) 0x00
                    && bom[3] == (byte) 0x00
                    )
            {
                this.bom = UnicodeInputStream$ByteOrderMark.UTF_32_LE;
                break;
            }
            if(     bom[0] == (byte) 0x00
                         && bom[1] == (byte) 0x00
                         && bom[2] == (byte) 0xFE
                         && bom[3] == (byte) 0xFF
                )
            {
                this.bom = UnicodeInputStream$ByteOrderMark.UTF_32_BE;
                break;
            }
            // fall through
        case 3:
            if (bom[0] == (byte) 0xEF
                    && bom[1] == (byte)0xBB
                    && bom[2] == (byte) 0xBF)
            {
                this.bom = UnicodeInputStream$ByteOrderMark.UTF_8;
                break;
            }
            // fall through
        case 2:
            if (bom[0] == (byte) 0xFF
                    && bom[1] == (byte) 0xFE)
            {
                this.bom = UnicodeInputStream$ByteOrderMark.UTF_16_LE;
                break;
            }
            if ((bom[0] == (byte) 0xFE )
                    && bom[1] == (byte) 0xFF)
            {
                this.bom = UnicodeInputStream$ByteOrderMark.UTF_16_BE;
                break;
            }
            // fall through
        default:
            this.bom = UnicodeInputStream$ByteOrderMark.NONE;
            break;
        }
        if (cBytesRead > 0)
            this.in.unread(bom, 0, cBytesRead); // if nothing read, nothing is unread
    }

    /**
     * Gets the Byte Order Mark (BOM) that was detected in the input stream.
     * @return byte order mark, or NONE if none
     */
    public final UnicodeInputStream$ByteOrderMark getByteOrderMark()
    {
        return this.bom;
    }

    /**
     * Gets the BOM-determined character encoding for use with new
     * InputStreamReader instances.
     * @return BOM-determined character encoding
     */
    public final String getBOMCharsetKey()
    {
        return this.bom.getCharsetKey();
    }

    /**
     * Skips the Byte Order Mark if has been read and not previously skipped.
     */
    public final synchronized void skipByteOrderMark() throws IOException
    {
        if (!this.bomAlreadySkipped)
        {
            this.in.skip( this.bom.getBytes().length );
            this.bomAlreadySkipped = true;
        }
    }

    @Override
    public int read() throws IOException
    {
        return this.in.read();
    }

    @Override
    public int read(byte[] buf) throws IOException, NullPointerException
    {
        return this.in.read(buf, 0, buf.length);
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException, NullPointerException
    {
        return this.in.read(buf, off, len);
    }

    @Override
    public long skip(long n) throws IOException
    {
        return this.in.skip(n);
    }

    @Override
    public int available() throws IOException
    {
        return this.in.available();
    }

    @Override
    public void close() throws IOException
    {
        this.in.close();
    }

    @Override
    public synchronized void mark(int readLimit)
    {
        this.in.mark(readLimit);
    }

    @Override
    public synchronized void reset() throws IOException
    {
        this.in.reset();
    }

    @Override
    public boolean markSupported()
    {
        return this.in.markSupported();
    }

}
