package com.beltedex.cocoband.activity;

import android.app.Activity;
import android.app.Fragment;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {
    @Test
    public void drawer() {
        AppDriver.bluetoothOn();
        String name = AppDriver.createAccount("secret1", true);
        Activity a = AppDriver.signIn(name, "secret1");
        Toolbar tb = (Toolbar) a.findViewById(R.id.toolbar);
        for (int i = 0; i < tb.getChildCount(); i++) {
            View c = tb.getChildAt(i);
            System.out.println("tb child " + c);
            if (c instanceof ImageButton) c.performClick();
        }
        AppDriver.idle();
        DrawerLayout d = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 100; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS); d.computeScroll(); }
        System.out.println("open " + d.isDrawerOpen(Gravity.START) + " visible " + d.isDrawerVisible(Gravity.START));
        System.out.println("menu home " + a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home)));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("open " + d.isDrawerOpen(Gravity.START) + " visible " + d.isDrawerVisible(Gravity.START));
        NavigationView nv = (NavigationView) a.findViewById(R.id.navigation_view);
        int[] ids = {R.id.band_menu_target, R.id.band_menu_leaderboard, R.id.band_menu_inbox, R.id.band_menu_friend,
                R.id.band_menu_account, R.id.band_menu_dashboard, R.id.band_menu_settings};
        for (int id : ids) {
            nv.getMenu().performIdentifierAction(id, 0);
            AppDriver.idle();
            Fragment f = a.getFragmentManager().findFragmentById(R.id.content_fragment);
            System.out.println("item " + a.getResources().getResourceEntryName(id) + " -> " + f);
            System.out.println(AppDriver.visibleText(a).replace('\n', '|'));
        }
        a.onBackPressed();
        AppDriver.idle();
        System.out.println("back -> " + a.getFragmentManager().findFragmentById(R.id.content_fragment));
    }
}
