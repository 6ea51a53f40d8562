/*
 * Declares an IOException subclass with no added state, just two constructors, so callers can tell
 * its failures apart.
 */
package com.rsa.ssl.common;

import java.io.IOException;

public class PacketIOException extends IOException
{

    public PacketIOException()
    {
    }

    public PacketIOException(String s)
    {
	super(s);
    }

}
