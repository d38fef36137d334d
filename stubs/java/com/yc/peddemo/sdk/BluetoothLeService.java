package com.yc.peddemo.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stands in for the band vendor's BLE SDK: the BLE service through which the band's results
 * reach the app's BandCallback (on the main thread), and which answers RSSI reads.
 */
public class BluetoothLeService {
    private final BandSdk sdk;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BandCallback callback;
    private Handler rssiHandler;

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
        Handler target = rssiHandler;
        if (target != null && sdk.isConnected()) {
            Message message = target.obtainMessage(10);
            Bundle data = new Bundle();
            data.putInt("RSSI", BandSdk.LINK_RSSI);
            message.setData(data);
            target.sendMessage(message);
        }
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
