package com.yc.data.bean;

/**
 * Stands in for the band vendor's BLE SDK: a heart-rate record. Either one reading (time in
 * minutes of the day, rate) or a day's summary (lowest, average, highest and the latest, resting
 * rate).
 */
public class SleepRecord {
    private int time;
    private int rate;
    private int minRate;
    private int avgRate;
    private int maxRate;
    private int restRate;

    public SleepRecord(int time, int rate) {
        this.time = time;
        this.rate = rate;
    }

    public SleepRecord(int minRate, int avgRate, int maxRate, int restRate) {
        this.minRate = minRate;
        this.avgRate = avgRate;
        this.maxRate = maxRate;
        this.restRate = restRate;
    }

    public int getTime() {
        return time;
    }

    public int getRate() {
        return rate;
    }

    public int getMinRate() {
        return minRate;
    }

    public int getAvgRate() {
        return avgRate;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public int getRestRate() {
        return restRate;
    }
}
