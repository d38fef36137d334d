/*
 * Drives the health dashboard under Robolectric from start to finish. It seeds the band's store
 * with two heart readings and a night of sleep, pairs a band, then checks the rows' text and that
 * each row opens its own screen. A weight saved on the weight trend screen must show on the
 * dashboard after going back. A closed ad must stay hidden when the dashboard is reopened from the
 * navigation drawer. Every step runs on one activity, so the order matters: the weight row's text
 * only exists after the save.
 */
package com.beltedex.cocoband.view.home;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.view.TargetSettingsFragment;
import com.beltedex.cocoband.view.home.heart.HeartRateFragment;
import com.beltedex.cocoband.view.home.sleep.SleepTrendFragment;
import com.beltedex.cocoband.view.home.weight.WeightTrendFragment;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.HealthDataOperator;
import com.yc.peddemo.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DashboardHealthFragmentTest {

    @Test
    public void rowsShowTheLatestValuesAndOpenTheirScreens() {
        // Today's date in the SDK's format, passed as the day argument of every write so all
        // seeded records belong to today.
        String today = DateFormatter.formatDateOffset(0);
        HealthDataOperator records = BandManager.getSdkService();
        records.saveHeartRate(today, 72, 480);
        // The reading at minute 490 is later than the one at 480, so the row must show 80, not 72.
        records.saveHeartRate(today, 80, 490);
        // Thirty points, t = 0, 15, …, 435, each standing for 15 minutes: 30 × 15 = 450 minutes,
        // the 7 h 30 min the sleep row must show.
        for (int t = 0; t < 450; t += 15) records.insertSleepPoint(t, 2, today);
        // The total is saved after every point is in, so it covers all 30 of them.
        records.saveSleepTotal(today);
        // Pairing comes after the seeding so the dashboard's first load already sees these
        // records.
        Activity band = AppDriver.paired("RH08_Heart", "C0:11:22:33:44:55");

        String sleep = band.getString(R.string.sleep) + " 7" + band.getString(R.string.hour) + "30"
                + band.getString(R.string.minute);
        String rate = band.getString(R.string.heart_rate) + " 80 BPM";
        String shown = AppDriver.visibleText(band);
        assertTrue(shown, shown.contains(sleep + "\n"));
        // The reading's date must directly follow the rate on the next line, with a space after
        // it.
        assertTrue(shown, shown.contains(rate + "\n" + DateUtil.format("yyyy/MM/dd", System.currentTimeMillis()) + " "));

        band.findViewById(R.id.record_weight).performClick();
        AppDriver.idle();
        assertEquals(WeightTrendFragment.class, AppDriver.screen(band).getClass());
        band.findViewById(R.id.add_btn).performClick();
        AppDriver.idle();
        ((EditText) band.findViewById(R.id.record_weight_value)).setText("68.5");
        band.findViewById(R.id.record_weight_save).performClick();
        AppDriver.idle();
        // Going back rebuilds the dashboard, whose weight row carries two spaces between label and
        // value.
        AppDriver.back(band);
        shown = AppDriver.visibleText(band);
        assertTrue(shown, shown.contains(band.getString(R.string.weight) + "  68.5 " + band.getString(R.string.kg) + "\n"
                + band.getString(R.string.last_measurement) + " " + DateUtil.format("yyyy/MM/dd", System.currentTimeMillis())));

        band.findViewById(R.id.setup_target).performClick();
        AppDriver.idle();
        assertEquals(TargetSettingsFragment.class, AppDriver.screen(band).getClass());
        AppDriver.back(band);
        // Rows are reached by their visible text, so the strings built above must match the rows
        // exactly.
        AppDriver.tap(band, sleep);
        assertEquals(SleepTrendFragment.class, AppDriver.screen(band).getClass());
        AppDriver.back(band);
        AppDriver.tap(band, rate);
        assertEquals(HeartRateFragment.class, AppDriver.screen(band).getClass());
        AppDriver.back(band);
        AppDriver.tap(band, band.getString(R.string.weight) + "  68.5 " + band.getString(R.string.kg));
        assertEquals(WeightTrendFragment.class, AppDriver.screen(band).getClass());
        AppDriver.back(band);

        band.findViewById(R.id.close_ad).performClick();
        AppDriver.idle();
        // After the close button the ad's title must be gone from everything on screen.
        assertFalse(AppDriver.visibleText(band).contains(band.getString(R.string.ad_title)));
        ((NavigationView) band.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.band_menu_dashboard, 0);
        AppDriver.idle();
        // Once the dashboard is reopened through the drawer, the close button is no longer in the
        // layout at all, while the heart-rate row still is.
        assertNull(band.findViewById(R.id.close_ad));
        assertTrue(AppDriver.visibleText(band).contains(rate));
    }
}
