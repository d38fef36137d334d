package com.beltedex.cocoband.view.device;

import android.app.Activity;
import android.widget.ImageView;

import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PairBandTest {

    @Test
    public void a() {
        Activity band = BandDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:01");
        System.out.println(BandDriver.screen(band));
        assertEquals(1, ((ImageView) band.findViewById(R.id.btn_connection)).getDrawable().getLevel());
        BandDriver.openDevices(band);
        System.out.print(AppDriver.visibleText(band));
    }

    @Test
    public void b() {
        Activity band = BandDriver.paired("RH23_Heart", "C4:7C:8D:6A:3E:02");
        System.out.println(BandDriver.screen(band));
        assertEquals(1, ((ImageView) band.findViewById(R.id.btn_connection)).getDrawable().getLevel());
        BandDriver.openDevices(band);
        System.out.print(AppDriver.visibleText(band));
    }
}
