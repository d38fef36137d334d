/*
 * Stores the head_item container of the banner layout in a NoDisturbingAdapter.HeadHolder, whose
 * constructor then fills it with an icon and text.
 */
package com.beltedex.cocoband.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

// Generated code from Butter Knife. Do not modify!
public class NoDisturbingAdapter$HeadHolder$$ViewBinder<T extends NoDisturbingAdapter.HeadHolder> implements ButterKnife.ViewBinder<T> {
  @SuppressWarnings("UnusedParameters")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_item, "field 'headItem'");
    target.headItem = finder.castView(view, R.id.head_item, "field 'headItem'");
  }

  /**
   * Only the field is cleared; children already added to the container stay.
   */
  @Override public void unbind(T target) {
    target.headItem = null;
  }
}
