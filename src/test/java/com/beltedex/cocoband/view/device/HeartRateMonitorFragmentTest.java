/*
 * One Robolectric test opens heart-rate monitoring from the device screen, changes the alert and
 * the timed measure, and checks each change in the band log and again after the page is reopened.
 * The pick helper turns the open dialog's NumberPicker, which picker finds by a tree search, and
 * then confirms the dialog.
 */
package com.beltedex.cocoband.view.device;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Heart-rate monitoring, from the device screen's row. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateMonitorFragmentTest {

    @Test
    public void alertAndTimedMeasureReachTheBandAndShowAgain() {
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:06");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.heart_rate_monitor);

        // Turning the alert on is expected to send the default limit of 120 before any value is
        // picked.
        BandDriver.flip(band, R.string.heart_rate_remind);
        AppDriver.waitSeconds(1);
        AppDriver.tap(band, R.string.highest_heart_rate);
        // The expected log shows picker place 50 going out as a limit of 150.
        pick(BandDriver.dialog(), 50);
        BandDriver.flip(band, R.string.time_measure);
        AppDriver.waitSeconds(1);
        // The interval row is found by its shown default text, 6 followed by the hour string, so
        // the default must stay 6 hours for this tap to land.
        AppDriver.tap(band, "6" + band.getString(R.string.hour));
        // Place 1 is expected to be sent as every 2 h, so the wheel's places are not the hour
        // values themselves.
        pick(BandDriver.dialog(), 1);

        String told = BandDriver.bandLog();
        assertTrue(told.contains("heart rate remind true above 120"));
        assertTrue(told.contains("heart rate remind true above 150"));
        assertTrue(told.contains("timed heart rate on every 6 h"));
        assertTrue(told.contains("timed heart rate on every 2 h"));
        // Going back and tapping the row again rebuilds the page, so the switches and the 150 and
        // 2-hour texts must come from kept state.
        AppDriver.back(band);
        AppDriver.tap(band, R.string.heart_rate_monitor);
        assertTrue(BandDriver.isOn(band, R.string.heart_rate_remind));
        assertTrue(BandDriver.isOn(band, R.string.time_measure));
        assertNotNull(AppDriver.find(band.getWindow().getDecorView(), "150"));
        assertNotNull(AppDriver.find(band.getWindow().getDecorView(), "2" + band.getString(R.string.hour)));
    }

    /** Turns the dialog's wheel to this place and confirms. */
    private static void pick(Dialog dialog, int place) {
        // If the dialog holds no NumberPicker, picker returns null and setValue throws a
        // NullPointerException.
        picker(dialog.getWindow().getDecorView()).setValue(place);
        BandDriver.ok(dialog);
    }

    private static NumberPicker picker(View view) {
        // The search goes depth first through child views in order and returns the first
        // NumberPicker it meets, or null when the branch has none.
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
