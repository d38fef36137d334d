/*
 * Converts density-independent pixels to pixels by scaling with densityDpi over 160, so 100 dp at
 * 480 dpi gives 300 px.
 */
package com.beltedex.common.keyboard;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    public static float dpToPx(Context context, float dp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (metrics.densityDpi / 160f) * dp;
    }
}
