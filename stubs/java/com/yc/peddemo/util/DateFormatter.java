package com.yc.peddemo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stands in for the band vendor's BLE SDK: the day keys (yyyyMMdd) its per-day tables are named
 * with.
 */
public class DateFormatter {

    /**
     * Today shifted by offset days: -1 gives yesterday, 0 today.
     */
    public static String formatDateOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }
}
