package com.yc.peddemo.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stands in for the band vendor's BLE SDK: the BLE service through which the band's results
 * reach the app's BandCallback (on the main thread), and which answers RSSI reads with the
 * signal Android's GATT link to the linked band reads.
 */
public class BluetoothLeService {
    private final BandSdk sdk;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BandCallback callback;
    private Handler rssiHandler;
    private BluetoothGatt gatt;

    BluetoothLeService(BandSdk sdk) {
        this.sdk = sdk;
    }

    public void setBandCallback(BandCallback callback) {
        this.callback = callback;
    }

    /**
     * RSSI readings are sent to this handler as message 10 with the int "RSSI" in its data.
     */
    public void setRssiHandler(Handler handler) {
        rssiHandler = handler;
    }

    /**
     * Answers only while a band is linked.
     */
    public void readRssi() {
        if (rssiHandler != null && sdk.isConnected() && gatt != null) {
            gatt.readRemoteRssi();
        }
    }

    /**
     * Opens the GATT link to the band just linked; its signal readings go to the RSSI handler, and
     * its loss (the band out of reach) drops the band's link.
     */
    void openGatt(BluetoothDevice device) {
        if (gatt != null) {
            gatt.close();
        }
        gatt = device.connectGatt(sdk.getContext(), false, new BluetoothGattCallback() {
            @Override
            public void onReadRemoteRssi(BluetoothGatt link, int rssi, int status) {
                Handler target = rssiHandler;
                if (target != null) {
                    Message message = target.obtainMessage(10);
                    Bundle data = new Bundle();
                    data.putInt("RSSI", rssi);
                    message.setData(data);
                    target.sendMessage(message);
                }
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt link, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sdk.disconnect();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports an SDK result code to the band callback.
     */
    void report(final int actionType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(true, actionType);
                }
            }
        });
    }

    void reportWrite(final int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onWriteResult(result);
                }
            }
        });
    }
}
