package com.beltedex.cocoband.view.home.weight;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.beltedex.AppDriver;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightTrendFragmentTest {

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
    public void explore() throws Exception {
        String user = AppDriver.createAccount("secret1", true);
        Activity band = AppDriver.signIn(user, "secret1");
        System.out.println("tap " + tap(band.getWindow().getDecorView(), "Weight "));
        settle();
        System.out.println("---- weight " + band.getFragmentManager().findFragmentById(R.id.content_fragment));
        System.out.print(AppDriver.visibleText(band));
        band.findViewById(R.id.add_btn).performClick();
        settle();
        System.out.println("---- record " + band.getFragmentManager().findFragmentById(R.id.content_fragment));
        System.out.print(AppDriver.visibleText(band));
        AppDriver.type(band, R.id.record_weight_value, "68.5");
        band.findViewById(R.id.record_weight_save).performClick();
        settle();
        System.out.println("---- after save " + band.getFragmentManager().findFragmentById(R.id.content_fragment));
        System.out.print(AppDriver.visibleText(band));
        LineChart chart = (LineChart) band.findViewById(R.id.linechart_weight);
        System.out.println("chart entries " + (chart == null ? null : chart.getData().getEntryCount()));
        Toolbar toolbar = (Toolbar) band.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.weight_diary, 0);
        settle();
        System.out.println("---- diary " + band.getFragmentManager().findFragmentById(R.id.content_fragment));
        System.out.print(AppDriver.visibleText(band));
        band.onBackPressed();
        settle();
        System.out.println("---- back " + band.getFragmentManager().findFragmentById(R.id.content_fragment));
        toolbar = (Toolbar) band.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.know_more, 0);
        settle();
        System.out.println("---- know " + band.getFragmentManager().findFragmentById(R.id.content_fragment));
        System.out.print(AppDriver.visibleText(band));
    }
}
