/*
 * Relays distance updates from the band SDK to one DistanceListener held by a single shared
 * instance. setListener registers that instance with the SDK from BandConnector and stores the
 * listener. onDistanceChanged then forwards the step count, distance and calories unchanged.
 */
package com.beltedex.cocoband.model.band;

import com.beltedex.common.util.PrefsUtil;
import com.beltedex.cocoband.util.BandConnector;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.yc.peddemo.sdk.BandEventListener;
import com.yc.peddemo.sdk.HealthDataOperator;
import com.yc.peddemo.sdk.PedometerSdk;

public class DistanceManager implements BandEventListener {
    private static DistanceManager instance;
    private HealthDataOperator healthData;
    public DistanceListener listener;
    private PedometerSdk sdkManager;

    private DistanceManager() {
        healthData = BandManager.getSdkService();
    }

    public static DistanceManager getInstance() {
        if (instance == null)
            instance = new DistanceManager();
        return instance;
    }

    @Override
    public void onDistanceChanged(int step, float distance, int calories) {
        DebugLog.logObject(this, "distance >>>>>>>>>> " + distance);
        listener.onDistanceChanged(step, distance, calories);
    }

    public void setListener(DistanceListener listener) {
        sdkManager = BandConnector.getSdk();
        // Registers the static instance rather than this, so getInstance must have run first.
        sdkManager.registerListener(DistanceManager.instance);
        DistanceManager.instance.listener = listener;
    }

    public int getStepsTarget() {
        // Reads the same steps_target2 preference that UserTargetModel writes, with a default of
        // 10000 steps.
        return (int) PrefsUtil.get("steps_target2", 10000);
    }

    public interface DistanceListener {
        void onDistanceChanged(int steps, float distance, int calories);
    }
}
