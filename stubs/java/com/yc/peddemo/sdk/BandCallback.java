package com.yc.peddemo.sdk;

/**
 * Stands in for the band vendor's BLE SDK: the callback through which the band reports its
 * results. Implementers override the results they use; the others do nothing.
 */
public interface BandCallback {

    /**
     * A write to the band finished. 0 means the band accepted it.
     */
    default void onWriteResult(int result) {
    }

    /**
     * The band reports one step of its exchange. actionType is the SDK result code, for example
     * 20 connected, 19 disconnected, 7 ready, 6 sleep, 2 and 5 heart rate, 23 steps, 18 done.
     */
    default void onResult(boolean success, int actionType) {
    }

    default void onResult(boolean success, int actionType, byte[] value) {
    }

    /**
     * The band's sleep records were synced into HealthDataOperator's tables.
     */
    default void onSleepChange() {
    }
}
