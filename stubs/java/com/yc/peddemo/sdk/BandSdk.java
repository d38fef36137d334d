package com.yc.peddemo.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.yc.peddemo.config.MessageTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the band vendor's BLE SDK: the BLE manager that scans, connects and keeps the
 * link. There is no radio: a scan reports the devices Android's BluetoothAdapter offers (its
 * bonded devices), and connecting to one of them links it at once. The link is reported through
 * the BLE service's BandCallback with the SDK result codes (20 connected, then 7 ready; 19
 * disconnected or not found) and kept in the SDK's preferences as "ble_connected" and
 * "last_connect_device_address", which the app reads as the link state.
 */
public class BandSdk {
    /**
     * Bonded devices carry no signal reading, so a scan reports the stand-in band in reach.
     */
    static final int LINK_RSSI = -60;

    private static BandSdk instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothLeService bleService = new BluetoothLeService(this);
    private final List<BandStateListener> stateListeners = new ArrayList<>();
    private BleScanCallback scanCallback;
    private boolean scanning;
    private BluetoothDevice device;

    public static synchronized BandSdk getInstance(Context context) {
        if (instance == null) {
            instance = new BandSdk(context.getApplicationContext());
        }
        return instance;
    }

    private BandSdk(Context context) {
        this.context = context;
        // No link survives a restart of the SDK.
        getPreferences().edit().putBoolean("ble_connected", false).commit();
    }

    SharedPreferences getPreferences() {
        return context.getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    Context getContext() {
        return context;
    }

    /**
     * Ready to connect: no scan is running.
     */
    public boolean isReady() {
        return !scanning;
    }

    public boolean isBusy() {
        return scanning;
    }

    public BluetoothLeService getBluetoothLeService() {
        return bleService;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setScanCallback(BleScanCallback callback) {
        scanCallback = callback;
    }

    /**
     * Reports each bonded device of the adapter to the scan callback, on the main thread, until
     * stopScan.
     */
    public void startScan() {
        scanning = true;
        final BleScanCallback callback = scanCallback;
        if (callback == null || !isBluetoothEnabled()) {
            return;
        }
        for (final BluetoothDevice found : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scanning) {
                        callback.onDeviceFound(found, LINK_RSSI);
                    }
                }
            });
        }
    }

    public void stopScan() {
        scanning = false;
    }

    public boolean isConnected() {
        return device != null;
    }

    /**
     * Name of the linked band, or null without a link.
     */
    public String getDeviceName() {
        return device == null ? null : device.getName();
    }

    /**
     * Links the bonded device with this address: 20, then 7. An address the adapter does not
     * offer reports 19.
     */
    public void connect(String address) {
        BluetoothDevice found = null;
        if (isBluetoothEnabled()) {
            for (BluetoothDevice bonded : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                if (bonded.getAddress().equals(address)) {
                    found = bonded;
                }
            }
        }
        if (found == null) {
            notifyState(19);
            return;
        }
        device = found;
        bleService.openGatt(found);
        getPreferences().edit().putBoolean("ble_connected", true)
                .putString("last_connect_device_address", address).commit();
        notifyState(20);
        bleService.report(7);
    }

    /**
     * Links the last connected band again.
     */
    public void reconnect() {
        connect(getPreferences().getString("last_connect_device_address", ""));
    }

    public void disconnect() {
        if (device != null) {
            device = null;
            getPreferences().edit().putBoolean("ble_connected", false).commit();
            notifyState(19);
        }
    }

    public void addStateListener(BandStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    private void notifyState(final int status) {
        bleService.report(status);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BandStateListener listener : new ArrayList<>(stateListeners)) {
                    listener.onServiceStatusChanged(status);
                }
            }
        });
    }
}
