/*
 * Computes a sleep breakdown and quality rating and shows them on an ISleepView. Data arrives two
 * ways: loadSleepData fetches the summary for day offset 0 from the SDK service on a pooled
 * thread, and the SleepMonitor calls onSleepChanged, which also records a sleep card. Both paths
 * end in showSleepData, which posts to the main handler and compares the total against the sleep
 * target from MetricsPresenter. detach clears the monitor's listener and the view, and every UI
 * step checks for that null view.
 */
package com.beltedex.cocoband.presenter.home;

import android.os.Handler;

import com.beltedex.cocoband.iview.ISleepView;
import com.beltedex.cocoband.model.band.CardModel;
import com.beltedex.cocoband.model.band.SleepMonitor;
import com.beltedex.cocoband.presenter.metrics.MetricsPresenter;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.ThreadPools;
import com.yc.peddemo.util.DateFormatter;
import com.yc.data.bean.SleepSummary;

public class SleepPresenter implements SleepMonitor.SleepListener {
    public Handler handler;
    private int wakeMinutes;
    private int deepMinutes;
    private int lightMinutes;
    private int totalMinutes; // 睡眠时长

    public ISleepView view;
    public SleepMonitor model;

    /**
     * The rating's state codes run from 0 for LACK to 2 for GOOD.
     */
    public enum SleepQuality {
        LACK(0),
        POOR(1),
        GOOD(2);

        private final int mState;

        SleepQuality(int state) {
            mState = state;
        }

        public int getState() {
            return mState;
        }
    }

    public SleepPresenter(ISleepView view) {
        this.view = view;
        this.model = new SleepMonitor();
        model.setListener(this);
        handler = BandManager.getMainHandler();
    }

    /**
     * Load visual sleep data from data model.
     */
    public void loadSleepData() {
        if (view != null) {
            ThreadPools.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    SleepSummary summary = BandManager.getSdkService().getSleepSummary(
                            DateFormatter.formatDateOffset(0));
                    if (summary != null) {
                        int sleep = summary.getTotalSleepTime();
                        int light = summary.getLightSleepTime();
                        int deep = summary.getDeepSleepTime();
                        SleepQuality quality;
                        // Under 300 minutes is LACK, and this also keeps the ratio below from
                        // dividing by zero. Otherwise a light share under 25% is POOR: 80 light of
                        // 400 is 20%, so POOR. This path rates by the light share, unlike
                        // onSleepChanged, which uses deep minutes and a 360 cut.
                        if (sleep < 300) {
                            quality = SleepQuality.LACK;
                        } else if (((float) light / sleep) * 100 < 25) {
                            quality = SleepQuality.POOR;
                        } else {
                            quality = SleepQuality.GOOD;
                        }
                        showSleepData(deep, light, sleep, summary.getAwakeTime(), quality);
                    } else {
                        // With no summary, zeros and LACK are shown.
                        showSleepData(0, 0, 0, 0, SleepQuality.LACK);
                    }
                }
            });
        }
    }

    @Override
    public void onSleepChanged(int wakeMinutes, int lightMinutes, int deepMinutes, int totalTime) {
        // The card is recorded before the view check, so it is stored even while detached; it is
        // flagged as meeting the goal when totalTime reaches the target.
        int targetSleep = MetricsPresenter.getInstance().getSleepTarget();
        CardModel cardModel = new CardModel();
        cardModel.insertSleepCard(totalTime, totalTime >= targetSleep, System.currentTimeMillis());
        if (view != null) {
            this.wakeMinutes = wakeMinutes;
            this.lightMinutes = lightMinutes;
            this.deepMinutes = deepMinutes;
            // Reset on each callback, so the sum starts fresh instead of adding to the previous
            // total.
            totalMinutes = 0;
            // No summary yet (the band holds no sleep for today) sums to 0.
            SleepSummary summary = model.getSleepData();
            // The total shown comes from the monitor's stage durations, not from the totalTime
            // argument.
            for (int stage : summary == null ? new int[0] : summary.getDurations()) {
                totalMinutes += stage;
            }
            SleepQuality quality;
            // A total of 0 lands here, so the ratio below never divides by zero. Example: 90 deep
            // minutes of 400 is 22.5%, so POOR.
            if (totalMinutes < 360) {
                quality = SleepQuality.LACK;
            } else if (((float) this.deepMinutes / totalMinutes) * 100 < 25) {
                quality = SleepQuality.POOR;
            } else {
                quality = SleepQuality.GOOD;
            }
            showSleepData(this.deepMinutes, this.lightMinutes, totalMinutes, this.wakeMinutes, quality);
        }
    }

    public void showSleepData(final int deep, final int light, final int sleep,
                           final int awake, final SleepQuality quality) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The view may have been detached before this runs
                if (view == null) {
                    return;
                }
                view.showSleepQuality(quality);
                view.showDeepSleep(deep);
                view.showLightSleep(light);
                view.showSleepTotal(sleep);
                view.showAwake(awake);

                // The target is read when the runnable runs; a total equal to it counts as met, so
                // 480 minutes against a 480 target shows true.
                int targetSleep = MetricsPresenter.getInstance().getSleepTarget();
                if (sleep >= targetSleep) {
                    view.showSleepState(true);
                } else {
                    view.showSleepState(false);
                }
            }
        });
    }

    public void detach() {
        // The listener is removed before the view is cleared, so no further callbacks reach this
        // presenter.
        model.clearListener();
        view = null;
    }

}
