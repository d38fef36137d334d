package cn.leancloud.chatkit.utils;

import android.util.Log;

/**
 * Stands in for LeanCloud ChatKit's LCIMLogUtils: logs chat errors.
 */
public class LCIMLogUtils {
    public static void logException(Throwable throwable) {
        Log.e("LCIM", "chat error", throwable);
    }
}
