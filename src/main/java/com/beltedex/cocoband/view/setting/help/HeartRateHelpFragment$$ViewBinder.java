/*
 * Copies the toolbar and app bar views and the shared help title string into a
 * HeartRateHelpFragment when ButterKnife.bind runs. The two view fields are cleared again on
 * unbind.
 */
package com.beltedex.cocoband.view.setting.help;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class HeartRateHelpFragment$$ViewBinder<T extends com.beltedex.cocoband.view.setting.help.HeartRateHelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field if the heart rate layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    // The string is read through the resources of the source view's context, once per bind.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.toolbarTitle = res.getString(R.string.fragment_help_title);
  }

  @Override
  public void unbind(T target) {
    // toolbarTitle is left in place; only the view fields are nulled.
    target.toolbar = null;
    target.mAppbar = null;
  }
}
