/*
 * AVObject subclass that @AVClassName maps to the cloud class "SportInfo", holding one sport
 * record with totals, targets, whether each target was met, the device and the owning user. Each
 * setter only stages a value under a fixed key with put, and the stored key can differ from the
 * method name.
 */
package com.beltedex.common.bean;

import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

@AVClassName("SportInfo")
public class History extends AVObject {
    /**
     * Lets Android rebuild History instances from a Parcel through AVObject's shared creator.
     */
    public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;

    /**
     * totalCaloriesNumber
     */
    public void setCaloriesTotal(double totalCalories) {
        put("caloriesTotalNumber", totalCalories);
    }

    /**
     * totalDistance
     */
    public void setDistance(int distance) {
        put("distance", distance);
    }

    /**
     * totalSportTime
     */
    public void setActivityTotalTime(long totalTime) {
        put("activityTotalTime", totalTime);
    }

    /**
     * sportInfoWithUser
     */
    public void setUser(AVUser user) {
        // Putting an AVUser stores a pointer to that user object, not a copy of its fields.
        put("sportInfoWithUser", user);
    }


    public void setDeviceType(String deviceType) {
        put("deviceType", deviceType);
    }

    /**
     * totalStepsNumber
     */
    public void setWalkTotalCount(long totalSteps) {
        // Stored under "walkTotalCount". The step target goes under "walkTarget" and its result
        // under "finishWalkTarget".
        put("walkTotalCount", totalSteps);
    }

    public void setDeviceBleMacAddress(String mac) {
        put("deviceBleMacAddress", mac);
    }

    public void setFinishWalkTarget(boolean finished) {
        put("finishWalkTarget", finished);
    }

    public void setSportTimeTarget(long totalTime) {
        put("sportTimeTarget", totalTime);
    }

    public void setFinishTimeTarget(boolean finished) {
        put("finishTimeTarget", finished);
    }

    public void setWalkTarget(long targetSteps) {
        put("walkTarget", targetSteps);
    }

    /**
     * The timestamp is stored as a raw long with no unit conversion.
     */
    public void setTimestamp(long timestamp) {
        put("timestamp", timestamp);
    }

    public void setCaloriesTarget(double calorieCount) {
        put("caloriesTarget", calorieCount);
    }

    public void setFinishCaloriesTarget(boolean finished) {
        put("finishCaloriesTarget", finished);
    }
}
