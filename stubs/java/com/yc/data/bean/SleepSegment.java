package com.yc.data.bean;

/**
 * Stands in for the band vendor's BLE SDK: a sleep point or a run of points of one colour
 * (0 light, 1 awake, 2 deep), each point standing for 15 minutes.
 */
public class SleepSegment {
    private int time;
    private int color;
    private int count;

    public SleepSegment(int time, int color) {
        this.time = time;
        this.color = color;
    }

    public SleepSegment(int time, int color, int count) {
        this.time = time;
        this.color = color;
        this.count = count;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
