/*
 * Checks that a day total saved in the band SDK's service is written to Google Fit as three data
 * sets, one each for steps, distance and calories, once the band pairs. It snapshots the size of
 * the HistoryApi's internal "history" list, pairs, and runs the band until three more sets exist.
 * It then reads each new set's first point through reflection, checking its time range and
 * collecting its field value. history() gives every step a locked copy of that list.
 */
package com.beltedex.fit;

import com.beltedex.cocoband.biz.PairedBand;
import com.beltedex.cocoband.util.BandManager;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.yc.peddemo.util.DateFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private PairedBand band;

    @After
    public void tearDown() {
        if (band != null) band.stop();
    }

    @Test
    public void syncedDayGoesToGoogleFitAsStepDistanceAndCalorieSets() throws Exception {
        band = PairedBand.signIn();
        String day = DateFormatter.formatDateOffset(0);
        // 4321 steps, 3.2 distance and 180 calories are the values expected back below; the 0 is
        // not asserted.
        BandManager.getSdkService().saveDayTotal(day, 4321, 3.2f, 0, 180);
        int before = history().size();

        band.pair();
        // before is taken ahead of pairing, so the condition waits for exactly the sets this sync
        // adds, at least three more.
        band.runUntil(() -> history().size() >= before + 3);

        Map<Field, Number> inserted = new HashMap<>();
        // Only the sets added after the snapshot are read, so sets written by earlier tests do not
        // count.
        for (DataSet set : history().subList(before, history().size())) {
            DataPoint point = ReflectionHelpers.<List<DataPoint>>getField(set, "points").get(0);
            long start = TimeUnit.NANOSECONDS.toMillis(ReflectionHelpers.<Long>getField(point, "startNanos"));
            long end = TimeUnit.NANOSECONDS.toMillis(ReflectionHelpers.<Long>getField(point, "endNanos"));
            // The point must start at midnight of the synced day in the default time zone, parsed
            // with the same yyyyMMdd pattern, and last 24 × 60 × 60 × 1000 = 86,400,000 ms.
            assertEquals(new SimpleDateFormat("yyyyMMdd").parse(day).getTime(), start);
            assertEquals(24 * 60 * 60 * 1000L, end - start);
            for (Field field : new Field[]{Field.FIELD_STEPS, Field.FIELD_DISTANCE, Field.FIELD_CALORIES}) {
                // Each set carries only one of the three fields; keying the map by field means
                // three entries prove all three were written.
                if (point.getValue(field) != null) {
                    inserted.put(field, ReflectionHelpers.<Number>getField(point.getValue(field), "value"));
                }
            }
        }
        assertEquals(3, inserted.size());
        assertEquals(4321, inserted.get(Field.FIELD_STEPS).intValue());
        assertEquals(3.2f, inserted.get(Field.FIELD_DISTANCE).floatValue(), 0.001f);
        assertEquals(180f, inserted.get(Field.FIELD_CALORIES).floatValue(), 0.001f);
    }

    /** The data sets Google Fit keeps. */
    private static List<DataSet> history() {
        List<DataSet> sets = ReflectionHelpers.getField(Fitness.HistoryApi, "history");
        // The copy is made while holding the list's own lock, so it is not taken while another
        // holder of that lock changes the list, and callers can index it freely afterwards.
        synchronized (sets) {
            return new ArrayList<>(sets);
        }
    }
}
