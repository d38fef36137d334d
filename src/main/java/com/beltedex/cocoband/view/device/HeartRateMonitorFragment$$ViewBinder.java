/*
 * Binds the monitor fragment's toolbar, app bar, floating button and root coordinator layout by
 * id, then loads the two label strings that its click handling compares titles against.
 */
package com.beltedex.cocoband.view.device;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.beltedex.watchassistant.R;

public class HeartRateMonitorFragment$$ViewBinder<T extends HeartRateMonitorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.fragment_head, "field 'fragmentHead'");
    target.fragmentHead = finder.castView(view, R.id.fragment_head, "field 'fragmentHead'");
    // The strings come from the context of the source view. They are not nulled on unbind.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.highestHeartRate = res.getString(R.string.highest_heart_rate);
    target.hour = res.getString(R.string.hour);
  }

  /**
   * Nulls the four view references. The label strings are left in place.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.appbar = null;
    target.fab = null;
    target.fragmentHead = null;
  }
}
