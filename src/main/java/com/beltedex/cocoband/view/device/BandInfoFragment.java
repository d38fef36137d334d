/*
 * Shows the paired band's connection, signal strength, battery and name, and offers connect, sync,
 * screen-orientation, rename and unbond actions. onCreateView binds the views, configures them,
 * then creates a connect presenter and a battery presenter. The show* and disableControls
 * callbacks update the views. Two EventBus subscriber methods, run on the main thread, react to
 * numeric HandleEvent tags. Connecting starts BandService and shows a non-cancelable progress
 * dialog, which a delayed handler message closes after 15 seconds if it is still showing.
 */
package com.beltedex.cocoband.view.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.iview.IBaseFragment;
import com.beltedex.cocoband.presenter.device.BatteryPresenter;
import com.beltedex.cocoband.presenter.device.DeviceConnectPresenter;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.BatteryView;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BandInfoFragment extends IBaseFragment {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.btn_sync_data)
    Button mBtnSyncData;
    @Bind(R.id.hor_and_ver_screen_ctl)
    Button mScreenCtl;
    @Bind(R.id.image_device)
    ImageView mImageDevice;
    @Bind(R.id.image_signal)
    ImageView mImageSignal;
    @Bind(R.id.btn_connect)
    Button mBtnConnect;
    @Bind(R.id.text_band_name)
    TextView mTextBandName;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.btn_unbond)
    Button mBtnUnbond;
    @Bind(R.id.battery_view)
    BatteryView mBatteryView;
    /**
     * Holds whichever dialog was created last, the connect progress or the rename dialog; event
     * handling and the timeout handler cancel whatever it points to.
     */
    private AlertDialog dialog;
    private DeviceConnectPresenter presenter;
    private BatteryPresenter batteryPresenter;
    /**
     * Created with the fragment, so one handler serves every connect attempt; it reaches the
     * fragment only through a weak reference.
     */
    private ConnectTimeoutHandler handler = new ConnectTimeoutHandler(this);

    /**
     * true enables sync and orientation, shows the image at full opacity with the strongest signal
     * icon, shows the battery and hides connect; false reverses each of these.
     */
    private void updateConnectionState(boolean state) {
        if (state) {
            mBtnSyncData.setEnabled(true);
            mScreenCtl.setEnabled(true);
            mImageDevice.setAlpha(1.0f);
            mImageSignal.setImageResource(R.drawable.ibd_findimcoband_signal100);
            mBtnConnect.setVisibility(View.GONE);
            mBatteryView.setVisibility(View.VISIBLE);
        } else {
            mBtnSyncData.setEnabled(false);
            mScreenCtl.setEnabled(false);
            // An alpha of 0.4 dims the band picture while disconnected.
            mImageDevice.setAlpha(0.4f);
            mImageSignal.setImageResource(R.drawable.ibd_devices_disconnect);
            mBtnConnect.setVisibility(View.VISIBLE);
            mBatteryView.setVisibility(View.GONE);
        }
    }

    public static BandInfoFragment newInstance() {
        BandInfoFragment fragment = new BandInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    private void showConnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, R.style.DialogTheme);
        View progressView = LayoutInflater.from(baseActivity).inflate(R.layout.connect_progress, null);
        builder.setView(progressView);
        // Not cancelable, so back presses leave it open; only an event or the timeout closes it.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        // Give up waiting for the connection after 15 seconds
        handler.sendEmptyMessageDelayed(0, 15000);
    }

    private void initPresenters() {
        presenter = new DeviceConnectPresenter(this);
        batteryPresenter = new BatteryPresenter(this, baseActivity);
        // Falls back to an empty string when no address was ever stored.
        presenter.showAddress((String) PrefsUtil.get("last_connect_device_address", ""));
        // Battery updates start only when no sync is running; event tag 5 starts them later.
        if (!BandService.syncing) {
            batteryPresenter.startBatteryUpdates();
        }
    }

    private void initViews() {
        setupToolbar(toolbar, getString(R.string.band_info_title), baseActivity, true);
        applyThemeColor(baseActivity, new View[] {mAppbar});
        DeviceNames.setDeviceImage(mImageDevice);
        // The orientation control appears only when the current device name contains "RH09_Heart".
        if (DeviceNames.getCurrentDeviceName().contains("RH09_Heart")) {
            mScreenCtl.setVisibility(View.VISIBLE);
        } else {
            mScreenCtl.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_band_info, container, false);
        // Must come before initViews and initPresenters, since both read the bound fields.
        ButterKnife.bind(this, view);
        initViews();
        initPresenters();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Runs after unbind has cleared the view fields, so the battery presenter must not touch
        // them here.
        batteryPresenter.stopBatteryUpdates();
    }

    @OnClick(R.id.btn_connect)
    void connect() {
        baseActivity.startService(new Intent(baseActivity, BandService.class));
        showConnectDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEventOnMainThread(HandleEvent event) {
        // Tag 1 closes the dialog and shows the connected state. Tag 0 closes it, toasts failure
        // and shows the disconnected state. Tag 5 re-enables sync and orientation and starts
        // battery updates. Tag 9 only re-enables them.
        switch (event.getTag()) {
            default:
                break;
            case 1:
                // Null when no dialog was ever opened on this screen.
                if (dialog != null) {
                    dialog.cancel();
                }
                updateConnectionState(true);
                break;
            case 0:
                if (dialog != null) {
                    dialog.cancel();
                }
                ToastUtil.showToast(getString(R.string.connect_failed));
                updateConnectionState(false);
                break;
            case 5:
                mBtnSyncData.setEnabled(true);
                mScreenCtl.setEnabled(true);
                batteryPresenter.startBatteryUpdates();
                break;
            case 9:
                mBtnSyncData.setEnabled(true);
                mScreenCtl.setEnabled(true);
                break;
        }
    }

    @OnClick(R.id.hor_and_ver_screen_ctl)
    void horAndVerScreenCtl() {
        // Refuses while a sync is running, so the band is not sent a command mid-sync.
        if (BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
        } else {
            // Send the stored mode to the band, then toggle it between 1 and 2
            int horAndVer = SpUtil.get("hor_and_ver", 2);
            // The default 2 applies when nothing is stored; e.g. stored 2 sends 2 and stores 1, so
            // the next tap sends 1 and stores 2.
            BandManager.getDeviceManager().setScreenOrientation(horAndVer);
            if (horAndVer == 2) {
                SpUtil.put("hor_and_ver", 1);
            } else {
                SpUtil.put("hor_and_ver", 2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageOnMainThread(HandleEvent event) {
        // Both subscribers receive every HandleEvent, and each ignores tags it does not list; only
        // tag 15 carries an RSSI reading.
        switch (event.getTag()) {
            default:
                break;
            case 15:
                int rssi = event.getRssi();
                // Values are in dBm. For example, -60 is not above -45 but is above -75, which
                // picks the 85 icon. Exactly -95 fails every test and gets the 25 icon.
                if (rssi > -45) {
                    mImageSignal.setImageResource(R.drawable.ibd_findimcoband_signal100);
                } else if (rssi > -75) {
                    mImageSignal.setImageResource(R.drawable.ibd_findimcoband_signal85);
                } else if (rssi > -95) {
                    mImageSignal.setImageResource(R.drawable.ibd_findimcoband_signal50);
                } else {
                    mImageSignal.setImageResource(R.drawable.ibd_findimcoband_signal25);
                }
                break;
        }
    }

    @OnClick(R.id.btn_sync_data)
    void syncData() {
        // Same sync guard as the orientation toggle.
        if (BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
        } else {
            // Only asks the BLE manager to reconnect; no sync call is made from here.
            BandManager.getBleManager().reconnect();
        }
    }

    @OnClick(R.id.fragment_band_name)
    void showModifyNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, R.style.DialogTheme);
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.modify_band_name, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_modify_name);
        builder.setTitle(R.string.modify_band_name);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String name = editText.getText().toString();
                // Only length is checked, so an empty name is rejected with a toast and nothing is
                // saved, while a name of spaces passes.
                if (name.length() == 0) {
                    ToastUtil.showToast(getString(R.string.band_name_empty));
                } else {
                    // The name is stored under the last connected address, the same key used when
                    // the presenters are set up.
                    DeviceNames.saveSetting((String) PrefsUtil.get("last_connect_device_address", ""), name);
                    mTextBandName.setText(name);
                    dialogInterface.dismiss();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        // Overwrites the dialog field, so a pending connect timeout would now act on this dialog.
        dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.btn_unbond)
    void unBondDevice() {
        // The presenter resets and disconnects the band, then the back stack is popped to leave
        // this screen.
        presenter.resetAndDisconnect();
        baseActivity.getFragmentManager().popBackStack();
    }

    @Override
    public void showConnected() {
        updateConnectionState(true);
    }

    @Override
    public void showBattery(int battery) {
        mBatteryView.setBattery(battery);
    }

    @Override
    public void showBandName(String message) {
        mTextBandName.setText(message);
    }

    @Override
    public void showDisconnected() {
        updateConnectionState(false);
    }

    @Override
    public void disableControls() {
        // Touches only the two action buttons; connection visuals stay as they are.
        mBtnSyncData.setEnabled(false);
        mScreenCtl.setEnabled(false);
    }

    // Closes the connect dialog if it is still showing when the timeout message arrives
    private static class ConnectTimeoutHandler extends Handler {
        /**
         * Weak so that a pending 15-second message does not keep a destroyed fragment alive.
         */
        private final WeakReference<BandInfoFragment> fragmentRef;

        public ConnectTimeoutHandler(BandInfoFragment fragment) {

            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // 0 is the only message showConnectDialog sends.
            if (msg.what == 0) {
                BandInfoFragment fragment = fragmentRef.get();
                // Acts only while the dialog is still showing, so a connection already reported by
                // an event that canceled it produces no failure toast.
                if (fragment != null && fragment.dialog != null && fragment.dialog.isShowing()) {
                    fragment.dialog.cancel();
                    ToastUtil.showToast(R.string.connect_failed);
                }
            }
        }
    }
}
