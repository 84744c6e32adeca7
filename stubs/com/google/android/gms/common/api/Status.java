// Stand-in for Play services' Status: the outcome of a call, with its message.
package com.google.android.gms.common.api;

public class Status {
    // The stand-in's statuses carry no message.
    public String getStatusMessage() {
        return null;
    }
}
