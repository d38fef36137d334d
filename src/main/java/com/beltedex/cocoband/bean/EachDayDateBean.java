/*
 * Mutable holder that pairs a yyyyMMdd date string with one day's total. It is the element type of
 * the per-day lists in SportDataBean and SleepDataBean.
 */
package com.beltedex.cocoband.bean;

/**
 * One day of a trend: the date (yyyyMMdd) and its total (steps, or sleep minutes).
 */
public class EachDayDateBean {
    private String date;
    private int totalCount;

    public EachDayDateBean() {
    }

    public EachDayDateBean(int totalCount, String date) {
        this.totalCount = totalCount;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
