/*
 * Connects SedentaryFragment to its inflated layout. bind looks up each required view by id, casts
 * it to the field's type and assigns it, then reads one color and one string from the context's
 * resources into the target. unbind clears only the view fields, so appbarColor and minute keep
 * their values after the views are released. Each description string names the target field, and
 * ButterKnife puts it in the error it throws when a view is absent or has another type.
 */
package com.beltedex.cocoband.view.device;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class SedentaryFragment$$ViewBinder<T extends SedentaryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per view creation, before the fragment touches any of these fields. findRequiredView
   * throws instead of returning null, so every bound field is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.<AppBarLayout>castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.text_remind_time_title, "field 'textRemindTimeTitle'");
    target.textRemindTimeTitle = finder.<TextView>castView(view, R.id.text_remind_time_title, "field 'textRemindTimeTitle'");
    view = finder.findRequiredView(source, R.id.text_remind_time, "field 'textRemindTime'");
    target.textRemindTime = finder.<TextView>castView(view, R.id.text_remind_time, "field 'textRemindTime'");
    view = finder.findRequiredView(source, R.id.frame_time_settings, "field 'frameTimeSettings'");
    target.frameTimeSettings = finder.<FrameLayout>castView(view, R.id.frame_time_settings, "field 'frameTimeSettings'");
    view = finder.findRequiredView(source, R.id.switch_sedentary, "field 'switchSedentary'");
    target.switchSedentary = finder.<SwitchCompat>castView(view, R.id.switch_sedentary, "field 'switchSedentary'");
    view = finder.findRequiredView(source, R.id.text_toolbar_title, "field 'textToolbarTitle'");
    target.textToolbarTitle = finder.<TextView>castView(view, R.id.text_toolbar_title, "field 'textToolbarTitle'");
    Resources resources = finder.getContext(source).getResources();
    target.appbarColor = resources.getColor(R.color.blue_chill);
    target.minute = resources.getString(R.string.minute);
  }

  /**
   * Called through ButterKnife.unbind from onDestroyView; after it, any use of these view fields
   * throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mAppbar = null;
    target.mToolbar = null;
    target.textRemindTimeTitle = null;
    target.textRemindTime = null;
    target.frameTimeSettings = null;
    target.switchSedentary = null;
    target.textToolbarTitle = null;
  }
}
