/*
 * Assembles per-day step, distance and calorie figures from the band SDK service reached through
 * BandManager, along with a 24-slot hourly step series and a goal percentage based on preferences.
 * getSportDay prefers local SDK records and replaces today's totals with values kept in PrefsUtil.
 * On a miss it starts a LeanCloud SportInfo query, saves the result back through the SDK on a pool
 * thread and returns zeros in the meantime. getSportDayDetail reads the same record without those
 * extras.
 */
package com.beltedex.cocoband.presenter.health;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.cocoband.bean.SportDayDateBean;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.yc.data.bean.HourlyStep;
import com.yc.data.bean.SportRecord;

import java.util.ArrayList;
import java.util.List;

public class SportPresenter {

    private static SportPresenter instance;

    private SportPresenter() {
    }

    public static SportPresenter getInstance() {
        if (instance == null) {
            instance = new SportPresenter();
        }
        return instance;
    }

    public SportDayDateBean getSportDay(int offset) {
        // Today's local midnight minus offset whole days, in ms: offset 1 gives a time 86,400,000
        // ms earlier. The same value is the cloud query key.
        long time = (DateUtil.getTodayStart() / 1000 - offset * 24L * 3600) * 1000;
        String dateTime = DateUtil.format("yyyyMMdd", time);
        DebugLog.logObject(this, "offset >>>>>>>>>> " + offset);
        DebugLog.logObject(this, "time >>>>>>> " + (DateUtil.getTodayStart() / 1000 - 24 * 3600 * offset) * 1000);
        DebugLog.logObject(this, "day >>>>>>>>> " + dateTime);
        SportRecord day = getSportData(dateTime);
        if (day != null) {

            float distance = day.getDistance();

            // A whole-number distance is divided by 1000, so 2500.0 becomes 2.5, while 2.5 is left
            // as it is.
            float fraction = distance % 1;
            if (fraction == 0.0) {
                distance = distance / 1000;
            }
            DebugLog.logTag("SPORTDAY", " distance: " + distance + " calories: " + day.getCalories());

            // For today, the totals come from preferences rather than from the SDK record, which
            // supplies only the date.
            if (offset == 0) {
                int totalStepsCount = (int) PrefsUtil.get("steps", 0);
                float totalDistance = (float) PrefsUtil.get("distance", 0f);
                float totalCalories = (float) PrefsUtil.get("calories", 0f);
                return new SportDayDateBean(day.getDate(), totalStepsCount, totalDistance, totalCalories, getStepsPercent(dateTime), getHourlySteps(dateTime));
            } else {
                return new SportDayDateBean(day.getDate(), day.getSteps(), distance, day.getCalories(), getStepsPercent(dateTime), getHourlySteps(dateTime));
            }
        } else {
            // 当配置对象获取不到时，去leanCloud取得
            AVQuery query = AVQuery.getQuery("SportInfo");
            // Matched by the current user and by a timestamp equal to the day's midnight computed
            // above.
            query.whereEqualTo("sportInfoWithUser", AVUser.getCurrentUser());
            query.whereEqualTo("timestamp", time);
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (list != null && list.size() > 0) {
                        AVObject object = list.get(0);
                        long timestamp = object.getLong("timestamp");/**< 时间戳*/
                        final int stepOfDay = object.getInt("walkTotalCount");/**< 每天走的总步数*/
                        double distance = object.getDouble("distance");
                        final int calories = object.getInt("caloriesTotalNumber");/**< 每天消耗的总千卡数*/

                        // The same whole-number rule as for local records is applied before
                        // saving.
                        double fraction = distance % 1;
                        if (fraction == 0.0) {
                            distance = distance / 1000;
                        }
                        Log.d("SPORTDAY", " v: " + fraction);
                        final String dateTime = DateUtil.format("yyyyMMdd", timestamp);
                        Log.d("SPORTDAY", " timeStamp: " + dateTime + " stepOfDay: " + stepOfDay
                                + " distance: " + distance + " calories: " + calories);

                        final double finalDistance = distance;
                        // saveDayTotal runs on a pool thread with 0 as its fourth argument; the
                        // bean returned below does not include these values.
                        ThreadPools.getPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                BandManager.getSdkService().saveDayTotal(dateTime,
                                        stepOfDay,
                                        (float) finalDistance,
                                        0,
                                        calories);
                            }
                        });
                    }
                }
            });
        }
        // Reached only on a local miss: zero totals, a "0" percent and the padded hourly series.
        return new SportDayDateBean(dateTime, 0, 0, 0, "0", getHourlySteps(dateTime));
    }

    /**
     * 获取每天的健身分类数据
     */
    public SportRecord getSportData(String date) {
        return BandManager.getSdkService().getStepTotal(date);
    }

    /**
     * 获取 24 小时步行数
     */
    public List<HourlyStep> getHourlySteps(String date) {
        List<HourlyStep> list;
        // getStepList is called twice when its result is non-null; a null result becomes an empty
        // list.
        if (BandManager.getSdkService().getStepList(date) != null) {
            list = BandManager.getSdkService().getStepList(date);
        } else {
            list = new ArrayList<>();
        }

        // 补齐缺少的整点数据
        for (int i = 1; i < 25; i++) {
            if (i - 1 >= list.size()) {
                list.add(new HourlyStep(i * 60, 0));
            } else if (list.get(i - 1).getTime() != i * 60) {
                list.add(i - 1, new HourlyStep(i * 60, 0));
            }
            DebugLog.logObject(this, "step: " + list.get(i - 1).getSteps() + "  time: " + list.get(i - 1).getTime());
        }
        return list;
    }

    /**
     * 根据配置的目标运动数与实际的运动数计算结果百分比
     */
    public String getStepsPercent(String date) {
        int target = (int) PrefsUtil.get("steps_target2", 10000);
        int totalStepsCount = BandManager.getSdkService().getStepCount(date);
        // Truncated percent of the target: 7,345 steps against 10,000 gives "73". Because the
        // division is in float, a target of 0 gives Infinity, which casts to Integer.MAX_VALUE, or
        // NaN, which casts to 0 when steps are also 0.
        return String.valueOf(((int) (((float) totalStepsCount / (float) target) * 100)));
    }


    public SportDayDateBean getSportDayDetail(String date) {
        // Unlike getSportDay, distance is passed without conversion and today's totals are not
        // taken from preferences.
        SportRecord day = getSportData(date);
        if (day != null) {

            return new SportDayDateBean(day.getDate(), day.getSteps(), day.getDistance(), day.getCalories(), getStepsPercent(date), getHourlySteps(date));
        }
        // On a miss, the hourly series holds a single zero entry rather than 24 slots.
        ArrayList<HourlyStep> hourlySteps = new ArrayList<>();
        hourlySteps.add(new HourlyStep(0, 0));
        return new SportDayDateBean(date, 0, 0, 0, "0", hourlySteps);
    }

}
