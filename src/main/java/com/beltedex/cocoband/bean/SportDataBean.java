/*
 * Immutable result object built once per period. Its list entries hold each day's step count in
 * totalCount, keyed by a yyyyMMdd date.
 */
package com.beltedex.cocoband.bean;

import java.util.List;

/**
 * Sport statistics of a week or month: totals, the days that reached the target, the daily
 * average and the days.
 */
public class SportDataBean {
    /**
     * A long sum over the whole period, while averageStepCount is an int.
     */
    private long totalStepCount;
    private int completeCount;
    /**
     * Distance is a float, but calories are an int, so they arrive already rounded.
     */
    private float totalDistance;
    private int totalCalories;
    private int averageStepCount;
    /**
     * Stored as given, not copied, so later changes by the caller show through
     * getEachDayStepCount.
     */
    private List<EachDayDateBean> eachDayStepCount;

    public SportDataBean(long totalStepCount, int completeCount, float totalDistance, int totalCalories,
                         int averageStepCount, List<EachDayDateBean> eachDayStepCount) {
        this.totalStepCount = totalStepCount;
        this.completeCount = completeCount;
        this.totalDistance = totalDistance;
        this.totalCalories = totalCalories;
        this.averageStepCount = averageStepCount;
        this.eachDayStepCount = eachDayStepCount;
    }

    public long getTotalStepCount() {
        return totalStepCount;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    public int getAverageStepCount() {
        return averageStepCount;
    }

    public List<EachDayDateBean> getEachDayStepCount() {
        return eachDayStepCount;
    }
}
