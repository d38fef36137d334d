/*
 * Immutable pairing of a scanned Bluetooth device with the RSSI reported at that sighting; both
 * values are fixed at construction.
 */
package com.beltedex.cocoband.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A band found by a scan, with the signal strength it was seen at.
 */
public class BleDevice {
    private BluetoothDevice device;
    /**
     * RSSI in dBm, normally negative, where a value nearer zero means a stronger signal.
     */
    private int rssi;

    public BleDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }
}
