/*
 * Copies five views from a LightScreenFragment's inflated layout into its fields, and later clears
 * them. ButterKnife.bind calls bind and ButterKnife.unbind calls unbind, so the fields hold views
 * only between those two calls.
 */
package com.beltedex.cocoband.view.device;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class LightScreenFragment$$ViewBinder<T extends LightScreenFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is missing from source, or the view has the wrong type, the
   * finder fails with a message built from the quoted field name instead of leaving the field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_toolbar_title, "field 'textToolbarTitle'");
    target.textToolbarTitle = finder.castView(view, R.id.text_toolbar_title, "field 'textToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.switch_lost_warning, "field 'switchLightScreen'");
    target.switchLightScreen = finder.castView(view, R.id.switch_lost_warning, "field 'switchLightScreen'");
  }

  /**
   * Dropping the references lets the destroyed view hierarchy be freed while the fragment instance
   * lives on.
   */
  @Override public void unbind(T target) {
    target.textToolbarTitle = null;
    target.toolbar = null;
    target.appbar = null;
    target.textTitle = null;
    target.switchLightScreen = null;
  }
}
