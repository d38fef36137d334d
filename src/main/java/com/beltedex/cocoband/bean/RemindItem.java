/*
 * Row model pairing a title with a status string; only the title has a setter.
 */
package com.beltedex.cocoband.bean;

/**
 * A row of the smart reminder list.
 */
public class RemindItem {
    private String title;
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }
}
