/*
 * Records and reads the current user's daily weights through WeightRepository and turns them into
 * display lists. Saving normalizes the time to the day start and stores a body index with a flag
 * of 0 when the band is BLE-connected or 1 otherwise. A save for today also updates the user
 * profile and the band. loadWeights feeds two derived views: loadFilledWeights pads every day from
 * the earlier of the user's start day and the first record up to today, and loadAveragedWeights
 * groups records into weeks, newest first, with a summary entry for each week.
 */
package com.beltedex.cocoband.presenter.health;

import android.util.Log;

import com.avos.avoscloud.AVUser;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.bean.WeightBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.model.data.WeightRepository;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.biz.UserManager;
import com.beltedex.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WeightPresenter {

    private WeightRepository weightModel;

    private static WeightPresenter instance;

    private WeightPresenter() {
        weightModel = WeightRepository.getInstance();
    }

    public static WeightPresenter getInstance() {
        if (instance == null) {
            instance = new WeightPresenter();
        }
        return instance;
    }

    public void deleteWeight(long time) {
        UserWrapper user = new UserWrapper(AVUser.getCurrentUser());
        // A record whose time equals the user's begin-sport timestamp is never deleted.
        if (time != user.getBeginSportTimestamp()) {
            weightModel.deleteWeight(time);
        }
    }

    public void saveWeight(long timestamp, float weight) {
        // Records are keyed by day start, so two saves on the same day pass the same time key.
        long time = DateUtil.getDayStart(timestamp); // 去掉时分秒的时间

        UserWrapper user = new UserWrapper(AVUser.getCurrentUser());
        boolean isConnected = BandManager.isBleConnected();

        // 计算 BMI 指数
        float body = user.getBodyMI(weight);
        // The last argument is 0 when the band is connected and 1 otherwise, the same rule used
        // for padded and summary entries.
        weightModel.addWeight(time, weight, body, isConnected ? 0 : 1);
        // 存入leancloud缓存中
        UserManager.getInstance().updateUserWeight(AVUser.getCurrentUser().getUsername(), (int) weight);

        // Only today's weight updates the profile, which is saved in the background, and the band,
        // which receives the weight cast to int, so 65.8 becomes 65.
        if (time == DateUtil.getTodayStart()) {
            user.setWeight(weight);
            user.saveInBackground();
            BandManager.setBodyWeight((int) weight);
        }
    }

    public void loadWeights(final ModelCallback<List<WeightBean>> callback) {
        // With no signed-in user, the callback is never called.
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        weightModel.loadWeights(AVUser.getCurrentUser().getObjectId(), new ModelCallback<List<WeightBean>>() {
            @Override
            protected void onResult(List<WeightBean> list) {
                // A null list is only logged and the caller gets no callback, so the callbacks
                // below are only handed non-null lists.
                if (list != null) {
                    callback.notifyResult(list);
                } else {
                    DebugLog.logObjectWithClass(this, "Query Weight data error!");
                }
            }
        });
    }

    public void loadFilledWeights(final ModelCallback<List<WeightBean>> callback) {

        loadWeights(new ModelCallback<List<WeightBean>>() {
            @Override
            protected void onResult(List<WeightBean> list) {
                if (list != null) {
                    ArrayList<WeightBean> filledList = new ArrayList<WeightBean>();

                    // The loaded list must be non-empty and ordered by ascending day start,
                    // because its element at index 0 is read unconditionally and treated as the
                    // earliest day.
                    filledList.addAll(list);

                    Log.d("TESTWEIGHT", "Size addAll : " + filledList.get(0).timestamp);

                    UserWrapper user = new UserWrapper(AVUser.getCurrentUser());
                    int days;

                    // The range starts at the earlier of the user's begin-sport day and the first
                    // record.
                    long begin = DateUtil.getDayStart(user.getBeginSportTimestamp());
                    if (filledList.get(0).timestamp < begin) {
                        begin = filledList.get(0).timestamp;
                    }
                    long now = DateUtil.getDayStart(System.currentTimeMillis());

                    // Inclusive day count: a begin three days before today gives 4.
                    days = (int) ((now - begin) / (24 * 3600 * 1000) + 1);
                    Log.d("TESTWEIGHT", "days : " + days);
                    // Padding runs only when some day lacks a record.
                    if (days != 0 && days > filledList.size()) {
                        float current = user.getWeight();

                        boolean isConnected = BandManager.isBleConnected();

                        // 计算 BMI 指数
                        float body = user.getBodyMI(current);

                        // 为缺少记录的日期补上前一天的体重
                        for (int i = 0; i < days; i++) {
                            // Walks day i from begin. Past the end of the list it appends the
                            // previous day's weight. On a gap it inserts the previous day's
                            // weight, or the user's current weight for day 0. With records on days
                            // 0 and 2, day 1 is inserted with day 0's weight.
                            long time = (begin + 24 * 3600 * 1000L * i);
                            if (i > filledList.size() - 1) {
                                filledList.add(new WeightBean(time, filledList.get(i - 1).getWeight(), body, isConnected ? 0 : 1));
                            } else if (time != filledList.get(i).timestamp) {
                                float weight = i == 0 ? user.getWeight() : filledList.get(i - 1).getWeight();
                                filledList.add(i, new WeightBean(time, weight, body, isConnected ? 0 : 1));
                            }
                        }
                    }

                    Log.d("TESTWEIGHT", "Size : " + filledList.size());

                    callback.notifyResult(filledList);
                } else {
                    DebugLog.logObjectWithClass(this, "Query Weight data error!");
                }
            }
        });
    }

    /**
     * Groups records by the first date of DateUtil.getWeekDays for their timestamp. Emits groups
     * newest first, each as a summary WeightBean followed by the group's records.
     */
    public void loadAveragedWeights(final ModelCallback<List<WeightBean>> callback) {
        loadWeights(new ModelCallback<List<WeightBean>>() {
            @Override
            protected void onResult(List<WeightBean> list) {

                // Keys are the millisecond time of the first date that DateUtil.getWeekDays
                // returns for each record.
                HashMap<Long, List<WeightBean>> map = new HashMap<Long, List<WeightBean>>();

                // list is non-null here because loadWeights forwards only non-null lists.
                for (int i = 0; i < list.size(); i++) {
                    WeightBean weightBean = list.get(i);
                    Date weekStart = DateUtil.getWeekDays(weightBean.timestamp).get(0);
                    if (map.containsKey(weekStart.getTime())) {
                        List<WeightBean> week = map.get(weekStart.getTime());
                        week.add(weightBean);
                    } else {
                        List<WeightBean> week = new ArrayList<>();
                        week.add(weightBean);
                        map.put(weekStart.getTime(), week);
                    }
                }

                List<WeightBean> averaged = new ArrayList<>();
                ArrayList<Long> keyList = new ArrayList();

                for (Long key : map.keySet()) {
                    keyList.add(key);
                }
                // Sorting keys ascending and walking from the end puts the newest week first.
                Collections.sort(keyList);
                for (int i = keyList.size() - 1; i >= 0; i--) {
                    List<WeightBean> week = map.get(keyList.get(i));
                    float totalWeight = 0;
                    for (WeightBean weight : week) {
                        totalWeight += weight.getWeight();
                        Log.d("WEIGHT", "getWeight" + weight.getWeight());
                    }
                    Log.d("WEIGHT", "averageWeight" + totalWeight);
                    // Each week holds at least one record, so this never divides by zero: 70.0,
                    // 71.0 and 72.5 average to about 71.17.
                    float averageWeight = totalWeight / week.size();
                    // The summary entry takes the week key as its second argument and precedes
                    // that week's records, which keep their loaded order.
                    averaged.add(new WeightBean(1, keyList.get(i), averageWeight, BandManager.isBleConnected() ? 0 : 1));
                    averaged.addAll(week);
                }

                callback.notifyResult(averaged);
            }
        });
    }
}
