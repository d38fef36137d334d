package com.beltedex.cocoband.iview;

public interface IGoalView {
    void showStepsGoal(int target);
    void showSleepState(boolean isAsleep);
    void showSleepTarget(int target);
    void showWeightTarget(float target);
    void showWeight(float weight);
    void showBmi(float bmi);
}
