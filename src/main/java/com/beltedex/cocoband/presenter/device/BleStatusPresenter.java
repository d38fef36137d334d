package com.beltedex.cocoband.presenter.device;

import com.beltedex.cocoband.iview.IResetView;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;

public class BleStatusPresenter {
    private IResetView view;

    public BleStatusPresenter(IResetView view) {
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
