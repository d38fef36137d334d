/*
 * Builds the list of step achievements the user has unlocked and supplies the step and distance
 * totals they are judged on, all read from UserManager's today and history data.
 * getStepAchievements walks parallel resource arrays of levels, titles, subtitles, summaries and
 * card colors, together with Achievement's icon arrays, using the same index in each.
 */
package com.beltedex.cocoband.biz;

import android.content.Context;

import com.beltedex.cocoband.bean.Achievement;
import com.beltedex.common.biz.UserManager;
import com.beltedex.watchassistant.HistoryData;
import com.beltedex.watchassistant.TodayData;

import java.util.ArrayList;
import java.util.List;

public class StepAchievementManager {

    /**
     * A single lazily created instance that getInstance creates on its first call.
     */
    private static StepAchievementManager instance;

    private StepAchievementManager() {
    }

    public static StepAchievementManager getInstance() {
        if (instance == null) {
            instance = new StepAchievementManager();
        }
        return instance;
    }

    public List<Achievement> getStepAchievements(Context appContext) {
        List<Achievement> achievementList = new ArrayList<>();

        int[] achievementLevels = appContext.getResources().getIntArray(com.beltedex.watchassistant.R.array.step_achievement_level);
        String[] titles = appContext.getResources().getStringArray(com.beltedex.watchassistant.R.array.step_achievement_titles);
        String[] subTitles = appContext.getResources().getStringArray(com.beltedex.watchassistant.R.array.step_achievement_subtitles);
        String[] summaries = appContext.getResources().getStringArray(com.beltedex.watchassistant.R.array.step_achievement_summary);
        String[] bkgColors = appContext.getResources().getStringArray(com.beltedex.watchassistant.R.array.step_card_bkg);
        // 达到的等级依次解锁，遇到第一个未达到的等级即停止
        for (int i = 0; i < achievementLevels.length && getMaxSteps() > achievementLevels[i]; i++) {
            // The loop condition is strict and rereads getMaxSteps on every pass. Example: levels
            // 1000, 5000 and 10000 with a best of 7000 unlock the first two; a best of exactly
            // 5000 unlocks only the first.
            Achievement achievement = new Achievement();
            // Every parallel array and icon array needs an entry at each index reached here, or
            // this throws ArrayIndexOutOfBoundsException.
            achievement.setTitle(titles[i]);
            achievement.setSubTitle(subTitles[i]);
            achievement.setSummary(summaries[i]);
            achievement.setIconId(Achievement.STEP_ICON_ID[i]);
            achievement.setShareIconId(Achievement.STEP_ICON_SHARE[i]);
            achievement.setCardBkgColor(bkgColors[i]);
            // Each returned achievement is marked clickable, since only unlocked levels are added.
            achievement.setIsClick(true);
            achievementList.add(achievement);
        }

        return achievementList;
    }

    /**
     * Starts from the sum of today's entries, then takes any larger history getSteps(). E.g. today
     * 3000+2000=5000 and history 4000, 7000 give 7000. Empty lists give 0.
     */
    public long getMaxSteps() {
        long maxSteps = 0;
        List<TodayData> todayDataList = UserManager.getInstance().getTodayData();
        // Today's entries are summed first, so today counts as one combined total when compared
        // with each history day's steps.
        for (TodayData todayData : todayDataList) {
            maxSteps += todayData.getSteps();
        }
        List<HistoryData> historyDataList = UserManager.getInstance().getAllHistory();
        for (HistoryData historyData : historyDataList)
            if (historyData.getSteps() > maxSteps) {
                maxSteps = historyData.getSteps();
            }

        return maxSteps;
    }

    //获取走了多少公里值
    public double getTotalDistance() {
        // Adds all history distances plus the distance of the first today entry only. An empty
        // today list adds nothing.
        double totalValue = 0;
        List<HistoryData> historyDataList = UserManager.getInstance().getAllHistory();
        for (HistoryData historyData : historyDataList)
            totalValue += historyData.getDistance();

        List<TodayData> todayDataArrayList = UserManager.getInstance().getTodayData();
        if (!todayDataArrayList.isEmpty()) {
            TodayData todayData = todayDataArrayList.get(0);
            totalValue += todayData.getDistance();
        }

        return totalValue;
    }

}
