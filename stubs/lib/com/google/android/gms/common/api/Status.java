// Stand-in for Google Play services' Status: the message of a failed call.
package com.google.android.gms.common.api;

public class Status {

    /**
     * Only the message is kept here; Play services' Status also carries a status code, which this
     * stub lacks.
     */
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
