package com.yc.peddemo.sdk;

/**
 * Stands in for the band vendor's BLE SDK: receives live values from the band. State 1 means
 * the value is a heart rate that was stored in today's rate table.
 */
public interface StepCallback {

    void onStepChanged(int value, int state);
}
