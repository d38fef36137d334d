/*
 * A single event type whose meaning depends on tag. rssi and index are set through chained
 * setters, and the member and search fields are public.
 */
package com.beltedex.cocoband.bean;

/**
 * EventBus message: the tag says what happened; the other fields carry what that tag needs.
 */
public class HandleEvent {
    private int tag;
    private int rssi;
    private int index;
    public String memberId;
    public String username;
    public String userAvatarUrl;
    public int searchPosition;

    public HandleEvent() {
    }

    public HandleEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Returns this so an event can be built in one expression, e.g. new
     * HandleEvent(tag).setRssi(-60).
     */
    public HandleEvent setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    public HandleEvent setIndex(int index) {
        this.index = index;
        return this;
    }
}
