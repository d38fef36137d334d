package com.beltedex.watchassistant;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one past day's totals; the id is the day's timestamp.
 */
@Entity
public class HistoryData {
    @Id
    private Long id;
    private Integer steps;
    private Long time;
    private Float calories;
    private Float distance;
    private boolean upload;

    @Generated
    public HistoryData(Long id, Integer steps, Long time, Float calories, Float distance, boolean upload) {
        this.id = id;
        this.steps = steps;
        this.time = time;
        this.calories = calories;
        this.distance = distance;
        this.upload = upload;
    }

    @Generated
    public HistoryData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSteps() {
        return this.steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Float getCalories() {
        return this.calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Float getDistance() {
        return this.distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public boolean getUpload() {
        return this.upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
