/*
 * The setters write the fields of one HeartRateInfo record through AVObject.put, under the column
 * names the readers use; nothing here saves the object. setHeartRates flattens the HeartRateBean
 * list into maps, so the stored list holds only maps of plain values.
 */
package com.beltedex.common.bean;

import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.beltedex.cocoband.bean.HeartRateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stored in the HeartRateInfo class, one record a day. The string keys below are server column
 * names; readers find a day by "heartWithUser" and "timestamp" and read "heartRates" as a list of
 * {time, rate} maps.
 */
@AVClassName("HeartRateInfo")
public class HeartRateHistory extends AVObject {
    /**
     * AVObject subclasses share its creator for parceling.
     */
    public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;

    public void setUser(AVUser user) {
        put("heartWithUser", user);
    }

    public void setDeviceType(String deviceType) {
        put("deviceType", deviceType);
    }

    public void setDeviceBleMacAddress(String mac) {
        put("deviceBleMacAddress", mac);
    }

    /**
     * The day start in ms.
     */
    public void setTimestamp(long timestamp) {
        put("timestamp", timestamp);
    }

    /**
     * Each sample is stored as a map: "time" (ms) and "rate" (bpm).
     */
    public void setHeartRates(List<HeartRateBean> heartRates) {
        // A fresh list is built on each call, so the stored value replaces any earlier samples
        // instead of adding to them.
        List<Map<String, Object>> samples = new ArrayList<>();
        for (HeartRateBean bean : heartRates) {
            Map<String, Object> sample = new HashMap<>();
            sample.put("time", bean.getTime());
            // E.g. a bean of rate 72 taken at time t becomes the map time t, rate 72.
            sample.put("rate", bean.getRate());
            samples.add(sample);
        }
        // An empty input stores an empty list under the key.
        put("heartRates", samples);
    }
}
