/*
 * Stores weight entries (timestamp, weight, bodyMI value, unit) in three places: a static
 * in-memory list, a local database through WeightStorage, and the cloud Weight class linked to the
 * current user. addWeight writes to the local and cloud stores and clears the memory list.
 * loadWeights reads memory first, then the database, then the cloud, and fills the earlier tiers
 * from whichever one answers. deleteWeight clears memory, removes the local row and deletes the
 * first matching cloud object.
 */
package com.beltedex.cocoband.model.data;

import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.beltedex.App;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.bean.WeightBean;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class WeightRepository {
    private RateDataDbHelper dbHelper = new RateDataDbHelper(App.getInstance());
    private WeightStorage localStore = new WeightStorage(dbHelper);
    private static WeightRepository instance;
    /**
     * Static, so all callers share it. An empty list means nothing is loaded, which sends
     * loadWeights to the database; every write or delete clears it so the next load rereads
     * storage.
     */
    private static List<WeightBean> weightCache = new ArrayList<>();

    private WeightRepository() {
    }

    public static WeightRepository getInstance() {
        if (instance == null) {
            instance = new WeightRepository();
        }
        return instance;
    }

    /**
     * Delegates to WeightStorage.updateWeight; saveRemote matches the cloud record on the same
     * timestamp.
     */
    private synchronized void saveLocal(final long timestamp, float weight, float bodyMi, int unit) {
        localStore.updateWeight(timestamp, weight, bodyMi, unit);
    }

    /**
     * Upserts the cloud record: it looks up the current user's Weight object with this timestamp
     * and updates the first match in place, or creates a new object if none is found. Failures at
     * either step are only logged, so a cloud failure leaves the local record standing.
     */
    private void saveRemote(final long timestamp, final float weight, final float bodyMi, final int unit) {
        AVQuery<AVObject> query = new AVQuery<>("Weight");
        query.whereEqualTo("timestamp", timestamp);
        query.whereEqualTo("weightWithUser", AVUser.getCurrentUser());
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // Only the first match is updated; any other objects with the same timestamp
                    // are left as they are.
                    if (list != null && list.size() > 0) {
                        AVObject object = list.get(0);
                        object.put("weight", weight);
                        object.put("bodyMI", bodyMi);
                        object.put("unit", unit);
                        object.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e != null) {
                                    DebugLog.logObjectWithClass(this,e.getMessage());
                                }
                            }
                        });
                    } else {
                        // The owner pointer is set so that later queries filtering on
                        // weightWithUser find this record.
                        AVObject object = new AVObject("Weight");
                        object.put("timestamp", timestamp);
                        object.put("weight", weight);
                        object.put("bodyMI", bodyMi);
                        object.put("unit", unit);
                        object.put("weightWithUser", AVUser.getCurrentUser());
                        object.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e != null) {
                                    DebugLog.logObjectWithClass(this,e.getMessage());
                                }
                            }
                        });
                    }

                }else {
                    DebugLog.logObjectWithClass(this,e.getMessage());
                }
            }
        });
    }

    /**
     * Clears memory and the local row at once, then deletes the cloud copy in the background; only
     * the first matching cloud object is deleted and cloud errors are ignored.
     */
    public synchronized void deleteWeight(final long timestamp) {
        weightCache.clear();
        localStore.deleteWeight(timestamp);
        AVQuery<AVObject> query = new AVQuery<>("Weight");
        query.whereEqualTo("weightWithUser", AVUser.getCurrentUser());
        query.whereEqualTo("timestamp", timestamp);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null && list.size() > 0) {
                    AVObject object = list.get(0);
                    object.deleteInBackground();
                }
            }
        });
    }

    public synchronized void addWeight(long timestamp, float weight, float bodyMi, int unit) {
        // Rejects the entry unless timestamp, weight and bodyMI are all strictly positive. For
        // example, a weight of 0 is logged and dropped before any store is touched.
        if (!(timestamp > 0 && weight > 0 && bodyMi > 0)) {
            DebugLog.logObjectWithClass(this,"Weight data insert failed! timestamp:" + timestamp + " weight:" + weight + " bodyMI:" + bodyMi);
            return;
        }
        // Clearing forces the next loadWeights to reread the database, which by then holds this
        // entry.
        if (weightCache != null) {
            weightCache.clear();
        }
        saveLocal(timestamp, weight, bodyMi, unit);
        saveRemote(timestamp, weight, bodyMi, unit);
    }

    /**
     * Delivers results only through callback and never calls it when name is null or empty. A
     * non-empty memory list is returned as it is. Otherwise the local list for name is read, and
     * if that is empty the current user's cloud records are fetched in ascending timestamp order,
     * up to 30000 of them.
     */
    public synchronized void loadWeights(String name, final ModelCallback<List<WeightBean>> callback) {
        if (!TextUtils.isEmpty(name)) {
            if (weightCache != null && weightCache.size() > 0) {
                callback.notifyResult(weightCache);
                DebugLog.logObject(this,"get data from memory");
            } else {
                localStore.getWeightList(name, new ModelCallback<List<WeightBean>>() {
                    @Override
                    protected void onResult(List<WeightBean> result) {
                        // An empty local result is treated as never synced, so the cloud is
                        // queried and its rows are written back to the database.
                        if (result == null || result.size() <= 0) {
                            AVQuery<AVObject> query = AVQuery.getQuery("Weight");
                            query.limit(30000);
                            query.whereEqualTo("weightWithUser", AVUser.getCurrentUser());
                            query.orderByAscending("timestamp");
                            query.findInBackground(new FindCallback<AVObject>() {
                                @Override
                                public void done(List<AVObject> list, AVException e) {
                                    if (e == null) {
                                        if (list != null && list.size() > 0) {
                                            List<WeightBean> listBeans = new ArrayList<>();
                                            for (AVObject object : list) {
                                                long timestamp = object.getLong("timestamp");
                                                float weight = (float)object.getDouble("weight");
                                                float weightMi = (float)object.getDouble("bodyMI");
                                                int unit = object.getInt("unit");
                                                listBeans.add(new WeightBean(timestamp, weight, weightMi, unit));
                                                // Each cloud row is also inserted locally, so the
                                                // next cold load is served from the database.
                                                localStore.insertWeight(timestamp, weight, weightMi, unit);
                                            }
                                            callback.notifyResult(listBeans);
                                            weightCache.clear();
                                            weightCache.addAll(listBeans);
                                        } else {
                                            // With no cloud records either, one entry is built
                                            // from the profile: the current weight, its computed
                                            // bodyMI, unit 0 for metric or 1 otherwise, stamped at
                                            // the start of the day sport tracking began. It is
                                            // neither stored nor cached, so the next load takes
                                            // this path again.
                                            UserWrapper userWrapper = new UserWrapper(AVUser.getCurrentUser());
                                            float currentWeight = userWrapper.getWeight();
                                            boolean mIsMetric = BandManager.isMetricUnit();
                                            float bmi = userWrapper.getBodyMI(currentWeight);
                                            WeightBean bean = new WeightBean(DateUtil.getDayStart(userWrapper.getBeginSportTimestamp()),
                                                    currentWeight, bmi, mIsMetric?0:1);
                                            List<WeightBean> list1 = new ArrayList<>();
                                            list1.add(0, bean);
                                            callback.notifyResult(list1);
                                        }
                                    } else {
                                        // On a query error the callback receives null rather than
                                        // an empty list, so callers must handle null.
                                        callback.notifyResult(null);
                                        DebugLog.logObjectWithClass(this,e.getMessage());
                                    }
                                }
                            });
                        } else {
                            // The database list goes to the callback and is then copied into the
                            // static cache.
                            callback.notifyResult(result);
                            weightCache.clear();
                            DebugLog.logObject(this,"get data from database");
                            weightCache.addAll(result);
                        }
                    }
                });
            }
        }
    }
}
