/*
 * Static hub for the band: lazily created SDK singletons, delayed tasks on the main thread,
 * network and locale checks, rank-title lookup and device settings. initialize must run first,
 * because it stores the context the SDK getters use and creates both task maps. Each settings
 * setter saves its own value through SpUtil, reads the other stored values with fixed defaults and
 * sends all seven values to the band in one writeSettings call, so the band receives a complete
 * set each time. Delayed tasks are tracked either by an integer id or by the owner's class.
 */
package com.beltedex.cocoband.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.beltedex.App;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.BandSdk;
import com.yc.peddemo.sdk.BluetoothLeService;
import com.yc.peddemo.sdk.HealthDataOperator;
import com.yc.peddemo.sdk.SettingsWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BandManager {
    /**
     * Pending runnables keyed by the owner's runtime class, not the instance; a list shrinks only
     * through cancelTasksFor.
     */
    public static HashMap< Class<?>, ArrayList<Runnable> > runnablesByClass;
    /**
     * Runnables keyed by a caller-chosen id; an entry stays until cancelDelayed removes it, even
     * after the task has run.
     */
    private static HashMap<Integer, Runnable> delayedTasks;
    private static Context appContext;
    private static BandSdk bleManager;
    private static SettingsWriter deviceManager;
    private static Handler mainHandler;
    private static HealthDataOperator service;

    /**
     * Rounds to one decimal via tenths: 3.46f becomes 34.6, rounds to 35, and 3.5f is returned.
     */
    public static float roundToOneDecimal(float f) {
        return Math.round(f * 10.0f) / 10.0f;
    }

    /**
     * Created on first use and bound to the main looper, so every task posted here runs on the UI
     * thread.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * An id with no stored task is a no-op; otherwise pending posts of the stored runnable are
     * removed and the id is freed for reuse.
     */
    public static void cancelDelayed(int id) {
        Runnable task = delayedTasks.get(id);
        if (task != null) {
            getMainHandler().removeCallbacks(task);
            delayedTasks.remove(id);
        }
    }

    /**
     * False when there is no connectivity service or no active network; otherwise this is the
     * active network's isAvailable().
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                result = networkInfo.isAvailable();
            }
        }
        return result;
    }

    /**
     * Must be called before any delayed-task method or context-based SDK getter; a second call
     * replaces both maps, which drops the record of earlier posts without cancelling them.
     */
    public static void initialize(Context context) {
        appContext = context;
        runnablesByClass = new HashMap<>();
        delayedTasks = new HashMap<>();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo.isConnected();
    }

    /**
     * False when the system reports no mobile network.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the phone has Bluetooth Low Energy.
     */
    public static boolean isBleSupported() {
        return appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isMetricUnit() {
        return (boolean) PrefsUtil.get("is_metric_unit_sp", true);
    }

    /**
     * True only once a non-empty address is stored under the last-device key.
     */
    public static boolean hasLastConnectedDevice() {
        return !((String)PrefsUtil.get("last_connect_device_address", "")).isEmpty();
    }

    /**
     * With an unused id, the task is stored and posted, and a null task does nothing. Later calls
     * with the same id post the new task but keep the first one stored, so cancelDelayed(id)
     * removes only posts of that first runnable.
     */
    public static void postDelayedWithId(Runnable task, long millis, int id) {
        Runnable cached = delayedTasks.get(id);
        if (cached == null) {
            if (task != null) {
                delayedTasks.put(id, task);
                getMainHandler().postDelayed(task, millis);
            }
        } else {
            getMainHandler().postDelayed(task, millis);
        }
    }


    /**
     * A null task or owner is ignored. Tasks are grouped by the owner's class, so all instances of
     * one class share a list, and cancelTasksFor on any of them cancels every task in it.
     */
    public static void postDelayedForOwner(Runnable task, long millis, Object target) {
        if (task == null || target == null) {
            return;
        }
        Class<?> cls = target.getClass();
        ArrayList<Runnable> tasks = runnablesByClass.get(cls);
        if (tasks != null) {
            tasks.add(task);
        } else {
            tasks = new ArrayList<>();
            tasks.add(task);
        }
        // Needed to register a new list; for an existing list it re-puts the same object.
        runnablesByClass.put(cls, tasks);
        getMainHandler().postDelayed(task, millis);
    }

    /**
     * target must be non-null; pending posts of each runnable stored for its class are removed,
     * then the list is dropped.
     */
    public static void cancelTasksFor(Object target) {
        Class<?> ownerClass = target.getClass();
        ArrayList<Runnable> tasks = runnablesByClass.get(ownerClass);
        if (tasks != null) {
            for (Runnable r : tasks) {
                getMainHandler().removeCallbacks(r);
            }
            runnablesByClass.remove(ownerClass);
        }
    }

    /**
     * Compares title with the localized rank strings; a title that matches none leaves the image
     * unchanged, and title must be non-null.
     */
    public static void setRankImage(ImageView imageView,String title) {
        Resources resources = App.getInstance().getResources();
        if (title.equals(resources.getString(R.string.first_step))) {
            imageView.setImageResource(R.drawable.firststep);
        } else if (title.equals(resources.getString(R.string.walker))) {
            imageView.setImageResource(R.drawable.walker);
        } else if (title.equals(resources.getString(R.string.wang_t))) {
            imageView.setImageResource(R.drawable.wangt);
        } else if (title.equals(resources.getString(R.string.killer))) {
            imageView.setImageResource(R.drawable.killer);
        } else if (title.equals(resources.getString(R.string.asteroids))) {
            imageView.setImageResource(R.drawable.asteroids);
        } else if (title.equals(resources.getString(R.string.beli))) {
            imageView.setImageResource(R.drawable.beli);
        } else if (title.equals(resources.getString(R.string.hubell))) {
            imageView.setImageResource(R.drawable.hubell);
        } else if (title.equals(resources.getString(R.string.miley_q))) {
            imageView.setImageResource(R.drawable.mileyq);
        } else if (title.equals(resources.getString(R.string.wanli))) {
            imageView.setImageResource(R.drawable.wanli);
        }
    }

    /**
     * A null title gives "". Outside a Chinese locale the title comes back unchanged; inside one,
     * a known rank string maps to its fixed Chinese name and any other title becomes "".
     */
    public static String localizeTitle(String title) {
        String localized = "";
        if (title == null) {
            title = "";
        } else if (isChineseLocale()) {
            Resources resources = App.getInstance().getResources();
            if (title.equals(resources.getString(R.string.first_step))) {
                localized = "初步使者";
            } else if (title.equals(resources.getString(R.string.walker))) {
                localized = "步行者";
            } else if (title.equals(resources.getString(R.string.wang_t))) {
                localized = "万行者";
            } else if (title.equals(resources.getString(R.string.killer))) {
                localized = "超神绝杀";
            } else if (title.equals(resources.getString(R.string.asteroids))) {
                localized = "小行星";
            } else if (title.equals(resources.getString(R.string.beli))) {
                localized = "百里";
            } else if (title.equals(resources.getString(R.string.hubell))) {
                localized = "千里行";
            } else if (title.equals(resources.getString(R.string.miley_q))) {
                localized = "伍佰";
            } else if (title.equals(resources.getString(R.string.wanli))) {
                localized = "万里行";
            }
            title = localized;
        }
        return title;
    }

    /**
     * Re-sends every stored setting, with the same defaults the setters use: height 160, weight
     * 50, screen-off time 5, step target 10000, screen light on, heart-rate alert off at 120.
     */
    public static void syncSettings() {
        int h = SpUtil.get("personage_height", 160);
        int w = SpUtil.get("body_weight", 50);
        int wallTime = SpUtil.get("off_screen_time", 5);
        int sportTarget = SpUtil.get("steps_target2", 10000);
        boolean screenLight = SpUtil.get("light_on_screen", true);
        boolean hrRemind = SpUtil.get("heart_rate_remind", false);
        int hrValue = SpUtil.get("heart_rate_remind_value", 120);

        getDeviceManager().writeSettings(h, w, wallTime, sportTarget, screenLight, hrRemind, hrValue);
    }

    /**
     * Both heart-rate values are saved first, and the arguments themselves, not re-read values, go
     * to the band.
     */
    public static void setHeartRateRemind(boolean enabled, int value) {
        int h = SpUtil.get("personage_height", 160);
        int w = SpUtil.get("body_weight", 50);
        int wallTime = SpUtil.get("off_screen_time", 5);
        int sportTarget = SpUtil.get("steps_target2", 10000);
        boolean screenLight = SpUtil.get("light_on_screen", true);
        SpUtil.put("heart_rate_remind", enabled);
        SpUtil.put("heart_rate_remind_value", value);

        getDeviceManager().writeSettings(h, w, wallTime, sportTarget, screenLight, enabled, value);
    }

    public static void setStepsTarget(int sportTarget) {
        int h = SpUtil.get("personage_height", 160);
        int w = SpUtil.get("body_weight", 50);
        int wallTime = SpUtil.get("off_screen_time", 5);
        SpUtil.put("steps_target2", sportTarget);
        boolean screenLight = SpUtil.get("light_on_screen", true);
        boolean hrRemind = SpUtil.get("heart_rate_remind", false);
        int hrValue = SpUtil.get("heart_rate_remind_value", 120);

        getDeviceManager().writeSettings(h, w, wallTime, sportTarget, screenLight, hrRemind, hrValue);
    }

    /**
     * Cached after the first call; appContext must already be set by initialize.
     */
    public static SettingsWriter getDeviceManager() {
        if (deviceManager == null) {
            deviceManager = SettingsWriter.getInstance(appContext);
        }
        return deviceManager;
    }

    public static void setOffScreenTime(int val) {
        int h = SpUtil.get("personage_height", 160);
        int w = SpUtil.get("body_weight", 50);
        SpUtil.put("off_screen_time", val);
        int sportTarget = SpUtil.get("steps_target2", 10000);
        boolean screenLight = SpUtil.get("light_on_screen", true);
        boolean hrRemind = SpUtil.get("heart_rate_remind", false);
        int hrValue = SpUtil.get("heart_rate_remind_value", 120);

        getDeviceManager().writeSettings(h, w, val, sportTarget, screenLight, hrRemind, hrValue);
    }

    /**
     * Saves height and weight together, then sends them with the remaining stored settings.
     */
    public static void saveProfile(int h, int w) {
        SpUtil.put("personage_height", h);
        SpUtil.put("body_weight", w);

        int wallTime = SpUtil.get("off_screen_time", 5);
        int sportTarget = SpUtil.get("steps_target2", 10000);
        boolean screenLight = SpUtil.get("light_on_screen", true);
        boolean hrRemind = SpUtil.get("heart_rate_remind", false);
        int hrValue = SpUtil.get("heart_rate_remind_value", 120);

        getDeviceManager().writeSettings(h, w, wallTime, sportTarget, screenLight, hrRemind, hrValue);
    }

    public static void setLightOnScreen(boolean val) {
        int h = SpUtil.get("personage_height", 160);
        int w = SpUtil.get("body_weight", 50);
        int wallTime = SpUtil.get("off_screen_time", 5);
        int sportTarget = SpUtil.get("steps_target2", 10000);
        SpUtil.put("light_on_screen", val);
        boolean hrRemind = SpUtil.get("heart_rate_remind", false);
        int hrValue = SpUtil.get("heart_rate_remind_value", 120);

        getDeviceManager().writeSettings(h, w, wallTime, sportTarget, val, hrRemind, hrValue);
    }

    public static void setBodyWeight(int weight) {
        int h = SpUtil.get("personage_height", 160);
        SpUtil.put("body_weight", weight);
        int wallTime = SpUtil.get("off_screen_time", 5);
        int sportTarget = SpUtil.get("steps_target2", 10000);
        boolean screenLight = SpUtil.get("light_on_screen", true);
        boolean hrRemind = SpUtil.get("heart_rate_remind", false);
        int hrValue = SpUtil.get("heart_rate_remind_value", 120);

        getDeviceManager().writeSettings(h, weight, wallTime, sportTarget, screenLight, hrRemind, hrValue);
    }


    public static boolean isSdkReady() {
        return getBleManager().isReady();
    }

    public static BandSdk getBleManager() {
        if (bleManager == null) {
            bleManager = BandSdk.getInstance(appContext);
        }
        return bleManager;
    }

    public static boolean isDeviceBusy() {
        return getBleManager().isBusy();
    }

    /**
     * Unlike the other SDK getters, this is built from App.getContext(), so it does not depend on
     * initialize.
     */
    public static HealthDataOperator getSdkService() {
        if (service == null) {
            service = new HealthDataOperator(App.getContext());
        }
        return service;
    }

    public static BluetoothLeService getBluetoothService() {
        return getBleManager().getBluetoothLeService();
    }

    /**
     * Reports the stored flag, false by default, rather than asking the SDK.
     */
    public static boolean isBleConnected() {
        return (boolean) PrefsUtil.get("ble_connected", false);
    }


    /**
     * Scans all phone contacts and returns the display name of the last one whose number, without
     * dashes or spaces, equals number. Returns "" when nothing matches or there are no contacts. For
     * a local number, the number also loses the "+86", "+1", "+81" and "+7" prefixes before comparison.
     */
    public static String findContactName(Context context, String number, boolean isRemote) {
        String phone;
        String name = "";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,null);
        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            while (true) {
                if (isRemote) {
                    phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-","").replace(" ","");
                } else {
                    // For a local lookup the prefixes are stripped from number itself, again on
                    // each row, while contact numbers lose only dashes and spaces.
                    number = number.replace("+86", "").replace("+1", "").replace("+81", "").replace("+7", "");
                    phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-","").replace(" ","");
                }
                // Keeps the name of the last contact whose number matches
                if (phone.equals(number))
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Closes the cursor after the last row and ends the scan.
                if (!cursor.moveToNext()) {
                    cursor.close();
                    break;
                }
            }
        }
        return name;
    }

    /**
     * Only the language code of the default locale is compared, so any zh region counts.
     */
    public static boolean isChineseLocale() {
        String lang = Locale.getDefault().getLanguage();
        return lang != null && lang.trim().equals("zh");
    }
}
