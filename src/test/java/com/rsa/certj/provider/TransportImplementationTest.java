/*
 * Checks TransportImplementation.makeSocket against loopback listeners in three cases: a connect
 * that succeeds and carries a byte to the accepted peer, a connect that is refused on a port just
 * released, and a connect that outlives its time limit. Each listener binds port 0 so that the
 * system picks a free port. The time-limit case first fills the listener's backlog, so that the
 * next connect hangs instead of being refused.
 */
package com.rsa.certj.provider;

import static org.junit.Assert.*;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Assume;
import org.junit.Test;

public class TransportImplementationTest
{
  private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

  @Test
  public void connectsThroughHelperThread() throws Exception
  {
    // The resources open in the order listen, connect, accept. The connect can finish before
    // accept runs because the backlog of 5 queues it, and try-with-resources closes them in
    // reverse order.
    try (ServerSocket server = new ServerSocket(0, 5, LOOPBACK);
         Socket s = TransportImplementation.makeSocket("127.0.0.1", server.getLocalPort(), 5000);
         Socket peer = server.accept())
    {
      assertTrue(s.isConnected());
      assertEquals(server.getLocalPort(), s.getPort());
      s.getOutputStream().write(42);
      assertEquals(42, peer.getInputStream().read());
    }
  }

  @Test
  public void closedPortGivesConnectError() throws Exception
  {
    int port;
    // Closing the listener right after reading its port leaves a port that nothing listens on, so
    // a connect there is refused instead of timing out.
    try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK))
    {
      port = server.getLocalPort();
    }
    assertThrows(ConnectException.class, () -> TransportImplementation.makeSocket("127.0.0.1", port, 5000));
  }

  @Test
  public void timeLimitRunsOut() throws Exception
  {
    // A listener that never accepts: once its queue is full, further connects hang on loopback.
    List<Socket> filler = new ArrayList<>();
    try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK))
    {
      boolean full = false;
      // Sixteen attempts bound the loop, and the first 300 ms timeout marks the backlog full and
      // stops it. Every socket, connected or not, goes into filler so that the finally block
      // closes it.
      for (int i = 0; i < 16 && !full; i++)
      {
        Socket s = new Socket();
        filler.add(s);
        try
        {
          s.connect(new InetSocketAddress(LOOPBACK, server.getLocalPort()), 300);
        }
        catch (SocketTimeoutException e)
        {
          full = true;
        }
      }
      // Where the backlog never fills, no hang can be produced, so the test is skipped instead of
      // failed.
      Assume.assumeTrue("listen queue never filled", full);
      long start = System.nanoTime();
      SocketTimeoutException e = assertThrows(SocketTimeoutException.class,
          () -> TransportImplementation.makeSocket("127.0.0.1", server.getLocalPort(), 300));
      assertTrue(e.getMessage().contains("timed out"));
      // 290_000_000 ns is 290 ms, which leaves 10 ms of slack under the 300 ms limit for timer
      // granularity.
      assertTrue(System.nanoTime() - start >= 290_000_000L);
    }
    finally
    {
      for (Socket s : filler) s.close();
    }
  }
}
