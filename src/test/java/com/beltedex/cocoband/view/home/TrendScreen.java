/*
 * Shared steps for the trend-screen tests. menu picks a toolbar item such as the week or month
 * view, and showPage moves the detail pager to a page. Both end with settle, so the pages' loads
 * finish before the caller reads anything. The class only holds static helpers and cannot be
 * instantiated.
 */
package com.beltedex.cocoband.view.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;

import static org.junit.Assert.fail;

/** A user's way through the trend screens (sport, sleep, heart rate, weight): their menu and pages. */
public final class TrendScreen {
    private TrendScreen() {
    }

    /** Lets the pager's pages and their loads finish. */
    public static void settle() {
        // Five idle rounds, because work run in one round can post more work for the next.
        for (int i = 0; i < 5; i++) AppDriver.idle();
    }

    /** Picks the toolbar menu item. */
    public static void menu(Activity screen, int item) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Swipes back to the page and returns it; a title, when given, must be the page's. */
    public static View showPage(Activity screen, int position, String title) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager_detail);
        // Moving the pager creates the page at that position and its neighbours, and settle then
        // lets their loads fill them.
        pager.setCurrentItem(position);
        settle();
        if (title == null) return null;
        // Only the pager's current children are searched, so the titled page must be among the
        // pages it keeps near the current item. Each page's layout is expected to hold a
        // text_weight_title view.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.text_weight_title)).getText().toString())) return page;
        }
        fail("no page titled " + title);
        // fail always throws, so this return is only there for the compiler.
        return null;
    }
}
