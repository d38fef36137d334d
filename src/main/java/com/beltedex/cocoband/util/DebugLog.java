/*
 * Writes debug-level log lines while the static enabled flag is true, tagged either with the
 * simple class name of a given object or with an explicit tag.
 */
package com.beltedex.cocoband.util;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = true;

    public static void logObject(Object object, String content) {
        if (enabled) {
            // object must be non-null, since its class supplies the tag.
            String tag = object.getClass().getSimpleName();
            Log.d(tag, content);
        }
    }

    public static void logTag(String tag, String content) {
        if (enabled) {
            Log.d(tag, content);
        }
    }

    public static void logObjectWithClass(Object object, String content) {
        if (enabled) {
            Class c = object.getClass();
            String tag = c.getSimpleName();
            Log.d(tag, content);
        }
    }
}
