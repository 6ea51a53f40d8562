package com.rsa.ssl.ssl3;

import com.rsa.ssl.common.InterruptedIOHelper;

import java.io.IOException;

/**
 * Implements generic SSL Handshake packets
 */
public class Handshake {
    
    private int msgType; // 1 byte
    private int handshakeLength; // 3 bytes
    private HandshakeType handshakeBody;
    
    /**
     * Creates an empty Handshake.
     * 
     */
    public Handshake(){
        
    }
    
    /**
     * Constructor. Sets the private member fields.
     * 
     * @param msgt the message type
     * @param msgLen the message length
     * @param body the handshake message body
     */
    public Handshake(int msgt, int msgLen, HandshakeType body){
        msgType = msgt;
        handshakeLength = msgLen;
        handshakeBody = new HandshakeType(msgt);
        handshakeBody = body;
    }
    
    /**
     * Reads Handshake packet from input stream and
     * places the data into the data members.
     * 
     * @param p The incoming input stream 
     * @exception IOException is thrown if an I/O error occurs
     */
    public void read(PacketInputStream p) throws IOException{
        msgType = InterruptedIOHelper.read(p);
        // The length is stored as read. The body's own read decides how many bytes it takes, and
        // the two are not compared.
        handshakeLength = InterruptedIOHelper.readUint24(p);
        // The body object is built from the type just read, so the type must be read first.
        handshakeBody = new HandshakeType(msgType);
        handshakeBody.read(p);
    }
    
    /**
     * Sets the type of the message.
     * 
     * @param msg the message type
     */
    public void setMsg_type(int msg){
        msgType = msg;
    }
    
    /**
     * Sets the length of the handshake message.
     * 
     * @param len the message length
     */
    public void setLength(int len){
        // Must fit in 24 bits (at most 16,777,215) to round-trip through writeUint24 and
        // readUint24.
        handshakeLength = len;
    }
    
    /**
     * Sets the Handshake body.
     * 
     * @param body the handshake message body
     */
    public void setHandshakeBody(HandshakeType body){
        handshakeBody = new HandshakeType(msgType);
        handshakeBody = body;
    }
    
    /**
     * Writes the attributes to the output stream.
     * 
     * @param p The outputstream
     * @exception IOException Thrown if an I/O error occurs.
     */
    public void write(PacketOutputStream p) throws IOException{
        p.write(msgType);
        // Written as set, not computed from the body, so it must already equal the body's encoded
        // size.
        p.writeUint24(handshakeLength);
        // Throws NullPointerException if no body was set, as after the no-argument constructor.
        handshakeBody.write(p);
    }
    
    /**
     * Returns the message type of the Handshake.
     * 
     * @return int Message Type
     */
    public int getMsg_type(){
        return msgType;
    }
    
    /**
     * Returns the length of the Handshake.
     * 
     * @return int The length of the handshake message.
     */
    public int getHandshakeMsgLength(){
        return handshakeLength;
    }
    
    /**
     * Returns the handshake message body object.
     * 
     * @return HandshakeType
     */
    public HandshakeType getHandshakeBody(){
        return handshakeBody;
    }
    
}
