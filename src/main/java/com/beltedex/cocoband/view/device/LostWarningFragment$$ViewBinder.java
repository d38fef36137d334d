/*
 * Fills a LostWarningFragment's six view fields from its inflated layout and reads its appbarColor
 * from resources. unbind later clears only the view fields. ButterKnife.bind and
 * ButterKnife.unbind drive these two calls, so the fragment's views are usable only between them.
 */
package com.beltedex.cocoband.view.device;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class LostWarningFragment$$ViewBinder<T extends LostWarningFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. A missing id, or a view that cannot be cast to the field's type, makes
   * the finder fail with a message naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.appbar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.switch_lost_warning, "field 'switchLostWarning'");
    target.switchLostWarning = finder.castView(view, R.id.switch_lost_warning, "field 'switchLostWarning'");
    view = finder.findRequiredView(source, R.id.text_toolbar_title, "field 'mTextToolbarTitle'");
    target.mTextToolbarTitle = finder.castView(view, R.id.text_toolbar_title, "field 'mTextToolbarTitle'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.sub_description, "field 'subDescription'");
    target.subDescription = finder.castView(view, R.id.sub_description, "field 'subDescription'");
    // The color is resolved through the context behind source at bind time, not when the fragment
    // is constructed.
    Context context = finder.getContext(source);
    target.appbarColor = context.getResources().getColor(R.color.forest_green);
  }

  /**
   * appbarColor is a primitive, so it is left as it is. Only the view references are dropped,
   * which lets the old hierarchy be freed.
   */
  @Override public void unbind(T target) {
    target.mAppBar = null;
    target.mToolbar = null;
    target.switchLostWarning = null;
    target.mTextToolbarTitle = null;
    target.textTitle = null;
    target.subDescription = null;
  }
}
