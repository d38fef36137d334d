/*
 * Carries the request code so that each subscriber can react to the grant it asked for and ignore
 * all others.
 */
package com.beltedex.cocoband.bean;

/**
 * EventBus message: a runtime permission request with this code was granted.
 */
public class RequestPermissionsEvent {
    private int requestCode;

    public RequestPermissionsEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
