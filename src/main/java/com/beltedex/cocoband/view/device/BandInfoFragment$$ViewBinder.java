/*
 * Wires the band info screen's views into a BandInfoFragment. bind looks up each required view in
 * the source by resource id, casts it to the field's type and stores it on the target. For
 * clickable views it also attaches a debouncing listener that calls the matching fragment method.
 * unbind clears the same ten view fields, so bind must run before any field is read. The listeners
 * are not removed and stay on the views themselves.
 */
package com.beltedex.cocoband.view.device;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.cocoband.widget.BatteryView;
import com.beltedex.watchassistant.R;

public class BandInfoFragment$$ViewBinder<T extends  BandInfoFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field in the error ButterKnife raises when the id is
        // missing from the layout or the view cannot be cast to the field's type.
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // One lookup serves both the field and the click method, so the stored button and the
        // clicked view are the same instance; the description names both users for the error
        // message.
        View view = (View) finder.findRequiredView(source, R.id.btn_sync_data, "field 'mBtnSyncData' and method 'syncData'");
        target.mBtnSyncData = finder.castView(view, R.id.btn_sync_data, "field 'mBtnSyncData'");
        // Debouncing listeners drop a click that arrives while another click is still being
        // handled, so a double tap does not run syncData twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.syncData();
            }
        });
        // The orientation button is bound and listened to whether or not it is visible; the
        // fragment decides its visibility after binding.
        view = (View) finder.findRequiredView(source, R.id.hor_and_ver_screen_ctl, "field 'mScreenCtl' and method 'horAndVerScreenCtl'");
        target.mScreenCtl = finder.castView(view, R.id.hor_and_ver_screen_ctl, "field 'mScreenCtl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.horAndVerScreenCtl();
            }
        });
        target.mImageDevice = finder.castView((View) finder.findRequiredView(source, R.id.image_device, "field 'mImageDevice'"), R.id.image_device, "field 'mImageDevice'");
        target.mImageSignal = finder.castView((View) finder.findRequiredView(source, R.id.image_signal, "field 'mImageSignal'"), R.id.image_signal, "field 'mImageSignal'");
        view = (View) finder.findRequiredView(source, R.id.btn_connect, "field 'mBtnConnect' and method 'connect'");
        target.mBtnConnect = finder.castView(view, R.id.btn_connect, "field 'mBtnConnect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.connect();
            }
        });
        target.mTextBandName = finder.castView((View) finder.findRequiredView(source, R.id.text_band_name, "field 'mTextBandName'"), R.id.text_band_name, "field 'mTextBandName'");
        target.mAppbar = finder.castView((View) finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'"), R.id.appbar, "field 'mAppbar'");
        view = (View) finder.findRequiredView(source, R.id.btn_unbond, "field 'mBtnUnbond' and method 'unBondDevice'");
        target.mBtnUnbond = finder.castView(view, R.id.btn_unbond, "field 'mBtnUnbond'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.unBondDevice();
            }
        });
        target.mBatteryView = finder.castView((View) finder.findRequiredView(source, R.id.battery_view, "field 'mBatteryView'"), R.id.battery_view, "field 'mBatteryView'");
        ((View) finder.findRequiredView(source, R.id.fragment_band_name, "method 'showModifyNameDialog'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showModifyNameDialog();
            }
        });
    }

    /**
     * Clears fields only; each listener set in bind still captures the target until its view is
     * discarded.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.mBtnSyncData = null;
        target.mScreenCtl = null;
        target.mImageDevice = null;
        target.mImageSignal = null;
        target.mBtnConnect = null;
        target.mTextBandName = null;
        target.mAppbar = null;
        target.mBtnUnbond = null;
        target.mBatteryView = null;
    }
}
