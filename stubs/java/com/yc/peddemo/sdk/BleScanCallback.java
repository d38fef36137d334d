package com.yc.peddemo.sdk;

import android.bluetooth.BluetoothDevice;

/**
 * Stands in for the band vendor's BLE SDK: receives each device a scan finds.
 */
public interface BleScanCallback {

    void onDeviceFound(BluetoothDevice device, int rssi);
}
