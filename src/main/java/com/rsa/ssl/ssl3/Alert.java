package com.rsa.ssl.ssl3;

import com.rsa.ssl.common.InterruptedIOHelper;

import java.io.IOException;

/**
 * Implements SSL Alert protocol messages
 */
public class Alert {

    // alertlevel
    public static final int ALERT_WARNING = 1;
    public static final int ALERT_FATAL = 2;
    /**
     * 0xFF is the largest value a one-byte field can hold.
     */
    public static final int ALERTLEVEL_WIDTH = 0xFF;

    public static final int ALERT_CLOSE_NOTIFY = 0;
    public static final int ALERT_UNEXPECTED_MESSAGE = 10;
    public static final int ALERT_BAD_RECORD_MAC = 20;
    public static final int ALERT_DECOMPRESSION_FAILURE = 30;
    public static final int ALERT_HANDSHAKE_FAILURE = 40;
    public static final int ALERT_NO_CERTIFICATE = 41;
    public static final int ALERT_BAD_CERTIFICATE = 42;
    public static final int ALERT_UNSUPPORTED_CERTIFICATE = 43;
    public static final int ALERT_CERTIFICATE_REVOKED = 44;
    public static final int ALERT_CERTIFICATE_EXPIRED = 45;
    public static final int ALERT_CERTIFICATE_UNKNOWN = 46;
    public static final int ALERT_ILLEGAL_PARAMETER = 47;
    
    public static final int ALERT_DESCRIPTION_WIDTH = 0xFF;

    // attributes
    private int alertLevel;
    /**
     * In an empty Alert both fields are 0, so toString shows an unknown level and
     * ALERT_CLOSE_NOTIFY.
     */
    private int alertDescription;

    /**
     * Creates an empty Alert
     *
     */
    public Alert(){ }

    /**
     * Constructor that sets the private member fields
     *
     * @param level the alert level
     * @param description the alert description
     */
    public Alert(int level, int description){
        // Values are kept as given, with no check against the constants above.
        alertLevel = level;
        alertDescription = description;
        
    }

    /**
     * Fills the attributes from the given input stream
     *
     * @param p PacketInputStream The incoming data stream 
     * @exception IOException is thrown if an I/O error occurs
     */
    public void read(PacketInputStream p) throws IOException {

        // The level is read before the description, in the same order write sends them.
        alertLevel = InterruptedIOHelper.read(p);
        alertDescription = InterruptedIOHelper.read(p);
    }

    /**
     * Write the attributes to the given output stream
     *
     * @param p PacketOutputStream 
     * @exception IOException is thrown if an I/O error occurs
     */
    public void write(PacketOutputStream p) throws IOException {
        // content type 21 (alert), protocol version 0x0300 (SSL 3.0)
        p.setContentType(21);
        // 768 is 0x0300 written in decimal.
        p.setProtocolVersion(768);
        p.write(alertLevel);
        p.write(alertDescription);
        // Flushing here sends the alert at once rather than leaving it buffered behind later
        // output.
        p.flush();

    }

    /**
     * Get the alertlevel value of this Alert
     */
    public int getAlertLevel() {
        return alertLevel;
    }

    /**
     * Get the description value of this Alert
     */
    public int getAlertDescription() {
        return alertDescription;
    }

    /**
     * Returns a string containing all of the alert's parts
     *
     * @return a text representation of the Alert object
     */
    public String toString(){
        StringBuffer s = new StringBuffer();

        // Levels that match no constant are shown with their number rather than rejected. For
        // example, level 3 gives "unknown alert level id:3".
        String strAlertLevel = 
            alertLevel == ALERT_WARNING ? "ALERT_WARNING" :
            alertLevel == ALERT_FATAL ? "ALERT_FATAL" :
            "unknown alert level id:" + alertLevel;

        String strAlertDescription = 
            alertDescription == ALERT_CLOSE_NOTIFY ? "ALERT_CLOSE_NOTIFY" :
            alertDescription == ALERT_UNEXPECTED_MESSAGE ? "ALERT_UNEXPECTED_MESSAGE" :
            alertDescription == ALERT_BAD_RECORD_MAC ? "ALERT_BAD_RECORD_MAC" :
            alertDescription == ALERT_DECOMPRESSION_FAILURE ? "ALERT_DECOMPRESSION_FAILURE" :
            alertDescription == ALERT_HANDSHAKE_FAILURE ? "ALERT_HANDSHAKE_FAILURE" :
            alertDescription == ALERT_NO_CERTIFICATE ? "ALERT_NO_CERTIFICATE" :
            alertDescription == ALERT_BAD_CERTIFICATE ? "ALERT_BAD_CERTIFICATE" :
            alertDescription == ALERT_UNSUPPORTED_CERTIFICATE ? "ALERT_UNSUPPORTED_CERTIFICATE" :
            alertDescription == ALERT_CERTIFICATE_REVOKED ? "ALERT_CERTIFICATE_REVOKED" :
            alertDescription == ALERT_CERTIFICATE_EXPIRED ? "ALERT_CERTIFICATE_EXPIRED" :
            alertDescription == ALERT_CERTIFICATE_UNKNOWN ? "ALERT_CERTIFICATE_UNKNOWN" :
            alertDescription == ALERT_ILLEGAL_PARAMETER ? "ALERT_ILLEGAL_PARAMETER" :
            alertDescription == ALERT_DESCRIPTION_WIDTH ? "ALERT_DESCRIPTION_WIDTH" :
            "unknown alertdescription id:" + alertDescription;
    
        s.append("alertLevel = " + strAlertLevel);
        s.append("alertDescription = " + strAlertDescription);
        s.append("\n");
        return s.toString();
    }
}
