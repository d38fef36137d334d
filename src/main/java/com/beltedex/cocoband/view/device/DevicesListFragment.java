/*
 * Shows the settings list for the saved band and turns row clicks and switch toggles into band
 * commands, saved preferences, fragment changes or permission requests. onCreateView builds the
 * layout in code, binds views and strings, then setupDeviceList builds the row titles and chooses
 * between the list and a bond hint based on the saved device address. Row clicks and switch
 * toggles are dispatched by comparing a row's title text with the bound strings. EventBus events
 * update the Bluetooth icon in the first visible row, close the connect progress dialog and
 * restart battery reads. A ReconnectEvent opens a progress dialog that closes itself after 15
 * seconds.
 */
package com.beltedex.cocoband.view.device;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.beltedex.App;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.iview.IHeartRateView;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.iview.ILoadView;
import com.beltedex.cocoband.iview.ISwitchView;
import com.beltedex.cocoband.iview.IUpdateView;
import com.beltedex.cocoband.presenter.AutoConnectHelper;
import com.beltedex.cocoband.presenter.device.BatteryPresenter;
import com.beltedex.cocoband.presenter.device.BleStatusPresenter;
import com.beltedex.cocoband.presenter.device.DeviceConnectPresenter;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.BatteryView;
import com.beltedex.cocoband.widget.DividerItemDecoration;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.signin.DeviceSelectFragment;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.util.DeviceCapability;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicesListFragment extends BaseFragment implements IUpdateView, IHeartRateView,
        ISwitchView, ILoadView, IItemClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.appbar)
    AppBarLayout appbar;

    @Bind(R.id.fab)
    FloatingActionButton fab;

    @Bind(R.id.fragment_head)
    CoordinatorLayout fragmentHead;

    /**
     * The bound strings act as dispatch keys: onItemClick and onSwitchChanged compare row titles
     * against them, so they must match the texts placed in rowTitles exactly.
     */
    @BindString(R.string.sync_data)
    String syncData;

    @BindString(R.string.sedentary_remind)
    String sedentaryRemind;

    @BindString(R.string.open)
    String open;

    @BindString(R.string.close)
    String close;

    @BindString(R.string.call_remind)
    String callRemind;

    @BindString(R.string.sms_remind)
    String smsRemind;

    @BindString(R.string.message_remind)
    String messageRemind;

    @BindString(R.string.band_alarm)
    String bandAlarm;

    @BindString(R.string.no_disturbing)
    String noDisturbing;

    @BindString(R.string.tilt_watch_light_screen)
    String tiltWatchLightScreen;

    @BindString(R.string._24_hour_system)
    String _24HourSystem;

    @BindString(R.string.hor_and_ver_screen_ctl)
    String horAndVerScreenCtl;

    @BindString(R.string.screen_sleep_time)
    String screenSleepTime;

    @BindString(R.string.lose_warn)
    String loseWarn;

    @BindString(R.string.modify_band_name)
    String modifyBandName;

    @BindString(R.string.weather_push)
    String weatherPush;

    @BindString(R.string.heart_rate_monitor)
    String heartRateMonitor;

    @BindString(R.string.band_image_update)
    String bandImageUpdate;

    @BindString(R.string.app_notification_remind)
    String appNotificationRemind;

    @BindString(R.string.reset)
    String reset;

    /**
     * Null until the first ReconnectEvent; showConnectProgress replaces it on each event, and
     * events 0 and 1 or the 15 s timeout dismiss it.
     */
    private AlertDialog progressDialog;

    /**
     * Row order of the list, filled by setupDeviceList from the string array plus rows inserted by
     * capability.
     */
    private ArrayList<String> rowTitles;

    private DevicesListAdapter devicesAdapter;

    private DeviceConnectPresenter deviceConnectPresenter;
    private RecyclerView        recyclerView;
    private BatteryPresenter    batteryPresenter;
    /**
     * Shown in place of the list when no device address is saved; a click on it opens
     * SearchBandFragment.
     */
    TextView bondHintView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container; this CoordinatorLayout is returned as the
        // fragment's view.
        CoordinatorLayout rootView = (CoordinatorLayout) inflater.inflate(R.layout.fragment_head, container, false);

        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        // ScrollingViewBehavior places the frame below the AppBarLayout and lets the app bar react
        // to the list's scrolling.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        FrameLayout frameLayout = new FrameLayout(baseActivity);
        frameLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);


        recyclerView = new RecyclerView(baseActivity);
        frameLayout.addView(recyclerView, flparams);
        bondHintView = new TextView(baseActivity);
        bondHintView.setText(R.string.band_bond);
        bondHintView.setTextColor(getResources().getColor(R.color.firebrick));
        bondHintView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        bondHintView.setTextSize(18);
        bondHintView.setPadding(30, 30, 30, 70);
        // Both children share the same match-parent params and overlap, so visibility alone
        // decides whether the list or the hint is seen.
        frameLayout.addView(bondHintView, flparams);
        rootView.addView(frameLayout);

        // Binding must come before setupDeviceList, which uses toolbar and appbar from the
        // binding.
        ButterKnife.bind(this, rootView);

        setupDeviceList();

        // 初始化presenter
        initDeviceConnectPresenter();
        initBatteryPresenter();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels runnables posted with this fragment as owner, such as the 15 s connect timeout,
        // so they cannot run after destruction.
        BandManager.cancelTasksFor(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Battery reads started in initBatteryPresenter or on event 5 are stopped with the view.
        ButterKnife.unbind(this);

        if (batteryPresenter != null) {
            batteryPresenter.stopBatteryUpdates();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the add menu never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item opens DeviceSelectFragment, since the item is not inspected.
        baseActivity.replaceFragment(new DeviceSelectFragment(), R.id.content_fragment, true);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSwitchChanged(CompoundButton buttonView, int position, boolean isChecked, String
            settingType) {
        // 同步中给出提示
        checkSyncing();

        // checkSyncing only shows a toast; dispatch still runs. Titles with no branch here are
        // ignored.
        if (settingType.equals(callRemind)) {
            setCallRemind(isChecked, buttonView);
        } else if (settingType.equals(smsRemind)) {
            setSmsRemind(isChecked, buttonView);
        } else if (settingType.equals(tiltWatchLightScreen)) {
            setLightOnScreen(isChecked, buttonView);
        } else if (settingType.equals(_24HourSystem)) {
            // The format is always saved, but pushed to the band only when no sync is running.
            PrefsUtil.put("is_24_time_system", isChecked);
            if (!BandService.syncing) {
                BandManager.getDeviceManager().syncTimeFormat();
            }
        } else if (settingType.equals(horAndVerScreenCtl)) {
            if (!BandService.syncing) {
                // Checked maps to 1 and unchecked to 2; the value is saved even when syncing
                // blocks sending it.
                BandManager.getDeviceManager().setScreenOrientation(isChecked ? 1 : 2);
            }
            SpUtil.put("hor_and_ver", isChecked ? 1 : 2);
        } else if (settingType.equals(loseWarn)) {
            PrefsUtil.put("lost_warning", isChecked);
            // The lost-warning change itself is handled by whichever subscriber takes event tag
            // 13.
            EventBus.getDefault().post(
                    new HandleEvent(13));
        }
    }

    private void setSmsRemind(boolean isChecked, CompoundButton buttonView) {
        // When enabling on Android M or later without READ_SMS, neither the switch nor the
        // preference is set here; the result for request code 2 saves it in
        // onRequestPermissionsResult.
        if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(baseActivity,
                Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_SMS}, 2);
        } else {
            buttonView.setChecked(isChecked);
            SpUtil.put("sms_remind", isChecked);
        }
        // Runs in both branches, including when the switch is turned off.
        requestContactsPermission();
    }

    void setCallRemind(boolean isChecked, CompoundButton buttonView) {
        // Same flow as setSmsRemind, with CALL_PHONE and request code 8.
        if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(baseActivity,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    8);
        } else {
            buttonView.setChecked(isChecked);
            SpUtil.put("call_remind", isChecked);
        }
        requestContactsPermission();
    }

    private void setLightOnScreen(boolean isChecked, CompoundButton buttonView) {
        // Saved and sent to the band at once, with no syncing check unlike the 24-hour and
        // orientation rows.
        SpUtil.put("light_on_screen", isChecked);
        BandManager.setLightOnScreen(isChecked);
    }

    private void initDeviceConnectPresenter() {
        deviceConnectPresenter = new DeviceConnectPresenter(this);
    }

    private void initBatteryPresenter() {
        batteryPresenter = new BatteryPresenter(this, baseActivity);

        // only read battery when not syncing
        if (!BandService.syncing) {
            batteryPresenter.startBatteryUpdates();
        }
    }

    private void setupDeviceList() {
        // 初始化ToolBar状态栏
        setupToolbar(toolbar, getString(R.string.band_device), baseActivity, true);
        // 设置状态按颜色适配
        applyThemeColor(baseActivity, new View[]{appbar});
        String[] titleArray;
        // Copied into an ArrayList because the rows below are inserted at computed positions,
        // which a plain array cannot take.
        rowTitles = new ArrayList<>();
        titleArray = getResources().getStringArray(R.array.dbl_devices);
        for (String name : titleArray) {
            rowTitles.add(name);
        }

        // Inserted at the band alarm row's index, so it lands directly before it: with [A, B,
        // alarm, C], indexOf gives 2 and the result is [A, B, no disturbing, alarm, C]. If the
        // alarm title were missing, indexOf would give -1 and add would throw.
        if (DeviceCapability.isSupported(baseActivity, 8)) {
            rowTitles.add(rowTitles.indexOf(getString(R.string.band_alarm)),
                    getString(R.string.no_disturbing));
        }

        if (DeviceCapability.isSupported(baseActivity, 32)) {
            // The +1 places the row just after the 24-hour row; a missing 24-hour title gives -1 +
            // 1 = 0 and puts it at the top.
            rowTitles.add(rowTitles.indexOf(getString(R.string._24_hour_system)) + 1,
                    getString(R.string.hor_and_ver_screen_ctl));
        }

        if (DeviceCapability.isSupported(baseActivity, 64)) {
            // Goes right after the heart rate row; the weather row below is inserted before heart
            // rate, so this row stays directly after it.
            rowTitles.add(rowTitles.indexOf(getString(R.string.heart_rate_monitor)) + 1,
                    getString(R.string.tilt_watch_light_screen));
        }

        // Exact, case-sensitive match on the current device name.
        if (DeviceNames.getCurrentDeviceName().equals("RH23_Heart")) {
            rowTitles.add(rowTitles.indexOf(getString(R.string.heart_rate_monitor)),
                    getString(R.string.weather_push));
        }

        bondHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.replaceFragment(new SearchBandFragment(), R.id.content_fragment, true);
            }
        });

        devicesAdapter = new DevicesListAdapter(rowTitles);
        // 是否显示加号去添加设备的FooterView
        devicesAdapter.showFooter = true;
        // 这里开始判断如果是没有已连接设备就不显示RecyclerView了
        if (!((String) PrefsUtil.get("last_connect_device_address", "")).isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            bondHintView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            bondHintView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(baseActivity, 1, 20));
        recyclerView.setAdapter(devicesAdapter);
        // The fragment is both the row click listener and the switch listener, feeding onItemClick
        // and onSwitchChanged.
        devicesAdapter.setItemClickListener(this);
        devicesAdapter.setCheckListener(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        // 同步中给出提示
        checkSyncing();
        // A null view skips dispatch; the title is read from the row's text_title view.
        if (view != null) {
            TextView textTitle = (TextView) view.findViewById(R.id.text_title);
            CharSequence title = textTitle.getText();
            if (title.equals(syncData)) {
                startSync();
            } else if (title.equals(sedentaryRemind)) {
                baseActivity.replaceFragment(new SedentaryFragment(), R.id.content_fragment, true);
            } else if (title.equals(bandAlarm)) {
                // Only the alarm row is blocked during sync; the other rows open even while
                // syncing.
                if (BandService.syncing) {
                    ToastUtil.showToast(R.string.syncing);
                } else {
                    baseActivity.replaceFragment(BandAlarmFragment.newInstance(), R.id.content_fragment, true);
                }
            } else if (title.equals(noDisturbing)) {
                baseActivity.replaceFragment(new NoDisturbingFragment(), R.id.content_fragment, true);
            } else if (title.equals(weatherPush)) {
                ToastUtil.showToast(R.string.processing);
                // Weather push is carried out by the subscriber of event tag 21; this side only
                // shows a processing toast.
                EventBus.getDefault().post(
                        new HandleEvent(21));
            } else if (title.equals(appNotificationRemind)) {
                // Asks the device manager to read the band's app notification settings, then opens
                // the page.
                BandManager.getDeviceManager().readAppNotificationSettings();
                baseActivity.replaceFragment(AppMessageFragment.newInstance(), R.id.content_fragment, true);
            } else if (title.equals(heartRateMonitor)) {
                baseActivity.replaceFragment(new HeartRateMonitorFragment(), R.id.content_fragment, true);
            } else if (title.equals(_24HourSystem)) {
                // 跳转到日期与时间设置界面
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                baseActivity.startActivity(intent);
            } else if (title.equals(screenSleepTime)) {
                baseActivity.replaceFragment(new ScreenSleepFragment(), R.id.content_fragment, true);
            } else if (title.equals(modifyBandName)) {
                showModifyNameDialog(position);
            } else if (!title.equals(bandImageUpdate) && title.equals(reset)) {
                showResetDialog();
            }
        }

    }

    private void showResetDialog() {
        // Reset is offered only while BLE is connected.
        if (!BandManager.isBleConnected()) {
            ToastUtil.showToast(R.string.please_connect_bracelet);
            return;
        }
        new AlertDialog.Builder(baseActivity,
                R.style.DialogTheme).setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each confirmation creates a new BleStatusPresenter with this fragment as
                        // its view and checks the connection.
                        new BleStatusPresenter(DevicesListFragment.this).checkConnection();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setTitle(getString(R.string.reset_title)).setMessage(getString(R.string.reset_tips))
                .create().show();

    }

    /**
     * Only warns; callers continue whether or not a sync is running.
     */
    private void checkSyncing() {
        if (BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
        }
    }

    private void showConnectProgress() {
        // 创建progress的dialog并显示
        AlertDialog.Builder progressBuilder = new AlertDialog.Builder(
                baseActivity, R.style.DialogTheme);
        View progressView = LayoutInflater.from(baseActivity).inflate(
                R.layout.connect_progress, null);
        progressBuilder.setView(progressView);
        // Not cancelable, so only events 0 and 1 or the timeout below close it.
        progressBuilder.setCancelable(false);
        progressDialog = progressBuilder.create();
        progressDialog.show();

        // 开始入扫描与连接逻辑
        AutoConnectHelper.reconnectLastDevice();
        // After 15000 ms (15 s) a dialog still showing is treated as a failed connection; posting
        // with this owner lets onDestroy cancel it.
        BandManager.postDelayedForOwner(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the timer fires, so it checks whichever dialog was created
                // last.
                if (progressDialog.isShowing()) {
                    ToastUtil.showToast(R.string.connect_failed);
                    progressDialog.cancel();
                }
            }
        }, 15000L, this);
    }

    void startSync() {
        // Linking the band again runs BandService's sync.
        BandManager.getBleManager().reconnect();
    }

    public void requestContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查通讯录权限并申请
            if (ActivityCompat.checkSelfPermission(baseActivity,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Requested through the activity with code 1, so the result goes to the activity
                // rather than this fragment's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(baseActivity,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the READ_SMS request and 8 the CALL_PHONE request. The preference is set
        // to true only when the permission was granted.
        if (requestCode == 8 || requestCode == 2) {
            // An empty grantResults, as when the request is interrupted, counts as denied and
            // leaves the preference unchanged.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (requestCode == 2 && granted) {
                SpUtil.put("sms_remind", true);
            } else if (requestCode == 8 && granted) {
                SpUtil.put("call_remind", true);
            }
            // Contacts permission is requested after either result, granted or not.
            requestContactsPermission();
        }
    }

    void showModifyNameDialog(final int position) {
        // 弹一个对话框，处理对话操作
        AlertDialog.Builder builder = new AlertDialog.Builder(
                baseActivity, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(baseActivity).inflate(
                R.layout.modify_band_name, null);
        final EditText nameInput = (EditText) dialogView.findViewById(
                R.id.edit_modify_name);

        builder.setTitle(R.string.modify_band_name);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString();
                // An empty name is rejected with a toast and nothing is saved.
                if (name.length() == 0) {
                    ToastUtil.showToast(getString(R.string.band_name_empty));
                } else {
                    String connectedInfo = (String) PrefsUtil.get(
                            "last_connect_device_address", "");
                    // The name is stored under the saved device address, and only the clicked row
                    // is redrawn through notifyItemChanged.
                    DeviceNames.saveSetting(connectedInfo, name);
                    devicesAdapter.notifyItemChanged(position);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        builder.create().show();
    }

    /**
     * The connection state is not shown through this callback; handleMessageOnMainThread updates
     * the Bluetooth icon on events 0 and 1.
     */
    @Override
    public void showDisconnected() {
    }

    @Override
    public void showConnected() {
    }

    @Override
    public void showBandName(String msg) {
    }

    @Override
    public void showNotConnected() {
        // The ILoadView callbacks show toasts here.
        ToastUtil.showToast(getString(R.string.disconnect));
    }

    @Override
    public void showResetDone() {
        ToastUtil.showToast(getString(R.string.reset_success));
    }

    @Override
    public void disableControls() {
    }

    @Override
    public void showBattery(int battery) {
        // recyclerView.getChildAt(int index) index 是覆盖到屏幕上的Item索引值
        if (recyclerView != null && recyclerView.getChildAt(0) != null) {
            BatteryView batteryView = (BatteryView) recyclerView.getChildAt(0).findViewById(
                    R.id.battery_view);
            if (batteryView != null) {
                batteryView.setBattery(battery);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageOnMainThread(HandleEvent event) {
        // Tag 0 is a connection change, 1 a successful connection, 5 a request to read the
        // battery; other tags are ignored.
        switch (event.getTag()) {
            case 0:
                // 连接/断开成功/失败
                String connectedInfo = (String) PrefsUtil.get("last_connect_device_address", "");
                // No saved address means the device was unbound, so the list is hidden and the
                // hint shown.
                if (connectedInfo == null || connectedInfo.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    bondHintView.setVisibility(View.VISIBLE);
                } else { // 当头部布局显示情况下设备断开连接
                    // This break also skips dismissing the progress dialog below.
                    if (recyclerView == null || recyclerView.getChildAt(0) == null) {
                        break;
                    }
                    ((ImageView) recyclerView.getChildAt(0)
                            .findViewById(R.id.bluetooth_icon))
                            .setImageResource(
                                    R.drawable.ic_bluetooth_disabled_grey_700_24dp);
                    // The icon is set directly on the visible row before notifyDataSetChanged
                    // rebinds all rows.
                    devicesAdapter.notifyDataSetChanged();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                break;
            case 1:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (recyclerView != null && recyclerView.getChildAt(0) != null) {
                    ((ImageView) recyclerView.getChildAt(0)
                            .findViewById(R.id.bluetooth_icon))
                            .setImageResource(
                                    R.drawable.ic_bluetooth_blue_700_24dp);
                    devicesAdapter.notifyDataSetChanged();
                }
                break;
            case 5:
                // Restarts periodic reads, such as those skipped in initBatteryPresenter while
                // syncing.
                batteryPresenter.startBatteryUpdates(); // 读取电量
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageOnMainThread(ReconnectEvent event) {
        // 扫描、连接设备进度对话框
        showConnectProgress();
    }
}
