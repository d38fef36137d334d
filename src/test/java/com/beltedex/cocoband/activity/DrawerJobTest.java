package com.beltedex.cocoband.activity;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.view.TargetSettingsFragment;
import com.beltedex.cocoband.view.home.DashboardFragment;
import com.beltedex.cocoband.view.home.HomeDriver;
import com.beltedex.cocoband.view.me.MeFragment;
import com.beltedex.cocoband.view.setting.SettingsFragment;
import com.beltedex.cocoband.view.social.ContactFragment;
import com.beltedex.cocoband.view.social.ConversationListFragment;
import com.beltedex.cocoband.view.social.SocialFragment;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {

    /** Lets the drawer's slide run to its end, frame by frame. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void toolbarOpensTheDrawerAndEveryItemItsScreen() {
        Activity band = HomeDriver.signIn();
        DrawerLayout drawer = (DrawerLayout) band.findViewById(R.id.drawer_layout);
        NavigationView items = (NavigationView) band.findViewById(R.id.navigation_view);
        int[] ids = {R.id.band_menu_target, R.id.band_menu_leaderboard, R.id.band_menu_inbox, R.id.band_menu_friend,
                R.id.band_menu_account, R.id.band_menu_dashboard, R.id.band_menu_settings};
        Class<?>[] screens = {TargetSettingsFragment.class, SocialFragment.class, ConversationListFragment.class,
                ContactFragment.class, MeFragment.class, DashboardFragment.class, SettingsFragment.class};
        for (int i = 0; i < ids.length; i++) {
            Toolbar toolbar = (Toolbar) band.findViewById(R.id.toolbar);
            for (int c = 0; c < toolbar.getChildCount(); c++) {
                View child = toolbar.getChildAt(c);
                if (child instanceof ImageButton) child.performClick();
            }
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            items.getMenu().performIdentifierAction(ids[i], 0);
            AppDriver.idle();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            assertEquals(screens[i], HomeDriver.screen(band).getClass());
        }
        band.onBackPressed();
        AppDriver.idle();
        assertEquals(DashboardFragment.class, HomeDriver.screen(band).getClass());
        assertTrue(AppDriver.visibleText(band).contains(band.getString(R.string.heart_rate)));
    }
}
