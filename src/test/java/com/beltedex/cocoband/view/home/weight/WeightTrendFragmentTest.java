/*
 * Drives the weight trend under Robolectric: signIn makes an account whose profile marks a start a
 * week ago, cloudWeight seeds weights in the cloud's Weight class, and open taps the health tab's
 * weight row. The tests then record, list, delete and convert weights, checking the summary
 * fields, the line chart and the diary, and reading the stored state back through cloudWeights and
 * localRows. The last test keeps the weight store's executor busy so that the screen closes before
 * its data arrives, then checks that nothing is left waiting to reload it.
 */
package com.beltedex.cocoband.view.home.weight;

import static com.beltedex.cocoband.view.home.TrendScreen.settle;
import static com.beltedex.cocoband.view.home.TrendScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.LogInCallback;
import com.beltedex.App;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.model.data.WeightRepository;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.watchassistant.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The weight trend, opened from the health tab's weight row: record, chart, diary and BMI help. */
@RunWith(RobolectricTestRunner.class)
public class WeightTrendFragmentTest {
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The start of the day seven days before today, fixed when the class loads; it is both the
     * account's start day and the older weight's timestamp.
     */
    private static final long WEEK_AGO = DateUtil.getTodayStart() - 7 * DAY;
    private Activity screen;

    @Test
    public void aRecordedWeightShowsInTheTrendAndTheDiaryAndIsKept() {
        signIn();
        // An older weight of 70.0 kg in the cloud, a week before today.
        cloudWeight(WEEK_AGO, 70.0f);
        open();
        // Before anything is recorded the summary shows the cloud weight.
        assertEquals("70.0", text(R.id.text_third_input));

        screen.findViewById(R.id.add_btn).performClick();
        settle();
        // Types the new weight into the record form, which saving then stores for today.
        AppDriver.type(screen, R.id.record_weight_value, "68.5");
        screen.findViewById(R.id.record_weight_save).performClick();
        settle();

        assertEquals("68.5", text(R.id.text_third_input));
        assertEquals("22.4", text(R.id.text_fourth_input)); // 68.5 kg at 1.75 m
        // The change against the earlier weight: 68.5 - 70.0.
        assertEquals("-1.5", text(R.id.text_fifth_input));
        ILineDataSet line = ((LineChart) screen.findViewById(R.id.linechart_weight)).getData().getDataSetByIndex(0);
        assertEquals(8, line.getEntryCount()); // a point a day, the days between filled in
        // The filled-in days carry the earlier 70.0 forward up to yesterday; today holds the new
        // weight.
        assertEquals(70.0f, line.getEntryForXValue(6).getY(), 0f);
        assertEquals(68.5f, line.getEntryForXValue(7).getY(), 0f);
        // The new weight is saved to the cloud under the start of today.
        assertEquals(68.5, cloudWeights().get(DateUtil.getTodayStart()), 0.001);
        // The local table holds two rows: the week-old weight and today's.
        assertEquals(2, localRows());

        menu(screen, R.id.weight_diary);
        assertEquals(screen.getString(R.string.this_week), text(R.id.weight_week));
        assertTrue(AppDriver.visibleText(screen).contains(screen.getString(R.string.average) + " 68.5 kg"));
        tapRow("70.0"); // selects the older weight
        screen.findViewById(R.id.weight_diary_delete).performClick();
        settle();
        // Deleting removes the weight from the diary, from the cloud and from the local table.
        assertTrue(!AppDriver.visibleText(screen).contains("70.0"));
        assertEquals(null, cloudWeights().get(WEEK_AGO));
        assertEquals(1, localRows());
    }

    @Test
    public void withImperialUnitsAWeightIsEnteredAndShownInPounds() {
        signIn();
        PrefsUtil.put("is_metric_unit_sp", false); // the user chose imperial units earlier
        open();
        screen.findViewById(R.id.add_btn).performClick();
        settle();
        AppDriver.type(screen, R.id.record_weight_value, "150");
        screen.findViewById(R.id.record_weight_save).performClick();
        settle();

        // The 150 typed is shown as entered, in pounds.
        assertEquals("150.0", text(R.id.text_third_input));
        assertEquals("lb", text(R.id.text_third_unit));
        assertEquals("22.3", text(R.id.text_fourth_input)); // 68.2 kg at 1.75 m
        // The cloud keeps kilograms: 150 / 2.2, about 68.18.
        assertEquals(150 / 2.2, cloudWeights().get(DateUtil.getTodayStart()), 0.001);
        menu(screen, R.id.weight_diary);
        assertTrue(AppDriver.visibleText(screen).contains(screen.getString(R.string.average) + " 150.0 lb"));
    }

