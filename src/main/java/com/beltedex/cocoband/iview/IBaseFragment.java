/*
 * Gives fragments one base that implements every view interface for connection, goals, steps,
 * heart rate, sleep, cards and loading, all with empty bodies. A subclass overrides only the
 * updates it displays, and every other call from a presenter does nothing. When a method is added
 * to one of these interfaces, it needs an empty body here, or every concrete subclass must
 * implement it.
 */
package com.beltedex.cocoband.iview;

import com.beltedex.cocoband.presenter.home.SleepPresenter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.Card;

import java.util.List;

public abstract class IBaseFragment extends BaseFragment implements IUpdateView, IHeartRateView,
        ICardView, IStepView, ILoadView, ISleepView, IGoalView {

    @Override
    public void showConnected() {

    }

    @Override
    public void showProgress(float progress) {

    }

    @Override
    public void showBattery(int battery) {

    }

    /**
     * showRate carries both a rate and a state code from IStepView; the base ignores both.
     */
    @Override
    public void showRate(int rate, int state) {

    }

    @Override
    public void showSleepQuality(SleepPresenter.SleepQuality quality) {

    }

    @Override
    public void showBandName(String message) {

    }

    @Override
    public void showCards(List<Card> cards) {

    }

    @Override
    public void showSleepState(boolean flag) {

    }

    @Override
    public void showGoalReached(boolean reached) {

    }

    @Override
    public void showDisconnected() {

    }

    @Override
    public void showDistance(float distance) {

    }

    @Override
    public void showAverageRate(int rate) {

    }

    @Override
    public void showCalories(float calories) {

    }

    @Override
    public void disableControls() {

    }

    @Override
    public void showLowestRate(int rate) {

    }

    @Override
    public void showNotConnected() {

    }

    @Override
    public void showHighestRate(int rate) {

    }

    @Override
    public void showResetDone() {

    }

    @Override
    public void showRestRate(int rate) {

    }

    @Override
    public void showDeepSleep(int minutes) {

    }

    @Override
    public void showLightSleep(int minutes) {

    }

    @Override
    public void showAwake(int minutes) {

    }

    @Override
    public void showSleepTotal(int minutes) {

    }

    @Override
    public void showStepCount(int steps) {

    }

    @Override
    public void showStepsGoal(int steps) {

    }
}
