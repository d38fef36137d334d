/*
 * Assigns a FloorHolder's progress bar, state text and linear layout. Each one is found by looking
 * up its required id in source and casting the view to the field's type. The quoted field name
 * labels the finder's error if a view is missing or of another type. unbind sets all three back to
 * null.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class NoDisturbingAdapter$FloorHolder$$ViewBinder<T extends NoDisturbingAdapter.FloorHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'"), R.id.progressbar, "field 'progressBar'");
    target.tvState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_state, "field 'tvState'"), R.id.tv_state, "field 'tvState'");
    target.linearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'"), R.id.linear_layout, "field 'linearLayout'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.tvState = null;
    target.linearLayout = null;
  }
}
