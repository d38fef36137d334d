package com.beltedex.cocoband.presenter.metrics;

import com.beltedex.cocoband.model.target.UserTargetModel;
import com.beltedex.cocoband.util.BandManager;

public class MetricsPresenter {
    private static MetricsPresenter instance;
    private UserTargetModel model;

    private MetricsPresenter() {
        this.model = new UserTargetModel();
    }

    public static MetricsPresenter getInstance() {
        if (instance == null) {
            instance = new MetricsPresenter();
        }
        return instance;
    }

    public void setFloatValue(float n) {
        model.setWeightTarget2(n);
    }

    public void setSteps(int steps) {
        BandManager.setStepsTarget(steps);
        model.setStepsTarget(steps);
    }

    public int getSteps() {
        return model.getStepsTarget();
    }

    public void setGoal(int min) {
        model.setSleepTarget(min);
    }

    public int getGoal() {
        return model.getSleepTarget();
    }

    public float getDistance() {
        return BandManager.isMetricUnit() ? BandManager.roundToOneDecimal(model.getWeightTarget2()) :
                BandManager.roundToOneDecimal(model.getWeightTarget2() * 2.2f);
    }
}
