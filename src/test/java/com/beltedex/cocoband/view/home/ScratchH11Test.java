package com.beltedex.cocoband.view.home;

import android.app.Activity;
import android.content.Context;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.config.MessageTypes;
import com.yc.peddemo.sdk.HealthDataOperator;
import com.yc.peddemo.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchH11Test {
    @Test
    public void dashboard() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putInt("steps", 4321).putFloat("distance", 3.2f).putFloat("calories", 150f).commit();
        HealthDataOperator op = BandManager.getSdkService();
        String today = DateFormatter.formatDateOffset(0);
        op.saveHeartRate(today, 72, 480);
        op.saveHeartRate(today, 80, 490);
        for (int t = 1380; t < 1440; t += 15) op.insertSleepPoint(t, 0, today);
        for (int t = 0; t < 420; t += 15) op.insertSleepPoint(t, 2, today);
        op.saveSleepTotal(today);
        Activity a = HomeDriver.paired("RH08_Heart");
        System.out.println("after pair: " + HomeDriver.screen(a));
        System.out.println(AppDriver.visibleText(a).replace('\n', '|'));
        HomeDriver.wait(5);
        System.out.println(AppDriver.visibleText(a).replace('\n', '|'));
        android.support.design.widget.NavigationView nv = (android.support.design.widget.NavigationView) a.findViewById(R.id.navigation_view);
        nv.getMenu().performIdentifierAction(R.id.band_menu_target, 0);
        AppDriver.idle();
        nv.getMenu().performIdentifierAction(R.id.band_menu_dashboard, 0);
        AppDriver.idle();
        System.out.println(AppDriver.visibleText(a).replace('\n', '|'));
    }
}
