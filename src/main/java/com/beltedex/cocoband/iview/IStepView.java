package com.beltedex.cocoband.iview;

public interface IStepView {
    void showSteps(int currentStep, int percent);
    void showStepsTarget(int stepsTarget);
    void showCalories(int calories);
    void showDistance(int distance);
    void showSteps2(int steps);
}
