/*
 * Checks the stored connection flag. If it is not set, the view is told the band is not connected;
 * otherwise the BLE manager is asked to reconnect and the view is told the reset is done.
 */
package com.beltedex.cocoband.presenter.device;

import com.beltedex.cocoband.iview.ILoadView;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;

public class BleStatusPresenter {
    private ILoadView view;

    public BleStatusPresenter(ILoadView view) {
        this.view = view;
    }

    private boolean isBleConnected() {
        return (boolean) PrefsUtil.get("ble_connected", false);
    }

    public void checkConnection() {
        if (!isBleConnected()) {
            view.showNotConnected();
        } else {
            BandManager.getBleManager().reconnect();
            view.showResetDone();
        }
    }
}
