/*
 * Robolectric tests of the sedentary reminder page reached from the device screen. The first turns
 * the reminder on, picks a longer interval and checks both the log and the page after reopening.
 * The second turns the reminder on while the band is away and expects the command to reach it only
 * after reconnecting.
 */
package com.beltedex.cocoband.view.device;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sedentary reminder, from the device screen's row. */
@RunWith(RobolectricTestRunner.class)
public class SedentaryFragmentTest {

    @Test
    public void reminderAndIntervalReachTheBandAndShowAgain() {
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:04");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.sedentary_remind);

        // Turning the switch on is expected to send the default interval of 60 minutes.
        BandDriver.click(band, R.id.switch_sedentary);
        AppDriver.waitSeconds(1);
        BandDriver.click(band, R.id.frame_time_settings);
        // Choosing index 2 of the dialog's list is expected to send 90 minutes and to show 90 min
        // on the page afterwards.
        BandDriver.choose(BandDriver.dialog(), 2);
        AppDriver.waitSeconds(1);

        assertTrue(BandDriver.bandLog().contains("sedentary remind on every 60 min"));
        assertTrue(BandDriver.bandLog().contains("sedentary remind on every 90 min"));
        AppDriver.back(band);
        AppDriver.tap(band, R.string.sedentary_remind);
        assertTrue(((SwitchCompat) band.findViewById(R.id.switch_sedentary)).isChecked());
        assertEquals("90 min", ((TextView) band.findViewById(R.id.text_remind_time)).getText().toString());
    }

    @Test
    public void reminderTurnedOnWhileTheBandIsAwayReachesItWhenItIsBack() throws InterruptedException {
        String address = "C4:7C:8D:6A:3E:04";
        Activity band = AppDriver.paired("RH09_Heart", address);
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.sedentary_remind);
        // The band goes out of reach only after the page is open, so the switch is flipped while
        // unlinked.
        BandDriver.outOfReach(address);

        BandDriver.click(band, R.id.switch_sedentary);
        AppDriver.back(band);
        AppDriver.offerBand("RH09_Heart", address);
        AppDriver.tap(band, "Reconnect");
        // The 60-minute line can only appear once the reconnect has happened, which means the
        // switch change had to be held until then.
        AppDriver.waitSeconds(10);

        assertTrue(BandDriver.bandLog().contains("sedentary remind on every 60 min"));
        AppDriver.tap(band, R.string.sedentary_remind);
        assertTrue(((SwitchCompat) band.findViewById(R.id.switch_sedentary)).isChecked());
    }
}
