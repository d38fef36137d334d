package com.beltedex.cocoband.presenter.home;

import android.os.Handler;

import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.iview.IStepView;
import com.beltedex.cocoband.model.band.HeartRateManager;
import com.beltedex.cocoband.util.AppConstants;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;

import java.util.List;

/**
 * Registers on the shared HeartRateManager instance in the constructor. destroy() releases the
 * model.
 */
public class RateHistoryPresenter implements HeartRateManager.HeartRateListener {
    private Handler handler;
    private int steps;
    private int distance;
    private int calories;
    private int rateValue;
    private int rateCount;
    private int sleepMinutes;
    // View reference
    private IStepView view;

    // Model reference
    private HeartRateManager model;


    public RateHistoryPresenter(IStepView view) {
        this.view = view;
        model = HeartRateManager.getInstance();
        model.setListener(this);
        handler = BandManager.getMainHandler();
    }

    public static void requestDeviceSync() {
        // The default name "MH08" applies when nothing is stored. Sync runs only when the name
        // contains the filter.
        if (((String) PrefsUtil.get("current_device_ble_name", "MH08"))
                .contains(AppConstants.modelRh)) {
            BandManager.getDeviceManager().sendSyncRequest(2);
        }
    }

    public List<RateOneDayBean> getRecentRates(int hours) {
        return model.getRateData(hours, 10);
    }

    public void start() {
        model.startMeasure();
    }

    @Override
    public void onRateChanged(int value, int count) {
        if (view != null) {
            // Values go into fields before posting. The runnable reads the fields when it runs, so
            // a newer update can replace them first.
            rateValue = value;
            rateCount = count;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because destroy() may clear the view before the post runs.
                    if (view != null) {
                        view.showSteps(rateValue, rateCount);
                    }
                }
            });
        }
    }

    @Override
    public void onRateSummary(int steps, int distance, int calories, int sleepingTime) {
        // Fields are set even with no view attached, and the runnable checks the view when it
        // runs.
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.sleepMinutes = sleepingTime;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showStepsTarget(sleepMinutes);
                    view.showCalories(RateHistoryPresenter.this.calories);
                    view.showDistance(RateHistoryPresenter.this.distance);
                    view.showSteps(RateHistoryPresenter.this.steps, 1);
                    view.showSteps2(RateHistoryPresenter.this.steps);
                }
            }
        });
    }

    public List<RateOneDayBean> getDailyRate(int day) {
        return model.getRateData(day, 1);
    }

    public void stop() {
        model.stopMeasure();
    }

    public void destroy() {
        // The view is cleared first, so runnables still queued do nothing.
        view = null;
        model.release();
    }
}
