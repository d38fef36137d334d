package com.yc.data.bean;

/**
 * Stands in for the band vendor's BLE SDK: a night's sleep in minutes, with its segments. Each
 * segment has a colour (0 light, 1 awake, 2 deep), a duration, and the time (minute of the day)
 * of its last 15-minute point, as HealthDataOperator.getSleepSummary builds them.
 */
public class SleepSummary {
    private int totalSleepTime;
    private int lightSleepTime;
    private int deepSleepTime;
    private int awakeTime;
    private int[] durations = new int[0];
    private int[] colors = new int[0];
    private int[] startTimes = new int[0];

    public SleepSummary() {
    }

    /**
     * beginTime, endTime, quality and awakeTimes are not kept: begin and end follow from the
     * segments, and quality is worked out by the readers.
     */
    public SleepSummary(int beginTime, int endTime, int quality, int totalSleepTime, int deepSleepTime,
                        int lightSleepTime, int awakeTime, int awakeTimes, int[] colors, int[] startTimes,
                        int[] durations) {
        this.totalSleepTime = totalSleepTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.awakeTime = awakeTime;
        this.colors = colors;
        this.startTimes = startTimes;
        this.durations = durations;
    }

    public int getTotalSleepTime() {
        return totalSleepTime;
    }

    public void setTotalSleepTime(int totalSleepTime) {
        this.totalSleepTime = totalSleepTime;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public int[] getDurations() {
        return durations;
    }

    public void setDurations(int[] durations) {
        this.durations = durations;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getStartTimes() {
        return startTimes;
    }

    public void setStartTimes(int[] startTimes) {
        this.startTimes = startTimes;
    }

    /**
     * Minute of the day the first segment began; 0 without segments.
     */
    public int getBeginTime() {
        if (startTimes.length == 0) {
            return 0;
        }
        return (startTimes[0] + 15 - durations[0] + 1440) % 1440;
    }

    /**
     * Minute of the day the last segment ended; 0 without segments.
     */
    public int getEndTime() {
        if (startTimes.length == 0) {
            return 0;
        }
        return (startTimes[startTimes.length - 1] + 15) % 1440;
    }
}
