/*
 * Finds the toolbar, app bar and reminder list in the inflated layout by id, casts each to its
 * field type and assigns it to SmartRemindFragment; unbind sets those three fields back to null.
 */
package com.beltedex.cocoband.view.device;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class SmartRemindFragment$$ViewBinder<T extends SmartRemindFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is missing or the view has another type, so the fragment can use
   * all three fields without null checks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.<AppBarLayout>castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.recycler_band_remind, "field 'mRecyclerRemind'");
    target.mRecyclerRemind = finder.<RecyclerView>castView(view, R.id.recycler_band_remind, "field 'mRecyclerRemind'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mAppbar = null;
    target.mRecyclerRemind = null;
  }
}
