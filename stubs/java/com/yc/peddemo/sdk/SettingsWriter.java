package com.yc.peddemo.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.Log;

import com.yc.data.bean.SleepRecord;
import com.yc.peddemo.config.MessageTypes;
import com.yc.peddemo.util.DateFormatter;

/**
 * Stands in for the band vendor's BLE SDK: the command writer that sends settings and requests
 * to the band. The band takes a command only while it is linked; each one taken is told to the
 * command listener. Requests the band answers report their SDK result codes through the BLE
 * service: a sync runs startSync 6, syncSleepData 2, syncAllHeartRateData 5, syncHeartRateData 23
 * then 18. The band holds no records of its own: what it syncs is what lies in
 * HealthDataOperator's tables and the SDK's preferences.
 */
public class SettingsWriter {
    /**
     * What the stand-in band reports about itself.
     */
    private static final int BATTERY_LEVEL = 100;
    private static final String FIRMWARE_VERSION = "1";

    private static SettingsWriter instance;

    private final BandSdk sdk;
    private final PedometerSdk pedometer;

    public static synchronized SettingsWriter getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsWriter(context);
        }
        return instance;
    }

    private SettingsWriter(Context context) {
        sdk = BandSdk.getInstance(context);
        pedometer = PedometerSdk.getInstance(context);
    }

    private boolean send() {
        if (!sdk.isConnected()) {
            return false;
        }
        pedometer.notifyCommandCompleted();
        return true;
    }

    /**
     * What the band shows of a message or setting it takes goes to the log under the tag "Band".
     */
    private void show(String text) {
        if (send()) {
            Log.i("Band", text);
        }
    }

    private void report(int actionType) {
        sdk.getBluetoothLeService().report(actionType);
    }

    public void writeSettings(int height, int weight, int offScreenTime, int stepsTarget,
                              boolean lightOnScreen, boolean heartRateRemind, int heartRateRemindValue) {
        if (send()) {
            Log.i("Band", "settings height " + height + ", weight " + weight + ", screen off " + offScreenTime
                    + " s, step target " + stepsTarget + ", tilt light " + lightOnScreen
                    + ", heart rate remind " + heartRateRemind + " above " + heartRateRemindValue);
            sdk.getBluetoothLeService().reportWrite(0);
        }
    }

    public void startSync() {
        if (send()) {
            report(6);
        }
    }

    public void syncSleepData() {
        if (send()) {
            pedometer.notifySleepChanged();
            report(2);
        }
    }

    public void refreshSleepData() {
        if (send()) {
            pedometer.notifySleepChanged();
        }
    }

    public void syncAllHeartRateData() {
        if (send()) {
            report(5);
        }
    }

    /**
     * Today's heart rate, then the day's step totals, then the end of the sync.
     */
    public void syncHeartRateData() {
        if (send()) {
            reportHeartRate();
            SharedPreferences preferences = sdk.getPreferences();
            pedometer.notifySteps(preferences.getInt("steps", 0), preferences.getFloat("distance", 0),
                    (int) preferences.getFloat("calories", 0));
            report(23);
            report(18);
        }
    }

    /**
     * Tells the latest rate of today's rate table as state 1. Returns false when the table is
     * empty.
     */
    private boolean reportHeartRate() {
        SleepRecord today = new HealthDataOperator(sdk.getContext())
                .getRateSummary(DateFormatter.formatDateOffset(0));
        if (today != null) {
            pedometer.notifyValue(today.getRestRate(), 1);
        }
        return today != null;
    }

    public void sendSyncRequest(int type) {
        if (send()) {
            report(18);
        }
    }

    public void queryStatus() {
        send();
    }

    /**
     * The band answers 25 when the reminder is on and 26 when it is off.
     */
    public void setSedentaryRemind(int enabled, int minutes) {
        if (send()) {
            Log.i("Band", "sedentary remind " + (enabled == 1 ? "on" : "off") + " every " + minutes + " min");
            report(enabled == 1 ? 25 : 26);
        }
    }

    public void syncUnitSetting() {
        if (send()) {
            report(27);
        }
    }

    /**
     * Mode 2 measures the heart rate: the band tells the latest stored rate, or ends the
     * measurement with 24 when none is stored. Mode 3 stops measuring.
     */
    public void setMode(int mode) {
        if (send() && mode == 2 && !reportHeartRate()) {
            report(24);
        }
    }

    public void startMeasure(boolean enabled, int interval) {
        show("timed heart rate " + (enabled ? "on" : "off") + " every " + interval + " h");
    }

    /**
     * The level comes back as the int "get_ble_battery" of a MessageTypes.BATTERY_ACTION broadcast.
     */
    public void startBatteryQuery() {
        if (send()) {
            broadcast(new Intent(MessageTypes.BATTERY_ACTION).putExtra("get_ble_battery", BATTERY_LEVEL));
        }
    }

    /**
     * The version is stored as "img_local_version_name" and comes back as the string
     * "get_ble_version" of a MessageTypes.ACTION_GET_BLE_VERSION broadcast.
     */
    public void readImageVersion() {
        if (send()) {
            sdk.getPreferences().edit().putString("img_local_version_name", FIRMWARE_VERSION).commit();
            broadcast(new Intent(MessageTypes.ACTION_GET_BLE_VERSION).putExtra("get_ble_version", FIRMWARE_VERSION));
        }
    }

    private void broadcast(Intent intent) {
        Context context = sdk.getContext();
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public void readAppNotificationSettings() {
        send();
    }

    /**
     * The band takes the phone's 12- or 24-hour format.
     */
    public void syncTimeFormat() {
        show("time format " + (DateFormat.is24HourFormat(sdk.getContext()) ? 24 : 12));
    }

    public void setScreenOrientation(int orientation) {
        show("screen orientation " + orientation);
    }

    public void setAlarm(int index, byte period, int hour, int minute, boolean enabled) {
        show(String.format("alarm %d %02d:%02d days %d %s", index, hour, minute, period, enabled ? "on" : "off"));
    }

    public void setNoDisturbing(boolean message, boolean vibration, boolean screen, boolean timed,
                                int startHour, int startMinute, int endHour, int endMinute) {
        show(String.format("do not disturb message %b, vibration %b, screen %b, timed %b %02d:%02d-%02d:%02d",
                message, vibration, screen, timed, startHour, startMinute, endHour, endMinute));
    }

    public void findBand(int times) {
        send();
    }

    public void updateCity(Context context, String city) {
        show("weather city " + city);
    }

    public void sendPushContent(String text, int type) {
        show(text);
    }

    public void sendMessage(String text, int type) {
        show(text);
    }

    /**
     * The band shows the icon of the message type.
     */
    public void sendMessageType(int type) {
        show("message type " + type);
    }

    public void sendCallerName(String name) {
        show(name);
    }

    public void stopCallRemind() {
        send();
    }

    public void sendReminder(int type) {
        send();
    }

    public void sendControl(int type) {
        send();
    }
}
