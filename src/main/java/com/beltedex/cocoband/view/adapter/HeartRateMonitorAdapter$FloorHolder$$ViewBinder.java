/*
 * Fills the progress bar, state text and container fields of a HeartRateMonitorAdapter.FloorHolder
 * from its row, failing with the quoted field name if an id is absent, and nulls them on unbind.
 */
package com.beltedex.cocoband.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class HeartRateMonitorAdapter$FloorHolder$$ViewBinder<T extends HeartRateMonitorAdapter.FloorHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // FloorHolder's constructor uses all three fields right after calling super, so they must be
    // set by then.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linear_layout, "field 'linearLayout'");
  }

  @Override
  public void unbind(T target) {
    target.progressBar = null;
    target.tvState = null;
    target.linearLayout = null;
  }
}
