/*
 * Checks the first-run guide. It shows a four-page pager with one dot per page, and each of the
 * first three pages has its text at 6sp. The selected marker moves one dot spacing per page. The
 * Start button on the last page opens the sign-in screen. A second launch must then skip the guide
 * and go straight to MainActivity.
 */
package com.beltedex;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class GuideActivityTest {

    /** First run: four pages, texts on the first three, dots that follow the pages; Start opens sign-in once. */
    @Test
    public void firstRunShowsGuideThenSignIn() {
        Activity guide = AppDriver.launch();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(AppDriver.visibleText(guide).contains(guide.getString(R.string.guide_01)));
        LinearLayout points = (LinearLayout) guide.findViewById(R.id.guide_point_container);
        assertEquals(4, points.getChildCount());

        // 6sp in pixels for the current display metrics; at xhdpi with the default font scale that
        // is 12 px, the size each guide text must have.
        float sixSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, guide.getResources().getDisplayMetrics());
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            AppDriver.idle();
            ViewGroup item = shownPage(pager);
            // Pages 0 to 2 hold two children, with the text at index 1; page 3 holds a single
            // child.
            assertEquals(page < 3 ? 2 : 1, item.getChildCount());
            if (page < 3) {
                TextView text = (TextView) item.getChildAt(1);
                assertEquals(guide.getString(new int[]{R.string.guide_01, R.string.guide_02, R.string.guide_03}[page]),
                        text.getText().toString());
                assertEquals(sixSp, text.getTextSize(), 0.01f);
            }
        }
        View selected = guide.findViewById(R.id.guide_point_selected);
        int step = points.getChildAt(1).getLeft() - points.getChildAt(0).getLeft();
        assertTrue(step > 0);
        // The loop ends on page 3, so the selected dot must sit three spacings in: with a 20 px
        // step its left margin is 60.
        assertEquals(3 * step, ((RelativeLayout.LayoutParams) selected.getLayoutParams()).leftMargin);

        View start = guide.findViewById(R.id.guide_btn_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Activity signIn = AppDriver.follow(guide);
        assertTrue(signIn instanceof MainActivity);
        assertNotNull(signIn.findViewById(R.id.edit_username));

        // A fresh launch after Start has been tapped must skip the guide.
        Activity next = AppDriver.launch();
        assertTrue(next instanceof MainActivity);
    }

    /**
     * ViewPager lays its pages side by side and scrolls to the current one, so the page on screen
     * is the child whose left edge equals the scroll offset. With 720 px pages, page 3 sits at
     * left 2160. If no child lines up, the AssertionError fails the test.
     */
    private static ViewGroup shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (ViewGroup) pager.getChildAt(i);
        }
        throw new AssertionError("no page on screen");
    }
}
