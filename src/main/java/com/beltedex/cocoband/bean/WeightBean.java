/*
 * Mutable diary entry that serves two row kinds. The constructor that takes bodyMI builds a daily
 * record. The itemMode constructor builds a weekly average row and leaves bodyMI at 0.
 */
package com.beltedex.cocoband.bean;

/**
 * A weight record: day (ms), weight, BMI and unit (0 while the band was connected, else 1).
 * itemMode 1 marks a week's average row of the diary.
 */
public class WeightBean {
    public long timestamp;
    public float bodyMI;
    public int unit;
    public int itemMode;
    /**
     * weight alone is private with accessors; the other fields are public.
     */
    private float weight;

    public WeightBean() {
    }

    public WeightBean(long timestamp, float weight, float bodyMI, int unit) {
        this.timestamp = timestamp;
        this.weight = weight;
        this.bodyMI = bodyMI;
        this.unit = unit;
    }

    public WeightBean(int itemMode, long timestamp, float weight, int unit) {
        this.itemMode = itemMode;
        this.timestamp = timestamp;
        this.weight = weight;
        this.unit = unit;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
