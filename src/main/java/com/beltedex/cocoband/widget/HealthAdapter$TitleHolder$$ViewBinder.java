/*
 * Looks up the six views of the new-feature row, namely the picture, the close button, two texts
 * and the weight and target text views, and assigns them to HealthAdapter.TitleHolder, clearing
 * them on unbind. Each lookup is required, so the layout must contain all six ids.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class HealthAdapter$TitleHolder$$ViewBinder<T extends HealthAdapter.TitleHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.closeAD = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.close_ad, "field 'closeAD'"), R.id.close_ad, "field 'closeAD'");
        // The avatar field is filled from the ad_image id, not from the avatar id the health row
        // uses.
        target.avatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ad_image, "field 'avatar'"), R.id.ad_image, "field 'avatar'");
        target.data = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.data, "field 'data'"), R.id.data, "field 'data'");
        target.subData = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sub_data, "field 'subData'"), R.id.sub_data, "field 'subData'");
        target.recordWeight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.record_weight, "field 'recordWeight'"), R.id.record_weight, "field 'recordWeight'");
        target.setupTarget = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setup_target, "field 'setupTarget'"), R.id.setup_target, "field 'setupTarget'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.closeAD = null;
        target.avatar = null;
        target.data = null;
        target.subData = null;
        target.recordWeight = null;
        target.setupTarget = null;
    }
}
