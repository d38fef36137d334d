/*
 * Tests the sleep trend, opened from the health tab's sleep row. night writes nights into the
 * band's store the way its SDK does, and cloudNight stores one under the signed-in account.
 * weeksBack, monthsBack and dayOf place nights in the week or month view's page that many steps
 * back. Each test opens the screen and moves the pager with the TrendScreen helpers. It then reads
 * the summary fields, the quality label inside the circle and the day chart's stages through
 * reflection.
 */
package com.beltedex.cocoband.view.home.sleep;

import static com.beltedex.cocoband.view.home.TrendScreen.settle;
import static com.beltedex.cocoband.view.home.TrendScreen.showPage;
import static com.beltedex.cocoband.view.home.TrendScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.SleepBarEntry;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.SleepBarchart;
import com.beltedex.common.bean.SleepHistory;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;
import com.ivan.circleprogressview.CircleProgressView;
import com.yc.peddemo.sdk.HealthDataOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/** The sleep trend, opened from the health tab's sleep row: day, week and month pages. */
@RunWith(RobolectricTestRunner.class)
public class SleepTrendFragmentTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private Activity screen;

    @Test
    public void dayWeekAndMonthPagesShowTheBandNights() {
        // 240 minutes light, 30 awake and 150 deep: 420 minutes, or 7 h 0.
        night(day(1), 240, 30, 150);
        Calendar week = weeksBack(3);
        // Nights on the week's second and fourth days, 420 and 510 minutes long.
        night(dayOf(week, 1), 240, 30, 150);
        night(dayOf(week, 3), 300, 30, 180);
        Calendar month = monthsBack(3);
        // Nights on the month's 5th and 20th days, the same two lengths as in the week.
        night(dayOf(month, 4), 240, 30, 150);
        night(dayOf(month, 19), 300, 30, 180);
        signIn();
        open();

        View yesterday = showPage(screen, 1, "Yesterday");
        // The first fields hold the total, the third holds deep, the fourth holds light, and the
        // fifth holds awake minutes: 150 is 2 h 30 and 240 is 4 h 0.
        assertEquals("7 h 0", time(R.id.text_first_input, R.id.text_first_input_2));
        assertEquals("2 h 30", time(R.id.text_third_input, R.id.text_third_input_2));
        assertEquals("4 h 0", time(R.id.text_fourth_input, R.id.text_fourth_input_2));
        assertEquals("30", text(R.id.text_fifth_input));
        assertEquals(screen.getString(R.string.good_sleep), field(screen.findViewById(R.id.progres_second), CircleProgressView.class, "middleText"));
        // light, then awake, then deep: the band's colours 0, 1, 2, drawn in the chart's stages 1, 2, 0
        List<SleepBarEntry> stages = field(yesterday.findViewById(R.id.barchart_day_sleep), SleepBarchart.class, "entries");
        assertEquals(3, stages.size());
        // Each band colour maps to a chart stage: 0 to 1, 1 to 2 and 2 to 0.
        assertEquals(1, stages.get(0).getType());
        assertEquals(2, stages.get(1).getType());
        assertEquals(0, stages.get(2).getType());
        // A stage's width is its share of the night: 240 of 420 minutes, about 0.571.
        assertEquals(240 / 420f, stages.get(0).getSpacePercent(), 0.001f);

        menu(screen, R.id.menu_week);
        showPage(screen, 1, null);
        showPage(screen, 2, null);
        showPage(screen, 3, DateUtil.formatDateShort(dayOf(week, 0)) + "-" + DateUtil.formatDateShort(dayOf(week, 6)));
        // The average over the two nights is (420 + 510) / 2 = 465 minutes, shown as 7 h 45.
        assertEquals("7 h 45", time(R.id.text_first_input, R.id.text_first_input_2));
        // Only the 510-minute night reaches 480 minutes.
        assertEquals("1", text(R.id.text_second_input)); // nights at the 8-hour goal
        // Deep averages (150 + 180) / 2 = 165 minutes, or 2 h 45; light averages (240 + 300) / 2 =
        // 270, or 4 h 30.
        assertEquals("2 h 45", time(R.id.text_third_input, R.id.text_third_input_2));
        assertEquals("4 h 30", time(R.id.text_fourth_input, R.id.text_fourth_input_2));

        menu(screen, R.id.menu_month);
        showPage(screen, 1, null);
        showPage(screen, 2, null);
        // The month page's title is the month as yyyy/MM.
        showPage(screen, 3, DateUtil.format("yyyy/MM", month.getTimeInMillis()));
        assertEquals("7 h 45", time(R.id.text_first_input, R.id.text_first_input_2));
        assertEquals("1", text(R.id.text_second_input));
    }

    @Test
    public void aNightTheBandLacksComesFromTheCloudThroughTheLocalTable() {
        // Both days are cleared so their pages can only take data from the cloud or show nothing.
        BandManager.getSdkService().deleteSleepTable(day(2)); // the band holds no night for these days
        BandManager.getSdkService().deleteSleepTable(day(3));
        signIn();
        // 420 minutes in all, 120 deep and 270 light, leaving 30 for the awake field.
        cloudNight(day(2), 420, 120, 270);
        open();

        showPage(screen, 1, "Yesterday");
        showPage(screen, 2, DateUtil.formatDateShort(day(2)));
        // The tip names the shown day, so it proves page 2 shows two days ago.
        assertEquals(DateUtil.formatDateShort(day(2)) + " " + screen.getString(R.string.sleep_statistics), text(R.id.text_statistics_tips));
        assertEquals("7 h 0", time(R.id.text_first_input, R.id.text_first_input_2));
        assertEquals("2 h 0", time(R.id.text_third_input, R.id.text_third_input_2));
        assertEquals("4 h 30", time(R.id.text_fourth_input, R.id.text_fourth_input_2));
        assertEquals(screen.getString(R.string.good_sleep), field(screen.findViewById(R.id.progres_second), CircleProgressView.class, "middleText"));

        // a night with no record anywhere
        showPage(screen, 3, DateUtil.formatDateShort(day(3)));
        assertEquals("0", text(R.id.text_first_input));
        // A night found nowhere shows 0 and puts NA in the circle instead of a quality label.
        assertEquals("NA", field(screen.findViewById(R.id.progres_second), CircleProgressView.class, "middleText"));
    }

    private void signIn() {
        screen = AppDriver.signIn(AppDriver.createAccount("secret1", true), "secret1");
    }

    private void open() {
        // The trailing space matches the sleep row, whose text continues after its label, and not
        // other text that only begins with the label.
        View row = find(screen.getWindow().getDecorView(), screen.getString(R.string.sleep) + " ");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        settle();
    }

    private static View find(View view, String text) {
        // Unlike the heart-rate helper, this search goes into hidden groups and checks only each
        // text view's own visibility.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A night as the band's SDK writes it: 15-minute points from 22:00, light, then awake, then deep. */
    private static void night(String day, int light, int awake, int deep) {
        HealthDataOperator band = BandManager.getSdkService();
        band.deleteSleepTable(day);
        // 22:00 as minutes of the day; t % 1440 wraps points after midnight back to 0, so 30
        // points from 22:00 run up to 05:15.
        int t = 22 * 60;
        int[] minutes = {light, awake, deep};
        for (int color = 0; color < 3; color++) {
            // Whole 15-minute points only, so a length that is not a multiple of 15 is cut down.
            for (int i = 0; i < minutes[color] / 15; i++, t += 15) band.insertSleepPoint(t % 1440, color, day);
        }
        band.saveSleepTotal(day);
    }

    /** A night uploaded earlier from another phone, as the app uploads it. */
    private static void cloudNight(String day, int total, int deep, int light) {
        SleepHistory night = new SleepHistory();
        night.setUser(AVUser.getCurrentUser());
        night.setDate(DateUtil.parseTime("yyyyMMdd", day));
        night.setSleepTime(total);
        night.setDeepTime(deep);
        night.setLightTime(light);
        // Stores the minutes left after deep and light in the awake field: 420 - 120 - 270 = 30.
        night.setAwakeCount(total - deep - light);
        night.saveInBackground();
        AppDriver.idle();
    }

    /** A duration as shown: hours and minutes, or minutes alone. */
    private String time(int hours, int minutes) {
        View h = screen.findViewById(hours);
        // With the hours view hidden only minutes are returned, such as "30"; otherwise something
        // like "7 h 0".
        return (h.getVisibility() == View.VISIBLE ? text(hours) + " h " : "") + text(minutes);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String day(int daysAgo) {
        return DateUtil.format("yyyyMMdd", DateUtil.getTodayStart() - daysAgo * DAY);
    }

    private static String dayOf(Calendar first, int index) {
        // Adding half a day lands at midday, so a day that is an hour longer or shorter still
        // formats as the intended date.
        return DateUtil.format("yyyyMMdd", first.getTimeInMillis() + index * DAY + DAY / 2);
    }

    /** The first day of the calendar week n weeks ago: the week view n pages back. */
    private static Calendar weeksBack(int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtil.getTodayStart() - n * 7 * DAY);
        // Steps back to the first day of the week. Example: a Wednesday (4) with Sunday (1) first
        // goes back 3 days; a Sunday with Monday first goes back (1 - 2 + 7) % 7 = 6.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
        return c;
    }

    /** The first day of the month n months back: the month view n pages back. */
    private static Calendar monthsBack(int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtil.getTodayStart());
        // The month is moved back before the day is set to 1, so the result is always the first
        // day of the month n back.
        c.add(Calendar.MONTH, -n);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }
}
