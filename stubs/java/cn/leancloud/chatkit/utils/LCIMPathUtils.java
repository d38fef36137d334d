package cn.leancloud.chatkit.utils;

import android.content.Context;

import java.io.File;

/**
 * Stands in for LeanCloud ChatKit's LCIMPathUtils: new file paths for photos taken and voice
 * recorded in a chat, in the app's external cache (its cache when there is no external storage).
 */
public class LCIMPathUtils {
    private static String pathByCurrentTime(Context context, String suffix) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, System.currentTimeMillis() + suffix).getPath();
    }

    public static String getPicturePathByCurrentTime(Context context) {
        return pathByCurrentTime(context, ".jpg");
    }

    public static String getRecordPathByCurrentTime(Context context) {
        return pathByCurrentTime(context, ".m4a");
    }
}
