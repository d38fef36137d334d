/*
 * Binds the header row's single linear layout to a HeadHolder's headItem field, and nulls it on
 * unbind.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.beltedex.watchassistant.R;

public class HeartRateMonitorAdapter$HeadHolder$$ViewBinder<T extends HeartRateMonitorAdapter.HeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_item, "field 'headItem'");
    target.headItem = finder.castView(view, R.id.head_item, "field 'headItem'");
  }

  @Override public void unbind(T target) {
    target.headItem = null;
  }
}
