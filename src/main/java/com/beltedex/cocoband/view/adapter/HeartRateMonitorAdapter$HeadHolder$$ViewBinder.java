/*
 * Binds the single required head_item container into a HeartRateMonitorAdapter.HeadHolder, whose
 * constructor adds an icon and tip text to it, and nulls it on unbind.
 */
package com.beltedex.cocoband.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class HeartRateMonitorAdapter$HeadHolder$$ViewBinder<T extends HeartRateMonitorAdapter.HeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_item, "field 'headItem'");
    target.headItem = finder.castView(view, R.id.head_item, "field 'headItem'");
  }

  @Override
  public void unbind(T target) {
    target.headItem = null;
  }
}
