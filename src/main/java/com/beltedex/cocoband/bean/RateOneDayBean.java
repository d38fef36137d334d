/*
 * Immutable heart-rate sample. The two-argument constructor leaves calendar at 0, so callers that
 * need the day must use the three-argument one.
 */
package com.beltedex.cocoband.bean;

/**
 * One heart-rate sample: minute of the day, rate in bpm, and the day (ms) it belongs to.
 */
public class RateOneDayBean {
    /**
     * Minutes since midnight, e.g. 630 is 10:30.
     */
    private int time;
    private int rate;
    private long calendar;

    public RateOneDayBean(int time, int rate) {
        this.time = time;
        this.rate = rate;
    }

    public RateOneDayBean(int time, int rate, long calendar) {
        this(time, rate);
        this.calendar = calendar;
    }

    public int getTime() {
        return time;
    }

    public int getRate() {
        return rate;
    }

    public long getCalendar() {
        return calendar;
    }
}
