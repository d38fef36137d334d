/*
 * Drives BandService end to end through PairedBand, which signs in, pairs and runs the app's
 * services. Each test seeds band records through the SDK operator or the preferences, changes the
 * Bluetooth link or the signal strength on Robolectric's shadow device, and then checks the posted
 * HandleEvent tags, the local stores and the cloud objects. tearDown stops the services and puts
 * back the default time zone, so no signal loop or zone carries over into the next test.
 */
package com.beltedex.cocoband.biz;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.avos.avoscloud.AVObject;
import com.beltedex.cocoband.model.band.PedometerManager;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.config.MessageTypes;
import com.yc.peddemo.sdk.HealthDataOperator;
import com.yc.peddemo.util.DateFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BandServiceTest {
    /**
     * Captured when the test instance is built, before any test changes it, so tearDown can
     * restore the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private PairedBand band;

    @After
    public void tearDown() {
        // Null when a test has already stopped the band and cleared the field, as the last test
        // does.
        if (band != null) band.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void syncAfterConnectCopiesHeartRatesUploadsTheDayAndReconnects() {
        band = PairedBand.signIn();
        // Offsets count from today in the default time zone, so these two dates are one day apart
        // in whatever zone the test runs.
        String today = DateFormatter.formatDateOffset(0);
        String yesterday = DateFormatter.formatDateOffset(-1);
        HealthDataOperator records = BandManager.getSdkService();
        records.saveHeartRate(yesterday, 70, 420);
        records.saveHeartRate(yesterday, 76, 430);
        records.saveHeartRate(today, 72, 480);
        records.saveDayTotal(today, 4200, 2.9f, 0, 150);
        // Sixteen points fifteen minutes apart from 22:00: i = 0 gives 1320, i = 8 wraps to 0
        // (midnight) and i = 15 gives 105. The value i / 8 is 0 for the first eight points and 1
        // for the last eight.
        for (int i = 0; i < 16; i++) records.insertSleepPoint((22 * 60 + 15 * i) % 1440, i / 8, today);

        band.pair();

        // Only the first three tags are compared, after the signal readings are removed, because
        // later tags may keep arriving.
        assertEquals(Arrays.asList(1, 6, 5), linkAndSync(band.events).subList(0, 3));
        assertEquals(2, PedometerManager.getInstance().getRateDataByDate(yesterday).size());
        assertEquals(4200, band.cloud("SportInfo", "sportInfoWithUser").get(0).getInt("walkTotalCount"));
        assertEquals(1, band.cloud("SleepInfo", "sleepWithOwnUser").size());
        assertEquals(1, band.cloud("HeartRateInfo", "heartWithUser").size());
        assertEquals(1, band.cloud("TodayRank", "user").size());

        band.events.clear();
        // The service is expected to link again on its own, and the test waits for tag 1 to see
        // it.
        shadowOf(band.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        band.runUntil(() -> band.events.contains(1));
        assertEquals(Arrays.asList(0, 1), linkAndSync(band.events).subList(0, 2));
        assertTrue(BandManager.isBleConnected());
    }

    @Test
    public void newDayKeepsYesterdaysTotalsAndUploadsThemOnce() {
        // GMT-12:00 here and GMT+12:00 below are exactly 24 hours apart, so the day captured now
        // is yesterday once the zone moves and the app reopens.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        band = PairedBand.paired();
        String day = DateFormatter.formatDateOffset(0);
        // commit writes synchronously, so the totals are on disk before the reopen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, 0).edit()
                .putInt("steps", 9000).putFloat("distance", 6.3f).putFloat("calories", 350f).commit();
        // The same sixteen 15-minute points as in the first test, 16 × 15 = 240 minutes, the value
        // getSleepTime must return.
        for (int i = 0; i < 16; i++) BandManager.getSdkService().insertSleepPoint((22 * 60 + 15 * i) % 1440, i / 8, day);

        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
        band.reopen();

        HealthDataOperator records = BandManager.getSdkService();
        assertEquals(9000, records.getStepCount(day));
        assertEquals(240, records.getSleepTime(day));
        // The totals must be reset after the day changes; the default of -1 makes a missing key
        // fail this check.
        assertEquals(0, (int) PrefsUtil.get("steps", -1));
        band.openDevices();
        // Two syncs of 8 seconds each; the count below requires that only one of them uploads the
        // closed day's 9000 steps.
        for (int sync = 0; sync < 2; sync++) {
            band.tap(band.screen.getString(R.string.sync_data));
            band.run(8000);
        }
        int uploads = 0;
        for (AVObject sport : band.cloud("SportInfo", "sportInfoWithUser")) {
            if (sport.getInt("walkTotalCount") == 9000) uploads++;
        }
        assertEquals(1, uploads);
        assertEquals(1, band.cloud("SleepInfo", "sleepWithOwnUser").size());
    }

    @Test
    public void weakSignalRaisesTheLostAlertOnlyWithTheSwitchOn() {
        band = PairedBand.paired();
        List<BluetoothGatt> links = shadowOf(band.device).getBluetoothGatts();
        // The last GATT in the shadow's list is treated as the live link.
        shadowOf(links.get(links.size() - 1)).setRssi(-100);
        band.events.clear();
        // With the lost-warning switch still off, wait for a signal reading and then half a second
        // more, and expect no tag 7.
        band.runUntil(() -> band.events.contains(15));
        band.run(500);
        assertFalse(band.events.contains(7));

        band.openDevices();
        band.flip(R.string.lose_warn);
        band.runUntil(() -> band.events.contains(7));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A stronger reading is expected to post tag 8 and close that dialog.
        shadowOf(links.get(links.size() - 1)).setRssi(-50);
        band.runUntil(() -> band.events.contains(8));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachLinkReadsTheSignalInOneLoopThatEndsWithTheService() throws InterruptedException {
        band = PairedBand.paired();
        band.events.clear();
        shadowOf(band.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        band.runUntil(() -> band.events.contains(1));
        // A real sleep, not the main thread's clock, because the loops run on their own threads
        // and must reach Thread.sleep before they can be counted.
        Thread.sleep(2500);
        // A loop left running from the link before the disconnect would make this 2.
        assertEquals(1, signalLoops());

        band.stop();
        band = null;
        Thread.sleep(2500);
        // Stopping the services must end the remaining loop too.
        assertEquals(0, signalLoops());
    }

    /** Threads sleeping in one of the service's own tasks: the loops that read the signal. */
    private static int signalLoops() {
        // A stack lists its top frame first, so the Thread.sleep frame comes before the caller
        // frame from the service further down.
        int loops = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            boolean sleeping = false;
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(Thread.class.getName()) && frame.getMethodName().startsWith("sleep")) {
                    sleeping = true;
                } else if (sleeping && frame.getClassName().startsWith(BandService.class.getName() + "$")) {
                    loops++;
                    break;
                }
            }
        }
        return loops;
    }

    /** The events of the link and the sync, without the signal readings (15) that come between. */
    private static List<Integer> linkAndSync(List<Integer> events) {
        // Copied so the caller's synchronized list is left unchanged; removeAll drops every 15,
        // not just the first.
        List<Integer> kept = new ArrayList<>(events);
        kept.removeAll(Arrays.asList(15));
        return kept;
    }
}
