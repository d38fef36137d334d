/*
 * Mutable row model with public fields; iconUrl holds an int rather than a URL string.
 */
package com.beltedex.cocoband.bean;

/**
 * A row of the health dashboard: icon, main text and sub text; itemClass 1 marks the ad row.
 */
public class DashboardItemBean {
    public int iconUrl;
    public String data;
    public String subData;
    public int itemClass;
}
