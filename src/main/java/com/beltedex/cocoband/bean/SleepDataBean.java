/*
 * Immutable result of a week or month sleep summary, holding four daily averages in whole numbers,
 * the count of days on target and the per-day entries for the trend chart.
 */
package com.beltedex.cocoband.bean;

import java.util.List;

/**
 * Sleep statistics of a week or month: daily averages, the days that reached the target, and the days.
 */
public class SleepDataBean {
    private int averageSleepTime;
    /**
     * An average count of awakenings per day, not minutes, unlike the other three averages.
     */
    private int averageAwakeTimes;
    private int averageDeepTime;
    private int averageLightTime;
    private int completeCount;
    /**
     * Stored as given, not copied; each entry's totalCount holds that day's sleep minutes.
     */
    private List<EachDayDateBean> eachDayDateBeans;

    public SleepDataBean(int averageSleepTime, int averageAwakeTimes, int averageDeepTime, int averageLightTime,
                         int completeCount, List<EachDayDateBean> eachDayDateBeans) {
        this.averageSleepTime = averageSleepTime;
        this.averageAwakeTimes = averageAwakeTimes;
        this.averageDeepTime = averageDeepTime;
        this.averageLightTime = averageLightTime;
        this.completeCount = completeCount;
        this.eachDayDateBeans = eachDayDateBeans;
    }

    public int getAverageSleepTime() {
        return averageSleepTime;
    }

    public int getAverageAwakeTimes() {
        return averageAwakeTimes;
    }

    public int getAverageDeepTime() {
        return averageDeepTime;
    }

    public int getAverageLightTime() {
        return averageLightTime;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public List<EachDayDateBean> getEachDayDateBeans() {
        return eachDayDateBeans;
    }
}
