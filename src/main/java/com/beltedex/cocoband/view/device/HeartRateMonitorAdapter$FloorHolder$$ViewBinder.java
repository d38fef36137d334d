/*
 * Binds the footer row's progress bar, state text and container layout to a FloorHolder by id, and
 * clears them again on unbind.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.beltedex.watchassistant.R;

public class HeartRateMonitorAdapter$FloorHolder$$ViewBinder<T extends HeartRateMonitorAdapter.FloorHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    // castView converts the found View to the field's declared type. The FloorHolder constructor
    // uses all three fields right after binding, so they must be set before it continues.
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linear_layout, "field 'linearLayout'");
  }

  /**
   * Nulls the three view references so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.tvState = null;
    target.linearLayout = null;
  }
}
