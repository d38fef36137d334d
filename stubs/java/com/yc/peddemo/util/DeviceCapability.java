package com.yc.peddemo.util;

import android.content.Context;

import com.yc.peddemo.sdk.BandSdk;

/**
 * Stands in for the band vendor's BLE SDK: which functions the linked band has, from its model
 * name. 8 do-not-disturb, 32 screen orientation, 64 tilt-to-light screen. The RH (heart-rate)
 * models have do-not-disturb and tilt-to-light; RH09 also turns its screen. Without a link no
 * function is known.
 */
public class DeviceCapability {

    public static boolean isSupported(Context context, int function) {
        String name = BandSdk.getInstance(context).getDeviceName();
        int functions = 0;
        if (name != null && name.startsWith("RH")) {
            functions = 8 | 64;
            if (name.startsWith("RH09")) {
                functions |= 32;
            }
        }
        return (functions & function) != 0;
    }
}
