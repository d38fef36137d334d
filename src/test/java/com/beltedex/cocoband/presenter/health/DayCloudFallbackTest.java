/*
 * Checks that the one-day sleep, sport and heart-rate presenters fall back to a cloud record for a
 * past day that neither the band nor the phone holds. Each test saves a cloud record dated some
 * days back and asks the presenter once, which gives an empty answer. It then idles and asks
 * again, this time getting the cloud values. The number passed to each presenter is how many days
 * back to look, matching the negative offset given to formatDateOffset for the record's date.
 */
package com.beltedex.cocoband.presenter.health;

import static org.junit.Assert.*;

import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.HeartRateBean;
import com.beltedex.cocoband.bean.RateOneDayDetailBean;
import com.beltedex.cocoband.bean.SleepDayDateBean;
import com.beltedex.cocoband.bean.SportDayDateBean;
import com.beltedex.cocoband.model.data.SleepStatisticsTest;
import com.beltedex.common.bean.HeartRateHistory;
import com.beltedex.common.bean.History;
import com.beltedex.common.bean.SleepHistory;
import com.beltedex.common.util.DateUtil;
import com.yc.peddemo.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The day views of an old day neither the band nor the phone holds: the cloud copy shows from the next look on. */
@RunWith(RobolectricTestRunner.class)
public class DayCloudFallbackTest {

    @Test
    public void sleepDayComesFromTheCloudCopy() {
        AVUser user = SleepStatisticsTest.signedIn();
        SleepHistory night = new SleepHistory();
        night.setUser(user);
        // Ten days back, as the start of that yyyyMMdd day.
        night.setDate(DateUtil.parseTime("yyyyMMdd", DateFormatter.formatDateOffset(-10)));
        night.setSleepTime(420);
        night.setDeepTime(90);
        night.setLightTime(300);
        night.setAwakeCount(30);
        night.saveInBackground();

        // The first look finds nothing and returns null; the cloud record is fetched during the
        // idle that follows.
        assertNull(SleepDayPresenter.getInstance().getSleepDay(10));
        AppDriver.idle();

        SleepDayDateBean day = SleepDayPresenter.getInstance().getSleepDay(10);
        assertEquals(420, day.getSleepTime());
        assertEquals(90, day.getDeepTime());
        assertEquals(300, day.getLightTime());
        // Deep sleep is 90 of 420 minutes, about 21 percent.
        assertEquals(1, day.getSleepQuality()); // deep sleep under a quarter of the night
    }

    @Test
    public void sportDayComesFromTheCloudCopyInKilometres() {
        AVUser user = SleepStatisticsTest.signedIn();
        History history = new History();
        history.setUser(user);
        history.setTimestamp(DateUtil.parseTime("yyyyMMdd", DateFormatter.formatDateOffset(-11)));
        history.setWalkTotalCount(8000);
        history.setCaloriesTotal(320);
        history.setDistance(5600); // uploaded in metres
        history.saveInBackground();

        // Unlike the sleep look, the first sport look returns an empty day with 0 steps rather
        // than null.
        assertEquals(0, SportPresenter.getInstance().getSportDay(11).getStep());
        AppDriver.idle();

        SportDayDateBean day = SportPresenter.getInstance().getSportDay(11);
        assertEquals(8000, day.getStep());
        // The 5600 metres from the cloud show as 5600 / 1000 = 5.6 kilometres.
        assertEquals(5.6f, day.getDistance(), 0.001f);
        assertEquals(320f, day.getCalories(), 0.001f);
    }

    @Test
    public void heartRateDayComesFromTheCloudCopyAndIsSummed() throws Exception {
        AVUser user = SleepStatisticsTest.signedIn();
        long dayStart = DateUtil.parseTime("yyyyMMdd", DateFormatter.formatDateOffset(-9));
        List<HeartRateBean> rates = new ArrayList<>();
        // Each pair is a minute of the day and a rate: 08:00 at 60, 10:00 at 90, 12:00 at 75.
        int[][] samples = {{480, 60}, {600, 90}, {720, 75}};
        for (int[] sample : samples) {
            HeartRateBean rate = new HeartRateBean();
            // Minutes become milliseconds after the day's start; the long literal keeps the
            // product in long arithmetic.
            rate.setTime(dayStart + sample[0] * 60000L);
            rate.setRate(sample[1]);
            rates.add(rate);
        }
        HeartRateHistory day = new HeartRateHistory();
        day.setUser(user);
        day.setTimestamp(dayStart);
        day.setHeartRates(rates);
        day.saveInBackground();

        RateOneDayDetailBean first = RateHistoryPresenter.getInstance().getRateDetail(9);
        // The first look has no samples, so its average reads 0.
        assertEquals(0, first.getAverageHeartRate());
        AppDriver.idle();

        RateOneDayDetailBean detail = RateHistoryPresenter.getInstance().getRateDetail(9);
        // (60 + 90 + 75) / 3 = 75, with 90 and 60 as the extremes.
        assertEquals(75, detail.getAverageHeartRate());
        assertEquals(90, detail.getHighestHeartRate());
        assertEquals(60, detail.getLowestHeartRate());
        assertEquals(3, detail.getOneDayHeartRates().size());
        // Times come back as minutes of the day, 480 and 720, not as the stored milliseconds.
        assertEquals(480, detail.getOneDayHeartRates().get(0).getTime());
        assertEquals(720, detail.getOneDayHeartRates().get(2).getTime());
    }
}
