package com.yc.data.bean;

/**
 * Stands in for the band vendor's BLE SDK: the steps of one time slot of a day (time in minutes
 * of the day).
 */
public class HourlyStep {
    private int time;
    private int steps;

    public HourlyStep() {
    }

    public HourlyStep(int time, int steps) {
        this.time = time;
        this.steps = steps;
    }

    public int getTime() {
        return time;
    }

    public int getSteps() {
        return steps;
    }
}
