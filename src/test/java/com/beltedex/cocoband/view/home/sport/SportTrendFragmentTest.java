/*
 * Drives the sport trend screen under Robolectric: each test seeds step records into the band
 * SDK's local store or as cloud History objects, signs a new account in, opens the trend from the
 * dashboard's step header, then pages through the day, week and month views and checks the
 * figures, the progress ring and the bar charts. Date helpers build yyyyMMdd day keys and the
 * first day of past weeks and months, so the seeded records land on the page being viewed. The
 * screen field is set by signIn and read by every check, so signIn must run before open and before
 * any assertion.
 */
package com.beltedex.cocoband.view.home.sport;

import static com.beltedex.cocoband.view.home.TrendScreen.settle;
import static com.beltedex.cocoband.view.home.TrendScreen.showPage;
import static com.beltedex.cocoband.view.home.TrendScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.bean.History;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.ivan.circleprogressview.CircleProgressView;
import com.yc.peddemo.config.MessageTypes;
import com.yc.peddemo.sdk.HealthDataOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

/** The sport trend, opened from the dashboard's step header: day, week and month pages. */
@RunWith(RobolectricTestRunner.class)
public class SportTrendFragmentTest {
    /**
     * Milliseconds in a day; the date helpers step from a day's start by multiples of this.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Used both to seed records and to read back what the screen wrote into the band's store.
     */
    private final HealthDataOperator band = BandManager.getSdkService();
    private Activity screen;

