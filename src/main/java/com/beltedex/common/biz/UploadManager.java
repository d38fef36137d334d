/*
 * Turns local activity, sleep and heart-rate data into cloud records and saves them in the
 * background through the AVOS cloud SDK. uploadTodayHistory chains its steps. It saves a History
 * built from a HistoryData row and the local user's targets, and only after that save succeeds
 * does it mark the local row uploaded through UserManager. It then adds the day to the user's step
 * and distance totals, awards new achievements and saves the user, and once that succeeds it
 * inserts the new achievements through CardModel. The sport, sleep and heart-rate uploads need a
 * signed-in current user and pass the caller's SaveCallback straight to the save.
 */
package com.beltedex.common.biz;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.beltedex.App;
import com.beltedex.cocoband.bean.HeartRateBean;
import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.bean.RateOneDayDetailBean;
import com.beltedex.cocoband.bean.SleepDayDateBean;
import com.beltedex.cocoband.bean.SportDayDateBean;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.model.target.UserTargetModel;
import com.beltedex.cocoband.model.band.CardModel;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.common.bean.HeartRateHistory;
import com.beltedex.common.bean.History;
import com.beltedex.common.bean.SleepHistory;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.watchassistant.HistoryData;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;

import java.util.ArrayList;
import java.util.List;

public class UploadManager {

    private static UploadManager instance;

