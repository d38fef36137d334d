/*
 * Singleton that turns a day offset into a date with DateUtil.getDateByOffset and lets
 * SleepDataLoader deliver that day's sleep data to the caller's callback.
 */
package com.beltedex.cocoband.presenter.health;

import com.beltedex.cocoband.bean.SleepDataBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.model.data.SleepDataLoader;
import com.beltedex.common.util.DateUtil;

public class SleepDataPresenter {

    private SleepDataLoader sleepModel;

    private static SleepDataPresenter instance;

    private SleepDataPresenter() {
        sleepModel = new SleepDataLoader();
    }

    public static SleepDataPresenter getInstance() {
        if (instance == null) {
            instance = new SleepDataPresenter();
        }
        return instance;
    }

    /**
     * The offset is passed through unchanged; how it maps to a date is decided by DateUtil.
     */
    public void loadSleepData(int offset, ModelCallback<SleepDataBean> callback) {
        sleepModel.loadSleepData(DateUtil.getDateByOffset(offset), callback);
    }
}
