/*
 * Reports today's sleep totals from the band SDK to one SleepListener. Each instance registers
 * itself with the SDK in setListener. Every onSleepChange callback then reads today's SleepSummary
 * and forwards the awake, light, deep and total minutes.
 */
package com.beltedex.cocoband.model.band;

import android.util.Log;

import com.beltedex.cocoband.util.BandConnector;
import com.beltedex.cocoband.util.BandManager;
import com.yc.data.bean.SleepSummary;
import com.yc.peddemo.util.DateFormatter;
import com.yc.peddemo.sdk.BandCallback;
import com.yc.peddemo.sdk.HealthDataOperator;
import com.yc.peddemo.sdk.PedometerSdk;

public class SleepMonitor implements BandCallback {
    private HealthDataOperator healthData;
    private SleepListener listener;

    private PedometerSdk sdkManager;

    public SleepMonitor() {
        healthData = BandManager.getSdkService();
    }

    @Override
    public void onSleepChange() {
        Log.d("SLEEPDATA", "call onSleepChange");
        SleepSummary sleepSummary = healthData.getSleepSummary(DateFormatter.formatDateOffset(0));
        // When there is no summary for today, the listener is still called, with all four values
        // 0; when there is no listener, nothing is sent.
        if (sleepSummary != null && listener != null)
            listener.onSleepChanged(sleepSummary.getAwakeTime(), sleepSummary.getLightSleepTime(),
                    sleepSummary.getDeepSleepTime(), sleepSummary.getTotalSleepTime());
        else if (listener != null)
            listener.onSleepChanged(0, 0, 0, 0);
    }

    public void setListener(SleepListener listener) {

        sdkManager = BandConnector.getSdk();
        sdkManager.registerListener(this);
        this.listener = listener;
    }

    public SleepSummary getSleepData() {
        // Returns the SDK's summary for today directly, without the zero fallback used above.
        return healthData.getSleepSummary(DateFormatter.formatDateOffset(0));
    }

    public void clearListener(){
        listener = null;
    }
    public interface SleepListener {
        void onSleepChanged(int wakeMinutes, int lightMinutes, int deepMinutes, int totalMinutes);
    }
}
