/*
 * Singleton that maps a day offset to a date through DateUtil.getDateByOffset and lets
 * SportDataLoader report that day's sport data through the caller's callback.
 */
package com.beltedex.cocoband.presenter.health;

import com.beltedex.cocoband.bean.SportDataBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.model.data.SportDataLoader;
import com.beltedex.common.util.DateUtil;

public class SportDataPresenter {

    private SportDataLoader sportModel;

    private static SportDataPresenter instance;

    private SportDataPresenter() {
        sportModel = new SportDataLoader();
    }

    public static SportDataPresenter getInstance() {
        if (instance == null) {
            instance = new SportDataPresenter();
        }
        return instance;
    }

    /**
     * No threading here; any background work and the timing of the callback belong to
     * SportDataLoader.
     */
    public void loadSportData(int offset, ModelCallback<SportDataBean> callback) {
        sportModel.loadSportData(DateUtil.getDateByOffset(offset), callback);
    }

}