    @Test
    public void dayWeekAndMonthPagesShowTheBandRecords() {
        // Today gets one hour record of 3000 steps, at minute 480, plus the day's total.
        bandDay(day(0), 3000, 2.1f, 120, 480, 3000);
        // The day page takes today's figures from these preferences, so they match the seeded
        // total.
        RuntimeEnvironment.getApplication().getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putInt("steps", 3000).putFloat("distance", 2.1f).putFloat("calories", 120f).commit(); // the band's live count
        // Yesterday has two hour records, minute 540 with 1200 steps and minute 600 with 3800; the
        // hourly chart below expects them at x values 8 and 9.
        bandDay(day(1), 5000, 3.5f, 200, 540, 1200, 600, 3800);
        // The records at day indexes 1 and 3 of this week add up to 15000 steps, 10.50 km and 570
        // kcal, which the week page checks; their average over the two recorded days is 7500.
        Calendar week = weeksBack(3);
        bandDay(dayOf(week, 1), 4000, 2.8f, 150);
        bandDay(dayOf(week, 3), 11000, 7.7f, 420);
        // Records on the 5th and 20th of the month add up to 18000 steps, 12.60 km and 720 kcal;
        // their average over the two days is 9000.
        Calendar month = monthsBack(3);
        bandDay(dayOf(month, 4), 6000, 4.2f, 240);
        bandDay(dayOf(month, 19), 12000, 8.4f, 480);
        signIn();
        open();
        // Day pages show steps as a whole number, km with two decimals and kcal with one.
        assertStats("3000", "2.10", "120.0");
        // 3000 steps shows 30% here and 5000 shows 50% on the next page, so the ring follows the
        // step count.
        assertEquals("30%", ringText());

        View yesterday = showPage(screen, 1, "Yesterday");
        assertStats("5000", "3.50", "200.0");
        assertEquals("Yesterday " + screen.getString(R.string.sport_statistical), text(R.id.text_statistics_tips));
        assertEquals("50%", ringText());
        BarChart hours = (BarChart) yesterday.findViewById(R.id.barchart_week_month_sleep);
        // The hourly chart has 25 entries.
        assertEquals(25, bars(hours).getEntryCount());
        assertEquals(1200f, bars(hours).getEntryForXValue(8).getY(), 0f);
        assertEquals(3800f, bars(hours).getEntryForXValue(9).getY(), 0f);

        // The week view opens on the current week; it is paged back one page at a time, with only
        // the third page's title checked against the seeded week's date range.
        menu(screen, R.id.menu_week);
        showPage(screen, 1, null);
        showPage(screen, 2, null);
        BarChart days = (BarChart) showPage(screen, 3, range(week, 7)).findViewById(R.id.barchart_week_month_sleep);
        // Week pages show kcal without decimals.
        assertStats("15000", "10.50", "570");
        assertEquals("1", text(R.id.text_second_input));
        assertEquals("7500", text(R.id.text_fifth_input));
        // One bar per day of the week; x 3 is day index 3, seeded with 11000 steps.
        assertEquals(7, bars(days).getEntryCount());
        assertEquals(11000f, bars(days).getEntryForXValue(3).getY(), 0f);

        menu(screen, R.id.menu_month);
        showPage(screen, 1, null);
        showPage(screen, 2, null);
        days = (BarChart) showPage(screen, 3, DateUtil.format("yyyy/MM", month.getTimeInMillis()))
                .findViewById(R.id.barchart_week_month_sleep);
        assertStats("18000", "12.60", "720");
        assertEquals("9000", text(R.id.text_fifth_input));
        // One bar per day of that month; x 4 is day index 4, the 5th, seeded with 6000.
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), bars(days).getEntryCount());
        assertEquals(6000f, bars(days).getEntryForXValue(4).getY(), 0f);
    }

    @Test
    public void aDayTheBandLacksComesFromTheCloudAndIsWrittenBack() {
        // Nothing is seeded in the band here, so every figure shown must come from the cloud.
        Calendar week = weeksBack(2);
        signIn();
        // 5600 metres in the cloud shows as 5.60 km on the day page.
        cloudDay(day(2), 8000, 5600, 300);
        cloudDay(dayOf(week, 2), 9000, 6500, 350);
        open();

        // Day pages go back one day per page: page 1 is yesterday and page 2 two days ago.
        showPage(screen, 1, "Yesterday");
        showPage(screen, 2, DateUtil.formatDateShort(day(2)));
        assertStats("8000", "5.60", "300.0");
        // Showing the cloud day also stored it in the band's store.
        assertEquals(8000, band.getStepTotal(day(2)).getSteps());

        // a day with no record anywhere
        showPage(screen, 3, DateUtil.formatDateShort(day(3)));
        assertStats("0", "0.00", "0.0");
        assertEquals("0%", ringText());

        menu(screen, R.id.menu_week);
        showPage(screen, 1, null);
        menu(screen, R.id.menu_week); // shown again, after the first look wrote the cloud day back
        showPage(screen, 1, null);
        BarChart days = (BarChart) showPage(screen, 2, range(week, 7)).findViewById(R.id.barchart_week_month_sleep);
        assertEquals(9000f, bars(days).getEntryForXValue(2).getY(), 0f);
        // The 6500 metres uploaded are stored in the band's store as 6.5 km.
        assertEquals(6.5f, band.getStepTotal(dayOf(week, 2)).getDistance(), 0.001f);
    }

    @Test
    public void aDistanceSetToFeetShowsTheKilometresInFeet() {
        bandDay(day(0), 3000, 2.1f, 120);
        RuntimeEnvironment.getApplication().getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putInt("steps", 3000).putFloat("distance", 2.1f).putFloat("calories", 120f).putInt("unit", 1).commit();
        signIn();
        open();
        // 2.1 km becomes 6888.00, that is 2.1 × 3280, when the unit preference is 1.
        assertEquals("6888.00", text(R.id.text_third_input));
        assertEquals(screen.getString(R.string.foot), text(R.id.text_third_unit));
    }

    private void signIn() {
        // Creates an account and signs it in; the returned activity is the screen every later step
        // uses.
        screen = AppDriver.signIn(AppDriver.createAccount("secret1", true), "secret1");
    }

    private void open() {
        // settle lets the trend screen finish loading before anything is checked.
        screen.findViewById(R.id.dashboard_sport_top_layout).performClick();
        settle();
    }

    /** A day as the band's SDK writes it: the steps of some hours (minute, steps pairs), then the day's total. */
    private void bandDay(String day, int steps, float km, int kcal, int... hourSteps) {
        // Clearing the day first keeps hour records from an earlier seeding of the same day from
        // mixing in.
        band.deleteStepTable(day);
        // hourSteps must hold an even number of values; an odd count reads past the array's end.
        for (int i = 0; i < hourSteps.length; i += 2) band.insertOneHourStep(hourSteps[i], hourSteps[i + 1], day);
        band.saveDayTotal(day, steps, km, 0, kcal);
    }

    /** A day uploaded earlier from another phone, as the app uploads it (distance in metres). */
    private static void cloudDay(String day, int steps, int metres, int kcal) {
        History history = new History();
        history.setUser(AVUser.getCurrentUser());
        // The cloud record's timestamp is the start of the given yyyyMMdd day.
        history.setTimestamp(DateUtil.parseTime("yyyyMMdd", day));
        history.setWalkTotalCount(steps);
        history.setDistance(metres);
        history.setCaloriesTotal(kcal);
        history.saveInBackground(null);
        // idle lets the background save complete before the test goes on.
        AppDriver.idle();
    }

    private void assertStats(String steps, String km, String kcal) {
        assertEquals(steps, text(R.id.text_first_input));
        assertEquals(km, text(R.id.text_third_input));
        assertEquals(kcal, text(R.id.text_fourth_input));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String ringText() {
        try {
            // The ring keeps its centre label in a private field, read here by reflection; a
            // lookup failure becomes an AssertionError so the test fails instead of the method
            // declaring exceptions.
            Field middle = CircleProgressView.class.getDeclaredField("middleText");
            middle.setAccessible(true);
            return (String) middle.get(screen.findViewById(R.id.progres_second));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static IBarDataSet bars(BarChart chart) {
        // Only the first data set of the chart is checked.
        return chart.getData().getDataSetByIndex(0);
    }

    private static String day(int daysAgo) {
        // day(0) is today's key and day(1) yesterday's.
        return DateUtil.format("yyyyMMdd", DateUtil.getTodayStart() - daysAgo * DAY);
    }

    private static String dayOf(Calendar first, int index) {
        // The extra half day keeps the formatted date right on days that are an hour shorter or
        // longer than DAY.
        return DateUtil.format("yyyyMMdd", first.getTimeInMillis() + index * DAY + DAY / 2);
    }

    private static String range(Calendar first, int days) {
        // The title form of a range: the short dates of its first and last day, joined by a dash,
        // for example days 0 and 6 of a week.
        return DateUtil.formatDateShort(dayOf(first, 0)) + "-" + DateUtil.formatDateShort(dayOf(first, days - 1));
    }

    /** The first day of the calendar week n weeks ago: the week view n pages back. */
    private static Calendar weeksBack(int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtil.getTodayStart() - n * 7 * DAY);
        // Steps back to the week's first day: on a Wednesday with Sunday first, (4 - 1 + 7) % 7 =
        // 3 days; on a Sunday with Monday first, (1 - 2 + 7) % 7 = 6, where the +7 keeps the
        // result from going negative.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
        return c;
    }

    /** The first day of the month n months back: the month view n pages back. */
    private static Calendar monthsBack(int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtil.getTodayStart());
        // Moving the month first and then setting the day to 1 always gives the first of the
        // target month, even from the 31st.
        c.add(Calendar.MONTH, -n);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }
}
