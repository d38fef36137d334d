/*
 * Drives the goal settings screen through the navigation drawer and checks when the step, sleep
 * and weight goals are kept. open() fires a drawer item and idles, touch() taps a RangeBar on one
 * tick by computing its x from the bar's padded width, and text() reads a label. The goals are
 * taken from the screen when the user navigates away. At that point one command goes to the band,
 * counted by a listener fitted after the touches. The first test also reads the sleep goal back
 * from the user's cloud record.
 */
package com.beltedex.cocoband.view;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.appyvet.rangebar.RangeBar;
import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.BandCommandListener;
import com.yc.peddemo.sdk.PedometerSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TargetSettingsFragmentTest {

    /**
     * Counted by the band command listener; it is a field because the anonymous listener
     * increments it.
     */
    private int commandsTaken;

    private static void open(Activity band, int item) {
        ((NavigationView) band.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        AppDriver.idle();
    }

    /** Touches the bar on its tick at this index (ticks in all). */
    private static void touch(Activity band, int bar, int index, int ticks) {
        RangeBar rangeBar = (RangeBar) band.findViewById(bar);
        float width = rangeBar.getWidth() - rangeBar.getPaddingLeft() - rangeBar.getPaddingRight();
        // x runs from the left padding across the track: tick 12 of 57 lands 12/56 of the way
        // along the width.
        float x = rangeBar.getPaddingLeft() + width * index / (ticks - 1);
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same spot and time make one tap on that tick.
        rangeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        rangeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }

    private static String text(Activity band, int id) {
        return ((TextView) band.findViewById(id)).getText().toString();
    }

    @Test
    public void goalsAreSavedWhenLeavingAndTheStepGoalGoesToTheBand() {
        Activity band = AppDriver.paired("RH08_Heart", "C0:11:22:33:44:55");
        open(band, R.id.band_menu_target);
        assertEquals("10000 steps", text(band, R.id.text_step_target));
        assertEquals("8.0 h ", text(band, R.id.text_sleep_target));
        // Tick 12 of 57 on the step bar reads 8000 steps, as asserted below.
        touch(band, R.id.rangebar_step, 12, 57);
        // Tick 10 of 21 on the sleep bar sets the 7.0 h goal checked after leaving.
        touch(band, R.id.rangebar_sleep, 10, 21);
        ((EditText) band.findViewById(R.id.edit_weight)).setText("65");
        assertEquals("8000 steps", text(band, R.id.text_step_target));
        // Fitted only now, so just the commands sent on leaving the screen are counted.
        PedometerSdk.getInstance(RuntimeEnvironment.getApplication()).setCommandListener(new BandCommandListener() {
            @Override
            public void onCommandCompleted() {
                commandsTaken++;
            }
        });
        open(band, R.id.band_menu_inbox);
        // Leaving the screen sends exactly one band command.
        assertEquals(1, commandsTaken);

        open(band, R.id.band_menu_target);
        assertEquals("8000 steps", text(band, R.id.text_step_target));
        assertEquals("7.0 h ", text(band, R.id.text_sleep_target));
        assertEquals("65.0kg", text(band, R.id.text_weight_target));
        // A second round trip through the dashboard shows the weight goal was saved, not just left
        // on screen.
        open(band, R.id.band_menu_dashboard);
        open(band, R.id.band_menu_target);
        assertEquals("65.0kg", text(band, R.id.text_weight_target));

        final int[] cloudSleepGoal = new int[1];
        AVUser.getQuery().whereEqualTo("username", AVUser.getCurrentUser().getUsername())
                .findInBackground(new FindCallback<AVUser>() {
                    @Override
                    public void done(List<AVUser> users, AVException e) {
                        cloudSleepGoal[0] = users.get(0).getInt("sleepTarget");
                    }
                });
        AppDriver.idle();
        // The sleep goal of 7.0 h is stored in the cloud as minutes: 7 × 60 = 420.
        assertEquals(420, cloudSleepGoal[0]);
    }

    @Test
    public void aWeightFieldWithoutDigitsKeepsTheWeightGoal() {
        Activity band = AppDriver.mainScreen();
        open(band, R.id.band_menu_target);
        ((EditText) band.findViewById(R.id.edit_weight)).setText("65");
        open(band, R.id.band_menu_dashboard);
        open(band, R.id.band_menu_target);
        ((EditText) band.findViewById(R.id.edit_weight)).setText(".");
        open(band, R.id.band_menu_dashboard);
        open(band, R.id.band_menu_target);
        // Still the 65 saved in the first round trip.
        assertEquals("65.0kg", text(band, R.id.text_weight_target));
    }
}
