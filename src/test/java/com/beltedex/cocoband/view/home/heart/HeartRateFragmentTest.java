/*
 * Tests the heart-rate screen against a paired band. Days of readings are written into the band's
 * store, the screen is reached through pairAndOpen, and the recent list, the measure button and
 * the stored results are checked. A measurement takes the band's latest reading for today: it must
 * show it, add it to the list, keep it in the local rate table and add a card. The static helpers
 * pairAndOpen, tap, settle and day are shared with the trend test in this package.
 */
package com.beltedex.cocoband.view.home.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beltedex.App;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.biz.HeartRateDao;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.HeartRate.WaveView;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.Card;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.HealthDataOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The heart-rate screen, opened from the health tab with a band paired: measuring and the recent list. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateFragmentTest {
    /**
     * A long, so products such as daysAgo * DAY are computed in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private HealthDataOperator band;
    private Activity screen;

    /** The band's store, written as the vendor SDK writes it. */
    @Before
    public void setUp() {
        // Each test clears and writes the days it relies on, so nothing depends on what an earlier
        // test left in the store.
        band = BandManager.getSdkService();
    }

    @Test
    public void aMeasurementShowsAndKeepsTheBandsRateAndTheListPagesBack() {
        band.deleteRateTable(day(0));
        for (int daysAgo = 1; daysAgo <= 2; daysAgo++) {
            band.deleteRateTable(day(daysAgo)); // the band's readings of those days are these
            // Seven readings a day, rates 60 to 66 at minutes 480, 510, …, 660: 14 over both days.
            for (int i = 0; i < 7; i++) band.saveHeartRate(day(daysAgo), 60 + i, 480 + i * 30);
        }
        screen = pairAndOpen();
        RecyclerView recent = (RecyclerView) screen.findViewById(R.id.heart_rate_recycler);
        // The list first shows 10 of the 14 readings; scrolling to its last row loads the
        // remaining 4.
        assertEquals(10, recent.getAdapter().getItemCount());
        recent.smoothScrollToPosition(9);
        AppDriver.waitSeconds(2);
        settle();
        assertEquals(14, recent.getAdapter().getItemCount());

        int minute = DateUtil.getMinuteOfDay();
        // Stored before the click, so the measurement finds a reading for the current minute.
        band.saveHeartRate(day(0), 95, minute); // what the band reads while measuring
        screen.findViewById(R.id.btn_measure).performClick();
        settle();
        assertTrue(HeartRateFragmentTest.<Boolean>field(screen.findViewById(R.id.heart_rate_wave), WaveView.class, "running"));
        assertEquals("95", text(R.id.heart_rate_value));
        // The list grows from 14 to 15 by the measured reading.
        assertEquals(15, recent.getAdapter().getItemCount());
        List<RateOneDayBean> kept = new HeartRateDao(new RateDataDbHelper(App.getInstance())).getHeartRatesByDate(day(0));
        assertEquals(95, kept.get(0).getRate());
        // The kept time may differ by one minute, since the minute can turn between taking it and
        // the measurement.
        assertEquals(minute, kept.get(0).getTime(), 1);
        List<Card> cards = App.getDaoSession().getCardDao().loadAll();
        Card card = cards.get(cards.size() - 1);
        assertEquals(95, card.getSort());
        // The card keeps the rate in sort, and a rate of 95 falls in the 86-to-99 bucket.
        assertEquals(22, card.getType()); // 86 to 99 bpm
    }

    @Test
    public void withoutAReadingTheBandEndsTheMeasurement() {
        band.deleteRateTable(day(0)); // the band has read no rate today
        screen = pairAndOpen();
        screen.findViewById(R.id.btn_measure).performClick();
        settle();
        // With no reading the value falls back to "00", the button reads measure again, and the
        // wave stops.
        assertEquals("00", text(R.id.heart_rate_value));
        assertEquals(screen.getString(R.string.measure), ((Button) screen.findViewById(R.id.btn_measure)).getText().toString());
        assertFalse(HeartRateFragmentTest.<Boolean>field(screen.findViewById(R.id.heart_rate_wave), WaveView.class, "running"));
    }

    @Test
    public void aSecondReadingInTheSameMinuteAddsNoSecondEntryForIt() throws Exception {
        band.deleteRateTable(day(0));
        band.deleteRateTable(day(1));
        // Example: at minute 100 this gives 820, and the next two minutes follow it. The readings
        // are all yesterday's, so none can share a minute with today's measurement.
        int earlier = (DateUtil.getMinuteOfDay() + 720) % 1400; // minutes of yesterday other than this one
        for (int i = 0; i < 3; i++) band.saveHeartRate(day(1), 60 + i, earlier + i);
        screen = pairAndOpen();
        RecyclerView recent = (RecyclerView) screen.findViewById(R.id.heart_rate_recycler);
        assertEquals(3, recent.getAdapter().getItemCount());

        while (System.currentTimeMillis() % 60000 > 40000) Thread.sleep(1000); // both readings in one minute
        band.saveHeartRate(day(0), 95, DateUtil.getMinuteOfDay()); // what the band reads while measuring
        screen.findViewById(R.id.btn_measure).performClick();
        settle();
        // The first measurement adds today's reading to yesterday's three.
        assertEquals(4, recent.getAdapter().getItemCount());
        screen.findViewById(R.id.btn_measure).performClick();
        settle();
        assertEquals("95", text(R.id.heart_rate_value));
        // A second measurement in the same minute leaves the count at 4 and the value at 95.
        assertEquals(4, recent.getAdapter().getItemCount());
    }

    /** Signed in, the band near the phone paired from the dashboard's connection button, then the heart-rate row. */
    static Activity pairAndOpen() {
        // The band is offered before the main screen starts, so the pair step can find it by name.
        AppDriver.offerBand("RH09_Heart", "C0:11:22:33:44:66");
        Activity screen = AppDriver.mainScreen();
        AppDriver.pair(screen, "RH09_Heart");
        // Pairing syncs the band's days in the background, so this waits before the rows are read.
        AppDriver.waitSeconds(5);
        settle();
        tap(screen, screen.getString(R.string.heart_rate));
        return screen;
    }

    static void tap(Activity screen, String text) {
        // find returns null when no shown text starts with the given text, so that text must be
        // visible before tap is called.
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (!view.isShown()) return null;
        // A prefix match, so a row whose text continues after the label, such as a rate and a
        // date, is still found. The first match in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Reads a private field of the view, such as whether WaveView is running, without the
            // test needing an accessor.
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so the test fails without declaring
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    static void settle() {
        for (int i = 0; i < 5; i++) AppDriver.idle();
    }

    static String day(int daysAgo) {
        // The start of today minus whole days, formatted as yyyyMMdd: day(1) is yesterday's date.
        return DateUtil.format("yyyyMMdd", DateUtil.getTodayStart() - daysAgo * DAY);
    }
}
