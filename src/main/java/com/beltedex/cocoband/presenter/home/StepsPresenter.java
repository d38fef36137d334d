/*
 * Shows step count, distance, calories and goal progress on an IGoalView. The values come from
 * DistanceManager callbacks, which are posted to the main handler, or from PrefsUtil through
 * loadFromPreferences; reload redraws the cached values. The presenter also registers with a
 * SleepMonitor but ignores its callbacks. showSteps keeps lastSteps and prevStepDelta between
 * calls and adjusts the shown count from the last two deltas, so the call order matters. detach
 * only nulls the view, and every display helper checks for that.
 */
package com.beltedex.cocoband.presenter.home;

import android.os.Handler;

import com.beltedex.cocoband.iview.IGoalView;
import com.beltedex.cocoband.model.band.DistanceManager;
import com.beltedex.cocoband.model.band.SleepMonitor;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.ToastUtil;

public class StepsPresenter implements SleepMonitor.SleepListener, DistanceManager.DistanceListener {
    private IGoalView view;
    private SleepMonitor sleepModel;
    private DistanceManager stepCounter;
    private Handler handler;
    private int stepCount = 0;
    private float distance = 0;
    private float calories = 0;
    /**
     * stepDelta, lastSteps and prevStepDelta are the state kept between showSteps calls; lastSteps
     * starts at 0, so the first call's delta equals the step count.
     */
    private int stepDelta = 0;
    private int lastSteps;
    private int prevStepDelta = 0;

    public StepsPresenter(IGoalView view) {
        this.view = view;
        stepCounter = DistanceManager.getInstance();
        sleepModel = new SleepMonitor();
        sleepModel.setListener(this);
        stepCounter.setListener(this);
        handler = BandManager.getMainHandler();
    }

    private void showCalories(float calories) {
        if (view != null) {
            // Zero or negative calories are shown as 0.
            if (calories <= 0) {
                view.showCalories(0f);
            } else {
                view.showCalories(calories);
            }
        }
    }

    private void showProgress(int steps) {
        if (view != null) {
            // For example, 4000 steps against an 8000 target gives 0.5. A target of 0 yields
            // Infinity, or NaN at 0 steps, rather than an exception.
            float progress = steps / (float) stepCounter.getStepsTarget();
            if (progress >= 1.0f) {
                view.showGoalReached(true);
            } else {
                view.showGoalReached(false);
            }
            // The ratio is run through ToastUtil.formatFloat's text and parsed back, so it is
            // shown at that text's precision.
            progress = Float.valueOf(ToastUtil.formatFloat(progress).trim());
            view.showProgress(progress);
        }
    }

    private void showDistance(float distance) {
        if (view != null) {
            // Anything under 0.01 is shown as 0; both remaining branches show the value unchanged.
            if (distance < 0.01) {
                view.showDistance(0f);
            } else if (distance >= 100) {
                view.showDistance(distance);
            } else {
                view.showDistance(distance);
            }
        }
    }

    private void showSteps(int steps) {
        if (view != null) {
            stepDelta = steps - lastSteps;
            // A rise of 1 to 3 steps is shown lagged: 1 shows steps, 2 shows steps-1 and 3 shows
            // steps-2. With no rise, the previous delta decides, and only a previous 3 shows
            // steps-1. Trace from lastSteps 100: 103 shows 101, 103 again shows 102, and a third
            // 103 shows 103.
            if (stepDelta <= 3 && stepDelta >= 0) {
                switch (stepDelta) {
                    case 0:
                        switch (prevStepDelta) {
                            case 0:
                                if (steps <= 0 ) {
                                    view.showStepCount(0);
                                } else {
                                    view.showStepCount(steps);
                                }
                                break;
                            case 1:
                                if (steps <= 0 ) {
                                    view.showStepCount(0);
                                } else {
                                    view.showStepCount(steps);
                                }
                                break;
                            case 2:
                                if (steps <= 0 ) {
                                    view.showStepCount(0);
                                } else {
                                    view.showStepCount(steps);
                                }
                                break;
                            case 3:
                                if (steps <= 0 ) {
                                    view.showStepCount(0);
                                } else {
                                    view.showStepCount(steps - 1);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        if (steps <= 0) {
                            view.showStepCount(0);
                        } else {
                            view.showStepCount(steps);
                        }
                        break;
                    case 2:
                        if (steps <= 0) {
                            view.showStepCount(0);
                        } else {
                            view.showStepCount(steps - 1);
                        }
                        break;
                    case 3:
                        if (steps <= 0) {
                            view.showStepCount(0);
                        } else {
                            view.showStepCount(steps - 2);
                        }
                        break;
                    default:
                        break;

                }
            } else {
                // Drops and rises above 3 show the raw count, floored at 0.
                if (steps <= 0) {
                    view.showStepCount(0);
                } else {
                    view.showStepCount(steps);
                }
            }
            // The history advances only while a view is attached, so updates that arrive while
            // detached leave the lag state untouched.
            lastSteps = steps;
            prevStepDelta = stepDelta;
        }
    }

    public void loadFromPreferences() {
        // The casts expect int and float values stored under these keys.
        stepCount = (int) PrefsUtil.get("steps", 0);
        distance = (float) PrefsUtil.get("distance", 0f);
        calories = (float) PrefsUtil.get("calories", 0f);
        showSteps(stepCount);
        showDistance(distance);
        showCalories(calories);
        showProgress(stepCount);
    }

    @Override
    public void onSleepChanged(int wakeMinutes, int lightMinutes, int deepMinutes, int totalMinutes) {

    }

    @Override
    public void onDistanceChanged(int steps, float distance, int calories) {
        // Values are written on the callback's thread; the posted runnable reads the fields when
        // it runs, so it shows the latest values.
        stepCount = steps;
        this.distance = distance;
        this.calories = calories;
        handler.post(new Runnable() {
            @Override
            public void run() {
                showSteps(stepCount);
                showDistance(StepsPresenter.this.distance);
                showCalories(StepsPresenter.this.calories);
                showProgress(stepCount);
            }
        });
    }

    public void reload() {
        // Redrawing with an unchanged step count takes the zero-delta path of showSteps, which can
        // still show steps-1 right after a 3-step rise.
        showSteps(stepCount);
        showDistance(distance);
        showCalories(calories);
        showProgress(stepCount);
    }

    public void showGoal() {
        if (view != null) {
            int goal = stepCounter.getStepsTarget();
            view.showStepsGoal(goal);
        }
    }

    public void detach() {
        // Only the view is dropped; this presenter stays registered with both models.
        view = null;
    }
}
