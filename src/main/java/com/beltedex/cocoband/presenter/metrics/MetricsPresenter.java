/*
 * Holds the user's weight, step and sleep targets in one lazily created shared instance backed by
 * `UserTargetModel`. The step target is sent to the band through `BandManager` before it is stored
 * in the model. Weight is read back in the unit system `BandManager` reports.
 */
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

    public void setWeightTarget(float weight) {
        model.setWeightTarget(weight);
    }

    public void setStepsTarget(int steps) {
        // The band is updated first, then the model, so both hold the same step target after this
        // call.
        BandManager.setStepsTarget(steps);
        model.setStepsTarget(steps);
    }

    public int getStepsTarget() {
        return model.getStepsTarget();
    }

    public void setSleepTarget(int min) {
        model.setSleepTarget(min);
    }

    public int getSleepTarget() {
        return model.getSleepTarget();
    }

    public float getWeightTarget() {
        // In non-metric mode the stored weight is multiplied by 2.2 and then rounded to one
        // decimal; for example, 70 becomes 154.0.
        return BandManager.isMetricUnit() ? BandManager.roundToOneDecimal(model.getWeightTarget()) :
                BandManager.roundToOneDecimal(model.getWeightTarget() * 2.2f);
    }
}
