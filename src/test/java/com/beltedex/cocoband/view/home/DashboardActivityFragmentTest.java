/*
 * One Robolectric test of the activity tab's card list. It seeds a heart-rate card for yesterday
 * and a day of steps, heart rate and sleep for today, then reads the tab before and after a band
 * is paired. The phone clock is forced to 22:30 by evening(), and the default time zone is
 * restored after the test. The cards helper switches the pager to the tab and returns each row's
 * title text in order.
 */
package com.beltedex.cocoband.view.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.model.band.CardModel;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.CardSectionAdapter;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.HealthDataOperator;
import com.yc.peddemo.util.DateFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityFragmentTest {

    /**
     * JUnit makes a new instance for each test, so this holds the default zone from before the
     * test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The default time zone is shared by the whole JVM, so without this the Evening zone would
        // leak into later tests.
        TimeZone.setDefault(zone);
    }

    /** The phone's clock shows 22:30 now (its time zone chosen so). */
    private static void evening() {
        // minuteOfDay is the UTC minutes since midnight. For example, 10:00 UTC gives 600, so the
        // offset is 1350 minus 600, which is 750 minutes or +12:30, and local time reads 22:30.
        // The offset runs from -89 to +1350 minutes and is recomputed on each call.
        int minuteOfDay = (int) (System.currentTimeMillis() / 60000 % 1440);
        TimeZone.setDefault(new SimpleTimeZone((22 * 60 + 30 - minuteOfDay) * 60000, "Evening"));
    }

    /** The activity tab's rows, top to bottom: the day headers and the cards' texts. */
    private static List<String> cards(Activity band) {
        ViewPager pager = (ViewPager) band.findViewById(R.id.content_viewpager);
        // Page 1 is the activity tab.
        pager.setCurrentItem(1);
        AppDriver.idle();
        RecyclerView list = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager keeps neighbouring pages attached, so the card list is told apart by its
            // CardSectionAdapter. If no page matches, list stays null and the loop below throws.
            if (page instanceof RecyclerView && ((RecyclerView) page).getAdapter() instanceof CardSectionAdapter) {
                list = (RecyclerView) page;
            }
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AppDriver.row(list, i);
            TextView card = (TextView) row.findViewById(R.id.card_item_title);
            // A row is either a card with a card title or a day header with a section title.
            rows.add((card != null ? card : (TextView) row.findViewById(R.id.text_section_title)).getText().toString());
        }
        return rows;
    }

    @Test
    public void setupCardsThenTheStoredDayCardsNewestDayFirst() {
        evening();
        long yesterday = System.currentTimeMillis() - 86400000L;
        new CardModel().insertHeartRateCard(58, yesterday);
        String today = DateFormatter.formatDateOffset(0);
        HealthDataOperator band = BandManager.getSdkService();
        band.saveDayTotal(today, 4321, 3.2f, 0, 150);
        band.saveHeartRate(today, 80, 1300);
        // There are 32 sleep points, 15 minutes apart, covering minutes 0 to 465. Together they
        // make the 480 minutes expected to show as 8 h 0 min.
        for (int t = 0; t < 480; t += 15) band.insertSleepPoint(t, 2, today);
        band.saveSleepTotal(today);

        Activity screen = AppDriver.mainScreen();
        String connect = screen.getString(R.string.please_connect_bracelet);
        String goals = screen.getString(R.string.target_settings);
        String day = DateUtil.format("MM/dd", System.currentTimeMillis());
        String dayBefore = DateUtil.format("MM/dd", yesterday);
        // Before pairing, today shows two connect prompts and two goal cards; the stored data for
        // today is not shown until a band is linked.
        assertEquals(Arrays.asList(day, connect, connect, goals,
                goals, dayBefore, "Heart rate 58 BPM"), cards(screen));

        AppDriver.offerBand("RH08_Heart", "C0:11:22:33:44:55");
        AppDriver.pair(screen, "RH08_Heart");
        AppDriver.waitSeconds(10);
        // Time has passed during the wait, so the zone is set again to bring the clock back to
        // 22:30 before the time-tick broadcast.
        evening();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppDriver.idle();
        ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.band_menu_dashboard, 0);
        AppDriver.idle();
        // 5679 is 10000 minus the 4321 stored steps, so this expectation assumes a goal of 10000
        // steps.
        assertEquals(Arrays.asList(day, goals, goals,
                "5679 steps short of your step goal today.", "First Steps", "Heart rate 80 BPM",
                screen.getString(R.string.sleep_completed) + "\n8 h 0 min", dayBefore, "Heart rate 58 BPM"), cards(screen));
    }
}