    @Test
    public void knowMoreShowsTheUsersBmiOnEitherScale() {
        signIn();
        open();
        menu(screen, R.id.know_more);
        assertEquals("22.9", text(R.id.bmi_value)); // 70 kg at 1.75 m
        // Switches the BMI scale; the rows checked below show its ranges.
        screen.findViewById(R.id.btn_asia).performClick();
        assertEquals("23.0~24.9", text(R.id.tab_fourth)); // overweight
        assertEquals("24.9", text(R.id.third)); // where overweight ends on the scale
    }

    @Test
    public void aWeekOfAnEarlierYearIsTitledWithItsDates() {
        signIn();
        long yearAgo = DateUtil.getTodayStart() - 52 * 7 * DAY; // the same week of the year, a year ago
        cloudWeight(yearAgo, 71.0f);
        open();
        menu(screen, R.id.weight_diary);
        // The seven days of that week; a week from another year is titled with its full first date
        // and the month and day of its last.
        List<Date> week = DateUtil.getWeekDays(yearAgo);
        assertEquals(DateUtil.format("yyyy/MM/dd", week.get(0).getTime()) + "-" + DateUtil.format("MM/dd", week.get(6).getTime()),
                text(R.id.weight_week));
    }

    @Test
    public void leavingBeforeTheWeightsArriveLeavesNoReloadingBehind() throws Exception {
        signIn();
        // the weight store's thread is busy until the screen is closed again
        final CountDownLatch busy = new CountDownLatch(1);
        // The repository's local store and its executor are private and are reached by reflection.
        Object store = ReflectionHelpers.getField(WeightRepository.getInstance(), "localStore");
        ((ThreadPools.BoundedThreadPool) ReflectionHelpers.getField(store, "executor")).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        open();
        // The screen closes while its load is still waiting.
        AppDriver.back(screen);
        busy.countDown();
        // Gives the released load time to run and deliver its result.
        AppDriver.waitSeconds(1);
        // Runnables queued for the fragment's class; none may remain once the screen is gone.
        List<Runnable> pending = BandManager.runnablesByClass.get(WeightTrendFragment.class);
        assertTrue(pending == null || pending.isEmpty());
    }

    /** An account the app's sign-up made a week ago (it notes when the user began). */
    private void signIn() {
        String name = AppDriver.createAccount("secret1", true);
        // Signs in directly to set the profile's start, then logs out so the app's own sign-in
        // loads the changed user; the callback expects the login to succeed.
        AVUser.logInInBackground(name, "secret1", new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
                // Nine hours into the day a week ago.
                user.put("beginSportTimestamp", WEEK_AGO + 9 * 3600 * 1000L);
                user.saveInBackground();
            }
        });
        AppDriver.idle();
        AVUser.logOut();
        screen = AppDriver.signIn(name, "secret1");
    }

    private void open() {
        // Finds the first shown text starting with the weight label and a space, then climbs to
        // the nearest parent that has a click listener; if no text matches, find returns null and
        // this step throws.
        View row = find(screen.getWindow().getDecorView(), screen.getString(R.string.weight) + " ");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        settle();
    }

    /** A weight recorded earlier on another phone, as the app keeps it in the cloud. */
    private static void cloudWeight(long day, float kg) {
        AVObject weight = new AVObject("Weight");
        weight.put("timestamp", day);
        weight.put("weight", kg);
        // The BMI stored with it, kg / 1.75²: 70 kg gives about 22.86.
        weight.put("bodyMI", kg / (1.75f * 1.75f));
        weight.put("unit", 1);
        weight.put("weightWithUser", AVUser.getCurrentUser());
        weight.saveInBackground();
        AppDriver.idle();
    }

    private static java.util.Map<Long, Double> cloudWeights() {
        final java.util.Map<Long, Double> weights = new java.util.HashMap<>();
        AVQuery<AVObject> query = AVQuery.getQuery("Weight");
        query.whereEqualTo("weightWithUser", AVUser.getCurrentUser());
        // The query fills the map in its callback; idle lets the callback run before the map is
        // returned, and a later record with the same timestamp overwrites an earlier one.
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                for (AVObject object : list) weights.put(object.getLong("timestamp"), object.getDouble("weight"));
            }
        });
        AppDriver.idle();
        return weights;
    }

    private static int localRows() {
        // Counts the local weight rows that belong to the signed-in user's object id.
        Cursor rows = new RateDataDbHelper(App.getInstance()).getReadableDatabase().query("weight_table_name", null,
                "weightWithUser=?", new String[]{AVUser.getCurrentUser().getObjectId()}, null, null, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }

    private void tapRow(String text) {
        View row = find(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        settle();
    }

    /**
     * Depth-first search in child order that skips hidden subtrees and returns the first text view
     * whose text starts with the given prefix, or null.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
