/*
 * Relays the band's battery level to a view. `startBatteryUpdates` acts only when the stored
 * connection flag is set: it registers a broadcast receiver once and asks the device manager for a
 * battery query. Each matching broadcast then pushes its level to the view. `stopBatteryUpdates`
 * unregisters the receiver and drops the view, so nothing reaches the view afterwards.
 */
package com.beltedex.cocoband.presenter.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.beltedex.cocoband.iview.IHeartRateView;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;
import com.yc.peddemo.config.MessageTypes;

public class BatteryPresenter {
    private Context context;
    private IHeartRateView view;
    /**
     * Keeps the receiver from being registered twice, and from being unregistered when it was
     * never registered, which Android rejects with an exception.
     */
    private boolean registered;


    public BatteryPresenter(IHeartRateView view, Context context) {
        this.context = context;
        this.view = view;
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra shows a level of 0.
            int battery = intent.getIntExtra("get_ble_battery", 0);
            // `view` is null once `stopBatteryUpdates` has run, so a broadcast still in flight is
            // ignored.
            if (view != null) view.showBattery(battery);
        }
    };

    private void registerBatteryReceiver() {
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MessageTypes.BATTERY_ACTION);
            context.registerReceiver(batteryReceiver, intentFilter);
            registered = true;
        }
    }

    public void startBatteryUpdates() {
        if ((boolean) PrefsUtil.get("ble_connected", false)) {
            registerBatteryReceiver();
            BandManager.getDeviceManager().startBatteryQuery();
        }
    }

    public void stopBatteryUpdates() {
        if (registered) {
            context.unregisterReceiver(batteryReceiver);
            registered = false;
        }
        view = null;
    }
}
