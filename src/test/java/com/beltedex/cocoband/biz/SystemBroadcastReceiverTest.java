/*
 * Checks that a phone time change sends the phone's 12/24-hour setting to the band. The setting is
 * set to 24, ACTION_TIME_CHANGED is broadcast, and the only new text on the band must be "time
 * format 24".
 */
package com.beltedex.cocoband.biz;

import android.content.Intent;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastReceiverTest {
    private PairedBand band;

    @After
    public void tearDown() {
        if (band != null) band.stop();
    }

    @Test
    public void phoneTimeChangeGivesTheBandThePhonesTimeFormat() {
        band = PairedBand.paired();
        // Texts logged while pairing come before this index and are left out.
        int before = PairedBand.shown().size();
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        band.run(500);

        assertEquals(Arrays.asList("time format 24"), PairedBand.shown().subList(before, PairedBand.shown().size()));
    }
}
