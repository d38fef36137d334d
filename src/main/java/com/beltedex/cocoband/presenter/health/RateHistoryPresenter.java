/*
 * Builds one day's heart-rate summary (integer average, maximum, minimum and the day's readings)
 * from records that PedometerManager returns for a yyyyMMdd date. When nothing is stored locally,
 * the offset overload also starts a LeanCloud query for the day's HeartRateInfo object and, on a
 * pool thread, writes its readings through HeartRateDao. That call returns a zero placeholder in
 * the meantime, so the fetched readings never appear in its result. The date-string overload
 * returns null in that case instead of fetching.
 */
package com.beltedex.cocoband.presenter.health;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.App;
import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.bean.RateOneDayDetailBean;
import com.beltedex.cocoband.biz.HeartRateDao;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.model.band.PedometerManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.util.DateUtil;
import com.yc.peddemo.util.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Lazily created singleton; both overloads share the rateModel field and hold no other state.
 */
public class RateHistoryPresenter {

    private static RateHistoryPresenter instance;

    /**
     * Source of locally stored readings, queried by date string in both overloads and again inside
     * the background task.
     */
    public PedometerManager rateModel = PedometerManager.getInstance();

    public static RateHistoryPresenter getInstance() {
        if (instance == null) {
            instance = new RateHistoryPresenter();
        }
        return instance;
    }


