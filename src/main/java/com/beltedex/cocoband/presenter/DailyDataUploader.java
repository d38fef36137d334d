/*
 * Pushes a day's activity to the cloud user profile, to per-day cloud uploads, and to Google Fit
 * data sets built by AppConfig. uploadYesterdayData is the entry point. It reads the pending-parts
 * mask from preferences and fetches the day's sport record. It then calls uploadDayDetails for the
 * sport, sleep and heart-rate details and uploadDayData for distance, calories and steps, and last
 * reapplies a stored screen orientation. Success callbacks clear bits in the stored mask so that
 * later runs skip parts already sent. Helpers also award step and distance achievements and record
 * device and app-version fields on the user.
 */
package com.beltedex.cocoband.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.google.android.gms.fitness.data.DataSet;
import com.beltedex.App;
import com.beltedex.fit.AppConfig;
import com.beltedex.cocoband.bean.RateOneDayDetailBean;
import com.beltedex.cocoband.bean.SleepDayDateBean;
import com.beltedex.cocoband.bean.SportDayDateBean;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.model.band.CardModel;
import com.beltedex.cocoband.presenter.health.RateHistoryPresenter;
import com.beltedex.cocoband.presenter.health.SleepDayPresenter;
import com.beltedex.cocoband.presenter.health.SportPresenter;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.biz.UploadManager;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyDataUploader {

    /**
     * Returns the titles of every step level that steps exceeds and every distance level that
     * distance exceeds, leaving out titles already in achievements; a null list counts as empty.
     * The comparison is strict, so with levels 1000 and 5000 and steps of 5000, only the first
     * title is returned. Titles are matched to levels by index, so each title array must be at
     * least as long as its level array.
     */
    public static List<String> getNewAchievements(List<String> achievements, long steps, double distance) {
        List<String> newAchievements = new ArrayList<>();
        int[] stepArray = App.getInstance().getResources().getIntArray(R.array.step_achievement_level);
        String[] stepTitles = App.getInstance().getResources().getStringArray(R.array.step_achievement_titles);
        for (int i = 0; i < stepArray.length; i++) {
            if (steps > stepArray[i]) {
                if(achievements == null){
                    newAchievements.add(stepTitles[i]);
                }else {
                    if(!achievements.contains(stepTitles[i])){
                        newAchievements.add(stepTitles[i]);
                    }
                }
            }
        }
        int[] disArray = App.getInstance().getResources().getIntArray(R.array.dis_achievement_level);
        String[] distanceTitles = App.getInstance().getResources().getStringArray(R.array.dis_achievement_titles);
        for (int i = 0; i < disArray.length; i++) {
            if (distance > disArray[i]) {
                if(achievements == null){
                    newAchievements.add(distanceTitles[i]);
                }else {
                    if(!achievements.contains(distanceTitles[i])){
                        newAchievements.add(distanceTitles[i]);
                    }
                }
            }
        }
        return newAchievements;
    }

    /**
     * Fills in the device fields only while the stored system version is empty. It then writes the
     * Android release as the device type and manufacturer plus model as the system version, and
     * saves in the background.
     */
    public static void updateDeviceInfo() {
        AVUser currentUser = AVUser.getCurrentUser();
        UserWrapper user = new UserWrapper(currentUser);
        if (user != null) {
            String currentDeviceType = user.getUserDeviceSystemVersion();
            if (currentDeviceType == null || currentDeviceType.isEmpty()) {
                user.setUserDeviceType("Android " + Build.VERSION.RELEASE);
                user.setUserDeviceSystemVersion(Build.MANUFACTURER + " " + Build.MODEL);
                user.saveInBackground();
            }

        }
    }

    /**
     * Parses the yyyyMMdd date as midnight in the default time zone. For each of distance,
     * calories and steps that is nonzero, it builds a data set spanning 24 * 60 * 60 * 1000 =
     * 86,400,000 ms from that midnight and inserts it through AppConfig.
     */
    public static synchronized void uploadDayData(SportDayDateBean data) {

        if (data == null) {
            DebugLog.logTag("UpdateDataUtils", "data is null >>>>>>");
            return;
        }
        String date = data.getDate();
        if (date == null) {
            DebugLog.logTag("UpdateDataUtils", "date is null >>>>>>");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        long startTimestamp = 0;
        try {
            startTimestamp = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves the value at 0, so nothing is uploaded.
        if (startTimestamp == 0) {
            return;
        }
        float calories = data.getCalories();
        int step = data.getStep();
        float distance = data.getDistance();
        // Each zero metric is skipped on its own, so a day with steps but no distance still sends
        // its steps.
        if (distance != 0) {
            DebugLog.logTag("UpdateDataUtils", "start upload distance  >>>>>>");
            DataSet distanceDataSet = AppConfig.getInstance().buildDistanceSet(startTimestamp, startTimestamp + 24 * 60 * 60 * 1000, distance, App.getInstance());
            AppConfig.getInstance().insert(App.getInstance(), distanceDataSet);
        }
        if (calories != 0) {
            //upload calories
            DebugLog.logTag("UpdateDataUtils", "start upload calory  >>>>>>");
            DataSet calorySet = AppConfig.getInstance().buildCalorieSet(startTimestamp, startTimestamp + 24 * 60 * 60 * 1000, calories, App.getInstance());
            AppConfig.getInstance().insert(App.getInstance(), calorySet);
        }

        if (step != 0) {
            //upload steps
            DebugLog.logTag("UpdateDataUtils", "start upload steps  >>>>>>");
            DataSet stepSet = AppConfig.getInstance().buildStepSet(startTimestamp, startTimestamp + 24 * 60 * 60 * 1000, step, App.getInstance());
            AppConfig.getInstance().insert(App.getInstance(), stepSet);
        }

    }
    /**
     * Flags is a bitmask of parts still to upload: 1 sport, 2 sleep, 4 heart rate. After a part
     * succeeds, its bit is cleared in the stored value. For example, a stored 7 with sport
     * succeeding stores 6.
     */
    public static synchronized void uploadDayDetails(final SportDayDateBean data, final int flags, final String date) {
        // Each of the three parts runs only if its bit is set and its record exists, and each
        // reports through its own callback.
        final UploadManager uploadManager = UploadManager.getInstance();
        if(data != null && (flags & 1) == 1){
            uploadManager.uploadSport(data, new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        DebugLog.logObject(this,"upload history success");
                        AVUser currentUser = AVUser.getCurrentUser();
                        final UserWrapper user = new UserWrapper(currentUser);
                        long totalStepBefore = user.getTotalWalkCount();
                        double totalDistance;
                        // A zero stored distance is first seeded as totalStepBefore × 0.5 / 1000;
                        // for example, 20,000 prior steps gives 10.0, and today's distance is
                        // added to that.
                        if (user.getTotalDistance() == 0.0) {
                            totalDistance = totalStepBefore * 0.5 / 1000.0 + data.getDistance();
                            user.setTotalDistance(totalDistance);
                        } else {
                            totalDistance = user.getTotalDistance() + data.getDistance();
                            user.setTotalDistance(totalDistance);
                        }
                        final List<String> achievements = user.getAchievementList();
                        // Step titles use today's count, but distance titles use the running total
                        // distance.
                        final List<String> newAchievements = DailyDataUploader.getNewAchievements(achievements, data.getStep(), totalDistance);
                        if(!newAchievements.isEmpty()){
                            if(achievements != null){
                                // New titles are appended to the stored list; getNewAchievements
                                // has already left out titles present in it.
                                achievements.addAll(newAchievements);
                                user.setAchievementList(achievements);
                            }else {
                                user.setAchievementList(newAchievements);
                            }
                        }
                        user.setTotalWalkCount(totalStepBefore + data.getStep());
                        long dayHighestStep = user.getDayHighestSteps();
                        if (data.getStep() > dayHighestStep) {
                            user.setDayHighestSteps(data.getStep());
                        }
                        // Adds one exercise day for each successful sport upload.
                        user.increment("totalExerciceDays");
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    // The sport bit is cleared only after the profile save
                                    // succeeds, so a failed save leaves it set and a later run
                                    // sends sport again. Achievement cards are created locally
                                    // only after that save.
                                    PrefsUtil.put("upload_yesterday_data", false);
                                    PrefsUtil.put("data_update_success", (int) PrefsUtil.get("data_update_success", 7) & 6);
                                    if (!newAchievements.isEmpty()) {
                                        new CardModel().insertAchievements(newAchievements);
                                    }
                                }
                            }
                        });

                    } else {
                        DebugLog.logObject(this,"upload history error");
                    }
                }
            });
        }
        // Sleep and heart-rate records are looked up by date, independently of data, so they are
        // still sent when the sport record is null.
        final SleepDayDateBean sleepDayDetail = SleepDayPresenter.getInstance().getSleepDay(date);
        if(sleepDayDetail != null && (flags & 2) == 2){
            uploadManager.uploadSleep(sleepDayDetail, new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        PrefsUtil.put("upload_yesterday_data", false);
                        // Each callback reads the stored mask at that moment and clears only its
                        // own bit, so the three completions can land in any order.
                        PrefsUtil.put("data_update_success", (int) PrefsUtil.get("data_update_success", 7) & 5);
                    }
                }
            });
        }
        final RateOneDayDetailBean dayDetailBean = RateHistoryPresenter.getInstance().getRateDetail(date);
        if(dayDetailBean != null && (flags & 4) == 4){
            UploadManager.getInstance().uploadHeartRates(dayDetailBean, new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        PrefsUtil.put("upload_yesterday_data", false);
                        PrefsUtil.put("data_update_success", (int) PrefsUtil.get("data_update_success", 7) & 3);
                    }
                }
            }, date);
        }
    }
    public static synchronized void uploadYesterdayData(String yesDate) {
        DebugLog.logTag("UpdateDataUtils", "upload yesterday data ");
        // When nothing is stored the mask defaults to 7, meaning all three parts are pending; the
        // sport record may be null, which both upload methods check.
        int flags = (int) PrefsUtil.get("data_update_success",7);
        SportDayDateBean sportDayDetail = SportPresenter.getInstance().getSportDayDetail(yesDate);
        uploadDayDetails(sportDayDetail, flags, yesDate);
        uploadDayData(sportDayDetail);
        applyHeartRateMode();
    }

    /**
     * Resends the stored orientation mode (default 2) only when the stored BLE device name
     * contains a specific marker. The default name lacks that marker, so nothing is sent when no
     * name is stored.
     */
    private static synchronized void applyHeartRateMode() {
        String deviceBleName = (String) PrefsUtil.get("current_device_ble_name", "MH08");
        if (deviceBleName.contains("RH09_Heart")) {
            int mode = (int) PrefsUtil.get("hor_and_ver", 2);
            BandManager.getDeviceManager().setScreenOrientation(mode);
        }
    }


    /**
     * Writes the installed versionName to the user profile when the stored version is missing or
     * differs, saving in the background. Any exception, such as missing package info, is printed
     * and shown as a toast.
     */
    public static void updateAppVersion() {
        try {
            PackageManager packageman = App.getContext().getPackageManager();
            PackageInfo packageInfo = packageman.getPackageInfo(App.getContext().getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
            UserWrapper user = new UserWrapper(AVUser.getCurrentUser());
            String version = user.getAppVersion();
            if (version == null) {
                user.setAppVersion(currentVersion);
                user.saveInBackground();
            } else if (version != null && !version.equals(currentVersion)) {
                user.setAppVersion(currentVersion);
                user.saveInBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(e.getMessage());
        }
    }
}
