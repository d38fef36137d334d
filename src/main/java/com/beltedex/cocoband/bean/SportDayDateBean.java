/*
 * Immutable record of one day's sport figures, with the band SDK's hourly step entries attached
 * for the hourly view.
 */
package com.beltedex.cocoband.bean;

import com.yc.data.bean.HourlyStep;

import java.util.List;

/**
 * One day of sport: date (yyyyMMdd), steps, distance (km), calories, the percent of the step
 * target reached, and the steps of each hour.
 */
public class SportDayDateBean {
    private String date;
    private int step;
    private float distance;
    /**
     * Calories are a float here, but the period total in SportDataBean is an int.
     */
    private float calories;
    /**
     * The percentage arrives as a preformatted string: it can be shown directly, but computing
     * with it needs parsing first.
     */
    private String progressCompletion;
    /**
     * The SDK's HourlyStep objects, stored as given without copying.
     */
    private List<HourlyStep> oneHourInfos;

    public SportDayDateBean(String date, int step, float distance, float calories, String progressCompletion,
                            List<HourlyStep> oneHourInfos) {
        this.date = date;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.progressCompletion = progressCompletion;
        this.oneHourInfos = oneHourInfos;
    }

    public String getDate() {
        return date;
    }

    public int getStep() {
        return step;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public String getProgressCompletion() {
        return progressCompletion;
    }

    public List<HourlyStep> getOneHourInfos() {
        return oneHourInfos;
    }
}
