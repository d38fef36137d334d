/*
 * Checks how syncHistory copies heart rates from the SDK's record into PedometerManager's daily
 * record. Readings are saved three days back, each sync runs, and the stored minute times are read
 * back in sorted order.
 */
package com.beltedex.cocoband.model.band;

import static org.junit.Assert.*;

import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.util.BandManager;
import com.yc.peddemo.sdk.HealthDataOperator;
import com.yc.peddemo.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The heart-rate history by day: what each band sync adds to the app's own record of the day. */
@RunWith(RobolectricTestRunner.class)
public class PedometerManagerTest {

    private static List<Integer> storedTimes(String day) {
        List<Integer> times = new ArrayList<>();
        // Sorted so the check does not depend on the order getRateDataByDate returns.
        for (RateOneDayBean rate : PedometerManager.getInstance().getRateDataByDate(day)) times.add(rate.getTime());
        Collections.sort(times);
        return times;
    }

    @Test
    public void eachSyncCopiesEveryNewBandRateOnce() {
        String day = DateFormatter.formatDateOffset(-3);
        HealthDataOperator band = BandManager.getSdkService();
        PedometerManager manager = PedometerManager.getInstance();

        band.saveHeartRate(day, 70, 540);
        manager.syncHistory();
        assertEquals(Arrays.asList(540), storedTimes(day));

        // eight new readings; the band offers its latest seven, all newer than the stored one
        for (int t = 600; t <= 705; t += 15) band.saveHeartRate(day, 60 + t % 40, t);
        manager.syncHistory();
        assertEquals(Arrays.asList(540, 615, 630, 645, 660, 675, 690, 705), storedTimes(day));

        band.saveHeartRate(day, 88, 720);
        manager.syncHistory();
        // A second sync with nothing new must not store the 720 reading twice.
        manager.syncHistory();
        assertEquals(Arrays.asList(540, 615, 630, 645, 660, 675, 690, 705, 720), storedTimes(day));
        // No other reading has rate 88, so this requires the first entry returned to be the newest
        // reading, at 720.
        assertEquals(88, manager.getRateDataByDate(day).get(0).getRate());
    }
}
