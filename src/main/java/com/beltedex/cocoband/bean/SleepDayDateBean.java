/*
 * Immutable record of one night, built either from band data that has begin and end times and
 * stage segments, or from a stored row where those are absent. In SleepDayPresenter the three
 * arrays come from the band summary's colours, start times and durations. For a night read from
 * the database they are three one-element {0} arrays instead.
 */
package com.beltedex.cocoband.bean;

/**
 * One night of sleep: the day start (ms), minutes asleep, awake count, light and deep minutes,
 * begin and end, quality (0 short, 1 light, 2 good), and the stage segments for the chart.
 */
public class SleepDayDateBean {
    /**
     * Day start in epoch milliseconds, as SleepDayPresenter parses it from a yyyyMMdd date.
     */
    private long date;
    private int sleepTime;
    private int awakeCount;
    private int lightTime;
    private int deepTime;
    private int beginTime;
    private int endTime;
    /**
     * Derived rather than measured: SleepDayPresenter computes it from sleepTime and deepTime. For
     * example, 400 minutes with 120 deep is 30%, which gives 2.
     */
    private int sleepQuality;
    private int[] sleepStatusArray;
    private int[] timePointArray;
    private int[] durationTimeArray;

    public SleepDayDateBean(long date, int sleepTime, int awakeCount, int lightTime, int deepTime, int beginTime,
                            int endTime, int sleepQuality, int[] sleepStatusArray, int[] timePointArray,
                            int[] durationTimeArray) {
        this.date = date;
        this.sleepTime = sleepTime;
        this.awakeCount = awakeCount;
        this.lightTime = lightTime;
        this.deepTime = deepTime;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.sleepQuality = sleepQuality;
        this.sleepStatusArray = sleepStatusArray;
        this.timePointArray = timePointArray;
        this.durationTimeArray = durationTimeArray;
    }

    /**
     * A stored night without begin and end.
     */
    public SleepDayDateBean(long date, int sleepTime, int awakeCount, int lightTime, int deepTime, int sleepQuality,
                            int[] sleepStatusArray, int[] timePointArray, int[] durationTimeArray) {
        // Delegates with 0 for begin and end, so getBeginTime and getEndTime return 0 for such
        // nights.
        this(date, sleepTime, awakeCount, lightTime, deepTime, 0, 0, sleepQuality, sleepStatusArray,
                timePointArray, durationTimeArray);
    }

    public long getDate() {
        return date;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    /**
     * Returns the array itself, not a copy, so a caller's writes alter this bean; the same holds
     * for the other two array getters.
     */
    public int[] getSleepStatusArray() {
        return sleepStatusArray;
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }

    public int[] getDurationTimeArray() {
        return durationTimeArray;
    }
}
