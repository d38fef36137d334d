/*
 * Singleton that loads sleep data for a date a whole number of weeks back, running the read on a
 * pool thread.
 */
package com.beltedex.cocoband.presenter.health;

import com.beltedex.cocoband.bean.SleepDataBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.model.data.SleepDataSource;
import com.beltedex.cocoband.util.ThreadPools;
import com.yc.peddemo.util.DateFormatter;

public class SleepWeekPresenter {

    private SleepDataSource sleepModel;

    private static SleepWeekPresenter instance;

    private SleepWeekPresenter() {
        sleepModel = new SleepDataSource();
    }

    public static SleepWeekPresenter getInstance() {
        if (instance == null) {
            instance = new SleepWeekPresenter();
        }
        return instance;
    }

    public void loadSleepWeekData(final int offset, final ModelCallback<SleepDataBean> callback) {
        ThreadPools.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // The offset counts weeks, so 2 gives a date 14 days before today. The
                // SleepDataSource read runs off the caller's thread, and the callback is notified
                // on the pool thread.
                String day = DateFormatter.formatDateOffset(-(offset * 7));
                callback.notifyResult(sleepModel.getSleepData(day));
            }
        });
    }
}
