/*
 * Runs the band device settings screen. onCreateView wraps the settings layout in a
 * CoordinatorLayout header and binds the views. initViews then fills each row from stored
 * preferences and chooses between the bond prompt and the settings list. initPresenter creates a
 * BatteryPresenter with this fragment as its IHeartRateView. After that, EventBus events drive the
 * screen: HandleEvent tags switch the connected state or refresh rows, and RequestPermissionsEvent
 * completes turning on the call and SMS switches. Row taps replace this fragment in
 * R.id.content_fragment with the matching settings screen.
 */
package com.beltedex.cocoband.view.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltedex.App;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.RequestPermissionsEvent;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.iview.IHeartRateView;
import com.beltedex.cocoband.presenter.device.BatteryPresenter;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.BatteryView;
import com.beltedex.cocoband.widget.EnabledRelativeLayout;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.signin.DeviceSelectFragment;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.util.DeviceCapability;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Device settings screen. It shows the bond prompt when no device address is stored. Otherwise it
 * shows the settings list, which is locked while the band is disconnected. Battery levels also
 * arrive here through IHeartRateView.showBattery.
 */
public class DeviceFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, IHeartRateView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.scroll_band_connected)
    ScrollView mScrollView;

    //jiuzuozhixing提醒
    @Bind(R.id.relative_jiuzuo)
    EnabledRelativeLayout relativeJiuzuo;
    @Bind(R.id.relative_band_alarm)
    EnabledRelativeLayout relativeBandAlarm;
    @Bind(R.id.relative_app_message)
    EnabledRelativeLayout relativeAppMessage;
    //息屏时间，默认5秒
    @Bind(R.id.relative_screen_sleep)
    EnabledRelativeLayout relativeScreenSleep;
    //丢失提醒，默认关闭
    @Bind(R.id.relative_lost_warning)
    EnabledRelativeLayout relativeLostWarning;
    //电话提醒，默认关闭
    @Bind(R.id.switch_call)
    SwitchCompat switchCall;
    @Bind(R.id.relative_call)
    EnabledRelativeLayout relativeCall;
    //短信提醒，默认关闭
    @Bind(R.id.switch_sms)
    SwitchCompat switchSms;
    @Bind(R.id.relative_sms)
    EnabledRelativeLayout relativeSms;

    @Bind(R.id.text_jiuzuo_status) TextView textJiuzuoStatus;
    @Bind(R.id.text_lost_warn_status) TextView textLostWarnStatus;
    @Bind(R.id.text_screen_sleep_status) TextView textScreenSleepStatus;
    @Bind(R.id.text_screen_light_status) TextView textScreenLightStatus;
    @Bind(R.id.text_band_alarm_status) TextView textBandAlarmStatus;
    @Bind(R.id.text_imco_band) TextView textImcoBand;
    @Bind(R.id.btn_bond_band) Button mBtnBond;
    @Bind(R.id.text_unbond_tips) TextView mTextUnbond;
    @Bind(R.id.linear_bottom_second) LinearLayout mLinearBottom;
    @Bind(R.id.relative_screen_light) EnabledRelativeLayout mScreenLight;

    /**
     * These two views and the battery view swap visibility in setConnectedState: the battery shows
     * while connected, and the disconnected text and image show otherwise.
     */
    @Bind(R.id.text_band_disconnected) TextView mTextBandDisconnected;
    @Bind(R.id.image_disconnected) ImageView mImageDisconnected;
    @Bind(R.id.device_icon) ImageView mImageDeviceIcon;
    @Bind(R.id.battery_view) BatteryView mBatteryView;

    /**
     * Filled from resources during binding. initViews, updateScreenLight and the HandleEvent
     * handler use them as the status text of the rows.
     */
    @BindString(R.string.open) String open;
    @BindString(R.string.close) String close;
    @BindString(R.string.seconds) String seconds;

    /**
     * Created in onCreateView and stopped in onDestroyView. HandleEvent tag 5 calls it again, so
     * the handler depends on it having been created.
     */
    private BatteryPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and add_menu is not added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View child = inflater.inflate(R.layout.content_band_device, container, false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflater.inflate(R.layout.fragment_head, container, false);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT);
        // ScrollingViewBehavior makes the CoordinatorLayout from fragment_head place the content
        // below the app bar and coordinate scrolling with it.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        child.setLayoutParams(layoutParams);
        coordinatorLayout.addView(child);
        // Binding against the coordinator covers views from both inflated layouts. Binding must
        // happen before initViews, which reads the bound fields.
        ButterKnife.bind(this, coordinatorLayout);
        initViews();
        initPresenter();
        return coordinatorLayout;
    }

    private void initPresenter() {
        presenter = new BatteryPresenter(this, baseActivity);
        // If BandService.syncing is set when the view is created, no updates start here.
        // HandleEvent tag 5 starts them later.
        if(!BandService.syncing) {
            presenter.startBatteryUpdates();
        }
    }

    private void setConnectedState(boolean connected) {
        // relativeAppMessage serves as the check for all bound views. It is null after unbind, so
        // a connection event that arrives after onDestroyView does nothing here.
        if(relativeAppMessage == null) {
            return;
        }

        // The device image is refreshed before the branch, so it is updated on both a connect and
        // a disconnect.
        DeviceNames.setDeviceImage(mImageDeviceIcon);

        if(connected) {
            mTextBandDisconnected.setVisibility(View.GONE);
            mBatteryView.setVisibility(View.VISIBLE);
            mImageDisconnected.setVisibility(View.GONE);

            relativeAppMessage.setClickable(true);
            relativeBandAlarm.setClickable(true);
            relativeJiuzuo.setClickable(true);
            relativeLostWarning.setClickable(true);
            relativeScreenSleep.setClickable(true);

            relativeAppMessage.setEnabled(true);
            relativeBandAlarm.setEnabled(true);
            relativeJiuzuo.setEnabled(true);
            relativeScreenSleep.setEnabled(true);
            relativeLostWarning.setEnabled(true);

            relativeCall.setEnabled(true);
            relativeSms.setEnabled(true);

            switchCall.setEnabled(true);
            switchSms.setEnabled(true);
            switchCall.setClickable(true);
            switchSms.setClickable(true);

            // Full opacity undoes the 0.4 dimming set by the disconnected branch.
            mImageDeviceIcon.setAlpha(1f);

            boolean callRemind = SpUtil.get("call_remind", false);
            boolean smsRemind = SpUtil.get("sms_remind", false);
            // initViews registers this fragment as the switches' listener before calling here, so
            // any setChecked that changes a switch's state runs onCheckedChanged. Restoring a
            // saved true value therefore goes through the permission checks again and stores the
            // value again.
            switchCall.setChecked(callRemind);
            switchSms.setChecked(smsRemind);

        } else {

            relativeAppMessage.setClickable(false);
            relativeBandAlarm.setClickable(false);
            relativeJiuzuo.setClickable(false);
            relativeLostWarning.setClickable(false);
            relativeScreenSleep.setClickable(false);

            relativeAppMessage.setEnabled(false);
            relativeBandAlarm.setEnabled(false);
            relativeJiuzuo.setEnabled(false);
            relativeScreenSleep.setEnabled(false);
            relativeLostWarning.setEnabled(false);

            relativeCall.setEnabled(false);
            relativeSms.setEnabled(false);

            switchCall.setEnabled(false);
            switchSms.setEnabled(false);
            switchCall.setClickable(false);
            switchSms.setClickable(false);

            mTextBandDisconnected.setVisibility(View.VISIBLE);
            mBatteryView.setVisibility(View.GONE);
            mImageDisconnected.setVisibility(View.VISIBLE);
            mImageDeviceIcon.setAlpha(0.4f);
        }
    }


    /**
     * Reads every status from preferences once per view creation. Later changes arrive only
     * through HandleEvent and RequestPermissionsEvent.
     */
    private void initViews() {
        setupToolbar(toolbar, getString(R.string.band_device), baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppbar, switchCall});
        textImcoBand.setText(DeviceNames.getLastConnectedName());
        //从sharepreference中读取用户上次保存下来的设置，例如息屏时间等
        boolean sedentaryRemind = SpUtil.get("sedentary_remind", false);
        textJiuzuoStatus.setText(sedentaryRemind ? open : close);
        updateScreenLight();
        boolean lostWarning = (boolean) PrefsUtil.get("lost_warning", false);
        textLostWarnStatus.setText(lostWarning ? open : close);
        // With nothing stored the delay defaults to 5. The row then shows 5 directly followed by
        // the seconds string, with no space between them.
        int offScreenTime = (int) PrefsUtil.get("off_screen_time", 5);
        textScreenSleepStatus.setText(offScreenTime + seconds);

        boolean alarmExist_1 = (boolean) PrefsUtil.get("first_alarm_status", false);
        boolean alarmExist_2 = (boolean) PrefsUtil.get("second_alarm_status", false);
        boolean alarmExist_3 = (boolean) PrefsUtil.get("third_alarm_status", false);
        // Non-short-circuit OR of the three alarm flags. Any single true value shows open, so only
        // second_alarm_status being true still gives open. All three false gives close.
        textBandAlarmStatus.setText(alarmExist_1|alarmExist_2|alarmExist_3 ? open : close);

        // The listeners are registered before setConnectedState below, so restoring saved switch
        // values there already runs through onCheckedChanged.
        switchCall.setOnCheckedChangeListener(this);
        switchSms.setOnCheckedChangeListener(this);

        // An empty stored address hides the settings list and shows the unbonded tip and the
        // bottom bar. setConnectedState is not called in that case, so the switches keep the state
        // they have in the layout.
        if(!((String)PrefsUtil.get("last_connect_device_address","")).isEmpty()) {
            this.mScrollView.setVisibility(View.VISIBLE);
            this.mTextUnbond.setVisibility(View.GONE);
            this.mLinearBottom.setVisibility(View.GONE);
            // BLE connection is read once here. Later changes come from HandleEvent tags 0 and 1.
            if(BandManager.isBleConnected()) {
                setConnectedState(true);
            } else {
                setConnectedState(false);
            }
        } else {
            this.mScrollView.setVisibility(View.GONE);
            this.mTextUnbond.setVisibility(View.VISIBLE);
            this.mLinearBottom.setVisibility(View.VISIBLE);
        }
    }

    private void updateScreenLight() {
        // Capability 64 decides whether the row appears at all. When it does, light_on_screen
        // defaults to true, so the row reads open until a false value is stored.
        if (DeviceCapability.isSupported(App.getContext(), 64)) {
            boolean lightScreen = SpUtil.get("light_on_screen", true);
            mScreenLight.setVisibility(View.VISIBLE);
            textScreenLightStatus.setText(lightScreen ? open : close);
        } else {
            mScreenLight.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so any item that reaches this method opens
        // DeviceSelectFragment.
        baseActivity.replaceFragment(new DeviceSelectFragment(), R.id.content_fragment, true);
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.relative_jiuzuo)
    void forwardSedentary() {
        baseActivity.replaceFragment(new SedentaryFragment(), R.id.content_fragment, true);
    }

    @OnClick(R.id.relative_band_alarm)
    void forwardBandAlarm() {
        // While BandService.syncing is set, alarm editing is refused with a toast. The other rows
        // open whether or not a sync is running.
        if(BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
        } else {
            baseActivity.replaceFragment(BandAlarmFragment.newInstance(), R.id.content_fragment, true);
        }
    }

    @OnClick(R.id.relative_app_message)
    void forwardAppMessage() {
        baseActivity.replaceFragment(AppMessageFragment.newInstance(), R.id.content_fragment, true);
    }

    @OnClick(R.id.relative_screen_sleep)
    void forwardScreenSleep() {
        baseActivity.replaceFragment(new ScreenSleepFragment(), R.id.content_fragment, true);
    }

    @OnClick(R.id.relative_screen_light)
    void forwardScreenLight() {
        baseActivity.replaceFragment(new LightScreenFragment(), R.id.content_fragment, true);
    }

    @OnClick(R.id.relative_lost_warning)
    void forwardLostWarning() {
        baseActivity.replaceFragment(new LostWarningFragment(), R.id.content_fragment, true);
    }

    @OnClick(R.id.relative_device)
    void forwardDevice() {
        baseActivity.replaceFragment(BandInfoFragment.newInstance(), R.id.content_fragment, true);
    }

    @OnClick(R.id.btn_bond_band)
    void forwardBond() {
        baseActivity.replaceFragment(new SearchBandFragment(), R.id.content_fragment, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageOnMainThread(HandleEvent handleEvent) {
        // Tags 0 and 1 set the disconnected and connected states. Tags 2 and 3 set the sedentary
        // row to close and open. Tag 5 refreshes battery and screen-light. Tag 4 and any other
        // value fall to default and change nothing.
        switch (handleEvent.getTag()) {
            case 0:
                setConnectedState(false);
                break;
            case 1:
                setConnectedState(true);
                break;
            case 2:
                textJiuzuoStatus.setText(close);
                break;
            case 3:
                textJiuzuoStatus.setText(open);
                break;
            case 5:
                // Starts the battery updates that initPresenter skipped when BandService.syncing
                // was set. It also re-checks whether the screen-light row should appear.
                presenter.startBatteryUpdates();
                updateScreenLight();
                break;

            default:
                break;
        }
    }

    /**
     * Codes 8 and 2 are the request codes used for CALL_PHONE and READ_SMS in onCheckedChanged.
     * Each one turns its switch on and stores true; code 8 then asks for READ_CONTACTS if it is
     * missing. Other codes, including 1, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEventOnMainThread(RequestPermissionsEvent requestPermissionsEvent) {
        switch (requestPermissionsEvent.getRequestCode()) {
            case 8:
                switchCall.setChecked(true);
                SpUtil.put("call_remind", true);
                if (ActivityCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
                break;
            case 2:
                switchSms.setChecked(true);
                SpUtil.put("sms_remind", true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.switch_call:
                if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // READ_CONTACTS is requested here only when CALL_PHONE is granted already, so
                    // the two requests never run back to back. Otherwise it follows the code 8
                    // RequestPermissionsEvent.
                    if (ActivityCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(baseActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(baseActivity,
                                new String[]{Manifest.permission.READ_CONTACTS},
                                1);
                    }
                }
                // When CALL_PHONE is missing, the method requests it with code 8 and returns
                // before storing anything. The switch already shows checked, but call_remind is
                // written only later by the code 8 RequestPermissionsEvent handler.
                if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(baseActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(baseActivity,
                                new String[]{Manifest.permission.CALL_PHONE},
                                8);
                        return;
                    }
                }
                // Below Android M, or when the switch is turned off, no permission is checked and
                // the value is stored straight away.
                switchCall.setChecked(isChecked);
                SpUtil.put("call_remind", isChecked);
                break;
            case R.id.switch_sms:
                if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same pattern as the call switch, with READ_SMS and code 2. sms_remind is
                    // then written by the code 2 event handler.
                    if (ActivityCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(baseActivity,
                                new String[]{Manifest.permission.READ_SMS},
                                2);
                        return;
                    }
                }
                switchSms.setChecked(isChecked);
                SpUtil.put("sms_remind", isChecked);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the view fields. Battery updates that arrive before stopBatteryUpdates hit
        // the null check in showBattery.
        ButterKnife.unbind(this);
        presenter.stopBatteryUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void showBattery(int battery) {
        if(mBatteryView != null) {
            mBatteryView.setBattery(battery);
        }
    }
}
