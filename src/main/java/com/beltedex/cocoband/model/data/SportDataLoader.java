/*
 * Loads a month of step data for the month containing a given date. loadSportData runs on the
 * shared pool and calls fetchSportRecords for one SportRecord per month date, then
 * fetchEachDayDates for each date's step count. It passes both lists, which share getMonthDates
 * order, to BandConnector.buildSportData and delivers the result through the callback. Days the
 * band lacks stay null in the records list while a background cloud query looks them up; a hit is
 * saved back to the band for later loads, not into this result.
 */
package com.beltedex.cocoband.model.data;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.cocoband.bean.EachDayDateBean;
import com.beltedex.cocoband.bean.SportDataBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.util.BandConnector;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.util.DateUtil;
import com.yc.data.bean.SportRecord;
import com.yc.peddemo.sdk.HealthDataOperator;

import java.util.ArrayList;
import java.util.List;

public class SportDataLoader {
    private HealthDataOperator device = BandManager.getSdkService();

    // 设备中没有的记录从云端拉取并写回设备
    private List<SportRecord> fetchSportRecords(String date) {
        // Gives one entry per month date; an entry is null when the band has no total for that
        // day, because the cloud lookup finishes after this method returns.
        List<SportRecord> ret = new ArrayList<SportRecord>();
        List<String> dateList = DateUtil.getMonthDates(date);
        for (final String dateS : dateList) {
            SportRecord record = device.getStepTotal(dateS);
            if (record == null) {
                AVQuery<AVObject> query = AVQuery.getQuery("SportInfo");
                query.whereEqualTo("sportInfoWithUser", AVUser.getCurrentUser());
                // The cloud row is matched by the day's midnight in milliseconds, parsed from the
                // yyyyMMdd string.
                query.whereEqualTo("timestamp", DateUtil.parseTime("yyyyMMdd", dateS));
                query.findInBackground(new FindCallback<AVObject>() {

                    @Override
                    public void done(List<AVObject> dataList, AVException e) {
                        // Only a non-empty list is used, and only its first row.
                        if (dataList != null && dataList.size() > 0) {
                            AVObject object = dataList.get(0);

                            final long timestamp = object.getLong("timestamp");
                            final int stepOfDay = object.getInt("walkTotalCount");
                            final int distance = object.getInt("distance");
                            final int calories = object.getInt("caloriesTotalNumber");

                            // The day string is rebuilt from the row's own timestamp rather than
                            // taken from dateS.
                            final String dayString = DateUtil.format(
                                    "yyyyMMdd", timestamp);
                            DebugLog.logTag("SPORTMonth", " timeStamp: " + dayString + " stepOfDay: " + stepOfDay + " distance: " + distance + " calories: " + calories);
                            ThreadPools.getPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Distance is divided by 1000 to get the float the band takes,
                                    // e.g. 3500 becomes 3.5; the fourth argument is always 0.
                                    device.saveDayTotal(dayString, stepOfDay, distance / 1000f, 0, calories);

                                }
                            });


                        }
                    }


                });
            }
            ret.add(record);
        }
        return ret;

    }

    /**
     * Step counts per month date in the same order as fetchSportRecords, so entries at the same
     * index refer to the same day.
     */
    private List<EachDayDateBean> fetchEachDayDates(String date) {
        List<EachDayDateBean> ret = new ArrayList<EachDayDateBean>();
        List<String> days = DateUtil.getMonthDates(date);
        for (String day : days) {
            EachDayDateBean bean = new EachDayDateBean();
            bean.setDate(day);
            bean.setTotalCount(device.getStepCount(day));
            ret.add(bean);
        }
        return ret;
    }

    /**
     * Runs on the shared pool and calls notifyResult on that thread. Both lists are built from
     * getMonthDates with the same argument.
     */
    public void loadSportData(final String date, final ModelCallback<SportDataBean> callback) {
        ThreadPools.getPool().execute(new Runnable() {
            @Override
            public void run() {
                List<SportRecord> sportRecords = fetchSportRecords(date);
                // Runs after fetchSportRecords in the same task; counts come from the band as it
                // is at that moment, so pending cloud write-backs may not be included.
                List<EachDayDateBean> eachDayDates = fetchEachDayDates(date);
                SportDataBean bean = BandConnector
                        .buildSportData(sportRecords, eachDayDates);
                callback.notifyResult(bean);
            }
        });
    }
}
