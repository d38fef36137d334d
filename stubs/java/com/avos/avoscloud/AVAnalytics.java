package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

/**
 * Stands in for LeanCloud's AVAnalytics: a plain stand-in; no usage statistics are collected.
 */
public class AVAnalytics {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onFragmentStart(String pageName) {
    }

    public static void onFragmentEnd(String pageName) {
    }

    public static void trackAppOpened(Intent intent) {
    }
}
