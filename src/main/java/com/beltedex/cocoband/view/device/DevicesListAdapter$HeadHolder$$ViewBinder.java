/*
 * Fills a HeadHolder with the ten views of the header row. Each id is looked up in the source,
 * checked against the field's type and assigned, and a missing or mistyped view fails with the
 * quoted field name. HeadHolder.bind reads these fields to switch between the connected and
 * disconnected look. unbind sets all ten back to null so the holder keeps no view references after
 * unbinding.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.cocoband.widget.BatteryView;
import com.beltedex.watchassistant.R;

public class DevicesListAdapter$HeadHolder$$ViewBinder<T extends DevicesListAdapter.HeadHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.deviceIcon = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.device_icon,
                "field \'deviceIcon\'"), R.id.device_icon, "field \'deviceIcon\'");
        target.textImcoBand = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.text_imco_band,
                "field \'textImcoBand\'"), R.id.text_imco_band, "field \'textImcoBand\'");
        target.bluetoothIcon = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.bluetooth_icon,
                "field \'bluetoothIcon\'"), R.id.bluetooth_icon, "field \'bluetoothIcon\'");
        // The battery view is the app's own BatteryView widget, so the layout must declare that
        // class at this id for the cast check to pass.
        target.batteryView = finder.<BatteryView>castView((View) finder.findRequiredView(source, R.id.battery_view,
                "field \'batteryView\'"), R.id.battery_view, "field \'batteryView\'");
        target.imageSignal = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.image_signal,
                "field \'imageSignal\'"), R.id.image_signal, "field \'imageSignal\'");
        target.textBandDisconnected = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.text_band_disconnected,
                "field \'textBandDisconnected\'"), R.id.text_band_disconnected, "field \'textBandDisconnected\'");
        target.imageDisconnected = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.image_disconnected,
                "field \'imageDisconnected\'"), R.id.image_disconnected, "field \'imageDisconnected\'");
        target.relativeDevice = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.relative_device,
                "field \'relativeDevice\'"), R.id.relative_device, "field \'relativeDevice\'");
        // tvDisconnected and btnReconnection are package-private in HeadHolder, which works
        // because this binder sits in the same package and can still assign them.
        target.tvDisconnected = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_disconnected,
                "field \'tvDisconnected\'"), R.id.tv_disconnected, "field \'tvDisconnected\'");
        target.btnReconnection = finder.<Button>castView((View) finder.findRequiredView(source, R.id.btn_reconnection,
                "field \'btnReconnection\'"), R.id.btn_reconnection, "field \'btnReconnection\'");
    }

    @Override
    public void unbind(T target) {
        target.deviceIcon = null;
        target.textImcoBand = null;
        target.bluetoothIcon = null;
        target.batteryView = null;
        target.imageSignal = null;
        target.textBandDisconnected = null;
        target.imageDisconnected = null;
        target.relativeDevice = null;
        target.tvDisconnected = null;
        target.btnReconnection = null;
    }
}
