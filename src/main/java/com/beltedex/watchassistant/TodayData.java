package com.beltedex.watchassistant;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: today's totals, keyed by date.
 */
@Entity
public class TodayData {
    @Id(autoincrement = true)
    private Long id;
    private String date;
    private Integer steps;
    private Float distance;
    private Float calories;

    @Generated
    public TodayData(Long id, String date, Integer steps, Float distance, Float calories) {
        this.id = id;
        this.date = date;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
    }

    @Generated
    public TodayData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getSteps() {
        return this.steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Float getDistance() {
        return this.distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Float getCalories() {
        return this.calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }
}
