package com.yc.peddemo.sdk;

/**
 * Stands in for the band vendor's BLE SDK: told when the band has taken a command.
 */
public interface BandCommandListener {

    void onCommandCompleted();
}
