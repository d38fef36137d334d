/*
 * Holds four two-letter CharSequence constants and a non-final date pattern field, yyyy-MM-dd.
 */
package com.beltedex.cocoband.util;

public class AppConstants {
    public static final CharSequence modelMh = "MH";
    public static final CharSequence modelRh = "RH";
    public static final CharSequence modelTw = "TW";
    public static final CharSequence modelM6 = "M6";
    public static String dateFormat = "yyyy-MM-dd";
}
