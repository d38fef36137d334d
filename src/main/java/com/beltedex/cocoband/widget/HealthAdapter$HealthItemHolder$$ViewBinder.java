/*
 * Assigns the avatar image and the two text views of a health row to
 * HealthAdapter.HealthItemHolder, failing at bind time if any of the three ids is missing, and
 * clears the fields on unbind.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class HealthAdapter$HealthItemHolder$$ViewBinder<T extends HealthAdapter.HealthItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.avatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ibd_iv_avatar, "field 'avatar'"), R.id.ibd_iv_avatar, "field 'avatar'");
        target.data = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.data, "field 'data'"), R.id.data, "field 'data'");
        target.subData = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sub_data, "field 'subData'"), R.id.sub_data, "field 'subData'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.avatar = null;
        target.data = null;
        target.subData = null;
    }
}
