package com.yc.peddemo.config;

import android.bluetooth.BluetoothAdapter;

/**
 * Stands in for the band vendor's BLE SDK: its preference file, broadcast actions and message
 * types.
 */
public class MessageTypes {
    /**
     * The SDK's preference file: HealthDataOperator's day counters and the link state live here.
     */
    public static final String SHARED_PREFERENCES_NAME = "band_sdk";

    public static final String ACTION_GET_BLE_VERSION = "com.yc.peddemo.action.GET_BLE_VERSION";
    public static final String BATTERY_ACTION = "com.yc.peddemo.action.BATTERY";
    public static final String BLUETOOTH_STATE_ACTION = BluetoothAdapter.ACTION_STATE_CHANGED;

    /**
     * Types of a message sent to the band.
     */
    public static final int CALL_TYPE = 0;
    public static final int QQ = 1;
    public static final int WECHAT = 2;
    public static final int SMS = 3;
    public static final int APP = 4;
}
