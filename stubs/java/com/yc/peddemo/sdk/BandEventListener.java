package com.yc.peddemo.sdk;

/**
 * Stands in for the band vendor's BLE SDK: receives the band's step totals of the day.
 */
public interface BandEventListener {

    void onDistanceChanged(int steps, float distance, int calories);
}