    private UploadManager() {}

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * realUser comes from the local table by the cloud username. With no local row for that user
     * (another account has signed in since), the default targets below apply.
     */
    public void uploadTodayHistory(final HistoryData historyData, final AVUser user) {
        // update today needed data
        User realUser = UserManager.getInstance().getUser(user.getUsername());
        // A blank User has every target null, so all three defaults apply: 500 for calories, 10000
        // for steps and 75 for time.
        if (realUser == null) realUser = new User();
        int calorieTarget = realUser.getCaloryTarget() == null ? 500 : realUser.getCaloryTarget();
        long stepTarget = realUser.getWalkTarget() == null ? 10000 : realUser.getWalkTarget();
        long sportTimeTarget = realUser.getTimeTarget() == null ? 75 : realUser.getTimeTarget();

        History history = new History();
        history.setTimestamp(historyData.getId());
        history.setUser(user);
        history.setActivityTotalTime(historyData.getTime() == null ? 0 : historyData.getTime());
        history.setSportTimeTarget(sportTimeTarget);
        // Finishing needs a strictly greater value: 10000 steps against a 10000 target is not
        // finished, and a missing reading counts as not finished. The same rule holds for calories
        // and steps below.
        history.setFinishTimeTarget(historyData.getTime() != null ? historyData.getTime() > sportTimeTarget : false);
        history.setCaloriesTarget(calorieTarget);
        history.setCaloriesTotal(historyData.getCalories() == null ? 0.0 : historyData.getCalories());
        history.setFinishCaloriesTarget(historyData.getCalories() != null ? historyData.getCalories() > calorieTarget : false);
        history.setFinishWalkTarget(historyData.getSteps() != null ? historyData.getSteps() > stepTarget : false);
        history.setWalkTotalCount(historyData.getSteps() != null ? historyData.getSteps() : 0L);
        history.setWalkTarget(stepTarget);
        // The cast truncates, so a distance of 1234.9 is stored as 1234.
        history.setDistance((int) (historyData.getDistance() == null ? 0.0F : historyData.getDistance()));
        history.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // On a failed save nothing else runs: the local row keeps its unuploaded flag, so
                // UserManager.getUnsyncedHistory keeps returning it.
                if (e == null) {
                    UserManager.getInstance().markHistoryUploaded(historyData.getId());
                    UserWrapper userWrapper = new UserWrapper(user);
                    long totalWalkCount = userWrapper.getTotalWalkCount();
                    long todayWalkCount = historyData.getSteps() != null ? historyData.getSteps() : 0L;
                    totalWalkCount += todayWalkCount;
                    userWrapper.setTotalWalkCount(totalWalkCount);
                    // This is half of the new cumulative step count, used only while the stored
                    // total distance is still zero; for example, 20000 total steps give 10000.0.
                    double disMileStone = totalWalkCount * 0.5;
                    float todayDistance = historyData.getDistance() == null ? 0.0F : historyData.getDistance();
                    double realDis;
                    // The first accumulation also seeds the total from the steps: 0 + 3000 today +
                    // 10000 gives 13000. Later days add only that day's distance.
                    if (userWrapper.getTotalDistance() == 0) {
                        realDis = userWrapper.getTotalDistance() + todayDistance + disMileStone;
                        userWrapper.setTotalDistance(realDis);
                    } else {
                        realDis = userWrapper.getTotalDistance() + todayDistance;
                        userWrapper.setTotalDistance(realDis);
                    }

                    List<String> achievements = userWrapper.getAchievementList();
                    // A user without a list starts from an empty one.
                    if (achievements == null) achievements = new ArrayList<>();
                    // Only today's steps are passed here, while the distance is the running total.
                    // Step achievements therefore depend on one day and distance achievements on
                    // the whole history.
                    List<String> newAchievements = filterNewAchievements(achievements, todayWalkCount, realDis);
                    if (!newAchievements.isEmpty()) {
                        achievements.addAll(newAchievements);
                        userWrapper.setAchievementList(achievements);
                    }
                    // The user is saved even with no new achievements, because the totals changed.
                    // Achievement cards are inserted locally only after this save succeeds.
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null && !newAchievements.isEmpty()) {
                                new CardModel().insertAchievements(newAchievements);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns without calling the callback when nobody is signed in. The step target comes from
     * UserTargetModel rather than the local User row, and the date string is parsed as yyyyMMdd.
     */
    public void uploadSport(SportDayDateBean sportDayDateBean, SaveCallback callback) {
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        int stepTarget = new UserTargetModel().getStepsTarget();
        History history = new History();
        history.setTimestamp(DateUtil.parseTime("yyyyMMdd", sportDayDateBean.getDate()));
        history.setUser(AVUser.getCurrentUser());
        history.setDeviceType(DeviceNames.getCurrentDeviceName());
        history.setCaloriesTotal(sportDayDateBean.getCalories());
        history.setDeviceBleMacAddress((String) PrefsUtil.get("last_connect_device_address", ""));
        history.setFinishWalkTarget(sportDayDateBean.getStep() > stepTarget);
        history.setWalkTotalCount(sportDayDateBean.getStep());
        history.setWalkTarget(stepTarget);
        // Scales by 1000 before truncating, so 2.5 becomes 2500.
        history.setDistance((int) (sportDayDateBean.getDistance() * 1000.0F));
        history.saveInBackground(callback);
    }

    /**
     * Returns without calling the callback when nobody is signed in. The bean's date is passed on
     * unparsed, unlike in uploadSport.
     */
    public void uploadSleep(SleepDayDateBean sleepDayDateBean, SaveCallback callback) {
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        int totalSleep = new UserTargetModel().getSleepTarget();
        SleepHistory sleepHistory = new SleepHistory();

        sleepHistory.setDate(sleepDayDateBean.getDate());
        sleepHistory.setSleepTarget(totalSleep);
        sleepHistory.setAwakeCount(sleepDayDateBean.getAwakeCount());
        // Unlike the step targets, the sleep target uses >=, so sleeping exactly the target counts
        // as reached.
        sleepHistory.setSleepTargetReached(sleepDayDateBean.getSleepTime() >= totalSleep);
        sleepHistory.setDeviceType("CoBand");
        sleepHistory.setSleepQuality(sleepDayDateBean.getSleepQuality());
        sleepHistory.setSleepTime(sleepDayDateBean.getSleepTime());
        sleepHistory.setLightTime(sleepDayDateBean.getLightTime());
        sleepHistory.setDeepTime(sleepDayDateBean.getDeepTime());
        sleepHistory.setUser(AVUser.getCurrentUser());
        sleepHistory.setDeviceBleMacAddress((String) PrefsUtil.get("last_connect_device_address", ""));
        sleepHistory.setAwakeCount(sleepDayDateBean.getAwakeCount());
        sleepHistory.saveInBackground(callback);
    }

    /**
     * Returns without calling the callback when nobody is signed in. currentDate is parsed as
     * yyyyMMdd and serves as the base for every sample time.
     */
    public void uploadHeartRates(RateOneDayDetailBean rateOneDayDetailBean, SaveCallback callback, String currentDate) {
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        long mills = DateUtil.parseTime("yyyyMMdd", currentDate);
        HeartRateHistory heartRateHistory = new HeartRateHistory();
        heartRateHistory.setDeviceType("CoBand");
        heartRateHistory.setDeviceBleMacAddress((String) PrefsUtil.get("last_connect_device_address", ""));
        heartRateHistory.setUser(AVUser.getCurrentUser());
        heartRateHistory.setTimestamp(mills);
        List<RateOneDayBean> dataShowList = rateOneDayDetailBean.getOneDayHeartRates();
        List<HeartRateBean> heartRates = new ArrayList<>();
        for (int i = 0; i < dataShowList.size(); i++) {
            // A zero rate is a sample without a reading and is left out.
            if (dataShowList.get(i).getRate() == 0) {
                continue;
            }
            HeartRateBean heartRateBean = new HeartRateBean();
            // Each sample time is an offset in minutes from the base: a time of 90 adds 90 * 60 *
            // 1000 = 5400000 ms.
            heartRateBean.setTime(mills + dataShowList.get(i).getTime() * 60 * 1000L);
            heartRateBean.setRate(dataShowList.get(i).getRate());
            heartRates.add(heartRateBean);
        }
        heartRateHistory.setHeartRates(heartRates);
        heartRateHistory.saveInBackground(callback);
    }

    /**
     * Pairs the level and title resource arrays by index, so each titles array must be at least as
     * long as its level array. A title is added when the value strictly exceeds its level and the
     * user does not already hold it. With levels 5000 and 10000 and 10000 steps, only the first
     * title qualifies. Step titles come before distance titles in the result.
     */
    private List<String> filterNewAchievements(List<String> oldAchievements, long todayStep, double todayDis) {
        List<String> achievementList = new ArrayList<>();
        int[] step = App.getInstance().getResources().getIntArray(R.array.step_achievement_level);
        String[] stepTitles = App.getInstance().getResources().getStringArray(R.array.step_achievement_titles);
        for (int i = 0; i < step.length; i++) {
            if (todayStep > step[i] && !oldAchievements.contains(stepTitles[i])) {
                achievementList.add(stepTitles[i]);
            }
        }

        int[] dis = App.getInstance().getResources().getIntArray(R.array.dis_achievement_level);
        String[] disTitles = App.getInstance().getResources().getStringArray(R.array.dis_achievement_titles);
        for (int i = 0; i < dis.length; i++){
            if (todayDis > dis[i] && !oldAchievements.contains(disTitles[i])) {
                achievementList.add(disTitles[i]);
            }
        }
        return achievementList;
    }


}
