/*
 * Mutable sample whose time is epoch milliseconds as a long, unlike RateOneDayBean, which keeps a
 * minute of the day as an int.
 */
package com.beltedex.cocoband.bean;

/**
 * One heart-rate sample for the cloud: time in ms and rate in bpm.
 */
public class HeartRateBean {
    private long time;
    private int rate;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
