/*
 * Serializable, mutable user row that combines ranking figures, profile fields and like state. It
 * travels through a Bundle by Java serialization and is cached through Gson, so every field must
 * survive both. No serialVersionUID is declared, so the serialized form's ID is computed from the
 * class structure and changes whenever the fields change.
 */
package com.beltedex.cocoband.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A user's row of the daily ranking and profile: handed to the profile screen in a Bundle and
 * cached as JSON through Gson.
 */
public class SocialBean implements Serializable {
    /**
     * Object id of the user record, kept apart from rankTableObjectID, which identifies this
     * user's row in the ranking table.
     */
    private String userObjectID;
    private String rankTableObjectID;
    private String userName;
    private String nickName;
    private String avatar;
    private String surfaceImg;
    /**
     * Gson uses this field name as the JSON key of the cached copy, so renaming the field drops
     * values that are already stored.
     */
    private List<String> archivementList;
    private Date createdAt;
    /**
     * Step figures are long, matching the columns UserWrapper reads with getLong, such as
     * totalWalkCount and dayHighestSteps.
     */
    private long totalSteps;
    private long bestDaySteps;
    private long currentSteps;
    /**
     * A count of days, held as an int while the step figures are long.
     */
    private int totalExerciceDays;
    private int rankNum;
    private List<String> likes;
    /**
     * isLike and likeCounts are stored separately from likes, so keeping them consistent with that
     * list is up to whoever sets them.
     */
    private boolean isLike;
    private int likeCounts;

    public String getUserObjectID() {
        return userObjectID;
    }

    public void setUserObjectID(String userObjectID) {
        this.userObjectID = userObjectID;
    }

    public String getRankTableObjectID() {
        return rankTableObjectID;
    }

    public void setRankTableObjectID(String rankTableObjectID) {
        this.rankTableObjectID = rankTableObjectID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSurfaceImg() {
        return surfaceImg;
    }

    public void setSurfaceImg(String surfaceImg) {
        this.surfaceImg = surfaceImg;
    }

    public List<String> getArchivementList() {
        return archivementList;
    }

    public void setArchivementList(List<String> archivementList) {
        this.archivementList = archivementList;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public long getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(long totalSteps) {
        this.totalSteps = totalSteps;
    }

    public long getBestDaySteps() {
        return bestDaySteps;
    }

    public void setBestDaySteps(long bestDaySteps) {
        this.bestDaySteps = bestDaySteps;
    }

    public long getCurrentSteps() {
        return currentSteps;
    }

    public void setCurrentSteps(long currentSteps) {
        this.currentSteps = currentSteps;
    }

    public int getTotalExerciceDays() {
        return totalExerciceDays;
    }

    public void setTotalExerciceDays(int totalExerciceDays) {
        this.totalExerciceDays = totalExerciceDays;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public List<String> getLikes() {
        return likes;
    }

    public void setLikes(List<String> likes) {
        this.likes = likes;
    }

    /**
     * Gson reads and writes the fields isLike and likeCounts directly, so renaming these accessors
     * does not change the cached JSON, but renaming the fields does.
     */
    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getLikeCounts() {
        return likeCounts;
    }

    public void setLikeCounts(int likeCounts) {
        this.likeCounts = likeCounts;
    }
}
