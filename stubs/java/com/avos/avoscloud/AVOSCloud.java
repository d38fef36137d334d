package com.avos.avoscloud;

import android.content.Context;

/**
 * Stands in for LeanCloud's AVOSCloud: initialisation keeps the application context (the
 * in-process store needs no keys).
 */
public class AVOSCloud {
    public static Context applicationContext;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
    }
}
