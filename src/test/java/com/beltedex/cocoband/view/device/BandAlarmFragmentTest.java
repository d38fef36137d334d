package com.beltedex.cocoband.view.device;

import android.app.Activity;
import android.widget.TextView;

import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The band's alarms, from the device screen's row. */
@RunWith(RobolectricTestRunner.class)
public class BandAlarmFragmentTest {

    @Test
    public void alarmTimeAndDaysReachTheBandAndShowAgain() {
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:03");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.band_alarm);

        BandDriver.click(band, R.id.relative_first_alarm);
        AppDriver.waitSeconds(1);
        TimePickerDialog picker = (TimePickerDialog) band.getFragmentManager().findFragmentByTag("TimePicker");
        ((RadialPickerLayout) picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker))
                .setTime(new Timepoint(6, 45));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        AppDriver.waitSeconds(1);
        for (int weekday = 1; weekday <= 5; weekday++) BandDriver.choose(BandDriver.dialog(), weekday);
        BandDriver.ok(BandDriver.dialog());

        assertTrue(BandDriver.bandLog().contains("alarm 1 06:45 days 62 on"));
        AppDriver.back(band);
        AppDriver.tap(band, R.string.band_alarm);
        assertEquals("06:45", ((TextView) band.findViewById(R.id.text_first_time)).getText().toString());
        assertEquals("Mon Tue Wed Thu Fri", ((TextView) band.findViewById(R.id.text_first_week)).getText().toString());

        BandDriver.click(band, R.id.switch_first);
        assertTrue(BandDriver.bandLog().contains("alarm 1 06:45 days 62 off"));
    }
}
