/*
 * Robolectric tests that take HealthDataOperator from BandManager.getSdkService, write one day of
 * step, sleep or heart-rate records and check what the read-side calls return. Each test makes its
 * writes and reads in one method, and a summary is read only after the matching save call where
 * the test makes one.
 */
package com.yc.peddemo.sdk;

import static org.junit.Assert.*;

import com.beltedex.cocoband.util.BandManager;
import com.yc.data.bean.HourlyStep;
import com.yc.data.bean.SleepRecord;
import com.yc.data.bean.SleepSummary;
import com.yc.data.bean.SportRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The band-data path: what the band's SDK writes through HealthDataOperator is read back by its summaries. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataOperatorTest {
    /**
     * Days are keyed by yyyyMMdd strings, so "20261213" is the day before and has no records.
     */
    private static final String DAY = "20261214";

    @Test
    public void dayStepsAreReadBack() {
        HealthDataOperator operator = BandManager.getSdkService();
        operator.insertOneHourStep(8, 1200, DAY);
        operator.insertOneHourStep(9, 3800, DAY);
        // A second write for hour 9 replaces the first, so two hours remain and the later one
        // holds 3900, not 3800.
        operator.insertOneHourStep(9, 3900, DAY);
        // The total is given here, not added up from the hours: 5100 is 1200 + 3900, and the
        // distance 3.5 and calories 200 are read back as given.
        operator.saveDayTotal(DAY, 5100, 3.5f, 0, 200);

        List steps = operator.getStepList(DAY);
        assertEquals(2, steps.size());
        assertEquals(3900, ((HourlyStep) steps.get(1)).getSteps());
        SportRecord record = operator.getStepTotal(DAY);
        assertEquals(5100, record.getSteps());
        assertEquals(200, record.getCalories());
        assertEquals(3.5f, record.getDistance(), 0.001f);
        assertEquals(5100, operator.getStepCount(DAY));
        assertNull(operator.getStepTotal("20261213"));
    }

    @Test
    public void nightOfSleepIsSummed() {
        HealthDataOperator operator = BandManager.getSdkService();
        // 23:00-00:00 light sleep (color 0), 00:00-02:00 deep sleep (color 2), a point each 15 minutes
        for (int t = 1380; t < 1440; t += 15) operator.insertSleepPoint(t, 0, DAY);
        for (int t = 0; t < 120; t += 15) operator.insertSleepPoint(t, 2, DAY);
        // saveSleepTotal comes after all the points, so the summary read next covers every one of
        // them.
        operator.saveSleepTotal(DAY);

        SleepSummary summary = operator.getSleepSummary(DAY);
        // Each point counts for 15 minutes: 4 light points give 60, 8 deep points give 120 and the
        // total is 180, with no awake minutes.
        assertEquals(180, summary.getTotalSleepTime());
        assertEquals(60, summary.getLightSleepTime());
        assertEquals(120, summary.getDeepSleepTime());
        assertEquals(0, summary.getAwakeTime());
        assertEquals(180, operator.getSleepTime(DAY));
    }

    @Test
    public void tooFewSleepPointsGiveNoSummary() {
        HealthDataOperator operator = BandManager.getSdkService();
        // Only four points (one hour) are written and saveSleepTotal is never called, and
        // getSleepSummary returns null.
        for (int t = 0; t < 60; t += 15) operator.insertSleepPoint(t, 2, DAY);
        assertNull(operator.getSleepSummary(DAY));
    }

    @Test
    public void heartRatesAreKeptByTime() {
        HealthDataOperator operator = BandManager.getSdkService();
        operator.saveHeartRate(DAY, 70, 600);
        operator.saveHeartRate(DAY, 80, 615);
        operator.saveHeartRate(DAY, 65, 630);
        // A second rate at minute 630 replaces 65 with 60, leaving three readings: 70, 80 and 60.
        operator.saveHeartRate(DAY, 60, 630);

        List rates = operator.getRecentRates(DAY);
        assertEquals(3, rates.size());
        assertEquals(630, ((SleepRecord) rates.get(2)).getTime());
        assertEquals(60, ((SleepRecord) rates.get(2)).getRate());
        SleepRecord summary = operator.getRateSummary(DAY);
        assertEquals(60, summary.getMinRate());
        // The average is (70 + 80 + 60) / 3 = 70. If the replaced 65 were counted it would be (70
        // + 80 + 65 + 60) / 4 = 68.75, so this also shows the replacement.
        assertEquals(70, summary.getAvgRate());
        assertEquals(80, summary.getMaxRate());
        assertEquals(60, summary.getRestRate());
    }
}
