/*
 * Wraps one night's sleep record as a cloud object. Every setter puts its value under a fixed
 * column key, and every getter reads the same key back through AVObject's typed accessors, so the
 * class holds no fields of its own. Callers fill a record through the setters and save it
 * themselves. The column names are the contract with the server and with any query that reads
 * these records.
 */
package com.beltedex.common.bean;

import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

/**
 * Stored in the SleepInfo class, one record a night. The string keys below are server column
 * names; readers find a night by "sleepWithOwnUser" and "timestamp" (the day start).
 */
@AVClassName("SleepInfo")
public class SleepHistory extends AVObject {
    /**
     * AVObject subclasses share its creator for parceling.
     */
    public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;

    /**
     * The night's day start in ms.
     */
    public void setDate(long timestamp) {
        // Written under "timestamp", the key getTimestamp reads, so setDate and getTimestamp form
        // one pair even though their names differ.
        put("timestamp", timestamp);
    }

    public long getTimestamp() {
        return getLong("timestamp");
    }

    public void setUser(AVUser user) {
        put("sleepWithOwnUser", user);
    }

    public void setDeviceType(String deviceType) {
        put("deviceType", deviceType);
    }

    public void setDeviceBleMacAddress(String mac) {
        put("deviceBleMacAddress", mac);
    }

    public void setSleepTarget(int minutes) {
        put("sleepTarget", minutes);
    }

    public void setSleepTargetReached(boolean reached) {
        put("sleepTargetReached", reached);
    }

    public void setSleepQuality(int quality) {
        put("sleepQuality", quality);
    }

    public int getSleepTime() {
        // Read with getInt, so the column must hold a whole number; setSleepTime stores an int
        // under the same key.
        return getInt("sleepTime");
    }

    public void setSleepTime(int minutes) {
        put("sleepTime", minutes);
    }

    public int getLightTime() {
        return getInt("lightTime");
    }

    public void setLightTime(int minutes) {
        put("lightTime", minutes);
    }

    public int getDeepTime() {
        return getInt("deepTime");
    }

    public void setDeepTime(int minutes) {
        put("deepTime", minutes);
    }

    public int getAwakeCount() {
        return getInt("awakeCount");
    }

    public void setAwakeCount(int count) {
        put("awakeCount", count);
    }

    public boolean isUploaded() {
        return getBoolean("uploaded");
    }
}
