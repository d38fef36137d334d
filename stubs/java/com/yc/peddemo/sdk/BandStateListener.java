package com.yc.peddemo.sdk;

/**
 * Stands in for the band vendor's BLE SDK: told when the BLE service changes state (the SDK
 * result code of the link, 20 connected or 19 disconnected).
 */
public interface BandStateListener {

    void onServiceStatusChanged(int status);
}
