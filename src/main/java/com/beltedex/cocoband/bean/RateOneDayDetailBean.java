/*
 * Immutable summary of one day's heart rate that bundles the three figures with that day's
 * samples.
 */
package com.beltedex.cocoband.bean;

import java.util.List;

/**
 * A day of heart rate: average, highest and lowest rate, and the samples.
 */
public class RateOneDayDetailBean {
    /**
     * Whole bpm; how the average is rounded is decided by whoever builds this object.
     */
    private int averageHeartRate;
    private int highestHeartRate;
    private int lowestHeartRate;
    /**
     * Stored as given, not copied, so later changes the caller makes to the list show through
     * getOneDayHeartRates.
     */
    private List<RateOneDayBean> oneDayHeartRates;

    public RateOneDayDetailBean(int averageHeartRate, int highestHeartRate, int lowestHeartRate,
                                List<RateOneDayBean> oneDayHeartRates) {
        this.averageHeartRate = averageHeartRate;
        this.highestHeartRate = highestHeartRate;
        this.lowestHeartRate = lowestHeartRate;
        this.oneDayHeartRates = oneDayHeartRates;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public int getHighestHeartRate() {
        return highestHeartRate;
    }

    public int getLowestHeartRate() {
        return lowestHeartRate;
    }

    public List<RateOneDayBean> getOneDayHeartRates() {
        return oneDayHeartRates;
    }
}
