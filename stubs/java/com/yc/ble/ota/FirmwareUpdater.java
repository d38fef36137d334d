package com.yc.ble.ota;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yc.peddemo.sdk.BandUpdateCallback;

/**
 * Stands in for the band vendor's BLE SDK: the band image (OTA) updater. There is no image
 * server, so no newer image exists: a version check answers at once through the update callback,
 * compareVersion says the band is up to date, and an update fails its download (message 101 on
 * the set handler).
 */
public class FirmwareUpdater {
    /**
     * compareVersion: the band is up to date.
     */
    private static final int UP_TO_DATE = 3;

    private static FirmwareUpdater instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler handler;
    private BandUpdateCallback updateCallback;

    public static synchronized FirmwareUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new FirmwareUpdater();
        }
        return instance;
    }

    /**
     * Nothing runs in the background here, so start and stop have nothing to do.
     */
    public void start() {
    }

    public void stop() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUpdateCallback(BandUpdateCallback callback) {
        updateCallback = callback;
    }

    /**
     * Asks for the newest image for the local version. Returns 0 (2 would mean the server was asked
     * too often); the answer reaches the update callback.
     */
    public int checkServerVersion(String localVersion) {
        final BandUpdateCallback callback = updateCallback;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onImageCheckRequested(0);
                }
            });
        }
        return 0;
    }

    /**
     * 1 when a newer image exists, 3 when the band is up to date.
     */
    public int compareVersion(String localVersion) {
        return UP_TO_DATE;
    }

    public void startUpdate() {
        if (handler != null) {
            handler.sendEmptyMessage(101);
        }
    }

    public void cancelUpdate() {
    }
}