    /**
     * 某天心率历史数据
     */
    public RateOneDayDetailBean getRateDetail(int offset) {
        // The offset counts days back from today because it is negated before formatting: 0 is
        // today, 1 is yesterday.
        String date = DateFormatter.formatDateOffset(-offset);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // Midnight of the date in the default time zone; it stays 0 if parsing fails, and that 0
        // then flows into every bean and into the cloud query.
        long dayStart = 0;
        try {
            Date d = format.parse(date);
            dayStart = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<RateOneDayBean> list = rateModel.getRateDataByDate(date);
        RateOneDayDetailBean detailBean;
        int averageRate = 0;
        int maxHeartRateOfOneDay = 0;
        int minHeartRateOfOneDay = 0;
        int size = 0;
        if (list != null && list.size() > 0) {
            // Seeding max and min from the first reading keeps them at real values instead of 0.
            maxHeartRateOfOneDay = list.get(0).getRate();
            minHeartRateOfOneDay = list.get(0).getRate();

            List<RateOneDayBean> rateList = new ArrayList<>();
            size = list.size();
            // Both branches copy every reading from last to first and stamp each copy with
            // dayStart; the 30-record threshold does not change what is copied.
            if (size > 30) {
                for (int i = size - 1; i >= 0; i--) {
                    RateOneDayBean bean = new RateOneDayBean(list.get(i).getTime(), list.get(i).getRate(), dayStart);
                    rateList.add(bean);
                    int rate = bean.getRate();
                    if (maxHeartRateOfOneDay < rate) {
                        maxHeartRateOfOneDay = rate;
                    } else if (minHeartRateOfOneDay > rate) {
                        minHeartRateOfOneDay = rate;
                    }
                    averageRate = averageRate + rate;
                }
            } else {
                for (int i = size - 1; i >= 0; i--) {
                    rateList.add(new RateOneDayBean(list.get(i).getTime(), list.get(i).getRate(), dayStart));
                    int rate = list.get(i).getRate();
                    if (maxHeartRateOfOneDay < rate) {
                        maxHeartRateOfOneDay = rate;
                    } else if (minHeartRateOfOneDay > rate) {
                        minHeartRateOfOneDay = rate;
                    }
                    averageRate = averageRate + rate;
                }
            }
            // Integer division truncates: readings 70, 75 and 81 sum to 226, and 226 / 3 gives 75.
            // size is at least 1 here, so this never divides by zero.
            averageRate = averageRate / size;
            detailBean = new RateOneDayDetailBean(averageRate, maxHeartRateOfOneDay, minHeartRateOfOneDay, rateList);
        } else {
            // No local readings: look up the day's cloud record, matched by the current user and
            // by a timestamp equal to dayStart.
            AVQuery query = AVQuery.getQuery("HeartRateInfo");
            query.whereEqualTo("heartWithUser", AVUser.getCurrentUser());
            query.whereEqualTo("timestamp", dayStart);
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(final List<AVObject> list, AVException e) {
                    if (list != null && list.size() > 0) {
                        // Only the first match is used; its heartRates list holds maps with time
                        // and rate entries.
                        final AVObject object = list.get(0);
                        final long timestamp = object.getLong("timestamp");
                        final List heartRates = object.getList("heartRates");

                        // The callback hands the store writes to the shared pool instead of doing
                        // them itself.
                        ThreadPools.getPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                String dateTime = DateUtil.format("yyyyMMdd", timestamp);
                                List<RateOneDayBean> heartDataOfOneDay = rateModel.getRateDataByDate(dateTime);
                                // Local data is read again before inserting, so the cloud copy is
                                // only written when the day is still empty at that point.
                                if (heartDataOfOneDay.size() == 0) {
                                    DebugLog.logObject(this, "heartDataOfOneDay.size() == 0 ");
                                    int size = heartRates.size();
                                    for (int j = 0; j < size; j++) {
                                        // Entries that are null or lack a time or a rate are
                                        // skipped.
                                        if (heartRates.get(j) == null
                                                || ((HashMap) heartRates.get(j)).get("time") == null
                                                || ((HashMap) heartRates.get(j)).get("rate") == null) {
                                            continue;
                                        }
                                        long time = (long) ((HashMap) heartRates.get(j)).get("time");
                                        int rate = (int) ((HashMap) heartRates.get(j)).get("rate");
                                        HeartRateDao heartRateDao = new HeartRateDao(new RateDataDbHelper(App.getInstance()));
                                        // Stored as whole minutes from the record's timestamp: a
                                        // reading at timestamp + 5,400,000 ms lands at minute 90.
                                        heartRateDao.insertHeartRate(dateTime, (int) ((time - timestamp) / 60000), rate);
                                        DebugLog.logObject(this, "tiem : " + time + "  rate : " + rate);
                                    }
                                } else {
                                    DebugLog.logObject(this, "heartDataOfOneDay.size() != 0 ");
                                }
                            }
                        });
                    }
                }
            });

            // Returned at once: one zero reading at dayStart, with average, max and min all 0.
            List<RateOneDayBean> rateList = new ArrayList<>();
            rateList.add(new RateOneDayBean(0, 0, dayStart));
            detailBean = new RateOneDayDetailBean(averageRate, maxHeartRateOfOneDay, minHeartRateOfOneDay, rateList);
        }
        return detailBean;
    }

    /**
     * 某天心率历史数据
     */
    public RateOneDayDetailBean getRateDetail(String date) {
        // Same parsing and summary as the offset overload, but for an explicit yyyyMMdd date.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        long dayStart = 0;
        try {
            Date d = format.parse(date);
            dayStart = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<RateOneDayBean> list = rateModel.getRateDataByDate(date);
        RateOneDayDetailBean detailBean;
        int averageRate = 0;
        int maxHeartRateOfOneDay = 0;
        int minHeartRateOfOneDay = 0;
        int size = 0;
        if (list != null && list.size() > 0) {
            maxHeartRateOfOneDay = list.get(0).getRate();
            minHeartRateOfOneDay = list.get(0).getRate();

            List<RateOneDayBean> rateList = new ArrayList<>();
            size = list.size();
            if (size > 30) {
                for (int i = size - 1; i >= 0; i--) {
                    RateOneDayBean bean = new RateOneDayBean(list.get(i).getTime(), list.get(i).getRate(), dayStart);
                    rateList.add(bean);
                    int rate = bean.getRate();
                    if (maxHeartRateOfOneDay < rate) {
                        maxHeartRateOfOneDay = rate;
                    } else if (minHeartRateOfOneDay > rate) {
                        minHeartRateOfOneDay = rate;
                    }
                    averageRate = averageRate + rate;
                }
            } else {
                for (int i = size - 1; i >= 0; i--) {
                    rateList.add(new RateOneDayBean(list.get(i).getTime(), list.get(i).getRate(), dayStart));
                    int rate = list.get(i).getRate();
                    if (maxHeartRateOfOneDay < rate) {
                        maxHeartRateOfOneDay = rate;
                    } else if (minHeartRateOfOneDay > rate) {
                        minHeartRateOfOneDay = rate;
                    }
                    averageRate = averageRate + rate;
                }
            }
            averageRate = averageRate / size;
            detailBean = new RateOneDayDetailBean(averageRate, maxHeartRateOfOneDay, minHeartRateOfOneDay, rateList);
        } else {
            // Unlike the offset overload, no cloud lookup is made, so callers must handle null.
            detailBean = null;
        }
        return detailBean;
    }
}
