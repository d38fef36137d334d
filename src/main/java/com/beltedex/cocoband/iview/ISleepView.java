/*
 * Receives sleep results: a SleepPresenter quality value, a state flag, and awake, light, deep and
 * total minutes.
 */
package com.beltedex.cocoband.iview;

import com.beltedex.cocoband.presenter.home.SleepPresenter;

public interface ISleepView {
    void showSleepQuality(SleepPresenter.SleepQuality sleepQuality);
    void showSleepState(boolean reached);
    void showDeepSleep(int minutes);
    void showLightSleep(int minutes);
    void showAwake(int minutes);
    void showSleepTotal(int minutes);
}
