/*
 * Checks the band alarm screen reached from the device screen. A time set in the picker and the
 * weekdays ticked in the dialog that follows are sent to the band and shown again on return, and
 * the row's switch turns the alarm off. pickTime() opens the first alarm's time picker, sets a
 * time and confirms it; BandDriver then drives the weekday dialog. Band commands are checked as
 * lines in the band log. The last test holds the main thread in the middle of a sync to check that
 * a switch flip is refused while BandService.syncing is set.
 */
package com.beltedex.cocoband.view.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.watchassistant.R;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The band's alarms, from the device screen's row. */
@RunWith(RobolectricTestRunner.class)
public class BandAlarmFragmentTest {

    @Test
    public void alarmTimeAndDaysReachTheBandAndShowAgain() {
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:03");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.band_alarm);

        BandDriver.click(band, R.id.relative_first_alarm);
        // Waits for the picker fragment to be shown before looking it up by its TimePicker tag.
        AppDriver.waitSeconds(1);
        // The time is set straight on the picker's radial layout instead of by dragging.
        TimePickerDialog picker = (TimePickerDialog) band.getFragmentManager().findFragmentByTag("TimePicker");
        ((RadialPickerLayout) picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker))
                .setTime(new Timepoint(6, 45));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        AppDriver.waitSeconds(1);
        // Positions 1 to 5 are the days shown below as Mon Tue Wed Thu Fri.
        for (int weekday = 1; weekday <= 5; weekday++) BandDriver.choose(BandDriver.dialog(), weekday);
        BandDriver.ok(BandDriver.dialog());

        // Position p adds 1 << p, so positions 1 to 5 give 2 + 4 + 8 + 16 + 32 = 62, and position
        // 1 alone gives 2 in the next test.
        assertTrue(BandDriver.bandLog().contains("alarm 1 06:45 days 62 on"));
        AppDriver.back(band);
        AppDriver.tap(band, R.string.band_alarm);
        assertEquals("06:45", ((TextView) band.findViewById(R.id.text_first_time)).getText().toString());
        assertEquals("Mon Tue Wed Thu Fri", ((TextView) band.findViewById(R.id.text_first_week)).getText().toString());

        // Turning the switch off resends the same time and days, now marked off.
        BandDriver.click(band, R.id.switch_first);
        assertTrue(BandDriver.bandLog().contains("alarm 1 06:45 days 62 off"));
    }

    @Test
    public void daysLeftUntickedInALaterDialogReachTheBandAsNone() {
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:03");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.band_alarm);
        // Flipped before any time is set; both commands below carry on.
        BandDriver.click(band, R.id.switch_first);

        pickTime(band, 6, 45);
        BandDriver.choose(BandDriver.dialog(), 1);
        BandDriver.ok(BandDriver.dialog());
        // A second pick with nothing ticked: the day ticked in the first dialog is not carried
        // into this one.
        pickTime(band, 7, 30);
        BandDriver.ok(BandDriver.dialog());

        assertTrue(BandDriver.bandLog().contains("alarm 1 06:45 days 2 on"));
        // No ticked days reach the band as 0.
        assertTrue(BandDriver.bandLog().contains("alarm 1 07:30 days 0 on"));
    }

    @Test
    public void anAlarmSwitchFlippedDuringASyncStaysAsStored() throws InterruptedException {
        String address = "C4:7C:8D:6A:3E:03";
        Activity band = AppDriver.paired("RH09_Heart", address);
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.band_alarm);
        // The link drops; the service links the band again and syncs it.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address))
                .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        // Only the main thread's next task at a time, so the sync has begun but not ended.
        for (int i = 0; i < 1000 && !BandService.syncing; i++) {
            // Up to 1000 rounds of a 5 ms sleep and a single main-thread task, stopping once the
            // sync flag is set.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Fails if the sync never began within those rounds.
        assertTrue(BandService.syncing);

        // A flip while syncing is refused.
        BandDriver.click(band, R.id.switch_first);

        // The user is told that a sync is running.
        assertEquals(band.getString(R.string.syncing), ShadowToast.getTextOfLatestToast());
        // The switch keeps its stored off state.
        assertFalse(((SwitchCompat) band.findViewById(R.id.switch_first)).isChecked());
    }

    /** Taps the first alarm and sets this time in the picker that opens. */
    private static void pickTime(Activity band, int hour, int minute) {
        BandDriver.click(band, R.id.relative_first_alarm);
        // The picker, and the weekday dialog after it, appear only after a delay, hence a second's
        // wait before and after.
        AppDriver.waitSeconds(1);
        TimePickerDialog picker = (TimePickerDialog) band.getFragmentManager().findFragmentByTag("TimePicker");
        ((RadialPickerLayout) picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker))
                .setTime(new Timepoint(hour, minute));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        AppDriver.waitSeconds(1);
    }
}
