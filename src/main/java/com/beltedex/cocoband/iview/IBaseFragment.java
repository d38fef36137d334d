package com.beltedex.cocoband.iview;

import com.beltedex.cocoband.presenter.home.SleepPresenter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.Card;

import java.util.List;

public abstract class IBaseFragment extends BaseFragment implements IUpdateView, IBatteryView,
        ICardView, IStepView, ILoadView, ISleepView, IGoalView {

    @Override
    public void showUpdateStart() {

    }

    @Override
    public void showWeightTarget(float weight) {

    }

    @Override
    public void showBattery(int battery) {

    }

    @Override
    public void showSteps(int steps, int percent) {

    }

    @Override
    public void showSleepQuality(SleepPresenter.SleepQuality quality) {

    }

    @Override
    public void showUpdateMessage(String message) {

    }

    @Override
    public void showCards(List<Card> cards) {

    }

    @Override
    public void showSleepState(boolean flag) {

    }

    @Override
    public void showUpdateProgress() {

    }

    @Override
    public void showBmi(float bmi) {

    }

    @Override
    public void showStepsTarget(int target) {

    }

    @Override
    public void showWeight(float weight) {

    }

    @Override
    public void hideUpdateProgress() {

    }

    @Override
    public void showCalories(int calories) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showDistance(int distance) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showSteps2(int steps) {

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
    public void showSleepTarget(int minutes) {

    }

    @Override
    public void showStepsGoal(int steps) {

    }
}
