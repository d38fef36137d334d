/*
 * Receives daily activity figures: steps and their target, goal status, progress, calories and
 * distance.
 */
package com.beltedex.cocoband.iview;

public interface IGoalView {
    void showStepsGoal(int target);
    void showGoalReached(boolean reached);
    void showStepCount(int steps);
    void showProgress(float progress);
    void showCalories(float calories);
    void showDistance(float distance);
}
