/*
 * Tests the heart-rate trend, reached from the heart-rate screen's menu. The pager's page 0 is
 * today, page 1 yesterday, and so on back. Each page shows a day's curve plus its highest, average
 * and lowest in three shared text views. A day's readings come from the local table filled by the
 * band sync. A day missing there comes from the cloud and is then kept locally. A day of 40
 * readings is shown and uploaded with all 40. Screens are reached with the helpers of
 * HeartRateFragmentTest.
 */
package com.beltedex.cocoband.view.home.heart;

import static com.beltedex.cocoband.view.home.TrendScreen.showPage;
import static com.beltedex.cocoband.view.home.heart.HeartRateFragmentTest.day;
import static com.beltedex.cocoband.view.home.heart.HeartRateFragmentTest.settle;
import static com.beltedex.cocoband.view.home.heart.HeartRateFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.App;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.biz.HeartRateDao;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.bean.HeartRateBean;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.bean.HeartRateHistory;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The heart-rate trend, opened from the heart-rate screen's menu: a day's curve with its highest, average and lowest. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTrendFragmentTest {
    private Activity screen;

    @Test
    public void aDayOfTheBandIsShownFromTheLocalTable() {
        int[] rates = {72, 90, 64, 75};
        BandManager.getSdkService().deleteRateTable(day(1)); // the band's readings of that day are these
        // Rates 72, 90, 64, 75 at minutes 480, 600, 720 and 840.
        for (int i = 0; i < rates.length; i++) BandManager.getSdkService().saveHeartRate(day(1), rates[i], 480 + i * 120);
        screen = HeartRateFragmentTest.pairAndOpen(); // pairing syncs the band's days into the local table
        openTrend();

        LineChart curve = (LineChart) showPage(screen, 1, screen.getString(R.string.yesterday)).findViewById(R.id.linechart_heart);
        // The highest is 90 and the lowest 64; the average is 301 / 4 = 75.25, shown as 75.
        assertStats("90", "75", "64");
        ILineDataSet line = curve.getData().getDataSetByIndex(0);
        assertEquals(4, line.getEntryCount());
        // Entries are placed at x = 0, 1, 2, 3 in reading order, so x 0 is 72 and x 3 is 75.
        assertEquals(72f, line.getEntryForXValue(0).getY(), 0f);
        assertEquals(75f, line.getEntryForXValue(3).getY(), 0f);
    }

    @Test
    public void aDayMissingLocallyComesFromTheCloud() {
        screen = AppDriver.signIn(AppDriver.createAccount("secret1", true), "secret1");
        // Minutes 480, 600 and 720 with rates 70, 96 and 61, stored under the signed-in account
        // two days back.
        cloudDay(day(2), 480, 70, 600, 96, 720, 61);
        tap(screen, screen.getString(R.string.heart_rate));
        openTrend();

        showPage(screen, 1, screen.getString(R.string.yesterday));
        showPage(screen, 2, DateUtil.formatDateShort(day(2)));
        // The highest is 96 and the lowest 61; the average is 227 / 3 = 75.67, shown as 75, so the
        // fraction is dropped, not rounded.
        assertStats("96", "75", "61");

        // a day with no record anywhere
        LineChart empty = (LineChart) showPage(screen, 3, DateUtil.formatDateShort(day(3))).findViewById(R.id.linechart_heart);
        // A day found in neither place shows zeros and leaves the chart without data.
        assertStats("0", "0", "0");
        assertNull(empty.getData());

        screen.onBackPressed(); // shown again: the day's curve now comes from the local copy
        settle();
        openTrend();
        // The pager is moved one page at a time, as a user swipes, before page 2 is read.
        showPage(screen, 1, null);
        LineChart curve = (LineChart) showPage(screen, 2, DateUtil.formatDateShort(day(2))).findViewById(R.id.linechart_heart);
        // The same three readings as in the cloud, now read from the local table.
        assertEquals(3, curve.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void aDayOfMoreThanThirtyReadingsCountsThemAllHereAndInTheCloud() {
        BandManager.getSdkService().deleteRateTable(day(0));
        // the phone kept 40 readings today (the band hands on its last 7 a day only)
        HeartRateDao kept = new HeartRateDao(new RateDataDbHelper(App.getInstance()));
        // Minutes 300 to 690 in steps of 10, rates 60 + i % 10, so each of 60 to 69 occurs four
        // times.
        for (int i = 0; i < 40; i++) kept.insertHeartRate(day(0), 300 + i * 10, 60 + i % 10);
        screen = HeartRateFragmentTest.pairAndOpen(); // the sync after pairing uploads the day of the first start
        openTrend();

        LineChart curve = (LineChart) showPage(screen, 0, screen.getString(R.string.today)).findViewById(R.id.linechart_heart);
        // The highest is 69 and the lowest 60; the average is 645 / 10 = 64.5, shown as 64.
        assertStats("69", "64", "60");
        assertEquals(40, curve.getData().getDataSetByIndex(0).getEntryCount());

        final List<AVObject> uploaded = new ArrayList<>();
        AVQuery<AVObject> query = AVQuery.getQuery("HeartRateInfo");
        query.whereEqualTo("heartWithUser", AVUser.getCurrentUser());
        // The upload is looked up by the signed-in user and by the start of today as its
        // timestamp.
        query.whereEqualTo("timestamp", DateUtil.parseTime("yyyyMMdd", day(0)));
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                uploaded.addAll(list);
            }
        });
        // The find callback runs during this idle, so uploaded is filled before it is read.
        AppDriver.idle();
        // Every one of the 40 readings reached the cloud record.
        assertEquals(40, uploaded.get(0).getList("heartRates").size());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theFiguresAreDrawnAtTheirSizeOnADenseScreen() {
        screen = AppDriver.signIn(AppDriver.createAccount("secret1", true), "secret1");
        tap(screen, screen.getString(R.string.heart_rate));
        openTrend();
        float size = screen.getResources().getDimension(R.dimen.text_size); // in pixels
        // On an xhdpi screen getDimension already returns pixels, so the figures' text size must
        // equal it and not be scaled a second time.
        assertEquals(size, ((TextView) screen.findViewById(R.id.text_third_input)).getTextSize(), 0.01f);
        assertEquals(size, ((TextView) screen.findViewById(R.id.text_fourth_input)).getTextSize(), 0.01f);
        assertEquals(size, ((TextView) screen.findViewById(R.id.text_fifth_input)).getTextSize(), 0.01f);
    }

    private void openTrend() {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.trends, 0);
        settle();
    }

    /** A day uploaded earlier from another phone, as the app uploads it: (minute of the day, rate) pairs. */
    private static void cloudDay(String day, int... samples) {
        // Samples are read as pairs, so an odd count reads past the end of the array.
        long start = DateUtil.parseTime("yyyyMMdd", day);
        List<HeartRateBean> rates = new ArrayList<>();
        for (int i = 0; i < samples.length; i += 2) {
            HeartRateBean rate = new HeartRateBean();
            // Each time is the day's start plus the minute of the day in milliseconds.
            rate.setTime(start + samples[i] * 60000L);
            rate.setRate(samples[i + 1]);
            rates.add(rate);
        }
        HeartRateHistory history = new HeartRateHistory();
        history.setUser(AVUser.getCurrentUser());
        history.setTimestamp(start);
        history.setHeartRates(rates);
        history.saveInBackground();
        AppDriver.idle();
    }

    private void assertStats(String highest, String average, String lowest) {
        // Highest, average and lowest sit in the third, fourth and fifth text views of the page.
        assertEquals(highest, text(R.id.text_third_input));
        assertEquals(average, text(R.id.text_fourth_input));
        assertEquals(lowest, text(R.id.text_fifth_input));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
