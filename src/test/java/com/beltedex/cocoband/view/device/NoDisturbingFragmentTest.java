/*
 * Robolectric tests of the do-not-disturb page reached from the device screen. Each change is read
 * back from the band log as one line giving message, vibration and screen flags, whether the timed
 * window is on, and the window itself. The first test traces a sequence of changes and checks the
 * page after reopening it. The second checks that each flip sends exactly one line.
 */
package com.beltedex.cocoband.view.device;

import android.app.Activity;
import android.app.TimePickerDialog;

import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Do-not-disturb, from the device screen's row. */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbingFragmentTest {

    @Test
    public void timedWindowAndSwitchesReachTheBandAndShowAgain() {
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:07");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.no_disturbing);

        // Turning the timed window on is expected to send the default window of 22:00 to 08:00
        // with every other flag false.
        BandDriver.flip(band, R.string.time_open);
        AppDriver.waitSeconds(1);
        AppDriver.tap(band, R.string.start_time);
        TimePickerDialog start = (TimePickerDialog) BandDriver.dialog();
        // Only the start moves, to 23:30, and the end stays at 08:00, as the second expected line
        // shows.
        start.updateTime(23, 30);
        BandDriver.ok(start);
        AppDriver.waitSeconds(1);
        BandDriver.flip(band, R.string.message_no_disturbing);
        // The main switch is expected to turn message, vibration and screen on together and send a
        // timed-off window covering the whole day, 00:00 to 23:59.
        BandDriver.flip(band, R.string.no_disturbing);

        String told = BandDriver.bandLog();
        assertTrue(told.contains("do not disturb message false, vibration false, screen false, timed true 22:00-08:00"));
        assertTrue(told.contains("do not disturb message false, vibration false, screen false, timed true 23:30-08:00"));
        assertTrue(told.contains("do not disturb message true, vibration false, screen false, timed true 23:30-08:00"));
        assertTrue(told.contains("do not disturb message true, vibration true, screen true, timed false 00:00-23:59"));
        AppDriver.back(band);
        AppDriver.tap(band, R.string.no_disturbing);
        assertTrue(BandDriver.isOn(band, R.string.no_disturbing));
        assertTrue(BandDriver.isOn(band, R.string.time_open));
        // After reopening, the chosen start time must show as 23:30 even though the main switch
        // later sent the whole-day window.
        assertNotNull(AppDriver.find(band.getWindow().getDecorView(), "23:30"));
    }

    @Test
    public void onlyTheSwitchesTheUserFlipsReachTheBand() {
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:07");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.no_disturbing);

        // There are seven flips, and several pairs turn a switch on and straight back off. Every
        // one of them must send its own line, even one that restores an earlier state.
        int[] flips = {R.string.message_no_disturbing, R.string.no_disturbing, R.string.no_disturbing,
                R.string.time_open, R.string.time_open, R.string.no_disturbing, R.string.no_disturbing};
        for (int flip : flips) {
            BandDriver.flip(band, flip);
            AppDriver.waitSeconds(1);
        }

        int told = 0;
        // Lines are counted by splitting the log on newlines, which assumes each command is
        // written on a line of its own.
        for (String line : BandDriver.bandLog().split("\n")) {
            if (line.startsWith("do not disturb")) told++;
        }
        assertEquals(flips.length, told);
    }
}
