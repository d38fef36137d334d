/*
 * Checks the cards stored on a time tick at 22:30. The clock is moved there by changing the
 * default time zone, and the day total is saved through the SDK operator. Two ACTION_TIME_TICK
 * broadcasts follow, the first with 12000 steps and the second with 7500, and each must add one
 * card to the card DAO: a goal card first, then a shortfall card.
 */
package com.beltedex.cocoband.biz;

import android.content.Intent;

import com.beltedex.App;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.watchassistant.Card;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.util.DateFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SportCardPushServiceTest {
    private final TimeZone zone = TimeZone.getDefault();
    private PairedBand band;

    @After
    public void tearDown() {
        if (band != null) band.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void goalOrShortfallCardIsStoredAtHalfPastTen() {
        band = PairedBand.paired();
        clockAt(22, 30);
        String today = DateFormatter.formatDateOffset(0);
        BandManager.getSdkService().saveDayTotal(today, 12000, 8.4f, 0, 420);
        // Counted before the ticks, because pairing may already have stored cards.
        long before = App.getDaoSession().getCardDao().count();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        band.run(500);
        BandManager.getSdkService().saveDayTotal(today, 7500, 5.2f, 0, 260);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        band.run(500);

        List<Card> cards = App.getDaoSession().getCardDao().loadAll();
        assertEquals(before + 2, cards.size());
        // The last two rows in load order are the ones the two ticks added.
        Card reached = cards.get(cards.size() - 2);
        assertEquals(6, reached.getType());
        assertEquals(12000, reached.getCount());
        assertEquals(band.screen.getString(R.string.card_goal_8000), reached.getName());
        Card shortfall = cards.get(cards.size() - 1);
        assertEquals(27, shortfall.getType());
        // For 7500 steps, the shortfall card's level must be 2500.
        assertEquals(2500, shortfall.getLevel());
    }

    /** The phone's clock shows this time: its time zone moved so that now is hour:minute. */
    private static void clockAt(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Near the end of a minute, the wait lets the minute turn over, so the minute read here
        // still holds when the zone is set.
        if (utc.get(Calendar.SECOND) > 55) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        }
        // The number of minutes to add to UTC so the local clock reads hour:minute; for 22:30 with
        // UTC at 10:00, 1350 - 600 = 750, which gives GMT+12:30.
        int offset = hour * 60 + minute - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        // Keeps the offset within -12:00 to +14:00; with UTC at 06:00, 990 becomes -450,
        // GMT-07:30, and the shift of 24 hours keeps the same clock time.
        if (offset > 14 * 60) offset -= 24 * 60;
        if (offset < -12 * 60) offset += 24 * 60;
        // Builds a custom GMT id, for example GMT-00:30 when UTC is 23:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
