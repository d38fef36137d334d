/*
 * Thin adapter over a cloud AVUser: each getter reads one column with a typed accessor, and each
 * setter puts a value into the in-memory user. Nothing reaches the server until one of the
 * saveInBackground methods is called. The wrapper holds the user reference it was given rather
 * than a copy. Changes made through it are therefore seen by every other wrapper of the same user
 * and by code that uses that user directly.
 */
package com.beltedex.cocoband.bean;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Typed access to the profile, targets and totals a cloud user carries. The string keys are the
 * user's server columns.
 */
public class UserWrapper {
    /**
     * Must be non-null: every method uses it without a check, so a null user fails with
     * NullPointerException on first use.
     */
    private final AVUser user;

    public UserWrapper(AVUser user) {
        this.user = user;
    }

    public int getGender() {
        return user.getInt("gender");
    }

    public void setGender(int gender) {
        user.put("gender", gender);
    }

    public int getHeight() {
        return user.getInt("height");
    }

    public void setHeight(int height) {
        user.put("height", height);
    }

    public float getWeight() {
        // The stored double is narrowed to float, so precision beyond about seven significant
        // digits is lost.
        return (float) user.getDouble("weight");
    }

    public void setWeight(float weight) {
        // A float goes in, so reading it back through getDouble gives the float's exact value,
        // e.g. 65.3f comes back as about 65.30000305.
        user.put("weight", weight);
    }

    /**
     * Body mass index of this weight (kg) at the user's height (cm).
     */
    public float getBodyMI(float weight) {
        // The weight is a parameter rather than read from the user, so a BMI can be computed for a
        // weight not yet saved. For height 170, meters is 1.7, the square is 2.89 and weight 65
        // gives about 22.5. With height 0 the float division yields Infinity, or NaN for weight 0,
        // instead of throwing.
        float meters = getHeight() / 100f;
        return weight / (meters * meters);
    }

    public Date getBirthday() {
        return user.getDate("birthday");
    }

    public void setBirthday(Date birthday) {
        user.put("birthday", birthday);
    }

    public String getNickname() {
        // The column key is nickName with a capital N, which differs from the method's spelling.
        return user.getString("nickName");
    }

    public void setNickname(String nickname) {
        user.put("nickName", nickname);
    }

    public String getAvatar() {
        return user.getString("avatar");
    }

    /**
     * url is the address the avatar is shown from; file is the uploaded image itself.
     */
    public void setAvatar(String url, AVFile file) {
        // Both columns change in the same call, so the next save writes them together.
        user.put("avatar", url);
        user.put("avatarFile", file);
    }

    public int getCaloryTarget() {
        return user.getInt("caloryTarget");
    }

    public long getWalkTarget() {
        return user.getLong("walkTarget");
    }

    public int getDisTarget() {
        return user.getInt("disTarget");
    }

    public long getSportTimeTarget() {
        return user.getLong("sportTimeTarget");
    }

    public float getWeightTarget() {
        return (float) user.getDouble("weightTarget");
    }

    public void setWeightTarget(float weightTarget) {
        user.put("weightTarget", weightTarget);
    }

    /**
     * The argument is taken as minutes and stored as an int.
     */
    public void setSleepTarget(int minutes) {
        user.put("sleepTarget", minutes);
    }

    public void setDeviceTypes(String[] deviceTypes) {
        // Arrays.asList wraps the array without copying it, so writing to deviceTypes before the
        // save changes the stored list; a null array throws NullPointerException.
        user.put("deviceTypes", Arrays.asList(deviceTypes));
    }

    public long getBeginSportTimestamp() {
        return user.getLong("beginSportTimestamp");
    }

    public void setBeginSportTimestamp(long timestamp) {
        user.put("beginSportTimestamp", timestamp);
    }

    public void setUserDeviceType(String deviceType) {
        user.put("userDeviceType", deviceType);
    }

    public String getUserDeviceSystemVersion() {
        return user.getString("userDeviceSystemVersion");
    }

    public void setUserDeviceSystemVersion(String systemVersion) {
        user.put("userDeviceSystemVersion", systemVersion);
    }

    public String getAppVersion() {
        return user.getString("appVersion");
    }

    public void setAppVersion(String appVersion) {
        user.put("appVersion", appVersion);
    }

    public void setFirmwareVersion(String firmwareVersion) {
        user.put("firmwareVersion", firmwareVersion);
    }

    public long getTotalWalkCount() {
        return user.getLong("totalWalkCount");
    }

    public void setTotalWalkCount(long totalWalkCount) {
        user.put("totalWalkCount", totalWalkCount);
    }

    public double getTotalDistance() {
        return user.getDouble("totalDistance");
    }

    public void setTotalDistance(double totalDistance) {
        user.put("totalDistance", totalDistance);
    }

    public long getDayHighestSteps() {
        return user.getLong("dayHighestSteps");
    }

    public void setDayHighestSteps(long steps) {
        user.put("dayHighestSteps", steps);
    }

    public List<String> getAchievementList() {
        // Reads the archivementList column, the same key SocialBean uses for its field, spelled
        // differently from this method's name.
        return user.getList("archivementList");
    }

    public void setAchievementList(List<String> achievements) {
        user.put("archivementList", achievements);
    }

    public void increment(String key) {
        // Any column name may be passed; the wrapper does not limit it to the keys used above.
        user.increment(key);
    }

    public void saveInBackground() {
        // Without a callback the caller gets no result from the save; the overload below is the
        // way to learn of success or failure.
        user.saveInBackground();
    }

    public void saveInBackground(SaveCallback callback) {
        user.saveInBackground(callback);
    }
}
