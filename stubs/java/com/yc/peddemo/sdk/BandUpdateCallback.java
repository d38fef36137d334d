package com.yc.peddemo.sdk;

/**
 * Stands in for the band vendor's BLE SDK: told when the firmware updater has an answer to its
 * image version check.
 */
public interface BandUpdateCallback {

    void onImageCheckRequested(int flag);
}
