/*
 * Keeps a lazily created PedometerSdk and sums per-day sport records into a SportDataBean.
 * setAppContext must run before the first getSdk, since the SDK instance is created once with
 * whatever context is set at that moment.
 */
package com.beltedex.cocoband.util;

import android.content.Context;

import com.beltedex.cocoband.bean.EachDayDateBean;
import com.beltedex.cocoband.bean.SportDataBean;
import com.beltedex.common.util.PrefsUtil;
import com.yc.peddemo.sdk.PedometerSdk;
import com.yc.data.bean.SportRecord;

import java.util.List;

public class BandConnector {
    private static Context appContext;
    private static PedometerSdk sdk;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static PedometerSdk getSdk() {
        if (sdk == null) {
            sdk = PedometerSdk.getInstance(appContext);
        }
        return sdk;
    }

    /**
     * Null entries are skipped, and tDistance and cCal are plain sums. Example with target 10000
     * and steps 9000, 12000 and 6000: tStep is 27000, tTarget is 1 and cStep is 9000, the integer
     * mean per record. An empty list, or one holding only nulls, gives all zeros; sportRecords
     * itself must not be null.
     */
    public static SportDataBean buildSportData(List<SportRecord> sportRecords, List<EachDayDateBean> eachDayRecord) {
        boolean hasData = false;
        long tStep = 0;
        // The stored daily step target is 10000 by default. Each record that reaches it adds one to
        // tTarget.
        int count = 0, tTarget = 0, cStep = 0, cCal = 0, stepTarget = (Integer)PrefsUtil.get("steps_target2", 10000);

        float tDistance = 0.0f;

        for (SportRecord record: sportRecords) {
            if (record != null) {
                count++;
                tStep += record.getSteps();
                tTarget += (record.getSteps() >= stepTarget ? 1 : 0);
                tDistance += record.getDistance();
                cCal += record.getCalories();
                hasData = true;
            }
        }

        if (!hasData) {
            cStep     = 0;
            tStep     = 0;
            tTarget   = 0;
            tDistance = 0.0f;
            cCal      = 0;
        } else {
            cStep     = (int) (tStep / count);
        }

        return new SportDataBean(tStep, tTarget, tDistance, cCal, cStep, eachDayRecord);
    }
}
