/*
 * Binds the five shared views of BaseTrendFragment from its layout by id, failing with the quoted
 * field description if any is missing, and nulls them again on unbind. The casts rely on the field
 * types declared in the fragment, so no explicit cast is written.
 */
package com.beltedex.cocoband.view.home;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class BaseTrendFragment$$ViewBinder<T extends BaseTrendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.viewpager_detail, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager_detail, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.text_statistics_tips, "field 'textStatisticsTips'");
    target.textStatisticsTips = finder.castView(view, R.id.text_statistics_tips, "field 'textStatisticsTips'");
  }

  /**
   * Clearing viewpager here means fragment code that runs after unbinding must treat it as
   * possibly null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.appbar = null;
    target.viewpager = null;
    target.bottomLayout = null;
    target.textStatisticsTips = null;
  }
}
