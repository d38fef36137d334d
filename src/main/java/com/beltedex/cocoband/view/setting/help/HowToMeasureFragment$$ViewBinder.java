/*
 * Sets the toolbar and app bar fields of a HowToMeasureFragment from its inflated view when
 * ButterKnife.bind runs, and clears them on unbind. No resource strings are bound here.
 */
package com.beltedex.cocoband.view.setting.help;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class HowToMeasureFragment$$ViewBinder<T extends com.beltedex.cocoband.view.setting.help.HowToMeasureFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails with the field name in the message if the layout lacks a toolbar or appbar id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
  }

  @Override
  public void unbind(T target) {
    // Both bound views are dropped, so the fragment holds no reference to them.
    target.mToolbar = null;
    target.mAppbar = null;
  }
}
