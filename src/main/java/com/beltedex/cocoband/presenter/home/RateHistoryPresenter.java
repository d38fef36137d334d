/*
 * Relays heart-rate data from the shared PedometerManager to an IStepView. The constructor
 * registers this presenter as the model's listener and takes the main-thread handler. The model
 * calls back with live readings and with summaries; each callback stores its values in fields and
 * posts a runnable that reads them on the main thread. start and stop drive measurement, and the
 * history queries go straight to the model. destroy detaches the view and releases the model, so
 * it ends the presenter's use.
 */
package com.beltedex.cocoband.presenter.home;

import android.os.Handler;

import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.iview.IStepView;
import com.beltedex.cocoband.model.band.PedometerManager;
import com.beltedex.cocoband.util.AppConstants;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;

import java.util.List;

public class RateHistoryPresenter implements PedometerManager.PedometerListener {
    private Handler handler;
    private int restRate;
    private int maxRate;
    private int minRate;
    private int rateValue;
    private int rateState;
    private int avgRate;
    // View reference
    private IStepView view;

    // Model reference
    private PedometerManager model;


    public RateHistoryPresenter(IStepView view) {
        this.view = view;
        model = PedometerManager.getInstance();
        model.setListener(this);
        handler = BandManager.getMainHandler();
    }

    public static void requestDeviceSync() {
        // If no device name is stored, the name defaults to "MH08"; the sync request goes out only
        // when the name contains AppConstants.modelRh.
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
    public void onRateChanged(int value, int state) {
        if (view != null) {
            // The reading is kept in fields, not captured, so the runnable shows whatever is
            // stored when it runs: if two callbacks land before it runs, both posts show the
            // second reading.
            rateValue = value;
            rateState = state;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because destroy may null the view between the post and the
                    // run.
                    if (view != null) {
                        view.showRate(rateValue, rateState);
                    }
                }
            });
        }
    }

    @Override
    public void onRateSummary(int restRate, int maxRate, int minRate, int avgRate) {
        this.restRate = restRate;
        this.maxRate = maxRate;
        this.minRate = minRate;
        this.avgRate = avgRate;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // avgRate here is the captured parameter, while the other values are read from
                    // the fields at run time; the rest rate is also pushed as the current reading
                    // with state 1.
                    view.showAverageRate(avgRate);
                    view.showLowestRate(RateHistoryPresenter.this.minRate);
                    view.showHighestRate(RateHistoryPresenter.this.maxRate);
                    view.showRate(RateHistoryPresenter.this.restRate, 1);
                    view.showRestRate(RateHistoryPresenter.this.restRate);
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
        // The view is cleared first so runnables that are already posted skip the UI once they
        // run.
        view = null;
        model.release();
    }
}
