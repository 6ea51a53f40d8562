package com.rsa.certj.provider;

import com.rsa.asn1.ASN1Container;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens a socket on its own thread and notifies {@code lock} once it is connected or has failed.
 */
class TransportImplementation$MakeSocketThr extends Thread
{
  public Object lock;

  public Socket socket;

  public IOException exception;

  private String host;

  private int port;

  public TransportImplementation$MakeSocketThr(String host, int port)
  {
    TransportImplementation.getMarker();
    this.lock = null;
    this.socket = null;
    this.exception = null;
    this.host = null;
    this.port = 0;
    this.host = host;
    this.port = port;

    this.lock = new Object();

    if (ASN1Container.getMarker() != null) TransportImplementation.setMarker(new int[2]);  } 
  public void run() { Socket socket;
    try { socket = new Socket(this.host, this.port);
    } catch (IOException e)
    {
      // Nothing is reported if the thread was interrupted.
      if (Thread.interrupted()) return;
      this.exception = e;
      synchronized (this.lock)
      {
        this.lock.notify();
      }
      return;
    }
    synchronized (this.lock)
    {
      this.socket = socket;
      this.lock.notify();
    } }

}
