/*
 * Converts between the app's two ways of naming a day, a "yyyyMMdd" string and the millisecond
 * start of that day, and builds the week and month lists the trend screens page through. String
 * input goes through parseTime to milliseconds, the arithmetic runs on a default-zone Calendar,
 * and results are formatted back with format. Every formatter and calendar is created per call, so
 * the methods share no state.
 */
package com.beltedex.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Days are named by "yyyyMMdd" strings (the band's keys) or by the millisecond
 * timestamp of their start, in the device's time zone.
 */
public class DateUtil {

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Formats minutes of the day, wrapped at 24 * 60: ("HH:mm", 450) gives "07:30" and
     * ("HH:mm", -30) gives "23:30".
     */
    public static String formatTime(String pattern, int minutes) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // UTC keeps the zone offset out of the result. minutes * 60000 is taken as time after the
        // epoch's midnight, so only the time of day shows: 450 gives 27,000,000 ms, which is 07:30
        // UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(minutes * 60000L));
    }

    /**
     * "20170305" gives "3/5".
     */
    public static String formatDateShort(String date) {
        return format("M/d", parseTime("yyyyMMdd", date));
    }

    /**
     * "20170305" gives "2017/03".
     */
    public static String formatMonth(String date) {
        return format("yyyy/MM", parseTime("yyyyMMdd", date));
    }

    /**
     * Returns 0 when the text does not match the pattern.
     */
    public static long parseTime(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            // 0 stands for the epoch, so a caller that formats the result shows the epoch's date
            // instead of failing.
            return 0;
        }
    }

    public static long getDayStart(long millis) {
        // Uses the default time zone and locale, so the day start moves with the phone's zone
        // setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTodayStart() {
        return getDayStart(System.currentTimeMillis());
    }

    /**
     * Today as "yyyyMMdd".
     */
    public static String getTodayDate() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    /**
     * Minutes since the start of today: the time of day a heart-rate reading is kept under.
     */
    public static int getMinuteOfDay() {
        // Whole minutes, truncated toward zero: 07:30:59 gives 450.
        return (int) ((System.currentTimeMillis() - getTodayStart()) / 60000L);
    }

    /**
     * A "yyyyMMdd" date in the month that lies offset months before the current one (0 = this
     * month): the month pages of the trend screens.
     */
    public static String getDateByOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the target month's length. From 31 March, offset 1 gives
        // the last day of February, so the result always lies in the wanted month.
        calendar.add(Calendar.MONTH, -offset);
        return format("yyyyMMdd", calendar.getTimeInMillis());
    }

    /**
     * Every day of the month the "yyyyMMdd" date falls in, first to last, as "yyyyMMdd".
     */
    public static List<String> getMonthDates(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseTime("yyyyMMdd", date));
        // Read once before the loop. Setting DAY_OF_MONTH from 1 up to this count never leaves the
        // month, e.g. 28 days for February 2017.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> dates = new ArrayList<String>();
        for (int day = 1; day <= days; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            dates.add(format("yyyyMMdd", calendar.getTimeInMillis()));
        }
        return dates;
    }

    /**
     * The seven days of the week the "yyyyMMdd" date falls in, as "yyyyMMdd".
     */
    public static List<String> getWeekDates(String date) {
        List<String> dates = new ArrayList<String>();
        for (Date day : getWeekDays(parseTime("yyyyMMdd", date))) {
            dates.add(format("yyyyMMdd", day.getTime()));
        }
        return dates;
    }

    /**
     * The starts of the seven days of the week the timestamp falls in, from the locale's first
     * day of the week.
     */
    public static List<Date> getWeekDays(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStart(millis));
        // Days since the week's first day, kept in 0..6 by adding 7 before the modulus. With
        // Monday first (2) and a Sunday (1), (1 - 2 + 7) % 7 = 6, so the walk back lands on the
        // Monday before.
        int daysIntoWeek = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysIntoWeek);
        List<Date> days = new ArrayList<Date>();
        for (int i = 0; i < 7; i++) {
            // Each entry is a midnight because the walk starts at getDayStart and steps by
            // calendar days, not by 24 hours; a week may span two months or two years.
            days.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public static int getWeekOfYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // WEEK_OF_YEAR follows the locale's first day of the week and minimal days, so week 1 can
        // begin in the previous December, where getYear of that day differs.
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public static int getYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }
}
