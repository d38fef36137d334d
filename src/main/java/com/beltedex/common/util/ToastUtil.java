/*
 * Gathers small UI helpers the screens share: toasts that work from any thread, dialogs built on a
 * given Activity, text formatting for numbers and durations, and package manager lookups. The
 * toast and formatting helpers resolve strings through the Application context, so they need no
 * Activity. The dialogs need one because they attach to its window.
 */
package com.beltedex.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.beltedex.App;
import com.beltedex.watchassistant.R;

/**
 * Toasts and dialogs for messages, and the small formatting and device checks the screens share.
 */
public class ToastUtil {

    public static void showToast(int resId) {
        showToast(App.getContext().getString(resId));
    }

    /**
     * May be called from any thread; off the main thread the toast is posted to it.
     */
    public static void showToast(final String text) {
        if (isMainThread()) {
            Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // The Handler on the main looper posts the call back to showToast, which then runs on
            // the main thread and shows the toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
        }
    }

    public static void showDialog(Activity activity, String title, String content) {
        new MaterialDialog.Builder(activity).title(title).content(content).positiveText(android.R.string.ok).show();
    }

    /**
     * Builds, but does not show, a dialog holding the view.
     */
    public static MaterialDialog createDialog(Activity activity, View view) {
        return new MaterialDialog.Builder(activity).customView(view, false).build();
    }

    public static ProgressDialog showProgressDialog(Activity activity) {
        // A null title and message give a bare spinner; the caller keeps the returned dialog to
        // dismiss it.
        return ProgressDialog.show(activity, null, null);
    }

    /**
     * Two decimals in the default locale: 1.5f gives "1.50".
     */
    public static String formatFloat(float value) {
        // Uses the default locale, so the decimal separator may be a comma: 1.5f shows as "1,50"
        // under German.
        return String.format("%.2f", value);
    }

    /**
     * Minutes as hours and minutes: 450 gives 7 hours 30 minutes.
     */
    public static String formatDuration(int minutes) {
        Context context = App.getContext();
        // Integer division and remainder split the minutes: 59 gives 0 hours 59 minutes, and a
        // negative count gives negative parts.
        return minutes / 60 + context.getString(R.string.hour) + minutes % 60 + context.getString(R.string.minute);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty name when the lookup fails, so callers can show the text without a
            // null check.
            return "";
        }
    }

    /**
     * WeChat sports needs the WeChat app on the phone.
     */
    public static boolean isWechatSupported() {
        try {
            App.getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
