/*
 * Turns a day, given either as an offset from today or as a yyyyMMdd string, into a
 * SleepDayDateBean. The offset method asks the band SDK first and, under the week rule, falls back
 * to the local SleepDao. If that is empty too, it queries the cloud SleepInfo class and stores the
 * first match locally. The string method consults the band only. Both compute the same quality
 * value from total and deep sleep minutes.
 */
package com.beltedex.cocoband.presenter.health;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.App;
import com.beltedex.cocoband.bean.SleepDayDateBean;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.biz.SleepDao;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.bean.SleepHistory;
import com.beltedex.common.util.SpUtil;
import com.yc.data.bean.SleepSummary;
import com.yc.peddemo.util.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared presenter building one day's sleep summary from band data, then the local database, then
 * the cloud.
 */
public class SleepDayPresenter {

    /**
     * Created lazily by getInstance; the presenter keeps no other state, so each call depends only
     * on its argument and the services it reads.
     */
    private static SleepDayPresenter instance;

    private SleepDayPresenter() {
    }

    public static SleepDayPresenter getInstance() {
        if (instance == null) {
            instance = new SleepDayPresenter();
        }
        return instance;
    }

    /**
     * Returns null when the band has no summary for the day and none is stored locally. A cloud
     * copy is written locally in the background, so it only shows up on a later call.
     */
    public SleepDayDateBean getSleepDay(int offset) {
        // The offset is negated because it counts days back: 0 is today and 1 is yesterday. The
        // resulting string is parsed below as yyyyMMdd.
        String date = DateFormatter.formatDateOffset(-offset);
        SleepSummary day = BandManager.getSdkService().getSleepSummary(date);

        // The time zone is the device default, so dayStart becomes local midnight of that date in
        // epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // Stays 0 if parsing fails; the bean is then dated at the epoch, and the database and
        // cloud lookups use 0 as their key.
        long dayStart = 0;
        try {
            Date d = format.parse(date);
            dayStart = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DebugLog.logObject(this, "currentTime" + dayStart);
        SleepDayDateBean bean = null;
        if (day != null) {
            // The quality expression tests total < 360 first, so a total of 0 never reaches the
            // deep / total division.
            int deepTime = day.getDeepSleepTime();
            // The SDK's colours, start times and durations become the bean's status, time point
            // and duration arrays, in that order.
            int[] detailData = day.getColors();
            // Only today's total sleep time is cached under "current_sleep".
            if (offset == 0) {
                SpUtil.put("current_sleep", day.getTotalSleepTime());
            }
            // Quality: 0 when sleep time is under 360. Otherwise it is 1 when deep sleep is under
            // 25% of sleep time, else 2. E.g. 480 with 100 deep gives 20.8%, so 1; 480 with 150
            // deep gives 31.3%, so 2.
            bean = new SleepDayDateBean(dayStart,
                    day.getTotalSleepTime(),
                    day.getAwakeTime(),
                    day.getLightSleepTime(),
                    deepTime,
                    day.getBeginTime(),
                    day.getEndTime(),
                    day.getTotalSleepTime() < 360 ? 0 : ((float) deepTime / day.getTotalSleepTime()) * 100 < 25 ? 1 : 2,
                    detailData, day.getStartTimes(), day.getDurations());
        } else {
            // Days less than a week back with a bound band rely on the band only; the database and
            // cloud are consulted only for older days or when no band is bound.
            if (offset >= 7 || !BandManager.hasLastConnectedDevice()) {
                // sleepDao is effectively final, which lets the anonymous cloud callback below
                // capture it for its later insert.
                SleepDao sleepDao = new SleepDao(new RateDataDbHelper(App.getInstance()));
                // Local rows are keyed by the day-start milliseconds as a decimal string.
                SleepDayDateBean dayDateBeanTemp = sleepDao.getSleepByDate(dayStart + "");
                if (dayDateBeanTemp != null) {
                    // Rows from the database carry no detail, time points or durations, so
                    // single-zero arrays stand in.
                    bean = new SleepDayDateBean(dayStart,
                            dayDateBeanTemp.getSleepTime(),
                            dayDateBeanTemp.getAwakeCount(),
                            dayDateBeanTemp.getLightTime(),
                            dayDateBeanTemp.getDeepTime(),
                            dayDateBeanTemp.getBeginTime(),
                            dayDateBeanTemp.getEndTime(),
                            dayDateBeanTemp.getSleepTime() < 360 ? 0 : ((float) dayDateBeanTemp.getDeepTime() / dayDateBeanTemp.getSleepTime()) * 100 < 25 ? 1 : 2,
                            new int[]{0},
                            new int[]{0},
                            new int[]{0});
                } else {
                    // Matches only rows of the signed-in user whose timestamp equals dayStart
                    // exactly, the same key the local lookup used.
                    AVQuery query = AVQuery.getQuery("SleepInfo");
                    query.whereEqualTo("sleepWithOwnUser", AVUser.getCurrentUser());
                    query.whereEqualTo("timestamp", dayStart);
                    // findInBackground returns at once, and done runs later, after this method has
                    // already returned the still-null bean.
                    query.findInBackground(new FindCallback<AVObject>() {
                        @Override
                        public void done(List<AVObject> list, AVException e) {
                            // Query errors and empty results leave the local store unchanged.
                            if (e == null) {
                                // If several rows share the day, only the first is copied.
                                if (list.size() > 0) {
                                    // The cast holds because App.onCreate registers SleepHistory
                                    // as an AVObject subclass.
                                    final SleepHistory historyDate = (SleepHistory) list.get(0);
                                    ThreadPools.getPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Passes the timestamp, total, deep, light and awake
                                            // count, then an upload flag that is 0 for an uploaded
                                            // row and 1 otherwise; e.g. isUploaded true stores 0.
                                            sleepDao.insertSleep(historyDate.getTimestamp(),
                                                    historyDate.getSleepTime(), historyDate.getDeepTime(), historyDate.getLightTime(), historyDate.getAwakeCount(), historyDate.isUploaded() ? 0 : 1);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        }
        // For a day under seven days back with a bound band and no band summary, this is null and
        // no other lookup was made.
        return bean;
    }

    /**
     * Band-only lookup for a yyyyMMdd date; null when the band has no summary.
     */
    public SleepDayDateBean getSleepDay(String date) {

        // Parsed as in the offset method; an unparseable date leaves dayStart at 0, while the band
        // is still asked with the raw string.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        long dayStart = 0;
        try {
            Date d = format.parse(date);
            dayStart = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // No database or cloud fallback and no current_sleep update happen here, whatever the
        // date.
        SleepSummary day = BandManager.getSdkService().getSleepSummary(date);
        SleepDayDateBean bean = null;
        if (day != null) {
            int deepTime = day.getDeepSleepTime();
            int[] detailData = day.getColors();
            // Quality follows the offset method's rule, e.g. 300 total minutes gives 0 whatever
            // the deep time.
            bean = new SleepDayDateBean(dayStart,
                    day.getTotalSleepTime(),
                    day.getAwakeTime(),
                    day.getLightSleepTime(),
                    deepTime,
                    day.getBeginTime(),
                    day.getEndTime(),
                    day.getTotalSleepTime() < 360 ? 0 : ((float) deepTime / day.getTotalSleepTime()) * 100 < 25 ? 1 : 2,
                    detailData,
                    day.getStartTimes(),
                    day.getDurations());
        }
        return bean;
    }
}
