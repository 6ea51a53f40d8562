package com.rsa.ssl;

import com.rsa.ssl.ssl3.Alert;

/**
 * A specialized SSL exception internally used by the SSL engine: it carries the alert to send
 * to the peer.
 */
public class AlertException extends SSLException {

    private final Alert alert;

    /**
     * @param alert the alert to send
     * @param detail a detail message for this exception
     */
    public AlertException(Alert alert, String detail) {
        super(detail);
        this.alert = alert;
    }

    /**
     * @return the alert to send
     */
    public Alert getAlert() {
        return alert;
    }
}
