package com.beltedex.cocoband.presenter.health;

import com.beltedex.cocoband.bean.SportDataBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.model.data.SportDataSource;
import com.beltedex.common.util.DateUtil;

/**
 * Shared presenter loading sport data for the week that is `offset` weeks back.
 */
public class SportWeekPresenter {

    private SportDataSource sportModel;

    private static SportWeekPresenter instance;

    private SportWeekPresenter() {
        sportModel = new SportDataSource();
    }

    public static SportWeekPresenter getInstance() {
        if (instance == null) {
            instance = new SportWeekPresenter();
        }
        return instance;
    }

    public void loadSportWeekData(final int offset, final ModelCallback<SportDataBean> callback) {
        // Counts back from the current moment, not the day start; the long literal keeps offset *
        // 7 days from overflowing int.
        String time = DateUtil.format("yyyyMMdd", (System.currentTimeMillis() - 24 * 3600 * 1000L * offset * 7));
        sportModel.loadSportData(time, callback);
    }
}
