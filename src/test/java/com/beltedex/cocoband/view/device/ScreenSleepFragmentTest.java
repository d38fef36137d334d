/*
 * One Robolectric test picks the 15-second screen timeout on its page, checks that the band was
 * told 15 s, and checks that the device screen's row then shows 15s. The logged form has a space
 * before the unit and the row text does not.
 */
package com.beltedex.cocoband.view.device;

import android.app.Activity;

import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The screen timeout, from the device screen's row. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSleepFragmentTest {

    @Test
    public void chosenTimeoutReachesTheBandAndShowsOnTheRow() {
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:05");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.screen_sleep_time);

        BandDriver.click(band, R.id.btn_fifteen_seconds);
        AppDriver.idle();

        assertTrue(BandDriver.bandLog().contains("screen off 15 s"));
        AppDriver.back(band);
        assertTrue(AppDriver.find(band.getWindow().getDecorView(), "15s") != null);
    }
}
