package com.rsa.certj.provider;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Network transport of the toolkit: opens the TCP connections used to fetch revocation data.
 * The connection is made on a {@code TransportImplementation$MakeSocketThr} so that a time limit
 * can be put on it.
 */
public class TransportImplementation
{
  /**
   * A marker value, null until it is set.
   */
  private static int[] marker;

  /**
   * Sets the marker.
   *
   * @param value The value to set the marker to.
   */
  public static void setMarker(int[] value)
  {
    marker = value;
  }

  /**
   * Returns the marker.
   *
   * @return The current value of the marker.
   */
  public static int[] getMarker()
  {
    return marker;
  }

  /**
   * Connects to {@code host}:{@code port}, waiting at most {@code timeout} milliseconds.
   *
   * @param host The host name or address.
   * @param port The TCP port.
   * @param timeout The time limit in milliseconds; 0 waits without limit.
   * @return The connected socket.
   * @throws SocketTimeoutException If no connection was made within the time limit.
   * @throws IOException The error the connect attempt failed with.
   */
  public static Socket makeSocket(String host, int port, long timeout) throws IOException
  {
    TransportImplementation$MakeSocketThr thr = new TransportImplementation$MakeSocketThr(host, port);
    synchronized (thr.lock)
    {
      // The lock is held before the thread starts, so its notify cannot come before the wait.
      thr.start();
      long deadline = System.currentTimeMillis() + timeout;
      try
      {
        // A wait may end early without a notify: wait again for what is left of the limit.
        for (long left = timeout; thr.socket == null && thr.exception == null && (timeout == 0 || left > 0);
             left = deadline - System.currentTimeMillis())
          thr.lock.wait(timeout == 0 ? 0 : left);
      }
      catch (InterruptedException e)
      {
        thr.interrupt();
        throw new InterruptedIOException("Interrupted while connecting to " + host + ":" + port);
      }
      if (thr.socket != null)
        return thr.socket;
      if (thr.exception != null)
        throw thr.exception;
    }
    thr.interrupt();
    throw new SocketTimeoutException("Connection to " + host + ":" + port + " timed out after " + timeout + " ms");
  }
}
