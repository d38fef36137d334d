package com.yc.peddemo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the band vendor's BLE SDK: the data side that tells the app's listeners, on the
 * main thread, when the band has synced sleep, heart-rate or step data, and when it has taken a
 * command.
 */
public class PedometerSdk {
    private static PedometerSdk instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<StepCallback> stepCallbacks = new ArrayList<>();
    private final List<BandEventListener> eventListeners = new ArrayList<>();
    private final List<BandCallback> bandCallbacks = new ArrayList<>();
    private BandCommandListener commandListener;

    public static synchronized PedometerSdk getInstance(Context context) {
        if (instance == null) {
            instance = new PedometerSdk();
        }
        return instance;
    }

    public void registerListener(StepCallback callback) {
        if (!stepCallbacks.contains(callback)) {
            stepCallbacks.add(callback);
        }
    }

    public void registerListener(BandEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void registerListener(BandCallback callback) {
        if (!bandCallbacks.contains(callback)) {
            bandCallbacks.add(callback);
        }
    }

    public void setEventListener(BandEventListener listener) {
        registerListener(listener);
    }

    public void setCommandListener(BandCommandListener listener) {
        commandListener = listener;
    }

    void notifySleepChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BandCallback callback : new ArrayList<>(bandCallbacks)) {
                    callback.onSleepChange();
                }
            }
        });
    }

    void notifyValue(final int value, final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (StepCallback callback : new ArrayList<>(stepCallbacks)) {
                    callback.onStepChanged(value, state);
                }
            }
        });
    }

    void notifySteps(final int steps, final float distance, final int calories) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BandEventListener listener : new ArrayList<>(eventListeners)) {
                    listener.onDistanceChanged(steps, distance, calories);
                }
            }
        });
    }

    void notifyCommandCompleted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (commandListener != null) {
                    commandListener.onCommandCompleted();
                }
            }
        });
    }
}
