/*
 * Drives a connection screen. The constructor shows connected or disconnected from the band
 * manager's live state. A reset disconnects through the SDK and clears the stored last address.
 * Every view call is gated by `enabled`, which starts true and is never changed here.
 */
package com.beltedex.cocoband.presenter.device;

import com.beltedex.App;
import com.beltedex.cocoband.iview.IUpdateView;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.util.PrefsUtil;
import com.yc.peddemo.sdk.BandSdk;

public class DeviceConnectPresenter {
    // 控制是否更新界面的开关
    private boolean enabled = true;
    private IUpdateView view;

    public DeviceConnectPresenter(IUpdateView v) {
        view = v;
        if (enabled) {
            // 通过BandManager根据SDK的连接状态来设置界面状态
            boolean connected = BandManager.isBleConnected();
            if (connected) {
                view.showConnected();
            } else {
                view.showDisconnected();
            }
        }
    }

    public void resetAndDisconnect() {
        if (enabled) view.showDisconnected();
        BandSdk.getInstance(App.getInstance()).disconnect();
        // An empty last address makes `DeviceNames.getLastConnectedName` return its fixed default
        // instead of a cached name.
        PrefsUtil.put("last_connect_device_address", "");
    }

    public void showAddress(final String address) {
        DebugLog.logObject(this, "address >>>>>>>> " + address);
        // The address is only logged; the name shown comes from the last stored address, not from
        // this argument.
        if (enabled) view.showBandName(DeviceNames.getLastConnectedName());
    }


    public void onDeviceDisconnected() {
        if (enabled) {
            // Controls are disabled before the BLE manager disconnects, so the user cannot act on
            // a link that is being torn down.
            view.disableControls();
            BandManager.getBleManager().disconnect();
        }
    }
}
