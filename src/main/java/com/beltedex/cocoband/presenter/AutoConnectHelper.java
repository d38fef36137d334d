/*
 * Reconnects to the last BLE device address saved in preferences, or shows a toast if already
 * connected. The connect attempt runs only when Bluetooth is on and the SDK is ready, and it is
 * skipped if no address is stored.
 */
package com.beltedex.cocoband.presenter;

import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

public class AutoConnectHelper {
    public synchronized static void reconnectLastDevice() {
        if (BandManager.isBleConnected()) {
            ToastUtil.showToast(R.string.connected);
        } else {
            if (BandManager.getBleManager().isBluetoothEnabled() && BandManager.isSdkReady()) {
                String address = ((String) PrefsUtil.get("last_connect_device_address", ""));
                if (!address.isEmpty()) {
                    BandManager.getBleManager().connect(address);
                }
            }
        }
    }
}
