/*
 * Reads and writes single typed settings in the app's private SharedPreferences file, opened
 * through the Application context on each call. On read, the Java type of the default picks the
 * getter; on write, the type of the value picks the putter. Writes use apply, which updates the
 * in-memory values at once and writes the file in the background.
 */
package com.beltedex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltedex.App;
import com.yc.peddemo.config.MessageTypes;

/**
 * Settings store of the app. It is the same SharedPreferences file the band's HealthDataOperator
 * keeps "steps", "distance" and "calories" in, and PrefsUtil reads and writes it too, so a key
 * written through one class is seen through the other.
 */
public class SpUtil {

    private static SharedPreferences getPreferences() {
        return App.getContext().getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the key as the type of the default: Boolean, Integer, Long, Float, else String
     * (a null default reads a String).
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences preferences = getPreferences();
        Object value;
        if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            // A key stored as another type makes getInt and the other typed getters throw
            // ClassCastException, so the default must have the type the key was stored with.
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defaultValue);
        } else {
            value = preferences.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    /**
     * Stores the value by its type. Other whole numbers (the Byte alarm periods) are kept as
     * int; a null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Number) {
            editor.putInt(key, ((Number) value).intValue());
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
