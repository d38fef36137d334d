/*
 * Builds a month of sleep statistics for the month containing a given date. loadSleepData runs on
 * the shared pool and calls getSleepRecords to get one SleepSummary per month date. It averages
 * the non-null summaries and pairs the result with getEachDayDates, which gives per-day totals for
 * the two days before the month and then for each month date. Every past day is read from the band
 * first, then from the local SleepDao row whose key is the day's millisecond timestamp as text.
 * When neither has data, getSleepRecords starts a cloud query whose result is only written to the
 * database for later calls; future days give null or 0.
 */
package com.beltedex.cocoband.model.data;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.App;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.bean.EachDayDateBean;
import com.beltedex.cocoband.bean.SleepDataBean;
import com.beltedex.cocoband.bean.SleepDayDateBean;
import com.beltedex.cocoband.biz.SleepDao;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.bean.SleepHistory;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.yc.data.bean.SleepSummary;
import com.yc.peddemo.sdk.HealthDataOperator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SleepDataLoader {
    /**
     * Band SDK handle, taken once per instance; every per-day lookup in this class asks it before
     * the database.
     */
    private HealthDataOperator device = BandManager.getSdkService();

    /**
     * Work runs on the shared pool, and callback.notifyResult is called on that pool thread. The value
     * passed in is used as the date for the month lookups.
     */
    public void loadSleepData(final String date, final ModelCallback<SleepDataBean> callback) {
        ThreadPools.getPool().execute(new Runnable() {
            @Override
            public void run() {
                List<SleepSummary> list = getSleepRecords(date);

                // Daily sleep goal from preferences, 480 when unset; the stored value must be an
                // Integer or the cast throws. A day counts toward dateWithTarget when its total
                // sleep is at least this.
                int target = (Integer) PrefsUtil.get("sleep_target", 480);
                int result = 0;
                int dateWithTarget = 0;
                int totalSleep = 0;
                int totalDeep = 0;
                int totalLight = 0;
                int totalWake = 0;
                int daysOfSleep = 0;
                //统计真实有数据的天数
                for (SleepSummary summary : list) {
                    // Null entries are future days or days with no band or local record, so they
                    // count neither in the averages nor in the goal tally.
                    if (summary == null) continue;
                    daysOfSleep++;
                    totalSleep += summary.getTotalSleepTime();
                    totalLight += summary.getLightSleepTime();
                    totalDeep += summary.getDeepSleepTime();
                    dateWithTarget += (summary.getTotalSleepTime() >= target) ? 1 : 0;
                    totalWake += summary.getAwakeTime();
                }

                // The averages use integer division over days with data only, e.g. totals of 900
                // over 2 days give 450. With no data every value stays 0, so there is no division
                // by zero.
                if (daysOfSleep != 0) {
                    result = totalSleep / daysOfSleep;
                    totalDeep /= daysOfSleep;
                    totalLight /= daysOfSleep;
                    totalWake /= daysOfSleep;
                }
                // Arguments go in the order average total, wake, deep, light, then the goal count;
                // getEachDayDates does its own band and database reads for the chart.
                SleepDataBean bean =
                        new SleepDataBean(result, totalWake, totalDeep, totalLight, dateWithTarget,
                                getEachDayDates(date));
                callback.notifyResult(bean);
            }
        });
    }


    /**
     * Returns the chart series: two leading entries for the two days before the first month date,
     * then one entry per month date in getMonthDates order, so the list is two longer than the
     * month list. list.get(0) throws if the month list is empty.
     */
    public List<EachDayDateBean> getEachDayDates(String date) {
        List<EachDayDateBean> ret = new ArrayList<EachDayDateBean>();
        List<String> list = DateUtil.getMonthDates(date);
        int sleepTime = 0;
        final SleepDao sleepDao = new SleepDao(
                new RateDataDbHelper(App.getInstance()));
        String firstDate = list.get(0);
        // 转换成时间戳
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMdd", Locale.ENGLISH);
        long timeInMillis = 0;
        try {
            // If parsing fails, timeInMillis stays 0 and the two leading days are computed back
            // from the epoch.
            timeInMillis = simpleDateFormat.parse(firstDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 前前天
        long theDayBeforeTheDay = timeInMillis - 2 * 24 * 60 * 60 * 1000L;
        String dateTheDayBeforeTheDay = DateUtil.format(
                "yyyyMMdd", theDayBeforeTheDay);
        sleepTime = device.getSleepTime(dateTheDayBeforeTheDay);

        // A non-positive band value is treated as no data, so the stored row keyed by that day's
        // millisecond timestamp written as decimal text is used when it exists.
        if (sleepTime <= 0) {
            SleepDayDateBean dayDateBean = sleepDao
                    .getSleepByDate(theDayBeforeTheDay + "");
            if (dayDateBean != null)
                sleepTime = dayDateBean.getSleepTime();
        }
        EachDayDateBean eachDayDateBean = new EachDayDateBean(
                sleepTime, dateTheDayBeforeTheDay);
        ret.add(eachDayDateBean);

        // 前一天
        long timeInMillis2 = timeInMillis - 24 * 60 * 60 * 1000L;
        String dateYestoday = DateUtil.format(
                "yyyyMMdd", timeInMillis - 24 * 60 * 60 * 1000L);

        sleepTime = device.getSleepTime(dateYestoday);
        if (sleepTime <= 0) {
            SleepDayDateBean dayDateBean = sleepDao
                    .getSleepByDate(timeInMillis2 + "");
            if (dayDateBean != null)
                sleepTime = dayDateBean.getSleepTime();
        }

        EachDayDateBean eachDayDateBean2 = new EachDayDateBean(
                sleepTime, dateYestoday);
        ret.add(eachDayDateBean2);

        // sleepTime carries over between iterations, but each branch assigns it before it is used.
        for (String date1 : list) {
            // 转换成时间戳
            long timeInMillis3 = DateUtil.parseTime(
                    "yyyyMMdd", date1);
            // Dates whose midnight is later than now get 0 without touching the band or the
            // database.
            if (timeInMillis3 > System.currentTimeMillis()) {
                eachDayDateBean = new EachDayDateBean(sleepTime = 0, date1);
                ret.add(eachDayDateBean);
                continue;
            }
            sleepTime = device.getSleepTime(date1);
            if (sleepTime <= 0) {
                SleepDayDateBean dayDateBean = sleepDao
                        .getSleepByDate(timeInMillis3 + "");
                if (dayDateBean != null)
                    sleepTime = dayDateBean.getSleepTime();
            }
            eachDayDateBean = new EachDayDateBean(sleepTime, date1);
            ret.add(eachDayDateBean);
        }
        return ret;
    }

    /**
     * Returns one entry per month date, in order; null marks a future day or a day with no band or
     * local data, and loadSleepData skips those.
     */
    public List<SleepSummary> getSleepRecords(String date) {
        List<SleepSummary> ret = new ArrayList<SleepSummary>();
        List<String> list = DateUtil.getMonthDates(date);
        int size = list.size();
        SleepSummary summary;
        // 转换成显示的格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd",
                Locale.ENGLISH);
        for (int i = 0; i < size; ++i) {
            String date1 = list.get(i);
            // 转换成时间戳
            long timestamp = DateUtil.parseTime("yyyyMMdd", date1);
            if (timestamp > System.currentTimeMillis()) {
                summary = null;
                ret.add(summary);
                continue;
            }
            if (i == 0) {
                summary = device.getSleepSummary(date1);
            } else {
                summary = device.getSleepSummary(date1);
            }

            // 设备没有数据时先查本地数据库，再从云端同步
            if (summary == null) {
                // A new DAO is made for each missing day; it is final because the cloud callback's
                // insert task captures it.
                final SleepDao sleepDao = new SleepDao(
                        new RateDataDbHelper(App.getInstance()));
                SleepDayDateBean dayDateBean = sleepDao
                        .getSleepByDate(timestamp
                                + "");
                if (dayDateBean != null) {
                    // Only the total, deep, light and awake values come from the stored row; the
                    // other numbers are zero and each of the three arrays holds a single 0.
                    summary = new SleepSummary(0, 0, 0, dayDateBean.getSleepTime(), dayDateBean.getDeepTime(), dayDateBean.getLightTime(), dayDateBean.getAwakeCount(), 0, new int[]{0}, new int[]{0}, new int[]{0});
                } else {

                    // Looks up the current user's SleepInfo row for this day. The query runs in
                    // the background and the loop does not wait, so this day stays null in the
                    // returned list and a hit is only stored locally for later calls.
                    AVQuery<AVObject> query = AVQuery.getQuery("SleepInfo");
                    query.whereEqualTo("sleepWithOwnUser", AVUser.getCurrentUser());
                    query.whereEqualTo("timestamp", timestamp);
                    query.findInBackground(new FindCallback<AVObject>() {


                        @Override
                        public void done(List<AVObject> dataList, AVException e) {
                            if (e == null) {
                                if (dataList.size() > 0) {
                                    // Only the first matching row is used.
                                    final SleepHistory history = (SleepHistory) dataList.get(0);

                                    ThreadPools.getPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The insert runs on the pool, not on the callback
                                            // thread; the last argument is 0 when the cloud row is
                                            // marked uploaded and 1 otherwise.
                                            sleepDao.insertSleep(history.getTimestamp(), history.getSleepTime(), history.getDeepTime(), history.getLightTime(), history.getAwakeCount(), history.isUploaded() ? 0 : 1);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
            ret.add(summary);
        }
        return ret;
    }
}
