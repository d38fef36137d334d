package com.beltedex.cocoband.view.home.heart;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.HeartRateBean;
import com.beltedex.common.bean.HeartRateHistory;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartRateTrendFragmentTest {

    static boolean tap(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            View c = v;
            while (c != null && !c.hasOnClickListeners()) c = c.getParent() instanceof View ? (View) c.getParent() : null;
            if (c != null) { c.performClick(); return true; }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static void settle() { for (int i = 0; i < 5; i++) AppDriver.idle(); }

    @Test
    public void explore() {
        String user = AppDriver.createAccount("secret1", true);
        Activity band = AppDriver.signIn(user, "secret1");
        long day1 = DateUtil.getTodayStart() - 86400000L;
        HeartRateHistory cloud = new HeartRateHistory();
        cloud.setUser(AVUser.getCurrentUser());
        cloud.setTimestamp(day1);
        List<HeartRateBean> rates = new ArrayList<>();
        int[][] samples = {{480, 72}, {600, 90}, {720, 64}};
        for (int[] s : samples) { HeartRateBean b = new HeartRateBean(); b.setTime(day1 + s[0] * 60000L); b.setRate(s[1]); rates.add(b); }
        cloud.setHeartRates(rates);
        cloud.saveInBackground(null);
        settle();
        System.out.println("tap " + tap(band.getWindow().getDecorView(), "Heart rate"));
        settle();
        System.out.println("---- heart " + band.getFragmentManager().findFragmentById(R.id.content_fragment));
        System.out.print(AppDriver.visibleText(band));
        Toolbar toolbar = (Toolbar) band.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.trends, 0);
        settle();
        System.out.println("---- trend " + band.getFragmentManager().findFragmentById(R.id.content_fragment));
        System.out.print(AppDriver.visibleText(band));
        ViewPager pager = (ViewPager) band.findViewById(R.id.viewpager_detail);
        pager.setCurrentItem(1);
        settle();
        System.out.println("---- page1");
        System.out.print(AppDriver.visibleText(band));
        pager.setCurrentItem(2);
        settle();
        pager.setCurrentItem(1);
        settle();
        System.out.println("---- page1 again");
        System.out.print(AppDriver.visibleText(band));
    }
}
