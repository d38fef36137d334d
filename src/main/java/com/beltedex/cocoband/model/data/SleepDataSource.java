/*
 * Computes a week of sleep statistics on the caller's thread, blocking it for the band and
 * database reads. getSleepData calls getSleepRecords to get one SleepSummary per week date,
 * averages the non-null summaries and attaches getEachDayDates, the per-day totals for the same
 * week. Each past day is read from the band first, then from the local SleepDao row keyed by the
 * day's millisecond timestamp as text. For days with neither, getSleepRecords starts a background
 * cloud query whose hit is only written to the database for later calls. Future days give null or
 * 0.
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
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.bean.SleepHistory;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.yc.data.bean.SleepSummary;
import com.yc.peddemo.sdk.HealthDataOperator;

import java.util.ArrayList;
import java.util.List;

public class SleepDataSource {
    /**
     * Band SDK handle, taken once per instance and used before any database fallback.
     */
    private HealthDataOperator device = BandManager.getSdkService();

    /**
     * One entry per week date with no leading days. Future days get 0, and the assignment also
     * resets sleepTime.
     */
    public List<EachDayDateBean> getEachDayDates(String date) {
        List<EachDayDateBean> ret = new ArrayList<EachDayDateBean>();
        List<String> list = DateUtil.getWeekDates(date);
        int sleepTime = 0;
        // One DAO serves every day of the week.
        final SleepDao sleepDao = new SleepDao(
                new RateDataDbHelper(App.getInstance()));


        for (String date1 : list) {
            // 转换成时间戳
            long timeInMillis = DateUtil.parseTime(
                    "yyyyMMdd", date1);
            // Days later than now get 0 and skip the band and database reads.
            if(timeInMillis > System.currentTimeMillis()){
                EachDayDateBean eachDayDateBean = new EachDayDateBean(sleepTime = 0, date1);
                ret.add(eachDayDateBean);
                continue;
            }
            sleepTime = device.getSleepTime(date1);
            // A non-positive band value means no band data, so the stored row for the day's
            // millisecond timestamp, written as text, is used when present.
            if(sleepTime <= 0){
                SleepDayDateBean dayDateBean = sleepDao
                        .getSleepByDate(timeInMillis + "");
                if (dayDateBean != null)
                    sleepTime = dayDateBean.getSleepTime();
            }
            EachDayDateBean eachDayDateBean = new EachDayDateBean(sleepTime, date1);
            ret.add(eachDayDateBean);

        }

        return ret;
    }

    /**
     * Returns one entry per week date in getWeekDates order; null marks a future day or a day with
     * no band or local data.
     */
    public List<SleepSummary> getSleepRecords(String date) {
        List<SleepSummary> ret = new ArrayList<SleepSummary>();
        List<String> list = DateUtil.getWeekDates(date);
        int size = list.size();
        SleepSummary summary;
        for (int i = 0; i < size; ++i) {
            String date1 = list.get(i);
            // 转换成时间戳
            long timestamp = DateUtil.parseTime("yyyyMMdd", date1);
            if(timestamp > System.currentTimeMillis()){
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
                // Final so that the cloud callback's insert task can capture it.
                final SleepDao sleepDao = new SleepDao(
                        new RateDataDbHelper(App.getInstance()));
                SleepDayDateBean dayDateBean = sleepDao
                        .getSleepByDate(timestamp
                                + "");
                if (dayDateBean != null) {
                    // Only the total, deep, light and awake values come from the stored row; the
                    // rest are zero and each array holds a single 0.
                    summary = new SleepSummary(0, 0, 0, dayDateBean.getSleepTime(), dayDateBean.getDeepTime(), dayDateBean.getLightTime(), dayDateBean.getAwakeCount(), 0, new int[]{0}, new int[]{0}, new int[]{0});
                } else {

                    // Background query for the current user's SleepInfo row. The loop does not
                    // wait for it, so the day stays null here and a hit only reaches the local
                    // database.
                    AVQuery<AVObject> query = AVQuery.getQuery("SleepInfo");
                    query.whereEqualTo("sleepWithOwnUser", AVUser.getCurrentUser());
                    query.whereEqualTo("timestamp", timestamp);
                    query.findInBackground(new FindCallback<AVObject>() {


                        @Override
                        public void done(List<AVObject> dataList, AVException e) {
                            if (e == null) {
                                if(dataList.size() > 0){
                                    final SleepHistory history = (SleepHistory) dataList.get(0);

                                    ThreadPools.getPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The write runs on the pool; the last argument is 0
                                            // when the cloud row is marked uploaded and 1
                                            // otherwise.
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

    /**
     * Averages over days with data using integer division, e.g. 420 and 500 give 460, and counts
     * the days whose total meets the goal.
     */
    public SleepDataBean getSleepData(String date) {
        List<SleepSummary> list = getSleepRecords(date);
        // Goal defaults to 480 when unset; the stored value must be an Integer for the cast.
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
            if (summary == null) continue;
            daysOfSleep++;
            totalSleep += summary.getTotalSleepTime();
            totalLight += summary.getLightSleepTime();
            totalDeep += summary.getDeepSleepTime();
            dateWithTarget += (summary.getTotalSleepTime() >= target) ? 1 : 0;
            totalWake += summary.getAwakeTime();
        }

        // With no days of data every value stays 0 instead of dividing by zero.
        if (daysOfSleep != 0) {
            result = totalSleep / daysOfSleep;
            totalDeep = totalDeep / daysOfSleep;
            totalLight = totalLight / daysOfSleep;
            totalWake = totalWake / daysOfSleep;
        }

        // getEachDayDates repeats the band and database reads for each day rather than reusing
        // these summaries.
        return new SleepDataBean(result, totalWake, totalDeep, totalLight, dateWithTarget, getEachDayDates(date));
    }
}
