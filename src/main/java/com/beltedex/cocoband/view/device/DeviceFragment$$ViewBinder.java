/*
 * Connects DeviceFragment to its inflated layout. bind looks up each required view by id, casts it
 * to the field's type, stores it on the fragment, hooks row clicks to the fragment's forward
 * methods and copies three strings from resources. unbind is the counterpart: it clears every view
 * field that bind set, so the fragment keeps no views once its layout is torn down. The fragment
 * calls bind on the root it builds in onCreateView and calls unbind in onDestroyView. The string
 * fields and the click listeners are left in place.
 */
package com.beltedex.cocoband.view.device;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.cocoband.widget.BatteryView;
import com.beltedex.cocoband.widget.EnabledRelativeLayout;
import com.beltedex.watchassistant.R;

/**
 * Typed on T so it can bind DeviceFragment or a subclass. Every field it writes is package-private
 * on DeviceFragment, so it must stay in the same package.
 */
public class DeviceFragment$$ViewBinder<T extends DeviceFragment> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws an exception that names the description string when the id is
        // absent from source. A layout missing any of these ids therefore stops binding at that
        // point instead of leaving a null field. The single view variable is reused for each
        // lookup that follows.
        Object view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView checks the found view against the field's type and reports the same description
        // on a mismatch, for example when R.id.toolbar in the layout is not a Toolbar.
        target.toolbar = ((Toolbar) finder.castView((View) view, R.id.toolbar, "field 'toolbar'"));
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
        target.mAppbar = ((AppBarLayout) finder.castView((View) view, R.id.appbar, "field 'mAppbar'"));
        view = finder.findRequiredView(source, R.id.scroll_band_connected, "field 'mScrollView'");
        target.mScrollView = ((ScrollView) finder.castView((View) view, R.id.scroll_band_connected, "field 'mScrollView'"));
        // The description names both the field and the click method, so a missing view is reported
        // for both uses at once.
        view = finder.findRequiredView(source, R.id.relative_jiuzuo, "field 'relativeJiuzuo' and method 'forwardSedentary'");
        target.relativeJiuzuo = ((EnabledRelativeLayout) finder.castView((View) view, R.id.relative_jiuzuo, "field 'relativeJiuzuo'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // The listener captures target, hence the final parameter. Clicks reach it only
                // while the row is clickable, which setConnectedState turns off while the band is
                // disconnected.
                target.forwardSedentary();
            }
        });
        view = finder.findRequiredView(source, R.id.relative_band_alarm, "field 'relativeBandAlarm' and method 'forwardBandAlarm'");
        target.relativeBandAlarm = ((EnabledRelativeLayout) finder.castView((View) view, R.id.relative_band_alarm, "field 'relativeBandAlarm'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.forwardBandAlarm();
            }
        });
        view = finder.findRequiredView(source, R.id.relative_app_message, "field 'relativeAppMessage' and method 'forwardAppMessage'");
        target.relativeAppMessage = ((EnabledRelativeLayout) finder.castView((View) view, R.id.relative_app_message, "field 'relativeAppMessage'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.forwardAppMessage();
            }
        });
        view = finder.findRequiredView(source, R.id.relative_screen_sleep, "field 'relativeScreenSleep' and method 'forwardScreenSleep'");
        target.relativeScreenSleep = ((EnabledRelativeLayout) finder.castView((View) view, R.id.relative_screen_sleep, "field 'relativeScreenSleep'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.forwardScreenSleep();
            }
        });
        view = finder.findRequiredView(source, R.id.relative_lost_warning, "field 'relativeLostWarning' and method 'forwardLostWarning'");
        target.relativeLostWarning = ((EnabledRelativeLayout) finder.castView((View) view, R.id.relative_lost_warning, "field 'relativeLostWarning'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.forwardLostWarning();
            }
        });
        // switchCall, switchSms and the call and SMS rows get no click listener here. The fragment
        // attaches its own OnCheckedChangeListener to the two switches in initViews.
        view = finder.findRequiredView(source, R.id.switch_call, "field 'switchCall'");
        target.switchCall = ((SwitchCompat) finder.castView((View) view, R.id.switch_call, "field 'switchCall'"));
        view = finder.findRequiredView(source, R.id.relative_call, "field 'relativeCall'");
        target.relativeCall = ((EnabledRelativeLayout) finder.castView((View) view, R.id.relative_call, "field 'relativeCall'"));
        view = finder.findRequiredView(source, R.id.switch_sms, "field 'switchSms'");
        target.switchSms = ((SwitchCompat) finder.castView((View) view, R.id.switch_sms, "field 'switchSms'"));
        view = finder.findRequiredView(source, R.id.relative_sms, "field 'relativeSms'");
        target.relativeSms = ((EnabledRelativeLayout) finder.castView((View) view, R.id.relative_sms, "field 'relativeSms'"));
        view = finder.findRequiredView(source, R.id.text_jiuzuo_status, "field 'textJiuzuoStatus'");
        target.textJiuzuoStatus = ((TextView) finder.castView((View) view, R.id.text_jiuzuo_status, "field 'textJiuzuoStatus'"));
        view = finder.findRequiredView(source, R.id.text_lost_warn_status, "field 'textLostWarnStatus'");
        target.textLostWarnStatus = ((TextView) finder.castView((View) view, R.id.text_lost_warn_status, "field 'textLostWarnStatus'"));
        view = finder.findRequiredView(source, R.id.text_screen_sleep_status, "field 'textScreenSleepStatus'");
        target.textScreenSleepStatus = ((TextView) finder.castView((View) view, R.id.text_screen_sleep_status, "field 'textScreenSleepStatus'"));
        view = finder.findRequiredView(source, R.id.text_screen_light_status, "field 'textScreenLightStatus'");
        target.textScreenLightStatus = ((TextView) finder.castView((View) view, R.id.text_screen_light_status, "field 'textScreenLightStatus'"));
        view = finder.findRequiredView(source, R.id.text_band_alarm_status, "field 'textBandAlarmStatus'");
        target.textBandAlarmStatus = ((TextView) finder.castView((View) view, R.id.text_band_alarm_status, "field 'textBandAlarmStatus'"));
        view = finder.findRequiredView(source, R.id.text_imco_band, "field 'textImcoBand'");
        target.textImcoBand = ((TextView) finder.castView((View) view, R.id.text_imco_band, "field 'textImcoBand'"));
        // The bond button is bound in both the bonded and the unbonded layout states. initViews
        // only shows its container, mLinearBottom, when no device address is stored.
        view = finder.findRequiredView(source, R.id.btn_bond_band, "field 'mBtnBond' and method 'forwardBond'");
        target.mBtnBond = ((Button) finder.castView((View) view, R.id.btn_bond_band, "field 'mBtnBond'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.forwardBond();
            }
        });
        view = finder.findRequiredView(source, R.id.text_unbond_tips, "field 'mTextUnbond'");
        target.mTextUnbond = ((TextView) finder.castView((View) view, R.id.text_unbond_tips, "field 'mTextUnbond'"));
        view = finder.findRequiredView(source, R.id.linear_bottom_second, "field 'mLinearBottom'");
        target.mLinearBottom = ((LinearLayout) finder.castView((View) view, R.id.linear_bottom_second, "field 'mLinearBottom'"));
        // The screen-light row gets a click listener even though updateScreenLight may hide it. A
        // row with GONE visibility cannot be tapped.
        view = finder.findRequiredView(source, R.id.relative_screen_light, "field 'mScreenLight' and method 'forwardScreenLight'");
        target.mScreenLight = ((EnabledRelativeLayout) finder.castView((View) view, R.id.relative_screen_light, "field 'mScreenLight'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.forwardScreenLight();
            }
        });
        view = finder.findRequiredView(source, R.id.text_band_disconnected, "field 'mTextBandDisconnected'");
        target.mTextBandDisconnected = ((TextView) finder.castView((View) view, R.id.text_band_disconnected, "field 'mTextBandDisconnected'"));
        view = finder.findRequiredView(source, R.id.image_disconnected, "field 'mImageDisconnected'");
        target.mImageDisconnected = ((ImageView) finder.castView((View) view, R.id.image_disconnected, "field 'mImageDisconnected'"));
        view = finder.findRequiredView(source, R.id.device_icon, "field 'mImageDeviceIcon'");
        target.mImageDeviceIcon = ((ImageView) finder.castView((View) view, R.id.device_icon, "field 'mImageDeviceIcon'"));
        view = finder.findRequiredView(source, R.id.battery_view, "field 'mBatteryView'");
        target.mBatteryView = ((BatteryView) finder.castView((View) view, R.id.battery_view, "field 'mBatteryView'"));
        ((View) finder.findRequiredView(source, R.id.relative_device, "method 'forwardDevice'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.forwardDevice();
            }
        });
        // The strings come from the Context behind source, so they reflect the resources in effect
        // at bind time. unbind leaves them set because they are not views.
        Resources resources = finder.getContext(source).getResources();
        target.open = resources.getString(R.string.open);
        target.close = resources.getString(R.string.close);
        target.seconds = resources.getString(R.string.seconds);
    }

    /**
     * Nulls each view field that bind set, in the same order. This lets the fragment's null checks
     * on relativeAppMessage in setConnectedState and on mBatteryView in showBattery detect a
     * torn-down layout. The click listeners stay attached to the views themselves.
     */
    public void unbind(T target) {
        target.toolbar = null;
        target.mAppbar = null;
        target.mScrollView = null;
        target.relativeJiuzuo = null;
        target.relativeBandAlarm = null;
        target.relativeAppMessage = null;
        target.relativeScreenSleep = null;
        target.relativeLostWarning = null;
        target.switchCall = null;
        target.relativeCall = null;
        target.switchSms = null;
        target.relativeSms = null;
        target.textJiuzuoStatus = null;
        target.textLostWarnStatus = null;
        target.textScreenSleepStatus = null;
        target.textScreenLightStatus = null;
        target.textBandAlarmStatus = null;
        target.textImcoBand = null;
        target.mBtnBond = null;
        target.mTextUnbond = null;
        target.mLinearBottom = null;
        target.mScreenLight = null;
        target.mTextBandDisconnected = null;
        target.mImageDisconnected = null;
        target.mImageDeviceIcon = null;
        target.mBatteryView = null;
    }
}
