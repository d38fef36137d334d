/*
 * When the system time is set while a band is connected, stores the 24-hour flag as true and tells
 * the band to sync its time format; any other broadcast, or a missing connection, does nothing.
 */
package com.beltedex.cocoband.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.SpUtil;

public class SystemBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (BandManager.isBleConnected() && intent.getAction().equals("android.intent.action.TIME_SET")) {
            SpUtil.put("is_24_time_system", true);
            BandManager.getDeviceManager().syncTimeFormat();
        }
    }
}
