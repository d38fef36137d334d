/*
 * Copies the device row's two text views, its RSSI image and its two divider views out of an
 * inflated row into the matching DeviceAdapter.ViewHolder fields, and nulls them again on unbind.
 * Each lookup is required, so a row layout missing any of the five ids fails at bind time instead
 * of leaving a null field.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class DeviceAdapter$ViewHolder$$ViewBinder<T extends DeviceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The view is found by id and then cast to the field's type; the field name is passed as
        // the description used in the error message.
        target.mTextName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_name, "field 'mTextName'"), R.id.text_name, "field 'mTextName'");
        target.mTextStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_status, "field 'mTextStatus'"), R.id.text_status, "field 'mTextStatus'");
        target.bottomLine = (View) finder.findRequiredView(source, R.id.view_bottom_line, "field 'bottomLine'");
        target.topLine = (View) finder.findRequiredView(source, R.id.view_top_line, "field 'topLine'");
        target.mImageRssi = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_rssi, "field 'mImageRssi'"), R.id.image_rssi, "field 'mImageRssi'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the row's views.
        target.mTextName = null;
        target.mTextStatus = null;
        target.bottomLine = null;
        target.topLine = null;
        target.mImageRssi = null;
    }
}
