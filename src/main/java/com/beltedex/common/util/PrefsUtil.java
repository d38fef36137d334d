/*
 * Forwards every read and write to SpUtil unchanged, so both see one file and key set; only the
 * static type differs, Object here.
 */
package com.beltedex.common.util;

/**
 * Untyped view of the settings store SpUtil keeps: the same file and the same keys.
 */
public class PrefsUtil {

    /**
     * Returns the stored value as the type of the default; callers cast it.
     */
    public static Object get(String key, Object defaultValue) {
        return SpUtil.get(key, defaultValue);
    }

    public static void put(String key, Object value) {
        SpUtil.put(key, value);
    }
}
