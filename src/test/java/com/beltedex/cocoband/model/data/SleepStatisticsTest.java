/*
 * Checks that the month and week sleep summaries average the nights held by the band's SDK. It
 * also checks that nights saved to the cloud count on a later load, once a background fetch has
 * run. night() writes 15-minute sleep points and a day total through BandManager's SDK service,
 * and signedIn() logs a fresh account in. loadMonth() waits on the asynchronous month loader,
 * while the week source answers at once. Every test stores its data before it loads, and the cloud
 * test loads once before AppDriver.idle() and once after.
 */
package com.beltedex.cocoband.model.data;

import static org.junit.Assert.*;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.EachDayDateBean;
import com.beltedex.cocoband.bean.SleepDataBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.bean.SleepHistory;
import com.beltedex.common.util.DateUtil;
import com.yc.peddemo.sdk.HealthDataOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The month and week sleep statistics: band nights first, then the local copy of cloud nights. */
@RunWith(RobolectricTestRunner.class)
public class SleepStatisticsTest {

    /** A night as the band's SDK writes it: 15-minute points from 22:00, light, then awake, then deep. */
    public static void night(String day, int light, int awake, int deep) {
        HealthDataOperator band = BandManager.getSdkService();
        // Points are minutes of the day starting at 22:00, and t % 1440 wraps them past midnight:
        // a 480-minute night has 32 points, the last at 1785 % 1440 = 345, which is 05:45.
        int t = 22 * 60;
        // Integer division keeps only whole 15-minute points, so 60 light minutes give 4 points
        // and 70 would also give 4.
        int[] counts = {light / 15, awake / 15, deep / 15};
        // The loop index is the code written with each point: 0 for light, 1 for awake, 2 for
        // deep, in that order through the night.
        for (int color = 0; color < 3; color++) {
            for (int i = 0; i < counts[color]; i++, t += 15) band.insertSleepPoint(t % 1440, color, day);
        }
        band.saveSleepTotal(day);
    }

    /** A signed-in user of the cloud. */
    public static AVUser signedIn() {
        String name = AppDriver.createAccount("secret1", true);
        // The callback ignores its result; whether the login worked is read back from
        // AVUser.getCurrentUser() after the idle.
        AVUser.logInInBackground(name, "secret1", new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
            }
        });
        // Runs the queued background work so the login has finished before the current user is
        // read.
        AppDriver.idle();
        return AVUser.getCurrentUser();
    }

    private static SleepDataBean loadMonth(String day) {
        // A one-slot array lets the anonymous callback hand its bean out, since a captured local
        // must be effectively final.
        final SleepDataBean[] result = new SleepDataBean[1];
        new SleepDataLoader().loadSleepData(day, new ModelCallback<SleepDataBean>() {
            @Override
            protected void onResult(SleepDataBean bean) {
                result[0] = bean;
            }
        });
        // Idles at most 50 times and stops as soon as the callback fires; if it never fires, null
        // comes back and the caller's asserts fail.
        for (int i = 0; i < 50 && result[0] == null; i++) AppDriver.idle();
        return result[0];
    }

    private static int minutesOn(SleepDataBean bean, String day) {
        for (EachDayDateBean each : bean.getEachDayDateBeans()) {
            // The day's total here is light plus awake plus deep: 60 + 0 + 120 = 180 for the 4
            // March night.
            if (each.getDate().equals(day)) return each.getTotalCount();
        }
        // A missing day fails loudly instead of reading as zero, so an empty day must still have
        // its own entry.
        throw new AssertionError("no entry for " + day);
    }

    @Test
    public void monthAveragesTheBandNights() {
        night("20240304", 60, 0, 120);
        night("20240305", 120, 60, 300);

        SleepDataBean month = loadMonth("20240315");
        // Averages are taken over the two nights with data only: (180 + 480) / 2 = 330, light (60
        // + 120) / 2 = 90, deep (120 + 300) / 2 = 210, awake (0 + 60) / 2 = 30.
        assertEquals(330, month.getAverageSleepTime());
        assertEquals(90, month.getAverageLightTime());
        assertEquals(210, month.getAverageDeepTime());
        assertEquals(30, month.getAverageAwakeTimes());
        assertEquals(1, month.getCompleteCount()); // only the 480-minute night reaches the default target
        List<EachDayDateBean> days = month.getEachDayDateBeans();
        // March's 31 days plus two leading February days, so the list starts on 28 February.
        assertEquals(2 + 31, days.size());
        assertEquals("20240228", days.get(0).getDate());
        assertEquals(180, minutesOn(month, "20240304"));
        assertEquals(480, minutesOn(month, "20240305"));
        assertEquals(0, minutesOn(month, "20240306"));
    }

    @Test
    public void weekAveragesTheBandNights() {
        night("20240513", 60, 0, 120);
        night("20240514", 120, 60, 300);
        night("20240520", 120, 0, 120); // the week after

        // The week source answers synchronously; 15 May lies in the week that holds the 13th and
        // 14th but not the 20th.
        SleepDataBean week = new SleepDataSource().getSleepData("20240515");
        assertEquals(330, week.getAverageSleepTime());
        assertEquals(210, week.getAverageDeepTime());
        assertEquals(1, week.getCompleteCount());
        assertEquals(7, week.getEachDayDateBeans().size());
        assertEquals(480, minutesOn(week, "20240514"));
    }

    @Test
    public void cloudNightCountsOnTheNextLoadWhenTheBandHasNone() {
        AVUser user = signedIn();
        cloudNight(user, "20240610");
        cloudNight(user, "20240710");

        // Nothing is stored locally yet, so the first loads give zeros while the cloud nights are
        // fetched in the background.
        assertEquals(0, loadMonth("20240601").getAverageSleepTime());
        assertEquals(0, new SleepDataSource().getSleepData("20240710").getAverageSleepTime());
        // Lets that background work finish before the second loads, which then see the cloud
        // nights.
        AppDriver.idle();

        SleepDataBean month = loadMonth("20240601");
        // Only one night falls in June, so the average is that night's 420 minutes; the July night
        // is counted by the week load below.
        assertEquals(420, month.getAverageSleepTime());
        assertEquals(150, month.getAverageDeepTime());
        assertEquals(270, month.getAverageLightTime());
        assertEquals(420, minutesOn(month, "20240610"));
        SleepDataBean week = new SleepDataSource().getSleepData("20240710");
        assertEquals(420, week.getAverageSleepTime());
        assertEquals(150, week.getAverageDeepTime());
        assertEquals(420, minutesOn(week, "20240710"));
    }

    /**
     * Saves one night of 420 minutes (150 deep, 270 light) for the user; saveInBackground is
     * asynchronous, so the later idles let it complete.
     */
    private static void cloudNight(AVUser user, String day) {
        SleepHistory night = new SleepHistory();
        night.setUser(user);
        night.setDate(DateUtil.parseTime("yyyyMMdd", day));
        night.setSleepTime(420);
        night.setDeepTime(150);
        night.setLightTime(270);
        night.setAwakeCount(0);
        night.saveInBackground();
    }
}
