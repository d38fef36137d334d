/*
 * Mutable chart segment: spacePercent sets how wide this bar is relative to the whole chart, and
 * type picks which of the three stages it draws. Both default to 0, which is deep sleep.
 */
package com.beltedex.cocoband.bean;

/**
 * One bar of the sleep chart: its share of the width and its stage (0 deep, 1 light, 2 awake).
 */
public class SleepBarEntry {
    private float spacePercent;
    private int type;

    public float getSpacePercent() {
        return spacePercent;
    }

    public void setSpacePercent(float spacePercent) {
        this.spacePercent = spacePercent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
