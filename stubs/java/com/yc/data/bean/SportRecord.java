package com.yc.data.bean;

/**
 * Stands in for the band vendor's BLE SDK: a day's step total (date yyyyMMdd). The sport time is
 * not kept: nothing reads it.
 */
public class SportRecord {
    private String date;
    private int steps;
    private int calories;
    private float distance;

    public SportRecord(String date, int steps, int calories, float distance, int sportTime) {
        this.date = date;
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
    }

    public String getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }
}
