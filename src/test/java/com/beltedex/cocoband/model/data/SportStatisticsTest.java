/*
 * Checks that month and week step summaries sum the day totals stored in the band's SDK. It also
 * checks that days saved to the cloud are written back to the band, so a later load counts them.
 * load() drives either the asynchronous month loader or the week source through one callback and
 * idles until it answers, and stepsOn() reads one day's steps from the result. The first test sets
 * the step target before loading, since the complete count compares each day against it.
 */
package com.beltedex.cocoband.model.data;

import static org.junit.Assert.*;

import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.EachDayDateBean;
import com.beltedex.cocoband.bean.SportDataBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.model.target.UserTargetModel;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.bean.History;
import com.beltedex.common.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The month and week step statistics: band day totals, with cloud days written back to the band. */
@RunWith(RobolectricTestRunner.class)
public class SportStatisticsTest {

    private static SportDataBean load(boolean month, String day) {
        final SportDataBean[] result = new SportDataBean[1];
        ModelCallback<SportDataBean> callback = new ModelCallback<SportDataBean>() {
            @Override
            protected void onResult(SportDataBean bean) {
                result[0] = bean;
            }
        };
        if (month) {
            new SportDataLoader().loadSportData(day, callback);
        } else {
            new SportDataSource().loadSportData(day, callback);
        }
        // At most 50 idles; a result that never arrives comes back as null.
        for (int i = 0; i < 50 && result[0] == null; i++) AppDriver.idle();
        return result[0];
    }

    private static int stepsOn(SportDataBean bean, String day) {
        for (EachDayDateBean each : bean.getEachDayStepCount()) {
            if (each.getDate().equals(day)) return each.getTotalCount();
        }
        throw new AssertionError("no entry for " + day);
    }

    @Test
    public void monthAndWeekSumTheBandDays() {
        // A target of 6001 puts the 5 March day exactly on it, so a day equal to the target has to
        // count as complete.
        new UserTargetModel().setStepsTarget(6001);
        BandManager.getSdkService().saveDayTotal("20240304", 12000, 8.5f, 0, 400);
        BandManager.getSdkService().saveDayTotal("20240305", 6001, 4.0f, 0, 200);
        BandManager.getSdkService().saveDayTotal("20240312", 10000, 7.0f, 0, 300);

        SportDataBean month = load(true, "20240320");
        // 12000 + 6001 + 10000 = 28001.
        assertEquals(28001, month.getTotalStepCount());
        // Integer division over the three recorded days, not the 31 days of the month: 28001 / 3 =
        // 9333.
        assertEquals(9333, month.getAverageStepCount()); // over the days with a record
        assertEquals(3, month.getCompleteCount()); // days at or above the user's target
        // Kilometres are summed, 8.5 + 4.0 + 7.0 = 19.5; calories are summed the same way, 400 +
        // 200 + 300 = 900.
        assertEquals(19.5f, month.getTotalDistance(), 0.001f);
        assertEquals(900, month.getTotalCalories());
        // Unlike the sleep month, this list holds exactly March's 31 days.
        assertEquals(31, month.getEachDayStepCount().size());
        assertEquals(6001, stepsOn(month, "20240305"));

        SportDataBean week = load(false, "20240305"); // Sunday 3rd to Saturday 9th
        // Only the 4th and 5th fall in this week, giving 12000 + 6001 = 18001 steps and 400 + 200
        // = 600 calories; the 12th is left out.
        assertEquals(18001, week.getTotalStepCount());
        assertEquals(600, week.getTotalCalories());
        assertEquals(7, week.getEachDayStepCount().size());
        assertEquals(12000, stepsOn(week, "20240304"));
    }

    @Test
    public void cloudDayIsWrittenBackToTheBandWhenTheBandHasNone() {
        AVUser user = SleepStatisticsTest.signedIn();
        cloudDay(user, "20240610", 8000, 250);
        cloudDay(user, "20240710", 9000, 300);

        // The first loads find nothing on the band; the idle below lets the cloud days be fetched
        // and written back.
        assertEquals(0, load(true, "20240601").getTotalStepCount());
        assertEquals(0, load(false, "20240710").getTotalStepCount());
        AppDriver.idle();

        SportDataBean month = load(true, "20240601");
        assertEquals(8000, month.getTotalStepCount());
        assertEquals(250, month.getTotalCalories());
        assertEquals(5.6f, month.getTotalDistance(), 0.001f); // the cloud keeps metres, the band kilometres
        assertEquals(8000, stepsOn(month, "20240610"));
        SportDataBean week = load(false, "20240710");
        assertEquals(9000, week.getTotalStepCount());
        assertEquals(6.3f, week.getTotalDistance(), 0.001f);
        assertEquals(9000, stepsOn(week, "20240710"));
    }

    private static void cloudDay(AVUser user, String day, int steps, int calories) {
        History history = new History();
        history.setUser(user);
        history.setTimestamp(DateUtil.parseTime("yyyyMMdd", day));
        history.setWalkTotalCount(steps);
        history.setCaloriesTotal(calories);
        // Integer metres at 700 per 1000 steps: 8000 steps give 5600 and 9000 give 6300, which the
        // band shows as 5.6 and 6.3.
        history.setDistance(steps * 700 / 1000); // metres, as UploadManager.uploadSport stores them
        history.saveInBackground();
    }
}
