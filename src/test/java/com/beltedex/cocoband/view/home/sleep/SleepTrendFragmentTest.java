package com.beltedex.cocoband.view.home.sleep;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.bean.SleepHistory;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.HealthDataOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepTrendFragmentTest {

    static String day(int daysAgo) {
        return DateUtil.format("yyyyMMdd", DateUtil.getTodayStart() - daysAgo * 86400000L);
    }

    static void night(String day, int light, int awake, int deep) {
        HealthDataOperator band = BandManager.getSdkService();
        int t = 22 * 60;
        int[] counts = {light / 15, awake / 15, deep / 15};
        for (int color = 0; color < 3; color++) {
            for (int i = 0; i < counts[color]; i++, t += 15) band.insertSleepPoint(t % 1440, color, day);
        }
        band.saveSleepTotal(day);
    }

    static boolean tap(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            View c = v;
            while (c != null && !c.hasOnClickListeners()) c = c.getParent() instanceof View ? (View) c.getParent() : null;
            if (c != null) { c.performClick(); return true; }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void explore() {
        String user = AppDriver.createAccount("secret1", true);
        Activity band = AppDriver.signIn(user, "secret1");
        night(day(1), 240, 30, 150);
        SleepHistory cloud = new SleepHistory();
        cloud.setUser(AVUser.getCurrentUser());
        cloud.setDate(DateUtil.getTodayStart() - 2 * 86400000L);
        cloud.setSleepTime(420);
        cloud.setDeepTime(120);
        cloud.setLightTime(270);
        cloud.setAwakeCount(30);
        cloud.saveInBackground(null);
        AppDriver.idle();
        System.out.println("tap " + tap(band.getWindow().getDecorView(), "Sleep"));
        AppDriver.idle();
        System.out.println("---- day 0");
        System.out.print(AppDriver.visibleText(band));
        ViewPager pager = (ViewPager) band.findViewById(R.id.viewpager_detail);
        for (int p = 1; p < 4; p++) {
            pager.setCurrentItem(p);
            AppDriver.idle();
            System.out.println("---- page " + p);
            System.out.print(AppDriver.visibleText(band));
        }
        pager.setCurrentItem(1);
        AppDriver.idle();
        pager.setCurrentItem(2);
        AppDriver.idle();
        System.out.println("---- page 2 again");
        System.out.print(AppDriver.visibleText(band));
        Toolbar toolbar = (Toolbar) band.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_week, 0);
        AppDriver.idle();
        System.out.println("---- week");
        System.out.print(AppDriver.visibleText(band));
        toolbar.getMenu().performIdentifierAction(R.id.menu_month, 0);
        AppDriver.idle();
        System.out.println("---- month");
        System.out.print(AppDriver.visibleText(band));
        for (int i = 0; i < 10; i++) AppDriver.idle();
        System.out.println("---- month later " + band.getFragmentManager().findFragmentById(R.id.content_fragment));
        System.out.print(AppDriver.visibleText(band));
    }
}
