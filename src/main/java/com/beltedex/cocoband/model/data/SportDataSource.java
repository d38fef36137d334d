/*
 * Loads a week of step data for the week containing a given date. loadSportData runs on the shared
 * pool and builds two lists in getWeekDates order: the band's SportRecord per day from
 * fetchSportRecords and the step count per day from fetchEachDayDates.
 * BandConnector.buildSportData combines them, and the callback receives the result. When the band
 * has no record for a day, the entry stays null and a background cloud query saves any match back
 * to the band for later loads.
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
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.util.DateUtil;
import com.yc.data.bean.SportRecord;
import com.yc.peddemo.sdk.HealthDataOperator;

import java.util.ArrayList;
import java.util.List;

public class SportDataSource {
    /**
     * Band SDK handle taken once per instance; both fetch methods read through it.
     */
    private HealthDataOperator device = BandManager.getSdkService();

    /**
     * One entry per week date holding the band's step count, in the same order as
     * fetchSportRecords.
     */
    private List<EachDayDateBean> fetchEachDayDates(String date) {
        List<EachDayDateBean> ret = new ArrayList<EachDayDateBean>();
        List<String> days = DateUtil.getWeekDates(date);
        for (String day : days) {
            EachDayDateBean bean = new EachDayDateBean();
            bean.setDate(day);
            bean.setTotalCount(device.getStepCount(day));
            ret.add(bean);
        }
        return ret;
    }

    // 设备中没有的记录从云端拉取并写回设备
    private List<SportRecord> fetchSportRecords(String date) {
        // Gives one entry per week date; null where the band has nothing, since the cloud lookup
        // completes only after this returns.
        List<SportRecord> ret = new ArrayList<SportRecord>();
        List<String> dateList = DateUtil.getWeekDates(date);
        for (final String dateS : dateList) {
            SportRecord record = device.getStepTotal(dateS);
            if (record == null) {
                AVQuery<AVObject> query = AVQuery.getQuery("SportInfo");
                query.whereEqualTo("sportInfoWithUser", AVUser.getCurrentUser());
                // Matched by the day's midnight in milliseconds, parsed from the yyyyMMdd string.
                query.whereEqualTo("timestamp", DateUtil.parseTime("yyyyMMdd", dateS));
                query.findInBackground(new FindCallback<AVObject>() {

                    @Override
                    public void done(List<AVObject> dataList, AVException e) {
                        // Only a non-empty list is used, and only its first row; the day string is
                        // rebuilt from that row's timestamp.
                        if (dataList != null && dataList.size() > 0) {
                            AVObject object = dataList.get(0);

                            final long timestamp = object.getLong("timestamp");
                            final int stepOfDay = object.getInt("walkTotalCount");
                            final int distance = object.getInt("distance");
                            final int calories = object.getInt("caloriesTotalNumber");

                            final String dayString = DateUtil.format(
                                    "yyyyMMdd", timestamp);
                            ThreadPools.getPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Distance is divided by 1000 for the band, e.g. 2500 becomes
                                    // 2.5, and the fourth argument is always 0.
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
     * Runs on the shared pool. notifyResult is called on that pool thread, not the UI thread.
     */
    public void loadSportData(final String date, final ModelCallback<SportDataBean> callback) {
        ThreadPools.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Records are fetched before the counts, so any band write-backs still pending
                // from that step are not seen by fetchEachDayDates.
                List<SportRecord> sportRecords = fetchSportRecords(date);
                List<EachDayDateBean> eachDayDates = fetchEachDayDates(date);
                SportDataBean bean = BandConnector.buildSportData(sportRecords, eachDayDates);
                callback.notifyResult(bean);
            }
        });
    }
}
